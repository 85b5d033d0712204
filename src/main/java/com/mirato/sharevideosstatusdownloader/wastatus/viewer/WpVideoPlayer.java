package com.mirato.sharevideosstatusdownloader.wastatus.viewer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k;

import c.b.b.b.d1;
import c.b.b.b.e2.d0;
import c.b.b.b.e2.l0;
import c.b.b.b.f1;
import c.b.b.b.g1;
import c.b.b.b.h2.j0;
import c.b.b.b.m0;
import c.b.b.b.q1;
import c.b.b.b.s1;
import c.b.b.b.u0;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.l0.f_2;
import com.google.android.exoplayer2.upstream.l0.t;
import com.google.android.exoplayer2.upstream.v;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.activities.MyApplication;
import com.mirato.sharevideosstatusdownloader.wastatus.StatusDownloader;
import com.mirato.sharevideosstatusdownloader.wastatus.model.StatusItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen vertical list of status videos that plays one item at a time, auto-advances when a
 * video ends, and offers save and share actions for the current item.
 */
public class WpVideoPlayer extends AppCompatActivity implements g1.a_2 {

    f_2 dataSourceFactory;
    q1 player;
    File statusDir;
    int startPosition = 0;
    public ArrayList<StatusItem> videoList = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Starts at -1 so the first scroll callback always counts as a change of item and starts
     * playback.
     */
    private int currentIndex = -1;
    public VideoAdapter adapter;
    private ImageView backButton;
    private PlayerView playerView;

    // Ads
    private NativeAdLayout adContainer;
    private FrameLayout frameAdLayout;
    private NativeBannerAd nativeBannerAd;
    private FrameLayout placeholderLayout;
    private UnifiedNativeAd unifiedNativeAd;


    /**
     * Static, so the value is shared by every instance of this screen.
     */
    public static boolean videoEnded;
    private RelativeLayout progressLayout;
    private ImageView downloadButton;
    private ImageView shareButton;
    private ImageView shareWpButton;

    private ImageView playPauseIcon;
    private ImageView thumbImage;
    private LinearLayout nativeAdView;


    private void releasePlayer() {
        if (player != null) {
            // Release the player here
            player.Q0();
            player = null;
        }
    }

    private void resumePlayer() {
        if (player != null) {
            // Resume the playback here
            player.N(true);
            player.y();
        }
    }


