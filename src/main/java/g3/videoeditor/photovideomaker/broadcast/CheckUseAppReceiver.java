/*
 * Runs the same inactivity check on any broadcast that reaches it: it reads LAST_OPEN_APP,
 * defaulting to now, and shows a reminder through NotificationHelper once two or more whole days
 * have passed.
 */
package g3.videoeditor.photovideomaker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.PrefsHelper;

import java.util.Date;

public class CheckUseAppReceiver extends BroadcastReceiver {

    private Context context;

    private void clear() {
    }

    private void notifyIfInactive(Date appOpen, Date current) {
        int daysInactive = (int) ((current.getTime() - appOpen.getTime()) / oneDayMillis());
        String s = "NOTIFICATION DAYS: " + daysInactive;
        if (daysInactive >= 2) {
            NotificationHelper
                    .create(context)
                    .show();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Stored first because notifyIfInactive builds the notification from this field, not from
        // a parameter.
        this.context = context;
        clear();

        long current = System.currentTimeMillis();
        long appOpen = PrefsHelper.getLong("LAST_OPEN_APP", current);
        notifyIfInactive(new Date(appOpen), new Date(current));
    }

    private long oneDayMillis() {
        return 24 * 60 * 60 * 1000L;
    }
}
