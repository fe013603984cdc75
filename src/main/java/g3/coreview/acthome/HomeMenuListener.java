/*
 * Actions the home screen's buttons hand to the class that implements this interface.
 */
package g3.coreview.acthome;

public interface HomeMenuListener {
    void onMoreApps();

    void onRateApp();

    void onSettings();

    void onVideoJoiner();

    void onShareApp();

    void onVideoTrimmer();

    void onMenu();

    void onVideoMaker();

    void onMyVideo();

    void onVideoToMp3();
}
