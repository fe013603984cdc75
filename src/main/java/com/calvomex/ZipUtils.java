package com.calvomex;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/** Extracts a downloaded zip (theme, sticker or font pack) into a folder. */
public class ZipUtils {
    public static boolean unzip(String zipPath, String destDir) {
        try {
            new ZipFile(zipPath).extractAll(destDir);
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
    }
}
