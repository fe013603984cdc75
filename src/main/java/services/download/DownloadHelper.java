package services.download;

import android.content.Context;

import java.io.File;

import g3.coreview.AppConstants;

/** Prepares the folders that downloads are written to and unzipped into. */
public class DownloadHelper {
    public static void init(Context context) {
        new File(AppConstants.zipDir).mkdirs();
        new File(AppConstants.extractDir).mkdirs();
    }
}
