/*
 * Stand-in for the device's removable SD card and its external-storage documents provider
 * (authority com.android.externalstorage.documents), which Robolectric does not have. register()
 * adds a removable volume rooted at a folder and serves that folder as a document tree: document
 * ids are "<volume>:<path inside it>", as on a device. It answers the queries, renames and deletes
 * (a folder with what it holds) that DocumentFile and DocumentsContract make, on the real files.
 * Robolectric's context lists only the primary external files folder, so a test that uses the card
 * also names RemovableVolume in its shadows, which adds the card's folder.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

public class ExternalStorageDocuments extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static File root;


    /** Adds the removable volume rooted at volumeRoot and installs the documents provider. */
    public static ExternalStorageDocuments register(File volumeRoot) {
        root = volumeRoot;
        File filesDir = filesDir();
        filesDir.mkdirs();
        ShadowEnvironment.setExternalStorageRemovable(filesDir, true);
        return Robolectric.setupContentProvider(ExternalStorageDocuments.class, AUTHORITY);
    }

    private static File filesDir() {
        return new File(root, "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files");
    }

    /** The app's external files folders: the primary one and, once registered, the card's. */
    @Implements(className = "android.app.ContextImpl")
    public static class RemovableVolume extends ShadowContextImpl {
        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            File primary = getExternalFilesDir(type);
            return root == null ? new File[]{primary} : new File[]{primary, filesDir()};
        }
    }

    /** The tree URI of the volume's root, as the document picker returns it. */
    public static Uri treeUri() {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, root.getName() + ":");
    }

    private static File toFile(String documentId) {
        return new File(root, documentId.substring(documentId.indexOf(':') + 1));
    }

    private static String toDocumentId(File file) {
        String relative = root.toURI().relativize(file.toURI()).getPath();
        if (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        return root.getName() + ":" + relative;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<String> segments = uri.getPathSegments();
        File file = toFile(DocumentsContract.getDocumentId(uri));
        if ("children".equals(segments.get(segments.size() - 1))) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addRow(cursor, columns, child);
                }
            }
        } else if (file.exists()) {
            addRow(cursor, columns, file);
        }
        return cursor;
    }

    private static void addRow(MatrixCursor cursor, String[] columns, File file) {
        Object[] values = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            switch (columns[i]) {
                case Document.COLUMN_DOCUMENT_ID:
                    values[i] = toDocumentId(file);
                    break;
                case Document.COLUMN_DISPLAY_NAME:
                    values[i] = file.getName();
                    break;
                case Document.COLUMN_MIME_TYPE:
                    values[i] = file.isDirectory() ? Document.MIME_TYPE_DIR : "video/mp4";
                    break;
                case Document.COLUMN_SIZE:
                    values[i] = file.length();
                    break;
                case Document.COLUMN_FLAGS:
                    values[i] = Document.FLAG_SUPPORTS_RENAME | Document.FLAG_SUPPORTS_DELETE
                            | Document.FLAG_SUPPORTS_WRITE;
                    break;
                default:
                    values[i] = null;
            }
        }
        cursor.addRow(values);
    }

    /** Renames and deletes, as DocumentsContract.renameDocument and deleteDocument call them. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri documentUri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        File file = toFile(DocumentsContract.getDocumentId(documentUri));
        Bundle out = new Bundle();
        if ("android:renameDocument".equals(method)) {
            File renamed = new File(file.getParentFile(), extras.getString(Document.COLUMN_DISPLAY_NAME));
            if (!file.renameTo(renamed)) {
                throw new IllegalStateException("Failed to rename " + file);
            }
            out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(
                    documentUri, toDocumentId(renamed)));
        } else if ("android:deleteDocument".equals(method)) {
            if (!deleteWithContents(file)) {
                throw new IllegalStateException("Failed to delete " + file);
            }
        } else {
            return super.call(method, arg, extras);
        }
        return out;
    }

    /** Deletes a folder's contents with it, as the device's provider does. */
    private static boolean deleteWithContents(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteWithContents(child);
            }
        }
        return file.delete();
    }

    @Override
    public String getType(Uri uri) {
        return toFile(DocumentsContract.getDocumentId(uri)).isDirectory() ? Document.MIME_TYPE_DIR : "video/mp4";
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
