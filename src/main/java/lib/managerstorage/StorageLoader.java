/*
 * Main-thread loaders over StorageManager.fetch: text decoded as UTF-8, or images through
 * StorageImageLoader.
 */
package lib.managerstorage;

import android.app.Activity;
import android.widget.ImageView;

import java.nio.charset.StandardCharsets;

public class StorageLoader {
    public static void loadJson(Activity activity, String path, DownloadCallback callback) {
        StorageManager.fetch(path, bytes -> {
            // A null from the fetch is the only failure signal.
            if (bytes == null) callback.onFailure();
            else callback.onSuccess(new String(bytes, StandardCharsets.UTF_8));
        });
    }

    public static void loadImage(Activity activity, String path, ImageView imageView, Object placeholder, int width, int height) {
        StorageImageLoader.loadImage(activity, path, imageView, placeholder, width, height);
    }
}
