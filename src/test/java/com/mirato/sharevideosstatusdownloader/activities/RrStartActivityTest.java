/*
 * Robolectric tests for the start screen: Start with permissions granted or permanently denied,
 * sharing, rating, the more-apps list, and back presses online and offline. Each test builds the
 * screen through start(), which first fills the static SplashActivity.appList that the more-apps
 * list reads. Each test then reads the intent the screen launched through nextStarted and checks
 * its action, data or target class. Going offline changes which parts of the screen appear, such
 * as the interstitial and the kind of exit prompt.
 */
package com.mirato.sharevideosstatusdownloader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import app.data.remote.api.AppListResponse;

import com.google.gson.Gson;
import com.karumi.dexter.DexterActivity;
import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class RrStartActivityTest extends AppTest {
    /**
     * The application id, expected in the settings URI, the shared store link and the market link.
     */
    private static final String PACKAGE = "com.mirato.sharevideosstatusdownloader";

    private RrStartActivity start() {
        // Two apps parsed from JSON: index 0 is "First" (com.example.first) and index 1 is
        // "Second" (com.example.second), which the card test taps.
        SplashActivity.appList = new Gson().fromJson("{\"apps\":[{\"title\":\"First\",\"packageName\":\"com.example.first\"},"
                + "{\"title\":\"Second\",\"packageName\":\"com.example.second\"}]}", AppListResponse.class).getApps();
        return Robolectric.buildActivity(RrStartActivity.class).setup().get();
    }

    @Test
    public void startWithPermissionsGrantedOpensMainScreen() {
        // With both storage permissions already granted, Start goes straight on to the main
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RrStartActivity start = start();
        start.findViewById(R.id.start_btn).performClick();
        assertEquals(RrMainActivity.class.getName(), nextStarted(start).getComponent().getClassName());

        // Opened offline, the screen has no interstitial; back online, Start goes on all the same.
        goOffline();
        // Built while offline, then put back online before the click, so only the state at
        // creation differs.
        RrStartActivity offline = start();
        goOnline();
        offline.findViewById(R.id.start_btn).performClick();
        assertEquals(RrMainActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
    }

    @Test
    public void permanentlyDeniedShowsDialogWhoseSubmitOpensAppSettings() {
        // No permissions are granted here, so Start launches Dexter's request activity instead of
        // the main screen.
        RrStartActivity start = start();
        start.findViewById(R.id.start_btn).performClick();
        // Dexter asks through its own transparent activity; deny both there, as a user who ticked "don't ask again".
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, nextStarted(start)).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // One denial code for each of the two requested permissions, which Dexter reports as a
        // permanent denial.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvSubmit).performClick();
        // The dialog's submit sends the user to the system page for this app's details.
        Intent settings = nextStarted(start);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + PACKAGE, settings.getDataString());
    }

    @Test
    public void shareSendsStoreLinkAndRateSubmitOpensStoreListing() {
        RrStartActivity start = start();
        start.findViewById(R.id.share_app).performClick();
        // Sharing wraps an ACTION_SEND intent in a chooser, and the inner intent comes back
        // through EXTRA_INTENT.
        Intent chooser = nextStarted(start);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, send.getStringExtra(Intent.EXTRA_TEXT));

        start.findViewById(R.id.rate_app).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog && rating.isShowing());
        rating.findViewById(R.id.button_submit).performClick();
        // Runs the work the rating submit posted to the main thread before the market intent is
        // checked.
        idle(0);
        assertEquals("market://details?id=" + PACKAGE, nextStarted(start).getDataString());
    }

    @Test
    public void tappingMoreAppCardOpensItsStoreListing() {
        RrStartActivity start = start();
        RecyclerView list = start.findViewById(R.id.moreApp_recyclerView);
        // Lets the RecyclerView lay out its rows, so a view holder exists at position 1.
        idle(0);
        // Position 1 is "Second" from start(), so its store link must name com.example.second.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_img).performClick();
        Intent store = nextStarted(start);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.second", store.getDataString());
    }

    @Test
    public void onlineBackOpensExitScreenWhoseConfirmClosesStart() {
        RrStartActivity start = start();
        // Online, the default here, back opens the separate exit activity rather than a dialog.
        start.onBackPressed();
        Intent exitIntent = nextStarted(start);
        assertEquals(RrExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        RrExitActivity exit = Robolectric.buildActivity(RrExitActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // Hands the exit screen's RESULT_OK back to the start screen, which finishes on receiving
        // it.
        shadowOf(start).receiveResult(exitIntent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertTrue(start.isFinishing());
    }

    @Test
    public void offlineBackShowsExitDialogWhoseYesCloses() {
        // Offline, back shows the screen's own exitDialog instead of starting the exit activity.
        goOffline();
        RrStartActivity start = start();
        start.onBackPressed();
        assertTrue(start.exitDialog.isShowing());
        start.exitDialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(start.isFinishing());
    }
}
