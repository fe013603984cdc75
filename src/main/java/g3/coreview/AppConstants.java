/*
 * Holds app-wide strings: two user messages and a sticker icon URL pattern chosen by
 * AppUtils.isVietnamese(), plus storage folders under the public DCIM directory.
 */
package g3.coreview;

import android.os.Environment;

import app.util.AppUtils;

public class AppConstants {
    /**
     * The language check runs once, when the class loads, and these values keep that choice for
     * the life of the process.
     */
    public static final String heartLabel = AppUtils.isVietnamese() ? "Trái tim" : "Heart1";
    public static final String networkErrorMessage = AppUtils.isVietnamese() ? "Kết nối mạng lỗi" : "error network";

    /**
     * Computed once at class load, so every folder below shares this root, and adding the File to
     * a String uses its path.
     */
    public static final String appDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DCIM) + "/PhotoVideoMaker";

    public static final String zipDir = appDir + "/.zip/";
    public static final String audioDir = appDir + "/.Audio/";
    public static final String tempDir = appDir + "/.Temp";
    public static final String extractDir = appDir + "/.extract";
    public static final String mvmTempDir = appDir + "/.mvm_temp";
    public static final String fontsDir = appDir + "/.Fonts";
    public static final String packDir = appDir + "/.Pack";
    public static final String musicDir = audioDir;
    public static final String STICKER_PATH = extractDir;

    /**
     * Format pattern whose %s takes the icon file name.
     */
    public static final String stickerIconUrlFormat =
            AppUtils.isVietnamese() ? "file:///android_asset/stickers/ARTWORKS/Sticker_Icon/VI/%s"
                    : "file:///android_asset/stickers/ARTWORKS/Sticker_Icon/%s";

}
