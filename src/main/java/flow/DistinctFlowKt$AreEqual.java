/*
 * Shared two-argument function object that compares its arguments with null-safe equality, the
 * default comparison for distinct filtering.
 */
package flow;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DistinctFlowKt$AreEqual extends Lambda<Boolean> implements Function2<Object, Object, Boolean> {
    public static final DistinctFlowKt$AreEqual INSTANCE = new DistinctFlowKt$AreEqual();

    public DistinctFlowKt$AreEqual() {
        // Arity 2 matches the two parameters taken by invoke.
        super(2);
    }

    @Override
    public final Boolean invoke(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
