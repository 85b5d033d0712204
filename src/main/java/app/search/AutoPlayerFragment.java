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
import androidx.recyclerview.widget.k;

import c.a.a.j;
import c.a.a.m;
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

import app.model.ConfigResponse;
import app.model.SongPage;
import app.model.VideoItem2;
import app.network.api.ApiClient;
import app.prefs.Prefs;
import app.video.adapter.PagerVideoAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.v;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.activities.MyApplication;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;
import com.mirato.sharevideosstatusdownloader.activities.SplashActivity;

import g.x;

import i.t;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AutoPlayerFragment extends Fragment implements g1.a_2 {

    public PagerVideoAdapter adapter;
    com.google.android.exoplayer2.upstream.l0.f_2 cacheFactory;
    File videoDirectory;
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
    boolean shareAfterDownload=false;
    private int pendingShareTarget = -1; // -1: none, 0: general share, 1: WhatsApp

    public static boolean isLoadingMore = false;
    private List<VideoItem2> videoItems = new ArrayList<>();
    private int currentPage = 1;
    private int totalPages;
    static q1 player;
    ImageView downloadButton, shareButton;
    public static boolean playbackEnded=false;
    TextView percentText;
    private int currentPosition = -1;

    private static FrameLayout playerFrame;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auto_player, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }


    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        videoDirectory = new File(AppHelper.downloadPath);
        createDownloadDialog();
        refreshConnectionState();
        setupClickListeners();
        setupRecyclerView();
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
        if (AppHelper.isNetworkAvailable(getActivity())) {
            RrMainActivity.onDataRequest(getContext());
            videoLayout.setVisibility(View.VISIBLE);
            checkInternetLayout.setVisibility(View.GONE);
            fetchConfig();
        } else {
            videoLayout.setVisibility(View.GONE);
            checkInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadNextPage() {
        adapter.startLoading();
        RrMainActivity.onDataRequest(getContext());
        String tokenValue = Prefs.getString(getContext(), "REF_TOKEN", "TOKEN");

        ApiClient.create("http://203.0.113.10:1133/")
                .getSongs(AppHelper.configKey, tokenValue, currentPage, 0).E(new i.f_2<SongPage>() {
                    @Override
                    public void a(i.d_2<SongPage> call, Throwable t) {
                        Toast.makeText(getContext(), "server Data Not Found...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void b(i.d_2<SongPage> call, t<SongPage> response) {
                        if (response.b() == 200) {
                            SongPage songDataList = response.a();

                            if (songDataList != null && songDataList.songs.size() > 0) {
                                totalPages = songDataList.totalPages;
                                currentPage++;
                                adapter.addItems(songDataList.songs);
                            }
                        } else {
                            Toast.makeText(getContext(), "data not get", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    public static void pausePlayer() {
        if (player != null) {
            player.N(false);
            player.y();
        }
    }

    private void playVideoAt(int position) {
        File video = new File(videoDirectory, videoItems.get(position).getTitle()+".mp4");
        String videoPath = (isInDirectory(videoDirectory, video) && video.exists())?video.getAbsolutePath():videoItems.get(position).videoUrl;
        com.google.android.exoplayer2.upstream.l0.t cache = (com.google.android.exoplayer2.upstream.l0.t) MyApplication.videoCache;

        // Create a new cache factory and player instance
        cacheFactory = new com.google.android.exoplayer2.upstream.l0.f_2(cache, new v(getActivity(), j0.b0(getActivity(), "Hello India")), 2);

        q1 exoPlayer = new q1.b_2(getActivity()).u();
        exoPlayer.O0(new d0.b_2(cacheFactory).a(Uri.parse(videoPath)));
        exoPlayer.I(this);
        adapter.h();

        // Get the player view for the current item
        View currentView = layoutManager.C(position);
        PlayerView playerView = currentView.findViewById(R.id.exoplayerView);
        playerFrame = currentView.findViewById(R.id.playframe);
        playPauseIcon = currentView.findViewById(R.id.playpause);

        // Assign the player to the view
        playerView.setPlayer(exoPlayer);
        exoPlayer.N(true);
        player = exoPlayer;
        playerView.setUseController(false);

        playerFrame.setOnClickListener(view -> {
            if (player.R()) { // Check if the player is currently playing
                playPauseIcon.setVisibility(View.VISIBLE);
                pausePlayer();
            } else {
                playPauseIcon.setVisibility(View.GONE);
                resumePlayer();
            }
        });
    }


    private void releasePlayer() {
        if (player != null) {
            player.Q0();
            player = null;
        }
    }

    public static void resumePlayer() {
        if (player != null) {
            player.N(true);
            player.y();
        }
    }



    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        k snapHelper = new k();
        snapHelper.b(recyclerView);
    }


    private void setupAdapter(Integer item) {
        // Initialize the adapter with the list of video items
        String msg=("onResponse-----4444----: "+videoItems.size());

        adapter = new PagerVideoAdapter(getContext(), videoItems);
        recyclerView.setAdapter(adapter);

        // Setup scroll listener to handle page change
        recyclerView.k(new RecyclerView.t() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
            }

            @Override
            public void b(RecyclerView rv, int dx, int dy) {
                super.b(rv, dx, dy);
                int newPosition = rv.computeVerticalScrollOffset() / rv.getHeight();

                if (newPosition != currentPosition) {
                    currentPosition = newPosition;
                    int lastVisibleIndex = layoutManager.a2();

                    if (!isLoadingMore) {
                        if (lastVisibleIndex == adapter.c() - 1) {
                            if (totalPages >= currentPage) {
                                AppHelper.nextPageRequested = true;
                                loadNextPage();
                            }
                            isLoadingMore = true;
                        }
                    }

                    Glide.with(getActivity())
                            .load(videoItems.get(currentPosition).thumbnailUrl)
                            .into(thumbnailImage);

                    // Release the previous player
                    attachPlayerListener();
                    // Start playing the new video
                    playVideoAt(currentPosition);
                    // Update download button state
                    updateDownloadButton();

                    if (player != null && player.R()) {
                        playPauseIcon.setVisibility(View.VISIBLE);
                    } else {
                        playPauseIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    private void updateDownloadButton() {
        File file = new File(videoDirectory, videoItems.get(currentPosition).getTitle()+".mp4");
        if (isInDirectory(videoDirectory, file) && file.exists()) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
    }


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
        reloadButton.setOnClickListener(v -> refreshConnectionState());
        shareWhatsAppButton.setOnClickListener(v -> shareVideoOnWhatsApp());
        shareButton.setOnClickListener(v -> shareVideo());
        downloadButton.setOnClickListener(v -> downloadVideo());
    }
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

    @Override
    public void k(m0 error) {
        String ds="error::::::::::::"+error;
    }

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

    public void scrollToPosition(int position) {
        Handler handler = new Handler();
        handler.postDelayed(() -> recyclerView.o1(position), 150);
    }

    public void attachPlayerListener () {
        if (player != null) {
            player.K(this);
            player.Q0();
        }
    }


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

    private void downloadVideo(String url, String title) {
        downloadDialog.show();
        x okHttpClient = new x.b_2().b();
        c.a.a.e_2.a_2 configBuilder = new c.a.a.e_2.a_2();
        configBuilder.f(getActivity());
        configBuilder.g(c.a.a.k.g(okHttpClient));
        configBuilder.i(3);
        configBuilder.h(new j() {
            @Override
            public void a(String msg) {
            }
        });

        c.a.a.e_2 downloader = configBuilder.e();

        // Ensure the destination directory exists
        File dir = new File(AppHelper.downloadPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Create a file reference for the download
        downloadedFile = new File(dir, title + ".mp4");
        if (!isInDirectory(dir, downloadedFile)) {
            loadingLayout.setVisibility(View.GONE);
            downloadDialog.dismiss();
            Toast.makeText(getActivity(), "onFailure", Toast.LENGTH_SHORT).show();
            return;
        }
        String filePath = downloadedFile.getAbsolutePath();
        c.a.a.f_2.b_2 downloadRequest = new c.a.a.f_2.b_2();
        downloadRequest.t(url);
        downloadRequest.r(5);
        downloadRequest.q(2L, TimeUnit.SECONDS);
        downloadRequest.p(1L, TimeUnit.SECONDS);
        downloadRequest.o(m.HIGH);
        downloadRequest.k(3);
        downloadRequest.m(filePath);
        downloadRequest.n(new c.a.a.a_2() {
            @Override
            public void a(int downloadId, int error, String message) {
                loadingLayout.setVisibility(View.GONE);
                downloadDialog.dismiss();
                Toast.makeText(getActivity(), "onFailure", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b(int downloadId, long downloadedBytes, long totalBytes) {
                long p = (downloadedBytes * 100 / totalBytes);
                String st = " " + p;
                new StringBuilder().append("").append(p).append("%");
                countText.setText((int) p + "%");
            }

            @Override
            public void c(int downloadId) {
            }

            @Override
            public void d(int downloadId, long bytes) {
            }


            @Override
            public void e(int downloadId, String filePath) {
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


        downloader.a(downloadRequest.l());
    }

    @Override
    public void z(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 2:
                progressLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                playbackEnded = false;
                scrollToPosition(currentPosition+ 1);
                break;
            case 3:
                progressLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void fetchConfig() {
        ApiClient.create("http://203.0.113.10:1133/")
                .getConfig().E(new i.f_2<ConfigResponse>() {
                    @Override
                    public void a(i.d_2<ConfigResponse> call, Throwable t) {
                        String msg = "onFailure: " + t.getMessage();
                    }

                    @Override
                    public void b(i.d_2<ConfigResponse> call, t<ConfigResponse> response) {

                        if (response.b() == 200 && response.a() != null) {

                            AppHelper.configKey = response.a().items.get(0).value;
                            loadDataFromServer();
                        }
                    }
                });
    }

    private void loadDataFromServer() {
        RrMainActivity.onDataRequest(getContext());
        String tokenValue = Prefs.getString(getContext(), "REF_TOKEN", "TOKEN");

        ApiClient.create("http://203.0.113.10:1133/")
                .getSongs(AppHelper.configKey, tokenValue, currentPage, 0).E(new i.f_2<SongPage>() {
                    @Override
                    public void a(i.d_2<SongPage> call, Throwable t) {
                        Toast.makeText(getContext(), "server Data Not Found...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void b(i.d_2<SongPage> call, t<SongPage> response) {
                        String msg = ("onResponse------111---: " + response.b());
                        if (response.b() == 200) {
                            String message = ("onResponse-----222----: " + response.a());
                            SongPage songDataList = response.a();
                            String ssd=("onResponse-----333----: "+songDataList.songs.size());
                            if (songDataList != null && songDataList.songs.size() > 0) {

                                videoItems.addAll(songDataList.songs);
                                totalPages = songDataList.totalPages;
                                currentPage++;
                                setupAdapter(0);
                            } else {
                               loadDataFromServer();
                            }
                        } else {
                            Toast.makeText(getContext(), "data not get", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



    @Override
    public void w(boolean isPlaying) {

    }

    @Override
    public void o() {

    }

    @Override
    public void M(l0 trackGroups, c.b.b.b.g2.k trackSelections) {

    }

    @Override
    public void D(u0 error, int reason) {
        f1.e(this, error, reason);
    }

    @Override
    public void f(boolean isEnabled) {

    }

    @Override
    public void d(d1 playbackParameters) {

    }

    @Override
    public void Z(int repeatMode) {

    }

    @Override
    public void B(s1 timeline, Object manifest, int reason) {

    }

    @Override
    public void V(boolean shuffleModeEnabled) {
        f1.c(this, shuffleModeEnabled);
    }

    @Override
    public void n(boolean isLoading) {
        f1.b(this, isLoading);
    }

    @Override
    public void e(int repeatMode) {
        f1.i(this, repeatMode);
    }

    @Override
    public void K(boolean playWhenReady, int reason) {
        f1.f(this, playWhenReady, reason);
    }

    @Override
    public void g(int i) {

    }

    @Override
    public void s(int reason) {
        f1.h(this, reason);
    }

    @Override
    public void q(s1 timeline, int reason) {
        f1.p(this, timeline, reason);
    }

    @Override
    public void Q(boolean isLoading) {
        f1.a(this, isLoading);
    }


}
