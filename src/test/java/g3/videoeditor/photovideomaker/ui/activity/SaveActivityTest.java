/*
 * Drives the Save screen under Robolectric with a real one-second red clip that ffmpeg writes into
 * the app's folder before each test. setUp makes the clip and gives every MediaPlayer a 1000 ms
 * duration. open() launches SaveActivity with a Video parcel, a type and an editor flag. The click
 * and touch helpers each drain the main looper, so dialogs and started activities exist before the
 * asserts run. One test covers the rating dialog, sharing and back; the other forces a playback
 * error and checks the remake result.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;

/** The Save screen as VideoMakerActivity.finishSave opens it (request 110). */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
    private File video;

    @Before
    public void setUp() throws Exception {
        // Creates the folder first so ffmpeg can write into it in a fresh sandbox.
        new File(AppConstants.appDir).mkdirs();
        video = new File(AppConstants.appDir, "Video_test.mp4");
        // Needs ffmpeg on the PATH; the lavfi color source gives a 64x64 red frame for 1 s, -y
        // overwrites a clip an earlier test left, and inheritIO shows ffmpeg's errors in the test
        // output.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=1",
                "-pix_fmt", "yuv420p", video.getPath()).inheritIO().start();
        // A non-zero exit status fails setup before any test runs.
        assertEquals(0, p.waitFor());
        // Robolectric's MediaPlayer decodes nothing, so this provider answers for every data
        // source with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PhotoVideoFlowTest.adIdsAsHomeSetsThem();
    }

    private SaveActivity open() {
        Bundle bundle = new Bundle();
        // Duration 1000 ms agrees with the clip's d=1 and with the media info above.
        bundle.putParcelable("video", new Video(0, video.getPath(), video.getName(), 1000));
        bundle.putString("type", "VIDEO");
        bundle.putBoolean("VIDEO_EDITOR", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class).putExtras(bundle);
        // setup() takes the activity through create, start and resume and makes it visible; the
        // idle after it runs posted work such as showing the rating dialog.
        SaveActivity a = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void click(android.view.View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The share and home rows answer a finger lifted on them. */
    private static void touch(android.view.View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstSaveAsksForARatingAndFiveStarsOpenTheStore() {
        SaveActivity a = open();
        // The rating dialog is already shown by open() without any tap; getView() would be null if
        // the fragment never got a view.
        android.view.View rate = a.getSupportFragmentManager().findFragmentByTag("rateUsDialogFragment").getView();
        click(rate.findViewById(R.id.ln_rate_five));
        click(rate.findViewById(R.id.txt_rate_submit));
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // share intent.
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=" + a.getPackageName(), store.getDataString());

        touch(a.findViewById(R.id.ln_save_share_more));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, which is where the video MIME
        // type is found.
        assertEquals("video/*", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        a.onBackPressed();
        // Back shows a confirming AlertDialog; its positive button ends the screen with result
        // code 333.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(333, shadowOf(a).getResultCode());
    }

    @Test
    public void aPlayErrorDeletesTheVideoAndAsksTheEditorToRemakeIt() throws Exception {
        SaveActivity a = open();
        SurfaceView surface = a.findViewById(R.id.videoSurface);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric never creates a real surface, so each registered callback is told
        // surfaceCreated with the view's holder before the private mediaPlayer field is read.
        for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the private field by name, so renaming mediaPlayer breaks this test.
        Field f = SaveActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        // Fires the player's error listener with MEDIA_ERROR_UNKNOWN and extra 0, as a failed
        // decode would.
        shadowOf((MediaPlayer) f.get(a)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        // After the file is gone, the dialog's positive button returns result 111 with an intent
        // saying making failed and a remake is wanted.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(111, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertFalse(result.getBooleanExtra("key_result_of_making_video", true));
        assertTrue(result.getBooleanExtra("key_remake_video", false));
    }
}
