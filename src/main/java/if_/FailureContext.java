/*
 * Pairs a Throwable with a coroutine context. plus, fold, get and minusKey all answer from the
 * wrapped context, so context lookups never see the failure, which is readable only through the
 * public field.
 */
package if_;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Context that carries a failure and delegates every operation to the wrapped context.
 */
public final class FailureContext implements CoroutineContext {
    public final Throwable failure;
    public final CoroutineContext context;

    public FailureContext(Throwable failure, CoroutineContext context) {
        this.failure = failure;
        this.context = context;
    }

    /**
     * The result is built from the wrapped context alone, so the failure is not carried into the
     * combined context.
     */
    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return context.get(key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return context.minusKey(key);
    }
}
