package app.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragmentTest extends AppTest {

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void categoriesAreSortedTabsWithRandomShownAsAll() {
        serve("/categories", "{\"categories\":[{\"id\":2,\"title\":\"love\"},{\"id\":3,\"title\":\"Dance\"},"
                + "{\"id\":1,\"title\":\"Random\"},{\"id\":4,\"title\":\"comedy\"}]}");
        RrMainActivity activity = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabSongCat);
        runUntil(() -> tabs.getTabCount() == 4);
        assertEquals(Arrays.asList("All", "comedy", "Dance", "love"), tabTitles(tabs));
    }

    @Test
    public void offlineShowsPanelAndReloadOnlineShowsTabs() {
        serve("/categories", "{\"categories\":[{\"id\":1,\"title\":\"Random\"},{\"id\":2,\"title\":\"Love\"}]}");
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        goOffline();
        RrMainActivity activity = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check_internet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tab_viewpager).getVisibility());

        shadowOf(manager).setActiveNetworkInfo(online);
        activity.findViewById(R.id.reload).performClick();
        TabLayout tabs = activity.findViewById(R.id.tabSongCat);
        runUntil(() -> tabs.getTabCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.check_internet).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_viewpager).getVisibility());
        assertEquals(Arrays.asList("All", "Love"), tabTitles(tabs));
    }
}
