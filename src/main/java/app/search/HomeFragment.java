package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m;
import androidx.viewpager.widget.ViewPager;

import app.model.Category;
import app.model.CategoryResponse;
import app.api.client.ApiClient;

import com.google.android.material.tabs.TabLayout;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;

import i.d_2;
import i.f_2;
import i.t;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows one tab per category fetched from the server, or a reload panel when there is no network.
 */
public class HomeFragment extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout noInternetLayout, tabContainer;
    private Button reloadButton;
    private CategoryPagerAdapter pagerAdapter;

    private void setReloadListener() {
        reloadButton.setOnClickListener(v -> updateInternetState());
    }

    private void bindViews(View view) {
        noInternetLayout = view.findViewById(R.id.check_internet);
        tabContainer = view.findViewById(R.id.tab_viewpager);
        reloadButton = view.findViewById(R.id.reload);
        tabLayout = view.findViewById(R.id.tabSongCat);
        viewPager = view.findViewById(R.id.viewPager);
    }

    private void updateInternetState() {
        if (AppHelper.isNetworkAvailable(getActivity())) {
            tabContainer.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
            fetchCategories();
        } else {
            tabContainer.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupTabs() {
        // Sorts titles case-insensitively, for example "all" and "Comedy" land before "dance".
        // AppHelper.categories is shared, so this sort also reorders it for other readers.
        Collections.sort(AppHelper.categories, (first, second) -> first.title.compareToIgnoreCase(second.title));
        if (viewPager.getAdapter() == null) {
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        } else {
            // On a refresh the existing adapter is notified rather than replaced, which keeps the
            // pages already created.
            pagerAdapter.j();
        }

        // Tab titles come from the adapter's f(), so this must run after the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.c(new ViewPager.j() {
            @Override
            public void a(int page, float offset, int offsetPixels) {
                // Not needed
            }

            @Override
            public void b(int value) {
                // Not needed
            }

            @Override
            public void c(int value) {
                // Not needed
            }
        });
    }

    public void fetchCategories() {
        RrMainActivity.showLoading(getActivity());
        ApiClient.getClient("http://203.0.113.10:1452/", getActivity()).getCategories().E(new f_2<CategoryResponse>() {
            @Override
            public void a(d_2<CategoryResponse> call, Throwable t) {
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void b(d_2<CategoryResponse> call, t<CategoryResponse> response) {
                String responseMessage = "onResponse--------: " + response.b();
                if (response.b() == 200) {
                    CategoryResponse body = response.a();
                    // The list is replaced before it is checked, so a non-empty response fully
                    // overwrites the earlier categories.
                    AppHelper.categories = new ArrayList<>();
                    if (body != null) {
                        String sizeMessage = "ategoryTitles.size()--------: " + body.categories.size();
                        if (body.categories.size() > 0) {
                            for (Category song : body.categories) {
                                // A server category titled "Random" is shown as "All" with the
                                // same id.
                                if (song.title.equalsIgnoreCase("Random")) {
                                    AppHelper.categories.add(new Category(song.id, "All"));
                                } else {
                                    AppHelper.categories.add(song);
                                }
                            }
                            setupTabs();
                        } else {
                            // An empty category list triggers another request straight away, with
                            // no delay and no limit on retries.
                            fetchCategories();
                        }
                    } else {
                        Toast.makeText(getActivity(), "category titles not found...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Category Data not get...", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    public class CategoryPagerAdapter extends m {

        /**
         * The mode argument 1 is passed to the superclass constructor unchanged.
         */
        public CategoryPagerAdapter(androidx.fragment.app.i_2 fragmentManager) {
            super(fragmentManager, 1);
        }

        @Override
        public int d() {
            return AppHelper.categories.size();
        }

        @Override
        public CharSequence f(int position) {
            return AppHelper.categories.get(position).title;
        }

        @Override
        public Fragment t(int position) {
            String itemMessage = "getItem: " + position;
            // Records the position of the most recently created page. Since pages are created
            // ahead of time, this is not necessarily the page on screen.
            AppHelper.selectedCategory = position;
            return new SongListFragment(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Runs before the reload listener is attached, so the first check happens without any tap.
        updateInternetState();
        setReloadListener();
    }
}
