/*
 * Binds ten views of TextActivity's layout into the activity's fields and nulls them all on
 * unbind. These are the add-text row, the text chooser list and its container, the sticker
 * playback controls with seek bar and time labels, and an ad container. Binding fails at once if
 * any id is missing or has a different view class, and a second unbind throws.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class TextActivity_ViewBinding implements Unbinder {
  private TextActivity target;

  /**
   * Must run after the layout is inflated under source. The lookups run in the order written, so
   * when several ids are missing, the first of these lines decides which one the exception
   * reports.
   */
  @UiThread
  public TextActivity_ViewBinding(TextActivity target, View source) {
    this.target = target;

    target.llAddMoreText = Utils.findRequiredViewAsType(source, R.id.ll_next_add_text, "field 'llAddMoreText'", LinearLayout.class);
    target.rlChooseText = Utils.findRequiredViewAsType(source, R.id.rl_choose_text, "field 'rlChooseText'", RelativeLayout.class);
    target.rcChooseText = Utils.findRequiredViewAsType(source, R.id.recycler_choose_text, "field 'rcChooseText'", RecyclerView.class);
    target.lnPlayVideoSticker = Utils.findRequiredViewAsType(source, R.id.ln_play_video_sticker, "field 'lnPlayVideoSticker'", LinearLayout.class);
    target.mImgPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mImgPlay'", ImageView.class);
    target.mTvTimeControl = Utils.findRequiredViewAsType(source, R.id.tv_time_control_sticker, "field 'mTvTimeControl'", TextView.class);
    // Requested as SeekBar, so the layout may use that class or a subclass but not another widget.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_sticker, "field 'mSeekBar'", SeekBar.class);
    target.mTvTimeDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration_sticker, "field 'mTvTimeDuration'", TextView.class);
    target.llContainerDurationSticker = Utils.findRequiredViewAsType(source, R.id.ll_container_duration_sticker, "field 'llContainerDurationSticker'", LinearLayout.class);
    target.mContainerAd = Utils.findRequiredViewAsType(source, R.id.text_container_ad, "field 'mContainerAd'", FrameLayout.class);
  }

  /**
   * After this, the activity's ten bound fields are null, and activity code that still runs sees
   * null for them.
   */
  @Override
  public void unbind() {
    TextActivity t = this.target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    t.llAddMoreText = null;
    t.rlChooseText = null;
    t.rcChooseText = null;
    t.lnPlayVideoSticker = null;
    t.mImgPlay = null;
    t.mTvTimeControl = null;
    t.mSeekBar = null;
    t.mTvTimeDuration = null;
    t.llContainerDurationSticker = null;
    t.mContainerAd = null;
  }
}
