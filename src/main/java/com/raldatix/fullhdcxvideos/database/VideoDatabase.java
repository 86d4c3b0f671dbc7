/*
 * Keeps one SQLite table of playback progress for videos, keyed in practice by file path. The
 * path-based updateVideo is the upsert that playback code can call repeatedly: it updates every
 * row with that path and inserts only when none matched. All reads go through query, which returns
 * rows ordered by id and sets each VideoItem's name to its path. Every call opens the helper's
 * database through getWritableDatabase or getReadableDatabase and leaves it open.
 */
package com.raldatix.fullhdcxvideos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The watched videos: one row per path with the last position (ms) and the percent watched. Rows
 * come back as VideoItem with the path also as name, which the folder and private lists match on.
 */
public class VideoDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "videos_db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops the table, so every saved
     * position is lost on any version change.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_VIDEOS = "videos";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_PATH = "path";
    private static final String COLUMN_POSITION = "position";
    private static final String COLUMN_PERCENT = "percent";

    public VideoDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path has no UNIQUE constraint, so the same path can appear in several rows if
        // insertVideo is called directly.
        db.execSQL("CREATE TABLE " + TABLE_VIDEOS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PATH + " TEXT, " + COLUMN_POSITION + " INTEGER, " + COLUMN_PERCENT + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);
        onCreate(db);
    }

    public long insertVideo(String path, long position, int percent) {
        return getWritableDatabase().insert(TABLE_VIDEOS, null, values(path, position, percent));
    }

    /**
     * Returns null when no row has this id, so callers must check before reading fields.
     */
    public VideoItem getVideo(int id) {
        ArrayList<VideoItem> rows = query(COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public ArrayList<VideoItem> getAllVideos() {
        return query(null, null);
    }

    /**
     * Matches on the item's id and rewrites path, position and percent; returns how many rows
     * changed, 0 when the id is unknown.
     */
    public int updateVideo(VideoItem video) {
        return getWritableDatabase().update(TABLE_VIDEOS,
                values(video.getPath(), video.getPosition(), video.getPercent()),
                COLUMN_ID + " = ?", new String[]{String.valueOf(video.getId())});
    }

    /** Writes the row of this path, adding it when there is none. */
    public void updateVideo(String path, long position, int percent) {
        // Matches on path, not id, so several rows with one path all get the new values. Example:
        // the first save of "/Movies/a.mp4" at 5000 ms and 40 percent updates 0 rows and inserts;
        // later saves update that row.
        int updated = getWritableDatabase().update(TABLE_VIDEOS, values(path, position, percent),
                COLUMN_PATH + " = ?", new String[]{path});
        if (updated == 0) {
            insertVideo(path, position, percent);
        }
    }

    /**
     * Only the id is read, so a VideoItem built with just setId is enough to delete its row.
     */
    public void deleteVideo(VideoItem video) {
        getWritableDatabase().delete(TABLE_VIDEOS, COLUMN_ID + " = ?",
                new String[]{String.valueOf(video.getId())});
    }

    private ContentValues values(String path, long position, int percent) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PATH, path);
        values.put(COLUMN_POSITION, position);
        values.put(COLUMN_PERCENT, percent);
        return values;
    }

    private ArrayList<VideoItem> query(String selection, String[] args) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // Ordering by id ascending returns rows in insertion order, since ids are AUTOINCREMENT.
        try (Cursor cursor = getReadableDatabase().query(TABLE_VIDEOS, null, selection, args,
                null, null, COLUMN_ID + " ASC")) {
            while (cursor.moveToNext()) {
                VideoItem video = new VideoItem();
                video.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID)));
                video.setPath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PATH)));
                // The name is set to the full path because the list screens match watched rows to
                // their own items by name.
                video.setName(video.getPath());
                video.setPosition(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_POSITION)));
                video.setPercent(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PERCENT)));
                videos.add(video);
            }
        }
        return videos;
    }
}
