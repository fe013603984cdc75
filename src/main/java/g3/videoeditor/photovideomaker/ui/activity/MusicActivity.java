/*
 * Hosts a two-tab pager of online and local music pickers and returns the chosen track to the
 * caller with result code 103. Fragments report a finished pick through onExport as the
 * ProgressListener, which packs path, name, trim bounds and duration into the result intent,
 * optionally showing an interstitial first. The activity reaches the online fragment by its pager
 * tag so it can pause, resume or cancel that fragment's downloads. Pressing back while a download
 * runs asks for confirmation instead of leaving. A sliding indicator view is sized to one tab and
 * moves with the pager scroll.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import ads.AdConfig;
import ads.AdManager;
import app.ads.timer.FacebookAdTimer;

import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.ProgressListener;
import g3.videoeditor.photovideomaker.ui.fragment.MusicLocalFragment;
import g3.videoeditor.photovideomaker.ui.fragment.MusicOnlineFragment;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;

public class MusicActivity extends G3BaseActivity implements View.OnClickListener, ProgressListener {

    @BindView(R.id.container_ad)
    FrameLayout mContainerAd;
    @BindView(R.id.tabs_music)
    TabLayout mTabsGallery;
    @BindView(R.id.viewpager_tab_music)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    View mIndicator;
    @BindView(R.id.layout_container_ad)
    LinearLayout mLayoutAd;

    private ImageView backImage;
    private LinearLayout backLayout;
    /**
     * Holds the fragment made by the latest getItem call, which is not necessarily the visible
     * one; the permission result reads it.
     */
    private Fragment currentFragment;
    /**
     * One tab's width in pixels, set once the tab layout has been measured; until then it is zero,
     * so early scroll callbacks place the indicator at margin 0.
     */
    private int indicatorWidth;

    private MusicPagerAdapter pagerAdapter;








    /**
     * Delivers the result from the ad's callback when an interstitial is loaded and the add_music
     * placement is enabled; otherwise it delivers at once.
     */
    private void finishWithAd(Intent intent) {
        if (AdManager.isInterstitialLoaded() && AdPercentUtils.isAdEnabled(AdPercentUtils.AdPlacement.add_music)) {
            AdManager.showInterstitial(() -> {
                deliverResult(intent);
            });
        } else {
            deliverResult(intent);
        }
    }

    /**
     * Starts FacebookAdTimer, sets result code 103 with the track intent and closes the screen.
     */
    private void deliverResult(Intent intent) {
        FacebookAdTimer.getInstance().start();
        setResult(103, intent);
        finish();
    }


    /**
     * Looks up the fragment at position 0 and returns it only if it is a MusicOnlineFragment; the
     * result is null until the pager has created it.
     */
    private MusicOnlineFragment getOnlineFragment() {
        Fragment fragment = getFragmentAt(0);
        if (fragment != null && fragment instanceof MusicOnlineFragment) {
            return (MusicOnlineFragment) fragment;
        }
        return null;
    }

    /**
     * The tag follows the form FragmentPagerAdapter gives its fragments, so the lookup finds only
     * fragments already added to the manager.
     */
    private Fragment getFragmentAt(int position) {
        // The position is appended to the tag, e.g. position 1 gives
        // "android:switcher:<pager id>:1".
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
    }

    /**
     * Returns false when the online fragment does not exist yet.
     */
    private boolean isDownloading() {
        MusicOnlineFragment fragment = getOnlineFragment();
        if (fragment != null) {
            return fragment.isDownloading();
        }
        return false;
    }

    /**
     * This method, resumeDownloads and cancelDownloads do nothing when the online fragment has not
     * been created.
     */
    private void pauseDownloads() {
        MusicOnlineFragment fragment = getOnlineFragment();
        if (fragment != null)
            fragment.pauseDownload();
    }

    private void resumeDownloads() {
        MusicOnlineFragment fragment = getOnlineFragment();
        if (fragment != null)
            fragment.resumeDownload();
    }

    /**
     * Requests a native ad in the small layout; the second callback hides the whole ad row, and
     * the first does nothing.
     */
    private void loadBannerAd() {
        AdManager.showNativeAdWithListeners(this, mContainerAd, null, AdConfig.AdIds.nativeAdId(), R.layout.ad_unified_small_2, () -> {

        }, () -> {

            mLayoutAd.setVisibility(View.GONE);

        });

    }

    private void cancelDownloads() {
        MusicOnlineFragment fragment = getOnlineFragment();
        if (fragment != null)
            fragment.cancelDownload();
    }

    /**
     * Called by either fragment with the chosen track; the five values travel under the keys path,
     * name, start, end and duration.
     */
    @Override
    public void onExport(String title, int musicTime, String outputPath, int startTime, int endTime) {
        Intent intent = new Intent();
        intent.putExtra("path", outputPath);
        intent.putExtra("name", title);
        intent.putExtra("start", startTime);
        intent.putExtra("end", endTime);
        intent.putExtra("duration", musicTime);
        finishWithAd(intent);
    }

    /**
     * Pauses downloads before asking, and the dialog cannot be cancelled without a choice. Yes
     * cancels the downloads and keeps the screen open; no resumes them.
     */
    public void confirmStopDownload() {
        pauseDownloads();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_stop_download_music);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.text_button_yes, (dialog, which) -> {
            cancelDownloads();
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.text_button_no, (dialog, which) -> {
            dialog.dismiss();
            resumeDownloads();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void beforeSetContentView() {
        requestWindowFeatureNoTitle(this);
        onActivityReady(this);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Builds the pager and links the tabs to it, then uses post to measure the tabs after layout,
     * since getWidth returns zero before the view is laid out.
     */
    @Override
    protected void initListeners() {
        backImage = findViewById(R.id.imgBack);
        scaleView(backImage, 25, 50);
        backLayout = findViewById(R.id.music_layout_back);


        backLayout.setOnClickListener(this);

        pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(pagerAdapter);
        mTabsGallery.setupWithViewPager(mViewPager);
        mTabsGallery.post(new Runnable() {
            @Override
            public void run() {
                // Example: a 720-pixel tab bar with 2 tabs gives 360 pixels per tab.
                indicatorWidth = mTabsGallery.getWidth() / mTabsGallery.getTabCount();
                FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                indicatorParams.width = indicatorWidth;
                mIndicator.setLayoutParams(indicatorParams);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
                // The offset moves the indicator smoothly: position 0 at offset 0.5 with a width
                // of 360 gives a left margin of 180.
                int startLeft = (int) ((position + positionOffset) * indicatorWidth);
                indicatorParams.leftMargin = startLeft;
                mIndicator.setLayoutParams(indicatorParams);
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting one tab tells the other that it is hidden; the online fragment gets a
                // separate call while a download is running.
                if (position == 0) {
                    Fragment fragment = getFragmentAt(1);
                    if (fragment != null && fragment instanceof MusicLocalFragment) {
                        ((MusicLocalFragment) fragment).onTabHidden();
                    }
                } else {
                    MusicOnlineFragment onlineFragment = getOnlineFragment();
                    if (onlineFragment != null) {
                        if (onlineFragment.isDownloading()) {
                            onlineFragment.onTabHiddenWhileDownloading();
                        } else {
                            onlineFragment.onTabHidden();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadBannerAd();
        checkStoragePermission();
    }


    @Override
    public void onBackPressed() {
        if (isDownloading()) {
            confirmStopDownload();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the back row has this listener, so every click here is treated as back.
     */
    @Override
    public void onClick(View view) {
        onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 102 (as checkStoragePermission requests): a denial closes the screen. A grant loads local music only if the fragment
        // created last is the local one.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (currentFragment != null && currentFragment instanceof MusicLocalFragment) {
                    ((MusicLocalFragment) currentFragment).loadLocalMusic();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music;
    }

    /**
     * Two fixed pages, online at 0 and local at 1. getItem runs only when the pager first needs a
     * fragment for a position, and each call overwrites currentFragment.
     */
    private class MusicPagerAdapter extends FragmentPagerAdapter {


        MusicPagerAdapter(FragmentManager fm, ProgressListener listener) {
            super(fm);
            this.musicListener = listener;
        }

        /**
         * Passed to each new fragment so that its export reaches onExport.
         */
        ProgressListener musicListener;

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0)
                return getString(R.string.tab_music_online);
            else {
                return getString(R.string.tab_music_local);
            }

        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                currentFragment = MusicOnlineFragment.newInstance("Online", this.musicListener);
            } else {
                currentFragment = MusicLocalFragment.newInstance("Mobile", this.musicListener);
            }
            return currentFragment;


        }


        @Override
        public int getCount() {
            return 2;
        }
    }
}
