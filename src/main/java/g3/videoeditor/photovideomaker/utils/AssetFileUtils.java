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
     * Folders are created before anything is copied into them, and the media scan runs only after
     * copying ends.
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
            // A .nomedia file keeps media scanners from listing the bundled audio folder.
            createNoMediaFile(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        copyAssetFolder(context, "music");
        // The theme name comes from the first entry under assets/theme; this throws if that folder
        // is empty.
        copyImageAssets(context, "theme/" + getThemeName(context) + "/Image");
        copyAssetFolder(context, "theme/" + getThemeName(context) + "/Audio");
        scanExternalStorage(context);

    }
    /**
     * Only .mp3 entries are copied, all into the audio folder; other entries are opened and
     * skipped.
     */
    private static void copyAssetFolder(Context context, String str) {
        String[] str2;
        AssetManager assets = context.getAssets();
        try {
            str2 = assets.list(str);
        } catch (IOException e) {
            Logger.logInfo("FileUtils", "Failed to get asset file list.");
            str2 = null;
        }
        if (str2 != null) {
            for (String str22 : str2) {
                String str3 = str + "/" + str22;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                File target = null;
                try {
                    inputStream = assets.open(str3);
                    File file = null;
                    if (str22.endsWith(".mp3")) {
                        file = new File(AppConstants.audioDir);
                    }
                    if (file != null && (file.exists() || file.mkdirs())) {
                        File file2 = new File(file, str22);
                        // An existing file is kept, so an asset changed under the same name is
                        // never refreshed.
                        if (!file2.exists()) {
                            target = file2;
                            outputStream = new FileOutputStream(file2);
                            copyStream(inputStream, outputStream);
                        }
                    }
                } catch (IOException e2) {
                    // A failure skips only this file; the loop goes on with the rest.
                    Logger.logInfo("FileUtils", "Failed to copy asset file: " + str22);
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
     * Image assets are all recopied when the file count on disk differs from the asset count.
     */
    private static void copyImageAssets(Context context, String strDirectory) {
        String[] str;
        AssetManager assets = context.getAssets();
        try {
            str = assets.list(strDirectory);
        } catch (IOException e) {
            Logger.logInfo("FileUtils", "Failed to get asset file list.");
            str = null;
        }
        if (str != null) {
            String str2 = AppConstants.extractDir + "/" + getThemeName(context) + "/Image";
            AppUtils.ensureDirectory(str2);
            File file = new File(str2);
            // Only counts are compared, so same-count folders with different names are left as
            // they are; a null listing skips copying altogether.
            if (file.listFiles() == null || file.listFiles().length == str.length) {
                return;
            }
            // The folder is wiped before copying so no stale images stay behind.
            FileUtils.deleteDirectory(file);
            AppUtils.ensureDirectory(file.getAbsolutePath());
            for (String str3 : str) {
                String str4 = strDirectory + "/" + str3;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = assets.open(str4);
                    File imageFile = new File(file, str3);
                    outputStream = new FileOutputStream(imageFile);
                    copyStream(inputStream, outputStream);
                } catch (IOException e2) {
                    Logger.logInfo("FileUtils", "Failed to copy asset file: " + str3);
                    // A partly written image is removed so the file count differs and the next run copies again.
                    new File(file, str3).delete();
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
     * Copies in 1 KB chunks until end of stream and leaves closing both streams to the caller.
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

    private static void createNoMediaFile(String str) throws IOException {
        // createNewFile returns false without error when the file already exists.
        new File(str, ".nomedia").createNewFile();
    }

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
     * Subfolders count as entries too.
     */
    public static boolean hasFileCount(String str, int numFile) {
        File file = new File(str);
        return file.exists() && file.listFiles().length == numFile;
    }

    private static void scanExternalStorage(Context context) {
        AppUtils.scanMediaFile(context, Environment.getExternalStorageDirectory().toString());
    }
}
