/*
 * Declares the single more-apps request, a GET of apps for one publisher.
 */
package app.data.remote.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The more-apps endpoint.
 */
public interface ApiService {

    @GET("apps")
    Call<AppListResponse> getAppList(@Query("publisher") String publisher);
}
