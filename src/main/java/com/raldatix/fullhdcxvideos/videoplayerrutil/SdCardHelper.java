package com.raldatix.fullhdcxvideos.videoplayerrutil;

import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Checks on the document tree the user picks for the SD card, and file name helpers.
 */
public class SdCardHelper {
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    /**
     * True for the tree of a removable volume's root: its document id is the volume id and a
     * colon with no folder after it ("ABCD-1234:"), and the volume is not the primary storage.
     */
    public boolean isSdCardRoot(Uri treeUri) {
        if (!EXTERNAL_STORAGE_AUTHORITY.equals(treeUri.getAuthority())) {
            return false;
        }
        String documentId = DocumentsContract.getTreeDocumentId(treeUri);
        return documentId.endsWith(":") && !documentId.startsWith("primary");
    }

    /** "clip.part1.mp4" gives "clip.part1"; a name without a dot is returned as it is. */
    public static String getNameWithoutExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
