/*
 * Exposes the shared emit function reference with typed Function3 parameters, after Kotlin's
 * runtime arity check confirms the reference is a three-argument function.
 */
package if_;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlinx.coroutines.flow.FlowCollector;

// Holds FlowCollector.emit as a three-argument function
public final class EmitFunction {
    public static final Function3<FlowCollector<Object>, Object, Continuation<? super Unit>, Object> EMIT_FUN = (Function3) TypeIntrinsics.beforeCheckcastToFunctionOfArity(EmitFunction$Reference.INSTANCE, 3);

    public static final Function3 getEmitFun() {
        return EMIT_FUN;
    }
}
