/*
 * Static file helpers: a recursive delete with two alias methods, an existence check that treats
 * null as absent, and a test for a non-empty regular file.
 */
package app.util;

import java.io.File;

public class FileUtils {
    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so only folders recurse; the children go first
        // because a folder must be empty to be deleted.
        if (children != null) {
            for (File child : children) delete(child);
        }
        // The result reports only this entry; a child that fails to delete leaves the folder
        // non-empty, so this call fails too.
        return file.delete();
    }

    public static boolean deleteFile(File file) { return delete(file); }

    public static boolean deleteDirectory(File dir) { return delete(dir); }

    public static boolean exists(String path) { return path != null && new File(path).exists(); }

    /** A readable, non-empty file. */
    public static boolean isValidFile(String path) {
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
