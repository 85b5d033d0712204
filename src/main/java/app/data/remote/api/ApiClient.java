package app.data.remote.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the more-apps list. The system property content.server.host, when set, replaces the
 * host 203.0.113.10 (scheme and port are kept). Callbacks run on the main thread.
 */
public class ApiClient {
    private static final String BASE_URL = "http://203.0.113.10:1133/";

    public static Retrofit getInstance() {
        String baseUrl = BASE_URL;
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
