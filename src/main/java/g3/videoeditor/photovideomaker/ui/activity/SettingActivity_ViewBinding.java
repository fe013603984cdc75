/*
 * Binds SettingActivity's two text views, the save path and the version label, from the inflated
 * layout and clears them on unbind. A missing id fails at bind time, and a second unbind throws
 * because the first one nulls the target.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import g3.videoeditor.photovideomaker.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.pathSavePhoto = Utils.findRequiredViewAsType(source, R.id.pathSavePhoto, "field 'pathSavePhoto'", TextView.class);
    target.txtCurrentVersionSetting = Utils.findRequiredViewAsType(source, R.id.txtCurrentVersionSetting, "field 'txtCurrentVersionSetting'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingActivity t = this.target;
    if (t == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    t.pathSavePhoto = null;
    t.txtCurrentVersionSetting = null;
  }
}
