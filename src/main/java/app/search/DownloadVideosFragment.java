/*
 * Scans the download folder into the shared videoList and shows it in a grid, rebuilding it from
 * disk on every resume and whenever the player returns under request code 1. A tap on a cell, or
 * the popup's play entry, goes through playVideo to openPlayer. With a network and a loaded ad,
 * openPlayer shows a non-cancelable wait dialog for two seconds, then the interstitial, and opens
 * RrVideoPlayer from onAdClosed. In every other case it opens the player at once. On each path the
 * player gets the position through the intent, while the list is stored as Gson JSON in
 * SharedPreferences. Delete removes the file first and only then the list entry, then rebuilds the
 * adapter.
 */
package app.search;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.activities.RrVideoPlayer;

import com.google.gson.Gson;
import app.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Lists downloaded videos in a two-column grid and opens them in the player, showing an
 * interstitial ad first when one is loaded. videoList is static, so every instance of this
 * fragment shares one list.
 */
public class DownloadVideosFragment extends Fragment {
    public RecyclerView recyclerView;
    public VideoAdapter videoAdapter;
    public static List<VideoItem> videoList = new ArrayList<>();

    InterstitialAd interstitialAd;
    /**
     * Context handed in by playVideo; openPlayer and onAdClosed use it to build the player intent
     * and to open SharedPreferences.
     */
    Context context;
    public Dialog adsdialog;
    /**
     * Position of the tapped item, set by openPlayer and read later in onAdClosed, since the ad
     * listener has no other way to know which video was chosen.
     */
    int pos;
    /**
     * Empty-state text, shown by updateAdapter when videoList has no entries.
     */
    TextView dnf;


    /**
     * Builds a new interstitial for the configured unit id, requests an ad and registers the
     * listener that opens the player once the ad closes. It is called from onCreateView when
     * online and again after each close, so a fresh ad is requested for the next tap.
     */
    private void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(getActivity());
        this.interstitialAd.setAdUnitId(AppHelper.googleInterstitialId);

