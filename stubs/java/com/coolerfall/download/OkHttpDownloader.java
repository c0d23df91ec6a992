/* Stand-in for the coolerfall Android HTTP download manager, which no served registry has: the video screens build one and cancel by id, and never add a download to it. */
package com.coolerfall.download;

import okhttp3.OkHttpClient;

public class OkHttpDownloader {

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader();
    }
}
