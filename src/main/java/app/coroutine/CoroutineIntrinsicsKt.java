/*
 * Invokes block at once on the calling thread with receiver and a d_2, then splits the outcome
 * into a throw, the c_2.c() object, or any other value. runUndispatched sends throws and values to
 * g of the object from h_2.a, while runUndispatchedOrReturn passes them to scope.e0.
 */
package app.coroutine;

import ef.u1_2;
import ef.w_2;

import jf.f0_2;
import jf.z_2;

import me.k_2;
import me.l_2;

import oe.d_2;
import oe.g_2;

import pe.c_2;

import qe.h_2;

import we.p_2;

import xe.t_2;

public final class CoroutineIntrinsicsKt {
    // Runs the block directly in the caller's thread, within the completion's context.
    public static final <R, T> void runUndispatched(p_2<? super R, ? super d_2<? super T>, ? extends Object> block,
            R receiver, d_2<? super T> completion) {
        d_2 probe = h_2.a(completion);
        Object result;
        try {
            g_2 context = completion.getContext();
            Object oldValue = f0_2.c(context, null);
            try {
                result = ((p_2) t_2.a(block, 2)).m(receiver, probe);
            } finally {
                // Restoring oldValue in finally puts it back even when block throws.
                f0_2.a(context, oldValue);
            }
        } catch (Throwable e) {
            // A throw is passed on here instead of escaping, so the method then returns normally.
            probe.g(k_2.a(l_2.a(e)));
            return;
        }
        if (result == c_2.c()) {
            return;
        }
        probe.g(k_2.a(result));
    }

    public static final <T, R> Object runUndispatchedOrReturn(z_2<? super T> scope, R receiver,
            p_2<? super R, ? super d_2<? super T>, ? extends Object> block) {
        Object result;
        try {
            result = ((p_2) t_2.a(block, 2)).m(receiver, scope);
        } catch (Throwable e) {
            // Wrapping the throw in w_2 sends it down the same e0 path as a plain value.
            result = new w_2(e, false, 2, null);
        }
        if (result != c_2.c()) {
            Object state = scope.e0(result);
            // A u1_2.b state returns c_2.c(), a w_2 state is rethrown unchecked, and any other
            // state goes through u1_2.h.
            if (state != u1_2.b) {
                if (state instanceof w_2) {
                    throw sneakyThrow(((w_2) state).a);
                }
                return u1_2.h(state);
            }
        }
        return c_2.c();
    }

    // Throws any Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
