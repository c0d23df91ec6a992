package if_;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Continuation with an empty context that ignores any result it is resumed with.
 */
public final class NoOpContinuation implements Continuation<Object> {
    /**
     * One shared instance is enough, since it holds no state.
     */
    public static final NoOpContinuation INSTANCE = new NoOpContinuation();
    public static final CoroutineContext CONTEXT = EmptyCoroutineContext.INSTANCE;

    /**
     * Values and failures alike are discarded; nothing passed here is rethrown or reported.
     */
    @Override
    public void resumeWith(Object result) {}

    @Override
    public CoroutineContext getContext() {
        return CONTEXT;
    }
}
