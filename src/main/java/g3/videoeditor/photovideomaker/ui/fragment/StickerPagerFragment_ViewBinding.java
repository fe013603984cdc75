/*
 * Wires StickerPagerFragment's annotated view fields and its unlock click handler to views in the
 * inflated layout, the way ButterKnife.bind uses a generated binding class. Each field is looked
 * up by ID and cast to its type; a missing view or a wrong type fails with the quoted field
 * description. The unlock button gets a debounced click listener that calls onUnlockSticker, and
 * unbind detaches only that listener.
 */
package g3.videoeditor.photovideomaker.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class StickerPagerFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can remove the click listener.
     */
    private View viewUnlockSticker;

    @UiThread
    public StickerPagerFragment_ViewBinding(final StickerPagerFragment target, View source) {
        target.tvPercentDialogSticker = Utils.findRequiredViewAsType(source, R.id.tv_percent_dialog_sticker, "field 'tvPercentDialogSticker'", TextView.class);
        target.progressPercentDialogSticker = Utils.findRequiredViewAsType(source, R.id.progress_percent_dialog_sticker, "field 'progressPercentDialogSticker'", ProgressBar.class);
        target.tvDoneDialogSticker = Utils.findRequiredViewAsType(source, R.id.tv_done_dialog_sticker, "field 'tvDoneDialogSticker'", TextView.class);
        target.lnDownloadSticker = Utils.findRequiredViewAsType(source, R.id.ln_download_sticker, "field 'lnDownloadSticker'", LinearLayout.class);
        target.mGridStickers = Utils.findRequiredViewAsType(source, R.id.grid_sticker_image, "field 'mGridStickers'", GridView.class);
        target.rootUnlock = Utils.findRequiredViewAsType(source, R.id.frame_root_unlock, "field 'rootUnlock'", RelativeLayout.class);

        // One lookup serves both the btnUnlockSticker field and the onUnlockSticker click handler.
        View view = Utils.findRequiredView(source, R.id.linear_btn_unlock_sticker, "field 'btnUnlockSticker' and method 'onUnlockSticker'");
        target.btnUnlockSticker = Utils.castView(view, R.id.linear_btn_unlock_sticker, "field 'btnUnlockSticker'", LinearLayout.class);
        viewUnlockSticker = view;
        // ButterKnife's debouncing listener ignores rapid repeat taps, so the download dialog is
        // not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUnlockSticker();
            }
        });
        target.iconUnlock = Utils.findRequiredViewAsType(source, R.id.image_icon_unlock_video, "field 'iconUnlock'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Only the click listener is cleared; the target's view fields keep their references.
        viewUnlockSticker.setOnClickListener(null);
        viewUnlockSticker = null;
    }
}
