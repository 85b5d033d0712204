/*
 * Robolectric tests for the splash screen. Offline, it goes straight to the start screen. Online,
 * it applies a remote config read from the properties file named by the system property
 * "remote.config.file", loads the more-apps list from /apps, and then opens the start screen. When
 * updatenow is "yes", it shows an update dialog instead. The @After method resets the system
 * property, the static updateRequired field and the activity checking, because all three outlive a
 * single test.
 */
package com.mirato.sharevideosstatusdownloader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class SplashActivityTest extends AppTest {
    private static final String STORE = "playstore_link=https://play.google.com/store/apps/details?id=\npackage_name=com.example.next\n";

    @After
    public void clearConfig() {
        System.clearProperty("remote.config.file");
        SplashActivity.updateRequired = "no";
        // Turns activity resolution checks back off after the update test turned them on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    @Test
    public void offlineGoesToStartScreen() {
        goOffline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper five seconds before looking for the next activity.
        idle(5000);
        Intent next = nextStarted(splash);
        assertEquals(RrStartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlineAppliesRemoteConfigAndMoreAppsThenStartScreen() throws Exception {
        // Each config key maps to an AppHelper id checked below; for example, google_intrestial=gi
        // gives googleInterstitialId "gi".
        SplashActivity splash = launch("google_intrestial=gi\ngoogle_native=gn\nfb_native=fn\nfb_native_banner=fnb\nupdatenow=no\n" + STORE);
        // The online path loads in the background, so the test polls until the splash has started
        // something.
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(RrStartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("gi", AppHelper.googleInterstitialId);
        assertEquals("gn", AppHelper.googleNativeId);
        assertEquals("fn", AppHelper.fbNativeId);
        assertEquals("fnb", AppHelper.fbNativeBannerId);
        assertEquals(2, SplashActivity.appList.size());
        assertEquals("Second", SplashActivity.appList.get(1).getTitle());
        assertEquals("com.example.second", SplashActivity.appList.get(1).getPackageName());
        // takeRequest gives the earliest request the content server recorded, and it carries
        // publisher=sample studio.
        assertEquals("sample studio", contentServer.takeRequest().getRequestUrl().queryParameter("publisher"));
    }

    @Test
    public void updatePromptOpensStoreListingOrCloses() throws IOException {
        SplashActivity splash = launch("updatenow=yes\n" + STORE);
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdateApp).performClick();
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.next", store.getDataString());

        // The previous dialog is remembered, so the wait below ends only when the new launch shows
        // its own dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        SplashActivity cancelled = launch("updatenow=yes\n" + STORE);
        runUntil(() -> ShadowDialog.getLatestDialog() != first);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        // Cancel closes the splash and starts nothing.
        assertTrue(cancelled.isFinishing());
        assertNull(nextStarted(cancelled));

        // On a device where nothing opens the link, the user is told so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Dialog second = ShadowDialog.getLatestDialog();
        launch("updatenow=yes\n" + STORE);
        runUntil(() -> ShadowDialog.getLatestDialog() != second);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdateApp).performClick();
        assertEquals("No app can open the store link", ShadowToast.getTextOfLatestToast());
    }

    /** An app list answered as null, or without its list, still leads on to the start screen. */
    @Test
    public void appListWithoutAppsStillGoesOn() {
        // Each answer is served in turn, and each still has to lead to the start screen.
        for (String answer : new String[]{"null", "{}"}) {
            serve("/apps", answer);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(RrStartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        }
    }

    private SplashActivity launch(String config) throws IOException {
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), config.getBytes("UTF-8"));
        // Points the splash at the temp file, which the @After method unsets.
        System.setProperty("remote.config.file", file.getPath());
        // Two apps, so the online test can check the size and the second entry.
        serve("/apps", "{\"apps\":[{\"title\":\"First\",\"icon\":\"\",\"packageName\":\"com.example.first\"},"
                + "{\"title\":\"Second\",\"icon\":\"\",\"packageName\":\"com.example.second\"}]}");
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }
}
