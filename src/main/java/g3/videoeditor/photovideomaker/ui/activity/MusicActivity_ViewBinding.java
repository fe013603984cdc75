/*
 * Connects MusicActivity's five annotated view fields to views found by id in the given root when
 * constructed, and nulls all five in unbind. Each lookup is required, so a missing id makes
 * construction fail. A second unbind throws IllegalStateException because the first one clears
 * target.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import g3.videoeditor.photovideomaker.R;

public class MusicActivity_ViewBinding implements Unbinder {
  private MusicActivity target;

  @UiThread
  public MusicActivity_ViewBinding(MusicActivity target, View source) {
    this.target = target;

    target.mTabsGallery = Utils.findRequiredViewAsType(source, R.id.tabs_music, "field 'mTabsGallery'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_tab_music, "field 'mViewPager'", ViewPager.class);
    // mIndicator is declared as a plain View, so the lookup needs no type check.
    target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mLayoutAd = Utils.findRequiredViewAsType(source, R.id.layout_container_ad, "field 'mLayoutAd'", LinearLayout.class);
    target.mContainerAd = Utils.findRequiredViewAsType(source, R.id.container_ad, "field 'mContainerAd'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind call fail the check above.
    this.target = null;

    target.mTabsGallery = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mLayoutAd = null;
    target.mContainerAd = null;
  }
}
