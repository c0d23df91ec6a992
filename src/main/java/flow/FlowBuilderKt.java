/*
 * Builds a flow from a suspending block by wrapping it in SafeFlow, which invokes the block
 * whenever collectSafely runs.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public final class FlowBuilderKt {


    public static final <T> Flow<T> safeFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ?> block) {
        return new SafeFlow<>(block);
    }
}
