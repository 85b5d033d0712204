/*
 * Drives the downloads screen of the main activity under Robolectric, with files written straight
 * into the app's download and image folders before the screen opens. Each test builds a fresh
 * activity through openDownloads and reads names back from the lists with the helpers shared from
 * StatusFragmentTest. The modification times given to the files set the expected order, since both
 * lists are checked newest first.
 */
package app.search;

import static app.search.StatusFragmentTest.file;
import static app.search.StatusFragmentTest.names;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;
import com.mirato.sharevideosstatusdownloader.activities.RrVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;

public class DownloadTabsFragmentTest extends AppTest {
    /**
     * Builds and starts a new main activity, switches to the downloads screen and advances the
     * looper 100 ms so the tab's list is laid out before the caller looks up its views.
     */
    private RrMainActivity openDownloads() {
        RrMainActivity main = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        main.findViewById(R.id.nav_downloads).performClick();
        idle(100);
        return main;
    }

    @Test
    public void videosNewestFirstAndDeleteAfterConfirming() throws IOException {
        // Times of 1,000,000 and 2,000,000 ms make new.mp4 the newer file, so it must be row 0.
        File old = file(AppHelper.downloadPath, "old.mp4", 1_000_000);
        File newest = file(AppHelper.downloadPath, "new.mp4", 2_000_000);
        RecyclerView list = openDownloads().findViewById(R.id.download_video_recycle);
        assertEquals(asList("new.mp4", "old.mp4"), names(list, R.id.tv_name_song));

        // Opens row 0's overflow menu and fires its delete entry through the popup's shadow
        // listener, because Robolectric shows no real popup to tap.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgMore).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_delete));
        // Choosing delete only asks; the file stays until the confirm dialog's positive button is
        // pressed.
        assertTrue(newest.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(newest.exists());
        assertTrue(old.exists());
        // The list is read again to check that the adapter dropped the row as well as the file.
        assertEquals(asList("old.mp4"), names(list, R.id.tv_name_song));
    }

    /** Opened offline the screen has no interstitial; a tap once online opens the player all the same. */
    @Test
    public void tapAfterComingOnlineOpensThePlayer() throws IOException {
        file(AppHelper.downloadPath, "clip.mp4", 1_000_000);
        // goOffline stores the active network before clearing it, so goOnline can restore that
        // same network.
        goOffline();
        RrMainActivity main = openDownloads();
        goOnline();
        RecyclerView list = main.findViewById(R.id.download_video_recycle);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(RrVideoPlayer.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void savedImagesListed() throws IOException {
        file(AppHelper.imageDir, "old.jpg", 1_000_000);
        file(AppHelper.imageDir, "new.png", 2_000_000);
        RrMainActivity main = openDownloads();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        idle(100);
        assertEquals(asList("new.png", "old.jpg"), names(main.findViewById(R.id.image_list_recycler), R.id.saved_image_name));
    }
}
