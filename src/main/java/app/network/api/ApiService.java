/*
 * Declares the content server's three GET requests, each returned as an unstarted Call.
 */
package app.network.api;

import app.model.CategoryResponse;
import app.model.ConfigResponse;
import app.model.SongPage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Endpoints of the content server.
 */
public interface ApiService {

    @GET("categories")
    Call<CategoryResponse> getCategories();

    /**
     * Retrofit leaves a null key or token out of the query string.
     */
    @GET("videos")
    Call<SongPage> getVideos(@Query("key") String key, @Query("token") String token, @Query("page") int page, @Query("category") int category);

    @GET("config")
    Call<ConfigResponse> getConfig();
}
