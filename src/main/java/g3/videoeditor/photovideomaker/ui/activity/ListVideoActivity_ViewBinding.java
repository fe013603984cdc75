/*
 * Binds and releases the bottom ad container of ListVideoActivity. The constructor looks up
 * list_video_layout_ad as a required FrameLayout and stores it in the activity's field.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class ListVideoActivity_ViewBinding implements Unbinder {
    private ListVideoActivity target;

    @UiThread
    public ListVideoActivity_ViewBinding(ListVideoActivity target, View view) {
        this.target = target;

        target.mLayoutAdBottom = Utils.findRequiredViewAsType(view, R.id.list_video_layout_ad, "field 'mLayoutAdBottom'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ListVideoActivity target = this.target;
        this.target = null;
        // target is nulled first, so a second unbind call does nothing.
        if (target != null) {
            target.mLayoutAdBottom = null;
        }
    }

}
