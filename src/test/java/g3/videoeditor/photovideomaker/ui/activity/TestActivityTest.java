/*
 * Checks that TestActivity's success button shows a SweetAlertDialog titled Good job! and that its
 * confirm button leads to a CLICK OK toast.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Test
    public void successShowsTheDialogAndOkToasts() {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        a.findViewById(g3.videoeditor.photovideomaker.R.id.btnSuccess).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Good job!", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Runs work the confirm click posted before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CLICK OK", ShadowToast.getTextOfLatestToast());
    }
}
