/*
 * Tests the status screen's video and image tabs, which list files from the WhatsApp .Statuses
 * folder on external storage, and the suffix rules shared with the downloads list. file writes a
 * small file with a chosen modification time, which sets the newest-first order the tests expect.
 * statuses gives the status folder, and names reads one text view from each adapter row. These
 * three public static helpers are also used by DownloadTabsFragmentTest. openTab opens the status
 * screen at a tab and returns its list, and saveTwice checks the save icon's two clicks.
 */
package app.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.activities.RrMainActivity;
import com.mirato.sharevideosstatusdownloader.wastatus.RrPhotoSliderActivity;
import com.mirato.sharevideosstatusdownloader.wastatus.gallery.WhatsAppImageFragment;
import com.mirato.sharevideosstatusdownloader.wastatus.gallery.WhatsAppVideoFragment;
import com.mirato.sharevideosstatusdownloader.wastatus.model.StatusItem;
import com.mirato.sharevideosstatusdownloader.wastatus.viewer.WpVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StatusFragmentTest extends AppTest {
    /**
     * Creates any missing parent folders, writes the text "bytes of " plus the name and sets the
     * modification time in milliseconds, which the lists sort by.
     */
    public static File file(String dir, String name, long time) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("bytes of " + name).getBytes());
        file.setLastModified(time);
        return file;
    }

    public static String statuses() {
        return Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses/";
    }

    public static List<String> names(RecyclerView list, int textId) {
        List<String> names = new ArrayList<>();
        // Every row must be laid out for its holder to be found, so the caller needs the whole
        // list on screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return names;
    }

    /**
     * Set by openTab and read by saveTwice and by the tests that check started intents.
     */
    private RrMainActivity main;

    private RecyclerView openTab(int tab, int listId) {
        main = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        main.findViewById(R.id.nav_status).performClick();
        idle(100);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        idle(100);
        return main.findViewById(listId);
    }

    /** Clicks a row's save icon twice: the first saves the same bytes under the same name, the second says already saved. */
    private void saveTwice(View row, File status, String dir, int alreadySaved) throws IOException {
        View save = row.findViewById(R.id.imgDownload);
        save.performClick();
        // The copy must land in dir under the status file's own name, with identical bytes.
        assertArrayEquals(Files.readAllBytes(status.toPath()), Files.readAllBytes(new File(dir, status.getName()).toPath()));
        // The icon is hidden after saving, but performClick still reaches its listener, so the
        // second click shows the already-saved toast.
        assertEquals(View.GONE, save.getVisibility());
        save.performClick();
        assertEquals(main.getString(alreadySaved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoTabListsNewestFirstSavesAndPlays() throws IOException {
        file(statuses(), "old.mp4", 1_000_000);
        File newest = file(statuses(), "new.mp4", 2_000_000);
        // A newer .jpg is written too, to show that the video tab leaves it out.
        file(statuses(), "photo.jpg", 3_000_000);
        RecyclerView list = openTab(0, R.id.recyclerview_wa_video);
        assertEquals(asList("new.mp4", "old.mp4"), names(list, R.id.tv_name_song));

        saveTwice(list.findViewHolderForAdapterPosition(0).itemView, newest, AppHelper.videoDir, R.string.already_download_video);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = nextStarted(main);
        assertEquals(WpVideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
        // The player gets the whole list as a serializable extra, together with the tapped index.
        assertEquals("old.mp4", ((List<StatusItem>) play.getSerializableExtra("list")).get(1).getFileName());
    }

    @Test
    public void imageTabListsNewestFirstSavesAndOpensViewer() throws IOException {
        file(statuses(), "old.jpg", 1_000_000);
        File newest = file(statuses(), "new.png", 2_000_000);
        file(statuses(), "clip.mp4", 3_000_000);
        RecyclerView list = openTab(1, R.id.recyclerview_wa_image);
        assertEquals(asList("new.png", "old.jpg"), names(list, R.id.tv_name_song));

        saveTwice(list.findViewHolderForAdapterPosition(0).itemView, newest, AppHelper.imageDir, R.string.already_download_image);

        // An image row opens the viewer from its image view rather than from the whole row.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView_wa_image).performClick();
        Intent view = nextStarted(main);
        assertEquals(RrPhotoSliderActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(1, view.getIntExtra("position", -1));
    }

    /** The status lists and the downloads list take files by case-sensitive suffix, newest first. */
    @Test
    public void extensionFilters() throws IOException {
        // Each name gets a time 1000 ms lower than the one before, so the array order is also
        // newest first and the expected lists keep it.
        long time = 10_000_000;
        // Upper-case suffixes, a name ending .mp4.txt and a .webp file are included to show they
        // are not taken.
        for (String name : new String[]{"a.mp4", "b.avi", "c.mkv", "d.gif", "e.jpg", "f.jpeg", "g.png", "h.MP4", "i.JPG", "j.mp4.txt", "k.webp"}) {
            file(statuses(), name, time -= 1000);
            file(AppHelper.downloadPath, name, time);
        }
        WhatsAppVideoFragment videos = new WhatsAppVideoFragment();
        videos.scanStatusFiles();
        assertEquals(asList("a.mp4", "b.avi", "c.mkv", "d.gif"), fileNames(videos.statusList));

        // The image fragment's statusList and DownloadVideosFragment.videoList are static fields,
        // so they are cleared before scanning.
        WhatsAppImageFragment.statusList.clear();
        new WhatsAppImageFragment().scanStatusFiles();
        assertEquals(asList("e.jpg", "f.jpeg", "g.png"), fileNames(WhatsAppImageFragment.statusList));

        // DownloadVideosFragment is in this package, so loadVideos can be called directly; .gif
        // counts as a video here as well.
        DownloadVideosFragment.videoList.clear();
        new DownloadVideosFragment().loadVideos();
        List<String> downloads = new ArrayList<>();
        DownloadVideosFragment.videoList.forEach(item -> downloads.add(item.getName()));
        assertEquals(asList("a.mp4", "b.avi", "c.mkv", "d.gif"), downloads);
    }

    private static List<String> fileNames(List<StatusItem> items) {
        List<String> names = new ArrayList<>();
        items.forEach(item -> names.add(item.getFileName()));
        return names;
    }
}
