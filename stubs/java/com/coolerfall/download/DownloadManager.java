// Replacement for the HTTP download manager the app calls (com.coolerfall.download, not served by
// any registry), written from the app's callers. It downloads for real: each added request runs on
// a pool of threadPoolSize threads, GETs its url through the Downloader (the app's OkHttpClient),
// writes the body to a temp file beside the destination and renames it into place, and retries a
// failed try retryTime times, retryInterval apart. Every callback is posted to the main thread.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {

    // Download ids are unique in the process, as the app builds a manager for each download.
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Downloader downloader;
    private final Logger logger;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DownloadManager(Builder builder) {
        this.downloader = builder.downloader;
        this.logger = builder.logger;
        // Idle threads end after a while and are daemons, so an unused manager holds nothing.
        this.executor = new ThreadPoolExecutor(builder.threadPoolSize, builder.threadPoolSize,
                30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "DownloadManager");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        this.executor.allowCoreThreadTimeOut(true);
    }

    // Queues the request and returns its download id.
    public int add(final DownloadRequest request) {
        final int id = NEXT_ID.getAndIncrement();
        log("add " + id + ": " + request.url + " -> " + request.destinationFilePath);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(id, request);
            }
        });
        return id;
    }

    private void download(final int id, DownloadRequest request) {
        final DownloadCallback callback = request.downloadCallback;
        for (int tried = 0; ; tried++) {
            int statusCode;
            String message;
            try (Response response = downloader.get(request.url)) {
                if (response.isSuccessful()) {
                    write(id, request, response.body());
                    log("success " + id + ": " + request.destinationFilePath);
                    final String path = request.destinationFilePath;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(id, path);
                        }
                    });
                    return;
                }
                statusCode = response.code();
                message = "HTTP " + response.code() + " " + response.message();
            } catch (IOException e) {
                statusCode = 0;
                message = e.toString();
            }
            if (tried >= request.retryTime) {
                log("failure " + id + ": " + message);
                final int failedStatus = statusCode;
                final String failedMessage = message;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(id, failedStatus, failedMessage);
                    }
                });
                return;
            }
            log("retry " + id + " after: " + message);
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onRetry(id);
                }
            });
            try {
                Thread.sleep(request.retryIntervalMillis);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    // Reports onStart, copies the body to a temp file with progress reports, then renames it to
    // the destination. A partly written temp file is removed on failure.
    private void write(final int id, DownloadRequest request, ResponseBody body) throws IOException {
        final DownloadCallback callback = request.downloadCallback;
        final long total = body.contentLength();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(id, total);
            }
        });
        File destination = new File(request.destinationFilePath);
        File parent = destination.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File temp = new File(destination.getPath() + ".tmp");
        long written = 0;
        try {
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long lastReport = System.currentTimeMillis();
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    written += count;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= request.progressIntervalMillis) {
                        lastReport = now;
                        postProgress(callback, id, written, total);
                    }
                }
            }
            if (!temp.renameTo(destination)) {
                throw new IOException("can't rename " + temp + " to " + destination);
            }
        } catch (IOException e) {
            temp.delete();
            throw e;
        }
        postProgress(callback, id, written, total);
    }

    private void postProgress(final DownloadCallback callback, final int id, final long written,
                              final long total) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(id, written, total);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        }
    }

    public static final class Builder {

        private Downloader downloader;
        private int threadPoolSize;
        private Logger logger;

        // The replacement needs no Context: callbacks go to the main looper.
        public Builder context(Context context) {
            return this;
        }

        public Builder downloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder logger(Logger logger) {
            this.logger = logger;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
