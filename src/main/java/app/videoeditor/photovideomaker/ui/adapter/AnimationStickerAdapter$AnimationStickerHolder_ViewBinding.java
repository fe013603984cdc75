/*
 * Attaches the views of an AnimationStickerHolder: it looks up the sticker name TextView and
 * stores it in the holder's field, and sends debounced clicks on the ctl_anim_sticker container to
 * holder.onClickView(). unbind() removes that click listener and drops the stored view, so it must
 * follow the constructor and run only once: a second call would dereference a null clickView.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class AnimationStickerAdapter$AnimationStickerHolder_ViewBinding implements Unbinder {
  private View clickView;

  @UiThread public AnimationStickerAdapter$AnimationStickerHolder_ViewBinding(final AnimationStickerAdapter.AnimationStickerHolder holder, View view) {
    holder.txtNameAnimSticker = Utils.findRequiredViewAsType(view, R.id.txt_name_anim_sticker, "field 'txtNameAnimSticker'", TextView.class);
    // This is a required lookup, so a layout without ctl_anim_sticker fails here with an exception
    // instead of at click time.
    clickView = Utils.findRequiredView(view, R.id.ctl_anim_sticker, "method 'onClickView'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view){ holder.onClickView(); }
    });
  }

  @Override @CallSuper public void unbind() {
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
