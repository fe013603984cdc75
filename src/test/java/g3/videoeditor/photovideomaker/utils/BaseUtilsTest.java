/*
 * Robolectric tests that fix what TimeFormatter's two duration formats print, and check that
 * TimelineUtils.formatTimestamp gives different text for two times twelve hours apart.
 */
package g3.videoeditor.photovideomaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

import g3.videoeditor.photovideomaker.utils.render.TimelineUtils;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {
    @Test
    public void timeFormatter() {
        // 3725 s is 62 min 5 s; the minutes are not folded into hours, so they can go past 59.
        assertEquals("62:05", TimeFormatter.formatMinutesSeconds(3725));
        assertEquals("00:09", TimeFormatter.formatMinutesSeconds(9));
        assertEquals("00:00", TimeFormatter.formatMinutesSeconds(0));
        assertEquals("01:02:05", TimeFormatter.formatHms(3725));
        // 90000 s is 25 h, and the expected text is 01, so the hour field wraps at 24.
        assertEquals("01:00:00", TimeFormatter.formatHms(90000));
    }

    @Test
    public void outputNamesOfAMorningAndAnEveningDiffer() {
        long morning = new GregorianCalendar(2026, 0, 5, 8, 30, 0).getTimeInMillis();
        assertNotEquals(TimelineUtils.formatTimestamp(morning), TimelineUtils.formatTimestamp(morning + 12 * 3600_000L));
    }
}
