/*
 * Fills VideoMakerActivity's two ad container fields from the given root view, failing at bind
 * time if either id is missing or of another type. unbind clears both fields and drops the target,
 * so a second call finds target null and returns without doing anything.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class VideoMakerActivity_ViewBinding implements Unbinder {
  private VideoMakerActivity target;

  @UiThread
  public VideoMakerActivity_ViewBinding(VideoMakerActivity target, View source) {
    this.target = target;

    target.layoutAdMain = Utils.findRequiredViewAsType(source, R.id.linear_ad_video_maker, "field 'layoutAdMain'", FrameLayout.class);
    target.layoutAdRender = Utils.findRequiredViewAsType(source, R.id.linear_ad_render, "field 'layoutAdRender'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    if (target == null) return;
    target.layoutAdMain = null;
    target.layoutAdRender = null;
    target = null;
  }
}
