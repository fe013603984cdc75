/*
 * Test screen with a success button and a failed button from activity_test. The binder routes
 * their clicks here, and only the success button produces a visible result, a dialog.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.Button;

import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.R;

public class TestActivity extends G3BaseActivity implements View.OnClickListener {

    @BindView(R.id.btnSuccess)
    Button btnSuccess;
    @BindView(R.id.btnFailed)
    Button btnFailed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The ids are those of TestActivity_ViewBinding, which routes clicks on btnSuccess to this method
     * and clicks on btnFailed to onFailed.
     */
    @OnClick(R.id.btnSuccess)
    void onSuccess(View v) {
        // Success-type dialog with only the confirm button shown.
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Good job!");
        pDialog.showCancelButton(false);
        pDialog.setContentText("You clicked the button!");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The confirm click can arrive while the activity is finishing; in that case the
                // dialog is neither dismissed nor followed by the toast.
                if (!isFinishing()) {
                    sDialog.dismiss();
                    ToastUtils.show("CLICK OK");
                }

            }
        });
        pDialog.show();
    }

    @OnClick(R.id.btnFailed)
    void onFailed(View v) {

    }
}
