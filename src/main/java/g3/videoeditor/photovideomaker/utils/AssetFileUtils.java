/*
 * Prepares the app's storage on startup: initAssetFolders creates the audio, app, zip and temp
 * folders, marks the audio folder with a .nomedia file, then copies bundled assets out of the APK
 * and finally asks AppUtils to scan external storage. Music assets and the current theme's Audio
 * folder go through copyAssetFolder, which writes only .mp3 entries into the audio folder and
 * never overwrites a file already there. The theme's Image folder goes through copyImageAssets,
 * which rebuilds the extracted image folder when its file count differs from the asset count. Both
 * copiers share copyStream, and the theme name comes from the first entry under the theme asset
 * folder.
 */
package g3.videoeditor.photovideomaker.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import app.util.AppUtils;
import app.util.Logger;
import app.util.FileUtils;

import g3.coreview.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class AssetFileUtils {
    /**
     * Folders are created before any copy because both copiers write into AppConstants paths. A
     * failure to create .nomedia is only printed, so the copies still run.
     */
    public static void initAssetFolders(Context context) {
        File file = new File(AppConstants.audioDir);
        File file2 = new File(AppConstants.appDir);
        File file3 = new File(AppConstants.zipDir);
        File file4 = new File(AppConstants.mvmTempDir);
        if (!file3.exists()) {
            file3.mkdirs();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!file2.exists()) {
            file2.mkdirs();
        }
        if (!file4.exists()) {
            file4.mkdirs();
        }
        try {
            createNoMediaFile(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getThemeName is called again for each theme path; both calls read the same first asset
        // entry, so Image and Audio come from one theme.
        copyAssetFolder(context, "music");
        copyImageAssets(context, "theme/" + getThemeName(context) + "/Image");
        copyAssetFolder(context, "theme/" + getThemeName(context) + "/Audio");
        scanExternalStorage(context);

    }
    /**
     * Copies each entry of assetDir whose name ends in .mp3 into AppConstants.audioDir, keeping
     * the asset name. Other entries are opened and closed but not written, and a listing failure
     * leaves names null so nothing is copied. For example, music/intro.mp3 becomes
     * audioDir/intro.mp3 on the first run and is skipped on later runs because the target exists.
     */
    private static void copyAssetFolder(Context context, String assetDir) {
        String[] names;
        AssetManager assets = context.getAssets();
        try {
            names = assets.list(assetDir);
        } catch (IOException e) {
            Logger.logInfo("FileUtils", "Failed to get asset file list.");
            names = null;
        }
        if (names != null) {
            for (String name : names) {
                String assetPath = assetDir + "/" + name;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                File target = null;
                try {
                    inputStream = assets.open(assetPath);
                    File file = null;
                    if (name.endsWith(".mp3")) {
                        file = new File(AppConstants.audioDir);
                    }
                    // mkdirs recreates the audio folder if it is gone since initAssetFolders; if
                    // that fails the entry is skipped without a log.
                    if (file != null && (file.exists() || file.mkdirs())) {
                        File file2 = new File(file, name);
                        if (!file2.exists()) {
                            target = file2;
                            outputStream = new FileOutputStream(file2);
                            copyStream(inputStream, outputStream);
                        }
                    }
                } catch (IOException e2) {
                    Logger.logInfo("FileUtils", "Failed to copy asset file: " + name);
                    // A partly written file is removed so the next run copies it again.
                    if (target != null) {
                        target.delete();
                    }
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Extracts the theme images into extractDir/<theme>/Image. The folder is left alone when
     * listFiles returns null or it already holds exactly as many files as the asset folder, e.g.
     * 12 assets and 12 files; with 11 files it is deleted, recreated empty and every image is
     * copied again.
     */
    private static void copyImageAssets(Context context, String strDirectory) {
        String[] names;
        AssetManager assets = context.getAssets();
        try {
            names = assets.list(strDirectory);
        } catch (IOException e) {
            Logger.logInfo("FileUtils", "Failed to get asset file list.");
            names = null;
        }
        if (names != null) {
            String imageDir = AppConstants.extractDir + "/" + getThemeName(context) + "/Image";
            AppUtils.ensureDirectory(imageDir);
            File file = new File(imageDir);
            if (file.listFiles() == null || file.listFiles().length == names.length) {
                return;
            }
            FileUtils.deleteDirectory(file);
            AppUtils.ensureDirectory(file.getAbsolutePath());
            for (String name : names) {
                String assetPath = strDirectory + "/" + name;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = assets.open(assetPath);
                    File imageFile = new File(file, name);
                    outputStream = new FileOutputStream(imageFile);
                    copyStream(inputStream, outputStream);
                } catch (IOException e2) {
                    Logger.logInfo("FileUtils", "Failed to copy asset file: " + name);
                    // A partly written image is removed so the file count differs and the next run copies again.
                    new File(file, name).delete();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; it closes neither stream, so callers close both
     * in their finally blocks.
     */
    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bytes = new byte[1024];
        while (true) {
            int read = inputStream.read(bytes);
            if (read != -1) {
                outputStream.write(bytes, 0, read);
            } else {
                return;
            }
        }
    }

    /**
     * createNewFile leaves an existing .nomedia untouched, so repeated startups need no check; the
     * empty file tells the Android media scanner to skip this folder.
     */
    private static void createNoMediaFile(String str) throws IOException {
        new File(str, ".nomedia").createNewFile();
    }

    /**
     * Returns an empty string when listing fails with IOException, which turns the callers' paths
     * into theme//Image and theme//Audio.
     */
    public static String getThemeName(Context context) {
        AssetManager assets = context.getAssets();
        String str = "";
        try {
            // requireNonNull turns a null listing into an exception that the IOException handler
            // does not catch.
            // Robolectric lists nested files ("Heart1/theme.json") where Android lists the folder.
            str = Objects.requireNonNull(assets.list("theme"))[0].split("/")[0];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * True only when the path exists and listFiles returns exactly numFile entries; a folder with
     * 3 files gives true for numFile 3 and false for 4.
     */
    public static boolean hasFileCount(String str, int numFile) {
        File file = new File(str);
        return file.exists() && file.listFiles().length == numFile;
    }

    /**
     * Hands the external storage root path to AppUtils.scanMediaFile; initAssetFolders calls this
     * last, after the copies are written.
     */
    private static void scanExternalStorage(Context context) {
        AppUtils.scanMediaFile(context, Environment.getExternalStorageDirectory().toString());
    }
}
