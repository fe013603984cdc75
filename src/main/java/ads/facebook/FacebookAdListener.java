package ads.facebook;

/** Listener registered with FacebookAdManager (app.ads.AdManager registers an empty one). */
public interface FacebookAdListener {
}
