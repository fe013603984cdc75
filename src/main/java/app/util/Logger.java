package app.util;

/**
 * Thư viên log hệ thống. Có thể bật tắt bằng setEnabled();
 */
public class Logger {

    /**
     * Flag bật tắt log hệ thống.
     */
    private static boolean enabled = true;

    /**
     * Ghi log debug.
     *
     * @param tag     tag của log
     * @param message nội dung log
     */
    public static void logDebug(String tag, String message) {
        // Every log method checks this flag first.
        if (enabled) {
            // Concatenating with "" turns a null message into the text "null" instead of throwing.
            String s = "" + message;
        }
    }

    /**
     * Ghi log info.
     *
     * @param tag     tag của log
     * @param message nội dung log
     */
    public static void logInfo(String tag, String message) {
        if (enabled) {
            String s = "" + message;

        }
    }

    /**
     * Ghi log warning.
     *
     * @param tag     tag của log
     * @param message nội dung log
     */
    public static void logWarning(String tag, String message) {
        if (enabled) {
            String s = "" + message;

        }
    }

    /**
     * Ghi log error.
     *
     * @param tag     tag của log
     * @param message nội dung log
     */
    public static void logError(String tag, String message) {
        if (enabled) {
            String s = "" + message;

        }
    }


    /**
     * Bật tắt ghi log.
     *
     * @param aEnable enable flag
     */
    public static void setEnabled(boolean aEnable) {
        // The flag is static, so this switches logging for every caller at once.
        enabled = aEnable;
    }
}
