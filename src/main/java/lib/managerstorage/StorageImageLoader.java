/*
 * Fetches image bytes through StorageManager and decodes them on the main thread, using a
 * power-of-two sample size to get close to a requested size.
 */
package lib.managerstorage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/** Loads a picture by storage path into an ImageView, decoded down to about the given size. */
public class StorageImageLoader {
    public static void loadImage(Activity activity, String path, ImageView imageView, Object placeholder) {
        loadImage(activity, path, imageView, placeholder, 0, 0);
    }

    public static void loadImage(Activity activity, String path, ImageView imageView, Object placeholder, int width, int height) {
        // The tag marks the newest request, so a result for an older path is dropped.
        imageView.setTag(path);
        StorageManager.fetch(path, bytes -> {
            // Drops the result when the fetch failed, the activity is finishing, or the view now
            // waits for another path.
            if (bytes == null || activity.isFinishing() || !path.equals(imageView.getTag())) return;
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only decode reads the size without building a bitmap.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            // Doubles while the next halving still meets both targets: 4000x3000 to 1000x750 gives
            // 4. A zero width or height decodes full size.
            o.inSampleSize = 1;
            while (width > 0 && height > 0 && o.outWidth / (o.inSampleSize * 2) >= width && o.outHeight / (o.inSampleSize * 2) >= height) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
            // Bytes that don't decode leave the view unchanged.
            if (bitmap != null) imageView.setImageBitmap(bitmap);
        });
    }
}
