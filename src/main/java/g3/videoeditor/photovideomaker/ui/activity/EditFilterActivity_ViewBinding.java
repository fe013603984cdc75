/*
 * Binds the activity's four annotated views from an inflated layout and clears them on unbind; it
 * must share the activity's package, since the fields it assigns are package-private there.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class EditFilterActivity_ViewBinding implements Unbinder {
    private EditFilterActivity target;

    @UiThread
    public EditFilterActivity_ViewBinding(EditFilterActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field when the id is missing from source or
        // has another view type.
        target.lnBackFilter = Utils.findRequiredViewAsType(source, R.id.ln_back_filter, "field 'lnBackFilter'", LinearLayout.class);
        target.layoutDone = Utils.findRequiredViewAsType(source, R.id.ln_filter_save, "field 'layoutDone'", LinearLayout.class);
        target.mImgSave = Utils.findRequiredViewAsType(source, R.id.iv_save_filter, "field 'mImgSave'", ImageView.class);
        target.mContainerAd = Utils.findRequiredViewAsType(source, R.id.filter_container_ad, "field 'mContainerAd'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditFilterActivity target = this.target;
        // A second unbind throws, since target is nulled before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnBackFilter = null;
        target.layoutDone = null;
        target.mImgSave = null;
        target.mContainerAd = null;
    }
}
