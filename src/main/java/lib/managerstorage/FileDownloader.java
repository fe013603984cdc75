/*
 * Fetches bytes through StorageManager and either writes them to a file under AppConstants.zipDir
 * or decodes them as JSON text. Callbacks run on the main thread.
 */
package lib.managerstorage;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import g3.coreview.AppConstants;

/** Downloads a file by storage path into AppConstants.zipDir/<name><ext>. */
public class FileDownloader {
    /**
     * Fails when the fetch returns null or the file cannot be written.
     */
    public static void download(String path, String name, String extension, DownloadListener listener) {
        StorageManager.fetch(path, bytes -> {
            File file = bytes == null ? null : save(bytes, new File(AppConstants.zipDir, name + extension));
            if (file == null) listener.onFailure();
            else listener.onSuccess(file);
        });
    }

    /**
     * Returns the object as UTF-8 text through StorageLoader.loadJson.
     */
    public static void download(Activity activity, String path, DownloadCallback callback) {
        StorageLoader.loadJson(activity, path, callback);
    }

    private static File save(byte[] bytes, File file) {
        // Creates missing folders; an existing file of the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            // A write error turns into null, which the caller reports as onFailure.
            return null;
        }
    }
}
