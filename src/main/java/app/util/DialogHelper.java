/*
 * Builds a non-cancelable, transparent dialog and shows it from a deferred task, tracking it in a
 * static list. dismissDialog removes the dialog from the list, and the deferred task checks
 * membership first, so a dismiss made before the task runs stops the show. The list is the only
 * state the two methods share.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import g3.videoeditor.photovideomaker.R;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {
    /**
     * Holds the dialogs created through showAdDialog. Entries are removed when they are
     * dismissed through dismissDialog or when their deferred show is skipped.
     */
    private static List<AlertDialog> dialogs = new ArrayList<>();
    /**
     * Runs on the UI thread. Removing the dialog from the list, even when it never showed, is what
     * cancels a pending show. A null activity does nothing.
     */
    public static void dismissDialog(Activity activity, AlertDialog dialog) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (dialogs != null && dialogs.size() > 0) {
                            dialogs.remove(dialog);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the dialog at once, before it is shown. Back cannot close it, so callers must pass
     * it to dismissDialog. Returns null for a null or finishing activity.
     */
    public static AlertDialog showAdDialog(final Activity activity) {
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        if(dialogs == null) {
            dialogs = new ArrayList<>();
        }
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.AppThemeDialog);
        builder.setCancelable(false);
        builder.setView(R.layout.lib_show_ad_dialog);
        final AlertDialog dialog = builder.create();
        // The no-title feature is requested before show installs the content, because window
        // features must be set before that.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogs.add(dialog);
        TaskRunner.getInstance().post(() -> {
            if (!dialogs.contains(dialog)) {
                return;
            }
            if (!activity.isFinishing()) {
                // isDestroyed exists from API 17; older versions rely on the finishing check
                // alone.
                if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && activity.isDestroyed()) {
                    dialogs.remove(dialog);
                    return;
                }
                dialog.show();
                dialog.getWindow().setDimAmount(0.45f);
            } else {
                dialogs.remove(dialog);
            }
        });
        return dialog;
    }

}
