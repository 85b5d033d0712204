/*
 * Shows the image statuses found in WhatsApp's status folder as a two-column grid, each cell with
 * a thumbnail, the file name and a download button. When the view is created, refreshList clears
 * the static statusList, refills it through scanStatusFiles and hands that same list object to a
 * new ImageAdapter, so the fragment and adapter read one shared list. Tapping a thumbnail opens
 * RrPhotoSliderActivity with the tapped position, and tapping the download button saves the file
 * through StatusDownloader. The views and saveDir set in onCreateView must exist before
 * refreshList runs, which the onCreateView then onViewCreated order provides.
 */
package com.mirato.sharevideosstatusdownloader.wastatus.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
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
import com.mirato.sharevideosstatusdownloader.wastatus.RrPhotoSliderActivity;
import com.mirato.sharevideosstatusdownloader.wastatus.StatusDownloader;
import com.mirato.sharevideosstatusdownloader.wastatus.model.StatusItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class WhatsAppImageFragment extends Fragment {

   /**
    * Static, so every instance of this fragment shares one list; refreshList clears it before each
    * scan, and the download handler reads from it by position.
    */
   public static  ArrayList<StatusItem> statusList = new ArrayList<>();
    /**
     * Disposed and set back to null by stopTask on each pause.
     */
    public io.reactivex.disposables.Disposable task;
    private View rootView;
    public RecyclerView recyclerView;
    ImageAdapter adapter;
    FragmentActivity activity;
    TextView emptyText;
    ProgressBar progressBar;
    File saveDir;

    /**
     * Runs after onCreateView has looked up the views, so refreshList can use them; the list is
     * rebuilt each time the view is recreated.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshList();
    }

    public void onPause() {
        super.onPause();
        stopTask();
    }
    /**
     * The scan is synchronous, so the grid gets its whole list in one pass and the progress bar is
     * hidden at the end whether or not anything was found.
     */
    private void refreshList() {
        this.statusList.clear();
        scanStatusFiles();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        this.recyclerView.setLayoutManager(layoutManager);
        // With no matching files, for example when the status folder is missing, the empty-state
        // text is shown and the grid still gets an adapter with zero items.
        if (this.statusList.size() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
        }
        // The adapter stores a reference to statusList itself, so it shows exactly what the scan
        // just added.
        WhatsAppImageFragment.ImageAdapter imageadapter = new WhatsAppImageFragment.ImageAdapter(this.activity, this.statusList, this);
        this.adapter = imageadapter;
        this.recyclerView.setAdapter(imageadapter);
        this.adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Clearing the field after disposing makes a repeated call, such as on a second pause, do
     * nothing.
     */
    public void stopTask() {
        if (this.task != null) {
            this.task.dispose();
            this.task = null;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in a field of this instance, so each new inflation replaces the view kept from
        // the previous one.
        rootView = inflater.inflate(R.layout.fragment_whatsapp_image, container, false);
        this.activity = getActivity();
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_wa_image);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar_wa);
        this.emptyText = (TextView) rootView.findViewById(R.id.dnf);
        // The adapter looks for a file with the status's name in this folder to decide whether
        // that status counts as already saved.
        this.saveDir = new File(AppHelper.imageDir);
        return rootView;
    }

    // Collects the image statuses from WhatsApp's status folder, newest first.
    public void scanStatusFiles() {
        // listFiles returns null when this path is not a readable directory, which leaves the list
        // empty.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        stringBuffer.append("/WhatsApp/Media/.Statuses/");
        File[] fileArr = new File(stringBuffer.toString()).listFiles();
        if (fileArr != null && fileArr.length >= 1) {
            // Newest first: a file modified later sorts before one modified earlier, so the grid
            // leads with the latest statuses.
            Arrays.sort(fileArr, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (fileArr != null) {
            for (File file : fileArr) {
                // The suffix test is case-sensitive, so a name ending in .JPG is skipped; videos
                // and gifs in the same folder are left to WhatsAppVideoFragment.
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".jpeg") || file.getName().endsWith(".png")) {
                    StatusItem statusItem = new StatusItem(file.getAbsolutePath(), file.getName());
                    this.statusList.add(statusItem);
                }
            }
        }
    }

    /**
     * Binds each StatusItem to an adapter_whatsapp_image cell; positions index the same list the
     * fragment filled.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        private ArrayList<StatusItem> items;

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView downloadIcon;

            public TextView nameText;

            public ImageViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.imageView_wa_image);
                this.downloadIcon = (ImageView) view.findViewById(R.id.imgDownload);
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
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // Glide decodes the file as a bitmap, center-crops it to the thumbnail's current size
            // and cross-fades it in; binding a recycled cell starts a new request for that
            // ImageView.
            builder.apply(options.override(imageHolder.thumbnail.getWidth(), imageHolder.thumbnail.getHeight()).centerCrop()).load(this.items.get(position).getPath()).transition(BitmapTransitionOptions.withCrossFade()).into(imageHolder.thumbnail);
            imageHolder.nameText.setText(this.items.get(position).getFileName());
            imageHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(WhatsAppImageFragment.this.getActivity(), RrPhotoSliderActivity.class);
                    // Only the index is sent, with request code 1; onActivityResult just defers to
                    // the superclass.
                    intent.putExtra("position", position);
                    WhatsAppImageFragment.this.startActivityForResult(intent, 1);
                }
            });
            // Hide the download button when the image was already saved.
            if (new File(WhatsAppImageFragment.this.saveDir, ((StatusItem) this.items.get(position)).getFileName()).exists()) {
                imageHolder.downloadIcon.setVisibility(View.GONE);
            } else {
                imageHolder.downloadIcon.setVisibility(View.VISIBLE);
            }
            imageHolder.downloadIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Checked again at click time, since the file may have been saved after
                        // this cell was bound.
                        if (new File(WhatsAppImageFragment.this.saveDir, WhatsAppImageFragment.this.statusList.get(position).getFileName()).exists()) {
                            Toast.makeText(ImageAdapter.this.context, R.string.already_download_image, Toast.LENGTH_SHORT).show();
                        } else {
                            AppHelper.imageFlag = true;
                            new StatusDownloader(ImageAdapter.this.context);
                            StatusDownloader.saveFile(new File(((StatusItem) WhatsAppImageFragment.this.statusList.get(position)).getPath()));
                            Toast.makeText(ImageAdapter.this.context, R.string.video_download, Toast.LENGTH_SHORT).show();
                            AppHelper.scanMedia(ImageAdapter.this.context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new StringBuffer().append("onClick: Error: ").append(e.getMessage()).toString();
                    }
                    // Runs after either branch and after an exception, so the button disappears
                    // after any tap.
                    imageHolder.downloadIcon.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_whatsapp_image, parent, false));
        }

        /**
         * Keeps the given list reference as its items.
         */
        public ImageAdapter(Context context, ArrayList<StatusItem> items, WhatsAppImageFragment whatsAppImageFragment) {
            this.context = context;
            this.items = items;
        }
    }
}