    // Function to set up the RecyclerView and handle scrolling
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(false);
        // Snapping keeps exactly one item aligned to the screen, which the offset-to-index maths
        // in onScrolled relies on.
        k snapHelper = new k();
        snapHelper.b(recyclerView); // Snap items into place while scrolling
        adapter = new VideoAdapter(videoList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Jumps straight to the item the caller picked, without animating through the ones before
        // it.
        recyclerView.g1(startPosition);

        // Add scroll listener to handle scroll events
        recyclerView.k(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Treats each item as exactly one list-height tall; e.g. offset 2400 with a height
                // of 1200 gives index 2. Items shorter or taller than the list would map to the
                // wrong video.
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                // Scrolling fires many times per item, so the player is rebuilt only when the
                // index actually changes.
                if (position != currentIndex) {
                    currentIndex = position;
                    // The old player must be stopped before playVideoAt makes a new one, or both
                    // would play at once.
                    stopCurrentPlayer();
                    updateDownloadButton();
                    // Shows the new item's own frame as a thumbnail while its player buffers.
                    Glide.with(WpVideoPlayer.this)
                            .load(videoList.get(currentIndex).getPath())
                            .into(thumbImage);
                    playVideoAt(currentIndex);


                    // Reads the state of the player that playVideoAt has just created.
                    if (player != null && player.R()) {
                        playPauseIcon.setVisibility(View.VISIBLE);
                    } else {
                        playPauseIcon.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    /**
     * Fills the Facebook banner layout with the ad's text and registers the title and button as
     * its only click targets.
     */
    private void populateFacebookAd(NativeBannerAd ad) {
        // Unregister the ad's previous view
        ad.unregisterView();

        // Add the Ad view into the ad container.
        adContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, adContainer, false);
        // Added to the container by hand because it was inflated with attachToRoot set to false.
        adContainer.addView(nativeAdView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, adContainer);
        // Removes an earlier options view so only one AdChoices icon is shown.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        ad.registerViewForInteraction(nativeAdView, nativeAdIcon, clickableViews);
    }


    /**
     * All three actions act on videoList at currentIndex, so they depend on onScrolled having set
     * a valid index first.
     */
    private void setupClickListeners() {
        downloadButton.setOnClickListener(v -> {
            String em = "onClick-------------: " + videoList.get(currentIndex).getPath();
            File wtsDownloadFile = new File(statusDir, videoList.get(currentIndex).getFileName());
            // A file of the same name in the download folder counts as already saved.
            if (wtsDownloadFile.exists()) {
                Toast.makeText(WpVideoPlayer.this, R.string.already_download_video, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // These flags are set before the save so other parts of the app can see a
                    // user-started save is in progress.
                    AppHelper.downloadClicked = true;
                    MyApplication.statusSaveRequested = true;
                    new StatusDownloader(WpVideoPlayer.this);
                    StatusDownloader.saveStatus(new File(videoList.get(currentIndex).getPath()));
                    AppHelper.onVideoDownloaded(WpVideoPlayer.this);
                    Toast.makeText(getApplicationContext(), R.string.video_download, Toast.LENGTH_SHORT).show();
                    // Hidden at once so the same item cannot be saved twice.
                    downloadButton.setVisibility(View.GONE);


                } catch (Exception exception) {
                    exception.printStackTrace();
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("onClick: Error: ");
                    stringBuffer.append(exception.getMessage());
                    stringBuffer.toString();
                }
            }
        });

        shareButton.setOnClickListener(v -> {
            Context context = WpVideoPlayer.this;
            File wtsDownloadFile = new File(statusDir, videoList.get(currentIndex).getFileName());
            // Shares the saved copy when there is one, not the original status file.
            if (wtsDownloadFile.exists()) {
                AppHelper.shareFile(wtsDownloadFile, context);
            } else {
                MyApplication.statusSaveRequested = true;
                StatusDownloader.saveStatus(new File(videoList.get(currentIndex).getPath()));
                Toast.makeText(getApplicationContext(), "Video Saved to Gallery :)", Toast.LENGTH_SHORT).show();
                downloadButton.setVisibility(View.GONE);
                // Checks again after saving because the share needs the copy to exist; if it is
                // still missing, the save message shows but nothing is shared.
                if (new File(statusDir, videoList.get(currentIndex).getFileName()).exists()) {
                    AppHelper.shareFile(wtsDownloadFile, context);
                }
            }
        });

        shareWpButton.setOnClickListener(v -> {
            // Sharing is only offered when the WhatsApp package is installed; otherwise the user
            // gets a message.
            if (AppHelper.isAppInstalled(WpVideoPlayer.this, "com.whatsapp")) {
                Context context = WpVideoPlayer.this;

                File wtsDownloadFile = new File(statusDir, videoList.get(currentIndex).getFileName());
                if (wtsDownloadFile.exists()) {
                    {
                        AppHelper.shareToWhatsApp(wtsDownloadFile, context);
                    }
                } else {
                    MyApplication.statusSaveRequested = true;
                    StatusDownloader.saveStatus(new File(videoList.get(currentIndex).getPath()));
                    Toast.makeText(getApplicationContext(), "Video Saved to Gallery :)", Toast.LENGTH_SHORT).show();
                    downloadButton.setVisibility(View.GONE);
                    if (new File(statusDir, videoList.get(currentIndex).getFileName()).exists()) {
                        AppHelper.shareToWhatsApp(wtsDownloadFile, context);
                    }
                }
            } else {
                Toast.makeText(WpVideoPlayer.this, "App is not currently installed on your phone.", Toast.LENGTH_SHORT).show();
            }
        });
        backButton.setOnClickListener(v -> onBackPressed());
    }

    // Function to update the visibility of the download button
    private void updateDownloadButton() {
        // Same existence test as the click handlers, so the button stays hidden for items already
        // in the download folder.
        if (new File(statusDir, videoList.get(currentIndex).getFileName()).exists()) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {
        placeholderLayout = findViewById(R.id.lytTemp);
        adContainer = findViewById(R.id.native_ad_container);
        frameAdLayout = findViewById(R.id.frame_ad_layout);

        recyclerView = findViewById(R.id.recycler);
        progressLayout = findViewById(R.id.progress);
        downloadButton = findViewById(R.id.download_video);
        shareButton = findViewById(R.id.share_video);
        backButton = findViewById(R.id.tool);
        thumbImage = findViewById(R.id.round_img);
        shareWpButton = findViewById(R.id.share_wp);
    }

    /**
     * Fallback ad source, called only when the Facebook banner fails to load.
     */
    private void loadGoogleAd() {
        //initialize google mobile ads sdk
        MobileAds.initialize(WpVideoPlayer.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdLoader.Builder builder = new AdLoader.Builder(this, AppHelper.admobNativeAdId);

        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    //when ad is loaded
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Destroys the previously shown ad before keeping the new one, so only one
                        // native ad is held at a time.
                        if (WpVideoPlayer.this.unifiedNativeAd != null)
                            WpVideoPlayer.this.unifiedNativeAd.destroy();
                        WpVideoPlayer.this.unifiedNativeAd = unifiedNativeAd;
                        // The placeholder and the ad frame take turns: exactly one of them is
                        // visible at a time.
                        placeholderLayout.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.VISIBLE);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().
                                inflate(R.layout.native_banner_google, null);
                        populateGoogleAdView(unifiedNativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                placeholderLayout.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Tries Facebook first; onError hands over to Google, so at most one network's ad is requested
     * per failure.
     */
    private void loadFacebookAd() {
        nativeBannerAd = new NativeBannerAd(this, AppHelper.fbNativeBannerAdId);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load, fall back to Google ad
                loadGoogleAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                adContainer.setVisibility(View.VISIBLE);
                placeholderLayout.setVisibility(View.GONE);
                // Ignores callbacks from any ad object other than the one this screen most
                // recently requested.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                populateFacebookAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }

        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    private void pausePlayer() {
        if (player != null) {
            // Pause the playback here
            player.N(false);
            player.y();
        }
    }


    /**
     * Builds a fresh player for the item at this position and attaches it to that item's view; the
     * caller must have stopped the previous player first.
     */
    private void playVideoAt(int position) {
        String path = videoList.get(position).getPath();

        // Reads through the app-wide video cache shared by every player instance.
        t cacheDataSourceFactory = (t) MyApplication.videoCache;

        v defaultDataSourceFactory = new v(WpVideoPlayer.this, j0.b0(this, "Hello India"));
        dataSourceFactory = new f_2(cacheDataSourceFactory, defaultDataSourceFactory, 2);
        final q1 exoPlayer = new q1.b_2(this).u();
        d0.b_2 defaultMediaSourceFactory = new d0.b_2(dataSourceFactory);
        d0 mediaSource = defaultMediaSourceFactory.a(Uri.parse(path));
        exoPlayer.O0(mediaSource);
        // Registers this activity for player events, so z below receives buffering, ready and
        // ended states.
        exoPlayer.I(this);

        // Rebinds every row so the visible item view is current before its player view is looked
        // up.
        adapter.notifyDataSetChanged();

        View itemView = layoutManager.C(position);
        // The player view is looked up inside the row for this position, so playback follows
        // whichever item is on screen.
        PlayerView playerView = itemView.findViewById(R.id.exoplayerView);
        FrameLayout frameLayout = itemView.findViewById(R.id.playframe);
        playPauseIcon = itemView.findViewById(R.id.playpause);

        playerView.setPlayer(exoPlayer);
        exoPlayer.N(true);
        player = exoPlayer;
        // Built-in controls are off; tapping the frame toggles play and pause, and the icon is
        // shown only while paused.
        playerView.setUseController(false);

        frameLayout.setOnClickListener(v -> {
            if (player.R()) {
                playPauseIcon.setVisibility(View.VISIBLE);
                pausePlayer();
            } else {
                playPauseIcon.setVisibility(View.GONE);
                resumePlayer();
            }
        });
    }

    @Override
    public void z(boolean playWhenReady, int playbackState) {
        // Player state codes: the existing labels name what each number means for this player.
        switch (playbackState) {
            case 2: // buffering
                progressLayout.setVisibility(View.VISIBLE);
                break;

            case 3: // ready
                progressLayout.setVisibility(View.GONE);
                break;

            case 4: // ended
                // When a video ends, the list moves on to the next item, which the scroll listener
                // then plays.
                videoEnded = false;
                scrollToPosition(currentIndex + 1);
                break;
        }
    }

    /**
     * Each asset view is registered on the ad view before it is filled, and setNativeAd comes last
     * so the ad sees every bound asset.
     */
    private void populateGoogleAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        //set icon of unified native ad
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        //set headline view of unified ad
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        //set body view
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        //set call to action view
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // A missing body keeps its space (INVISIBLE) so the layout does not shift; a missing icon
        // is removed entirely (GONE).
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }


        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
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

    // Scrolls to the given position, or finishes when the last item is showing
    public void scrollToPosition(int position) {
        // The 150 ms delay lets the finished player's callback return before the list scrolls.
        new Handler().postDelayed(() -> {
            // Compares against currentIndex, not the requested position, so ending the last video
            // closes the screen.
            if ((adapter.getItemCount() - 1) != currentIndex) {
                // Scrolls smoothly, so onScrolled sees the index change and starts the next video.
                recyclerView.o1(position);
            } else {
                finish();
            }
        }, 150);
    }

    // Function to stop the current player
    public void stopCurrentPlayer() {
        // Unregisters this listener before the stop, so the old player sends no more state changes
        // into this screen.
        if (player != null) {
            player.K(WpVideoPlayer.this);
            player.Q0();
        }
    }

    /**
     * Binds only the title; playback is attached separately by playVideoAt on the row that is on
     * screen.
     */
    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        ArrayList<StatusItem> items;


        public VideoAdapter(ArrayList<StatusItem> items) {
            this.items = items;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final VideoViewHolder holder, final int sliderPosition) {
            holder.titleView.setText(items.get(sliderPosition).getFileName());
        }


        public class VideoViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;


            public VideoViewHolder(View itemView) {
                super(itemView);
                ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
                ImageView imgView = itemView.findViewById(R.id.img_play);
                // Each new row overwrites the activity's playerView field, so it points at the
                // last row created.
                playerView = itemView.findViewById(R.id.exoplayerView);
                RelativeLayout mainLayout = itemView.findViewById(R.id.root_view);

                titleView = itemView.findViewById(R.id.song_title);
            }



        }
    }

    /**
     * Returns RESULT_CANCELED to the caller whichever way the user leaves.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_video_player);
        statusDir = new File(AppHelper.downloadPath);
        Intent intent = getIntent();
        videoList = (ArrayList) getIntent().getSerializableExtra("list");
        // The start position must be a valid index into the list, because it is used straight away
        // to read an item.
        startPosition = intent.getExtras().getInt("position");
        String em = "onCreate-----: " + startPosition;
        findViews();

        // Sets the download button for the first item here, because the scroll listener only
        // updates it after an index change.
        File wtsDownloadFile = new File(statusDir, videoList.get(startPosition).getFileName());
        if (wtsDownloadFile.exists()) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }

        setupRecyclerView();
        setupClickListeners();
        // Without a network no ad is requested and the placeholder is shown.
        if (AppHelper.isNetworkAvailable(this)) {
            loadFacebookAd();
        } else {
            placeholderLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the player when the activity is destroyed
        releasePlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        resumePlayer();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resume the playback when the activity is in the foreground
        resumePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause the playback when the activity goes to the background
        pausePlayer();
    }

    /**
     * The remaining player callbacks either pass the event on to the f1 helper or do nothing.
     */
    @Override
    public void q(s1 timeline, int reason) {
        f1.p(this, timeline, reason);
    }

    @Override
    public void M(l0 trackGroups, c.b.b.b.g2.k trackSelections) {

    }

    @Override
    public void V(boolean isLoading) {
        f1.c(this, isLoading);
    }

    @Override
    public void D(u0 mediaItem, int reason) {
        f1.e(this, mediaItem, reason);
    }


    @Override
    public void g(int reason) {

    }

    @Override
    public void s(int state) {
        f1.h(this, state);
    }

    @Override
    public void f(boolean loading) {

    }

    @Override
    public void Q(boolean enabled) {
        f1.a(this, enabled);
    }

    @Override
    public void n(boolean isLooping) {
        f1.b(this, isLooping);
    }

    @Override
    public void K(boolean playWhenReady, int reason) {
        f1.f(this, playWhenReady, reason);
    }

    @Override
    public void Z(int playbackState) {

    }

    @Override
    public void e(int repeatMode) {
        f1.i(this, repeatMode);
    }

    @Override
    public void w(boolean shuffleModeEnabled) {

    }

    @Override
    public void k(m0 error) {
        String em = "error::::::::::::" + error;
    }

    @Override
    public void o() {

    }

    @Override
    public void d(d1 playbackParameters) {

    }

    @Override
    public void B(s1 timeline, Object manifest, int reason) {

    }


}
