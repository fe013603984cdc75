/*
 * Runs the listener at once when the camera permission is already granted, otherwise asks the
 * system for it under the caller's request code.
 */
package g3.videoeditor.photovideomaker.utils;

import android.app.Activity;
import android.os.Build;

import androidx.core.content.ContextCompat;

import g3.videoeditor.photovideomaker.listener.VoidListener;

public class CameraPermission {

    public static void requestCameraPermission(
        Activity activity,
        int requestCode,
        VoidListener object) {
        // 0 is PackageManager.PERMISSION_GRANTED. When not granted the listener is not called
        // here; the grant result reaches the activity's onRequestPermissionsResult with
        // requestCode, and below API 23 nothing happens.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (activity.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    activity.requestPermissions(new String[]{"android.permission.CAMERA"}, requestCode);
                } else {
                    activity.requestPermissions(new String[]{"android.permission.CAMERA"}, requestCode);
                }
            }

        } else {
            object.onAction();
        }
    }

}
