/*
 * Subclasses the library file picker so it can be launched as this app's own activity, with a
 * helper that builds the launch intent and a check on whether a URI's authority belongs to this
 * app.
 */
package com.ixvebex.net.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nononsenseapps.filepicker.FilePickerActivity;

public class FilePickerActivityHelper extends FilePickerActivity {
    /**
     * Asks for a single selection, allows creating directories and choosing existing files, and
     * starts at startPath.
     */
    public static Intent createIntent(Context context, String startPath) {
        return new Intent(context, FilePickerActivityHelper.class)
                .putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false)
                .putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, true)
                .putExtra(FilePickerActivity.EXTRA_ALLOW_EXISTING_FILE, true)
                .putExtra(FilePickerActivity.EXTRA_START_PATH, startPath)
                .putExtra(FilePickerActivity.EXTRA_MODE, 3);
    }

    /**
     * Matching is by prefix, so any authority that begins with the package name counts, and a URI
     * without an authority returns false.
     */
    public static boolean isOwnAuthority(Context context, Uri data) {
        if (data.getAuthority() == null) {
            return false;
        } else {
            return data.getAuthority().startsWith(context.getPackageName());
        }
    }
}
