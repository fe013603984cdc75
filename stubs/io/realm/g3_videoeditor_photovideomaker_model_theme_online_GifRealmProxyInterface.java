package io.realm;

/** Stand-in for Realm's generated accessor interface of Gif (only what the model implements). */
public interface g3_videoeditor_photovideomaker_model_theme_online_GifRealmProxyInterface {
    int realmGet$duration();
    int realmGet$size();
    int realmGet$type();
    String realmGet$urls();
    void realmSet$duration(int duration);
    void realmSet$size(int size);
    void realmSet$type(int type);
    void realmSet$urls(String urls);
}
