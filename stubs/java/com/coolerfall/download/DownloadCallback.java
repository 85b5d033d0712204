// Part of the replacement for the HTTP download manager the app calls (com.coolerfall.download,
// not served by any registry): what a download reports, each call on the main thread. The app
// overrides the methods it needs; the rest do nothing.
package com.coolerfall.download;

public class DownloadCallback {

    // The response has arrived; totalBytes is its length, or -1 when the server gives none.
    public void onStart(int downloadId, long totalBytes) {
    }

    // A try failed and another follows after the request's retry interval.
    public void onRetry(int downloadId) {
    }

    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
    }

    public void onSuccess(int downloadId, String filePath) {
    }

    // statusCode is the HTTP status of an error response, or 0 for an I/O error.
    public void onFailure(int downloadId, int statusCode, String errMsg) {
    }
}
