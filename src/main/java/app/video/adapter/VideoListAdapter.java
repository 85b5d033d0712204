/*
 * Shows a staggered grid of videos with a native ad row after every six videos, filters it by
 * title, asks for more pages as the user scrolls to the end, and downloads a chosen video with a
 * progress dialog. Two lists are kept: allVideos holds every loaded video and videos holds what is
 * shown, and both are the same list until a filter publishes a narrower one. Rows map to videos by
 * position - position / 7, and getItemCount, getItemViewType and the insert and remove
 * notifications follow that layout. Scrolling to the end or showLoadingItem sets isLoadingMore,
 * and removeLoadingItem, which addVideos calls first, clears it.
 */
package app.video.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.Logger;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import app.model.VideoItem;
import app.search.SongListFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.SplashActivity;

import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives taps on a video row through openPlayer, with the shown list and the tapped video's
     * index.
     */
    SongListFragment fragment;
    /**
     * Every loaded video. A non-empty filter query searches this list, and an empty query restores
     * it as the shown list.
     */
    private List<VideoItem> allVideos;
    private Context context;
    /**
     * Target file of the latest download; each downloadVideo call replaces it.
     */
    File downloadFile;
    /**
     * Blocks further load-more requests while a page is pending.
     */
    private boolean isLoadingMore;

    /**
     * Built once in the constructor and reused for every download.
     */
    public Dialog progressDialog;
    private TextView progressText;

    /**
     * Divides the shown video count to get the page number passed to onLoadMore.
     */
    private int pageSize;
    /**
     * The list that rows are bound from. It may be the same object as allVideos.
     */
    private List<VideoItem> videos;
    private OnLoadMoreListener loadMoreListener = null;
    /**
     * Checked during binding to hide the download button for videos already saved as their title
     * plus .mp4.
     */
    private File downloadDir;

    /**
     * Row that hosts a native ad. It starts its ad request when the holder is created, not when it
     * is bound, so each created ad holder makes one request.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        final View ADViewParent;
        FrameLayout adContainer;
        LinearLayout adsLayout;
        FrameLayout bigAdPlaceholder;
        FrameLayout googleAdsBg;
        private UnifiedNativeAd nativeAd;

        AdViewHolder(View view) {
            super(view);
            FrameLayout frameLayout = (FrameLayout) this.itemView.findViewById(R.id.fl_adplaceholder);
            this.adContainer = frameLayout;
            LinearLayout linearLayout = (LinearLayout) this.itemView.findViewById(R.id.ads);
            this.adsLayout = linearLayout;
            NativeAdLayout nativeAdLayout = (NativeAdLayout) this.itemView.findViewById(R.id.native_ad_container);
            Space space = (Space) this.itemView.findViewById(R.id.space);
            FrameLayout frameLayout2 = (FrameLayout) this.itemView.findViewById(R.id.lytTempBig);
            this.bigAdPlaceholder = frameLayout2;
            this.googleAdsBg = (FrameLayout) this.itemView.findViewById(R.id.goggle_ads_bg);
            this.ADViewParent = view;
            // When ads may be shown, the big placeholder stays visible while the request runs.
            // Otherwise the placeholder and the whole ads layout are hidden and no request is
            // made.
            if (com.mirato.sharevideosstatusdownloader.activities.AppHelper.canShowAds(VideoListAdapter.this.context)) {
                frameLayout2.setVisibility(View.VISIBLE);
                loadNativeAd();
                return;
            }
            frameLayout2.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }

        /**
         * On success the ad is inflated into adContainer, replacing any earlier ad view. On
         * failure the placeholder is shown instead of the container.
         */
        private void loadNativeAd() {
            AdLoader.Builder builder = new AdLoader.Builder(VideoListAdapter.this.context, com.mirato.sharevideosstatusdownloader.activities.AppHelper.googleNativeId);
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(@NonNull UnifiedNativeAd unifiedNativeAd) {
                    // Each ad row keeps its own native ad; a newly loaded ad destroys only the one
                    // this row showed before.
                    if (AdViewHolder.this.nativeAd != null) {
                        AdViewHolder.this.nativeAd.destroy();
                    }
                    AdViewHolder.this.nativeAd = unifiedNativeAd;
                    // The views switch only while the container is gone, as after an earlier
                    // failure.
                    if (AdViewHolder.this.adContainer.getVisibility() == View.GONE) {
                        AdViewHolder.this.adContainer.setVisibility(View.VISIBLE);
                        AdViewHolder.this.bigAdPlaceholder.setVisibility(View.GONE);
                    }
                    View inflate = LayoutInflater.from(VideoListAdapter.this.context).inflate(R.layout.recycle_native_google, (ViewGroup) null, false);
                    AdViewHolder.this.populateAdView(unifiedNativeAd, (UnifiedNativeAdView) inflate);
                    // Clearing first keeps a single ad view in the container when a new ad
                    // replaces an old one.
                    AdViewHolder.this.adContainer.removeAllViews();
                    AdViewHolder.this.adContainer.addView(inflate);
                }
            });
            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed request leaves the placeholder frame in the row rather than an
                    // empty container.
                    AdViewHolder.this.bigAdPlaceholder.setVisibility(View.VISIBLE);
                    AdViewHolder.this.adContainer.setVisibility(View.GONE);
                }
            }).build().loadAd(new AdRequest.Builder().build());
        }

        /**
         * Registers the template's views as the ad's asset views, fills them from the ad, and
         * hides any asset the ad lacks. setNativeAd comes last, after every asset view is
         * registered.
         */
        private void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
            unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
            MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
            ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
            // The media area is a sixth of SplashActivity's screen height; for example, 1920 gives
            // 320.
            layoutParams.height = SplashActivity.screenHeight / 6;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(layoutParams);
            unifiedNativeAdView.setMediaView(mediaView);
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
            if (unifiedNativeAd.getIcon() == null) {
                unifiedNativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            if (unifiedNativeAd.getBody() == null) {
                // A missing body or call to action uses INVISIBLE and keeps its space, while a
                // missing icon uses GONE and frees it.
                unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
            }
            if (unifiedNativeAd.getCallToAction() == null) {
                unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            }
            unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        }
    }

    /**
     * The page number is the shown video count divided by pageSize; for example, 40 videos with
     * pageSize 20 requests page 2.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView downloadButton;
        final TextView titleView;
        ImageView thumbView;

        public VideoViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_name_song);
            this.thumbView = (ImageView) view.findViewById(R.id.thumb);
            this.downloadButton = (ImageView) view.findViewById(R.id.img_download);
        }
    }

    /**
     * Returns the largest of the per-span last visible positions. At least one entry is required,
     * since positions[0] is read before the loop.
     */
    private int findMax(int[] positions) {
        int max = positions[0];
        for (int position : positions) {
            if (max < position) {
                max = position;
            }
        }
        return max;
    }

    /**
     * Builds the non-cancelable download dialog with the download label and the percentage text
     * that onProgress updates, and hides the ads label. It needs context, so the constructor calls
     * it after setting that field.
     */
    private void initDialog() {
        Dialog dialog = new Dialog(this.context);
        this.progressDialog = dialog;
        dialog.setContentView(R.layout.down_dialog);
        TextView textView = (TextView) this.progressDialog.findViewById(R.id.showing_ads);
        TextView textView2 = (TextView) this.progressDialog.findViewById(R.id.download_video);
        textView.setVisibility(View.GONE);
        textView2.setVisibility(View.VISIBLE);
        LottieAnimationView progressAnimation = (LottieAnimationView) this.progressDialog.findViewById(R.id.donut_progress);
        this.progressText = (TextView) this.progressDialog.findViewById(R.id.count);
        this.progressText.setVisibility(View.VISIBLE);
        this.progressDialog.setCancelable(false);
    }

    /**
     * Each call returns a new Filter. A non-empty query keeps videos whose lowercased title
     * contains the lowercased query, taken from allVideos.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                // This runs on the filter's thread: the shown list is swapped only in publishResults.
                List<VideoItem> result = VideoListAdapter.this.videos;
                if (query.isEmpty()) {
                    VideoListAdapter videoListAdapter = VideoListAdapter.this;
                    result = videoListAdapter.allVideos;
                } else {
                    ArrayList arrayList = new ArrayList();
                    for (VideoItem videoItem : VideoListAdapter.this.allVideos) {
                        if (videoItem.getTitle().toLowerCase().contains(query.toLowerCase())) {
                            arrayList.add(videoItem);
                        }
                        result = arrayList;
                    }
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // The list given to the constructor must be an ArrayList, because an empty query
                // publishes it through this cast.
                VideoListAdapter.this.videos = (ArrayList) filterResults.values;
                // The whole shown list is replaced, so every row is rebound.
                VideoListAdapter.this.notifyDataSetChanged();
            }
        };
    }

    // One ad row after every six videos.
    @Override
    public int getItemCount() {
        // For example, 13 videos give 13 + 13 / 6 = 15 rows.
        return this.videos.size() + this.videos.size() / 6;
    }

    // Every seventh row (positions 6, 13, 20, ...) shows an ad.
    @Override
    public int getItemViewType(int position) {
        // Type 0 means an ad and 1 means a video. Ad positions still index into videos, whose item
        // there is shown on the next row (a row shows videos[position - position / 7]).
        if (position != 0 && position % 7 == 6) {
            String str = "getItemViewType------: " + position;
            return 0;
        }
        return 1;
    }

    /**
     * Until a listener is set, scrolling to the end requests nothing.
     */
    public void setLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        attachScrollListener(recyclerView);
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void attachScrollListener(RecyclerView recyclerView) {
        // Paging works only with a StaggeredGridLayoutManager. With any other layout manager no
        // scroll listener is added.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView2, int dx, int dy) {
                    super.onScrolled(recyclerView2, dx, dy);
                    // The grid reports one last visible position per span, so the largest one
                    // decides whether the end is reached.
                    int lastPosition = VideoListAdapter.this.findMax(staggeredGridLayoutManager.findLastVisibleItemPositions(null));
                    // Ask for the next page once the last item becomes visible.
                    if (!VideoListAdapter.this.isLoadingMore && lastPosition == VideoListAdapter.this.getItemCount() - 1 && VideoListAdapter.this.loadMoreListener != null) {
                        // The flag is set right after the request so that later scroll events do
                        // not request the same page again before it arrives.
                        VideoListAdapter.this.loadMoreListener.onLoadMore(VideoListAdapter.this.videos.size() / VideoListAdapter.this.pageSize);
                        VideoListAdapter.this.isLoadingMore = true;
                    }
                }
            });
        }
    }

    /**
     * Drops any loading row first, then notifies only the rows added, including new ad rows. For
     * example, 12 videos (14 rows) plus 6 new ones give 18 videos and 21 rows, so 7 rows are
     * inserted starting at row 14.
     */
    public void addVideos(List<VideoItem> list) {
        removeLoadingItem();
        int itemCount = getItemCount();
        int size = list.size();
        // While a filter shows its own list, the page also goes to the full list, so clearing the
        // filter keeps it.
        if (this.videos != this.allVideos) {
            this.allVideos.addAll(list);
        }
        this.videos.addAll(list);
        notifyItemRangeInserted(itemCount, getItemCount() - itemCount);
    }

    /**
     * Removes placeholder items flagged as loading, and clears isLoadingMore even when none is
     * found. The removed row count is the drop in getItemCount, so removing one of 12 videos (14
     * rows to 12) removes two rows.
     */
    public void removeLoadingItem() {
        this.isLoadingMore = false;
        for (int position = 0; position < this.videos.size(); position++) {
            if (this.videos.get(position).loading) {
                int rows = getItemCount();
                this.videos.remove(position);
                notifyItemRangeRemoved(position + position / 6, rows - getItemCount());
            }
        }
    }

    public void showLoadingItem() {
        // Does nothing on an empty list. Otherwise it appends a VideoItem(true) placeholder, which
        // onBindViewHolder stretches across all columns, and sets isLoadingMore so scrolling does
        // not also request a page.
        if (getItemCount() != 0) {
            int rows = getItemCount();
            this.videos.add(new VideoItem(true));
            notifyItemRangeInserted(rows, getItemCount() - rows);
            this.isLoadingMore = true;
        }
    }

    /**
     * Shuffles the shown list in place. With no filter active this also reorders allVideos, since
     * both fields hold the same list.
     */
    public void shuffleVideos() {
        Collections.shuffle(this.videos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int row) {
        if (holder instanceof VideoViewHolder) {
            // Subtracts the ad rows above this row to find the video; for example, row 8 gives 8 -
            // 8 / 7 = 7. A loading placeholder then spans every grid column, while a normal video
            // takes one.
            final int position = row - row / 7;
            VideoItem videoItem = this.videos.get(position);
            String str = "onBindViewHolder-----: " + this.videos.size();
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.titleView.setText(videoItem.title);
            Glide.with(this.context).load(this.videos.get(position).getThumbnail()).into(videoViewHolder.thumbView);
            // The download click handler checks the file again, because it may be saved after this
            // row was bound.
            if (new File(this.downloadDir, this.videos.get(position).getTitle() + ".mp4").exists()) {
                videoViewHolder.downloadButton.setVisibility(View.GONE);
            } else {
                videoViewHolder.downloadButton.setVisibility(View.VISIBLE);
            }
            videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoListAdapter videoListAdapter = VideoListAdapter.this;
                    // Passes the whole shown list, so the player receives the filtered and
                    // shuffled order.
                    videoListAdapter.fragment.openPlayer(videoListAdapter.videos, position);
                }
            });
            videoViewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (new File(VideoListAdapter.this.downloadDir, ((VideoItem) VideoListAdapter.this.videos.get(position)).getTitle() + ".mp4").exists()) {
                        Toast.makeText(VideoListAdapter.this.context, "video Already download.", Toast.LENGTH_SHORT).show();
                        videoViewHolder.downloadButton.setVisibility(View.GONE);
                        return;
                    }
                    videoViewHolder.downloadButton.setVisibility(View.VISIBLE);
                    VideoListAdapter videoListAdapter = VideoListAdapter.this;
                    // The button is passed in so the success callback can hide it on this row.
                    videoListAdapter.downloadVideo(((VideoItem) videoListAdapter.videos.get(position)).videoUrl, ((VideoItem) VideoListAdapter.this.videos.get(position)).title, videoViewHolder.downloadButton);
                }
            });
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(videoItem.loading);
        } else if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 0 from getItemViewType builds an ad row; any other type builds a video row.
        if (viewType == 0) {
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_ads_layout, viewGroup, false));
        }
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_list, viewGroup, false));
    }

    /**
     * Shows the progress dialog, builds a new download manager with an OkHttp downloader for this
     * one request, and queues a download to the title plus .mp4 under AppHelper.downloadPath.
     * Failure and success both dismiss the dialog. Success also hides the row's button and
     * registers the file with AppHelper.
     */
    private void downloadVideo(final String url, String fileName, final ImageView downloadButton) {
        this.progressDialog.show();
        OkHttpClient client = new OkHttpClient.Builder().build();
        com.coolerfall.download.DownloadManager.Builder managerBuilder = new com.coolerfall.download.DownloadManager.Builder();
        managerBuilder.context(this.context);
        managerBuilder.downloader(OkHttpDownloader.create(client));
        // This limit is applied before the manager is built; build() then builds it.
        managerBuilder.threadPoolSize(3);
        managerBuilder.logger(new Logger() {
            @Override
            public void log(String message) {
            }
        });
        com.coolerfall.download.DownloadManager downloadManager = managerBuilder.build();
        // The download folder is created on first use.
        File file = new File(com.mirato.sharevideosstatusdownloader.activities.AppHelper.downloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.downloadFile = new File(file, fileName + ".mp4");
        // Rejects titles whose file would resolve outside the folder, such as one containing ../,
        // with the same dialog dismissal and toast as a failed download.
        if (!isInsideFolder(file, this.downloadFile)) {
            this.progressDialog.dismiss();
            Toast.makeText(this.context, "onFailure", Toast.LENGTH_SHORT).show();
            return;
        }
        String absolutePath = this.downloadFile.getAbsolutePath();
        DownloadRequest.Builder requestBuilder = new DownloadRequest.Builder();
        requestBuilder.url(url);
        // The request retries up to 5 times, 2 seconds apart, and reports progress every second.
        requestBuilder.retryTime(5);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        requestBuilder.retryInterval(2L, timeUnit);
        requestBuilder.progressInterval(1L, timeUnit);
        requestBuilder.priority(Priority.HIGH);
        requestBuilder.allowedNetworkTypes(3);
        requestBuilder.destinationFilePath(absolutePath);
        requestBuilder.downloadCallback(new com.coolerfall.download.DownloadCallback() {
            @Override
            public void onFailure(int downloadId, int statusCode, String message) {
                VideoListAdapter.this.progressDialog.dismiss();
                String str = "onFailure--------: " + message;
                Toast.makeText(VideoListAdapter.this.context, "onFailure", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                // The result is a whole number from 0 to 100. For example, 512 of 2048 bytes gives
                // 25. Without a known total it stays 0.
                long percent = totalBytes > 0 ? bytesWritten * 100L / totalBytes : 0;
                String str = " " + percent;
                new StringBuilder().append("onProgress-----------: ").append(percent + "%").toString();
                VideoListAdapter.this.progressText.setText(((int) percent) + "%");
            }

            @Override
            public void onRetry(int downloadId) {
            }

            @Override
            public void onStart(int downloadId, long totalBytes) {
            }

            @Override
            public void onSuccess(int downloadId, String filePath) {
                Toast.makeText(VideoListAdapter.this.context, R.string.video_download, Toast.LENGTH_SHORT).show();
                // Resets the text so the next download's dialog starts at 0%.
                VideoListAdapter.this.progressText.setText("0%");
                VideoListAdapter.this.progressDialog.dismiss();
                downloadButton.setVisibility(View.GONE);
                com.mirato.sharevideosstatusdownloader.activities.AppHelper.registerDownloadedFile(VideoListAdapter.this.context, filePath);
            }
        });
        downloadManager.add(requestBuilder.build());
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The trailing
     * separator stops a sibling from matching: /a/dl2/x.mp4 does not start with /a/dl/. Any
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File dir, File child) {
        try {
            String base = dir.getCanonicalPath();
            String path = child.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * videos and allVideos start as the same list object, so appends and shuffles are shared until
     * a filter publishes a separate list.
     */
    public VideoListAdapter(SongListFragment songListFragment, Context context, List<VideoItem> list, int pageSize) {
        this.context = context;
        this.videos = list;
        this.allVideos = list;
        this.pageSize = pageSize;
        this.fragment = songListFragment;
        this.downloadDir = new File(com.mirato.sharevideosstatusdownloader.activities.AppHelper.downloadPath);
        initDialog();
    }
}
