/*
 * Holds one status video as its path and its file name; it is Serializable so a list of them can
 * be passed as an Intent extra to the player activity.
 */
package com.mirato.sharevideosstatusdownloader.wastatus.model;

import java.io.Serializable;

public class StatusItem implements Serializable {
    private String path;
    private String fileName;


    public StatusItem(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }
}
