/*
 * Wires an AppFeatureHolder to its layout. Three required views are cast into the holder's icon,
 * name and install fields. The ctr_app_feature container is both stored as mLayout and given a
 * debounced click listener that calls holder.onClickView(). unbind() removes that listener and
 * clears the reference, so a second unbind() would hit a null clickView.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class AppFeatureMenuAdapter$AppFeatureHolder_ViewBinding implements Unbinder {
  private View clickView;

  @UiThread public AppFeatureMenuAdapter$AppFeatureHolder_ViewBinding(final AppFeatureMenuAdapter.AppFeatureHolder holder, View view) {
    holder.imgBackground = Utils.findRequiredViewAsType(view, R.id.img_background, "field 'imgBackground'", ImageView.class);
    holder.txtNamApp = Utils.findRequiredViewAsType(view, R.id.txt_nam_app, "field 'txtNamApp'", TextView.class);
    holder.mTvInstall = Utils.findRequiredViewAsType(view, R.id.item_app_feature_menu_txt_install, "field 'mTvInstall'", TextView.class);
    // One lookup serves both the mLayout field and the click target. castView then checks that the
    // view is a FrameLayout and throws if the layout uses another type.
    View mLayout = Utils.findRequiredView(view, R.id.ctr_app_feature, "field 'mLayout' and method 'onClickView'");
    holder.mLayout = Utils.castView(mLayout, R.id.ctr_app_feature, "field 'mLayout'", FrameLayout.class);
    clickView = mLayout;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view){ holder.onClickView(); }
    });
  }

  @Override @CallSuper public void unbind() {
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
