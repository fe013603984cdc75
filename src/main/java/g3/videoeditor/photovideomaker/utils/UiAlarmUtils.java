/*
 * Holds two view animations and the app-open alarm. markAppOpened stores the current time under
 * LAST_OPEN_APP and then calls scheduleUsageCheck, which points a repeating wake-up alarm at
 * CheckUseAppReceiver.
 */
package g3.videoeditor.photovideomaker.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.util.PrefsHelper;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.broadcast.CheckUseAppReceiver;

public class UiAlarmUtils {
    /**
     * Animates translationY back to 0 over 300 ms, undoing slideUpView.
     */
    public static void resetTranslation(View layoutView) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutView, "translationY", 0.0f);
        objectAnimator.setDuration(300L);
        objectAnimator.start();
    }
    public static void slideUpView(Activity activity, View layoutView) {
        // Moves the view up by the _5sdp dimension, cast to int so fractions are dropped.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutView, "translationY", -((int) activity.getResources().getDimension(R.dimen._5sdp)));
        objectAnimator.setDuration(300L);
        objectAnimator.start();
    }

    public static void markAppOpened(Activity activity) {
        PrefsHelper.putLong("LAST_OPEN_APP", System.currentTimeMillis());
        // 12 h is 43,200,000 ms.
        scheduleUsageCheck(activity, 12L * 60 * 60 * 1000L);
    }
    /**
     * Clears any earlier schedule for this PendingIntent, then fires first at the current time and
     * again about every periodMillis; inexact repeating lets the system shift the times. Nothing
     * is scheduled when the alarm service or the PendingIntent is null.
     */
    public static void scheduleUsageCheck(Context context, long periodMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CheckUseAppReceiver.class);
        // Request code 0 and the same flags give the same PendingIntent on every call, so all calls
        // drive one alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE);

        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(), // trigger first alarm at now()
                    periodMillis,
                    pendingIntent);
        }
    }
}