        // A newly constructed ad has loaded nothing, so this check passes on each call and a
        // request is sent every time.
        if (!this.interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            this.interstitialAd.loadAd(adRequest);
        }
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
                // videoList is the same list object the adapter passes to playVideo, so this JSON
                // matches what the no-ad path stores.
                String json = new Gson().toJson(videoList);
                final Intent intent = new Intent(context, RrVideoPlayer.class);
                // pos was set by openPlayer before the wait dialog and the ad were shown.
                intent.putExtra("position", pos);
                intent.putExtra("download_activity", true);
                intent.putExtra("down", 1);
                // Request code 1 is the only code onActivityResult reacts to.
                startActivityForResult(intent, 1);
                // The list goes to the private (mode 0) preferences file yourPrefsKey under
                // MyObject instead of into the intent; commit() writes synchronously before
                // returning.
                SharedPreferences.Editor key = context.getSharedPreferences("yourPrefsKey", 0).edit();
                key.putString("MyObject", json);
                key.commit();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

        });
    }

    /**
     * Builds the wait dialog shown for two seconds before an interstitial. It is created once per
     * view in onCreateView, before any tap can reach openPlayer.
     */
    private void createAdsDialog() {
        this.adsdialog = new Dialog(getActivity());
        this.adsdialog.setContentView(R.layout.ads_dialog);
        // ColorDrawable(0) is a fully transparent color, so only the ads_dialog layout shows.
        this.adsdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog cannot be dismissed by the user. Only the delayed runnable in openPlayer
        // closes it.
        this.adsdialog.setCancelable(false);
    }

    private void initView(View view) {
        this.dnf = (TextView) view.findViewById(R.id.dnf);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.download_video_recycle);
        // Declares that adapter content changes do not change the RecyclerView's own size, so it
        // can skip a full re-layout of itself on them.
        this.recyclerView.setHasFixedSize(true);
    }

    /**
     * Binds each VideoItem to an item_video_list cell, with a Glide thumbnail loaded from the file
     * path, and routes cell taps and overflow taps back to the owning fragment.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<VideoItem> videos = new ArrayList<>();

        Context context;

        DownloadVideosFragment fragment;

        public VideoAdapter(DownloadVideosFragment downloadVideosFragment, List<VideoItem> list) {
            // Keeps a reference to the given list, not a copy; updateAdapter passes the static
            // videoList, so removals there show up here.
            this.videos = list;
            this.context = downloadVideosFragment.getContext();
            this.fragment = downloadVideosFragment;
        }

        @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.videos.size();
        }

        @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
            VideoItem item = this.videos.get(i);
            VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            videoViewHolder.nameText.setText(item.getName());
            Glide.with(this.context).load(item.getPath()).into(videoViewHolder.thumbImage);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoAdapter videoAdapter = VideoAdapter.this;
                    // The index i is fixed at bind time. After a delete, updateAdapter installs a
                    // new adapter, so every cell is bound again with current indices.
                    videoAdapter.fragment.playVideo(videoAdapter.context, i, videoAdapter.videos);
                }
            });
            videoViewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoAdapter videoAdapter = VideoAdapter.this;
                    DownloadVideosFragment fragment = videoAdapter.fragment;
                    // The clicked cell's overflow icon is the anchor for the popup.
                    fragment.showPopupMenu(videoAdapter.context, i, videoAdapter.videos, ((VideoViewHolder) viewHolder).moreImage, fragment);
                }
            });
        }

        @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_video_list, viewGroup, false));
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            ImageView thumbImage;
            ImageView downloadImage;
            ImageView moreImage;

            public VideoViewHolder(View view) {
                super(view);
                this.nameText = (TextView) view.findViewById(R.id.tv_name_song);
                this.thumbImage = (ImageView) view.findViewById(R.id.thumb);
                this.downloadImage = (ImageView) view.findViewById(R.id.img_download);
                // 8 and 0 are View.GONE and View.VISIBLE: the download icon is hidden and the
                // overflow icon that opens the popup is shown.
                this.downloadImage.setVisibility(8);
                this.moreImage = (ImageView) view.findViewById(R.id.imgMore);
                this.moreImage.setVisibility(0);
            }
        }
    }

    /**
     * Shows the play/share/delete popup anchored on the overflow icon. index refers to list, which
     * is the static videoList when called from the adapter.
     */
    private void showPopupMenu(final Context context, final int index, final List<VideoItem> list, ImageView ivMore, final DownloadVideosFragment fragment) {
        PopupMenu popup = new PopupMenu(context, ivMore);
        popup.inflate(R.menu.menu_popup);
        popup.show();

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_play:
                        fragment.playVideo(context, index, list);
                        return true;
                    case R.id.item_share:
                        VideoItem videoItem = list.get(index);
                        File videoFile = new File(videoItem.getPath());
                        AppHelper.shareFile(videoFile, context);
                        return true;
                    case R.id.item_delete:
                        // confirmDelete reads videoList directly, which is the same list object
                        // passed here from the adapter.
                        confirmDelete(index);
                        return true;
                    default:
                        // Unknown items are still reported as handled.
                        return true;
                }
            }
        });
    }

    /**
     * Asks for confirmation. On Yes it deletes the file at videoList[position]; on No it only
     * dismisses. When the file is missing or cannot be deleted, no entry is removed and no toast
     * appears.
     */
    private void confirmDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.sure_delete_video));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override  // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                String pathMessage = "onClick----111----: " + videoList.get(position).getPath();
                File file = new File(videoList.get(position).getPath());
                // The entry is removed only when the file was actually deleted.
                if (file.exists() && file.delete()) {
                    String deletedMessage = "onClick----222----: " + file.getAbsolutePath();
                    // remove(int) drops by index and shifts later entries down. Example: deleting
                    // index 1 of [a, b, c] leaves [a, c], and updateAdapter rebinds c at index 1.
                    videoList.remove(position);
                    updateAdapter();
                    Toast.makeText(getActivity(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override  // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog create = builder.create();
        create.show();
    }


    /**
     * Appends to videoList without clearing it, so callers clear it first, as reloadVideos does.
     * Creates the download folder if it is missing, sorts its entries and keeps only paths ending
     * in .mp4, .avi, .mkv or .gif.
     */
    public void loadVideos() {
        String str = AppHelper.downloadPath;
        File file = new File(str);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(String.valueOf(file));
        File[] listFiles = file2.listFiles();
        // listFiles() returns null when the folder cannot be read
        if (listFiles != null && listFiles.length != 0) {
            // LASTMODIFIED_REVERSE puts the most recently modified file first, so the newest
            // download lands at grid position 0.
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (int i = 0; i < listFiles.length; i++) {
                String name = listFiles[i].getName();
                String absolutePath = listFiles[i].getAbsolutePath();
                // endsWith is case sensitive: clip.mp4 is kept, while CLIP.MP4 and note.txt are
                // skipped.
                if (absolutePath.endsWith(".mp4") || absolutePath.endsWith(".avi") || absolutePath.endsWith(".mkv") || absolutePath.endsWith(".gif")) {
                    VideoItem videoItem = new VideoItem(absolutePath, name);
                    videoList.add(videoItem);
                }
            }
        }
    }

    @Override  // androidx.fragment.app.Fragment
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i != 1 || intent == null) {
            return;
        }
        // -1 is RESULT_OK and 0 is RESULT_CANCELED. Both rebuild the list from disk, while any
        // other result code does nothing here.
        if (i2 == -1) {
            reloadVideos();
        }
        if (i2 == 0) {
            reloadVideos();
        }
    }

    @Override  // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.activity_download_videos, viewGroup, false);
        initView(viewInflate);
        // The dialog must exist before openPlayer can show it, and onCreateView runs before any
        // cell can be tapped.
        createAdsDialog();
        // Without a network no ad is built, so interstitialAd stays null until the next onCreateView.
        if (AppHelper.isNetworkAvailable(getActivity())) {
            loadInterstitialAd();
        }
        return viewInflate;
    }

    @Override  // androidx.fragment.app.Fragment
    public void onResume() {
        // Runs on each resume, including the first display, so files added or removed meanwhile
        // reach the grid; recyclerView is already bound by onCreateView.
        reloadVideos();
        super.onResume();
    }

    /**
     * Entry point for taps from the adapter and the popup. It stores the caller's context for
     * openPlayer and onAdClosed.
     */
    public void playVideo(Context context, int i, List<VideoItem> list) {
        this.context = context;
        openPlayer(i, list);
    }

    /**
     * Online with a loaded ad, it shows the wait dialog, then the ad, and leaves opening the
     * player to onAdClosed. Online without a loaded ad, and offline, it opens the player at once
     * with the same extras and stored list.
     */
    private void openPlayer(int i, List<VideoItem> list) {
        pos = i;
        if (AppHelper.isNetworkAvailable(getActivity())) {
            // No ad was built when the view was created offline.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                adsdialog.show();
                // After 2000 ms the dialog is dismissed and the ad shown; the player opens only
                // once the ad is closed.
                new Handler().postDelayed(new Runnable() {
                    @Override  // java.lang.Runnable
                    public void run() {
                        adsdialog.dismiss();
                        interstitialAd.show();
                    }
                }, 2000);
            } else {
                String str = new Gson().toJson(list);
                final Intent intent = new Intent(context, RrVideoPlayer.class);
                intent.putExtra("position", i);
                intent.putExtra("download_activity", true);
                intent.putExtra("down", 1);
                startActivityForResult(intent, 1);
                SharedPreferences.Editor edit = context.getSharedPreferences("yourPrefsKey", 0).edit();
                edit.putString("MyObject", str);
                edit.commit();
            }
        } else {
            String str2 = new Gson().toJson(list);
            final Intent intent2 = new Intent(context, RrVideoPlayer.class);
            intent2.putExtra("position", i);
            intent2.putExtra("download_activity", true);
            intent2.putExtra("down", 1);
            startActivityForResult(intent2, 1);
            SharedPreferences.Editor edit2 = context.getSharedPreferences("yourPrefsKey", 0).edit();
            edit2.putString("MyObject", str2);
            edit2.commit();
        }
    }

    /**
     * Toggles the empty-state text by list size and installs a new adapter over videoList, so
     * every cell rebinds with current indices.
     */
    private void updateAdapter() {
        if (videoList.size() == 0) {
            this.dnf.setVisibility(View.VISIBLE);
        } else {
            this.dnf.setVisibility(View.GONE);

        }
        videoAdapter = new VideoAdapter(this, videoList);
        this.recyclerView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
    }

    private void reloadVideos() {
        // Cleared first because loadVideos appends; without this, each resume would add every
        // file's entry again.
        videoList.clear();
        loadVideos();
        // Two columns; a new layout manager is set on each reload.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        updateAdapter();
    }
}
