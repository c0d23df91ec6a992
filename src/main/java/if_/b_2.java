package if_;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Continuation with an empty context that ignores any result it is resumed with.
 */
public final class b_2 implements Continuation<Object> {
    /**
     * One shared instance is enough, since it holds no state.
     */
    public static final b_2 b = new b_2();
    public static final CoroutineContext o = EmptyCoroutineContext.INSTANCE;

    /**
     * Values and failures alike are discarded; nothing passed here is rethrown or reported.
     */
    @Override
    public void resumeWith(Object result) {}

    @Override
    public CoroutineContext getContext() {
        return o;
    }
}
