/*
 * Opens a private SharedPreferences file named after the package plus "_prefs"; the store stays
 * null until init runs.
 */
package media.tools;

import android.content.Context;
import android.content.SharedPreferences;

/** Preference store of the media tools. */
public class TrimmerCallback {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

}
