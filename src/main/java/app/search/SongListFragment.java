/*
 * Shows one category's videos in a two-column staggered grid, filled page by page from a server
 * endpoint, with a search box that filters the loaded items. onViewCreated reads the category from
 * the arguments, sets up the views and, when AppHelper.isNetworkAvailable returns true, builds the
 * loading dialog and calls getSongList for the first page. A successful first page records
 * totalPage, advances currentPage and calls showList, which creates the adapter and registers
 * onLoadMore; from then on loadMore appends each further page through the adapter. currentPage,
 * totalPage and songAdapter are shared by both fetch paths and by openPlayer.
 */
package app.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.video.adapter.VideoListAdapter;
import app.model.SongPage;
import app.model.VideoItem;
import app.network.api.ApiClient;
import app.utils.Prefs;

import com.google.gson.Gson;

import com.airbnb.lottie.LottieAnimationView;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;
import com.mirato.sharevideosstatusdownloader.activities.RrVideoPlayer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment extends Fragment {

    private View          rootView;
    private int           totalPage;
    private RecyclerView  rvSongs;
    private VideoListAdapter songAdapter;
    public  EditText      queryEt;
    public  ImageView     imgSearchCancel;
    ProgressBar           shimmerRecycle;
    public  Dialog        loadingDialog;
    private List<VideoItem> songList = new ArrayList<>();
    // true while the search box is empty
    boolean isSearchEmpty = true;
    private int currentPage = 1;
    private int catIndex;

    // The framework re-creates a restored fragment with this constructor; its category comes back
    // in its arguments.
    public SongListFragment() {
    }

    /**
     * Looks up the category id at this list position and stores it in the arguments, where
     * onViewCreated reads it back.
     */
    public SongListFragment(int position) {
        catIndex = AppHelper.categories.get(position).id;
        Bundle arguments = new Bundle();
        arguments.putInt("catIndex", catIndex);
        setArguments(arguments);
    }

    /**
     * Fetches only while pages remain: with totalPage 3, the first page leaves currentPage at 2,
     * so pages 2 and 3 are loaded; after page 3 currentPage is 4 and nothing more is requested.
     * The blocking dialog is shown only while no search text is entered, though the fetch runs
     * either way.
     */
    private void onLoadMore(int position) {

        if (totalPage >= currentPage) {

            AppHelper.isLoadingMore = true;
            String log = "searchDataCheck----5555: " + isSearchEmpty;

            if (isSearchEmpty) {
                loadingDialog.show();
            }
            loadMore();
        }
    }

    private void setupSearch() {

        queryEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // The adapter exists only after the first page arrives, so text typed earlier
                // neither filters nor updates isSearchEmpty.
                if (songAdapter != null) {
                    // Whitespace-only text counts as empty, but the filter below still receives
                    // the untrimmed text.
                    isSearchEmpty = s.toString().trim().length() == 0;
                    songAdapter.getFilter().filter(s.toString());
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        queryEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                String log = "onFocusChange--------0: " + hasFocus;

                // The cancel button clears focus, so tapping it also hides the keyboard through
                // this path.
                if (!hasFocus) {
                    hideKeyboard(view);
                }
            }
        });

        imgSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty string, which resets the
                // filter and sets isSearchEmpty back to true.
                queryEt.getText().clear();
                queryEt.clearFocus();
            }
        });
    }

    /**
     * Does nothing when the list is null or empty, so no adapter is created and load-more is never
     * wired until some item exists.
     */
    private void showList(int viewType) {

        List<VideoItem> list = this.songList;

        if (list != null && list.size() > 0) {

            if (this.songList.isEmpty()) {
                shimmerRecycle.setVisibility(View.VISIBLE);
            } else {
                // Inside the size check the list is non-empty, so this branch is the one taken and
                // the progress bar is hidden.
                shimmerRecycle.setVisibility(View.GONE);
            }

            // Each call builds a new adapter over songList with the view type sent by the server,
            // replacing any previous one.
            songAdapter = new VideoListAdapter(this, getContext(), this.songList, viewType);
            rvSongs.setAdapter(songAdapter);
            songAdapter.setLoadMoreListener(page -> onLoadMore(page));
        }
    }

    /**
     * The dialog cannot be cancelled by the user; only the loadMore callbacks dismiss it.
     */
    private void initLoadingDialog() {

        loadingDialog = new Dialog(getActivity());
        loadingDialog.setContentView(R.layout.loading_dialog);
        LottieAnimationView progressView = (LottieAnimationView) loadingDialog.findViewById(R.id.donut_progress);
        loadingDialog.setCancelable(false);
    }

    private void initViews() {

        shimmerRecycle  = rootView.findViewById(R.id.progress);
        queryEt         = rootView.findViewById(R.id.search_view);
        imgSearchCancel = rootView.findViewById(R.id.img_search_cancel);
        rvSongs         = rootView.findViewById(R.id.rcList);

        rvSongs.setHasFixedSize(true);
        // Two columns, scrolling vertically.
        rvSongs.setLayoutManager(
                new StaggeredGridLayoutManager(2,
                        StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.home_recycler, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws IllegalStateException if the fragment has no arguments.
        catIndex = requireArguments().getInt("catIndex");

        initViews();

        // The loading dialog is built only on this path, while setupSearch below runs in both
        // cases.
        if (AppHelper.isNetworkAvailable(getActivity())) {

            initLoadingDialog();

            if (getActivity() != null) {
                getSongList(getActivity());
            }

        } else {
            Toast.makeText(getActivity(), "Check Internet Connection ..", Toast.LENGTH_SHORT).show();
        }

        setupSearch();
    }

    // fetches the next page and appends it to the adapter
    public void loadMore() {

        songAdapter.showLoadingItem();
        RrMainActivity.prepareRequest(getContext());

        // Category id 1 is sent as 0 and every other id unchanged, e.g. 1 becomes 0 and 5 stays 5;
        // getSongList applies the same mapping.
        int index = catIndex == 1 ? 0 : catIndex;
        String token = Prefs.getString(getContext(), "REF_TOKEN", "TOKEN");

        // Same endpoint and query as getSongList, but with the page that getSongList and earlier
        // loadMore calls have already advanced to.
        ApiClient.getClient("http://203.0.113.10:1133/")
                .getVideos(AppHelper.configKey, token, currentPage, index)
                .enqueue(new Callback<SongPage>() {

            @Override
            public void onFailure(Call<SongPage> call, Throwable t) {
                // An answer that comes after the user left this tab is dropped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext(), "server Data Not Found...", Toast.LENGTH_SHORT).show();
                // Dismissing also covers the case where the dialog was never shown because a
                // search was active.
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call<SongPage> call, Response<SongPage> response) {
                if (getActivity() == null) {
                    return;
                }

                if (response.code() == 200) {

                    SongPage dataSet = response.body();

                    if (dataSet != null && dataSet.songList.size() > 0) {

                        String log = "onResponse-----1111----: " + songList.size();
                        // The page counter moves only after a non-empty page, so a failed or empty
                        // response leaves the same page to be requested on the next load-more.
                        currentPage = currentPage + 1;
                        songAdapter.addVideos(dataSet.songList);
                    }

                } else {
                    Toast.makeText(getContext(), "data not get", Toast.LENGTH_SHORT).show();
                }

                // Reached for both 200 and non-200 answers, so the dialog never stays up after a
                // reply.
                loadingDialog.dismiss();
            }
        });
    }

    // loads the first page and builds the list
    public void getSongList(Activity activity) {

        RrMainActivity.prepareRequest(activity);

        int index = catIndex;
        if (index == 1) {
            index = 0;
        }

        // Text only; the string is built and not used.
        String log = "getSongList: current page:  " + currentPage + " : index : " + index;
        String token = Prefs.getString(getContext(), "REF_TOKEN", "TOKEN");

        ApiClient.getClient("http://203.0.113.10:1133/")
                .getVideos(AppHelper.configKey, token, currentPage, index)
                .enqueue(new Callback<SongPage>() {

            @Override
            public void onFailure(Call<SongPage> call, Throwable t) {
                Toast.makeText(activity, "server Data Not Found...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<SongPage> call, Response<SongPage> response) {
                // An answer that comes after the user left this tab is dropped.
                if (getActivity() == null) {
                    return;
                }

                if (response.code() == 200) {

                    SongPage dataSet = response.body();

                    if (dataSet != null && dataSet.songList.size() > 0) {

                        songList.addAll(dataSet.songList);
                        // The page count is taken only from the first page; loadMore never changes
                        // it.
                        totalPage = dataSet.totalPage;
                        // After the first page currentPage is 2, the page loadMore will ask for
                        // next.
                        currentPage = currentPage + 1;
                        // The server's viewType decides the adapter's item layout.
                        showList(dataSet.viewType);
                    }

                } else {
                    Toast.makeText(activity, "data not get", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Uses the window token of the given view; getActivity must be non-null when this runs.
     */
    public void hideKeyboard(View view) {

        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hands the current list to the player as Gson JSON through Prefs, and passes the paging state
     * as extras: the tapped position, the next page to fetch, the unmapped category id and the
     * page count.
     */
    public void openPlayer(List<VideoItem> list, int position) {

        String json = new Gson().toJson(list);
        Prefs.putString(getContext(), "yourPrefsKey", "MyObject", json);

        Intent intent = new Intent(getActivity(), RrVideoPlayer.class);
        intent.putExtra("position", position);
        intent.putExtra("currentPage", currentPage);
        intent.putExtra("catIndex", catIndex);
        intent.putExtra("totalPage", totalPage);
        startActivity(intent);
    }
}
