/*
 * Checks the inactivity reminder by delivering broadcasts the way the system would. First the one
 * receiver registered for BOOT_COMPLETED runs with the last open a day and an hour ago, and
 * nothing is posted. Then the alarm scheduled after boot fires with the last open two days and a
 * minute ago, and one notification is posted. The LAST_OPEN_APP preference is set through
 * PrefsHelper before each delivery, and the test checks the notification's title and tap intent.
 */
package g3.videoeditor.photovideomaker.broadcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;


import app.util.PrefsHelper;
import g3.videoeditor.photovideomaker.ui.activity.HomeActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The inactivity reminder: boot and the 12-hour alarm check when the app was last opened. */
@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** What the system does for a manifest receiver. */
    private static void deliver(Context context, String receiver, Intent intent) throws Exception {
        ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onReceive(context, intent);
        // Runs what onReceive posted to the main looper before the test looks at notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postedAfterTwoDaysNotAfterOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A day and an hour ago: past one day but short of two, so no reminder yet.
        PrefsHelper.putLong("LAST_OPEN_APP", System.currentTimeMillis() - DAY - 3600_000L);
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // Exactly one manifest receiver handles boot.
        assertEquals(1, receivers.size());
        deliver(app, receivers.get(0).activityInfo.name, boot);
        assertEquals(0, shadowOf(nm).size());

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarm = shadowOf(am).peekNextScheduledAlarm().operation;
        // The alarm repeats every 12 hours.
        assertEquals(12 * 60 * 60 * 1000L, shadowOf(am).peekNextScheduledAlarm().interval);
        // Two days and a minute ago, so the next check finds the app unused long enough.
        PrefsHelper.putLong("LAST_OPEN_APP", System.currentTimeMillis() - 2 * DAY - 60_000L);
        Intent check = shadowOf(alarm).getSavedIntent();
        // Confirms the alarm's target is a receiver declared in the manifest; getReceiverInfo
        // throws NameNotFoundException if it is not.
        app.getPackageManager().getReceiverInfo(check.getComponent(), 0);
        deliver(app, check.getComponent().getClassName(), check);
        assertEquals(1, shadowOf(nm).size());

        Notification n = shadowOf(nm).getAllNotifications().get(0);
        String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // Any title containing one of array_title's strings is accepted.
        assertTrue(title, Arrays.stream(app.getResources().getStringArray(g3.videoeditor.photovideomaker.R.array.array_title)).anyMatch(title::contains));
        // The tap intent must be immutable and must open HomeActivity1.
        assertTrue((shadowOf(n.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        assertEquals(HomeActivity1.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
