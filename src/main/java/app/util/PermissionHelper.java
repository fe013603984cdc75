/*
 * Builds permission dialogs on LoadingManager.showTwoButtonDialog and issues runtime permission
 * requests. Retry requests the permission again, settings opens the app details screen, and cancel
 * can finish the activity. Each Context parameter is cast to Activity, so it must be an activity.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import app.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * The positive button opens this app's settings page. The negative one finishes the activity
     * when finishOnCancel is true and otherwise only closes the dialog.
     */
    public static void showAppSettingsDialog(final Context context, boolean cancelable, final boolean finishOnCancel) {
        showPermissionSettingsDialog((Activity) context,
                (dialog, which) -> {
                    AppUtils.openAppSettings(context, context.getPackageName());
                },
                (dialog, which) -> {
                    if (finishOnCancel) {
                        ((Activity) context).finish();
                    }
                }, cancelable);
    }

    /**
     * Runtime permissions exist from API 23; below that nothing is requested and no result
     * callback arrives. The result comes to the activity's onRequestPermissionsResult with
     * permissionRequestCode.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermission(Activity context, String MANIFEST_PERMISSION, int permissionRequestCode) {
        if (AppUtils.getSdkVersion() >= 23) {
            List<String> listPermissionsNeeded = new ArrayList<>();
            listPermissionsNeeded.add(MANIFEST_PERMISSION);
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    permissionRequestCode);
        }
    }

    public static void showPermissionRetryDialog(Activity activity, DialogInterface.OnClickListener retry,
                                                 DialogInterface.OnClickListener cancel, boolean cancelable) {
        LoadingManager.getInstance().showTwoButtonDialog(activity,
                ResourceIds.message_permission_denied, ResourceIds.text_button_retry, ResourceIds.text_button_cancel, cancelable, retry, cancel);
    }

    /**
     * Shows the retry dialog first; requestPermission runs only when retry is tapped.
     */
    public static void requestPermissionWithRetry(
            final Context context, final String permission, final int permissionRequestCode, boolean finishOnCancel, boolean cancelable) {
        showPermissionRetryDialog((Activity) context, (dialog, which) -> {
            requestPermission((Activity) context, permission, permissionRequestCode);
        }, (dialog, which) -> {
            if (finishOnCancel) {
                ((Activity) context).finish();
            }
        }, cancelable);
    }

    /**
     * Settings is the positive button and cancel the negative; the message comes from the
     * message_permission_denied_remember resource.
     */
    public static void showPermissionSettingsDialog(Activity activity, DialogInterface.OnClickListener settings,
                                                    DialogInterface.OnClickListener cancel, boolean cancelable) {
        LoadingManager.getInstance().showTwoButtonDialog(
                activity, ResourceIds.message_permission_denied_remember,
                ResourceIds.text_button_setting, ResourceIds.text_button_cancel, cancelable, settings, cancel);
    }
}
