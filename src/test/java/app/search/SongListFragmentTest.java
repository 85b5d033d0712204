/*
 * Exercises the video grid on Home against the /videos route that AppTest.serveVideos pages out,
 * with one Random category unless a test serves more. serveNoted wraps that route so each request
 * records page/category in pagesAsked, which tests compare to see what the fragment fetched. open
 * sets both routes, builds the activity and waits until the grid has an adapter and a bound first
 * row. item and title then read rows by adapter position, and those positions count ad rows too.
 */
package app.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.VideoItem;
import app.utils.Prefs;

import com.google.gson.Gson;
import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;
import com.mirato.sharevideosstatusdownloader.activities.RrVideoPlayer;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

public class SongListFragmentTest extends AppTest {
    /**
     * A CopyOnWriteArrayList, because requests are noted on the mock server's thread while the
     * test thread reads the list.
     */
    private final List<String> pagesAsked = new CopyOnWriteArrayList<>();
    private RrMainActivity activity;
    private RecyclerView grid;

    /** Serves the titles, noting each page and category asked for. */
    private void serveNoted(int pageSize, String... titles) {
        serveVideos(pageSize, titles);
        // compose runs the noting lambda first and hands the same request on to the paging route,
        // so the answer is unchanged.
        routes.put("/videos", routes.get("/videos").compose(request -> {
            pagesAsked.add(request.getRequestUrl().queryParameter("page")
                    + "/" + request.getRequestUrl().queryParameter("category"));
            return request;
        }));
    }

    /** Opens Home with the one category Random and waits for the first page in the grid. */
    private void open(int pageSize, String... titles) {
        serve("/categories", "{\"categories\":[{\"id\":1,\"title\":\"Random\"}]}");
        serveNoted(pageSize, titles);
        activity = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        // grid is assigned inside the condition because the list appears only once the categories
        // have loaded; until then the lookup gives null.
        runUntil(() -> (grid = activity.findViewById(R.id.rcList)) != null
                && grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(0) != null);
    }

    private View item(int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) item(position).findViewById(R.id.tv_name_song)).getText().toString();
    }

    /**
     * Builds the titles Clip 0 up to Clip count-1, matching the index each title gets in
     * serveVideos.
     */
    private static String[] titles(int count) {
        String[] titles = new String[count];
        for (int i = 0; i < count; i++) {
            titles[i] = "Clip " + i;
        }
        return titles;
    }

    @Test
    public void firstPageShowsInTheGrid() {
        open(20, titles(30));
        // 20 videos and an ad row after every six
        assertEquals(23, grid.getAdapter().getItemCount());
        assertArrayEquals(new String[]{"Clip 0", "Clip 1", "Clip 2"}, new String[]{title(0), title(1), title(2)});
        // Random is asked for as category 0, which the route's doc calls all.
        assertEquals(List.of("1/0"), pagesAsked);
    }

    @Test
    public void searchBoxFiltersByTitle() {
        open(20, "Sunset", "Rain", "sunrise", "Beach");
        ((EditText) activity.findViewById(R.id.search_view)).setText("SUN");
        runUntil(() -> grid.getAdapter().getItemCount() == 2);
        idle(100);
        assertArrayEquals(new String[]{"Sunset", "sunrise"}, new String[]{title(0), title(1)});
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() {
        open(20, titles(30));
        // Row 22 is the last of the 23 rows, which asks for page 2; the other 10 clips plus two
        // more ad rows make 35.
        grid.scrollToPosition(22);
        runUntil(() -> grid.getAdapter().getItemCount() == 35);
        grid.scrollToPosition(34);
        idle(100);
        // Row 33 holds Clip 29 because five ad rows (6, 13, 20, 27, 34) sit among the 30 clips.
        assertEquals("Clip 29", title(33));
        assertEquals(List.of("1/0", "2/0"), pagesAsked);
    }

    @Test
    public void tappingAnItemOpensThePlayerWithTheList() {
        open(20, "First", "Second");
        item(1).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(RrVideoPlayer.class.getName(), intent.getComponent().getClassName());
        // The intent carries only the tapped position; the list itself goes through prefs as JSON
        // under the key read below.
        assertEquals(1, intent.getIntExtra("position", -1));
        VideoItem[] list = new Gson().fromJson(Prefs.getString(activity, "yourPrefsKey", "MyObject"), VideoItem[].class);
        assertEquals(2, list.length);
        assertEquals("Second", list[1].title);
        // serveVideos names each media file by its index, so the second item points at
        // /media/1.mp4.
        assertEquals(contentServer.url("/media/1.mp4").toString(), list[1].videoUrl);
    }

    @Test
    public void downloadButtonWritesTheServedFile() throws Exception {
        byte[] bytes = "served video bytes".getBytes();
        // The media route is set before open so the first item's download gets exactly these
        // bytes.
        routes.put("/media/0.mp4", request -> new MockResponse().setBody(new Buffer().write(bytes)));
        open(20, "My clip");
        // The download is expected in the download folder under the title plus .mp4.
        File file = new File(AppHelper.downloadPath, "My clip.mp4");
        View button = item(0).findViewById(R.id.img_download);
        button.performClick();
        // The button is hidden once the download is done, so its going GONE is the signal to read
        // the file.
        runUntil(() -> button.getVisibility() == View.GONE);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void nextPageFailingAfterLeavingHomeIsDropped() {
        serve("/categories", "{\"categories\":[{\"id\":1,\"title\":\"Random\"}]}");
        serveVideos(20, titles(30));
        CountDownLatch leave = new CountDownLatch(1);
        // failPageWhenOpened wraps the paging route set just above, so it must come after
        // serveVideos; page 1 still answers normally.
        CountDownLatch asked = failPageWhenOpened("2", leave);
        activity = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        runUntil(() -> (grid = activity.findViewById(R.id.rcList)) != null && grid.getAdapter() != null);
        grid.scrollToPosition(22);
        // Waits until page 2 has reached the server and is being held, so the user leaves Home
        // while that request is in flight.
        runUntil(() -> asked.getCount() == 0);
        activity.findViewById(R.id.nav_settings).performClick();
        idle(100);
        // Opening the latch now makes the request fail after Home is gone; settle lets that
        // failure be delivered.
        leave.countDown();
        settle();
    }

    /** Re-created (as after a rotation), each tab comes back with its own category. */
    @Test
    public void recreatedTabsKeepTheirCategories() {
        serve("/categories", "{\"categories\":[{\"id\":1,\"title\":\"Random\"},{\"id\":2,\"title\":\"Love\"}]}");
        serveNoted(20, titles(3));
        ActivityController<RrMainActivity> controller = Robolectric.buildActivity(RrMainActivity.class).setup();
        // Each of the two tabs asks for page 1 once, giving two entries before recreation and four
        // after.
        runUntil(() -> pagesAsked.size() == 2);
        controller.recreate();
        runUntil(() -> pagesAsked.size() == 4);
        settle();
        // Only the requests made after recreate are checked, sorted because the tabs may ask in
        // either order: Random as 0 and Love as id 2.
        assertEquals(List.of("1/0", "1/2"), pagesAsked.subList(2, pagesAsked.size()).stream().sorted().collect(Collectors.toList()));
    }
}
