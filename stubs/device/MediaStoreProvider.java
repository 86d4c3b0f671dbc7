/*
 * Stand-in for the device's media store (the MediaStore content provider), which Robolectric does
 * not have. It answers video queries from the rows that the start launcher or a test adds, and
 * scans nothing by itself. Not in the app's manifest: register() installs it in Robolectric for
 * MediaStore.AUTHORITY.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {
    private static final List<Map<String, Object>> rows = new ArrayList<>();

    /** Installs the provider for MediaStore.AUTHORITY, with no videos yet. */
    public static MediaStoreProvider register() {
        rows.clear();
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Adds a video as the media scanner would: its file path, title, duration and folder. */
    public static void addVideo(String path, String title, long durationMs, String folderName) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(MediaStore.Video.Media._ID, rows.size() + 1);
        row.put(MediaStore.Video.Media.DATA, path);
        row.put(MediaStore.Video.Media.TITLE, title);
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folderName);
        rows.add(row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] columns = projection != null ? projection
                : rows.isEmpty() ? new String[]{MediaStore.Video.Media._ID}
                : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/video";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
