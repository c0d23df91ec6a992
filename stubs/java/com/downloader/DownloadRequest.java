/* Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no served registry has: downloads one URL to a file on a thread and reports on the main looper. */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger ids = new AtomicInteger();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private OnStartOrResumeListener onStart;
    private OnCancelListener onCancel;
    private OnProgressListener onProgress;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStart = listener;
        return this;
    }

    /** Nothing pauses a download here, so the listener is never told. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancel = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgress = listener;
        return this;
    }

    void cancel() {
        cancelled = true;
        if (onCancel != null) {
            main.post(onCancel::onCancel);
        }
    }

    /**
     * Always downloads the whole file from its start, whereas PRDownloader can resume a paused
     * download from where it stopped, so onStartOrResume is only posted for this first start.
     */
    public int start(OnDownloadListener listener) {
        int id = ids.incrementAndGet();
        PRDownloader.running.put(id, this);
        if (onStart != null) {
            main.post(onStart::onStartOrResume);
        }
        new Thread(() -> {
            try {
                file.getParentFile().mkdirs();
                URLConnection connection = new URL(url).openConnection();
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1 && !cancelled; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (onProgress != null) {
                            Progress progress = new Progress(done, total);
                            main.post(() -> onProgress.onProgress(progress));
                        }
                    }
                }
                PRDownloader.running.remove(id);
                if (!cancelled) {
                    main.post(listener::onDownloadComplete);
                }
            } catch (Exception e) {
                PRDownloader.running.remove(id);
                main.post(() -> listener.onError(new Error(e)));
            }
        }).start();
        return id;
    }
}
