package io.realm;

/** Stand-in for Realm's generated accessor interface of ThemeSub (only what the model implements). */
public interface g3_videoeditor_photovideomaker_model_theme_online_ThemeSubRealmProxyInterface {
    int realmGet$align();
    String realmGet$animation();
    String realmGet$color();
    float realmGet$duration();
    int realmGet$font();
    int realmGet$rotation();
    int realmGet$shadow();
    float realmGet$size();
    int realmGet$startTime();
    int realmGet$style();
    String realmGet$text();
    float realmGet$x();
    float realmGet$y();
    void realmSet$align(int value);
    void realmSet$animation(String value);
    void realmSet$color(String value);
    void realmSet$duration(float value);
    void realmSet$font(int value);
    void realmSet$rotation(int value);
    void realmSet$shadow(int value);
    void realmSet$size(float value);
    void realmSet$startTime(int value);
    void realmSet$style(int value);
    void realmSet$text(String value);
    void realmSet$x(float value);
    void realmSet$y(float value);
}
