/*
 * Hosts the gallery screen: a tab bar tied to a view pager, an indicator strip that slides with
 * paging, a banner ad, and an optional interstitial on the way out. All pager, indicator and
 * banner setup runs from initListeners. The system back key and the back area both reach
 * onBackPressed. It may show an interstitial before exitActivity closes the screen. The adPending
 * flag, set from outside through setAdPending, decides whether exit first sends the gallery
 * broadcast. showAdThenOpen is a separate entry point that hands a callback to the app.ads
 * manager.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.listeners.ResultCallback;
import app.util.DialogHelper;
import app.util.TaskRunner;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.tabs.TabLayout;

import ads.AdConfig;
import ads.AdManager;

import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.R;
import app.videoeditor.photovideomaker.ui.adapter.GalleryPagerAdapter;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;

public class MyVideoActivity extends G3BaseActivity {

    @BindView(R.id.iv_back_my_video)
    ImageView ivBackMyVideo;
    @BindView(R.id.rl_toolbar_gallery)
    RelativeLayout rlToolbarGallery;
    @BindView(R.id.tabs_gallery)
    TabLayout mTabsGallery;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    View mIndicator;
    @BindView(R.id.my_video_container_ad)
    FrameLayout mContainerAd;
    /**
     * Width in pixels of one tab's share of the tab bar. It stays 0 until the posted task in
     * setupViewPager runs, so scroll callbacks before then put the indicator at margin 0.
     */
    private int indicatorWidth;
    /**
     * When true, exitActivity sends the gallery broadcast before finishing. It only changes
     * through setAdPending.
     */
    private boolean adPending = false;

    // ================= AD HELPERS =================

    private void exitActivity() {
        // The broadcast is sent before finish(), while the activity is still running. With
        // adPending false the screen just closes.
        if (adPending) {
            sendVideoGalleryBroadcast();
        }
        finish();
    }

    public void setAdPending(boolean adPending) {
        this.adPending = adPending;
    }

    // ================= ACTIVITY LIFECYCLE =================

    @Override
    protected void beforeSetContentView() {
        // Window features have to be requested before the content view is set, which is why this
        // runs in the pre-content hook.
        requestWindowFeatureNoTitle(this);
        onActivityReady(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_video;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        // Setup here uses the annotated view fields, so those fields must already be bound.
        setupViewPager();
    }

    // ================= BACK PRESS =================

    @Override
    public void onBackPressed() {
        // The interstitial shows only when one is already loaded and the back_gallery placement is
        // enabled. exitActivity is passed as the callback, so finishing waits until the ad manager
        // calls it.
        if (AdManager.isInterstitialLoaded() &&
                AdPercentUtils.isAdEnabled(AdPercentUtils.AdPlacement.back_gallery)) {

            AdManager.showInterstitial(this::exitActivity);

        } else {
            exitActivity();
        }
    }

    // ================= CLICK HANDLERS =================

    @OnClick({
            R.id.ln_back_gallery
    })
    public void onClick(View view) {
        // The back area reuses the back-press path, so it gets the same interstitial check.
        onBackPressed();
    }

    // ================= UI SETUP =================

    private void setupViewPager() {
        scaleView(ivBackMyVideo, 25, 50);

        GalleryPagerAdapter adapter =
                new GalleryPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabsGallery.setupWithViewPager(mViewPager);

        // The indicator spans one tab's share of the tab bar width
        mTabsGallery.post(() -> {
            // This is posted because the tab bar has width 0 until it is laid out. For example, a
            // 1080 px bar with 2 tabs gives 540. It needs at least one tab, since the tab count is
            // the divisor.
            indicatorWidth = mTabsGallery.getWidth() / mTabsGallery.getTabCount();
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
            layoutParams.width = indicatorWidth;
            mIndicator.setLayoutParams(layoutParams);
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Slide the indicator along with the page scroll
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                // Adding the fractional offset to position gives a continuous page index. Halfway
                // from page 0 to page 1 with a 540 px indicator gives a margin of 270.
                layoutParams.leftMargin =
                        (int) ((position + positionOffset) * indicatorWidth);
                mIndicator.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        loadBannerAd();
    }

    // ================= BANNER AD =================

    private void loadBannerAd() {
        // The container height is set on its existing params before the banner is requested.
        mContainerAd.getLayoutParams().height =
                AdManager.getBannerHeight(this, mContainerAd);

        // Both a primary and a secondary banner id are passed. The empty listener means this
        // screen does nothing on ad events.
        AdManager.showBannerDefault(
                this,
                mContainerAd,
                AdConfig.AdIds.getPrimaryBannerId(),
                AdConfig.AdIds.getSecondaryBannerId(),
                new AdListener() {}
        );
    }

    // Shows a short loading dialog before handing the callback over when an ad is ready
    public void showAdThenOpen(ResultCallback callback) {
        // This is the manager in app.ads, not the ads.AdManager used for the back press and the
        // banner.
        if (app.ads.AdManager.getInstance().isFacebookLoaded()) {
            AlertDialog dialog = DialogHelper.showAdDialog(this);
            // After 800 ms the dialog is dismissed, and only then is the callback registered.
            TaskRunner.getInstance().runDelayed(() -> {
                DialogHelper.dismissDialog(this, dialog);
                app.ads.AdManager.getInstance().setInterstitialCallback(callback);
            }, 800);
        } else {
            // Without a loaded Facebook ad, the callback is registered at once and no dialog
            // appears.
            app.ads.AdManager.getInstance().setInterstitialCallback(callback);
        }
    }
}
