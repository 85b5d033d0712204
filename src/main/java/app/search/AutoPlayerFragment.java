/*
 * Shows a vertical, one-item-per-screen feed of videos from a remote API, plays whichever item is
 * snapped into view, and downloads or shares it. Startup is a chain of callbacks: a connectivity
 * check, fetchConfig for a key, loadDataFromServer for the first page, then setupAdapter, whose
 * scroll listener drives the rest. Each time the scrolled-to item changes, that listener may
 * request the next page, releases the old player and has playVideoAt build a new one, preferring a
 * downloaded local file over the stream URL. One static player is shared by pause, resume and
 * release. Share buttons download first if needed and share in the download's success callback.
 */
package app.search;

import android.app.Dialog;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.coolerfall.download.Logger;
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
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import app.model.ConfigResponse;
import app.model.SongPage;
import app.model.VideoItem;
import app.network.api.ApiClient;
import app.utils.Prefs;
import app.video.adapter.PagerVideoAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.activities.MyApplication;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;
import com.mirato.sharevideosstatusdownloader.activities.SplashActivity;

import okhttp3.OkHttpClient;

import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AutoPlayerFragment extends Fragment implements Player.EventListener {

    /**
     * Built in setupAdapter once the first page arrives. loadNextPage uses it and is only reached
     * from the scroll listener that setupAdapter installs, so it is set by then.
     */
    public PagerVideoAdapter adapter;
    /**
     * Rebuilt on every playVideoAt call around the application-wide video cache.
     */
    com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory cacheFactory;
    /**
     * Set in onViewCreated from AppHelper.downloadPath. Every local-file check resolves
     * "<title>.mp4" against it.
     */
    File videoDirectory;
    /**
     * Target of the most recent download. The success callback reads this field, not a local copy,
     * so a second download started before the first one finishes replaces it.
     */
    File downloadedFile;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    public Dialog downloadDialog;
    private ImageView playPauseIcon;
    ImageView swipeIndicator;
    private FrameLayout adLayout;
    private LinearLayout videoLayout, checkInternetLayout;
    private TextView countText;
    private Button reloadButton;
    ImageView shareWhatsAppButton,thumbnailImage;

    RelativeLayout progressLayout,loadingLayout;
    /**
     * Set by the share actions and cleared by the plain download button. The success callback
     * shares only while it is true.
     */
    boolean shareAfterDownload=false;
    private int pendingShareTarget = -1; // -1: none, 0: general share, 1: WhatsApp

    /**
     * Static gate on page requests. The scroll listener sets it once the last item is visible, and
     * the failure path of loadNextPage clears it.
     */
    public static boolean isLoadingMore = false;
    /**
     * The same list instance is handed to the adapter. loadDataFromServer appends the first page
     * here, and the scroll listener indexes it by position.
     */
    private List<VideoItem> videoItems = new ArrayList<>();
    /**
     * Page number sent with the next request. It starts at 1 and goes up by one after each
     * non-empty page.
     */
    private int currentPage = 1;
    /**
     * Page count reported by the server. More pages are requested only while totalPages >=
     * currentPage.
     */
    private int totalPages;
    /**
     * Static, so the static pausePlayer and resumePlayer act on whichever player is attached to
     * the visible item.
     */
    static SimpleExoPlayer player;
    ImageView downloadButton, shareButton;
    public static boolean playbackEnded=false;
    TextView percentText;
    /**
     * Starts at -1, so the first position computed by the scroll listener (0) counts as a change
     * and starts playback.
     */
    private int currentPosition = -1;
    /**
     * Counts empty first-page answers for the retry limit in loadDataFromServer.
     */
    private int emptyPageRetries;

    private static FrameLayout playerFrame;
    /**
     * Only inflates the layout. All view lookups and wiring wait for onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auto_player, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the shared static player when the fragment is destroyed.
        releasePlayer();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the fragment leaves the foreground. The player is kept so
        // resumePlayer can continue it.
        pausePlayer();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before anything else touches them. The layout manager is set here
        // synchronously, ahead of the network callbacks that later install the adapter and start
        // playback through it.
        bindViews(view);
        videoDirectory = new File(AppHelper.downloadPath);
        createDownloadDialog();
        refreshConnectionState();
        setupClickListeners();
        setupRecyclerView();
        // Used as a one-shot flag: the swipe hint is shown on the first creation after it is set,
        // then the flag is cleared.
        if (SplashActivity.showAds) {
            swipeIndicator.setVisibility(View.VISIBLE);
            animateSlideUp(swipeIndicator);
            SplashActivity.showAds = false;
        }
    }

    private void bindViews(View view) {
        reloadButton = view.findViewById(R.id.reload);
        checkInternetLayout = view.findViewById(R.id.check_internet);
        videoLayout = view.findViewById(R.id.view_video);
        recyclerView = view.findViewById(R.id.recycler);
        progressLayout = view.findViewById(R.id.progress);
        downloadButton = view.findViewById(R.id.download_video);
        shareButton = view.findViewById(R.id.share_video);
        ImageView deleteButton = view.findViewById(R.id.delete_image);
        percentText = view.findViewById(R.id.percent);
        swipeIndicator = view.findViewById(R.id.indicators);
        thumbnailImage = view.findViewById(R.id.round_img);
        shareWhatsAppButton = view.findViewById(R.id.share_wp);
        ProgressBar progressBar = view.findViewById(R.id.p_Bar);
        loadingLayout= view.findViewById(R.id.pp_Bar);
        adLayout = view.findViewById(R.id.frame_ad_layout);
        adLayout.setVisibility(View.GONE);
    }

    private void refreshConnectionState() {
        // When online, this starts the fetchConfig → loadDataFromServer chain. When offline, it
        // shows a panel whose Reload button calls this method again.
        if (AppHelper.isNetworkAvailable(getActivity())) {
            RrMainActivity.prepareRequest(getContext());
            videoLayout.setVisibility(View.VISIBLE);
            checkInternetLayout.setVisibility(View.GONE);
            fetchConfig();
        } else {
            videoLayout.setVisibility(View.GONE);
            checkInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadNextPage() {
        // Puts the adapter into its loading state before the asynchronous page request goes out.
        adapter.startLoading();
        RrMainActivity.prepareRequest(getContext());
        // Reads the stored token, falling back to the literal "TOKEN" when none is saved.
        String tokenValue = Prefs.getString(getContext(), "REF_TOKEN", "TOKEN");

        ApiClient.getClient("http://203.0.113.10:1133/")
                .getVideos(AppHelper.configKey, tokenValue, currentPage, 0).enqueue(new retrofit2.Callback<SongPage>() {
                    @Override
                    public void onFailure(retrofit2.Call<SongPage> call, Throwable t) {
                        isLoadingMore = false;
                        // An answer that comes after the user left the feed is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), "server Data Not Found...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(retrofit2.Call<SongPage> call, Response<SongPage> response) {
                        if (getActivity() == null) {
                            return;
                        }
                        // A 200 with a non-empty list updates the page count, advances currentPage
                        // and hands the items to the adapter. A 200 with an empty or missing body
                        // changes nothing.
                        if (response.code() == 200) {
                            SongPage songDataList = response.body();

                            if (songDataList != null && songDataList.songList.size() > 0) {
                                totalPages = songDataList.totalPage;
                                currentPage++;
                                adapter.addItems(songDataList.songList);
                            }
                        } else {
                            Toast.makeText(getContext(), "data not get", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Does nothing when no player exists. Otherwise it only clears play-when-ready, so the
     * position is kept.
     */
    public static void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    /**
     * Picks a source for the item. With title "Clip", the local file is videoDirectory/Clip.mp4.
     * If that file exists and resolves inside videoDirectory, its path is played; otherwise the
     * item's videoUrl is streamed.
     */
    private void playVideoAt(int position) {
        File video = new File(videoDirectory, videoItems.get(position).getTitle()+".mp4");
        String videoPath = (isInDirectory(videoDirectory, video) && video.exists())?video.getAbsolutePath():videoItems.get(position).videoUrl;
        com.google.android.exoplayer2.upstream.cache.SimpleCache cache = MyApplication.videoCache;

        // Create a new cache factory and player instance
        cacheFactory = new com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory(cache, new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "Hello India")), CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

        SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(getActivity()).build();
        // The player is prepared and listened to before the view lookup, so the early-return path
        // below must release it.
        exoPlayer.prepare(new ProgressiveMediaSource.Factory(cacheFactory).createMediaSource(Uri.parse(videoPath)));
        exoPlayer.addListener(this);
        adapter.notifyDataSetChanged();

        // Get the player view for the current item
        View currentView = layoutManager.findViewByPosition(position);
        if (currentView == null) {
            // Not laid out yet, as in a fast scroll: the new player is let go.
            exoPlayer.release();
            return;
        }
        PlayerView playerView = currentView.findViewById(R.id.exoplayerView);
        playerFrame = currentView.findViewById(R.id.playframe);
        playPauseIcon = currentView.findViewById(R.id.playpause);

        // Assign the player to the view
        playerView.setPlayer(exoPlayer);
        // Autoplay is requested here. The static field is only updated once a view exists, so
        // pause and resume keep pointing at the previous player when the view lookup fails.
        exoPlayer.setPlayWhenReady(true);
        player = exoPlayer;
        // Hiding the built-in controller leaves taps to the frame listener below.
        playerView.setUseController(false);

        // A tap toggles playback. The play icon is shown while paused and hidden while playing.
        playerFrame.setOnClickListener(view -> {
            if (player.isPlaying()) { // Check if the player is currently playing
                playPauseIcon.setVisibility(View.VISIBLE);
                pausePlayer();
            } else {
                playPauseIcon.setVisibility(View.GONE);
                resumePlayer();
            }
        });
    }


    /**
     * Nulls the field after release, so later pause and resume calls become no-ops.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Sets play-when-ready on the shared player if one exists. It is static so code outside this
     * instance can continue playback.
     */
    public static void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }



    /**
     * The vertical LinearLayoutManager is kept in a field for view lookups in playVideoAt and for
     * the last-visible check in the scroll listener.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        // Snapping leaves one item filling the view after each fling. That is what lets the scroll
        // listener turn a scroll offset into an item index.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }


    private void setupAdapter(Integer item) {
        // Initialize the adapter with the list of video items
        String msg=("onResponse-----4444----: "+videoItems.size());

        // The adapter gets the same videoItems list this fragment indexes, so positions agree.
        adapter = new PagerVideoAdapter(getContext(), videoItems);
        recyclerView.setAdapter(adapter);

        // Setup scroll listener to handle page change
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Maps the scroll offset to an item index. For example, an offset of 2160 px with
                // a height of 1080 px gives position 2, and an offset of 1500 px gives 1 by
                // integer division.
                int newPosition = rv.computeVerticalScrollOffset() / rv.getHeight();

                // onScrolled fires many times per swipe. Work is done only when the computed item
                // changes.
                if (newPosition != currentPosition) {
                    currentPosition = newPosition;
                    int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

                    // With 10 items, last-visible index 9 triggers this. If totalPages is 3 and
                    // currentPage is 2, the next page is requested. The gate is set even when no
                    // page is left, so later scrolls to the end ask for nothing.
                    if (!isLoadingMore) {
                        if (lastVisibleIndex == adapter.getItemCount() - 1) {
                            if (totalPages >= currentPage) {
                                AppHelper.nextPageRequested = true;
                                loadNextPage();
                            }
                            isLoadingMore = true;
                        }
                    }

                    // Also loads the visible item's thumbnail into the round image used by the
                    // share area.
                    Glide.with(getActivity())
                            .load(videoItems.get(currentPosition).thumbnailUrl)
                            .into(thumbnailImage);

                    // Release the previous player
                    detachPlayer();
                    // Start playing the new video
                    playVideoAt(currentPosition);
                    // Update download button state
                    updateDownloadButton();

                    // Shows the paused icon only when a player exists and is not set to play.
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
     * Hides the download button when the item's file is already in videoDirectory and shows it
     * otherwise.
     */
    private void updateDownloadButton() {
        File file = new File(videoDirectory, videoItems.get(currentPosition).getTitle()+".mp4");
        if (isInDirectory(videoDirectory, file) && file.exists()) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Loads the slide-up animation, starts it on the hint view, and hides the view from the
     * animation's end callback.
     */
    private void animateSlideUp(ImageView view) {
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        view.startAnimation(slideUpAnimation);
        slideUpAnimation.setRepeatCount(Animation.INFINITE);

        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    private void setupClickListeners() {
        // Reload reruns the connectivity check, which restarts the whole loading chain when
        // online.
        reloadButton.setOnClickListener(v -> refreshConnectionState());
        shareWhatsAppButton.setOnClickListener(v -> shareVideoOnWhatsApp());
        shareButton.setOnClickListener(v -> shareVideo());
        downloadButton.setOnClickListener(v -> downloadVideo());
    }
    /**
     * Checks the messaging app's package first. A local file is shared at once. Otherwise a
     * download starts, and onSuccess shares it because of shareAfterDownload with target 1.
     */
    private void shareVideoOnWhatsApp() {
        if (AppHelper.isAppInstalled(getActivity(), "com.whatsapp")) {
            File videoFile = new File(videoDirectory, videoItems.get(currentPosition).getTitle()+".mp4");
            if (isInDirectory(videoDirectory, videoFile) && videoFile.exists()) {
                AppHelper.shareFileToWhatsApp(videoFile, getActivity());
            } else {
                shareAfterDownload = true;
                pendingShareTarget = 1; // WhatsApp
                downloadVideo(videoItems.get(currentPosition).getDownloadUrl(), videoItems.get(currentPosition).getTitle());

            }
        } else {
            Toast.makeText(getActivity(), "App is not currently installed on your phone.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same flow as above, but target 0 makes onSuccess use the general share sheet.
     */
    private void shareVideo() {
        File videoFile = new File(videoDirectory, videoItems.get(currentPosition).getTitle()+".mp4");
        if (isInDirectory(videoDirectory, videoFile) && videoFile.exists()) {
            AppHelper.shareFile(videoFile, getActivity());
        } else {
            shareAfterDownload = true;
            pendingShareTarget = 0; // Normal share
            downloadVideo(videoItems.get(currentPosition).getDownloadUrl(), videoItems.get(currentPosition).getTitle());
        }
    }
    /**
     * Refuses to download a file that already exists, and clears shareAfterDownload so a finished
     * plain download shares nothing.
     */
    private void downloadVideo() {
        File videoFile = new File(videoDirectory, videoItems.get(currentPosition).getTitle()+".mp4");
        String fd = "onClick: " + videoFile.getAbsolutePath();
        if (isInDirectory(videoDirectory, videoFile) && videoFile.exists()) {
            Toast.makeText(getActivity(), "Already Download the Song.", Toast.LENGTH_SHORT).show();
        } else {
            shareAfterDownload = false;
            AutoPlayerFragment. this.downloadVideo(videoItems.get(currentPosition).getDownloadUrl(), videoItems.get(currentPosition).getTitle());
        }
    }

    /**
     * Only reports the error with a toast. The failed player stays attached until the next item
     * change.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        String ds="error::::::::::::"+error;
        Toast.makeText(getActivity(), "Video can not be played", Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares canonical paths with a trailing separator. For dir /a/b, /a/b/x.mp4 passes but
     * /a/bc/x.mp4 fails, and a title whose "../" resolves outside the directory fails. An
     * IOException counts as outside.
     */
    private static boolean isInDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Waits 150 ms, then smooth-scrolls. The Handler is bound to the calling thread's looper, and
     * the scroll then reaches the scroll listener, which starts the next video.
     */
    public void scrollToPosition(int position) {
        Handler handler = new Handler();
        handler.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 150);
    }

    /**
     * The listener is removed before release, so the released player's state changes no longer
     * reach onPlayerStateChanged.
     */
    public void detachPlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }


    /**
     * Builds one dialog that every download reuses. It cannot be cancelled, so it stays until a
     * download callback dismisses it. countText is kept for progress updates.
     */
    private void createDownloadDialog() {
        downloadDialog = new Dialog(getActivity());
        downloadDialog.setContentView(R.layout.down_dialog);
        TextView showingAds = downloadDialog.findViewById(R.id.showing_ads);
        TextView downloadText = downloadDialog.findViewById(R.id.download_video);
        showingAds.setVisibility(View.GONE);
        downloadText.setVisibility(View.VISIBLE);
        LottieAnimationView progressBar = downloadDialog.findViewById(R.id.donut_progress);
        countText = downloadDialog.findViewById(R.id.count);
        countText.setVisibility(View.VISIBLE);
        downloadDialog.setCancelable(false);

    }

    /**
     * Each call builds a new download manager with a three-thread pool and a logger that discards
     * messages. The dialog is shown first and is dismissed on every exit path.
     */
    private void downloadVideo(String url, String title) {
        downloadDialog.show();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        com.coolerfall.download.DownloadManager.Builder configBuilder = new com.coolerfall.download.DownloadManager.Builder();
        configBuilder.context(getActivity());
        configBuilder.downloader(com.coolerfall.download.OkHttpDownloader.create(okHttpClient));
        configBuilder.threadPoolSize(3);
        configBuilder.logger(new Logger() {
            @Override
            public void log(String msg) {
            }
        });

        com.coolerfall.download.DownloadManager downloader = configBuilder.build();

        // Ensure the destination directory exists
        File dir = new File(AppHelper.downloadPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Create a file reference for the download
        downloadedFile = new File(dir, title + ".mp4");
        // A title that resolves outside the download directory is rejected before any request is
        // made.
        if (!isInDirectory(dir, downloadedFile)) {
            loadingLayout.setVisibility(View.GONE);
            downloadDialog.dismiss();
            Toast.makeText(getActivity(), "onFailure", Toast.LENGTH_SHORT).show();
            return;
        }
        String filePath = downloadedFile.getAbsolutePath();
        com.coolerfall.download.DownloadRequest.Builder downloadRequest = new com.coolerfall.download.DownloadRequest.Builder();
        downloadRequest.url(url);
        // Up to 5 retries, 2 seconds apart, with progress reported once per second.
        downloadRequest.retryTime(5);
        downloadRequest.retryInterval(2L, TimeUnit.SECONDS);
        downloadRequest.progressInterval(1L, TimeUnit.SECONDS);
        downloadRequest.priority(Priority.HIGH);
        downloadRequest.allowedNetworkTypes(3);
        downloadRequest.destinationFilePath(filePath);
        downloadRequest.downloadCallback(new com.coolerfall.download.DownloadCallback() {
            @Override
            public void onFailure(int downloadId, int error, String message) {
                loadingLayout.setVisibility(View.GONE);
                downloadDialog.dismiss();
                Toast.makeText(getActivity(), "onFailure", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int downloadId, long downloadedBytes, long totalBytes) {
                // Percentage by integer math. For example, 512 of 2048 bytes gives 25. An unknown
                // or zero total gives 0 instead of dividing by zero.
                long p = totalBytes > 0 ? downloadedBytes * 100 / totalBytes : 0;
                String st = " " + p;
                new StringBuilder().append("").append(p).append("%");
                countText.setText((int) p + "%");
            }

            @Override
            public void onRetry(int downloadId) {
            }

            @Override
            public void onStart(int downloadId, long bytes) {
            }


            // Resets the progress text and closes the dialog. If the file exists, it shares
            // according to pendingShareTarget (0 for the general sheet, any other value for the
            // messaging app) and registers the file through AppHelper.
            @Override
            public void onSuccess(int downloadId, String filePath) {
                Toast.makeText(getContext(), R.string.video_download, Toast.LENGTH_SHORT).show();
                countText.setText("0%");
                downloadDialog.dismiss();

                if (downloadedFile.exists()) {
                    loadingLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    percentText.setText("0%");

                    if (shareAfterDownload) {
                        if (pendingShareTarget == 0) {
                            AppHelper.shareFile(downloadedFile, getActivity()); // General share
                        } else {
                            AppHelper.shareFileToWhatsApp(downloadedFile, getActivity());
                        }
                    }

                    AppHelper.onVideoDownloaded(getActivity());
                    AppHelper.registerDownloadedFile(getActivity(), filePath);
                }

                downloadButton.setVisibility(View.GONE); // Hide after download
            }
        });


        downloader.add(downloadRequest.build());
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows the spinner and ready hides it. At the end of playback, the feed scrolls
        // to the next item, whose scroll event plays it.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_ENDED:
                playbackEnded = false;
                scrollToPosition(currentPosition+ 1);
                break;
            case Player.STATE_READY:
                progressLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the config and stores the first item's value as the key for every video request.
     * Only then does it load the first page. On failure it shows the offline panel, so Reload
     * retries the whole chain.
     */
    public void fetchConfig() {
        ApiClient.getClient("http://203.0.113.10:1133/")
                .getConfig().enqueue(new retrofit2.Callback<ConfigResponse>() {
                    @Override
                    public void onFailure(retrofit2.Call<ConfigResponse> call, Throwable t) {
                        String msg = "onFailure: " + t.getMessage();
                        // An answer that comes after the user left the feed is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), "server Data Not Found...", Toast.LENGTH_SHORT).show();
                        // The no-connection panel offers Reload.
                        videoLayout.setVisibility(View.GONE);
                        checkInternetLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(retrofit2.Call<ConfigResponse> call, Response<ConfigResponse> response) {
                        if (getActivity() == null) {
                            return;
                        }

                        if (response.code() == 200 && response.body() != null) {

                            AppHelper.configKey = response.body().items.get(0).value;
                            loadDataFromServer();
                        } else {
                            Toast.makeText(getContext(), "data not get", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Requests the first page with currentPage still at 1. Success appends to videoItems, then
     * builds the adapter.
     */
    private void loadDataFromServer() {
        RrMainActivity.prepareRequest(getContext());
        String tokenValue = Prefs.getString(getContext(), "REF_TOKEN", "TOKEN");

        ApiClient.getClient("http://203.0.113.10:1133/")
                .getVideos(AppHelper.configKey, tokenValue, currentPage, 0).enqueue(new retrofit2.Callback<SongPage>() {
                    @Override
                    public void onFailure(retrofit2.Call<SongPage> call, Throwable t) {
                        // An answer that comes after the user left the feed is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), "server Data Not Found...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(retrofit2.Call<SongPage> call, Response<SongPage> response) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.code() == 200) {
                            SongPage songDataList = response.body();
                            if (songDataList != null && songDataList.songList.size() > 0) {
                                // Items are added before setupAdapter, so the new adapter already
                                // sees them.
                                videoItems.addAll(songDataList.songList);
                                totalPages = songDataList.totalPage;
                                currentPage++;
                                setupAdapter(0);
                            } else if (++emptyPageRetries <= 3) {
                               // An empty or missing first page is asked for again, three times at most.
                               loadDataFromServer();
                            }
                        } else {
                            Toast.makeText(getContext(), "data not get", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



    /**
     * The callbacks from here to the end are empty or defer to the interface defaults. Playback
     * reacts only through onPlayerStateChanged and onPlayerError.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {

    }

    /**
     * Defers to the interface default. Each player here holds a single source, so item transitions
     * do not drive the feed.
     */
    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
    }

    // ExoPlayer 2.12's offload callback; the ExoPlayer in use no longer calls it.
    public void onExperimentalOffloadSchedulingEnabledChanged(boolean offloadSchedulingEnabled) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    /**
     * Left empty. Buffering, ready and ended states are handled through onPlayerStateChanged
     * above.
     */
    @Override
    public void onPlaybackStateChanged(int state) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    /**
     * Defers to the default. The timeline is not used to pick items, since the RecyclerView
     * position does that.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onIsLoadingChanged(isLoading);
    }


}
