/*
 * Keeps one loading ProgressDialog in a lazily created singleton and builds plain AlertDialogs
 * with two or three buttons for messages. showLoading creates the loading dialog on first use and
 * reuses it afterwards. hideLoading dismisses it and clears the field, so the next showLoading
 * builds a new one. The loading work runs through runOnUiThread, so callers may call from any
 * thread.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.ResourceIds;
import app.listeners.CancelCallback;

public class LoadingManager {
    private static LoadingManager instance;

    /**
     * Null until the first show and again after hideLoading; a dialog that exists but is not
     * showing is kept and shown again.
     */
    private ProgressDialog progressDialog;

    public static LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    /**
     * callback is bound only when a new dialog is built; when a dialog already exists it is
     * ignored. showLoading, the only caller, passes null.
     */
    private void showLoadingDialog(final Activity activity, final CancelCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (progressDialog == null) {
                // Built with setCancelable(false), so back and outside touches do not close it;
                // hideLoading is the way to remove it.
                progressDialog = new LoadingDialog(this, activity, callback);
                progressDialog.setMessage(activity.getString(ResourceIds.message_loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else if (activity != null && progressDialog != null && !activity.isFinishing()) {
                if (!progressDialog.isShowing()) {
                    try {
                        // Showing a reused dialog whose activity window is gone throws
                        // BadTokenException. It is caught here and a new dialog is built for this activity.
                        progressDialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        e.toString();
                        progressDialog = null;
                        // With the field cleared, the recursive call takes the creation branch and
                        // builds a dialog for the current activity.
                        showLoadingDialog(activity, callback);

                    }
                }
            }
        });
    }

    /**
     * The button ids map crosswise: sqButTextID becomes the positive button, cdButTextID the
     * negative and okButTextID the neutral. The dialog is not stored, so only its buttons or
     * cancel close it.
     */
    public void showThreeButtonDialog(Activity activity,
                                      int messageID,
                                      int okButTextID,
                                      int sqButTextID,
                                      int cdButTextID,
                                      DialogInterface.OnClickListener onClickOkBtn,
                                      DialogInterface.OnClickListener onClickSqBtn,
                                      DialogInterface.OnClickListener onClickcdButBtn) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setMessage(messageID);
        builder.setPositiveButton(sqButTextID, onClickSqBtn);
        builder.setNegativeButton(cdButTextID, onClickcdButBtn);
        builder.setNeutralButton(okButTextID, onClickOkBtn);
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * okButTextID becomes the positive button and sqButTextID the negative. Nothing is shown for a
     * null or finishing activity.
     */
    public void showTwoButtonDialog(
            Activity activity,
            int messageID,
            int okButTextID,
            int sqButTextID,
            boolean cancelable,
            DialogInterface.OnClickListener onClickOkBtn,
            DialogInterface.OnClickListener onClickSqBtn) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(cancelable);
        builder.setMessage(messageID);
        builder.setPositiveButton(okButTextID, onClickOkBtn);
        builder.setNegativeButton(sqButTextID, onClickSqBtn);
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public void showLoading(Activity activity) {
        showLoadingDialog(activity, null);
    }

    public void hideLoading(Activity activity) {
        // A finishing activity still dismisses and clears the dialog.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                // A dialog that exists but is not showing is neither dismissed nor cleared, so it
                // is reused on the next show.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }
}
