/*
 * Checks how the Home screen turns the /categories answer into tabs, and how it behaves offline,
 * on an empty answer and after the user leaves. Each test sets the /categories route on the shared
 * mock servers before building the activity. runUntil then lets the network thread answer and the
 * main looper deliver the result. tabTitles reads the tab labels in order, so the expected sorting
 * and renaming can be compared as one list.
 */
package app.search;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class HomeFragmentTest extends AppTest {

    /**
     * Collects every tab's text in index order; String.valueOf turns a missing text into the word
     * null rather than throwing.
     */
    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void categoriesAreSortedTabsWithRandomShownAsAll() {
        // The titles are given out of order and in mixed case; the expected tabs put Random first
        // as All, then the rest ignoring case: comedy, Dance, love.
        serve("/categories", "{\"categories\":[{\"id\":2,\"title\":\"love\"},{\"id\":3,\"title\":\"Dance\"},"
                + "{\"id\":1,\"title\":\"Random\"},{\"id\":4,\"title\":\"comedy\"}]}");
        RrMainActivity activity = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabSongCat);
        // Waits on the tab count because the categories arrive from a background thread; four
        // categories give four tabs.
        runUntil(() -> tabs.getTabCount() == 4);
        assertEquals(Arrays.asList("All", "comedy", "Dance", "love"), tabTitles(tabs));
    }

    @Test
    public void offlineShowsPanelAndReloadOnlineShowsTabs() {
        serve("/categories", "{\"categories\":[{\"id\":1,\"title\":\"Random\"},{\"id\":2,\"title\":\"Love\"}]}");
        // The activity is built with no active network, so the check-internet panel must show and
        // the pager stay hidden.
        goOffline();
        RrMainActivity activity = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check_internet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_viewpager).getVisibility());

        goOnline();
        // Reload is tapped only after goOnline restores the network, so this request reaches the
        // server.
        activity.findViewById(R.id.reload).performClick();
        TabLayout tabs = activity.findViewById(R.id.tabSongCat);
        runUntil(() -> tabs.getTabCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.check_internet).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_viewpager).getVisibility());
        assertEquals(Arrays.asList("All", "Love"), tabTitles(tabs));
    }

    @Test
    public void emptyCategoryListIsAskedForAgainThreeTimesAtMost() {
        serve("/categories", "{\"categories\":[]}");
        Robolectric.buildActivity(RrMainActivity.class).setup();
        // The first request plus three more make four; settle then gives time for a fifth to
        // arrive, and the exact count of four rules one out.
        runUntil(() -> categoryServer.getRequestCount() >= 4);
        settle();
        assertEquals(4, categoryServer.getRequestCount());
    }

    /** An answer, or a failure, that comes after the user left Home is dropped. */
    @Test
    public void answerAfterLeavingHomeIsDropped() {
        // The same scenario runs twice, once with a real answer and once with a dropped
        // connection, so both success and failure arrive late.
        for (MockResponse answer : new MockResponse[]{
                new MockResponse().setBody("{\"categories\":[{\"id\":1,\"title\":\"Random\"}]}"),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)}) {
            CountDownLatch leave = new CountDownLatch(1);
            // heldUntil keeps the request on the server thread until the latch opens, so the
            // answer can only arrive after Settings is shown.
            routes.put("/categories", heldUntil(leave, answer));
            RrMainActivity activity = Robolectric.buildActivity(RrMainActivity.class).setup().get();
            activity.findViewById(R.id.nav_settings).performClick();
            idle(100);
            // Opening the latch after leaving Home lets the late answer reach the app; settle runs
            // the looper long enough for it to be handled, and the test passes if that handling
            // throws nothing.
            leave.countDown();
            settle();
        }
    }
}
