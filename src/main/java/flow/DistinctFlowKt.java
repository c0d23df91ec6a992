package flow;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DistinctFlowKt {
    /**
     * These are shared singletons. distinctFlowBy compares them by reference, so passing new but
     * equivalent lambdas defeats the reuse check.
     */
    public static final Function1<Object, Object> IDENTITY_KEY = DistinctFlowKt$Identity.INSTANCE;
    public static final Function2<Object, Object, Boolean> EQUALS = DistinctFlowKt$AreEqual.INSTANCE;

    public static final <T> Flow<T> distinctFlow(Flow<? extends T> flow) {
        // a ValueFlow is passed through without wrapping
        return (Flow)(!(flow instanceof ValueFlow) ? distinctFlowBy(flow, IDENTITY_KEY, EQUALS) : flow);
    }

    /**
     * Returns flow unchanged if it is a DistinctFlow built with these exact instances. Otherwise
     * it wraps flow again.
     */
    public static final <T> Flow<T> distinctFlowBy(Flow<? extends T> flow, Function1<? super T, ?> keySelector, Function2<Object, Object, Boolean> areEquivalent) {

        // reuse the flow when it is already filtered with the same key selector and comparison
        if (flow instanceof DistinctFlow) {
            DistinctFlow it = (DistinctFlow)flow;
            // Reference comparison: different instances with the same behaviour still get a second
            // wrapper.
            if (it.keySelector == keySelector && it.areEquivalent == areEquivalent) {
                return (Flow)flow;
            }
        }

        flow = (Flow)(new DistinctFlow(flow, keySelector, areEquivalent));
        return (Flow)flow;
    }

}
