/*
 * Robolectric tests for the video player, opened either as a category list opens it or from the
 * Downloads section. Media URLs point at contentServer, a mock web server whose answers each test
 * sets in routes. The tests check which URI ExoPlayer plays, whether a downloaded file is used in
 * place of the URL, that scrolling to the end fetches the next page, and that share downloads a
 * missing file before sending it. Delete is also checked: after confirming, the file is removed
 * and the player finishes with RESULT_OK.
 */
package com.mirato.sharevideosstatusdownloader.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.R;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.utils.Prefs;

public class RrVideoPlayerTest extends AppTest {
    /** FileProvider keeps the roots it read in a static map, but each test has its own external storage folder. */
    private String item(String title, int n) {
        // Builds one list item whose video and thumbnail live on the content server under index n;
        // for example, item("First", 0) points at /media/0.mp4 and /media/0.jpg.
        return String.format("{\"title\":\"%s\",\"videoUrl\":\"%s\",\"thumbnailUrl\":\"%s\"}",
                title, contentServer.url("/media/" + n + ".mp4"), contentServer.url("/media/" + n + ".jpg"));
    }

    /** Opens the player as SongListFragment.openPlayer does. */
    private RrVideoPlayer openFromList(String json, int position, int currentPage, int catIndex, int totalPage) {
        // The list JSON goes in prefs "yourPrefsKey" under "MyObject", and the extras give the
        // tapped index in it, the current page, the category index and the page count.
        Prefs.putString(context(), "yourPrefsKey", "MyObject", json);
        Intent intent = new Intent(context(), RrVideoPlayer.class).putExtra("position", position)
                .putExtra("currentPage", currentPage).putExtra("catIndex", catIndex).putExtra("totalPage", totalPage);
        RrVideoPlayer player = Robolectric.buildActivity(RrVideoPlayer.class, intent).setup().get();
        // Gives the player time to bind the list and prepare the item at the starting position.
        idle(500);
        return player;
    }

    private static String playing(RrVideoPlayer player) {
        // Reads the URI of ExoPlayer's current media item: a server URL or a local file path.
        return player.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    /** The title on the item in view (each item fills the list). */
    private static String shownTitle(RrVideoPlayer player) {
        RecyclerView list = player.findViewById(R.id.recycler);
        // Because each item fills the list, child 0 is the item in view.
        return ((TextView) list.getChildAt(0).findViewById(R.id.song_title)).getText().toString();
    }

    private static File sharedFile(Activity activity) {
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared file arrives as EXTRA_STREAM inside the chooser's inner intent; only the last
        // path segment is kept, so callers compare names alone.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        return new File(uri.getLastPathSegment());
    }

    @Test
    public void playsTheTappedItemOrItsDownloadedFile() throws Exception {
        // A file named after the title in downloadPath makes "First" count as already downloaded.
        File downloaded = new File(AppHelper.downloadPath, "First.mp4");
        downloaded.getParentFile().mkdirs();
        Files.write(downloaded.toPath(), new byte[]{1});
        // Starting at index 1 opens "Second", which has no local file, so its server URL plays.
        RrVideoPlayer player = openFromList("[" + item("First", 0) + "," + item("Second", 1) + "]", 1, 2, 0, 1);
        assertEquals("Second", shownTitle(player));
        assertEquals(contentServer.url("/media/1.mp4").toString(), playing(player));

        ((RecyclerView) player.findViewById(R.id.recycler)).scrollToPosition(0);
        idle(500);
        // Back on "First", the player plays the local file path rather than /media/0.mp4.
        assertEquals(downloaded.getAbsolutePath(), playing(player));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() {
        // The key sent with the page request, checked below as key=key1.
        AppHelper.configKey = "key1";
        serveVideos(2, "a", "b", "c", "d");
        List<HttpUrl> asked = new CopyOnWriteArrayList<>();
        // Wraps the /videos route so every request URL is recorded before it is answered.
        routes.put("/videos", routes.get("/videos").compose(request -> {
            asked.add(request.getRequestUrl());
            return request;
        }));
        // Starting on the last of the two items, with currentPage 2, catIndex 1 and totalPage 2,
        // the player requests more; the checks below expect page=2 and category=0.
        RrVideoPlayer player = openFromList("[" + item("a", 0) + "," + item("b", 1) + "]", 1, 2, 1, 2);
        // Two items at the start plus "c" and "d" from the fetched page make four.
        runUntil(() -> player.adapter.getItemCount() == 4);
        assertEquals("c", player.videoList.get(2).title);
        assertEquals("d", player.videoList.get(3).title);
        // Exactly one page request, so reaching the end does not fetch the page twice.
        assertEquals(1, asked.size());
        assertEquals("2", asked.get(0).queryParameter("page"));
        assertEquals("0", asked.get(0).queryParameter("category"));
        assertEquals("key1", asked.get(0).queryParameter("key"));
    }

    @Test
    public void shareDownloadsTheMissingFileThenSendsIt() throws Exception {
        // The server answers the clip's URL with the text "video bytes".
        routes.put("/media/0.mp4", request -> new MockResponse().setBody("video bytes"));
        File file = new File(AppHelper.downloadPath, "Clip.mp4");
        // Removes any copy left from earlier, so share has to download the file first.
        file.delete();
        RrVideoPlayer player = openFromList("[" + item("Clip", 0) + "]", 0, 2, 0, 1);
        player.findViewById(R.id.share_video).performClick();
        // The chooser starts only after the download has finished, so the test waits for it.
        runUntil(() -> shadowOf(player).peekNextStartedActivity() != null);
        // The download is saved in downloadPath as the title plus ".mp4".
        assertEquals("video bytes", new String(Files.readAllBytes(file.toPath())));
        assertEquals(file.getName(), sharedFile(player).getName());
    }

    /** Opens the player by tapping the first file in the Downloads section, as a user does. */
    private RrVideoPlayer openFromDownloads(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        // The main screen is built offline, and the test taps into Downloads as a user would.
        goOffline();
        RrMainActivity main = Robolectric.buildActivity(RrMainActivity.class).setup().get();
        main.findViewById(R.id.nav_downloads).performClick();
        idle(500);
        RecyclerView downloads = main.findViewById(R.id.download_video_recycle);
        downloads.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent the downloads row started is the one the player is built from.
        Intent intent = nextStarted(main);
        RrVideoPlayer player = Robolectric.buildActivity(RrVideoPlayer.class, intent).setup().get();
        idle(500);
        return player;
    }

    @Test
    public void deleteFromDownloadsAfterConfirmingRemovesTheFile() throws Exception {
        File file = new File(AppHelper.downloadPath, "Gone.mp4");
        RrVideoPlayer player = openFromDownloads(file);
        player.findViewById(R.id.delete_image).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(file.exists());
        // RESULT_OK lets the opener learn that the file is gone.
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(player.isFinishing());
    }

    /** The list DownloadVideosFragment hands over comes back with the file's name as title and its path as URL. */
    @Test
    public void downloadsHandOffGivesNameAsTitleAndPathAsUrl() throws Exception {
        File file = new File(AppHelper.downloadPath, "Saved clip.mp4");
        RrVideoPlayer player = openFromDownloads(file);
        // Items from Downloads keep the full file name, extension included, as their title.
        assertEquals("Saved clip.mp4", shownTitle(player));
        assertEquals(file.getAbsolutePath(), playing(player));
        // Sharing a downloaded file sends it as it is, with no download.
        player.findViewById(R.id.share_video).performClick();
        assertEquals(file.getName(), sharedFile(player).getName());
    }
}
