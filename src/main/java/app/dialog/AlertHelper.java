/*
 * Builds and immediately shows AppCompat alert dialogs whose message comes from a string resource
 * id and whose buttons use the given labels and listeners; each call makes a new dialog and keeps
 * no reference to it.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class AlertHelper {

    public static void showAlertDialog(Activity activity, int textNotice, String textPlus, String textMinus, DialogInterface.OnClickListener plusListener, DialogInterface.OnClickListener minusListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Always cancelable, so the back key dismisses the dialog without calling either listener.
        builder.setCancelable(true);
        builder.setMessage(textNotice);
        builder.setPositiveButton(textPlus, plusListener);
        builder.setNegativeButton(textMinus, minusListener);
        AlertDialog alert = builder.create();

        alert.show();
    }

    public static void showAlertDialogWithStyle(Activity activity, boolean isCancel, int textNotice, String textPlus, DialogInterface.OnClickListener plusListener, int style) {
        // style is passed as the dialog theme, and only a positive button is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, style);
        builder.setCancelable(isCancel);
        builder.setMessage(textNotice);
        builder.setPositiveButton(textPlus, plusListener);
        AlertDialog alert = builder.create();

        alert.show();
    }
}
