/*
 * Connects a ThemeNewMenuHolder to its item layout, where view is the holder and view2 is the item
 * view. The required image, arrow, name and name-bar views are cast into the holder's fields. The
 * view with id container gets a debounced click listener that passes the clicked view to
 * onClick(View). unbind() detaches the listener and clears clickView, so it is meant to run once.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class ThemeNewMenuAdapter$ThemeNewMenuHolder_ViewBinding implements Unbinder {
  private View clickView;

  @UiThread public ThemeNewMenuAdapter$ThemeNewMenuHolder_ViewBinding(final ThemeNewMenuAdapter.ThemeNewMenuHolder view, View view2) {
    view.imgCategory = Utils.findRequiredViewAsType(view2, R.id.imgCategory, "field 'imgCategory'", ImageView.class);
    view.imgDown = Utils.findRequiredViewAsType(view2, R.id.imgDown, "field 'imgDown'", ImageView.class);
    view.tvNameCategory = Utils.findRequiredViewAsType(view2, R.id.tvNameCategory, "field 'tvNameCategory'", TextView.class);
    view.mLayoutName = Utils.findRequiredViewAsType(view2, R.id.item_category_home_layout_name, "field 'mLayoutName'", RelativeLayout.class);
    // onClick checks the view's id against container. That check always passes here, because this
    // listener is attached only to that view.
    clickView = Utils.findRequiredView(view2, R.id.container, "method 'onClick'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v){ view.onClick(v); }
    });
  }

  @Override @CallSuper public void unbind() {
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
