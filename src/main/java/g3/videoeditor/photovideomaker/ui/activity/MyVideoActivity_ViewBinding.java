/*
 * Uses the Butterknife library to bind MyVideoActivity's annotated view fields and its back-area
 * click. The constructor looks up each view in source and stores it on the target. It then sends
 * clicks on ln_back_gallery to target.onClick through a debouncing listener. unbind reverses all
 * of this and may be called only once.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import g3.videoeditor.photovideomaker.R;

public class MyVideoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private MyVideoActivity target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View backGalleryView;

    @UiThread
    public MyVideoActivity_ViewBinding(MyVideoActivity target, View source) {
        this.target = target;

        // Each required lookup fails if the id is missing from source or, for typed lookups, if
        // the view has another type. The description string names the field in that error.
        target.ivBackMyVideo = Utils.findRequiredViewAsType(source, R.id.iv_back_my_video, "field 'ivBackMyVideo'", ImageView.class);
        target.rlToolbarGallery = Utils.findRequiredViewAsType(source, R.id.rl_toolbar_gallery, "field 'rlToolbarGallery'", RelativeLayout.class);
        target.mTabsGallery = Utils.findRequiredViewAsType(source, R.id.tabs_gallery, "field 'mTabsGallery'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        // A plain lookup, because the field is declared as View.
        target.mIndicator = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mContainerAd = Utils.findRequiredViewAsType(source, R.id.my_video_container_ad, "field 'mContainerAd'", FrameLayout.class);
        backGalleryView = Utils.findRequiredView(source, R.id.ln_back_gallery, "method 'onClick'");
        // The debouncing listener drops clicks that come too soon after another. Rapid taps
        // therefore do not run onClick, and with it onBackPressed, several times.
        backGalleryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyVideoActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the check above fails on any later call.
        this.target = null;

        target.ivBackMyVideo = null;
        target.rlToolbarGallery = null;
        target.mTabsGallery = null;
        target.mViewPager = null;
        target.mIndicator = null;
        target.mContainerAd = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        backGalleryView.setOnClickListener(null);
        backGalleryView = null;
    }
}
