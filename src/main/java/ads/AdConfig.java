/*
 * Holds the ad unit ids in static fields that the setters write and AdIds reads, so any setter
 * call changes what every later getter call returns. A getter called before its setter returns
 * null.
 */
package ads;

/** The five ad unit ids set by AdManager.initAdIds; screens read them through AdIds. */
public class AdConfig {
    private static String idBanner, idBannerDefault, interstitialId, idNative, idVideo;
    /**
     * All three constants are the same AdIds object, and AdIds has only static methods, so calls
     * through ids, banner or nativeAd read identical values.
     */
    public static final AdIds ids = new AdIds(), banner = ids, nativeAd = ids;

    public static void setIdBanner(String id) { idBanner = id; }
    public static void setIdBannerDefault(String id) { idBannerDefault = id; }
    public static void setInterstitialId(String id) { interstitialId = id; }
    public static void setIdNative(String id) { idNative = id; }
    public static void setIdVideo(String id) { idVideo = id; }

    /**
     * The getters group four fields: six read idBanner, three read idBannerDefault, six read
     * idNative and three read idVideo.
     */
    public static class AdIds {
        public static String getBannerId() { return idBanner; }
        public static String bannerAdId() { return idBanner; }
        public static String bannerId() { return idBanner; }
        public static String firstBannerId() { return idBanner; }
        public static String getPrimaryId() { return idBanner; }
        public static String getPrimaryBannerId() { return idBanner; }
        public static String secondBannerId() { return idBannerDefault; }
        public static String getSecondaryId() { return idBannerDefault; }
        public static String getSecondaryBannerId() { return idBannerDefault; }
        public static String getNativeId() { return idNative; }
        public static String getNativeAdId() { return idNative; }
        public static String nativeAdId() { return idNative; }
        public static String nativeId() { return idNative; }
        public static String getMainAdId() { return idNative; }
        public static String getId() { return idNative; }
        public static String getVideoAdId() { return idVideo; }
        public static String getRewardedId() { return idVideo; }
        public static String getRewardedVideoId() { return idVideo; }
    }
}
