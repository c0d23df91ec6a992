/* Stand-in for the coolerfall Android HTTP download manager, which no served registry has: the video screens build one and cancel by id, and never add a download to it. */
package com.coolerfall.download;

import android.content.Context;

public class DownloadManager {

    public void cancel(int downloadId) {
    }

    public void release() {
    }

    public static class Builder {
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            return this;
        }

        public Builder threadPoolSize(int size) {
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager();
        }
    }
}
