/*
 * Lists the saved images on every resume: it rescans AppHelper.imageDir, sorts the files by
 * modification time newest first, keeps the JPEG and PNG files and hands them to a new grid
 * adapter. When nothing qualifies, the dnf text is shown instead. The adapter holds the fragment's
 * own list, so the two stay in step only because the adapter is rebuilt after each rescan.
 */
package com.mirato.sharevideosstatusdownloader.wastatus.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * The Image tab of the downloads screen: the images saved in AppHelper.imageDir, newest first, in
 * a two-column grid.
 */
public class ImageListFragment extends Fragment {
    RecyclerView recyclerView;
    TextView dnf;
    /**
     * Cleared and refilled in place on each resume; the adapter holds this same list object.
     */
    List<File> imageList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_list, container, false);
        dnf = view.findViewById(R.id.dnf);
        recyclerView = view.findViewById(R.id.image_list_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans the folder on every resume, so an image saved meanwhile shows up.
        loadImages();
        // A missing folder also lands here, because loadImages leaves the list empty.
        if (imageList.size() == 0) {
            dnf.setVisibility(View.VISIBLE);
        } else {
            dnf.setVisibility(View.GONE);
        }
        // A new adapter each time avoids tracking which items changed between resumes.
        recyclerView.setAdapter(new ImageAdapter(getActivity(), imageList));
    }

    private void loadImages() {
        // Without the clear, each resume would append the whole folder again and show duplicates.
        imageList.clear();
        // listFiles() returns null when the folder does not exist yet.
        File[] files = new File(AppHelper.imageDir).listFiles();
        if (files == null) {
            return;
        }
        // Sorting comes before filtering, so the kept images keep newest-first order; for example,
        // a.png saved after b.jpg lists first.
        Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        for (File file : files) {
            String name = file.getName();
            // The match is case sensitive, so "photo.JPG" is left out, and other types such as
            // .webp never appear.
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                imageList.add(file);
            }
        }
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        private Context context;
        private List<File> images;

        public ImageAdapter(Context context, List<File> images) {
            this.context = context;
            // Keeps the list reference as given, so later changes to imageList show through.
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_saved_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            File file = images.get(position);
            // centerCrop fills the square cell and crops overflow rather than letterboxing.
            Glide.with(context).load(file.getAbsolutePath()).centerCrop().into(holder.thumbnail);
            holder.nameText.setText(file.getName());
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            TextView nameText;

            public ImageViewHolder(View view) {
                super(view);
                thumbnail = view.findViewById(R.id.saved_image_thumb);
                nameText = view.findViewById(R.id.saved_image_name);
            }
        }
    }
}
