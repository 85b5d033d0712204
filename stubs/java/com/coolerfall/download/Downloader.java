// Part of the replacement for the HTTP download manager the app calls (com.coolerfall.download,
// not served by any registry): what DownloadManager fetches a url through (OkHttpDownloader).
package com.coolerfall.download;

import java.io.IOException;

import okhttp3.Response;

public interface Downloader {

    // Sends a GET for url and returns the response; the caller closes it.
    Response get(String url) throws IOException;
}
