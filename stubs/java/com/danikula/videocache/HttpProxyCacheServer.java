/*
 * Stand-in for danikula's AndroidVideoCache (com.danikula:videocache), which Maven Central does not serve.
 * Instead of a local streaming proxy it answers a cached copy's file URL when one is there, and otherwise
 * the remote URL while it copies that file into the cache, keeping the cache within its size and file limits.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;

public class HttpProxyCacheServer {
    private final File dir;
    private final long maxSize;
    private final int maxCount;

    private HttpProxyCacheServer(Builder builder) {
        dir = new File(builder.context.getCacheDir(), "video-cache");
        dir.mkdirs();
        maxSize = builder.maxSize;
        maxCount = builder.maxCount;
    }

    public String getProxyUrl(String url) {
        File cached = new File(dir, Integer.toHexString(url.hashCode()));
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        new Thread(() -> {
            File part = new File(dir, cached.getName() + ".download");
            try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(part)) {
                in.transferTo(out);
            } catch (Exception e) {
                part.delete();
                return;
            }
            part.renameTo(cached);
            trim();
        }).start();
        return url;
    }

    private synchronized void trim() {
        File[] files = dir.listFiles(f -> !f.getName().endsWith(".download"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
        long total = 0;
        for (int i = 0; i < files.length; i++) {
            total += files[i].length();
            if (i >= maxCount || total > maxSize) {
                files[i].delete();
            }
        }
    }

    public static final class Builder {
        private final Context context;
        private long maxSize = 512 * 1024 * 1024;
        private int maxCount = Integer.MAX_VALUE;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder maxCacheFilesCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
