/*
 * Log methods only read the enabled flag of one shared ToggleState and write nothing;
 * setLoggingEnabled changes that flag for every caller.
 */
package g3.videoeditor.photovideomaker.utils;

public class Logger {
    /**
     * An empty anonymous subclass, since ToggleState is abstract; it starts enabled.
     */
    static ToggleState sink = new ToggleState(){};

    public static void logVerbose(String TAG, String msg) {
        sink.isEnabled();
    }

    public static void logDebug(String TAG, String msg) {
        sink.isEnabled();
    }

    public static void logError(String TAG, String msg, Throwable tr) {
        sink.isEnabled();
    }

    public static void logInfo(String TAG, String msg) {
        sink.isEnabled();
    }

    public static void setLoggingEnabled(boolean enabled) {
        if (sink != null) {
            sink.setEnabled(enabled);
        }
    }
}
