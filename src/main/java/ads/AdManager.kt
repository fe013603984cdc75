/*
 * Wraps the Google Mobile Ads SDK. It picks ad unit ids, loads and shows interstitial, rewarded
 * video, banner and native ads, and sizes banners. AdManager's static methods forward to the
 * nested AdHelper, while AdManager holds the shared state: the current interstitial, the rewarded
 * ad, the continue listener and the release flag. With the release flag off, each ad load uses a
 * fixed test unit id instead of the id it was given. Call setReleaseMode before loading, and call
 * initAds before showInterstitial, because initAds creates the interstitial and rewarded
 * instances. Banner and native loads swap a container's contents only once a new ad arrives, and
 * they destroy the ads they displace.
 */
package ads

import android.app.Activity
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.download.AdUtils
import app.download.Logger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

object AdManager {

    /**
     * Log tag passed to every Logger.logDebug call in AdHelper.
     */
    private var appTag = "MyAdMob"
    /**
     * Only handed out by getDataControlKey; nothing in this object reads it otherwise.
     */
    private var dataControlKey = "KEY_DATA_CONTROL_ADS"
    /**
     * While false, which is the default, every ad load in AdHelper swaps the requested id for a
     * fixed test unit id.
     */
    private var isRelease = false
    /**
     * Created by loadInterstitial during initAds and reused for every show;
     * AdHelper.getInterstitial throws while it is null.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Set by initAds, or lazily by loadRewardedVideo; showRewardedVideo does nothing while it is
     * null.
     */
    private var rewardedVideoAd: RewardedVideoAd? = null
    /**
     * Run when an interstitial closes, or at once by showInterstitial when no ad is ready;
     * showInterstitial replaces it on each call.
     */
    private var onContinueListener: OnContinueListener? = null

    @JvmStatic fun getInterstitialAd(): InterstitialAd? {
        return interstitialAd
    }

    @JvmStatic fun getRewardedVideoAd(): RewardedVideoAd? {
        return rewardedVideoAd
    }

    @JvmStatic fun getOnContinueListener(): OnContinueListener? {
        return onContinueListener
    }

    @JvmStatic fun getTag(): String {
        return appTag
    }

    @JvmStatic fun isRelease(): Boolean {
        return isRelease
    }

    /**
     * Setters only store the value; they start no loading and release nothing previously held.
     */
    @JvmStatic fun setInterstitialAd(interstitialAd: InterstitialAd?) {
        AdManager.interstitialAd = interstitialAd
    }

    @JvmStatic fun setRewardedVideoAd(rewardedVideoAd: RewardedVideoAd?) {
        AdManager.rewardedVideoAd = rewardedVideoAd
    }

    @JvmStatic fun setOnContinueListener(onContinueListener: OnContinueListener?) {
        AdManager.onContinueListener = onContinueListener
    }

    /**
     * Unlike setReleaseMode, this sets the flag without logging which mode is active.
     */
    @JvmStatic fun setRelease(release: Boolean) {
        isRelease = release
    }

    /**
     * Returns the adaptive banner height in pixels for the container's current width; see
     * AdHelper.getAdSize.
     */
    @JvmStatic fun getBannerHeight(act: Activity, ad_view_container: ViewGroup): Int {
        return AdHelper.getBannerHeight(act, ad_view_container)
    }

    @JvmStatic fun getDataControlKey(): String {
        return dataControlKey
    }

    /**
     * app_id_ads and strIdInterstitialAd are string resource ids, not the id strings themselves.
     */
    @JvmStatic fun initAds(act: Activity, app_id_ads: Int, strIdInterstitialAd: Int) {
        return AdHelper.initAds(act, app_id_ads, strIdInterstitialAd)
    }

    /**
     * All five arguments are string resource ids; they are resolved and stored in AdConfig.
     */
    @JvmStatic fun initAdIds(act: Activity, idBanner: Int, idBannerDefault: Int, interstitialId: Int, idNative: Int, idVideo: Int) {
        return AdHelper.initAdIds(act, idBanner, idBannerDefault, interstitialId, idNative, idVideo)
    }

    @JvmStatic fun isInterstitialLoaded(): Boolean {
        return AdHelper.isInterstitialLoaded()
    }

