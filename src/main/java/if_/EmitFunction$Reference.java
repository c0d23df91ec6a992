/*
 * Wraps FlowCollector.emit as a three-argument function object. invoke casts its untyped arguments
 * to a collector and a continuation and forwards the value to that collector's emit, returning
 * whatever emit returns. INSTANCE is the shared object that EmitFunction stores.
 */
package if_;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;

import xe.j_2;

// Function reference to FlowCollector.emit
public final class EmitFunction$Reference extends j_2 implements Function3 {
    public static final EmitFunction$Reference INSTANCE = new EmitFunction$Reference();

    public EmitFunction$Reference() {
        // Passes the arity 3, the owning type, the method name and emit's JVM signature to the
        // superclass constructor.
        super(3, FlowCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public Object invoke(Object collector, Object value, Object continuation) {
        return emit((FlowCollector) collector, value, (Continuation) continuation);
    }

    public final Object emit(FlowCollector<Object> collector, Object value, Continuation<? super Unit> continuation) {
        return collector.emit(value, continuation);
    }
}
