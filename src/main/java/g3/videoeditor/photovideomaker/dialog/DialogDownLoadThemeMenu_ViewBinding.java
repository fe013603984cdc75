package g3.videoeditor.photovideomaker.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.b.c_2;

import g3.videoeditor.photovideomaker.R;

public class DialogDownLoadThemeMenu_ViewBinding implements Unbinder {
  @UiThread
  public DialogDownLoadThemeMenu_ViewBinding(DialogDownLoadThemeMenu target, View source) {
    target.mLayoutRoot = c_2.c(source, R.id.dialog_down_theme_layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mLayoutPager = c_2.c(source, R.id.dialog_down_theme_layout_pager, "field 'mLayoutPager'", RelativeLayout.class);
    target.layoutAd = c_2.c(source, R.id.menu_download_theme_ad_native, "field 'layoutAd'", LinearLayout.class);
    target.layoutAdOffline = c_2.c(source, R.id.menu_download_theme_layout_ad_offline, "field 'layoutAdOffline'", RelativeLayout.class);
  }
}
