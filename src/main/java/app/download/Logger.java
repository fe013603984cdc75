/*
 * Offers logInfo and logDebug, each taking a tag and a message and guarded by a static enabled
 * flag that starts true; isEnabled reports it.
 */
package app.download;

public class Logger {
    private static boolean enabled = true;

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            String message = "" + msg;
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            String message = "" + msg;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