    @JvmStatic fun isRewardedLoaded(): Boolean {
        return AdHelper.isRewardedLoaded()
    }

    /**
     * Reads the same flag that isRelease returns, going through AdHelper.
     */
    @JvmStatic fun isReleaseBuild(): Boolean {
        return AdHelper.isReleaseBuild()
    }

    /**
     * bannerIDFromSever may be null; in release mode ad_id_banner_default is then used instead.
     */
    @JvmStatic fun showBanner(act: Activity, layoutAd: ViewGroup, bannerIDFromSever: String?, ad_id_banner_default: String, listener: AdListener?, size: AdSize) {
        AdHelper.showBannerAd(act, layoutAd, bannerIDFromSever, ad_id_banner_default, listener, size)
    }

    /**
     * Same as showBanner, but the size is an adaptive size computed from layoutAd's width.
     */
    @JvmStatic fun showBannerDefault(act: Activity, layoutAd: ViewGroup, bannerIDFromSever: String?, ad_id_banner_default: String, listener: AdListener?) {
        AdHelper.showBannerAdDefault(act, layoutAd, bannerIDFromSever, ad_id_banner_default, listener)
    }

    @JvmStatic fun showNativeAd(act: Activity, layoutAd: ViewGroup, loading: View?, nativeIdFromSever: String) {
        AdHelper.showNativeAd(act, layoutAd, loading, nativeIdFromSever)
    }

    @JvmStatic fun showNativeAdWithListener(act: Activity, layoutAd: ViewGroup, loading: View?, nativeIdFromSever: String, layoutIDs: Int?, listener: OnContinueListener?) {
        AdHelper.showNativeAdWithListener(act, layoutAd, loading, nativeIdFromSever, layoutIDs, listener)
    }

    @JvmStatic fun showNativeAdWithListeners(act: Activity, layoutAd: ViewGroup, loading: View?, nativeIdFromSever: String, layoutIDs: Int?, listenerLoad: OnContinueListener?, listenerFailed: OnContinueListener?) {
        AdHelper.showNativeAdWithListeners(act, layoutAd, loading, nativeIdFromSever, layoutIDs, listenerLoad, listenerFailed)
    }

    @JvmStatic fun showNativeAdWithOptions(act: Activity, layoutAd: ViewGroup, loading: View?, nativeIdFromSever: String, layoutIDs: Int?, listenerLoad: OnContinueListener?, listenerFailed: OnContinueListener?) {
        AdHelper.showNativeAdWithOptions(act, layoutAd, loading, nativeIdFromSever, layoutIDs, listenerLoad, listenerFailed)
    }

    @JvmStatic fun loadRewardedVideo(act: Activity, videoIDFromSever: String) {
        AdHelper.loadRewardedVideo(act, videoIDFromSever)
    }

    @JvmStatic fun setReleaseMode(release: Boolean) {
        AdHelper.setReleaseMode(release)
    }

    /**
     * A null listener is replaced by an empty one, so a listener is always stored after this call.
     */
    @JvmStatic fun showInterstitial(listener: OnContinueListener?) {
        AdHelper.showInterstitial(listener)
    }

    /**
     * When no rewarded ad is loaded this does nothing, and the listener then gets no callbacks at
     * all.
     */
    @JvmStatic fun showRewardedVideo(listener: RewardedVideoAdListener) {
        AdHelper.showRewardedVideo(listener)
    }

    /**
     * Holds the logic, while the state lives in AdManager, so the facade getters and these methods
     * see the same ads and listener.
     */
    object AdHelper {

        fun setInterstitial(interstitial: InterstitialAd) {
            AdManager.setInterstitialAd(interstitial)
        }

        fun setRewardedVideo(rewardedVideo: RewardedVideoAd) {
            AdManager.setRewardedVideoAd(rewardedVideo)
        }

        /**
         * Calls populateNativeAd on the object passed in; every call site passes AdHelper.
         */
        private fun bindNativeAd(s: AdHelper, nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
            s.populateNativeAd(nativeAd, adView)
        }

