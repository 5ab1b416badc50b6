/*
 * Stand-in for the XUpdate library (not served by any registry), with the download calls the app
 * makes: the file at the URL is fetched on a background thread into the apk cache dir, and the
 * listener hears of it on the main thread.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class XUpdate {
    private XUpdate() {
    }

    public static Builder newBuild(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private final Handler main = new Handler(Looper.getMainLooper());
        private String apkCacheDir;

        /**
         * The download always runs in the background here, so the flag changes nothing.
         */
        public Builder supportBackgroundUpdate(boolean support) {
            return this;
        }

        public Builder apkCacheDir(String dir) {
            apkCacheDir = dir;
            return this;
        }

        public Builder build() {
            return this;
        }

        public void download(String url, OnFileDownloadListener listener) {
            main.post(listener::onStart);
            new Thread(() -> {
                File file = new File(apkCacheDir, Uri.parse(url).getLastPathSegment() + ".apk");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    long total = conn.getContentLengthLong();
                    file.getParentFile().mkdirs();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            float progress = total > 0 ? (float) done / total : 0;
                            main.post(() -> listener.onProgress(progress, total));
                        }
                    }
                    main.post(() -> listener.onCompleted(file));
                } catch (Exception e) {
                    main.post(() -> listener.onError(e));
                }
            }).start();
        }
    }
}
