package io.realm;

/** Stand-in for Realm's generated accessor interface of ThemeFilters (only what the model implements). */
public interface g3_videoeditor_photovideomaker_model_theme_online_ThemeFiltersRealmProxyInterface {
    int realmGet$id();
    String realmGet$type();
    void realmSet$id(int id);
    void realmSet$type(String type);
}
