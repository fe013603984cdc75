/*
 * Opens the Settings screen once and taps each row in turn, checking the intent each row starts:
 * the document page, the fan page, the store for both rate and update, a SENDTO feedback mail, and
 * a chooser sharing the store listing. Finally the back row finishes the activity. It also checks
 * that the save-path label shows AppConstants.appDir and that the version label contains 4.0.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home's Settings: the rows' intents. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * performClick runs the row's listener at once; getNextStartedActivity then pops the queue, so
     * each tap returns only its own intent, or null if the row started nothing.
     */
    private static Intent tap(SettingActivity a, int row) {
        a.findViewById(row).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void rowsOpenDocumentPageStoreMailAndShare() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(AppConstants.appDir, ((TextView) a.findViewById(R.id.pathSavePhoto)).getText().toString());
        String version = ((TextView) a.findViewById(R.id.txtCurrentVersionSetting)).getText().toString();
        // The label itself is the assert message, so a failure shows the version actually
        // displayed.
        assertTrue(version, version.contains("4.0"));
        String store = "market://details?id=" + a.getPackageName();

        assertEquals("https://docs.google.com/document/d/example-document-id/edit", tap(a, R.id.ln_setting_document).getDataString());
        assertEquals("fb://page/100000000000000", tap(a, R.id.ln_setting_fanpage).getDataString());
        // Rate and update are expected to open the same store URI, built from the package name.
        assertEquals(store, tap(a, R.id.ln_setting_rate).getDataString());
        assertEquals(store, tap(a, R.id.ln_setting_update).getDataString());
        Intent mail = tap(a, R.id.ln_setting_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"feedback@developer.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent share = tap(a, R.id.ln_setting_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.ln_setting_back).performClick();
        assertTrue(a.isFinishing());
    }
}
