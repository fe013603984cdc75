/*
 * Runs on the UI thread and restarts a download by passing the confirm listener's stored path, URL
 * and MD5 to the activity's startDownloadFile.
 */
package com.calvomex;

class DownloadStartRunnable implements Runnable {
    final DownloadConfirmListener confirmListener;

    DownloadStartRunnable(DownloadConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        confirmListener.activity.startDownloadFile(confirmListener.filePath, confirmListener.url, confirmListener.md5);
    }
}
