package app.data.remote.api;

import retrofit2.Retrofit;

/**
 * Retrofit for the more-apps list, on the content server (see app.network.api.ApiClient for the
 * host setting and the main-thread callbacks).
 */
public class ApiClient {
    private static final String BASE_URL = "http://203.0.113.10:1133/";

    /**
     * A new Retrofit is built on each call, with the host replaced as in
     * app.network.api.ApiClient.
     */
    public static Retrofit getInstance() {
        return app.network.api.ApiClient.retrofit(BASE_URL);
    }
}
