/*
 * Butter Knife binding class that fills the four @BindView fields of DialogDownLoadThemeMenu from
 * an inflated view when ButterKnife.bind runs in onCreateView.
 */
package g3.videoeditor.photovideomaker.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class DialogDownLoadThemeMenu_ViewBinding implements Unbinder {
  @UiThread
  public DialogDownLoadThemeMenu_ViewBinding(DialogDownLoadThemeMenu target, View source) {
    // findRequiredViewAsType throws if an id is missing or its view has another type, so the
    // dialog layout must contain all four views with these classes.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.dialog_down_theme_layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mLayoutPager = Utils.findRequiredViewAsType(source, R.id.dialog_down_theme_layout_pager, "field 'mLayoutPager'", RelativeLayout.class);
    target.layoutAd = Utils.findRequiredViewAsType(source, R.id.menu_download_theme_ad_native, "field 'layoutAd'", LinearLayout.class);
    target.layoutAdOffline = Utils.findRequiredViewAsType(source, R.id.menu_download_theme_layout_ad_offline, "field 'layoutAdOffline'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
