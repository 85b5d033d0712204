/*
 * Checks that StatusDownloader.saveFile copies a status into the folder of its kind, using the
 * file and statuses helpers from StatusFragmentTest.
 */
package com.mirato.sharevideosstatusdownloader.wastatus;

import static app.search.StatusFragmentTest.file;
import static app.search.StatusFragmentTest.statuses;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirato.sharevideosstatusdownloader.AppTest;
import com.mirato.sharevideosstatusdownloader.activities.AppHelper;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StatusDownloaderTest extends AppTest {
    /** Videos (gifs with them) go to videoDir, images to imageDir, under the same name with the same bytes, dated now. */
    @Test
    public void copiesIntoTheFolderOfItsKind() throws IOException {
        for (String name : new String[]{"v.mp4", "w.mkv", "g.gif", "p.jpg", "q.png"}) {
            // The third argument is the same 1_000_000 bound the copy's modification time must
            // pass below.
            File status = file(statuses(), name, 1_000_000);
            StatusDownloader.saveFile(status);
            // Any name not ending in .jpg or .png counts as a video, so "g.gif" must go to
            // videoDir.
            boolean video = !name.matches(".*\\.(jpg|png)");
            File copy = new File(video ? AppHelper.videoDir : AppHelper.imageDir, name);
            assertArrayEquals(name, Files.readAllBytes(status.toPath()), Files.readAllBytes(copy.toPath()));
            assertTrue(name, copy.lastModified() > 1_000_000);
            // The file must not also appear in the other folder.
            assertFalse(name, new File(video ? AppHelper.imageDir : AppHelper.videoDir, name).exists());
        }
    }
}
