/*
 * Holds one pack's file path, URL and MD5, and on a dialog click posts a DownloadStartRunnable to
 * the activity's UI thread to restart that download.
 */
package com.calvomex;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final FontsManagerActivity activity;
    final String filePath;
    final String url;
    final String md5;

    DownloadConfirmListener(FontsManagerActivity activity, String filePath, String url, String md5) {
        this.activity = activity;
        this.filePath = filePath;
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.runOnUiThread(new DownloadStartRunnable(this));
    }
}
