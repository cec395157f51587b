// Part of the stand-in for the Pump download library (replaces its request builder and download
// engine): downloads url into path over HttpURLConnection on a background pool, through path.tmp
// and a rename, retrying as setRetry says. Listener callbacks are posted to the main looper.
package com.huxq17.download.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadRequest implements Runnable {
    private static ExecutorService executor;
    private final String url;
    private final String path;
    private String id;
    private DownloadListener listener = new DownloadListener() {
    };
    private boolean forceReDownload = true;
    private int retryCount = 0;
    private int retryDelay = 0;

    public DownloadRequest(String url, String path) {
        this.url = url;
        this.path = path;
        this.id = url;
    }

    public DownloadRequest listener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadRequest setId(String id) {
        this.id = id;
        return this;
    }

    /** With false, a file already at path counts as downloaded. */
    public DownloadRequest forceReDownload(boolean force) {
        forceReDownload = force;
        return this;
    }

    /** Tries again up to count times after a failure, delayMillis apart. */
    public DownloadRequest setRetry(int count, int delayMillis) {
        retryCount = count;
        retryDelay = delayMillis;
        return this;
    }

    public void submit() {
        listener.info = new DownloadInfo(id);
        synchronized (DownloadRequest.class) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(3);
            }
            executor.execute(this);
        }
    }

    /** Interrupts every running download (they end without a callback) and drops queued ones. */
    public static void shutdown() {
        synchronized (DownloadRequest.class) {
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    @Override
    public void run() {
        DownloadInfo info = listener.info;
        File file = new File(path);
        if (!forceReDownload && file.exists()) {
            info.completedSize = info.contentLength = file.length();
            post(listener::onSuccess);
            return;
        }
        for (int attempt = 0; ; attempt++) {
            try {
                download(file, info);
                post(listener::onSuccess);
                return;
            } catch (Exception e) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                if (attempt >= retryCount) {
                    post(listener::onFailed);
                    return;
                }
                try {
                    Thread.sleep(retryDelay);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private void download(File file, DownloadInfo info) throws IOException {
        File tmp = new File(path + ".tmp");
        file.getAbsoluteFile().getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            info.contentLength = conn.getContentLengthLong();
            info.completedSize = 0;
            long start = System.currentTimeMillis();
            int lastProgress = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException();
                    }
                    out.write(buf, 0, n);
                    info.completedSize += n;
                    info.bytesPerSecond = info.completedSize * 1000 / Math.max(1, System.currentTimeMillis() - start);
                    if (info.contentLength > 0) {
                        final int progress = (int) (info.completedSize * 100 / info.contentLength);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            post(() -> listener.onProgress(progress));
                        }
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot move " + tmp + " to " + file);
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
