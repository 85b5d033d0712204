/*
 * Shows a vertical, page-at-a-time video feed and plays the page in view with a single ExoPlayer.
 * A JSON list of VideoItem is read from shared preferences into videoList, which the RecyclerView
 * adapter shares. Each change of visible page releases the old player and builds a new one bound
 * to that page's PlayerView; when a video ends, the list moves to the next page, or the activity
 * finishes after the last one. In feed mode, more items are fetched from the server once the last
 * item shows. In downloads mode (the "download_activity" extra), delete is offered instead of
 * download. Share buttons download a missing file first and finish the share in the download
 * callback. A native banner ad is loaded, falling back from Facebook to AdMob, with a placeholder
 * layout shown when offline or when both fail.
 */
package com.mirato.sharevideosstatusdownloader.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coolerfall.download.Priority;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mirato.sharevideosstatusdownloader.R;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.SongPage;
import app.model.VideoItem;
import app.network.api.ApiClient;
import app.utils.Prefs;

/**
 * The activity is itself the event listener of every player it builds, so buffering, ready, ended
 * and error states of the current video arrive in the callbacks near the end of this class.
 */
public class RrVideoPlayer extends AppCompatActivity implements Player.EventListener {

    RelativeLayout progressView;
    public static boolean videoEnded = false;
    /**
     * The adapter keeps this same list instance, so the items insertData appends also extend
     * videoList. That keeps adapter positions and videoList indexes aligned for every lookup by
     * currentPosition.
     */
    public List<VideoItem> videoList = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    int catIndex;
    /**
     * Page number for the next server request; it advances only after a non-empty response. In
     * downloads mode it stays 1 while totalPage stays 0, so the paging check totalPage >= nextPage
     * never holds.
     */
    int nextPage = 1;
    private int totalPage;
    ImageView downloadButton, shareButton, deleteButton;
    TextView percentText;
    RelativeLayout progressLayout;
    public VideoListAdapter adapter;
    CacheDataSourceFactory dataSourceFactory;
    SimpleExoPlayer exoPlayer;
    private PlayerView playerView;
    private ImageView playPauseButton;
    /**
     * Read once from the intent extras and auto-unboxed in every if; it picks file naming, button
     * visibility and which preferences source the list comes from.
     */
    Boolean downloadActivity;
    private ImageView thumbImage, shareWhatsappButton;
    ImageView backButton;
    /**
     * Set by the share buttons before they start a download, and cleared by the plain download
     * button, so onSuccess knows whether to share the new file.
     */
    boolean pendingOpen = false;
    private int pendingAction = -1; // 0 = share video, 1 = share whatsApp

    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeBannerView;
    private FrameLayout frameAdLayout;
    private UnifiedNativeAd unifiedNativeAd;
    private FrameLayout tempLayout;
    private RecyclerView recyclerView;
    public Dialog progressDialog;
    private TextView countText;
    ImageView indicatorView;
    /**
     * Index of the page whose player is live; it stays -1 until the first onScrolled computes a
     * page, so that first callback always prepares a player.
     */
    private int currentPosition = -1;
    int startPosition = 0;
    File downloadDir;
    File downloadFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_auto_player);

        createProgressDialog();
        // Downloads are written here as title + ".mp4", and the existence checks below look for
        // the same names.
        downloadDir = new File(AppHelper.downloadPath);
        startPosition = getIntent().getIntExtra("position", 0);
        // bindViews reads downloadActivity, so the flag has to be set before it runs.
        downloadActivity = getIntent().getExtras().getBoolean("download_activity");
        bindViews();

        // The downloads screen reads the list straight from the "yourPrefsKey" SharedPreferences
        // file. The feed reads it through Prefs and also takes its paging state from the intent.
        if (downloadActivity) {
            Type dataList = new com.google.gson.reflect.TypeToken<List<VideoItem>>() {
            }.getType();
            SharedPreferences pref = getSharedPreferences("yourPrefsKey", MODE_PRIVATE);
            videoList = new com.google.gson.Gson().fromJson(pref.getString("MyObject", ""), dataList);//get list
        } else {
            Type dataList = new com.google.gson.reflect.TypeToken<List<VideoItem>>() {
            }.getType();
            videoList = new com.google.gson.Gson().fromJson(Prefs.getString(this, "yourPrefsKey", "MyObject"), dataList);//get list
            // The caller's "currentPage" extra is used unchanged as the next page number to
            // request.
            nextPage = getIntent().getIntExtra("currentPage", 0);
            catIndex = getIntent().getIntExtra("catIndex", 0);
            totalPage = getIntent().getIntExtra("totalPage", 0);
        }
        // Needs both videoList and the layoutManager created in bindViews, so it must come after
        // both.
        setupRecyclerView();
        setupClickListeners();
        // animate the indicator only once
        if (SplashActivity.showAds) {
            // Clearing the static flag means that later opens of this screen in the same process
            // skip the hint animation.
            indicatorView.setVisibility(View.GONE);
            blinkView(indicatorView);
            SplashActivity.showAds = false;
        }
        // Ads are requested only when online; otherwise the placeholder layout fills the ad area.
        if (AppHelper.isNetworkAvailable(RrVideoPlayer.this)) {
            loadFacebookAd();
        } else {
            tempLayout.setVisibility(View.VISIBLE);
        }
        if (downloadActivity) {
            downloadButton.setVisibility(View.GONE);
        } else {
            // currentPosition is still -1 here, so the first page's download button is set from
            // startPosition, using the same title + ".mp4" check that updateDownloadButton uses
            // later.
            File file = new File(downloadDir, videoList.get(startPosition).getTitle() + ".mp4");
            if (!file.exists()) {
                downloadButton.setVisibility(View.VISIBLE);
            } else {
                downloadButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every button acts on the item at currentPosition, meaning the page that is playing.
     */
    private void setupClickListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In downloads mode the item's title is used as the file name unchanged; in feed
                // mode ".mp4" is appended, matching the name downloadVideo writes.
                if (downloadActivity) {
                    File file = new File(downloadDir, videoList.get(currentPosition).getTitle());
                    if (file.exists()) {
                        AppHelper.shareFile(file, RrVideoPlayer.this);
                    } else {
                        // pendingAction 0 makes onSuccess call shareFile on the finished download.
                        pendingOpen = true;
                        pendingAction = 0;
                        downloadVideo(videoList.get(currentPosition).getDownloadUrl(), videoList.get(currentPosition).getTitle()); // download only video
                    }
                } else {
                    File file = new File(downloadDir, videoList.get(currentPosition).getTitle() + ".mp4");
                    if (file.exists()) {
                        AppHelper.shareFile(file, RrVideoPlayer.this);
                    } else {
                        pendingOpen = true;
                        pendingAction = 0;
                        downloadVideo(videoList.get(currentPosition).getDownloadUrl(), videoList.get(currentPosition).getTitle()); // download only video
                    }
                }
            }
        });

        shareWhatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks that the com.whatsapp package is installed before anything else; if it is
                // missing, only a toast is shown.
                if (AppHelper.isAppInstalled(RrVideoPlayer.this, "com.whatsapp")) {
                    File file;
                    if (downloadActivity) {
                        file = new File(downloadDir, videoList.get(currentPosition).getTitle());
                    } else {
                        file = new File(downloadDir, videoList.get(currentPosition).getTitle() + ".mp4");
                    }
                    if (file.exists()) {
                        AppHelper.shareFileToWhatsApp(file, RrVideoPlayer.this);
                    } else { //  ye jab click hoyega jab video download nahi ho
                        pendingOpen = true;
                        // pendingAction 1 makes onSuccess send the finished file through
                        // shareFileToWhatsApp.
                        pendingAction = 1;
                        downloadVideo(videoList.get(currentPosition).getDownloadUrl(), videoList.get(currentPosition).getTitle()); // download only video
                    }
                } else {
                    Toast.makeText(RrVideoPlayer.this, "App is not currently installed on your phone.", Toast.LENGTH_SHORT).show();
                }
            }

        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // download sirf tab hoyega jab video nahi hoyega
                if (new File(downloadDir, videoList.get(currentPosition).getTitle() + ".mp4").exists()) {
                    Toast.makeText(RrVideoPlayer.this, "Already Download the Song.", Toast.LENGTH_SHORT).show();
                } else {
                    // A plain download must not trigger a share on success, so any flag left over
                    // from an earlier share is cleared.
                    pendingOpen = false;
                    downloadVideo(videoList.get(currentPosition).getDownloadUrl(), videoList.get(currentPosition).getTitle());
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be dismissed by tapping outside; only Yes or No closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(RrVideoPlayer.this);
                builder.setMessage("Are you sure you want to delete this Video?");
                builder.setCancelable(false);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The item's download URL field is treated as a local file path here.
                        File file = new File(videoList.get(currentPosition).getDownloadUrl());
                        // Only a successful delete returns RESULT_OK with the "pos" extra, so the
                        // caller can drop that entry, and closes the screen; a failed delete
                        // leaves the screen open with no message.
                        if (file.exists() && file.delete()) {
                            Toast.makeText(RrVideoPlayer.this, "Video Successfully Delete!", Toast.LENGTH_SHORT).show();
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("pos", currentPosition);
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs on every page change, so the download button follows whether the current item's .mp4 is
     * already on disk.
     */
    private void updateDownloadButton() {
        if (downloadActivity) {
            downloadButton.setVisibility(View.GONE);
        } else {
            File file = new File(downloadDir, videoList.get(currentPosition).getTitle() + ".mp4");

            if (file.exists()) {
                downloadButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * One dialog is built up front and reused for every download. It shows the download label
     * rather than the ads label, and onProgress writes the percentage into countText. It cannot be
     * cancelled, so it stays up until a download callback dismisses it.
     */
    private void createProgressDialog() {
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.down_dialog);
        TextView showingAds = progressDialog.findViewById(R.id.showing_ads);
        TextView downloadVideo = progressDialog.findViewById(R.id.download_video);
        showingAds.setVisibility(View.GONE);
        downloadVideo.setVisibility(View.VISIBLE);
        LottieAnimationView donutProgress = progressDialog.findViewById(R.id.donut_progress);
        countText = progressDialog.findViewById(R.id.count);
        countText.setVisibility(View.VISIBLE);
        progressDialog.setCancelable(false);
    }


    /**
     * The PagerSnapHelper makes each fling settle on exactly one page, which the offset-to-page
     * division in setupRecyclerView relies on.
     */
    private void bindViews() {
        tempLayout = findViewById(R.id.lytTemp);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        frameAdLayout = findViewById(R.id.frame_ad_layout);
        recyclerView = findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        progressView = findViewById(R.id.progress);
        downloadButton = findViewById(R.id.download_video);
        shareButton = findViewById(R.id.share_video);
        deleteButton = findViewById(R.id.delete_image);
        percentText = findViewById(R.id.percent);
        indicatorView = findViewById(R.id.indicators);
        ProgressBar mProgressBar = findViewById(R.id.p_Bar);
        thumbImage = findViewById(R.id.round_img);
        shareWhatsappButton = findViewById(R.id.share_wp);
        progressLayout = findViewById(R.id.pp_Bar);
        backButton = findViewById(R.id.back_press);
        backButton.setVisibility(View.VISIBLE);
        // In downloads mode the download button is swapped for delete; onCreate and
        // updateDownloadButton keep it hidden afterwards.
        if (downloadActivity) { // Downloads activity
            downloadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when a video ends, with currentPosition + 1. The 150 ms delayed post runs on the main
     * thread. If the current page is already the last, the activity finishes instead: with 10
     * items and page 9 playing, lastIndex is 9, so finish() runs.
     */
    public void scrollToPosition(int i) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                int lastIndex = adapter.getItemCount() - 1;
                // Go back to previous screen if we complete playlist
                if (lastIndex != currentPosition)
                    recyclerView.smoothScrollToPosition(i);
                else {
                    finish();
                }
            }
        }, 150);
    }

    private void loadNextPage() {
        RrMainActivity.prepareRequest(this);
        // A local copy is remapped so the stored catIndex stays unchanged; category 1 is requested
        // as category 0.
        int catIndex = this.catIndex;
        if (catIndex == 1) {
            catIndex = 0;
        }
        String token = Prefs.getString(this, "REF_TOKEN", "TOKEN");

        // Retrofit delivers these callbacks on the Android main thread, so the adapter and toasts
        // can be touched directly.
        ApiClient.getClient("http://203.0.113.10:1133/").getVideos(AppHelper.configKey, token, nextPage, catIndex).enqueue(new retrofit2.Callback<SongPage>() {
            @Override
            public void onFailure(Call<SongPage> call, Throwable t) {
                Toast.makeText(RrVideoPlayer.this, "server Data Not Found...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SongPage> call, Response<SongPage> response) {
                if (response.code() == 200) {
                    SongPage songPage = response.body();
                    // A null body or an empty list leaves nextPage unchanged, so the next time the
                    // last item shows, the same page is requested again.
                    if (songPage != null && songPage.songList.size() > 0) {
                        totalPage = songPage.totalPage;
                        // The page counter advances only after items arrive; totalPage is
                        // refreshed from each response, and the check in onScrolled stops paging
                        // once nextPage passes it.
                        nextPage = nextPage + 1;
                        adapter.insertData(songPage.songList);
                    }
                } else {
                    Toast.makeText(RrVideoPlayer.this, "data not get", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fallback used only when the Facebook banner reports an error.
     */
    private void loadAdMobAd() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this, AppHelper.googleNativeBannerId);
        final FrameLayout adPlaceholder = findViewById(R.id.fl_adplaceholder);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // The previously held ad is destroyed before being replaced, so only one unified
                // ad is alive at a time.
                if (unifiedNativeAd != null) {
                    unifiedNativeAd.destroy();
                }
                unifiedNativeAd = ad;
                tempLayout.setVisibility(View.GONE);
                adPlaceholder.setVisibility(View.VISIBLE);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_banner_google, null);
                populateAdView(ad, adView);
                // Old children are cleared first, so a reload never stacks two ad views in the
                // placeholder.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        });
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // When both networks fail, the placeholder layout takes the ad slot.
                tempLayout.setVisibility(View.VISIBLE);
                adPlaceholder.setVisibility(View.GONE);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void loadFacebookAd() {
        nativeBannerAd = new NativeBannerAd(this, AppHelper.fbNativeBannerId);
        // The listener captures this local copy and compares it with the ad passed to onAdLoaded,
        // so only the banner this activity created gets populated.
        NativeBannerAd nativeBannerAd = this.nativeBannerAd;
        NativeAdListener nativeAdListener = new NativeAdListener() {
            public void onError(Ad ad, AdError adError) {
                // Any Facebook error hands the slot to AdMob.
                loadAdMobAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
                nativeAdContainer.setVisibility(View.VISIBLE);
                tempLayout.setVisibility(View.GONE);
                if (nativeBannerAd != null && nativeBannerAd == ad) {
                    populateFacebookAd(nativeBannerAd);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };
        nativeBannerAd.setAdListener(nativeAdListener);
        this.nativeBannerAd.loadAd();
    }

    /**
     * Pausing keeps the player and its position, so resumePlayer continues from the same frame.
     */
    private void pausePlayer() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * Unlike releasePlayer, the field is not cleared here; it keeps pointing at the released
     * player until preparePlayer assigns a new one.
     */
    public void detachPlayer() {
        if (exoPlayer != null) {
            exoPlayer.removeListener(this);
            exoPlayer.release();
        }
    }


    /**
     * Builds a fresh player for one page. A downloaded copy wins over streaming: for a title
     * "abc", downloadDir/abc.mp4 is played if it exists, otherwise the item's videoUrl is used.
     * Both go through the app-wide cache shared via MyApplication.
     */
    private void preparePlayer(int position) {
        String url;
        File file = new File(downloadDir, videoList.get(position).getTitle() + ".mp4");
        if (file.exists()) {
            url = file.getAbsolutePath();
        } else {
            url = videoList.get(position).videoUrl;
        }
        com.google.android.exoplayer2.upstream.cache.SimpleCache cache = MyApplication.videoCache;
        // Produces DataSource instances through which media data is loaded; 2 = ignore the cache on error.
        dataSourceFactory = new CacheDataSourceFactory(cache, new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Hello India")), CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        // The player is built and prepared before the page view is looked up, so it has to be
        // released on the early return below.
        final SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        player.prepare(videoSource); // Prepare the player with the source.
        player.addListener(this);// set event listener
        adapter.notifyDataSetChanged(); // refresh the list
        View view = layoutManager.findViewByPosition(position);
        if (view == null) { // not laid out yet, as in a fast scroll
            // The player is dropped without being stored, so exoPlayer still points at the player
            // that detachPlayer released.
            player.release();
            return;
        }
        PlayerView playerView = view.findViewById(R.id.exoplayerView);
        FrameLayout playpause = view.findViewById(R.id.playframe);
        playPauseButton = view.findViewById(R.id.playpause);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        exoPlayer = player;
        // The built-in controls are off; a tap on the page frame toggles play and pause through
        // the handler below.
        playerView.setUseController(false);
        playpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while playing shows the play icon and pauses; otherwise it hides the icon
                // and resumes the stored player.
                if (exoPlayer.isPlaying()) {
                    playPauseButton.setVisibility(View.VISIBLE);
                    pausePlayer();
                } else {
                    playPauseButton.setVisibility(View.GONE);
                    resumePlayer();
                }
            }
        });
    }


    /**
     * Maps the inflated layout's views to the ad's roles, then fills them. A missing body or call
     * to action leaves its space (INVISIBLE), while a missing icon collapses (GONE). setNativeAd
     * runs last, after every asset view is assigned, so the SDK links the filled views to the ad.
     */
    private void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        adView.setNativeAd(unifiedNativeAd);
    }


    /**
     * Used on destroy; it clears the field so later pause or resume calls become no-ops.
     */
    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Runs from both onStart and onResume; it does nothing until preparePlayer has stored a
     * player.
     */
    private void resumePlayer() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();
        }
    }

    private void setupRecyclerView() {
        adapter = new VideoListAdapter(this, videoList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Jumps without animation to the tapped item; RecyclerView's layout pass then calls
        // onScrolled with zero deltas, which starts the first player.
        recyclerView.scrollToPosition(startPosition);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With every page exactly as tall as the list, integer division gives the page
                // index. With a height of 2000 px, an offset of 3999 gives page 1 and 4000 gives
                // page 2, so the switch happens the moment a boundary is crossed.
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (position != currentPosition) {
                    currentPosition = position;
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    // More items are fetched when the last item is on screen and server pages
                    // remain. With totalPage 5 and nextPage 6 nothing is requested.
                    if (lastVisible == adapter.getItemCount() - 1 && totalPage >= nextPage)
                         loadNextPage();

                    // Downloads mode passes the video's own URL to Glide for the round thumbnail;
                    // the feed passes the item's thumbnail URL.
                    if (downloadActivity) {
                        Glide.with(RrVideoPlayer.this).load(videoList.get(currentPosition).videoUrl).into(thumbImage);
                    } else {
                        Glide.with(RrVideoPlayer.this).load(videoList.get(currentPosition).thumbnailUrl).into(thumbImage);
                    }
                    // The old player is released before the new page's player is built, so two
                    // videos never play at once.
                    detachPlayer();
                    preparePlayer(currentPosition);
                    updateDownloadButton();
                    // The play icon appears only when the stored player is not set to auto-play.
                    if (exoPlayer != null && !exoPlayer.getPlayWhenReady()) {
                        playPauseButton.setVisibility(View.VISIBLE);
                    } else {
                        playPauseButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Unregisters the banner's views first, so registering the freshly inflated view below does
     * not stack on an earlier registration. Only the title and the call-to-action button are made
     * clickable, and the icon view is handed over separately. The call to action keeps its space
     * (INVISIBLE) when the ad has none.
     */
    private void populateFacebookAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeBannerView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, nativeAdContainer, false);
        nativeAdContainer.addView(nativeBannerView);
        RelativeLayout adChoicesContainer = nativeBannerView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = nativeBannerView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeBannerView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeBannerView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(nativeBannerView, nativeAdIconView, clickableViews);
    }

    private void blinkView(final ImageView imageView) {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        imageView.startAnimation(myAnim);
        // -1 is Animation.INFINITE, so the slide repeats; the end listener hides the view once the
        // animation stops.
        myAnim.setRepeatCount(-1);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                imageView.setVisibility(View.GONE);
            }
        });
    }

    // Downloads the video from url into the download folder as title + ".mp4".
    private void downloadVideo(String url, String title) {
        // The dialog is shown before any checks so an early rejection can dismiss it just the
        // same.
        progressDialog.show();

        final String filename = title;
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        // A new manager is built per call, with up to three download threads and a logger that
        // discards output.
        com.coolerfall.download.DownloadManager.Builder builder = new com.coolerfall.download.DownloadManager.Builder();
        builder.context(this);
        builder.downloader(com.coolerfall.download.OkHttpDownloader.create(okHttpClient));
        builder.threadPoolSize(3);
        builder.logger(new com.coolerfall.download.Logger() {
            @Override
            public void log(String url1) {
            }
        });

        final com.coolerfall.download.DownloadManager downloader = builder.build();
        File dirs = new File(AppHelper.downloadPath);//Creating an internal dir;
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File target = new File(dirs, filename + ".mp4");
        // A title carrying path parts, such as "../notes", resolves outside the download folder
        // and is rejected before any request is made.
        if (!isInsideDir(dirs, target)) {
            progressDialog.dismiss();
            Toast.makeText(RrVideoPlayer.this, "onFailure", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored in a field because onSuccess checks this same file before sharing it.
        downloadFile = target;
        final String filepath = downloadFile.getAbsolutePath();

        final com.coolerfall.download.DownloadRequest.Builder requestBuilder = new com.coolerfall.download.DownloadRequest.Builder();
        requestBuilder.url(url);
        // Failed transfers are retried up to 5 times, 2 s apart, and progress is reported once per
        // second.
        requestBuilder.retryTime(5);
        requestBuilder.retryInterval(2, TimeUnit.SECONDS);
        requestBuilder.progressInterval(1, TimeUnit.SECONDS);
        requestBuilder.priority(Priority.HIGH);
        requestBuilder.allowedNetworkTypes(3);
        requestBuilder.destinationFilePath(filepath);
        requestBuilder.downloadCallback(new com.coolerfall.download.DownloadCallback() {
            @Override
            public void onFailure(int downloadId, int errorCode, String errorMessage) {
                progressLayout.setVisibility(View.GONE);
                progressDialog.dismiss();
                Toast.makeText(RrVideoPlayer.this, "onFailure", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int downloadId, long downloadedBytes, long totalBytes) {
                // The product is computed in long before dividing, so large files do not overflow
                // int. Downloading 25 of 200 bytes gives 12; an unknown or zero total gives 0
                // instead of dividing by zero.
                final int progress = totalBytes > 0 ? (int) (downloadedBytes * 100 / totalBytes) : 0;
                final String progressText = " " + progress;
                countText.setText(progress + "%");

            }

            @Override
            public void onRetry(int downloadId) {
            }

            @Override
            public void onSuccess(int downloadId, String filePath) {
                Toast.makeText(RrVideoPlayer.this, R.string.video_download, Toast.LENGTH_SHORT).show();
                // The counter is reset so the reused dialog starts at 0% on the next download.
                countText.setText("0%");
                progressDialog.dismiss();
                if (downloadFile.exists()) {
                    progressLayout.setVisibility(View.GONE);
                    progressView.setVisibility(View.GONE);
                    percentText.setText("0%");
                    // A share queued by a share button runs only now, once the file exists on
                    // disk.
                    if (pendingOpen) {
                        if (pendingAction == 0) {
                            AppHelper.shareFile(downloadFile, RrVideoPlayer.this);
                        } else {
                            AppHelper.shareFileToWhatsApp(downloadFile, RrVideoPlayer.this);
                        }
                    }
                    AppHelper.onVideoDownloaded(RrVideoPlayer.this);
                    // Registers the path the downloader reports, which is built from downloadFile.
                    AppHelper.registerDownloadedFile(RrVideoPlayer.this, filePath);
                }
                // Hidden even if the file check above failed, since the download finished.
                downloadButton.setVisibility(View.GONE);
            }


            @Override
            public void onStart(int downloadId, long totalBytes) {
            }
        });
        downloader.add(requestBuilder.build());
    }


    /**
     * Canonical paths resolve "..", "." and symlinks before the prefix test. The separator is
     * added to the base so a sibling such as /x/dl2/a.mp4 does not pass as inside /x/dl. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and destroys whichever ad objects were created, since this activity
        // holds the only references.
        releasePlayer();
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
    }

    public void onPause() {
        super.onPause();
        // Paused rather than released, so returning to the screen resumes the same video.
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        resumePlayer();

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // READY hides the loading spinner, BUFFERING shows it, and ENDED moves to the next page or
        // finishes at the last one. IDLE is ignored.
        switch (playbackState) {
            case Player.STATE_READY: {

                progressView.setVisibility(View.GONE);
                break;
            }
            case Player.STATE_BUFFERING: {
                progressView.setVisibility(View.VISIBLE);
                break;
            }
            case Player.STATE_ENDED: {
                // Ending a video always clears the static flag.
                videoEnded = false;
                scrollToPosition(currentPosition + 1);
                break;
            }
        }
    }

    // ExoPlayer 2.12's offload callback; the ExoPlayer in use no longer calls it.
    public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The page stays in place after an error; only a toast is shown, and the user has to swipe
        // on.
        Toast.makeText(this, "Video can not be played", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
    }

    @Override
    public void onIsLoadingChanged(boolean value) {
        Player.EventListener.super.onIsLoadingChanged(value);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean value) {
        Player.EventListener.super.onShuffleModeEnabledChanged(value);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackStateChanged(int state) {
    }

    @Override
    public void onLoadingChanged(boolean value) {
        Player.EventListener.super.onLoadingChanged(value);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    /**
     * Binds only the title for each page; the video surface in each page is driven by
     * preparePlayer, which finds the page's PlayerView by position.
     */
    class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
        List<VideoItem> items;

        public VideoListAdapter(Context context, List<VideoItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The start index is read before appending, so the notification covers exactly the new
         * rows. With 10 items and 5 more, rows 10 to 14 are announced.
         */
        public void insertData(List<VideoItem> items) {
            int count = getItemCount();
            int p = items.size();
            // The parameter shadows the field, so this.items is the shared list and items is the
            // new page.
            this.items.addAll(items);
            notifyItemRangeInserted(count, p);
        }


        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            holder.title.setText(items.get(position).getTitle());
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false));
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            TextView title;

            public VideoViewHolder(View itemView) {
                super(itemView);
                ImageView thumbView =  itemView.findViewById(R.id.img_thumb);
                 // Writes the activity's playerView field on each holder creation, so that field
                 // refers to the latest created page; preparePlayer uses its own local lookup
                 // instead.
                 playerView =  itemView.findViewById(R.id.exoplayerView);
                ImageView playView = itemView.findViewById(R.id.img_play);
                RelativeLayout rootLayout = itemView.findViewById(R.id.root_view);
                title = itemView.findViewById(R.id.song_title);
            }
        }
    }

}
