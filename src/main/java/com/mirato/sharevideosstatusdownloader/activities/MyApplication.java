package com.mirato.sharevideosstatusdownloader.activities;

import android.app.Application;
import android.os.Environment;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * The Application: sets the app's folders and creates the video cache every player reads through.
 */
public class MyApplication extends Application {
    public static boolean splashFlag;
    public static int rating;
    public static boolean flagI;
    public static boolean statusSaveRequested;
    public static SimpleCache videoCache;

    @Override
    public void onCreate() {
        super.onCreate();
        // The folders sit under the external storage root and are set again on each process start.
        String root = Environment.getExternalStorageDirectory() + File.separator;
        AppHelper.downloadPath = root + "StorySaver/";
        // Videos share the download folder; images go to its Images subfolder.
        AppHelper.videoDir = AppHelper.downloadPath;
        AppHelper.imageDir = root + "StorySaver/Images/";

        // A cache folder can be held by one SimpleCache at a time, so an earlier one is released.
        if (videoCache != null) {
            videoCache.release();
        }
        // Least-recently-used entries are evicted once the cache passes 100 * 1024 * 1024 =
        // 104,857,600 bytes.
        videoCache = new SimpleCache(new File(getCacheDir(), "video"),
                new LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024), new ExoDatabaseProvider(this));
    }
}
