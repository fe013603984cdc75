/*
 * Tests two screen helpers in Robolectric. The first is PermissionHelper's storage gate, which
 * asks for WRITE_EXTERNAL_STORAGE when it is missing and runs the callback when it is granted. The
 * second is G3BaseActivity's network-unavailable dialog, reached through Screen.
 */
package g3.coreview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.res.ids.ViewIds;
import g3.videoeditor.photovideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CoreViewTest {
    /**
     * A minimal G3BaseActivity that can be built: the notify dialog's layout and init hooks that
     * do nothing.
     */
    public static class Screen extends G3BaseActivity {
        @Override public int getLayoutId() { return R.layout.v3_dialog_notify; }
        @Override protected void initViews() { }
        @Override protected void initListeners() { }
    }

    /** Screens list media only after storage access: granted runs the callback, otherwise it is asked for. */
    @Test
    public void storagePermissionGate() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, so the lambdas can count calls; a local int could not be changed
        // inside them.
        int[] calls = {0};
        PermissionHelper.requestStoragePermission(a, 102, () -> calls[0]++);
        // Without the permission the callback does not run, and the request carries the caller's
        // code 102 and only the write permission.
        assertEquals(0, calls[0]);
        assertEquals(102, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionHelper.requestStoragePermission(a, 102, () -> calls[0]++);
        // Once granted, the same call runs the callback at once.
        assertEquals(1, calls[0]);
    }

    /** Offline screens tell the user through the notify dialog, found by its pinned view ids. */
    @Test
    public void networkDialogShowsMessageAndCloses() {
        Screen s = Robolectric.buildActivity(Screen.class).setup().get();
        s.showNetworkUnavailableDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's views are found by the ViewIds constants, which IdConstantsTest holds equal
        // to R's ids.
        assertEquals(s.getString(R.string.message_network_not_available),
                ((TextView) d.findViewById(ViewIds.tvMessage)).getText().toString());
        d.findViewById(ViewIds.btnClose).performClick();
        // The close button dismisses the dialog.
        assertFalse(d.isShowing());
    }
}
