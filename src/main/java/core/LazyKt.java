package core;

import functions.Function0;
import internal.Intrinsics;

public class LazyKt {

    /**
     * Creates a new instance of the [Lazy] that uses the specified initialization function [initializer].
     *
     * The returned instance uses itself to synchronize on. Do not synchronize from external code on
     * the returned instance as it may cause accidental deadlock.
     */
    public static final <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // Mask 2 marks the lock argument as defaulted, so the lazy synchronizes on itself.
        return new SynchronizedLazyImpl<>(initializer, null, 2, null);
    }
}
