// Part of the replacement for the HTTP download manager the app calls (com.coolerfall.download,
// not served by any registry): the Downloader that sends its GETs through the OkHttpClient the
// app hands it.
package com.coolerfall.download;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDownloader implements Downloader {

    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }

    @Override
    public Response get(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
