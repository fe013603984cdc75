package io.realm;

/** Stand-in for Realm's generated accessor interface of ThemeOnline (only what the model implements). */
public interface g3_videoeditor_photovideomaker_model_theme_online_ThemeOnlineRealmProxyInterface {
    int realmGet$countDownload();
    boolean realmGet$downloaded();
    int realmGet$durationImage();
    RealmList realmGet$filters();
    RealmList realmGet$gifs();
    int realmGet$id();
    g3.videoeditor.photovideomaker.model.theme_online.ThemeMusic realmGet$music();
    String realmGet$name();
    int realmGet$offline();
    int realmGet$positionInList();
    RealmList realmGet$stickers();
    RealmList realmGet$subtitles();
    String realmGet$thumb();
    int realmGet$totalFiles();
    int realmGet$transition();
    String realmGet$url();
    int realmGet$volume();
    void realmSet$countDownload(int countDownload);
    void realmSet$downloaded(boolean downloaded);
    void realmSet$durationImage(int durationImage);
    void realmSet$filters(RealmList filters);
    void realmSet$gifs(RealmList gifs);
    void realmSet$id(int id);
    void realmSet$music(g3.videoeditor.photovideomaker.model.theme_online.ThemeMusic music);
    void realmSet$name(String name);
    void realmSet$offline(int offline);
    void realmSet$positionInList(int positionInList);
    void realmSet$stickers(RealmList stickers);
    void realmSet$subtitles(RealmList subtitles);
    void realmSet$thumb(String thumb);
    void realmSet$totalFiles(int totalFiles);
    void realmSet$transition(int transition);
    void realmSet$url(String url);
    void realmSet$volume(int volume);
}
