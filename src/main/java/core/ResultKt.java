package core;

import internal.Intrinsics;

public final class ResultKt {

    /**
     * Creates an instance of the marker [Result.Failure] class.
     */

    public final static Object createFailure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");

        return new Result.Failure(exception);
    }

    /**
     * Throws exception if the result is failure.
     */
    public final static void throwOnFailure(Object result) {
        try {
            if (result instanceof Result.Failure) {
                // The caught throwable is rethrown unchanged; sneakyThrow lets checked exceptions
                // escape without a throws clause.
                throw ((Result.Failure) result).exception;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erases to Throwable, so the original exception is thrown; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
