package com.mirato.sharevideosstatusdownloader.wastatus;

import android.content.Context;

import com.mirato.sharevideosstatusdownloader.activities.AppHelper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Saves a status into the app's folder: videos into AppHelper.videoDir, images into
 * AppHelper.imageDir, under the status's own file name.
 */
public class StatusDownloader {
    Context context;

    public StatusDownloader(Context context) {
        this.context = context;
    }

    public static void saveFile(File file) {
        String name = file.getName();
        // Same extension list as AppHelper.fileIntent; the check is case-sensitive, so a .gif goes
        // to the video folder.
        boolean video = name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".mkv") || name.endsWith(".gif");
        File dir = new File(video ? AppHelper.videoDir : AppHelper.imageDir);
        // Creates missing parent folders too; an existing folder is left as it is.
        dir.mkdirs();
        try {
            // The copy gets the time of saving, so the newest save lists first.
            FileUtils.copyFile(file, new File(dir, name), false);
        } catch (IOException e) {
            // A failed copy is only logged; the caller is not told.
            e.printStackTrace();
        }
    }
}
