/*
 * Binds EditStickerActivity's annotated views (its back, save and play buttons, the effect and
 * duration containers, the effect list, the sticker chooser and the ad slot) from an inflated
 * layout, and nulls them on unbind so the activity keeps no view references afterwards. The
 * constructor has to run once source holds these ids, and the binder must share the activity's
 * package because the fields are assigned directly.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.ui.view.ChooserSticker;

public class EditStickerActivity_ViewBinding implements Unbinder {
    private EditStickerActivity target;

    @UiThread
    public EditStickerActivity_ViewBinding(EditStickerActivity target, View source) {
        this.target = target;

        // Every id is required; a missing view, or one of a different class, stops binding with an
        // error that names the field in the quoted text.
        target.lnStickerBack = Utils.findRequiredViewAsType(source, R.id.ln_sticker_back, "field 'lnStickerBack'", LinearLayout.class);
        target.lnStickerSave = Utils.findRequiredViewAsType(source, R.id.ln_sticker_save, "field 'lnStickerSave'", LinearLayout.class);
        target.lnPlayVideoSticker = Utils.findRequiredViewAsType(source, R.id.ln_play_video_sticker, "field 'lnPlayVideoSticker'", LinearLayout.class);
        target.llEffectSticker = Utils.findRequiredViewAsType(source, R.id.ll_effect_sticker, "field 'llEffectSticker'", LinearLayout.class);
        target.llContainerDurationSticker = Utils.findRequiredViewAsType(source, R.id.ll_container_duration_sticker, "field 'llContainerDurationSticker'", LinearLayout.class);
        target.recyclerEffectSticker = Utils.findRequiredViewAsType(source, R.id.recycler_effect_sticker, "field 'recyclerEffectSticker'", RecyclerView.class);
        target.chooserSticker = Utils.findRequiredViewAsType(source, R.id.chooser_sticker, "field 'chooserSticker'", ChooserSticker.class);
        target.mContainerAd = Utils.findRequiredViewAsType(source, R.id.sticker_container_ad, "field 'mContainerAd'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field first makes a repeat call fail with the
        // already-cleared error instead of clearing the fields twice.
        EditStickerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnStickerBack = null;
        target.lnStickerSave = null;
        target.lnPlayVideoSticker = null;
        target.llEffectSticker = null;
        target.llContainerDurationSticker = null;
        target.recyclerEffectSticker = null;
        target.chooserSticker = null;
        target.mContainerAd = null;
    }
}
