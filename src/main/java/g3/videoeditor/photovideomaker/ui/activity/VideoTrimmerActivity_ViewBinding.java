/*
 * Butter Knife binding: the constructor finds the four @BindView views in source and assigns them
 * to the activity's fields, and it fails with an exception naming the field when a view is missing
 * or has the wrong type.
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

public class VideoTrimmerActivity_ViewBinding implements Unbinder {
    private VideoTrimmerActivity target;

    @UiThread
    public VideoTrimmerActivity_ViewBinding(VideoTrimmerActivity target, View source) {
        this.target = target;

        target.tvTimeControl = Utils.findRequiredViewAsType(source, R.id.tvTimeControl, "field 'tvTimeControl'", TextView.class);
        target.seekBarTrimmer = Utils.findRequiredViewAsType(source, R.id.seek_bar_trimmer, "field 'seekBarTrimmer'", SeekBar.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'tvDuration'", TextView.class);
        target.mContainerAd = Utils.findRequiredViewAsType(source, R.id.video_trimmer_container_ad, "field 'mContainerAd'", FrameLayout.class);
    }

    /**
     * Empty, so the target and its bound fields stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
