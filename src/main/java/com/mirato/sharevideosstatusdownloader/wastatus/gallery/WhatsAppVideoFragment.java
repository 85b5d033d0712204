/*
 * Shows the video and gif statuses from WhatsApp's status folder in a two-column grid with a
 * thumbnail, name and download button per cell. refreshList, run from onViewCreated, clears this
 * instance's statusList, refills it through scanStatusFiles and gives that same list to a new
 * VideoAdapter. Tapping a cell opens WpVideoPlayer with the whole list and the tapped position;
 * tapping the download button saves the file through StatusDownloader unless a file of that name
 * already exists in AppHelper.videoDir. The fields set in onCreateView must be in place before
 * refreshList uses them, which the fragment lifecycle order provides.
 */
package com.mirato.sharevideosstatusdownloader.wastatus.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.activities.MyApplication;
import com.mirato.sharevideosstatusdownloader.wastatus.StatusDownloader;
import com.mirato.sharevideosstatusdownloader.wastatus.model.StatusItem;
import com.mirato.sharevideosstatusdownloader.wastatus.viewer.WpVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class WhatsAppVideoFragment extends Fragment {
    /**
     * Disposed and set back to null by stopTask whenever the fragment pauses.
     */
    public io.reactivex.disposables.Disposable task;
    private View rootView;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private File saveDir;
    FragmentActivity activity;
    /**
     * Per instance, unlike the image fragment's static list; cleared and refilled on every
     * refreshList.
     */
    public ArrayList<StatusItem> statusList = new ArrayList<>();
    private TextView emptyText;
    private ProgressBar progressBar;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each inflation overwrites the field, so it always holds the most recently created
        // view.
        rootView = inflater.inflate(R.layout.fragment_whatsapp_video, container, false);
        this.activity = getActivity();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_wa_video);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar_wa_video);
        emptyText = (TextView) rootView.findViewById(R.id.dnf);
        // The adapter checks this folder for a file with each status's name to decide whether to
        // show the download button.
        this.saveDir = new File(AppHelper.videoDir);

        return rootView;
    }


    public void onPause() {
        super.onPause();
        stopTask();
    }

    /**
     * Runs after onCreateView, so the views refreshList touches are already found.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshList();
    }

    /**
     * The scan is synchronous, so the adapter is built once with the full list and the progress
     * bar is hidden at the end in every case.
     */
    private void refreshList() {
        this.statusList.clear();
        scanStatusFiles();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip relaying itself out.
        recyclerView.setHasFixedSize(true);
        // An empty list, for example from a missing folder, shows the empty-state text while the
        // grid gets a zero-item adapter.
        if (this.statusList.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        }
        VideoAdapter videoAdapter = new VideoAdapter(activity, this.statusList, this);
        adapter = videoAdapter;
        recyclerView.setAdapter(videoAdapter);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    public void stopTask() {
        // Reads the field once into a local, disposes it, then clears the field so a second call
        // does nothing.
        io.reactivex.disposables.Disposable loadTask = this.task;
        if (loadTask != null) {
            loadTask.dispose();
            this.task = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // Collects the video and gif statuses from WhatsApp's status folder, newest first.
    public void scanStatusFiles() {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        stringBuffer.append("/WhatsApp/Media/.Statuses/");
        // listFiles returns null when the path is not a readable directory, leaving statusList
        // empty.
        File[] fileArr = new File(stringBuffer.toString()).listFiles();
        if (fileArr != null) {
            new StringBuilder().append("getStatus: ").append(fileArr.length);
            // Sorted newest first by modification time, the same order the player receives through
            // the list extra.
            Arrays.sort(fileArr, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (fileArr != null) {
            for (File file : fileArr) {
                // Case-sensitive suffix test; .gif files appear here rather than in the image tab,
                // whose test accepts only .jpg, .jpeg and .png.
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".avi") || file.getName().endsWith(".mkv") || file.getName().endsWith(".gif")) {
                    StatusItem statusItem = new StatusItem(file.getAbsolutePath(), file.getName());
                    this.statusList.add(statusItem);
                }
            }
        }
    }

    /**
     * Binds each StatusItem to an adapter_whatsapp_video cell, reading by position from the list
     * refreshList filled.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<StatusItem> items;
        public Context context;

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView downloadIcon;
            public TextView nameText;

            public VideoViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.imageView_wa_image);
                this.downloadIcon = (ImageView) view.findViewById(R.id.imgDownload);
                ImageView playIcon = (ImageView) view.findViewById(R.id.imageView_wa_play);
                this.nameText = (TextView) view.findViewById(R.id.tv_name_song);
            }
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            RequestBuilder<Bitmap> builder = Glide.with(this.context).asBitmap();
            RequestOptions options = new RequestOptions();
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // Requesting a bitmap makes Glide decode a still frame from a local video, or the
            // first frame of a gif, which is center-cropped and cross-faded into the thumbnail.
            builder.apply(options.override(videoHolder.thumbnail.getWidth(), videoHolder.thumbnail.getHeight()).centerCrop()).load(((StatusItem) this.items.get(position)).getPath()).transition(BitmapTransitionOptions.withCrossFade()).into(videoHolder.thumbnail);
            videoHolder.nameText.setText(this.items.get(position).getFileName());

            // The whole cell opens the player, unlike the image tab where only the thumbnail
            // reacts.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(WhatsAppVideoFragment.this.getActivity(), WpVideoPlayer.class);
                    // The list goes along with the index, so with position 3 the player can start
                    // at the fourth item of the same newest-first order.
                    intent.putExtra("list", items);

                    intent.putExtra("position", position);
                    WhatsAppVideoFragment.this.startActivityForResult(intent, 1);
                }
            });
            // Hide the download button when the video was already saved.
            File savedFile = new File(WhatsAppVideoFragment.this.saveDir, this.items.get(position).getFileName());
            if (savedFile.exists()) {
                videoHolder.downloadIcon.setVisibility(View.GONE);
            } else {
                videoHolder.downloadIcon.setVisibility(View.VISIBLE);
            }
            videoHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    VideoAdapter videoAdapter = VideoAdapter.this;
                    new StringBuilder().append("onClick-------------: ").append(((StatusItem) videoAdapter.items.get(position)).getPath());
                    // Checked again at click time, since the file may have been saved after this
                    // cell was bound.
                    if (new File(WhatsAppVideoFragment.this.saveDir, ((StatusItem) VideoAdapter.this.items.get(position)).getFileName()).exists()) {
                        Toast.makeText(VideoAdapter.this.context, R.string.already_download_video, Toast.LENGTH_SHORT).show();
                        // Hides the button on this branch too, since the cell may have been bound
                        // before the file existed.
                        VideoViewHolder videoHolder = (VideoViewHolder) holder;
                        videoHolder.downloadIcon.setVisibility(View.GONE);
                    } else {
                        try {
                            AppHelper.videoFlag = true;
                            MyApplication.flagI=true;
                            new StatusDownloader(VideoAdapter.this.context);
                            // Saves the status file found at the item's path.
                            StatusDownloader.saveFile(new File(((StatusItem) VideoAdapter.this.items.get(position)).getPath()));
                            AppHelper.scanMedia(VideoAdapter.this.context);
                            Toast.makeText(VideoAdapter.this.context.getApplicationContext(), R.string.video_download, Toast.LENGTH_SHORT).show();
                            VideoViewHolder videoHolder1 = (VideoViewHolder) holder;
                            // Hidden only after the save returned without throwing; on an
                            // exception the button stays visible.
                            videoHolder1.downloadIcon.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // A failure is only printed to the log, and no error toast is shown.
                            e.printStackTrace();
                            new StringBuffer().append("onClick: Error: ").append(e.getMessage()).toString();
                        }
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_whatsapp_video, parent, false));
        }

        /**
         * Keeps the given list reference, so the adapter shows whatever refreshList put into
         * statusList.
         */
        public VideoAdapter(Context context, ArrayList<StatusItem> items, WhatsAppVideoFragment whatsAppVideoFragment) {
            new SparseBooleanArray();
            this.context = context;
            this.items = items;
        }
    }

}
