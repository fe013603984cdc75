package io.realm;

/** Stand-in for Realm's generated accessor interface of ThemeSticker (only what the model implements). */
public interface g3_videoeditor_photovideomaker_model_theme_online_ThemeStickerRealmProxyInterface {
    float realmGet$duration();
    int realmGet$rotation();
    float realmGet$size();
    int realmGet$startTime();
    String realmGet$url();
    float realmGet$x();
    float realmGet$y();
    void realmSet$duration(float value);
    void realmSet$rotation(int value);
    void realmSet$size(float value);
    void realmSet$startTime(int value);
    void realmSet$url(String value);
    void realmSet$x(float value);
    void realmSet$y(float value);
}