        /**
         * Releases ads held by the container's children before the caller removes them. AdView
         * children are destroyed directly. For native views, the UnifiedNativeAd stored in the
         * view's tag is destroyed, which is why the native loaders tag each view with its ad. keep
         * skips one child, such as a banner already in the container whose onAdLoaded fires again.
         */
        private fun destroyChildAds(container: ViewGroup, keep: View? = null) {
            for (i in 0 until container.childCount) {
                val child = container.getChildAt(i)
                if (child === keep) continue
                if (child is AdView) {
                    child.destroy()
                } else if (child is UnifiedNativeAdView) {
                    (child.tag as? UnifiedNativeAd)?.destroy()
                }
            }
        }

        /**
         * Stores a no-op listener, so getOnContinueListener does not throw when a caller passed
         * null.
         */
        private fun setEmptyOnContinue() {
            AdHelper.setOnContinueListener(object : OnContinueListener {
                override fun onContinue() {
                }
            })
        }

        /**
         * Creates a fresh InterstitialAd and stores it even when offline, so getInterstitial works
         * and isLoaded simply stays false. Only with network does it set the unit id, load, and
         * attach a listener that reloads after each close and retries failed loads.
         */
        private fun loadInterstitial(activity: Activity, interstitialId: Int) {
            // Retry delay in milliseconds; it lives in the listener's closure, so later failures,
            // including failed reloads after a close, keep using the grown value.
            var timeInterval: Long = 15000
            AdHelper.setInterstitial(InterstitialAd(activity))
            if (AdUtils.isNetworkAvailable(activity)) {
                val strIdAds: String
                //If is not release build will Use Test Ads。
                strIdAds = if (isReleaseBuild()) activity.resources.getString(interstitialId) else "ca-app-pub-3940256099942544/1033173712"
                Logger.logDebug(AdManager.getTag(), "loadInterstitial with strIdAds = $strIdAds")
                // The unit id has to be set before loadAd, because the SDK requests the ad for the
                // id set at that moment.
                AdHelper.getInterstitial().adUnitId = strIdAds
                AdHelper.getInterstitial().loadAd(AdRequest.Builder().build())
                AdHelper.getInterstitial().adListener = object : AdListener() {
                    // The continue listener runs first and the next ad is requested afterwards, so
                    // a later showInterstitial can find a loaded ad.
                    override fun onAdClosed() {
                        Logger.logDebug(AdManager.getTag(), "loadInterstitial onAdClosed")
                        AdHelper.getOnContinueListener().onContinue()
                        AdHelper.getInterstitial().loadAd(AdRequest.Builder().build())
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        // Retries are posted after 15000, 30000, 60000, 120000 and 240000 ms.
                        // After the fifth retry runs, the interval is 480000, so a sixth failure
                        // schedules nothing. The delay is read when postDelayed is called and is
                        // doubled only when the retry runs. Handler() binds to the calling
                        // thread's Looper.
                        if (timeInterval <= 240000) {
                            Handler().postDelayed({
                                AdHelper.getInterstitial().loadAd(AdRequest.Builder().build())
                                timeInterval *= 2
                            }, timeInterval)
                        }
                        Logger.logDebug(AdManager.getTag(), "loadInterstitial onAdFailedToLoad = $errorCode")
                    }

                    override fun onAdLoaded() {
                        Logger.logDebug(AdManager.getTag(), "loadInterstitial onAdLoaded")
                    }
                }
            }

        }

