/*
 * Robolectric tests that drive AdManager, AdConfig, AdPercentUtils and FacebookAdTimer as the
 * screens do. Ad loads and callbacks are queued on the main looper, so each test calls idle()
 * before checking results. screen() gives a test activity whose ad ids are already set.
 */
package ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads.timer.FacebookAdTimer;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.ui.activity.HomeActivity1;
import g3.videoeditor.photovideomaker.ui.activity.TestActivity;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils.AdPlacement;

/** ads.AdManager on the Mobile Ads stand-in, called the way the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * Runs every task queued on the main looper, which delivers pending ad loads and callbacks.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static Activity screen() {
        Activity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        AdManager.initAds(a, R.string.ad_app_id, R.string.ad_id_interstitial);
        // ad_id_banner is passed for both of the first two id slots.
        AdManager.initAdIds(a, R.string.ad_id_banner, R.string.ad_id_banner, R.string.ad_id_interstitial, R.string.ad_id_native, R.string.ad_id_video);
        idle();
        return a;
    }

    /**
     * Setting up the home screen alone must set the ids from resources and load an interstitial;
     * isReleaseBuild must be true.
     */
    @Test
    public void appStartsAdsAndHomeHandsOutTheIds() {
        assertTrue(AdManager.isReleaseBuild());
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
        idle();
        assertEquals(home.getString(R.string.ad_id_native), AdConfig.AdIds.getMainAdId());
        assertEquals(home.getString(R.string.ad_id_banner), AdConfig.ids.firstBannerId());
        assertEquals(home.getString(R.string.ad_id_video), AdConfig.AdIds.getRewardedVideoId());
        assertEquals(home.getString(R.string.ad_id_interstitial), AdManager.getInterstitialAd().getAdUnitId());
        assertTrue(AdManager.isInterstitialLoaded());
    }

    /**
     * With the default network, the home screen puts a native ad view in its top slot and hides
     * the pager.
     */
    @Test
    public void homeOnlineShowsItsTopNativeAdInThePromoPagersPlace() {
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
        idle();
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.home_ad_native_top)).getChildAt(0) instanceof UnifiedNativeAdView);
        assertTrue(home.findViewById(R.id.home_ad_native_top).isShown());
        assertFalse(home.findViewById(R.id.home_layout_pager).isShown());
    }

    @Test
    public void interstitialGatedByPlacementPercentThenScreenGoesOn() {
        screen();
        // add_music at 10 must pass on every call; save_video at 0 must pass about 10% of the
        // time, 101 to 299 of 2000.
        AdPercentUtils.setCachedPercentSetting("{\"percent_add_music\":10,\"percent_save_video\":0}");
        int shown = 0;
        for (int i = 0; i < 2000; i++) {
            assertTrue(AdPercentUtils.isAdEnabled(AdPlacement.add_music));
            if (AdPercentUtils.isAdEnabled(AdPlacement.save_video)) shown++;
        }
        assertTrue("0% counts as 10%: " + shown, shown > 100 && shown < 300);

        int[] wentOn = {0};
        assertTrue(AdManager.isInterstitialLoaded());
        // The continuation must wait for idle, run once, and leave a new interstitial loaded.
        AdManager.showInterstitial(() -> wentOn[0]++);
        assertEquals("waits for the ad to close", 0, wentOn[0]);
        idle();
        assertEquals(1, wentOn[0]);
        assertTrue("the next one is loaded", AdManager.isInterstitialLoaded());
    }

    @Test
    public void facebookTimerKeepsTheNextInterstitialBackForTenSeconds() {
        FacebookAdTimer timer = FacebookAdTimer.getInstance();
        timer.reset();
        assertTrue(timer.isExpired());
        timer.start();
        assertTrue(timer.isRunning());
        assertFalse(timer.isExpired());
        // Advancing looper time by 11 seconds must end the timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(timer.isExpired());
        assertFalse(timer.isRunning());
    }

    @Test
    public void rewardedVideoRunsTheUnlockOnTheReward() {
        Activity a = screen();
        AdManager.loadRewardedVideo(a, AdConfig.AdIds.getRewardedVideoId());
        idle();
        assertTrue(AdManager.isRewardedLoaded());
        List<String> calls = new ArrayList<>();
        // Proxy listener that records only onRewarded; every other callback returns null.
        AdManager.showRewardedVideo((RewardedVideoAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RewardedVideoAdListener.class}, (p, m, args) -> {
                    if (m.getName().equals("onRewarded")) calls.add("download");
                    return null;
                }));
        idle();
        // One reward is recorded, and the rewarded ad is used up.
        assertEquals(List.of("download"), calls);
        assertFalse(AdManager.isRewardedLoaded());
    }

    @Test
    public void nativeAdIsBoundIntoItsContainerOrTheContainerIsHidden() {
        Activity a = screen();
        LinearLayout container = new LinearLayout(a);
        View loading = new View(a);
        // Online: the ad's headline, call to action and 4 stars are bound, price is hidden, the
        // loading view is gone, and the success callback shows the container.
        AdManager.showNativeAdWithListeners(a, container, loading, AdConfig.AdIds.getNativeId(), R.layout.ad_unified_small,
                () -> container.setVisibility(View.VISIBLE), () -> container.setVisibility(View.GONE));
        idle();
        UnifiedNativeAdView ad = (UnifiedNativeAdView) container.getChildAt(0);
        assertEquals("Sample ad", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Open", ((TextView) ad.getCallToActionView()).getText().toString());
        assertEquals(4f, ((RatingBar) ad.findViewById(R.id.ad_stars)).getRating(), 0);
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_price).getVisibility());
        assertNotNull(ad.getNativeAd());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());

        // With no active network, the failure callback must hide the container and add nothing; a
        // null loading view is accepted.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LinearLayout offline = new LinearLayout(a);
        AdManager.showNativeAdWithListeners(a, offline, null, AdConfig.AdIds.getNativeId(), R.layout.ad_unified_menu,
                () -> offline.setVisibility(View.VISIBLE), () -> offline.setVisibility(View.GONE));
        idle();
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(0, offline.getChildCount());
    }

    @Test
    public void bannerFillsItsContainerAfterLoading() {
        Activity a = screen();
        LinearLayout container = new LinearLayout(a);
        AdManager.showBannerDefault(a, container, AdConfig.AdIds.getPrimaryBannerId(), AdConfig.AdIds.getSecondaryBannerId(), null);
        // The banner is added only after the looper runs.
        assertEquals(0, container.getChildCount());
        idle();
        assertEquals(a.getString(R.string.ad_id_banner), ((AdView) container.getChildAt(0)).getAdUnitId());
        assertTrue(AdManager.getBannerHeight(a, container) > 0);
    }
}
