/*
 * Shared one-argument function object that returns its argument unchanged, serving as the default
 * key selector so values are compared directly.
 */
package flow;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class DistinctFlowKt$Identity extends Lambda<Object> implements Function1<Object, Object> {
    public static final DistinctFlowKt$Identity INSTANCE = new DistinctFlowKt$Identity();

    public DistinctFlowKt$Identity() {
        super(1);
    }

    @Override
    public final Object invoke(Object it) {
        return it;
    }
}