        /**
         * Registers each asset view with the UnifiedNativeAdView by its AdViewIds id, then fills
         * it. The layout must contain those ids with matching types: headline, body, call to
         * action, price and store as TextView, icon as ImageView and stars as RatingBar, or the
         * casts throw. Headline and media are filled unconditionally.
         */
        private fun populateNativeAd(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
            adView.mediaView = adView.findViewById(AdViewIds.ad_media)
            adView.headlineView = adView.findViewById(AdViewIds.ad_headline)
            adView.bodyView = adView.findViewById(AdViewIds.ad_body)
            adView.callToActionView = adView.findViewById(AdViewIds.ad_call_to_action)
            adView.iconView = adView.findViewById(AdViewIds.ad_app_icon)
            adView.priceView = adView.findViewById(AdViewIds.ad_price)
            adView.starRatingView = adView.findViewById(AdViewIds.ad_stars)
            adView.storeView = adView.findViewById(AdViewIds.ad_store)
            adView.advertiserView = adView.findViewById(AdViewIds.ad_advertiser)

            (adView.headlineView as TextView).text = nativeAd.headline
            // The media view must exist in the layout, because it is dereferenced without a null
            // check.
            adView.mediaView.setMediaContent(nativeAd.mediaContent)

            // A missing optional text asset is hidden with INVISIBLE, which keeps its space so the
            // layout does not shift.
            if (nativeAd.body == null) {
                adView.bodyView.visibility = View.INVISIBLE
            } else {
                adView.bodyView.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                adView.callToActionView.visibility = View.INVISIBLE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = nativeAd.callToAction
            }

            // The icon uses GONE instead, so its space collapses when the ad has no icon.
            if (nativeAd.icon == null) {
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            }

            if (nativeAd.price == null) {
                adView.priceView.visibility = View.INVISIBLE
            } else {
                adView.priceView.visibility = View.VISIBLE
                (adView.priceView as TextView).text = nativeAd.price
            }

            if (nativeAd.store == null) {
                adView.storeView.visibility = View.INVISIBLE
            } else {
                adView.storeView.visibility = View.VISIBLE
                (adView.storeView as TextView).text = nativeAd.store
            }

            if (nativeAd.starRating == null) {
                adView.starRatingView.visibility = View.INVISIBLE
            } else {
                (adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
                adView.starRatingView.visibility = View.VISIBLE
            }

            // Called last, after every asset view is registered, so the SDK ties the ad to the
            // views that were filled.
            adView.setNativeAd(nativeAd)
        }

        fun setOnContinueListener(listener: OnContinueListener) {
            AdManager.setOnContinueListener(listener)
        }

        /**
         * Sets the flag and logs the active mode; ad loads started before this call keep the ids
         * they already chose.
         */
        fun setReleaseMode(release: Boolean) {
            AdManager.setRelease(release)
            if (!isReleaseBuild()) {
                Logger.logDebug(AdManager.getTag(), "MyAdMob is Test")
            } else {
                Logger.logDebug(AdManager.getTag(), "MyAdMob is RELEASE")
            }
        }

        /**
         * With a listener of null, an empty listener is stored, so the branch below can call
         * getOnContinueListener without throwing.
         */
        fun showInterstitial(listener: OnContinueListener?) {
            if (listener == null) {
                AdHelper.setEmptyOnContinue()
            } else {
                setOnContinueListener(listener)
            }
            // Both checks are needed. The interstitialOf check keeps getInterstitial from throwing
            // before initAds, and isLoaded is false while an ad is still loading or has failed.
            // For example, if the app was offline at initAds, the ad exists but was never loaded,
            // so the listener runs at once.
            if (AdHelper.interstitialOf(AdHelper) != null && AdHelper.getInterstitial().isLoaded) {
                AdHelper.getInterstitial().show()
            } else {
                AdHelper.getOnContinueListener().onContinue()
            }
        }

        fun showRewardedVideo(videoAdListener: RewardedVideoAdListener) {
            // The caller's listener is attached just before show, so it receives this show's
            // events and replaces any earlier listener.
            if (AdHelper.rewardedOf(AdHelper) != null && AdHelper.getRewardedVideo().isLoaded) {
                AdHelper.getRewardedVideo().setRewardedVideoAdListener(videoAdListener)
                AdHelper.getRewardedVideo().show()
            }
        }

        private fun interstitialOf(s:AdHelper):InterstitialAd?{
            return AdManager.getInterstitialAd()
        }

        private fun rewardedOf(s:AdHelper):RewardedVideoAd?{
            return AdManager.getRewardedVideoAd()
        }


        /**
         * Converts the container width, or the screen width if the container has not been laid
         * out, from pixels to dp. It then asks the SDK for an anchored adaptive banner of that
         * width in the current orientation.
         */
        fun getAdSize(activity: Activity, ad_view_container: ViewGroup): AdSize {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val widthPixels = outMetrics.widthPixels.toFloat()
            val density = outMetrics.density
            var adWidthPixels = ad_view_container.width.toFloat()

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0f) {
                adWidthPixels = widthPixels
            }
            // Example: an unlaid-out container on a screen 1080 px wide with density 2.75 gives
            // 1080 / 2.75 = 392.7, which truncates to 392 dp.
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
        }

