package g3.coreview.actsetting;

/** What the rows of the settings screen ask for. */
public interface SettingActionListener {
    void onOpenDocument();

    void onBack();

    void onOpenFanPage();

    void onRateApp();

    void onSendFeedback();

    void onShareApp();

    void onUpdateApp();
}
