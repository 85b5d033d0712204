package app.network.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the content server. The system property content.server.host, when set, replaces the
 * host 203.0.113.10 in the base URL (scheme and port are kept). Callbacks run on the main thread.
 */
public class ApiClient {

    public static ApiService getClient(String baseUrl) {
        return retrofit(baseUrl).create(ApiService.class);
    }

    public static Retrofit retrofit(String baseUrl) {
        // Read on each call, so a change affects only clients built afterwards.
        String host = System.getProperty("content.server.host");
        if (host != null && !host.isEmpty()) {
            baseUrl = baseUrl.replace("203.0.113.10", host);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
