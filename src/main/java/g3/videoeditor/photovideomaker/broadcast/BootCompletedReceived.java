/*
 * On boot completion, works out how many whole days have passed since the app was last opened. It
 * shows a random reminder notification when that count is two or more, then passes a 12-hour
 * interval to UiAlarmUtils.scheduleUsageCheck.
 */
package g3.videoeditor.photovideomaker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.PrefsHelper;

import g3.videoeditor.photovideomaker.utils.UiAlarmUtils;

import java.util.Date;

public class BootCompletedReceived extends BroadcastReceiver {

    private void checkLastOpen(Context context) {
        long current = System.currentTimeMillis();
        // A missing LAST_OPEN_APP entry defaults to now, which gives zero days and so no
        // notification.
        long appOpen = PrefsHelper.getLong("LAST_OPEN_APP", current);

        showNotificationIfNeeded(context, new Date(appOpen), new Date(current));

    }

    private void showNotificationIfNeeded(Context context, Date appOpen, Date current) {
        // Integer division drops partial days, so 3.5 days elapsed counts as 3.
        int dateAESTag = (int) ((current.getTime() - appOpen.getTime()) / oneDayMillis());
        String s = "NOTIFICATION DAYS: " + dateAESTag;
        if (dateAESTag >= 2) {
            NotificationHelper
                    .create(context)
                    .show();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            checkLastOpen(context);
            UiAlarmUtils.scheduleUsageCheck(context, 12 * 60 * 60 * 1000L);
        }
    }

    private long oneDayMillis() {
        return 24 * 60 * 60 * 1000L;
    }
}
