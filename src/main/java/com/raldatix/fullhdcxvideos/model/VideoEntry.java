package com.raldatix.fullhdcxvideos.model;

/**
 * One video found by VideoScanner in the media store. duration is in milliseconds, as text, and
 * folderName is the name of the folder holding the file.
 */
public class VideoEntry {
    private String path;
    private String title;
    private String duration;
    private String folderName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
