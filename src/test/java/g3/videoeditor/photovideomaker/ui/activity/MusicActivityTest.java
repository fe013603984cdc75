/*
 * Robolectric tests that drive MusicActivity through its local and online pages and check the
 * intent it finishes with. One StubServer for the whole class serves the online song list and song
 * files. Its URL is stored before any activity opens. An ffmpeg-made temporary mp3 backs the
 * single MediaStore row that the Media provider returns. Each test opens the activity with open()
 * and works on RecyclerView rows through row, count, click and drag. It idles the main looper
 * after each step so posted work runs, and uses await to poll for background downloads.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.settings.AppConfig;
import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.ui.fragment.MusicOnlineFragment;
import g3.videoeditor.photovideomaker.ui.view.CustomTrimView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The music picker as VideoMakerActivity opens it (request 102, result 103). */
@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    /**
     * Shared by every test. failedDownloadLeavesNoFileAndSaysSo stops it and puts a new server on
     * the same port into this field.
     */
    private static StubServer server;
    /**
     * Created once in startServer. Media reads its path, so startServer must run before any
     * provider query.
     */
    private static File song;

    /** The device's MediaStore: one row per song the test made. */
    public static class Media extends PhotoVideoFlowTest.Media {
        /**
         * Returns the same single row for any uri, selection or order. The four values go in by
         * position, so they line up only with a four-column projection in that order; MatrixCursor
         * rejects a row of another length.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // The duration of 4000 ms matches the 4 s tone and the MediaInfo in setUp; the
            // activity reports it back as 4 in whole seconds.
            c.addRow(new Object[]{"Rain.mp3", "Tester", song.getPath(), "4000"});
            return c;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and url() then carries the port it chose.
        server = StubServer.start(0);
        // The URL goes into both the system property and AppConfig's static field before any
        // activity can read it.
        System.setProperty("app.serverUrl", server.url());
        AppConfig.serverUrl = server.url();
        song = File.createTempFile("rain", ".mp3");
        // Writes a real 4-second mono 500 Hz tone so the file is a playable mp3. This needs ffmpeg
        // on PATH; a nonzero exit fails class setup, and then every test fails.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=500:duration=4",
                "-ac", "1", "-b:a", "16k", song.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        ads.AdConfig.setIdNative(RuntimeEnvironment.getApplication().getString(R.string.ad_id_native)); // as Home sets it at start
        // Every data source reports 4000 ms, so ShadowMediaPlayer can prepare and play the
        // temporary file without decoding it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        // Registers Media under the MediaStore authority so the activity's content queries reach
        // it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Empties audioDir so that Sunny.mp3 or Ocean.mp3 left by an earlier test cannot satisfy
        // an exists check early. listFiles returns null when the directory is missing, which gives
        // an empty array here.
        for (File f : new File(AppConstants.audioDir).listFiles() == null ? new File[0] : new File(AppConstants.audioDir).listFiles()) f.delete();
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * setup() takes the activity through create, start and resume. The idle that follows runs
     * whatever those steps posted, such as list loading.
     */
    private static MusicActivity open() {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityController<MusicActivity> c = Robolectric.buildActivity(MusicActivity.class, new Intent(ctx, MusicActivity.class));
        MusicActivity a = c.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Polls every 20 ms with a 10 s real-time deadline and fails with "timed out" after that. Each
     * pass idles the main looper so callbacks posted from download threads can run and change what
     * the condition reads.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Returns null when the position has no bound view holder, for example before the list has
     * laid out.
     */
    private static View row(MusicActivity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static int count(MusicActivity a, int list) {
        RecyclerView rv = a.findViewById(list);
        // Returns 0 while no adapter is set, so await can call it before the list exists.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends down, move and up at 0, 10 and 20 ms. Only x shifts, by dx, so the gesture is a
     * horizontal drag.
     */
    private static void drag(View v, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the float field coord of the object held in CustomTrimView's private field which.
     * Renaming either field makes getDeclaredField throw NoSuchFieldException.
     */
    private static float thumb(CustomTrimView v, String which, String coord) throws Exception {
        Field f = CustomTrimView.class.getDeclaredField(which);
        f.setAccessible(true);
        Object t = f.get(v);
        Field c = t.getClass().getDeclaredField(coord);
        c.setAccessible(true);
        return c.getFloat(t);
    }

    /**
     * Reaches the local adapter's private "player" field so the test can ask whether the preview
     * really plays.
     */
    private static MediaPlayer player(MusicActivity a) throws Exception {
        Object adapter = ((RecyclerView) a.findViewById(R.id.recycler_music_local)).getAdapter();
        Field f = adapter.getClass().getDeclaredField("player");
        f.setAccessible(true);
        return (MediaPlayer) f.get(adapter);
    }

    /**
     * Checks the result code 103 and that the activity is finishing before it hands back the
     * result intent.
     */
    private static Intent result(MusicActivity a) {
        assertEquals(103, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void localSongPlaysTrimsAndComesBackWithItsRange() throws Exception {
        grant();
        MusicActivity a = open();
        ((ViewPager) a.findViewById(R.id.viewpager_tab_music)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(a, R.id.recycler_music_local));
        View row = row(a, R.id.recycler_music_local, 0);
        assertEquals("Rain.mp3", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // A tap on the row container selects the song: the add button appears and the preview
        // starts.
        click(row, R.id.llContainer);
        // The row is fetched again because the click may rebind the view holder.
        row = row(a, R.id.recycler_music_local, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvAdd).getVisibility());
        MediaPlayer player = player(a);
        assertTrue("preview plays", player.isPlaying());
        click(row, R.id.imgPlay);
        assertFalse("preview paused", player.isPlaying());

        CustomTrimView trim = row.findViewById(R.id.trimView);
        float x = thumb(trim, "startThumb", "x"), y = thumb(trim, "startThumb", "y");
        // Presses 2 px inside the start thumb and drags it half the way toward the end thumb. On
        // the 4 s track the start lands near 2 s, which is why the position is at least 1000 ms
        // and the start lies in 1..3.
        drag(trim, x + 2, y + 2, (thumb(trim, "endThumb", "x") - x) / 2);
        assertTrue("range replays", player.isPlaying());
        assertTrue(player.getCurrentPosition() >= 1000);
        // Moves the fake clock 4 s forward, past the end of the range, so the playback check at
        // the range's end pauses the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse("the range's end pauses", player.isPlaying());
        click(row, R.id.imgPlay);
        assertEquals("the next tap plays again", R.drawable.icon_pause,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());
        click(row, R.id.tvAdd);

        Intent data = result(a);
        assertEquals(song.getPath(), data.getStringExtra("path"));
        assertEquals("Rain.mp3", data.getStringExtra("name"));
        // The duration and the range come back in whole seconds: 4000 ms gives 4, and the
        // untouched end stays at 4.
        assertEquals(4, data.getIntExtra("duration", -1));
        int start = data.getIntExtra("start", -1);
        assertTrue("start " + start, start >= 1 && start <= 3);
        assertEquals(4, data.getIntExtra("end", -1));
    }

    @Test
    public void onlineSongDownloadsIntoAudioDirThenComesBack() throws Exception {
        grant();
        MusicActivity a = open();
        // The online list loads from the stub server on a background thread, and the server lists
        // two songs.
        await(() -> count(a, R.id.recycler_music_online) == 2);
        View row = row(a, R.id.recycler_music_online, 0);
        assertEquals("Sunny", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // The download icon shows that the song is not on disk yet.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgDownMusic).getVisibility());
        click(row, R.id.llContainer);
        File file = new File(AppConstants.audioDir, "Sunny.mp3");
        await(() -> file.exists() && row(a, R.id.recycler_music_online, 0).findViewById(R.id.tvAdd).getVisibility() == View.VISIBLE);
        // The downloaded file must match the stub server's content file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(StubServer.contentDir(), "App/VideoEditor/Audio/music/Sunny.mp3").toPath()),
                Files.readAllBytes(file.toPath()));
        click(row(a, R.id.recycler_music_online, 0), R.id.tvAdd);

        Intent data = result(a);
        // The expected path is plain string concatenation, so it matches only if audioDir ends
        // with a separator.
        assertEquals(AppConstants.audioDir + "Sunny.mp3", data.getStringExtra("path"));
        assertEquals("Sunny", data.getStringExtra("name"));
        // The whole downloaded song is the range: start 0 and end equal to its duration of 1.
        assertEquals(0, data.getIntExtra("start", -1));
        assertEquals(1, data.getIntExtra("end", -1));
        assertEquals(1, data.getIntExtra("duration", -1));
    }

    @Test
    public void leavingDuringDownloadAsksYesCancelsNoResumes() throws Exception {
        grant();
        MusicActivity a = open();
        await(() -> count(a, R.id.recycler_music_online) == 2);
        File file = new File(AppConstants.audioDir, "Ocean.mp3");
        // Starts the download of Ocean, the second row, without idling, so it is still running
        // when back is pressed.
        row(a, R.id.recycler_music_online, 1).findViewById(R.id.llContainer).performClick();
        a.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive answer cancels the download. isDownloading stays true until the cancel
        // completes, so the test waits before checking that no file is left and that the activity
        // stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MusicOnlineFragment online = (MusicOnlineFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MusicOnlineFragment).findFirst().get();
        assertTrue(online.isDownloading());
        await(() -> !online.isDownloading());
        assertFalse(file.exists());
        assertFalse(a.isFinishing());

        // The second attempt moves the pager away and back and then uses the toolbar back view.
        // The negative answer must let the download run to the end, so the file appears.
        row(a, R.id.recycler_music_online, 1).findViewById(R.id.llContainer).performClick();
        ((ViewPager) a.findViewById(R.id.viewpager_tab_music)).setCurrentItem(1);
        ((ViewPager) a.findViewById(R.id.viewpager_tab_music)).setCurrentItem(0);
        a.findViewById(R.id.music_layout_back).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(file::exists);
        assertFalse(a.isFinishing());
    }

    @Test
    public void storagePermissionGrantedLoadsSongsDeniedCloses() {
        // No permission is granted here, so the local list stays empty and the activity asks for
        // permission.
        MusicActivity a = open();
        assertEquals(0, count(a, R.id.recycler_music_local));
        // The request code is read back from the shadow, so the test does not depend on its value.
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        // The permission is granted before the callback, so any recheck the activity makes sees it
        // granted.
        grant();
        a.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count(a, R.id.recycler_music_local));
        assertFalse(a.isFinishing());

        // A denied answer to the same request closes the activity.
        a.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
    }

    @Test
    public void noNetworkShowsTheErrorAndListsNothing() {
        grant();
        // A null active network makes the device look offline before the activity opens.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MusicActivity a = open();
        TextView message = a.findViewById(R.id.tv_music_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(AppConstants.networkErrorMessage, message.getText().toString());
        assertEquals(0, count(a, R.id.recycler_music_online));
    }

    @Test
    public void failedDownloadLeavesNoFileAndSaysSo() throws Exception {
        grant();
        MusicActivity a = open();
        await(() -> count(a, R.id.recycler_music_online) == 2);
        // The port is kept because AppConfig still holds the old URL, so the replacement server
        // must listen on the same port.
        int port = server.port();
        server.stop();
        try {
            click(row(a, R.id.recycler_music_online, 0), R.id.llContainer);
            await(() -> ShadowToast.getLatestToast() != null);
        } finally {
            server = StubServer.start(port);
        }
        assertEquals(a.getString(R.string.text_an_unknown_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppConstants.audioDir, "Sunny.mp3").exists());
        View row = row(a, R.id.recycler_music_online, 0);
        // The failed row goes back to its idle look: the download icon shows and the progress
        // circle is gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgDownMusic).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.circularProgress).getVisibility());
    }
}
