/*
 * Wires the sticker list item's views into a ListStickerNewHolder: the constructor looks up each
 * of five required views in the item view by id and stores it, cast to its widget type, in the
 * matching holder field. A missing view or one of another type makes the lookup fail with a
 * message naming the field, and unbind releases nothing, so the fields stay set.
 */
package g3.videoeditor.photovideomaker.ui.adapter.sticker;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class ListStickerNewAdapter$ListStickerNewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ListStickerNewAdapter$ListStickerNewHolder_ViewBinding(ListStickerNewAdapter.ListStickerNewHolder target,
      View source) {
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.item_sticker_in_home_layout_container, "field 'mLayout'", RelativeLayout.class);
    target.mImgSticker = Utils.findRequiredViewAsType(source, R.id.item_sticker_in_home_img_sticker, "field 'mImgSticker'", ImageView.class);
    target.mTxtName = Utils.findRequiredViewAsType(source, R.id.item_sticker_in_home_name, "field 'mTxtName'", TextView.class);
    target.mTxtSize = Utils.findRequiredViewAsType(source, R.id.item_sticker_in_home_size, "field 'mTxtSize'", TextView.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.item_sticker_in_home_img_bg, "field 'mImgBg'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
