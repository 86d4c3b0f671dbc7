package com.raldatix.fullhdcxvideos.PojoClass;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a video URI into its file path: a content URI of the app's own FileProvider (authority =
 * package name, roots as in res/xml/file_paths.xml) by its path segments, another app's content
 * URI by the provider's file path column (the media store has one), a file URI by its path.
 * Without a path it gives null.
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        if (!context.getPackageName().equals(uri.getAuthority())) {
            return queryDataPath(context, uri);
        }
        if (uri.getPathSegments().size() < 2) {
            return null;
        }
        // The first segment names the root, the rest is the path below it.
        String root = uri.getPathSegments().get(0);
        String relative = uri.getEncodedPath().substring(root.length() + 2);
        File base;
        if (root.equals("external")) {
            base = Environment.getExternalStorageDirectory();
        } else if (root.equals("root")) {
            base = new File("/");
        } else {
            return null;
        }
        return new File(base, Uri.decode(relative)).getPath();
    }

    private static String queryDataPath(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (IllegalArgumentException | SecurityException e) {
            // The provider has no file path column, or does not let us read it.
            e.printStackTrace();
        }
        return null;
    }
}
