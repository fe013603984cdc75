package app.util;

import android.app.ProgressDialog;
import android.content.Context;

import app.listeners.CancelCallback;

// Class bổ sung để bắt sự kiện hủy loading.
class LoadingDialog extends ProgressDialog {
    // Cancel callback khi tác vụ cần hủy loading bị hủy.
    final CancelCallback callback;

    /**
     * @param context  ngữ cảnh hoạt động.
     * @param callback cancel callback khi tác vụ bị hủy.
     */
    LoadingDialog(LoadingManager loadingManager, Context context, CancelCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void onBackPressed() {
        // The superclass cancels only when the dialog is cancelable, and LoadingManager makes it
        // non-cancelable. The callback still runs on every back press.
        super.onBackPressed();
        // Gọi cancel callback nếu có.
        if (callback != null) {
            callback.onCancel();
        }
    }
}
