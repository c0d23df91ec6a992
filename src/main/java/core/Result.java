package core;

import internal.DefaultConstructorMarker;
import internal.Intrinsics;

import java.io.Serializable;

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
public final class Result<T> implements Serializable {
    /**
     * Returns `true` if this instance represents successful outcome.
     * In this case [isFailure] returns `false`.
     */
    public static final boolean isSuccess(Object _this) {
        // Any object that is not a Failure counts as success, including null.
        return !(_this instanceof Failure);
    }

    /**
     * Returns `true` if this instance represents failed outcome.
     * In this case [isSuccess] returns `false`.
     */
    public static final boolean isFailure(Object _this) {
        return _this instanceof Failure;
    }

    /**
     * Returns the encapsulated [Throwable] exception if this instance represents [failure][isFailure] or `null`
     * if it is [success][isSuccess].
     */
    public static final Throwable exceptionOrNull(Object _this) {
        // Returns null for every success, so a null here does not tell a null value from a
        // non-null one.
        return _this instanceof Failure ? ((Failure) _this).exception : null;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * A success is the raw value itself, unwrapped; only failures carry a marker object, so a
     * value that is itself a Failure reads as a failure.
     */
    public static <T> Object success(Object value) {
        return value;
    }


    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Failure && Intrinsics.areEqual(exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            // This depends on the constructor's null check on exception.
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }
}
