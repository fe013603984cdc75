package io.realm;

/** Stand-in for Realm's generated accessor interface of ThemeMusic (only what the model implements). */
public interface g3_videoeditor_photovideomaker_model_theme_online_ThemeMusicRealmProxyInterface {
    String realmGet$audioName();
    String realmGet$audioUrl();
    int realmGet$duration();
    void realmSet$audioName(String audioName);
    void realmSet$audioUrl(String audioUrl);
    void realmSet$duration(int duration);
}
