/* Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no served registry has: downloads one URL to a file on a thread and reports on the main looper. */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
