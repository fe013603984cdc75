/*
 * Binds the home screen's annotated views from an inflated layout: the loading overlay, the top ad
 * pager and native ad slots, the sticker, theme, suggestion and gallery lists, the side drawer and
 * its menu, and the scrolling root. It nulls every one of them on unbind. The fields are assigned
 * directly, so they must stay non-private and in this package. Field names do not always follow
 * the layout ids, so a layout change has to be checked against the id on each line rather than
 * against the field name.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;

import g3.videoeditor.photovideomaker.R;

import me.relex.circleindicator.CircleIndicator;

public class HomeActivity1_ViewBinding implements Unbinder {
    private HomeActivity1 target;

    @UiThread
    public HomeActivity1_ViewBinding(HomeActivity1 target, View source) {
        this.target = target;

        // mLayoutSplash is looked up by home_layout_loading, and mLayoutAdTop by
        // home_layout_pager, not by ids that echo their names.
        target.mLayoutSplash = Utils.findRequiredViewAsType(source, R.id.home_layout_loading, "field 'mLayoutSplash'", RelativeLayout.class);
        target.mLayoutAdTop = Utils.findRequiredViewAsType(source, R.id.home_layout_pager, "field 'mLayoutAdTop'", RelativeLayout.class);
        target.mAdNativeTop = Utils.findRequiredViewAsType(source, R.id.home_ad_native_top, "field 'mAdNativeTop'", LinearLayout.class);
        // The middle native slot is the view with id home_ad_native_bottom.
        target.mAdNativeMiddle = Utils.findRequiredViewAsType(source, R.id.home_ad_native_bottom, "field 'mAdNativeMiddle'", LinearLayout.class);
        target.mImgAdMiddleOffline = Utils.findRequiredViewAsType(source, R.id.home_img_ad_middle, "field 'mImgAdMiddleOffline'", ImageView.class);
        // The top pager is an infinite cycle view pager with a circle indicator bound beside it;
        // both ids must exist in source whether or not the ad row is shown.
        target.mPagerAdTop = Utils.findRequiredViewAsType(source, R.id.home_pager_ad_top, "field 'mPagerAdTop'", HorizontalInfiniteCycleViewPager.class);
        target.mPagerAdTopCi = Utils.findRequiredViewAsType(source, R.id.home_pager_ad_top_ci, "field 'mPagerAdTopCi'", CircleIndicator.class);
        target.mLayoutSticker = Utils.findRequiredViewAsType(source, R.id.home_layout_sticker, "field 'mLayoutSticker'", LinearLayout.class);
        target.mRvStickerNew = Utils.findRequiredViewAsType(source, R.id.home_rv_sticker_new, "field 'mRvStickerNew'", RecyclerView.class);
        target.mLayoutTheme = Utils.findRequiredViewAsType(source, R.id.home_layout_theme, "field 'mLayoutTheme'", LinearLayout.class);
        target.mRvThemeNew = Utils.findRequiredViewAsType(source, R.id.home_rv_theme_new, "field 'mRvThemeNew'", RecyclerView.class);
        target.mLayoutYourMightLike = Utils.findRequiredViewAsType(source, R.id.home_layout_your_might_like, "field 'mLayoutYourMightLike'", LinearLayout.class);
        target.mRvYourMightLike = Utils.findRequiredViewAsType(source, R.id.home_rv_your_might_like, "field 'mRvYourMightLike'", RecyclerView.class);
        // The drawer is a DrawerLayout; its left menu and the menu's ad area are bound separately
        // from the same source.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.home_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.layoutMenuLeft = Utils.findRequiredViewAsType(source, R.id.layoutMenuLeft, "field 'layoutMenuLeft'", LinearLayout.class);
        // The store button on the side menu comes from id btnHomeLeft, and the back button from
        // btnBackLeft, which is a LinearLayout rather than a button view.
        target.btnStoreMenuLeft = Utils.findRequiredViewAsType(source, R.id.btnHomeLeft, "field 'btnStoreMenuLeft'", TextView.class);
        target.txtAdTop = Utils.findRequiredViewAsType(source, R.id.text_ad_top, "field 'txtAdTop'", TextView.class);
        target.btnBackMenuLeft = Utils.findRequiredViewAsType(source, R.id.btnBackLeft, "field 'btnBackMenuLeft'", LinearLayout.class);
        target.layoutAdMenuLeft = Utils.findRequiredViewAsType(source, R.id.layoutAdMenuLeft, "field 'layoutAdMenuLeft'", LinearLayout.class);
        // The gallery list is bound together with its show-more frame and label; all three ids are
        // required.
        target.mRvGallery = Utils.findRequiredViewAsType(source, R.id.home_rv_gallery, "field 'mRvGallery'", RecyclerView.class);
        target.mLayoutShowMore = Utils.findRequiredViewAsType(source, R.id.home_layout_show_more, "field 'mLayoutShowMore'", FrameLayout.class);
        target.mTvShowMore = Utils.findRequiredViewAsType(source, R.id.home_tv_show_more, "field 'mTvShowMore'", TextView.class);
        // The root is the NestedScrollView with id home_layout_function.
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.home_layout_function, "field 'mRootLayout'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity1 target = this.target;
        // A second unbind throws, because target is nulled here before the fields are cleared;
        // after unbind, activity code that reads these fields gets null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutSplash = null;
        target.mLayoutAdTop = null;
        target.mAdNativeTop = null;
        target.mAdNativeMiddle = null;
        target.mImgAdMiddleOffline = null;
        target.mPagerAdTop = null;
        target.mPagerAdTopCi = null;
        target.mLayoutSticker = null;
        target.mRvStickerNew = null;
        target.mLayoutTheme = null;
        target.mRvThemeNew = null;
        target.mLayoutYourMightLike = null;
        target.mRvYourMightLike = null;
        target.mDrawerLayout = null;
        target.layoutMenuLeft = null;
        target.btnStoreMenuLeft = null;
        target.txtAdTop = null;
        target.btnBackMenuLeft = null;
        target.layoutAdMenuLeft = null;
        target.mRvGallery = null;
        target.mLayoutShowMore = null;
        target.mTvShowMore = null;
        target.mRootLayout = null;
    }
}
