/*
 * Tests VideoListAdapter on a plain activity, without its fragment: title filtering, ad rows mixed
 * into the videos, the load-more callback and the download guard on titles. videos builds items
 * whose URLs point at the mock content server. grid lays an adapter out in a two-column staggered
 * grid, and filter runs the adapter's Filter and waits for its callback before reading the count.
 * Every adapter here is built with a null first argument and a page size of 20.
 */
package app.video.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.model.VideoItem;

import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapterTest extends AppTest {
    /**
     * One plain activity per test instance hosts the grid and gives the adapter its context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private List<VideoItem> videos(String... titles) {
        List<VideoItem> list = new ArrayList<>();
        for (String title : titles) {
            // Each title becomes /media/<title>.mp4 on the content server.
            list.add(new VideoItem(contentServer.url("/media/" + title + ".mp4").toString(), title));
        }
        return list;
    }

    private List<VideoItem> videos(int count) {
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            titles[i] = "Clip " + i;
        }
        return videos(titles);
    }

    /** Shows the adapter in a two-column staggered grid, as SongListFragment does. */
    private RecyclerView grid(VideoListAdapter adapter) {
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        activity.setContentView(grid);
        grid.setAdapter(adapter);
        idle(100);
        return grid;
    }

    private static int filter(VideoListAdapter adapter, String query) {
        // A one-element array, so the callback lambda can set a flag that the test thread reads.
        boolean[] done = {false};
        // The filter publishes its result through the main looper, so runUntil idles it until the
        // listener fires.
        adapter.getFilter().filter(query, count -> done[0] = true);
        runUntil(() -> done[0]);
        return adapter.getItemCount();
    }

    @Test
    public void titleFilterGivesNoneForNoMatchAndAllForAnEmptyQuery() {
        VideoListAdapter adapter = new VideoListAdapter(null, activity, videos("Sunset", "Rain", "sunrise"), 20);
        // A query with no match empties the list and an empty query brings all three back;
        // matching ignores case, so RAIN finds Rain.
        assertEquals(0, filter(adapter, "snow"));
        assertEquals(3, filter(adapter, ""));
        assertEquals(1, filter(adapter, "RAIN"));
        assertEquals(3, filter(adapter, ""));
    }

    @Test
    public void everySeventhRowIsAnAdBetweenAllTheVideos() {
        VideoListAdapter adapter = new VideoListAdapter(null, activity, videos(20), 20);
        RecyclerView grid = grid(adapter);
        List<Integer> adRows = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        // Each position is scrolled to and given time, so its holder exists before its title is
        // read.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            grid.scrollToPosition(position);
            idle(10);
            // View type 0 marks an ad row.
            if (adapter.getItemViewType(position) == 0) {
                adRows.add(position);
            } else {
                TextView title = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name_song);
                shown.add(title.getText().toString());
            }
        }
        // With 20 videos an ad follows every sixth, at rows 6, 13 and 20, giving 23 rows; the
        // other rows show all twenty titles in order.
        assertEquals(List.of(6, 13, 20), adRows);
        List<String> all = new ArrayList<>();
        videos(20).forEach(video -> all.add(video.title));
        assertEquals(all, shown);
    }

    @Test
    public void pageAddedWhileFilteredIsKeptWhenTheFilterIsCleared() {
        VideoListAdapter adapter = new VideoListAdapter(null, activity, videos("Sunset", "Rain"), 20);
        // The page is added while only Rain is shown; clearing the filter gives four rows, which
        // shows the page went into the full list too.
        filter(adapter, "rain");
        adapter.addVideos(videos("Snow", "Sunrise"));
        assertEquals(4, filter(adapter, ""));
    }

    @Test
    public void loadMoreAsksForItemCountOverPageSizeOnceUntilThePageArrives() {
        // 40 items over a page size of 20 make the next page 2, which is passed to the listener.
        VideoListAdapter adapter = new VideoListAdapter(null, activity, videos(40), 20);
        List<Integer> pages = new ArrayList<>();
        adapter.setLoadMoreListener(pages::add);
        RecyclerView grid = grid(adapter);
        // Going to the end, back to the top and to the end again must still report page 2 only
        // once while that page has not arrived.
        grid.scrollToPosition(adapter.getItemCount() - 1);
        idle(100);
        grid.scrollToPosition(0);
        idle(100);
        grid.scrollToPosition(adapter.getItemCount() - 1);
        idle(100);
        assertEquals(List.of(2), pages);

        // Adding 20 more gives 60 videos, so the next page asked for is 3.
        adapter.addVideos(videos(20));
        grid.scrollToPosition(adapter.getItemCount() - 1);
        idle(100);
        assertEquals(List.of(2, 3), pages);
    }

    @Test
    public void downloadRefusesATitleLeavingTheFolder() {
        // The route would answer, so any request that went out would be served and counted; the
        // count of zero below shows none was made.
        routes.put("/media/x.mp4", request -> new MockResponse().setBody("bytes"));
        File folder = new File(AppHelper.downloadPath);
        List<VideoItem> list = new ArrayList<>();
        // One title climbs to the parent folder; the other reaches a sibling whose name has the
        // download folder's name as a string prefix.
        for (String title : new String[]{"../Escaped", "../" + folder.getName() + "2/Sibling"}) {
            list.add(new VideoItem(contentServer.url("/media/x.mp4").toString(), title));
        }
        VideoListAdapter adapter = new VideoListAdapter(null, activity, list, 20);
        RecyclerView grid = grid(adapter);
        for (int position = 0; position < 2; position++) {
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_download).performClick();
            // Each refused title shows the onFailure toast with the progress dialog closed; the
            // toast is reset so the second title is checked on its own.
            assertEquals("onFailure", ShadowToast.getTextOfLatestToast());
            assertFalse(adapter.progressDialog.isShowing());
            ShadowToast.reset();
        }
        idle(100);
        // After idling, no request has reached the content server and neither file exists outside
        // the folder.
        assertEquals(0, contentServer.getRequestCount());
        assertFalse(new File(folder.getParentFile(), "Escaped.mp4").exists());
        assertFalse(new File(folder.getParentFile(), folder.getName() + "2/Sibling.mp4").exists());
    }
}
