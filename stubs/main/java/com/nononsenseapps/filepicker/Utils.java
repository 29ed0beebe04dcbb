package com.nononsenseapps.filepicker;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for NoNonsense-FilePicker's Utils (see FilePickerActivity): the one call
 * DownloadingFragment makes.
 */
public class Utils {

    /**
     * The file a picker Uri names: its path, for the file: Uris this picker returns.
     */
    public static File getFileForUri(Uri uri) {
        return new File(uri.getPath());
    }
}
