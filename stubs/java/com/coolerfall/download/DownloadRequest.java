// Part of the replacement for the HTTP download manager the app calls (com.coolerfall.download,
// not served by any registry): one download, what to fetch, where to write it, how often to retry
// and report progress, and whom to tell. Priority and allowed network types are taken and not
// acted on (requests run in the order added, on any network).
package com.coolerfall.download;

import java.util.concurrent.TimeUnit;

public final class DownloadRequest {

    final String url;
    final int retryTime;
    final long retryIntervalMillis;
    final long progressIntervalMillis;
    final String destinationFilePath;
    final DownloadCallback downloadCallback;

    DownloadRequest(Builder builder) {
        this.url = builder.url;
        this.retryTime = builder.retryTime;
        this.retryIntervalMillis = builder.retryIntervalMillis;
        this.progressIntervalMillis = builder.progressIntervalMillis;
        this.destinationFilePath = builder.destinationFilePath;
        this.downloadCallback = builder.downloadCallback;
    }

    public static final class Builder {

        private String url;
        private int retryTime;
        private long retryIntervalMillis;
        private long progressIntervalMillis;
        private String destinationFilePath;
        private DownloadCallback downloadCallback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        // How many more tries follow a failed one.
        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            this.retryIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            this.progressIntervalMillis = unit.toMillis(interval);
            return this;
        }

        public Builder priority(Priority priority) {
            return this;
        }

        public Builder allowedNetworkTypes(int allowedNetworkTypes) {
            return this;
        }

        public Builder destinationFilePath(String destinationFilePath) {
            this.destinationFilePath = destinationFilePath;
            return this;
        }

        public Builder downloadCallback(DownloadCallback downloadCallback) {
            this.downloadCallback = downloadCallback;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
