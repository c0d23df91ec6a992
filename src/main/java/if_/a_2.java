package if_;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Context that carries a failure and delegates every operation to the wrapped context.
 */
public final class a_2 implements CoroutineContext {
    /**
     * Stored only for readers of this object; none of the context methods below read it.
     */
    public final Throwable b;
    public final CoroutineContext o;

    public a_2(Throwable failure, CoroutineContext context) {
        this.b = failure;
        this.o = context;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // Returns the wrapped context's sum, so the stored failure is not carried into the
        // combined context.
        return o.plus(context);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return this.o.fold(initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return o.get(key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return o.minusKey(key);
    }
}
