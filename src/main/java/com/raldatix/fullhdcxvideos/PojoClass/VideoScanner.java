package com.raldatix.fullhdcxvideos.PojoClass;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.raldatix.fullhdcxvideos.model.VideoEntry;

import java.util.ArrayList;

/**
 * Reads the device's videos from the media store: path, title, duration (ms, as text) and the name
 * of the folder holding each file.
 */
public class VideoScanner {

    public void loadVideos(Context context, ArrayList<VideoEntry> videos) {
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                VideoEntry entry = new VideoEntry();
                entry.setPath(cursor.getString(0));
                entry.setTitle(cursor.getString(1));
                entry.setDuration(cursor.getString(2));
                entry.setFolderName(cursor.getString(3));
                videos.add(entry);
            }
        }
    }
}
