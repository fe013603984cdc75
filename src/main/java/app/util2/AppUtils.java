/*
 * Groups stateless static helpers for screen metrics, removing layout listeners, the locale
 * language, runtime permissions and their denial dialogs, the app settings page, Glide image
 * loading and directory creation. Every SDK check goes through getSdkVersion, so each
 * API-dependent branch reads the same value. The denial dialogs delegate to AlertHelper, and
 * loadImageWithPlaceholder narrows loadImage to one drawable for every fallback state.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.ResourceIds;
import app.dialog.AlertHelper;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import g3.videoeditor.photovideomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    public static DisplayMetrics getDisplayMetrics() {
        // Reads system-wide resources, so the metrics ignore any per-app configuration or resource
        // overrides.
        return Resources.getSystem().getDisplayMetrics();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeLayoutListener(View target, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeOnGlobalLayoutListener exists only from API 16, so older devices use the older
        // method name; the listener must be the same instance that was added.
        if (getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN) {
            target.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            target.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isVietnamese() {
        // Compares only the language part, so a Vietnamese locale matches whatever its country.
        return getLanguage().equalsIgnoreCase("vi");
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermission(Activity activity, String permission, int requestCode) {
        // Below API 23 nothing is requested and no result callback ever arrives, because
        // permissions there are granted at install.
        if (getSdkVersion() >= Build.VERSION_CODES.M) {
            List<String> listPermissionRequest = new ArrayList<>();
            listPermissionRequest.add(permission);
            // The result arrives in the activity's onRequestPermissionsResult with the same
            // requestCode.
            activity.requestPermissions(listPermissionRequest.toArray(new String[listPermissionRequest.size()]), requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasPermission(Activity activity, String permission) {
        // Before API 23 permissions are granted at install, so this returns true without checking.
        if (getSdkVersion() < Build.VERSION_CODES.M) {
            return true;
        } else {
            return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static void showPermissionDeniedRemember(final Activity context, DialogInterface.OnClickListener plusListener, DialogInterface.OnClickListener minusListener) {
        // Same dialog shape as showPermissionDenied but with a settings-labelled positive button;
        // a null listener leaves its button only dismissing the dialog.
        AlertHelper.showAlertDialog(context, ResourceIds.message_permission_denied_remember, context.getString(ResourceIds.text_button_setting), context.getString(ResourceIds.text_button_cancel), plusListener, minusListener);
    }

    public static void showPermissionDenied(final Activity context, DialogInterface.OnClickListener plusListener, DialogInterface.OnClickListener minusListener) {
        // The positive button carries the retry label; this only shows the dialog, and the
        // caller's listeners decide what each button does.
        AlertHelper.showAlertDialog(context, ResourceIds.message_permission_denied, context.getString(ResourceIds.text_button_retry), context.getString(ResourceIds.text_button_cancel), plusListener, minusListener);
    }

    public static void openAppSettings(Context context, String packageName) {
        // Open Setting Page
        Intent intent = new Intent();
        // Opens the system app details screen for packageName; no FLAG_ACTIVITY_NEW_TASK is set,
        // so the context should be an Activity.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void loadImage(Context context, ImageView target, Object path, int placeHolder, int error) {
        // ALL caches both the source data and the transformed result on disk; error is also the
        // fallback, which Glide shows when path is null.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .error(error)
                .placeholder(placeHolder)
                .fallback(error);

        // The request follows the lifecycle of the given context, and the fade animation plays as
        // the image appears.
        Glide.with(context).load(path).apply(requestOptions).transition(GenericTransitionOptions.with(R.anim.anim_fade_in)).into(target);
    }

    // -------------------------------------- FILE & FOLDER ----------------------------------------

    public static void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates missing parents; if anything already exists at the path, even a
            // plain file, nothing is changed.
            file.mkdirs();
        }
    }

    public static void loadImageWithPlaceholder(Context context, ImageView target, String path) {
        // One drawable serves as placeholder, error and fallback image, so loading, a failure and
        // a null path all look the same.
        int placeHolder = R.drawable.zensaria_bg_null;
        loadImage(context, target, path, placeHolder, placeHolder);
    }
}
