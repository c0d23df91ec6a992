/*
 * Starts work by passing a d_2 from pe.b_2.b to g_2, and if that start throws, sends the error to
 * a completion and then rethrows it. startCancellable builds its d_2 from block, receiver and
 * completion, while resumeCancellable uses the completion it is given.
 */
package app.coroutine;

import jf.g_2;

import me.k_2;
import me.l_2;
import me.q_2;

import oe.d_2;

import we.p_2;

public final class CoroutineStartKt {
    // Resumes the continuation with the failure, then rethrows it.
    public static final void failAndRethrow(d_2<?> completion, Throwable e) {
        completion.g(k_2.a(l_2.a(e)));
        // The error reaches both the completion and the caller.
        throw sneakyThrow(e);
    }

    public static final void resumeCancellable(d_2<? super q_2> completion, d_2<?> fatalCompletion) {
        try {
            d_2 intercepted = pe.b_2.b(completion);
            g_2.c(intercepted, k_2.a(q_2.a), null, 2, null);
        } catch (Throwable e) {
            // The error goes to fatalCompletion, not to completion.
            failAndRethrow(fatalCompletion, e);
        }
    }

    public static final <R, T> void startCancellable(p_2<? super R, ? super d_2<? super T>, ? extends Object> block,
            R receiver, d_2<? super T> completion, we.l_2<? super Throwable, q_2> onCancellation) {
        try {
            d_2 intercepted = pe.b_2.b(pe.b_2.a(block, receiver, completion));
            g_2.b(intercepted, k_2.a(q_2.a), onCancellation);
        } catch (Throwable e) {
            failAndRethrow(completion, e);
        }
    }

    public static void startCancellable$default(p_2 block, Object receiver, d_2 completion, we.l_2 onCancellation,
            int mask, Object unused) {
        // A mask with bit 4 set, such as 4, passes null for onCancellation, while 0 passes the
        // given value through.
        startCancellable(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }

    // Throws any Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
