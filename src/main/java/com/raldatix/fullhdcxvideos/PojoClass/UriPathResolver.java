package com.raldatix.fullhdcxvideos.PojoClass;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Turns a content URI of the app's own FileProvider (authority = package name, roots as in
 * res/xml/file_paths.xml) back into the file path; a file URI gives its path. Anything else gives
 * null.
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())
                || !context.getPackageName().equals(uri.getAuthority())
                || uri.getPathSegments().size() < 2) {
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
}
