package g3.videoeditor.photovideomaker.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.wang.avi.AVLoadingIndicatorView;

import g3.videoeditor.photovideomaker.R;

public class DialogRenderVideo_ViewBinding implements Unbinder {
    @UiThread
    public DialogRenderVideo_ViewBinding(DialogRenderVideo target, View source) {
        target.txtRenderYourVideo = c_2.c(source, R.id.txt_render_your_video, "field 'txtRenderYourVideo'", TextView.class);
        target.animationLoadingRender = c_2.c(source, R.id.animation_loading_render, "field 'animationLoadingRender'", AVLoadingIndicatorView.class);
        target.txtRenderingRenderActivity = c_2.c(source, R.id.txt_rendering_render_activity, "field 'txtRenderingRenderActivity'", TextView.class);
        target.txtPercentRender = c_2.c(source, R.id.txt_percent_render, "field 'txtPercentRender'", TextView.class);
        target.progressPercentRender = c_2.c(source, R.id.progress_percent_render, "field 'progressPercentRender'", ProgressBar.class);
        target.txtStayRendering = c_2.c(source, R.id.txt_stay_rendering, "field 'txtStayRendering'", TextView.class);
        // Each clickable view is looked up once and assigned to its field. It is also kept in a
        // private field here and given a listener that passes the clicked view to onclickView,
        // which branches on its id.
        View view = c_2.b(source, R.id.linear_render_cancel, "field 'layoutCancel' and method 'onclickView'");
        target.layoutCancel = c_2.a(view, R.id.linear_render_cancel, "field 'layoutCancel'", LinearLayout.class);
        cancelClickView = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onclickView(v);
            }
        });
        target.imgCancelRender = c_2.c(source, R.id.image_cancel_render, "field 'imgCancelRender'", ImageView.class);
        // Declared as plain View in the dialog, so no class is passed for these two.
        target.layoutTransparentRender = c_2.b(source, R.id.layout_transparent_render, "field 'layoutTransparentRender'");
        target.layoutViewAlert = c_2.b(source, R.id.layout_view_alert, "field 'layoutViewAlert'");
        target.txtStillCancelRender = c_2.c(source, R.id.txt_still_cancel_render, "field 'txtStillCancelRender'", TextView.class);
        View view2 = c_2.b(source, R.id.txt_wait_render_dialog, "field 'txtWaitRenderDialog' and method 'onclickView'");
        target.txtWaitRenderDialog = c_2.a(view2, R.id.txt_wait_render_dialog, "field 'txtWaitRenderDialog'", TextView.class);
        waitClickView = view2;
        view2.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onclickView(v);
            }
        });
        View view4 = c_2.b(source, R.id.txt_cancel_render_dialog, "field 'txtCancelRenderDialog' and method 'onclickView'");
        target.txtCancelRenderDialog = c_2.a(view4, R.id.txt_cancel_render_dialog, "field 'txtCancelRenderDialog'", TextView.class);
        cancelDialogClickView = view4;
        view4.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onclickView(v);
            }
        });
        View view5 = c_2.b(source, R.id.txt_render_error, "field 'txtRenderError' and method 'onclickView'");
        target.txtRenderError = c_2.a(view5, R.id.txt_render_error, "field 'txtRenderError'", TextView.class);
        errorClickView = view5;
        view5.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onclickView(v);
            }
        });
        target.llAlertRenderActivity = c_2.c(source, R.id.ll_alert_render_activity, "field 'llAlertRenderActivity'", LinearLayout.class);
        target.imgEmojiAlertRender = c_2.c(source, R.id.img_emoji_alert_render, "field 'imgEmojiAlertRender'", ImageView.class);
        target.layoutAlertRender = c_2.c(source, R.id.layout_alert_render, "field 'layoutAlertRender'", RelativeLayout.class);
        target.rlRender = c_2.c(source, R.id.rl_render, "field 'rlRender'", RelativeLayout.class);
        target.layoutAdRender = c_2.c(source, R.id.linear_ad_render_dialog, "field 'layoutAdRender'", LinearLayout.class);
    }

    private View waitClickView;
    private View cancelDialogClickView;
    private View cancelClickView;
    private View errorClickView;
}
