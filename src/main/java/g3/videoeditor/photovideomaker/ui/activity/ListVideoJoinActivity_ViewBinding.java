/*
 * Connects ListVideoJoinActivity's ad container field to its view on construction and clears it on
 * unbind; unbind may run only once per binding.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class ListVideoJoinActivity_ViewBinding implements Unbinder {
  private ListVideoJoinActivity target;

  @UiThread
  public ListVideoJoinActivity_ViewBinding(ListVideoJoinActivity target, View source) {
    this.target = target;

    // Throws if source has no view with this id.
    target.mLayoutAdBottom = Utils.findRequiredViewAsType(source, R.id.list_video_join_layout_ad, "field 'mLayoutAdBottom'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListVideoJoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail the check above.
    this.target = null;

    target.mLayoutAdBottom = null;
  }
}
