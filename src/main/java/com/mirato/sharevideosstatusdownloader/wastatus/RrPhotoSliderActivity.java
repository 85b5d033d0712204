/*
 * Full-screen pager over the image statuses, starting at the index passed in the "position" extra.
 * It reads WhatsAppImageFragment.statusList directly instead of receiving data in the intent, so
 * the grid must have filled that list before it opens this screen. Each page is a fresh ImageView
 * loaded by Glide from the item's path and removed again when the pager drops it.
 */
package com.mirato.sharevideosstatusdownloader.wastatus;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.wastatus.gallery.WhatsAppImageFragment;
import com.mirato.sharevideosstatusdownloader.wastatus.model.StatusItem;

import java.util.ArrayList;

/**
 * Shows the image statuses full screen, one page each, opened at the "position" extra. The index
 * is into WhatsAppImageFragment.statusList, the same list the grid shows.
 */
public class RrPhotoSliderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_slider);

        // Falls back to the first page when the extra is missing.
        int position = getIntent().getIntExtra("position", 0);
        ViewPager viewPager = findViewById(R.id.photo_pager);
        viewPager.setAdapter(new PhotoPagerAdapter(WhatsAppImageFragment.statusList));
        // Must follow setAdapter; ViewPager clamps an out-of-range index to the valid pages.
        viewPager.setCurrentItem(position);
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        /**
         * The same list object the grid holds, not a copy.
         */
        private ArrayList<StatusItem> items;

        PhotoPagerAdapter(ArrayList<StatusItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object returned by instantiateItem is the ImageView itself, so identity is
            // the match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // No view recycling: each page gets a new ImageView, and destroyItem removes it from
            // the container.
            ImageView imageView = new ImageView(RrPhotoSliderActivity.this);
            Glide.with(RrPhotoSliderActivity.this).load(items.get(position).getPath()).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
