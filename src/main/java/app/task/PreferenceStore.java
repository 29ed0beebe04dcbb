/*
 * Opens a named SharedPreferences file in private mode (0) for the given context.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("LIB_GET_LINK_YOUTUBE", 0);
    }
}
