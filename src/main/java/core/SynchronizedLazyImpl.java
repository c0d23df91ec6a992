/*
 * Computes a value once on the first getValue and caches it, using double-checked locking on lock,
 * which defaults to the instance itself. The UninitializedValue sentinel in value marks "not yet
 * computed", and the initializer is dropped after use.
 */
package core;

import functions.Function0;
import internal.DefaultConstructorMarker;
import internal.Intrinsics;

import java.io.Serializable;

public final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {
    public Function0<? extends T> initializer;
    public volatile Object value;
    public final Object lock;

    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        this.lock = lock == null ? this : lock;
    }

    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        // With mask bit 2 set the lock argument is replaced by null, so the instance locks on
        // itself; LazyKt passes 2.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

    public boolean isInitialized() {
        return value != UninitializedValue.INSTANCE;
    }

    @Override
    public T getValue() {
        // The fast path reads the volatile field once without locking; the second read inside the
        // lock catches a thread that finished first.
        var _v = value;
        if (_v != UninitializedValue.INSTANCE) {
            return (T) _v;
        }

        synchronized (lock) {
            _v = value;
            if (_v == UninitializedValue.INSTANCE) {
                Intrinsics.checkNotNull(initializer);
                _v = initializer.invoke();
                value = _v;
                initializer = null;
            }
        }
        return (T) _v;
    }

    @Override
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
