/*
 * Public entry points that delegate, distinctUntilChanged to DistinctFlowKt.distinctFlow and
 * createFlow to FlowBuilderKt.safeFlow.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public final class FlowKt {

    public static final <T> Flow<T> distinctUntilChanged(Flow<? extends T> flow) {
        // A ValueFlow comes back as is; other flows get the identity key and equality comparison.
        return DistinctFlowKt.distinctFlow(flow);
    }

    public static final <T> Flow<T> createFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ?> block) {
        return FlowBuilderKt.safeFlow(block);
    }

}
