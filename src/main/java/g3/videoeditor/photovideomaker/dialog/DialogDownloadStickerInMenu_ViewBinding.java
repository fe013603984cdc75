/*
 * Looks up the two RelativeLayouts by id in the inflated view and assigns them to the dialog's
 * package-visible fields; a missing or wrongly typed view throws. unbind does nothing, so the
 * fields keep their references.
 */
package g3.videoeditor.photovideomaker.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class DialogDownloadStickerInMenu_ViewBinding implements Unbinder {

    @UiThread
    public DialogDownloadStickerInMenu_ViewBinding(DialogDownloadStickerInMenu target, View source) {
        target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.dialog_home_sticker_layout_root , "field 'mLayoutRoot'", RelativeLayout.class);
        target.mLayoutPager = Utils.findRequiredViewAsType(source, R.id.dialog_home_sticker_layout_pager , "field 'mLayoutPager'", RelativeLayout.class);
    }

  @Override
  public void unbind() {
  }
}
