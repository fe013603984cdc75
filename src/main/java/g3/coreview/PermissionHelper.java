/*
 * Checks write access to external storage. If the permission is held, it runs the callback at
 * once; otherwise it asks the user through the activity, and the answer comes back with the given
 * request code instead of through the callback.
 */
package g3.coreview;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionHelper {

    public static void requestStoragePermission(Activity activity, int requestCode, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Runtime requests exist from API 23 (M). Below that, a missing permission leads to
            // neither a request nor the callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Both branches send the same request, so the rationale answer changes nothing
                // here.
                if (activity.shouldShowRequestPermissionRationale(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                } else {
                    // No explanation needed, we can request the permission.
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            requestCode);
                }
            }
        } else {
            // Runs synchronously on the caller's thread.
            callback.onGranted();
        }
    }
}
