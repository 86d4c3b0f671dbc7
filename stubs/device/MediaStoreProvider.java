/*
 * Stand-in for the device's media store (the MediaStore content provider) and its media scanner,
 * which Robolectric does not have. It answers video queries from the rows that a test adds and
 * from the paths scanned: the start launcher's folder, and those that the app asks the scanner to
 * scan (MediaScannerConnection.scanFile, shadowed by Scanner, which robolectric.properties
 * registers for every run). Not in the app's manifest: register() installs it in Robolectric for
 * MediaStore.AUTHORITY.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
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

    /** The device's media scanner: each scanned path updates the rows at and below it. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                scan(new File(path));
            }
        }
    }

    /**
     * Lists each visible video file at or below path (a name starting with a dot is hidden),
     * updating the row of a path already listed, and drops the rows of what is gone or hidden.
     */
    public static void scan(File path) {
        List<String> found = new ArrayList<>();
        try {
            addVisibleVideos(path, found);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String prefix = path.getPath() + File.separator;
        rows.removeIf(row -> {
            String data = (String) row.get(MediaStore.Video.Media.DATA);
            return (data.equals(path.getPath()) || data.startsWith(prefix)) && !found.contains(data);
        });
    }

    private static void addVisibleVideos(File file, List<String> found) throws IOException {
        String name = file.getName();
        if (name.startsWith(".")) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                addVisibleVideos(child, found);
            }
        } else if (file.isFile() && name.matches("(?i).*\\.(mp4|m4v|3gp|mkv|webm|avi|mov)")) {
            found.add(file.getPath());
            Map<String, Object> listed = null;
            for (Map<String, Object> row : rows) {
                if (file.getPath().equals(row.get(MediaStore.Video.Media.DATA))) {
                    listed = row;
                }
            }
            if (listed == null) {
                addVideo(file.getPath(), null, 0, null);
                listed = rows.get(rows.size() - 1);
            }
            listed.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
            listed.put(MediaStore.Video.Media.DURATION, durationMs(file));
            listed.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        }
    }

    /** The duration in an MP4 file's movie header (mvhd box), or 0 when there is none. */
    private static long durationMs(File file) throws IOException {
        byte[] data = new byte[(int) Math.min(file.length(), 4 << 20)];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        String text = new String(data, "ISO-8859-1");
        int box = text.indexOf("mvhd");
        if (box < 0) {
            return 0;
        }
        ByteBuffer header = ByteBuffer.wrap(data, box + 4, data.length - box - 4);
        boolean wide = header.get() == 1;
        header.position(header.position() + 3 + (wide ? 16 : 8));
        long timescale = header.getInt() & 0xffffffffL;
        long duration = wide ? header.getLong() : header.getInt() & 0xffffffffL;
        return timescale == 0 ? 0 : duration * 1000 / timescale;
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
