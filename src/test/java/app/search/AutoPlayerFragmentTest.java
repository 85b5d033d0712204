/*
 * Robolectric tests of the Feed section, reached through RrMainActivity's bottom bar, against the
 * local content server and route table provided by AppTest. Each test sets the /config and /videos
 * answers first, opens the feed, then pumps the main looper with runUntil, idle or settle until
 * the asserted state appears. They cover the key-then-videos order, the bounded retry of an empty
 * first page, the failure panel with its reload, and a page request that finishes after the feed
 * is gone.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class AutoPlayerFragmentTest extends AppTest {
    private RrMainActivity main;

    /**
     * player and isLoadingMore are static on AutoPlayerFragment, so without this reset one test's
     * state would carry into the next.
     */
    @Before
    public void resetPlayer() {
        AutoPlayerFragment.player = null;
        AutoPlayerFragment.isLoadingMore = false;
    }

    /** Opens the Feed section; Home starts offline, so no answer of its own can arrive after the feed has replaced it. */
    private AutoPlayerFragment openFeed() {
        goOffline();
        main = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        goOnline();
        // Clicking the bottom bar item goes through RrMainActivity's listener, which swaps in a
        // new AutoPlayerFragment.
        main.findViewById(R.id.nav_feed).performClick();
        idle(100);
        return (AutoPlayerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void fetchesTheConfigKeyThenShowsTheVideos() {
        serve("/config", "{\"items\":[{\"value\":\"feedKey\"}]}");
        serveVideos(3, "One", "Two", "Three");
        // Copy-on-write because the server thread appends while the test thread reads.
        List<HttpUrl> asked = new CopyOnWriteArrayList<>();
        // Wraps the route already registered by serveVideos so each request URL is recorded before
        // the original answer is built.
        routes.put("/videos", routes.get("/videos").compose(request -> {
            asked.add(request.getRequestUrl());
            return request;
        }));
        AutoPlayerFragment feed = openFeed();
        runUntil(() -> feed.adapter != null);
        idle(100);
        // The first videos request must carry the key from /config and ask for page 1.
        assertEquals("feedKey", asked.get(0).queryParameter("key"));
        assertEquals("1", asked.get(0).queryParameter("page"));
        RecyclerView list = feed.getView().findViewById(R.id.recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.song_title);
        assertEquals("One", title.getText().toString());
        // The player starts on the first video's media URL.
        assertEquals(contentServer.url("/media/0.mp4").toString(),
                AutoPlayerFragment.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void missingOrEmptyFirstPageIsAskedForAgainThreeTimesAtMost() {
        serve("/config", "{\"items\":[{\"value\":\"feedKey\"}]}");
        AtomicInteger asked = new AtomicInteger();
        // The first answer is the JSON literal null, the next ones an empty list, so the first
        // page comes back missing once and then empty.
        routes.put("/videos", request -> new MockResponse().setBody(asked.getAndIncrement() == 0
                ? "null" : "{\"songList\":[],\"totalPage\":1,\"viewType\":1}"));
        openFeed();
        runUntil(() -> asked.get() >= 4);
        settle();
        // Four requests in all, the first plus three retries; settle gives a fifth time to show up
        // before the count is checked.
        assertEquals(4, asked.get());
    }

    @Test
    public void failedConfigRequestSaysSoAndReloadAsksAgain() {
        // The connection drops after the request is read, so the config call fails instead of
        // returning an error body.
        routes.put("/config", request -> new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
        AutoPlayerFragment feed = openFeed();
        View panel = feed.getView().findViewById(R.id.check_internet);
        runUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals("server Data Not Found...", ShadowToast.getTextOfLatestToast());

        serve("/config", "{\"items\":[{\"value\":\"feedKey\"}]}");
        serveVideos(3, "One", "Two", "Three");
        // Reload must run the whole sequence again, first config and then videos, now against
        // working routes.
        feed.getView().findViewById(R.id.reload).performClick();
        runUntil(() -> feed.adapter != null);
        // A successful reload hides the failure panel again.
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void nextPageFailingAfterLeavingTheFeedIsDropped() {
        serve("/config", "{\"items\":[{\"value\":\"feedKey\"}]}");
        serveVideos(1, "One", "Two");
        CountDownLatch leave = new CountDownLatch(1);
        // The leave latch is counted down only after Settings has replaced the feed, so page 2's
        // failure can arrive only once the feed is gone.
        CountDownLatch asked = failPageWhenOpened("2", leave);
        openFeed();
        // Waits until page 2 has actually been requested.
        runUntil(() -> asked.getCount() == 0);
        main.findViewById(R.id.nav_settings).performClick();
        idle(100);
        leave.countDown();
        settle();
        // The late failure must still leave isLoadingMore false, even with no feed on screen.
        assertFalse(AutoPlayerFragment.isLoadingMore);
    }
}
