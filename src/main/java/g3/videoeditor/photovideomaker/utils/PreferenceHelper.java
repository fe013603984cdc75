/*
 * Wraps the private "music_video_maker" SharedPreferences file in a lazily created singleton that
 * reads and writes boolean flags.
 */
package g3.videoeditor.photovideomaker.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private static PreferenceHelper instance;
    private SharedPreferences prefs;

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper();
            // Only the first caller's context opens the file; contexts passed later are ignored
            // once the instance exists.
            instance.prefs = context.getSharedPreferences("music_video_maker", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean isValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, isValue);
        // commit writes to disk synchronously on the calling thread before returning, unlike
        // apply.
        editor.commit();
    }
}
