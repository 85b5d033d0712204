/*
 * Hosts a two-tab pager of downloaded content, with downloaded videos on tab 0 and images on tab
 * 1. The tab strip takes its labels from the adapter's page titles.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.wastatus.gallery.ImageListFragment;

public class DownloadTabsFragment extends Fragment  {
    private TabLayout tabLayout;
    View rootView;
    private ViewPager viewPager;

    // Initialize views and set up the tabs with a ViewPager
    private void setupViews(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download, container, false);
        setupViews(rootView);
        return rootView;
    }

    // Inner adapter class to handle ViewPager within the Fragment
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Index order must match getItem: 0 is videos and 1 is images.
         */
        private final String[] titles = new String[]{
                "Video", "Image"
        };

        public TabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment whenever the pager needs a page it does not currently hold.
            if (position == 0) {
                return new DownloadVideosFragment();
            } else if (position == 1) {
                return new ImageListFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the titles array and the two branches of getItem.
            return 2;
        }
    }
}
