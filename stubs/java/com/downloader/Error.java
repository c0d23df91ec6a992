/* Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no served registry has: downloads one URL to a file on a thread and reports on the main looper. */
package com.downloader;

public class Error {
    public final Exception cause;

    public Error(Exception cause) {
        this.cause = cause;
    }
}
