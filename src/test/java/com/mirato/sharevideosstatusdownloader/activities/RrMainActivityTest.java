/*
 * Robolectric test that the main activity opens on the home screen and that each bottom navigation
 * section puts its own fragment into the main container.
 */
package com.mirato.sharevideosstatusdownloader.activities;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.search.AutoPlayerFragment;
import app.search.DownloadTabsFragment;
import app.search.HomeFragment;
import app.search.SettingsFragment;
import app.search.StatusFragment;

public class RrMainActivityTest extends AppTest {
    /**
     * Returns the class of the fragment now in main_container, so a check compares classes rather
     * than instances; it throws if the container holds no fragment.
     */
    private static Class<?> shown(RrMainActivity main) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return fragment.getClass();
    }

    @Test
    public void startsOnHomeAndEachSectionShowsItsScreen() {
        goOffline();
        RrMainActivity main = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        assertEquals(HomeFragment.class, shown(main));
        // The two arrays are parallel: the tapped section at index i must show screens[i].
        // nav_home comes last, so the loop ends by returning to home from another section.
        int[] sections = {R.id.nav_feed, R.id.nav_status, R.id.nav_downloads, R.id.nav_settings, R.id.nav_home};
        Class<?>[] screens = {AutoPlayerFragment.class, StatusFragment.class, DownloadTabsFragment.class,
                SettingsFragment.class, HomeFragment.class};
        for (int i = 0; i < sections.length; i++) {
            main.findViewById(sections[i]).performClick();
            // Runs pending main-thread work so the fragment transaction has committed before the
            // container is checked.
            idle(100);
            assertEquals(screens[i], shown(main));
        }
    }
}
