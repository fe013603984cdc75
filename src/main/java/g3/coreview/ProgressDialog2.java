package g3.coreview;

import android.app.ProgressDialog;
import android.content.Context;

/** A non-cancelable loading dialog; attach builds it up front so dialog.dismiss() is always safe. */
public class ProgressDialog2 {
    public ProgressDialog dialog;
    private Context owner;

    public void attach(Context context) {
        owner = context;
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show(Context context, String message) {
        if (dialog == null || owner != context) {
            attach(context);
        }
        dialog.setMessage(message);
        dialog.show();
    }
}
