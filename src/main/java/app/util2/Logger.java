/*
 * Three logging methods share one private enabled flag that starts true and is never reassigned in
 * this class; while it is set, each builds its text in a StringBuilder local to that call.
 */
package app.util2;

public class Logger {
    private static boolean enabled = true;

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            // A null msg is appended as the text null, so these calls do not throw on null.
            stringBuilder.append(msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(msg);
        }
    }
}
