package com.raldatix.fullhdcxvideos.database;

import java.io.Serializable;

/**
 * One video row: a watched-video record of VideoDatabase, a row of the folder and private lists
 * (viewType tells video rows from separator and ad rows) and an entry of the player's playlist.
 * duration is in milliseconds, as text; position is the last played time in milliseconds and
 * percent the share watched.
 */
public class VideoItem implements Serializable {
    private int id;
    private String idString;
    private String name;
    private String path;
    private String duration;
    private long position;
    private int percent;
    private int viewType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
