/*
 * Passes a path to StorageManager.fetchJson; the callback later gets UTF-8 text or a failure.
 */
package lib.managerstorage;

import android.content.Context;

public class JsonLoader {
    public static void load(Context context, String path, JsonCallback callback) {
        StorageManager.fetchJson(context, path, callback);
    }
}
