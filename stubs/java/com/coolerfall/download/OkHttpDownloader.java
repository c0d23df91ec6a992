/* Stand-in for the coolerfall Android HTTP download manager, which no served registry has: the video screens build one and cancel by id, and never add a download to it. */
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public class OkHttpDownloader {
    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }
}
