package g3.videoeditor.photovideomaker.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import g3.videoeditor.photovideomaker.R;

public class DialogRenderVideo_ViewBinding implements Unbinder {
    @UiThread
    public DialogRenderVideo_ViewBinding(DialogRenderVideo target, View source) {
        target.txtRenderYourVideo = Utils.findRequiredViewAsType(source, R.id.txt_render_your_video, "field 'txtRenderYourVideo'", TextView.class);
        target.animationLoadingRender = Utils.findRequiredViewAsType(source, R.id.animation_loading_render, "field 'animationLoadingRender'", AVLoadingIndicatorView.class);
        target.txtRenderingRenderActivity = Utils.findRequiredViewAsType(source, R.id.txt_rendering_render_activity, "field 'txtRenderingRenderActivity'", TextView.class);
        target.txtPercentRender = Utils.findRequiredViewAsType(source, R.id.txt_percent_render, "field 'txtPercentRender'", TextView.class);
        target.progressPercentRender = Utils.findRequiredViewAsType(source, R.id.progress_percent_render, "field 'progressPercentRender'", ProgressBar.class);
        target.txtStayRendering = Utils.findRequiredViewAsType(source, R.id.txt_stay_rendering, "field 'txtStayRendering'", TextView.class);
        // The view is fetched once and then cast, because the same view serves both as a field and
        // as a click target; the error message names both uses.
        View view = Utils.findRequiredView(source, R.id.linear_render_cancel, "field 'layoutCancel' and method 'onclickView'");
        target.layoutCancel = Utils.castView(view, R.id.linear_render_cancel, "field 'layoutCancel'", LinearLayout.class);
        cancelClickView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before an earlier
        // accepted click has been re-enabled on the main thread. The rule is shared by all such
        // listeners, so two quick taps on different buttons count only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickView(v);
            }
        });
        target.imgCancelRender = Utils.findRequiredViewAsType(source, R.id.image_cancel_render, "field 'imgCancelRender'", ImageView.class);
        // These two fields are plain View, so no cast is needed.
        target.layoutTransparentRender = Utils.findRequiredView(source, R.id.layout_transparent_render, "field 'layoutTransparentRender'");
        target.layoutViewAlert = Utils.findRequiredView(source, R.id.layout_view_alert, "field 'layoutViewAlert'");
        target.txtStillCancelRender = Utils.findRequiredViewAsType(source, R.id.txt_still_cancel_render, "field 'txtStillCancelRender'", TextView.class);
        View view2 = Utils.findRequiredView(source, R.id.txt_wait_render_dialog, "field 'txtWaitRenderDialog' and method 'onclickView'");
        target.txtWaitRenderDialog = Utils.castView(view2, R.id.txt_wait_render_dialog, "field 'txtWaitRenderDialog'", TextView.class);
        waitClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickView(v);
            }
        });
        // The confirm overlay's cancel text; onclickView passes it on to the RenderListener.
        View view4 = Utils.findRequiredView(source, R.id.txt_cancel_render_dialog, "field 'txtCancelRenderDialog' and method 'onclickView'");
        target.txtCancelRenderDialog = Utils.castView(view4, R.id.txt_cancel_render_dialog, "field 'txtCancelRenderDialog'", TextView.class);
        cancelDialogClickView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickView(v);
            }
        });
        // The error text is both a field that setErrorVisible toggles and a click target that
        // dismisses the dialog.
        View view5 = Utils.findRequiredView(source, R.id.txt_render_error, "field 'txtRenderError' and method 'onclickView'");
        target.txtRenderError = Utils.castView(view5, R.id.txt_render_error, "field 'txtRenderError'", TextView.class);
        errorClickView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclickView(v);
            }
        });
        target.llAlertRenderActivity = Utils.findRequiredViewAsType(source, R.id.ll_alert_render_activity, "field 'llAlertRenderActivity'", LinearLayout.class);
        target.imgEmojiAlertRender = Utils.findRequiredViewAsType(source, R.id.img_emoji_alert_render, "field 'imgEmojiAlertRender'", ImageView.class);
        target.layoutAlertRender = Utils.findRequiredViewAsType(source, R.id.layout_alert_render, "field 'layoutAlertRender'", RelativeLayout.class);
        target.rlRender = Utils.findRequiredViewAsType(source, R.id.rl_render, "field 'rlRender'", RelativeLayout.class);
        target.layoutAdRender = Utils.findRequiredViewAsType(source, R.id.linear_ad_render_dialog, "field 'layoutAdRender'", LinearLayout.class);
    }

    /**
     * These keep references to the four click views, and nothing in the shown unbind clears them.
     */
    private View waitClickView;
    private View cancelDialogClickView;
    private View cancelClickView;
    private View errorClickView;

    @Override
    public void unbind() {
    }
}
