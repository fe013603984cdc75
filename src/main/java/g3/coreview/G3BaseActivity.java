/*
 * Gives screens a shared base. onCreate runs beforeSetContentView, inflates the layout from
 * getLayoutId, binds views with ButterKnife, then calls initListeners, initViews and initData in
 * that order. One progress dialog is created lazily and reused by the show and dismiss calls, and
 * both skip work on a finishing or destroyed activity. Helpers cover network checks,
 * keep-screen-on flags, the storage permission, media scanning, a message dialog and width-based
 * view scaling.
 */
package g3.coreview;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import butterknife.ButterKnife;

import app.tracking.TrackerManager;
import app.ResourceIds;
import g3.videoeditor.photovideomaker.R;
import app.res.ids.ViewIds;

public abstract class G3BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showProgressDialog call and then reused; it stays null until then,
     * which dismissProgressDialog checks for.
     */
    private ProgressDialog progressDialog;
    private boolean pendingFlag = false;


    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so callers such as
        // isNetworkAvailable must test for null.
        return cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable(this);
    }

    public void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            // Activity.isDestroyed exists only from API level 17, so older versions dismiss
            // without that check.
            if (AppUtils.getSdkVersion() < 17 || !isDestroyed()) {
                progressDialog.dismiss();
            }
        }
    }

    protected void beforeSetContentView() {

    }

    protected void onActivityReady(Activity activity) {
    }


    /**
     * Reads the system resources' metrics, which describe the whole display rather than this
     * activity's configuration.
     */
    protected DisplayMetrics getScreenMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void checkStoragePermission() {
        // Request code 102 marks the permission result. onPermissionGranted runs from here only
        // when the permission is already held.
        PermissionHelper.requestStoragePermission(this, 102, this::onPermissionGranted);
    }

    public void onPermissionGranted() {

    }

    public void scanMediaFile(String path, boolean removeAfterScan) {
        // The callback runs after the scan finishes. With removeAfterScan set and a URI returned,
        // the newly indexed entry is deleted through the content resolver.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, (_path, uri) -> {
            if (removeAfterScan && uri != null) {
                getContentResolver().delete(uri, null, null);
            }
        });
    }

    protected void requestWindowFeatureNoTitle(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so subclasses can request window features, which must be
        // requested before content is set.
        beforeSetContentView();

        setContentView(getLayoutId());

        // Binding needs the inflated layout, so it must follow setContentView and precede the init
        // calls that use bound fields.
        ButterKnife.bind(this);

        initListeners();

        initViews();

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation.
        TrackerManager.getInstance().configureTracker();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    protected void scaleView(View view, int width, int height) {
        // Sizes are given for a 1080-pixel-wide screen. On a 720-pixel screen, width 540 and
        // height 300 give 360 by 200, keeping the ratio. width must be nonzero because the height
        // divides by it.
        int scaledWidth = getScreenMetrics().widthPixels * width / 1080;
        int scaleHeight = scaledWidth * height / width;

        // Only the fields of the existing LayoutParams are changed, so the view must already have
        // params, and no relayout is requested here.
        ViewGroup.LayoutParams viewParams = view.getLayoutParams();
        viewParams.width = scaledWidth;
        viewParams.height = scaleHeight;
    }

    public void sendVideoGalleryBroadcast() {
        Intent intent_upload = new Intent();
        intent_upload.setAction("ACTION_VIDEO_GALLERY");
        sendBroadcast(intent_upload);
    }

    public void showNetworkUnavailableDialog() {
        showMessageDialog(getString(ResourceIds.message_network_not_available));
    }

    public void showMessageDialog(String message) {
        // Each call builds a new dialog, so repeated calls show separate dialogs.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.v3_dialog_notify);
        TextView tvMessage = (TextView) dialog.findViewById(ViewIds.tvMessage);
        Button btnClose = (Button) dialog.findViewById(ViewIds.btnClose);
        tvMessage.setText(message);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            if (Build.VERSION.SDK_INT > 17) {
                progressDialog = new ProgressDialog(this, R.style.DialogStyleTransparent);
            } else {
                progressDialog = new ProgressDialog(this);
            }
            // With both flags off, the dialog closes only through dismissProgressDialog.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            // The message is set only when the dialog is not already visible, so a second call
            // with new text while it shows keeps the old text.
            if (isFinishing()) {
                return;
            }
            if (AppUtils.getSdkVersion() < 17 || !isDestroyed()) {
                // A blank or null message becomes an empty string before setMessage.
                if (AppUtils.isBlank(message)) {
                    message = "";
                }

                progressDialog.setMessage(message);
                progressDialog.show();
            }
        }
    }

    /**
     * Layout resource that onCreate inflates; each subclass supplies its own.
     */
    @LayoutRes
    public abstract int getLayoutId();

    protected abstract void initViews();

    protected void initData() {

    }

    /**
     * Called before initViews, so listeners set here can use bound views but not state built in
     * initViews.
     */
    protected abstract void initListeners();

}
