/*
 * Opens the status video player with a list of two statuses and position 1. It checks that the
 * second item is shown at the top, and that save copies its file into videoDir and then hides the
 * save button. Share sends the copy's content URI from the FileProvider with authority package
 * name plus ".provider".
 */
package com.mirato.sharevideosstatusdownloader.wastatus.viewer;

import static app.search.StatusFragmentTest.file;
import static app.search.StatusFragmentTest.statuses;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;
import com.mirato.sharevideosstatusdownloader.wastatus.model.StatusItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

public class WpVideoPlayerTest extends AppTest {
    @Test
    public void showsTheItemSavesAndSharesTheCopy() throws IOException {
        ArrayList<StatusItem> list = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            File status = file(statuses(), name, 1_000_000);
            // Each StatusItem holds the absolute path of a status file and its name.
            list.add(new StatusItem(status.getAbsolutePath(), name));
        }
        Intent intent = new Intent(context(), WpVideoPlayer.class).putExtra("list", list).putExtra("position", 1);
        WpVideoPlayer player = Robolectric.buildActivity(WpVideoPlayer.class, intent).setup().get();
        idle(100);
        RecyclerView pages = player.findViewById(R.id.recycler);
        View shown = pages.getLayoutManager().findViewByPosition(1);
        // Item 1 at top 0 shows the list was scrolled to the position extra.
        assertEquals(0, shown.getTop());
        assertEquals("b.mp4", ((TextView) shown.findViewById(R.id.song_title)).getText().toString());

        View save = player.findViewById(R.id.download_video);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        File copy = new File(AppHelper.videoDir, "b.mp4");
        // The copy must match the original status byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(statuses(), "b.mp4").toPath()), Files.readAllBytes(copy.toPath()));
        // Once the file is saved, the save button is hidden.
        assertEquals(View.GONE, save.getVisibility());

        player.findViewById(R.id.share_video).performClick();
        Intent send = nextStarted(player).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected URI is built from the copy in videoDir, not from the original status, so
        // share sends the saved file.
        Uri copyUri = FileProvider.getUriForFile(player, player.getPackageName() + ".provider", copy);
        assertEquals(copyUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
