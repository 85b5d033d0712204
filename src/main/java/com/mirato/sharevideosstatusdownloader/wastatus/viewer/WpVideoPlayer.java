/*
 * Full-screen pager that plays a list of status videos, one per page, and lets the user save or
 * share the video on screen. onCreate reads the list and start index from the Intent and wires the
 * views. From then on a snapping vertical RecyclerView drives playback: each time the scroll
 * offset enters a new page, onScrolled releases the old SimpleExoPlayer, and playVideoAt builds a
 * new cached one and binds it to that page's PlayerView. The player and currentIndex fields are
 * the shared state read by the buttons, the lifecycle callbacks and the auto-advance at the end of
 * each video. When a network is available, a native banner ad is requested from one network, and a
 * second network is tried if the first fails.
 */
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
import androidx.recyclerview.widget.PagerSnapHelper;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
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
 * Implements Player.EventListener itself so every player built in playVideoAt reports to this
 * activity; only onPlayerStateChanged and onPlayerError act on the events.
 */
public class WpVideoPlayer extends AppCompatActivity implements Player.EventListener {

    /**
     * Rebuilt on every playVideoAt call around the application-wide video cache.
     */
    CacheDataSourceFactory dataSourceFactory;
    /**
     * The player bound to the current page, replaced on every page change. The buttons and
     * lifecycle callbacks pause, resume or release this object, and it is null until the first
     * page plays.
     */
    SimpleExoPlayer player;
    /**
     * Folder for saved statuses; an item counts as saved when a file with the same file name
     * exists here.
     */
    File statusDir;
    /**
     * Index of the page to open on, read from the Intent's position extra.
     */
    int startPosition = 0;
    /**
     * Replaced in onCreate by the Intent's list before the adapter is built, so the adapter holds
     * this same list object.
     */
    public ArrayList<StatusItem> videoList = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Page currently playing. -1 means none yet, so the first position computed in onScrolled
     * always differs and starts playback.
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
     * Static, so it is shared across instances; this class only ever sets it to false.
     */
    public static boolean videoEnded;
    private RelativeLayout progressLayout;
    private ImageView downloadButton;
    private ImageView shareButton;
    private ImageView shareWpButton;

    /**
     * Points at the play/pause icon of the page most recently bound in playVideoAt.
     */
    private ImageView playPauseIcon;
    private ImageView thumbImage;
    private LinearLayout nativeAdView;


    /**
     * Releases and clears the player; called from onDestroy.
     */
    private void releasePlayer() {
        if (player != null) {
            // Release the player here
            player.release();
            player = null;
        }
    }

