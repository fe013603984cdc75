/*
 * Defines string keys for configuration values and builds a map that pairs each of the eleven keys
 * with a default: two integers, one boolean, and the value 1 for the eight request keys.
 */
package g3.videoeditor.photovideomaker.global;

import java.util.HashMap;

public class FirebaseConstants {
    /**
     * Prefix shared by the app-specific keys; the keys starting with ALL_ do not use it, so their
     * full names are exactly the literals shown.
     */
    public static final String FBASE_ROOT = "VIDEO_MAKER_";
    public static final String FBASE_KEY_TIMER_SHOW_FULL = FBASE_ROOT + "TIMER_SHOW_FULL";
    public static final String FBASE_KEY_DELAY_RPM = FBASE_ROOT + "TIME_DELAY_DECREASE_RPM";
    public static final String FBASE_KEY_ENABLE_DECREASE_RPM = FBASE_ROOT + "ENABLE_DECREASE_RPM";
    public static final String FBASE_REQUEST_MORE_APP = "ALL_REQUEST_MORE_APP";
    public static final String FBASE_CHECK_UPDATE = FBASE_ROOT + "REQUEST_CHECK_UPDATE_APP";
    public static final String FBASE_LIST_STICKER = FBASE_ROOT + "REQUEST_LIST_STICKER";
    public static final String FBASE_NAVIGATE_AD = FBASE_ROOT + "REQUEST_NAVIGATE_AD";
    public static final String FBASE_LIST_FONT_PACKS = FBASE_ROOT + "REQUEST_LIST_FONT_PACKS";
    public static final String FBASE_REQUEST_AUDIO = "ALL_REQUEST_VIDEO_AUDIO";
    public static final String FBASE_REQUEST_THEME = "ALL_REQUEST_VIDEO_THEME";
    public static final String ALL_REQUEST_RELOAD_FONTS = "ALL_REQUEST_RELOAD_FONTS";

    /**
     * Builds a new map on each call, so a caller can change the result without affecting later
     * calls; numbers are boxed as Integer and the flag as Boolean, which matters to any consumer
     * that casts the values.
     */
    public static HashMap<String, Object> getDefaultValues() {
        HashMap<String, Object> defaults = new HashMap<>();
        defaults.put(FBASE_KEY_TIMER_SHOW_FULL, 20000);
        defaults.put(FBASE_KEY_DELAY_RPM, 2000);
        defaults.put(FBASE_KEY_ENABLE_DECREASE_RPM, false);
        defaults.put(FBASE_REQUEST_MORE_APP, 1);
        defaults.put(FBASE_CHECK_UPDATE, 1);
        defaults.put(FBASE_LIST_STICKER, 1);
        defaults.put(FBASE_NAVIGATE_AD, 1);
        defaults.put(FBASE_LIST_FONT_PACKS, 1);
        defaults.put(FBASE_REQUEST_AUDIO, 1);
        defaults.put(FBASE_REQUEST_THEME, 1);
        defaults.put(ALL_REQUEST_RELOAD_FONTS, 1);
        return defaults;
    }
}