        /**
         * The result depends on the container's width at call time, so calling this after layout
         * reflects the real width.
         */
        fun getBannerHeight(activity: Activity, layoutAd: ViewGroup): Int {
            return getAdSize(activity, layoutAd).getHeightInPixels(activity)
        }

        /**
         * Picks a banner height from the screen height in dp: up to 400 gives 32, above 400 up to
         * 720 gives 50, and above 720 gives 90. For example, a screen 640 dp high gets 50 dp. The
         * value is then converted back with dpToPx and 2 pixels are added.
         */
        fun getFixedBannerHeight(activity: Activity): Int {

            val displayMetrics = AdUtils.getDisplayMetrics(activity)
            // 獲得螢幕高 dp
            val screenDpHeight = AdUtils.pxToDp(displayMetrics.heightPixels.toFloat(), activity)

            val bannerHeight: Float

            // 依螢幕高來切換banner高
            bannerHeight = if (screenDpHeight <= 400F) {

                32F
            } else if (screenDpHeight > 400F && screenDpHeight <= 720F) {

                50F
            } else {

                90F
            }
            return AdUtils.dpToPx(bannerHeight, activity).toInt() + 2
        }

        /**
         * Throws until loadInterstitial, run by initAds, has stored an interstitial.
         */
        fun getInterstitial(): InterstitialAd {
            return AdManager.getInterstitialAd()
                    ?: throw UninitializedPropertyAccessException("lateinit property interstitial has not been initialized")
        }

        /**
         * Throws until initAds or loadRewardedVideo has stored a rewarded instance.
         */
        fun getRewardedVideo(): RewardedVideoAd {
            return AdManager.getRewardedVideoAd()
                    ?: throw UninitializedPropertyAccessException("lateinit property mRewardedVideoAd has not been initialized")
        }

        /**
         * Throws until a listener is stored; showInterstitial always stores one before reaching
         * this.
         */
        fun getOnContinueListener(): OnContinueListener {
            return AdManager.getOnContinueListener()
                    ?: throw UninitializedPropertyAccessException("lateinit property onContinueListener has not been initialized")
        }

        /**
         * Resolves the app id from resources and initializes MobileAds with it before any ad is
         * created. It then stores the rewarded video singleton and starts the first interstitial
         * load.
         */
        fun initAds(act: Activity, appId: Int, interstitialId: Int) {
            val APP_ID = act.resources.getString(appId)
            MobileAds.initialize(act, APP_ID)
            val rewardedAd = MobileAds.getRewardedVideoAdInstance(act)
            setRewardedVideo(rewardedAd)
            loadInterstitial(act, interstitialId)
        }

        /**
         * Resolves the five string resource ids and stores the resulting ad unit ids in AdConfig.
         */
        fun initAdIds(act: Activity, idBanner: Int, idBannerDefault: Int, interstitialId: Int, idNative: Int, idVideo: Int) {
            AdConfig.setIdBanner(act.getString(idBanner))
            AdConfig.setIdBannerDefault(act.getString(idBannerDefault))
            AdConfig.setInterstitialId(act.getString(interstitialId))
            AdConfig.setIdNative(act.getString(idNative))
            AdConfig.setIdVideo(act.getString(idVideo))
            getFixedBannerHeight(act)
        }

        /**
         * Returns false instead of throwing when no interstitial exists yet.
         */
        fun isInterstitialLoaded(): Boolean {
            return interstitialOf(AdHelper)?.isLoaded ?:false
        }

        fun isRewardedLoaded(): Boolean {
            return rewardedOf(AdHelper)?.isLoaded ?:false
        }

        fun isReleaseBuild(): Boolean {
            return AdManager.isRelease()
        }

