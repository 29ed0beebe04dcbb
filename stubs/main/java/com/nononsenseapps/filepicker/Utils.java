// Stand-in for the nononsenseapps file picker's Utils: the one call the app makes.
package com.nononsenseapps.filepicker;

import android.net.Uri;

import java.io.File;

public class Utils {
    /** The picker's Uris carry the file's absolute path after a "root" segment. */
    public static File getFileForUri(Uri uri) {
        String path = uri.getEncodedPath();
        if (path == null || !path.startsWith("/root/")) {
            throw new IllegalArgumentException("Not a picker Uri: " + uri);
        }
        return new File(Uri.decode(path.substring("/root".length())));
    }
}
