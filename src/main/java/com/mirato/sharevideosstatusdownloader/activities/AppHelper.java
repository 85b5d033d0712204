/*
 * Static fields hold process-wide state that other screens read and write directly: folder paths
 * that MyApplication.onCreate fills, the server's categories and config key, paging and click
 * flags, and ad ids. The helper methods start system intents for sharing and rating, and run the
 * media scanner over the app's folders. Files are shared through a FileProvider content URI, so
 * the receiving app needs no storage permission. Nothing here synchronizes access, so the fields
 * are meant for the main thread.
 */
package com.mirato.sharevideosstatusdownloader.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.content.FileProvider;

import app.model.Category;

import com.mirato.sharevideosstatusdownloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state and helpers: the app's folders (set in MyApplication.onCreate), the categories
 * and config key from the server, the ad ids from Remote Config, and the share, rate and media
 * scan actions.
 */
public class AppHelper {
    /**
     * Empty until MyApplication.onCreate sets them; every folder method below reads them, so it
     * must run first.
     */
    public static String downloadPath = "";
    public static String videoDir = "";
    public static String imageDir = "";

    public static ArrayList<Category> categories = new ArrayList<>();
    public static int selectedCategory;
    public static String configKey = "";
    public static boolean isLoadingMore;
    public static boolean nextPageRequested;
    public static boolean videoFlag;
    public static boolean imageFlag;
    public static boolean downloadClicked;

    /**
     * Empty until Remote Config values are copied in.
     */
    public static String googleInterstitialId = "";
    public static String googleNativeId = "";
    public static String googleNativeHomeId = "";
    public static String googleNativeBannerId = "";
    public static String googleBannerId = "";
    public static String fbInterstitialId = "";
    public static String fbNativeId = "";
    public static String fbNativeHomeId = "";
    public static String fbNativeBannerId = "";
    public static String fbBannerId = "";
    public static String playStoreLink = "";
    public static String packageName = "";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the method returns false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            // Flags 0 requests no extra package details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown when no package by that name is installed.
            return false;
        }
    }

    public static boolean canShowAds(Context context) {
        // Ads are gated on connectivity alone.
        return isNetworkAvailable(context);
    }

    public static void shareApp(Context context) {
        // Shares the store listing URL as plain text through a chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Shows the rating dialog; on submit the handler opens this app's store listing, on cancel it
     * does nothing.
     */
    public static void rateApp(final Context context) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only a message whose arg1 equals the submit button id opens the store; any other
                // value is ignored.
                if (msg.arg1 == R.id.button_submit) {
                    try {
                        // The market scheme opens the store app; when no app handles it, the catch
                        // falls back to the web listing.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }
                }
            }
        };
        // obtainMessage ties the message to this handler, so handleMessage above receives it when
        // it is sent.
        new RatingDialog(context, handler.obtainMessage()).show();
    }

    public static void shareFile(File file, Context context) {
        context.startActivity(Intent.createChooser(fileIntent(file, context), "Share via"));
    }

    public static void shareFileToWhatsApp(File file, Context context) {
        Intent intent = fileIntent(file, context);
        // With a package set there is no chooser; only that one app can receive the intent.
        intent.setPackage("com.whatsapp");
        context.startActivity(intent);
    }

    /**
     * ACTION_SEND of the file through the FileProvider, as video/* or image/* by its extension.
     */
    private static Intent fileIntent(File file, Context context) {
        // The authority must be the package name plus ".provider", matching the provider the app
        // declares; getUriForFile rejects files outside its configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        String name = file.getName();
        boolean video = name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".mkv") || name.endsWith(".gif");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(video ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Media-scans the files in the app's folders so the gallery shows them.
     */
    public static void scanMedia(Context context) {
        List<String> paths = new ArrayList<>();
        // videoDir equals downloadPath, so two folders cover both videos and images; the Images
        // subfolder inside downloadPath is skipped by the isFile check, and its files come from
        // the second pass.
        for (String dir : new String[]{downloadPath, imageDir}) {
            File[] files = new File(dir).listFiles();
            // listFiles() returns null when a folder is missing or unreadable; that folder is
            // skipped.
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        paths.add(file.getAbsolutePath());
                    }
                }
            }
        }
        // Null MIME types let the scanner infer them from the extension, and the null callback
        // means nothing waits on the result.
        MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
    }

    public static void onVideoDownloaded(Context context) {
        // Rescans every file in both folders, not just the new one.
        scanMedia(context);
    }

    public static void registerDownloadedFile(Context context, String path) {
        // Scans one known file instead of whole folders.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
