/*
 * Binds VideoJoinActivity's four @BindView fields (the time label, the seek bar, the duration
 * label and the ad container) by looking up each id under the given root view. Butter Knife's
 * findRequiredViewAsType throws if a view is missing or of the wrong type. unbind does nothing, so
 * the fields stay set.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class VideoJoinActivity_ViewBinding implements Unbinder {
  private VideoJoinActivity target;

  @UiThread
  public VideoJoinActivity_ViewBinding(VideoJoinActivity target, View source) {
    this.target = target;

    target.tvTimeControl = Utils.findRequiredViewAsType(source, R.id.tvTimeControl, "field 'tvTimeControl'", TextView.class);
    target.seekBarTrimmer = Utils.findRequiredViewAsType(source, R.id.seek_bar_trimmer, "field 'seekBarTrimmer'", SeekBar.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.mContainerAd = Utils.findRequiredViewAsType(source, R.id.video_join_container_ad, "field 'mContainerAd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
