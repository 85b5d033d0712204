/*
 * Shows video categories as tabs, each backed by a SongListFragment. onViewCreated binds the views
 * and checks the network: offline shows the no-internet panel, whose reload button repeats the
 * check, while online starts fetchCategories. The request runs asynchronously through Retrofit. A
 * 200 response rebuilds the shared AppHelper.categories, renaming any Random category to All, and
 * setupTabs then sorts the list by title and attaches or refreshes the pager. The pager adapter
 * reads count and titles from that shared list on demand, so the list is filled before the adapter
 * is set.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.Category;
import app.model.CategoryResponse;
import app.network.api.ApiClient;

import com.google.android.material.tabs.TabLayout;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;

public class HomeFragment extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout noInternetLayout, tabContainer;
    private Button reloadButton;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Counts responses whose category list came back empty. It is only ever incremented, so the
     * limit of three retries spans the whole life of this fragment instance.
     */
    private int emptyListRetries;

    private void setReloadListener() {
        // Each tap re-checks the network and, when online, sends a new category request.
        reloadButton.setOnClickListener(v -> updateInternetState());
    }

    private void bindViews(View view) {
        noInternetLayout = view.findViewById(R.id.check_internet);
        tabContainer = view.findViewById(R.id.tab_viewpager);
        reloadButton = view.findViewById(R.id.reload);
        tabLayout = view.findViewById(R.id.tabSongCat);
        viewPager = view.findViewById(R.id.viewPager);
    }

    /**
     * Shows either the tab area or the no-internet panel; only the online branch sends a request.
     */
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
        // Case-insensitive title order, e.g. news, All, Comedy becomes All, Comedy, news. Sorting
        // happens before the pager reads any title.
        Collections.sort(AppHelper.categories, (first, second) -> first.title.compareToIgnoreCase(second.title));
        // The adapter is created once; later calls only notify it, so the pager rereads count and
        // titles from the sorted list.
        if (viewPager.getAdapter() == null) {
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        // Tab titles come from the adapter's getPageTitle(), so this must run after the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {
                // Not needed
            }

            @Override
            public void onPageSelected(int value) {
                // Not needed
            }

            @Override
            public void onPageScrollStateChanged(int value) {
                // Not needed
            }
        });
    }

    public void fetchCategories() {
        RrMainActivity.prepareRequest(getActivity());
        // enqueue sends the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so they may touch views.
        ApiClient.getClient("http://203.0.113.10:1452/").getCategories().enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // An answer that comes after the user left Home is dropped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                // Only status 200 is accepted; any other code, including other 2xx codes, shows
                // the error toast.
                if (response.code() == 200) {
                    CategoryResponse body = response.body();
                    // A new list replaces the old categories before the loop fills it.
                    AppHelper.categories = new ArrayList<>();
                    if (body != null) {
                        String sizeMessage = "ategoryTitles.size()--------: " + body.categories.size();
                        if (body.categories.size() > 0) {
                            for (Category category : body.categories) {
                                // Matched ignoring case, so random or RANDOM also becomes a
                                // Category with the same id titled All.
                                if (category.title.equalsIgnoreCase("Random")) {
                                    AppHelper.categories.add(new Category(category.id, "All"));
                                } else {
                                    AppHelper.categories.add(category);
                                }
                            }
                            setupTabs();
                        } else if (++emptyListRetries <= 3) {
                            // An empty category list triggers another request straight away, three
                            // times at most.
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

    /**
     * Count and titles are read from AppHelper.categories each time the pager asks, so they follow
     * the shared list.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public CategoryPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
            // 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT: only the visible page is resumed, while
            // its neighbours stop at started.
            super(fragmentManager, 1);
        }

        @Override
        public int getCount() {
            return AppHelper.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return AppHelper.categories.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            String itemMessage = "getItem: " + position;
            // The pager also builds pages next to the visible one, so this holds the last position
            // built, which need not be the page on screen.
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
        // Views are bound first because updateInternetState changes their visibility.
        bindViews(view);
        updateInternetState();
        setReloadListener();
    }
}
