/*
 * Shows a frameless, full-screen progress dialog while a video or MP3 render runs. The caller
 * pushes progress through updateProgress, setProgress and setPercentText, and may set a
 * RenderListener and whether cancelling is allowed. Pressing the cancel row either dismisses at
 * once or, when not cancelable, opens a confirm overlay. In that overlay, "wait" hides it again
 * and "cancel" calls onCancelRender. The view is inflated once; binding, icon sizing, the mode
 * title and a native ad are all set up at that time.
 */
package g3.videoeditor.photovideomaker.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ads.AdConfig;
import ads.AdManager;

import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.wang.avi.AVLoadingIndicatorView;

import g3.videoeditor.photovideomaker.R;

public class DialogRenderVideo extends DialogFragment {

    @BindView(R.id.txt_render_your_video)
    TextView txtRenderYourVideo;
    @BindView(R.id.animation_loading_render)
    AVLoadingIndicatorView animationLoadingRender;
    @BindView(R.id.txt_rendering_render_activity)
    TextView txtRenderingRenderActivity;
    @BindView(R.id.txt_percent_render)
    TextView txtPercentRender;
    @BindView(R.id.progress_percent_render)
    ProgressBar progressPercentRender;
    @BindView(R.id.txt_stay_rendering)
    TextView txtStayRendering;
    @BindView(R.id.linear_render_cancel)
    LinearLayout layoutCancel;
    @BindView(R.id.image_cancel_render)
    ImageView imgCancelRender;
    @BindView(R.id.layout_transparent_render)
    View layoutTransparentRender;
    @BindView(R.id.layout_view_alert)
    View layoutViewAlert;
    @BindView(R.id.txt_still_cancel_render)
    TextView txtStillCancelRender;
    @BindView(R.id.txt_wait_render_dialog)
    TextView txtWaitRenderDialog;
    @BindView(R.id.txt_cancel_render_dialog)
    TextView txtCancelRenderDialog;
    @BindView(R.id.txt_render_error)
    TextView txtRenderError;
    @BindView(R.id.ll_alert_render_activity)
    LinearLayout llAlertRenderActivity;
    @BindView(R.id.img_emoji_alert_render)
    ImageView imgEmojiAlertRender;
    @BindView(R.id.layout_alert_render)
    RelativeLayout layoutAlertRender;
    @BindView(R.id.rl_render)
    RelativeLayout rlRender;
    @BindView(R.id.linear_ad_render_dialog)
    LinearLayout layoutAdRender;
    private CircularProgressBar circularProgress;
    private View rootView;
    /**
     * Only ever set from a primitive, so it is never null when unboxed in onclickView.
     */
    private Boolean renderCancelable = false;
    private RenderListener renderListener;
    /**
     * Static, so it is computed once when the class is loaded and shared by every instance: the
     * current milliseconds followed by a fixed suffix.
     */
    private static final String instanceTag = System.currentTimeMillis() + "2331";

    public static DialogRenderVideo newInstance(Bundle bundle) {
        DialogRenderVideo dialogRenderVideo = new DialogRenderVideo();
        dialogRenderVideo.setArguments(bundle);
        // A theme of 0 leaves DialogFragment to choose its default theme for this style.
        dialogRenderVideo.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return dialogRenderVideo;
    }

    private void resizeCancelIcon() {
        DisplayMetrics metrics = AppUtils.getSystemDisplayMetrics();
        // The icon scales with screen width against a 720 px base; for example, 1080 px gives 1080
        // * 38 / 720 = 57 px. Multiplying first keeps integer division from losing precision.
        int size = metrics.widthPixels * 38 / 720;
        imgCancelRender.getLayoutParams().width = size;
        imgCancelRender.getLayoutParams().height = size;
    }

    private void applyModeTitle() {
        Bundle data = getArguments();
        if (data != null) {
            String renderMode = data.getString("KEY_BUNDLE_RENDER_VIDEO");
            // Only the exact value "MP3" swaps both titles; any other value, or no value, keeps
            // the layout's texts.
            if (renderMode != null && renderMode.equals("MP3")) {
                txtRenderYourVideo.setText(R.string.text_menu_video_mp3);
                txtRenderingRenderActivity.setText(R.string.text_title_video_to_mp3);
            }
        }
    }

    private void loadAd() {
        // The ad goes into the bound layoutAdRender, so this must run after ButterKnife.bind; its
        // completion callback does nothing.
        AdManager.showNativeAdWithListener(getActivity(), layoutAdRender, null, AdConfig.AdIds.getNativeAdId(), R.layout.ad_unified_menu, () -> {});
    }

    private void toggleAlertView(boolean show) {
        // The dimming layer and the alert are always shown or hidden together.
        layoutTransparentRender.setVisibility(show ? View.VISIBLE : View.GONE);
        layoutAlertRender.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Passes the shared instanceTag to the app's ad manager as this dialog is destroyed.
        app.ads.AdManager.getInstance().setTestDeviceId(instanceTag);
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss is reached only while isAdded() holds and the host from getActivity() exists and is not finishing.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            dialog.getWindow().setLayout(-1, -1);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setRenderListener(RenderListener listener) {
        renderListener = listener;
    }

    public void setRenderCancelable(boolean enabled) {
        renderCancelable = enabled;
    }

    public void setErrorVisible(boolean visible) {
        // INVISIBLE, unlike GONE, keeps the text's space in the layout when hidden.
        txtRenderError.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setProgress(int value) {
        // There is no null check here, so this must run only after onCreateView has set the views.
        circularProgress.setProgress(value);
        progressPercentRender.setProgress(value);
    }

    @SuppressLint("SetTextI18n")
    public void updateProgress(int percent) {
        // Calls made before the views are bound are ignored; both bars and the percentage text
        // then move together.
        if (!(progressPercentRender == null || txtPercentRender == null)) {
            txtPercentRender.setText(percent + "%");
            progressPercentRender.setProgress(percent);
            circularProgress.setProgress(percent);
        }
    }

    public void setPercentText(int percent) {
        // This has no null guard, unlike setStayText and updateProgress.
        txtPercentRender.setText(percent + "%");
    }

    public void setStayText(String stayText) {
        if (txtStayRendering != null) {
            txtStayRendering.setText(stayText);
        }
    }

    @OnClick({R.id.linear_render_cancel, R.id.txt_wait_render_dialog, R.id.txt_cancel_render_dialog, R.id.txt_render_error})
    public void onclickView(View v) {
        switch (v.getId()) {
            case R.id.linear_render_cancel:
                // When cancelling is not allowed, the tap opens the confirm overlay instead of
                // closing the dialog.
                if (renderCancelable) {
                    dismiss();
                    return;
                } else {
                    toggleAlertView(true);
                    return;
                }
            case R.id.txt_cancel_render_dialog:
                // With no listener set, this tap does nothing and the overlay stays open.
                if (renderListener != null) {
                    renderListener.onCancelRender();
                    return;
                }
                return;
            case R.id.txt_render_error:
                // This goes through the overridden dismiss, so it is skipped when the host is gone
                // or finishing.
                dismiss();
                return;
            case R.id.txt_wait_render_dialog:
                toggleAlertView(false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // circularProgress is looked up before binding, and the three setup calls after
        // ButterKnife.bind rely on the bound fields. All of this happens only on the first call;
        // later calls return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_render_video, container, false);
            circularProgress = rootView.findViewById(R.id.video_maker_progress_percent_render);
            ButterKnife.bind(this, rootView);
            resizeCancelIcon();
            applyModeTitle();
            loadAd();
        }
        return rootView;
    }

    public interface RenderListener {
        void onCancelRender();
    }
}