        /**
         * In release mode the server id is used, falling back to the default when it is null;
         * otherwise the fixed test id is used.
         */
        fun showBannerAd(act: Activity, layoutAd: ViewGroup, bannerIDFromSever: String?, ad_id_banner_default: String, listener: AdListener?, size: AdSize) {
            var bannerId: String
            bannerId = if (isReleaseBuild()) {
                bannerIDFromSever ?: ad_id_banner_default
            } else {
                "ca-app-pub-3940256099942544/6300978111"
            }
            // When offline, the listener gets error code 1, and no AdView is created.
            if (!AdUtils.isNetworkAvailable(act)) {
                if (listener != null) {
                    listener.onAdFailedToLoad(1)
                }
            } else {
                // A new AdView is built for each call; the container keeps showing its old
                // contents until this one loads.
                val adView = AdView(act)
                adView.adSize = size
                adView.adUnitId = bannerId
                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest)
                adView.adListener = object : AdListener() {
                    override fun onAdClicked() {
                        listener?.onAdClicked()
                    }

                    override fun onAdClosed() {
                        listener?.onAdClosed()
                    }

                    override fun onAdFailedToLoad(i: Int) {
                        listener?.onAdFailedToLoad(i)
                    }

                    override fun onAdLeftApplication() {
                        listener?.onAdLeftApplication()
                    }

                    // Only on a successful load are the container's old ads destroyed and replaced
                    // by this AdView.
                    override fun onAdLoaded() {
                        listener?.onAdLoaded()
                        destroyChildAds(layoutAd, adView)
                        layoutAd.removeAllViews()
                        layoutAd.addView(adView)
                    }

                    override fun onAdOpened() {
                        listener?.onAdOpened()
                    }
                }
            }
        }

        /**
         * The adaptive size is computed now, from layoutAd's width at the time of the call.
         */
        fun showBannerAdDefault(act: Activity, layoutAd: ViewGroup, bannerIDFromSever: String?, ad_id_banner_default: String, listener: AdListener?) {
            showBannerAd(act, layoutAd, bannerIDFromSever, ad_id_banner_default, listener, AdHelper.getAdSize(act, layoutAd))
        }

        /**
         * Uses the default native layout and no listener.
         */
        fun showNativeAd(activity: Activity, frame: ViewGroup, loading: View?, idAd: String) {
            showNativeAdWithListener(activity, frame, loading, idAd, null, null)
        }

