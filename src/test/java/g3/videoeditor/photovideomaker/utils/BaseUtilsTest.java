package g3.videoeditor.photovideomaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;

import app.util.PrefsHelper;
import g3.videoeditor.photovideomaker.broadcast.CheckUseAppReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {
    @Test
    public void timeFormatter() {
        assertEquals("62:05", TimeFormatter.formatMinutesSeconds(3725));
        assertEquals("00:09", TimeFormatter.formatMinutesSeconds(9));
        assertEquals("00:00", TimeFormatter.formatMinutesSeconds(0));
        assertEquals("01:02:05", TimeFormatter.formatHms(3725));
        assertEquals("01:00:00", TimeFormatter.formatHms(90000));
    }

    /** Home's start marks the app opened: the reminder check reads LAST_OPEN_APP and its alarm is set. */
    @Test
    public void markAppOpenedStoresTimeAndSchedulesCheck() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsHelper.init(a);
        long before = System.currentTimeMillis();
        UiAlarmUtils.markAppOpened(a);
        long opened = PrefsHelper.getLong("LAST_OPEN_APP", 0);
        assertTrue(opened >= before && opened <= System.currentTimeMillis());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(12L * 60 * 60 * 1000, alarm.getIntervalMs());
        assertEquals(CheckUseAppReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
