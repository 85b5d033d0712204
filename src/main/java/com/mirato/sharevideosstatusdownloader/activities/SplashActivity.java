/*
 * Runs the launch screen. It fetches remote config, which fills the ad unit ids, the update flag
 * and the store link, then loads a Facebook and a Google interstitial. When online, it also
 * requests an app list into the static appList. Once that request ends in any way, it waits five
 * seconds before choosing the next step. If updateRequired is "yes" that step shows a blocking
 * update dialog; otherwise it shows the loaded Google interstitial through a Timer task and opens
 * RrStartActivity when the ad closes, or opens it at once. Offline, it opens RrStartActivity after
 * five seconds.
 */
package com.mirato.sharevideosstatusdownloader.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.remote.api.ApiClient;
import app.data.remote.api.ApiService;
import app.data.remote.api.AppListResponse;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mirato.sharevideosstatusdownloader.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {
    public Dialog loadingDialog;
    /**
     * Compared with "yes" by exact, case-sensitive equals in checkUpdateThenProceed; any other
     * value, including "Yes", skips the update dialog.
     */
    public static String updateRequired = "no";
    public static boolean showAds = true;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    public boolean remoteConfigLoaded;
    public boolean remoteConfigActive;
    private InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    Timer timer;
    /**
     * Static, so the single retry in onAdFailedToLoad is spent once per process, not once per
     * activity instance.
     */
    public static boolean adLoadFailed;
    /**
     * Non-null while an ad is waiting to be shown, and set back to null once it has been shown;
     * onResume uses it to decide whether to reschedule.
     */
    TimerTask adTask;
    private InterstitialAdListener interstitialAdListener;

    public static int screenHeight;

    ApiService appService;
    /**
     * Replaced with a new empty list on every onCreate, then filled by loadAppList when the
     * request succeeds with a non-empty list.
     */
    public static List<AppListResponse.AppItem> appList;


    /**
     * The timer is created here, so the first onResume finds one and does not replace it.
     */
    public SplashActivity() {
        Handler handler = new Handler();
        timer = new Timer();
    }

    /**
     * Without network this returns before any ads are loaded, so interstitialAd stays null and
     * showInterstitialOrNext goes straight on.
     */
    private void fetchRemoteConfig(SplashActivity activity) {
        if (!AppHelper.isNetworkAvailable(activity)) {
            return;
        }
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // An interval of zero lets every launch fetch from the server instead of reusing cached
        // values.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        mFirebaseRemoteConfig.setConfigSettingsAsync(settingsBuilder.build());
        // Passing the activity scopes the listener to it, so a result that arrives after the
        // activity stops is not delivered here.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // Activation is asynchronous; this runs once it is done, so the getString calls
                    // below read the values just fetched.
                    mFirebaseRemoteConfig.activate();
                    remoteConfigLoaded = true;
                    remoteConfigActive = true;

                    // Each key overwrites a static in AppHelper or this class; later screens read
                    // those statics and not the config.
                    AppHelper.googleInterstitialId = "" + mFirebaseRemoteConfig.getString("google_intrestial");
                    Log.e("loaddddd", "google_intrestial---" + mFirebaseRemoteConfig.getString("google_intrestial"));

                    AppHelper.googleNativeId = "" + mFirebaseRemoteConfig.getString("google_native");
                    Log.e("loaddddd", "google_native---" + mFirebaseRemoteConfig.getString("google_native"));


                    AppHelper.googleNativeHomeId = "" + mFirebaseRemoteConfig.getString("google_native_home");
                    Log.e("loaddddd", "google_native_home---" + mFirebaseRemoteConfig.getString("google_native_home"));

                    AppHelper.googleNativeBannerId = "" + mFirebaseRemoteConfig.getString("google_native_banner");
                    Log.e("loaddddd", "google_native_banner---" + mFirebaseRemoteConfig.getString("google_native_banner"));

                    AppHelper.googleBannerId = "" + mFirebaseRemoteConfig.getString("google_banner");
                    Log.e("loaddddd", "google_banner---" + mFirebaseRemoteConfig.getString("google_banner"));


                    AppHelper.fbInterstitialId = "" + mFirebaseRemoteConfig.getString("fb_intertitial");
                    Log.e("loaddddd", "fb_intertitial---" + mFirebaseRemoteConfig.getString("fb_intertitial"));

                    AppHelper.fbNativeId = "" + mFirebaseRemoteConfig.getString("fb_native");
                    Log.e("loaddddd", "fb_native---" + mFirebaseRemoteConfig.getString("fb_native"));

                    AppHelper.fbNativeHomeId = "" + mFirebaseRemoteConfig.getString("fb_native_home");
                    Log.e("loaddddd", "fb_native_home---" + mFirebaseRemoteConfig.getString("fb_native_home"));

                    AppHelper.fbNativeBannerId = "" + mFirebaseRemoteConfig.getString("fb_native_banner");
                    Log.e("loaddddd", "fb_native_banner---" + mFirebaseRemoteConfig.getString("fb_native_banner"));

                    AppHelper.fbBannerId = "" + mFirebaseRemoteConfig.getString("fb_banner");
                    Log.e("loaddddd", "fb_banner---" + mFirebaseRemoteConfig.getString("fb_banner"));

                    updateRequired = "" + mFirebaseRemoteConfig.getString("updatenow");
                    Log.e("loaddddd", "updatenow---" + mFirebaseRemoteConfig.getString("updatenow"));

                    AppHelper.playStoreLink = "" + mFirebaseRemoteConfig.getString("playstore_link");
                    Log.e("loaddddd", "playstore_link---" + mFirebaseRemoteConfig.getString("playstore_link"));

                    AppHelper.packageName = "" + mFirebaseRemoteConfig.getString("package_name");
                    Log.e("loaddddd", "package_name---" + mFirebaseRemoteConfig.getString("package_name"));

                    // Both ads are loaded only after the config callback, so they use the ids just
                    // fetched rather than the earlier values.
                    loadFacebookInterstitial();
                    loadGoogleInterstitial();


                } else {
                    // On a failed fetch the ads still load, using whatever ids AppHelper held
                    // before.
                    loadFacebookInterstitial();
                    loadGoogleInterstitial();
                    Toast.makeText(SplashActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Both calls start network work in parallel: the app list request and the config fetch
        // finish independently and in any order.
        appService = ApiClient.getInstance().create(ApiService.class);
        appList = new ArrayList<>();
        fetchRemoteConfig(this);
        // Stores the display height in pixels in the static screenHeight.
        readScreenHeight();
        MyApplication.splashFlag = false;


        // The loading dialog exists only on this path, and showInterstitialOrNext is reached only
        // from here through loadAppList, so its dismiss and show never find it null.
        if (AppHelper.isNetworkAvailable(this)) {
            createLoadingDialog(this);
            loadAppList();
        } else {
            // offline mode: wait a few seconds, then go to start
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, RrStartActivity.class));
                    finish();
                }
            }, 5000);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        //cancel timer
        timer.cancel();
        timer.purge();
        // Until onResume makes a new one, nothing is scheduled on the cancelled timer.
        timer = null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        //create new timer
        if (timer == null) { // the first resume keeps the one made with the activity
            timer = new Timer();
        }

        if (adTask != null) {
            // A TimerTask cannot be scheduled twice, and the old timer was cancelled in onPause,
            // so a fresh task goes on the fresh timer. It first runs after 0.5 s, then every
            // second.
            createAdTimerTask();
            timer.schedule(adTask, 500, 1000);
        }
    }
    public void createAdTimerTask() {
        adTask = new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, and the dialog and the ad must be
                // touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialAd != null) {
                            Log.e("TAG2023", "run: llll" + adTask);
                            loadingDialog.dismiss();
                            interstitialAd.show();
                            adTask = null;
                        }
                    }
                });
            }
        };
    }
    private void loadGoogleInterstitial() {
        // A new ad object replaces any earlier one, so a retry discards the failed instance.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AppHelper.googleInterstitialId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int i) {
                Log.e("TAG2", "intrestial fail.---." + i);

                // Retries once: the flag stops a second failure from starting a third load.
                if (!adLoadFailed) {
                    Log.e("TAG2", "intrestial GoogleInter  iffffff   " + i);
                    loadGoogleInterstitial();
                    adLoadFailed = true;
                }

            }

            public void onAdOpened() {
            }

            public void onAdClicked() {
            }

            public void onAdLeftApplication() {
            }

            // Moving on is tied to the ad being closed, so RrStartActivity opens only after the
            // user dismisses it.
            public void onAdClosed() {
                startActivity(new Intent(SplashActivity.this, RrStartActivity.class));
                finish();

            }
        });
    }

    private void createLoadingDialog(SplashActivity activity) {
        loadingDialog = new Dialog(activity);
        loadingDialog.setContentView(R.layout.ads_dialog);
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//set transparent background
        ProgressBar progressBar = loadingDialog.findViewById(R.id.progress_circular);
        // Not cancelable, so back presses cannot hide it while the ad is pending; only the timer
        // task dismisses it.
        loadingDialog.setCancelable(false);
    }

    private void readScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
    }

    private void openPlayStore() {
        // The URI is the remote playstore_link followed by package_name. For example, a link
        // ending in "id=" followed by "com.x.y" gives a full details URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppHelper.playStoreLink + AppHelper.packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // Same URI without the flags; if no activity handles it either, the user is told.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(AppHelper.playStoreLink + AppHelper.packageName)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No app can open the store link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The update dialog cannot be cancelled, so this button and the update button are the only
     * ways out. This one closes the splash without going on.
     */
    private void onUpdateCancel(Dialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    private void onUpdateConfirm(Dialog dialog, View view) {
        dialog.dismiss();
        // The splash is not finished here, so returning from the store shows it again with no
        // dialog and no pending navigation.
        openPlayStore();

    }

    private void scheduleNavigation() {
        // The five-second delay also gives the config fetch and ad loads time to finish before the
        // ad is checked.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdateThenProceed();
            }
        }, 5000);
    }
    private void showUpdateDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.show();

        dialog.findViewById(R.id.tvCancel).setOnClickListener(v -> onUpdateCancel(dialog, v));
        dialog.findViewById(R.id.btnUpdateApp).setOnClickListener(v -> onUpdateConfirm(dialog, v));
    }
    private void loadFacebookInterstitial() {
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, AppHelper.fbNativeId);

        // Create listeners for the Interstitial Ad
        interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                startActivity(new Intent(SplashActivity.this, RrStartActivity.class));
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // The listener is attached through the load config; only dismissal leads on, while errors
        // are just logged.
        fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }
    private void checkUpdateThenProceed() {
        // For example, "yes" shows the update dialog, while "no", "YES" or an empty value go to
        // the ad step.
        if (updateRequired.equals("yes")) {
            showUpdateDialog();
        } else {
            showInterstitialOrNext();
        }
    }

    private void showInterstitialOrNext() {
        // Network is checked again at this point, since it may have dropped during the five-second
        // wait.
        if (!AppHelper.isNetworkAvailable(this)) {
            startActivity(new Intent(this, RrStartActivity.class));
            finish();
            return;
        }

        if (interstitialAd != null) {
            // Only an ad that has already finished loading is shown; one still loading or failed
            // sends the user straight to RrStartActivity.
            if (interstitialAd.isLoaded()) {
                loadingDialog.show();
                createAdTimerTask();
                if (timer != null) {
                    // First run after 1 s, then every 3 s. If onPause nulled the timer, nothing is
                    // scheduled here, and onResume schedules the task once adTask is set.
                    timer.schedule(adTask, 1000, 3000);
                }
            } else {
                startActivity(new Intent(this, RrStartActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, RrStartActivity.class));
            finish();
        }
    }

    private void loadAppList() {
        Call<AppListResponse> call = appService.getAppList("sample studio");

        call.enqueue(new Callback<AppListResponse>() {
            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                // Cancelling marks the failed call done; navigation still goes ahead, so a network
                // error never leaves the user stuck on the splash.
                call.cancel();
                // still proceed after a failed request
                scheduleNavigation();
            }

            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                int responseCode = response.code();

                // Only an exact 200 reads the body. Any other code, even another success code,
                // takes the else branch, which also schedules navigation.
                if (responseCode == 200) {
                    Log.e("TAG", "....AppList...response :: " + response.toString());

                    AppListResponse appResponse = response.body();
                    Log.e("TAG2", "....AppList.....catList :: " + appResponse);

                    // A 200 with an empty body, or with no list, goes on all the same.
                    if (appResponse != null) {
                        List<AppListResponse.AppItem> apps = appResponse.getApps();

                        // A null or empty list adds nothing, so appList stays empty but navigation
                        // goes on the same way.
                        if (apps != null && !apps.isEmpty()) {
                            appList.addAll(apps);
                            Log.e("TAG2", "....AppList.....app_List :: " + apps);
                        }
                    }

                    scheduleNavigation();

                } else {
                    Log.e("TAG", "....AppList...response :: " + response.message());
                    scheduleNavigation();
                }
            }
        });
    }

}