        /**
         * When offline this returns without a request or any callback.
         */
        fun showNativeAdWithListener(activity: Activity, frame: ViewGroup, loading: View?, idAd: String, layoutIDs: Int?, listener: OnContinueListener?) {

            if (AdUtils.isNetworkAvailable(activity)) {
                val nativeIdSelected: String = if (!isReleaseBuild()) "ca-app-pub-3940256099942544/2247696110" else idAd
                // Outside release mode the given idAd is ignored in favor of the fixed test unit
                // id.
                val builder = AdLoader.Builder(activity, nativeIdSelected)

                // OnUnifiedNativeAdLoadedListener implementation.
                builder.forUnifiedNativeAd { unifiedNativeAd ->

                    val adView = LayoutInflater.from(activity)
                            .inflate(AdLayoutIds.ad_unified, null) as UnifiedNativeAdView
                    // The default layout is always inflated, and then replaced when layoutIDs is
                    // given. The custom layout's root must be a UnifiedNativeAdView, or the cast
                    // throws.
                    var customAdView = adView

                    if (layoutIDs != null) {
                        customAdView = LayoutInflater.from(activity).inflate(layoutIDs, null) as UnifiedNativeAdView
                    }

                    bindNativeAd(this, unifiedNativeAd, customAdView)
                    // The tag is what destroyChildAds reads to destroy this ad when a later load
                    // replaces the view.
                    customAdView.tag = unifiedNativeAd

                    // Old ads are destroyed first, while their views are still children, because
                    // removeAllViews would leave nothing to walk.
                    destroyChildAds(frame)
                    frame.removeAllViews()
                    frame.addView(customAdView)
                }


                // Only a successful load hides the loading view and calls the listener. On failure
                // nothing is called, so the loading view stays as it is.
                val adListener = object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {

                    }

                    override fun onAdLoaded() {
                        loading?.visibility = View.GONE
                        listener?.onContinue()

                    }
                }

                val adLoader = builder.withAdListener(adListener)
                        .build()

                val request = AdRequest.Builder().build()
                adLoader.loadAd(request)
            }
        }

        /**
         * Same flow as showNativeAdWithListener, but failures are reported too: a failed load and
         * being offline both call listenerFailed.
         */
        fun showNativeAdWithListeners(activity: Activity, frame: ViewGroup, loading: View?, idAd: String,
                                      layoutIDs: Int?, listenerLoad: OnContinueListener?, listenerFailed: OnContinueListener?) {
            if (AdUtils.isNetworkAvailable(activity)) {
                val nativeIdSelected: String = if (!isReleaseBuild()) "ca-app-pub-3940256099942544/2247696110" else idAd
                val builder = AdLoader.Builder(activity, nativeIdSelected)

                // OnUnifiedNativeAdLoadedListener implementation.
                builder.forUnifiedNativeAd { unifiedNativeAd ->
                    val adView = LayoutInflater.from(activity)
                            .inflate(AdLayoutIds.ad_unified, null) as UnifiedNativeAdView
                    var customAdView = adView

                    if (layoutIDs != null) {
                        customAdView = LayoutInflater.from(activity).inflate(layoutIDs, null) as UnifiedNativeAdView
                    }

                    bindNativeAd(this, unifiedNativeAd, customAdView)
                    customAdView.tag = unifiedNativeAd
                    destroyChildAds(frame)
                    frame.removeAllViews()
                    frame.addView(customAdView)
                }


                val adListener = object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        listenerFailed?.onContinue()
                    }

                    override fun onAdLoaded() {
                        loading?.visibility = View.GONE
                        listenerLoad?.onContinue()

                    }
                }


                val adLoader = builder.withAdListener(adListener)
                        .build()

                val request = AdRequest.Builder().build()
                adLoader.loadAd(request)
            } else {
                // When offline, listenerFailed runs immediately and no request is made.
                listenerFailed?.onContinue()
            }
        }

        /**
         * Same as showNativeAdWithListeners, and additionally asks the SDK to place the AdChoices
         * icon in the top left corner.
         */
        fun showNativeAdWithOptions(activity: Activity, frame: ViewGroup, loading: View?, idAd: String,
                                    layoutIDs: Int?, listenerLoad: OnContinueListener?, listenerFailed: OnContinueListener?) {
            if (AdUtils.isNetworkAvailable(activity)) {
                val nativeIdSelected: String = if (!isReleaseBuild()) "ca-app-pub-3940256099942544/2247696110" else idAd
                val builder = AdLoader.Builder(activity, nativeIdSelected)

                // OnUnifiedNativeAdLoadedListener implementation.
                builder.forUnifiedNativeAd { unifiedNativeAd ->

                    val adView = LayoutInflater.from(activity)
                            .inflate(AdLayoutIds.ad_unified, null) as UnifiedNativeAdView
                    var customAdView = adView

                    if (layoutIDs != null) {
                        customAdView = LayoutInflater.from(activity).inflate(layoutIDs, null) as UnifiedNativeAdView
                    }

                    bindNativeAd(AdHelper, unifiedNativeAd, customAdView)
                    customAdView.tag = unifiedNativeAd
                    destroyChildAds(frame)
                    frame.removeAllViews()
                    frame.addView(customAdView)

                }


                val adListener = object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        listenerFailed?.onContinue()
                    }

                    override fun onAdLoaded() {
                        loading?.visibility = View.GONE
                        listenerLoad?.onContinue()

                    }
                }

                val adOptions = NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .build()

                val adLoader = builder.withAdListener(adListener)
                        .withNativeAdOptions(adOptions)
                        .build()

                val request = AdRequest.Builder().build()
                adLoader.loadAd(request)
            } else {
                listenerFailed?.onContinue()
            }
        }

        /**
         * When offline this returns silently, and any previously loaded rewarded ad is left as it
         * is.
         */
        fun loadRewardedVideo(activity: Activity, videoId: String) {
            if (!AdUtils.isNetworkAvailable(activity)) {
                return
            }
            val videoIdSelected: String = if (!isReleaseBuild()) "ca-app-pub-3940256099942544/5224354917" else videoId
            // Creates the rewarded instance lazily, for the case where initAds has not stored one.
            if (rewardedOf(AdHelper) == null) {
                val rewardedAd = MobileAds.getRewardedVideoAdInstance(activity)
                setRewardedVideo(rewardedAd)
            }
            // Only loads the ad; a listener is attached later, in showRewardedVideo, just before
            // the ad is shown.
            getRewardedVideo().loadAd(videoIdSelected, AdRequest.Builder().build())
        }

    }
}