    /**
     * Does nothing before the first page has started, for example when onStart and onResume run
     * before the first onScrolled.
     */
    private void resumePlayer() {
        if (player != null) {
            // Resume the playback here
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }


    // Function to set up the RecyclerView and handle scrolling
    private void setupRecyclerView() {
        // A vertical list combined with a PagerSnapHelper, so a fling settles on a single item.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView); // Snap items into place while scrolling
        adapter = new VideoAdapter(videoList);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Only positions the list. RecyclerView also calls onScrolled with dx and dy of 0 after a
        // layout changes the visible range, and that call is what starts the video at
        // startPosition.
        recyclerView.scrollToPosition(startPosition);

        // Add scroll listener to handle scroll events
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Integer division counts the full RecyclerView heights scrolled past. With a
                // height of 2000, an offset of 4100 gives page 2, while an offset of 3900 in
                // mid-swipe still gives 1. The page therefore switches as soon as the offset
                // crosses a multiple of the height, before the snap finishes.
                int position = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                if (position != currentIndex) {
                    currentIndex = position;
                    // Order matters: the old player loses its listener and is released before
                    // playVideoAt builds the next one, so two players never run at once and the
                    // old player's events do not reach onPlayerStateChanged.
                    stopCurrentPlayer();
                    updateDownloadButton();
                    // The round thumbnail shows the current status, loaded from the same path as
                    // the video.
                    Glide.with(WpVideoPlayer.this)
                            .load(videoList.get(currentIndex).getPath())
                            .into(thumbImage);
                    playVideoAt(currentIndex);


                    // Reads the state of the player that playVideoAt has just created.
                    // The icon shows only while it is paused.
                    if (player != null && !player.getPlayWhenReady()) {
                        playPauseIcon.setVisibility(View.VISIBLE);
                    } else {
                        playPauseIcon.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    /**
     * Fills the banner layout from a loaded ad and registers it for clicks; unregisterView first
     * detaches any view the ad was bound to before.
     */
    private void populateFacebookAd(NativeBannerAd ad) {
        // Unregister the ad's previous view
        ad.unregisterView();

        // Add the Ad view into the ad container.
        adContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, adContainer, false);
        adContainer.addView(nativeAdView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, adContainer);
        // The choices container is emptied before the options view is added, so populating again
        // does not stack a second options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button respond to clicks; the icon view is passed
        // separately as the ad's icon.
        ad.registerViewForInteraction(nativeAdView, nativeAdIcon, clickableViews);
    }


    /**
     * Wires the toolbar buttons. The save and share handlers all look up the item at currentIndex,
     * so they depend on a page having been played, and they find the saved copy by file name in
     * statusDir.
     */
    private void setupClickListeners() {
        downloadButton.setOnClickListener(v -> {
            String em = "onClick-------------: " + videoList.get(currentIndex).getPath();
            File wtsDownloadFile = new File(statusDir, videoList.get(currentIndex).getFileName());
            // Already saved: only a toast is shown and nothing is written.
            if (wtsDownloadFile.exists()) {
                Toast.makeText(WpVideoPlayer.this, R.string.already_download_video, Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The static flags are set before the save, so they are already true while
                    // saveFile runs.
                    AppHelper.downloadClicked = true;
                    MyApplication.statusSaveRequested = true;
                    // A StatusDownloader is built with this activity just before the static
                    // saveFile call; the instance itself is not kept.
                    new StatusDownloader(WpVideoPlayer.this);
                    StatusDownloader.saveFile(new File(videoList.get(currentIndex).getPath()));
                    AppHelper.onVideoDownloaded(WpVideoPlayer.this);
                    Toast.makeText(getApplicationContext(), R.string.video_download, Toast.LENGTH_SHORT).show();
                    // Hidden after a save because the file now exists, the same state
                    // updateDownloadButton would produce.
                    downloadButton.setVisibility(View.GONE);


                } catch (Exception exception) {
                    // On failure the stack trace is printed, nothing is shown to the user and the
                    // download button stays visible.
                    exception.printStackTrace();
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("onClick: Error: ");
                    stringBuffer.append(exception.getMessage());
                    stringBuffer.toString();
                }
            }
        });

        // Shares the saved copy, saving it first when it is missing.
        shareButton.setOnClickListener(v -> {
            Context context = WpVideoPlayer.this;
            File wtsDownloadFile = new File(statusDir, videoList.get(currentIndex).getFileName());
            if (wtsDownloadFile.exists()) {
                AppHelper.shareFile(wtsDownloadFile, context);
            } else {
                MyApplication.statusSaveRequested = true;
                StatusDownloader.saveFile(new File(videoList.get(currentIndex).getPath()));
                Toast.makeText(getApplicationContext(), "Video Saved to Gallery :)", Toast.LENGTH_SHORT).show();
                downloadButton.setVisibility(View.GONE);
                // Existence is checked again right after saveFile returns; if the file is not
                // there yet, the save toast still shows but nothing is shared.
                if (new File(statusDir, videoList.get(currentIndex).getFileName()).exists()) {
                    AppHelper.shareFile(wtsDownloadFile, context);
                }
            }
        });

        shareWpButton.setOnClickListener(v -> {
            // The package check comes first; when the package is absent, only a toast is shown and
            // nothing is saved.
            if (AppHelper.isAppInstalled(WpVideoPlayer.this, "com.whatsapp")) {
                Context context = WpVideoPlayer.this;

                File wtsDownloadFile = new File(statusDir, videoList.get(currentIndex).getFileName());
                if (wtsDownloadFile.exists()) {
                    {
                        AppHelper.shareFileToWhatsApp(wtsDownloadFile, context);
                    }
                } else {
                    // Same save-then-share flow as the share button, but the file goes through
                    // AppHelper.shareFileToWhatsApp.
                    MyApplication.statusSaveRequested = true;
                    StatusDownloader.saveFile(new File(videoList.get(currentIndex).getPath()));
                    Toast.makeText(getApplicationContext(), "Video Saved to Gallery :)", Toast.LENGTH_SHORT).show();
                    downloadButton.setVisibility(View.GONE);
                    if (new File(statusDir, videoList.get(currentIndex).getFileName()).exists()) {
                        AppHelper.shareFileToWhatsApp(wtsDownloadFile, context);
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
        // Hidden when a file with the current item's name already exists in statusDir, for example
        // after saving page 3 and swiping back to it.
        if (new File(statusDir, videoList.get(currentIndex).getFileName()).exists()) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before setupRecyclerView and setupClickListeners, which use these fields without
     * null checks.
     */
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
     * Fallback ad path, reached from loadFacebookAd's onError. The SDK initialization is started
     * and the load request is sent without waiting for its completion callback.
     */
    private void loadGoogleAd() {
        //initialize google mobile ads sdk
        MobileAds.initialize(WpVideoPlayer.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdLoader.Builder builder = new AdLoader.Builder(this, AppHelper.googleNativeBannerId);

        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    //when ad is loaded
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // A newly loaded ad replaces the held one, and the previous ad is
                        // destroyed first so only one stays alive; onDestroy frees the last one.
                        if (WpVideoPlayer.this.unifiedNativeAd != null)
                            WpVideoPlayer.this.unifiedNativeAd.destroy();
                        WpVideoPlayer.this.unifiedNativeAd = unifiedNativeAd;
                        placeholderLayout.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.VISIBLE);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().
                                inflate(R.layout.native_banner_google, null);
                        populateGoogleAdView(unifiedNativeAd, adView);
                        // Old views are removed so the frame shows only the latest ad.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the placeholder comes back and the ad frame is hidden.
                placeholderLayout.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Primary ad path, called from onCreate only when a network is available.
     */
    private void loadFacebookAd() {
        nativeBannerAd = new NativeBannerAd(this, AppHelper.fbNativeBannerId);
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
                // The container is already visible at this point, but it is populated only when
                // the callback concerns the ad held in nativeBannerAd.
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

    /**
     * Keeps the player and its position, so resumePlayer continues from the same point.
     */
    private void pausePlayer() {
        if (player != null) {
            // Pause the playback here
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }


    /**
     * Builds a fresh player for the page at position and binds it to that page's PlayerView. Media
     * is read through a CacheDataSourceFactory over the shared MyApplication.videoCache, and
     * FLAG_IGNORE_CACHE_ON_ERROR makes reads fall back to the upstream source when the cache
     * fails.
     */
    private void playVideoAt(int position) {
        String path = videoList.get(position).getPath();

        SimpleCache cache = MyApplication.videoCache;

        // The upstream factory resolves file, content and HTTP URIs; the user agent is sent only
        // with HTTP requests.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(WpVideoPlayer.this, Util.getUserAgent(this, "Hello India"));
        dataSourceFactory = new CacheDataSourceFactory(cache, defaultDataSourceFactory, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        final SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(this).build();
        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(path));
        exoPlayer.prepare(mediaSource);
        // Registers this activity for player events, so onPlayerStateChanged below receives buffering, ready and
        // ended states.
        exoPlayer.addListener(this);

        // Rebinds every item before the page's view is looked up.
        adapter.notifyDataSetChanged();

        View itemView = layoutManager.findViewByPosition(position);
        if (itemView == null) { // not laid out yet, as in a fast scroll
            // The new player is released and the player field keeps its earlier value. Because
            // currentIndex already equals this position, this page is not tried again until the
            // page changes.
            exoPlayer.release();
            return;
        }
        PlayerView playerView = itemView.findViewById(R.id.exoplayerView);
        FrameLayout frameLayout = itemView.findViewById(R.id.playframe);
        playPauseIcon = itemView.findViewById(R.id.playpause);

        playerView.setPlayer(exoPlayer);
        exoPlayer.setPlayWhenReady(true);
        // Assigned only once the view is found, so the tap handler, the lifecycle callbacks and
        // stopCurrentPlayer all act on this player.
        player = exoPlayer;
        // Built-in controls are off, so the frame tap below is the only play/pause control.
        playerView.setUseController(false);

        // Toggles on isPlaying, which is false while buffering, so a tap during buffering resumes
        // and hides the icon rather than pausing.
        frameLayout.setOnClickListener(v -> {
            if (player.isPlaying()) {
                playPauseIcon.setVisibility(View.VISIBLE);
                pausePlayer();
            } else {
                playPauseIcon.setVisibility(View.GONE);
                resumePlayer();
            }
        });
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                progressLayout.setVisibility(View.VISIBLE);
                break;

            case Player.STATE_READY:
                progressLayout.setVisibility(View.GONE);
                break;

            case Player.STATE_ENDED:
                videoEnded = false;
                // Asks for the next page, and scrollToPosition decides after 150 ms whether to
                // scroll or close. The resulting scroll is what starts the next video through
                // onScrolled.
                scrollToPosition(currentIndex + 1);
                break;
        }
    }

    /**
     * Registers each asset view on the UnifiedNativeAdView before filling it, and hands over the
     * ad with setNativeAd last.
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

        // A missing body keeps its space (INVISIBLE), a missing icon collapses (GONE), and a
        // missing call to action keeps its space.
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
        // Called after every asset view is set, so the ad is attached with its views in place.
        adView.setNativeAd(unifiedNativeAd);
    }

    // Scrolls to the given position, or finishes when the last item is showing
    public void scrollToPosition(int position) {
        // The check runs 150 ms later and compares the item count with currentIndex, not with
        // position. With 5 items, ending page 4 finishes the activity, while ending page 2 scrolls
        // smoothly to page 3.
        new Handler().postDelayed(() -> {
            if ((adapter.getItemCount() - 1) != currentIndex) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                finish();
            }
        }, 150);
    }

    // Function to stop the current player
    public void stopCurrentPlayer() {
        // The listener is removed before release so the old player's last events do not reach this
        // activity. The field is not cleared; playVideoAt assigns the next player.
        if (player != null) {
            player.removeListener(WpVideoPlayer.this);
            player.release();
        }
    }

    /**
     * Binds only the title; playback is attached from outside by playVideoAt, which looks up the
     * item view through the layout manager.
     */
    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

        /**
         * The same list object as videoList, so getItemCount follows it.
         */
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


            /**
             * Each new holder overwrites the activity's playerView field, so the field ends up
             * holding the PlayerView of the most recently created holder.
             */
            public VideoViewHolder(View itemView) {
                super(itemView);
                ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
                ImageView imgView = itemView.findViewById(R.id.img_play);
                playerView = itemView.findViewById(R.id.exoplayerView);
                RelativeLayout mainLayout = itemView.findViewById(R.id.root_view);

                titleView = itemView.findViewById(R.id.song_title);
            }



        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The caller receives RESULT_CANCELED with an empty intent, whatever was saved meanwhile.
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
        // Expects a Serializable "list" of StatusItem and an int "position". A missing list or
        // missing extras, or a position outside the list, throws before the UI is built.
        videoList = (ArrayList) getIntent().getSerializableExtra("list");
        startPosition = intent.getExtras().getInt("position");
        String em = "onCreate-----: " + startPosition;
        findViews();

        // Sets the button for the starting item here because updateDownloadButton reads
        // currentIndex, which is still -1.
        File wtsDownloadFile = new File(statusDir, videoList.get(startPosition).getFileName());
        if (wtsDownloadFile.exists()) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }

        // Must come after findViews and after videoList is read, since the adapter takes the list
        // when it is built.
        setupRecyclerView();
        setupClickListeners();
        // Without a connection no ad is requested and only the placeholder shows.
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
        // Frees whichever native ads were created.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both onStart and onResume call resumePlayer, so coming back from the background resumes
        // playback even if the user had paused it with a tap.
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
     * The remaining player callbacks either pass the event on to Player.EventListener's defaults or do nothing.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }


    @Override
    public void onPlaybackStateChanged(int state) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    // ExoPlayer 2.12's offload callback; the ExoPlayer in use no longer calls it.
    public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {

    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onIsLoadingChanged(isLoading);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {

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
        // Only a toast is shown; the player is not released and the page does not advance.
        String em = "error::::::::::::" + error;
        Toast.makeText(this, "Video can not be played", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }


}
