package core;

import internal.Intrinsics;
import platform.Platform;

public class Exceptions {
    /**
     * Adds the specified exception to the list of exceptions that were
     * suppressed in order to deliver this exception.
     *
     * @param exception the exception to be added to the list of suppressed
     *                  exceptions
     */
    public static final void addSuppressed(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so
        // adding an exception to itself is silently skipped here.
        if (throwable != exception) {
            Platform.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }
    }
}
