/*
 * Runs the app's video tools end to end under Robolectric, on real H.264/AAC clips that the ffmpeg
 * tool encodes once per class and ffprobe later measures. A fake MediaStore provider serves rows
 * from the static media map; setUp resets that map, registers the provider and gives the metadata
 * retriever each clip's size, so the list screens load the clips from these rows. Helpers chain
 * the screens: fromHome taps a Home button, open launches a given class with that intent, pickIn
 * chooses album and clip, and next waits for the following activity while await keeps the looper
 * and background threads moving. Tests check the files written to AppConstants.appDir and delete
 * them.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import static g3.videoeditor.photovideomaker.ui.activity.PhotoVideoFlowTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.dialog.DialogRenderVideo;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.ui.view.CustomTimeLineTrimView;
import g3.videoeditor.photovideomaker.utils.render.VideoJoiner;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Trim, video to MP3, join and My Videos, each from the screen Home opens, on clips made with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    /**
     * dir is a folder named Camera, and its name is the album title the list screens show; wide is
     * 320x240 for 6 s and tall is 160x240 for 4 s.
     */
    private static File dir, wide, tall;
    /** The rows the device's MediaStore holds: file and duration in ms. */
    static final Map<File, Integer> media = new LinkedHashMap<>();

    /**
     * Answers every query the same way, ignoring selection, arguments and sort order; one row per
     * media entry, in insertion order.
     */
    public static class Media extends PhotoVideoFlowTest.Media {
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Ids count from 1 in map order, so wide gets 1 and tall gets 2.
            int id = 0;
            for (Map.Entry<File, Integer> e : media.entrySet()) {
                File f = e.getKey();
                Object[] row = new Object[projection.length];
                id++;
                for (int k = 0; k < projection.length; k++) {
                    String col = projection[k];
                    // DATA gives the path, DURATION the stored milliseconds and _ID the counter;
                    // any other requested column gets the file's modification time in seconds (ms
                    // / 1000).
                    row[k] = col.equals(MediaStore.MediaColumns.DATA) ? f.getPath() : col.equals(MediaStore.MediaColumns.DURATION)
                            ? e.getValue() : col.equals(MediaStore.MediaColumns._ID) ? id : f.lastModified() / 1000;
                }
                c.addRow(row);
            }
            return c;
        }
    }

    /**
     * Merges stderr into stdout and reads it all before waitFor, so a chatty process cannot block
     * on a full pipe; the trimmed output is the result.
     */
    static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            // A non-zero exit fails with the tool's own output as the message; any exception
            // becomes an AssertionError so callers need not declare it.
            assertEquals(out, 0, p.waitFor());
            return out;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * With csv=p=0, ffprobe prints only the value, e.g. format=duration gives 6.000000 for wide,
     * which parses to 6.0.
     */
    static double probe(File f, String entry) {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", entry, "-of", "csv=p=0", f.getPath()));
    }

    static File clip(String name, String size, int seconds) {
        File f = new File(dir, name);
        // Test pattern at 10 fps plus a 440 Hz tone, cut to the given seconds; -g 10 at 10 fps
        // puts a keyframe every second, and audio is AAC.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=10", "-f", "lavfi", "-i",
                "sine=frequency=440", "-t", "" + seconds, "-c:v", "libx264", "-g", "10", "-pix_fmt", "yuv420p", "-c:a", "aac", f.getPath());
        return f;
    }

    @BeforeClass
    public static void makeClips() throws Exception {
        // A new temp folder per run, so clips from earlier runs never mix in.
        dir = new File(Files.createTempDirectory("clips").toFile(), "Camera");
        dir.mkdirs();
        wide = clip("wide.mp4", "320x240", 6);
        tall = clip("tall.mp4", "160x240", 4);
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the first test's files dir across tests in one sandbox.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Each test starts from the two clips only; tests that add broken, fifo or saved rows rely
        // on this reset.
        media.clear();
        // The durations in ms match the lengths encoded in makeClips.
        media.put(wide, 6000);
        media.put(tall, 4000);
        // Registers Media under MediaStore's authority, so the app's queries reach the query
        // method above.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        for (File f : new File[]{wide, tall}) {
            // ffprobe prints e.g. 320,240, which the split turns into width and height for the
            // shadow retriever; Robolectric's retriever does not read the file.
            String[] wh = run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=width,height", "-of", "csv=p=0", f.getPath()).split(",");
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, wh[0]);
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, wh[1]);
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        }
        // Storage permissions are granted up front, so the list screens load without asking.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets the main looper, ffmpeg's thread and the app's fake clock (100 ms a turn) go on until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        PhotoVideoFlowTest.await(done, 30);
    }

    /** Starts the app's Home and taps one of its buttons; returns what that opens. */
    static Intent fromHome(int button) {
        // Builds a new Home for each call and returns the intent its button starts, for open to
        // launch.
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
        idle();
        click(home.findViewById(button));
        return shadowOf(home).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setClass points the intent at the class under test while keeping its extras, whether it
        // came from Home or was built by hand.
        T a = Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
        idle();
        return a;
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Robolectric lays nothing out by itself; without this measure and layout at 1080x1920,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static View row(Activity a, int id, int position) {
        // Throws if the position has no bound view holder after layout.
        return list(a, id).findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(View v) {
        // performClick returns false when the view has no click listener, so tapping an inert view
        // fails here.
        assertTrue(v.performClick());
        idle();
    }

    /** Home → "Video trimmer"/"Video to MP3" list → album "Camera" → its first clip; returns what opens the trimmer. */
    static Intent pick(String type, int position) throws InterruptedException {
        // Any type other than MP3 goes through the trimmer button.
        return next(pickIn(open(ListVideoActivity.class, fromHome(type.equals("MP3") ? R.id.home_btn_mp3 : R.id.home_btn_trimmer)), position), VideoTrimmerActivity.class);
    }

    static Intent next(Activity a, Class<?> c) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls because the next activity may start only after ffmpeg's thread calls back; the
        // one-slot array lets the lambda store the intent.
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(c.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static ListVideoActivity pickIn(ListVideoActivity a, int position) throws InterruptedException {
        // The folder list fills asynchronously, so it waits for at least one album before reading
        // row 0.
        await(() -> list(a, R.id.recyclerFolder).getAdapter().getItemCount() > 0);
        assertEquals("Camera", ((TextView) row(a, R.id.recyclerFolder, 0).findViewById(R.id.tvNameFolder)).getText().toString());
        click(row(a, R.id.recyclerFolder, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.recyclerVideo).getVisibility());
        // The album shows every row the fake MediaStore holds, so with a broken or fifo clip
        // added, position 2 is that third clip.
        assertEquals(media.size(), list(a, R.id.recyclerVideo).getAdapter().getItemCount());
        click(row(a, R.id.recyclerVideo, position));
        return a;
    }

    /** The camera app writes the clip where the request asks and answers OK. */
    static File record(Activity a, int button) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(a.findViewById(button));
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The capture intent's EXTRA_OUTPUT names the file; the test writes the tall clip under
        // the same last path segment in the files dir's Temp folder, where the app expects it.
        File file = new File(new File(a.getFilesDir(), "Temp"), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        Files.copy(tall.toPath(), file.toPath());
        // Delivers RESULT_OK to the activity as the camera app would on return.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
        idle();
        return file;
    }

    /**
     * Picking the first clip and recording one must both hand the trimmer a Video and the MP3
     * type.
     */
    @Test
    public void pickingOrRecordingAVideoOpensTheTrimmerWithItAndItsType() throws Exception {
        ListVideoActivity a = pickIn(open(ListVideoActivity.class, fromHome(R.id.home_btn_mp3)), 0);
        Intent next = next(a, VideoTrimmerActivity.class);
        assertEquals("MP3", next.getStringExtra("type"));
        Video v = next.getParcelableExtra("video");
        assertEquals(wide.getPath(), v.getPath());
        // The duration may differ from 6000 ms by up to 200 ms.
        assertEquals(6000, v.getDuration(), 200);
        File recorded = record(a, R.id.ln_call_camera);
        assertEquals(recorded.getPath(), ((Video) next(a, VideoTrimmerActivity.class).getParcelableExtra("video")).getPath());
    }

    static DialogRenderVideo renderDialog(Activity a) {
        return (DialogRenderVideo) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("dialogRenderVideo");
    }

    /** Drags a handle of the range from x, a pixel at a time, until it stands where wanted. */
    static void drag(View v, float x, int step, BooleanSupplier there) {
        // Every event shares time t, and y is the vertical middle of the view.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        while (!there.getAsBoolean()) {
            x += step;
            // The handle must be reached before x leaves the view, so a predicate that is never
            // met fails here instead of looping forever.
            assertTrue(x >= 0 && x <= v.getWidth());
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Picks the 6 s clip, sets the range to 1-4 s as a user drags it, saves; returns the SaveActivity intent. */
    static Intent trimAndSave(String type) throws InterruptedException {
        // Position 0 is wide, the 6 s clip.
        VideoTrimmerActivity a = open(VideoTrimmerActivity.class, pick(type, 0));
        assertEquals(wide.getPath(), shadowOf((android.widget.VideoView) a.findViewById(R.id.videoView)).getVideoPath());
        CustomTimeLineTrimView trim = a.findViewById(R.id.trimView);
        // The start handle moves right from the left edge until the start time reads 1 s.
        drag(trim, 0, 1, () -> trim.getTimeStart() == 1);
        // The end handle moves left from the right edge until the end time reads 4 s, leaving a 3
        // s range.
        drag(trim, trim.getWidth(), -1, () -> trim.getTimeEnd() == 4);
        assertEquals("00:04", ((TextView) a.findViewById(R.id.tvTimeControl)).getText().toString());
        click(a.findViewById(R.id.tvSave));
        // Saving shows the render dialog fragment before any output exists.
        assertNotNull("progress dialog", renderDialog(a));
        Intent next = next(a, SaveActivity.class);
        assertEquals(type, next.getStringExtra("type"));
        return next;
    }

    static File newest(String prefix) {
        // Despite its name, it requires exactly one file with the prefix, so each test that writes
        // output deletes it at the end.
        File[] files = new File(AppConstants.appDir).listFiles((d, n) -> n.startsWith(prefix));
        assertNotNull(files);
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void trimWritesTheRangeAsMp4AndOpensSave() throws Exception {
        Intent next = trimAndSave("VIDEO");
        Video out = next.getParcelableExtra("video");
        File file = new File(out.getPath());
        assertEquals(newest("Trimmer_"), file);
        assertEquals(AppConstants.appDir, file.getParent());
        // The 1-4 s range should give 3 s, within half a second; the width of 320 shows the frames
        // were not resized.
        assertEquals(3.0, probe(file, "format=duration"), 0.5);
        assertEquals(320, (int) probe(file, "stream=width"));
        file.delete();
    }

    @Test
    public void videoToMp3WritesOnlyAudioOfTheRangeAndOpensSave() throws Exception {
        File file = new File(trimAndSave("MP3").getStringExtra("music"));
        assertEquals(newest("toAudio_"), file);
        // mp3,audio means a single stream, audio coded as MP3, so no video stream remains.
        assertEquals("mp3,audio", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,codec_type", "-of", "csv=p=0", file.getPath()));
        assertEquals(3.0, probe(file, "format=duration"), 0.5);
        file.delete();
    }

    @Test
    public void ffmpegFailureShowsTheErrorAndOpensNothing() throws Exception {
        File broken = new File(dir, "broken.mp4");
        // Text bytes in an .mp4 file make ffmpeg fail; the row is added third, hence position 2.
        Files.write(broken.toPath(), "not a video".getBytes());
        media.put(broken, 4000);
        VideoTrimmerActivity a = open(VideoTrimmerActivity.class, pick("VIDEO", 2));
        click(a.findViewById(R.id.tvSave));
        DialogRenderVideo d = renderDialog(a);
        // Waits for the dialog to show its error view, then checks the trim-error text.
        await(() -> d.getView().findViewById(R.id.txt_render_error).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.text_render_trim_video_error),
                ((TextView) d.getView().findViewById(R.id.txt_stay_rendering)).getText().toString());
        // Advances the main looper's clock 6 s, so any delayed step after the error would have run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, new File(AppConstants.appDir).listFiles((x, n) -> n.startsWith("Trimmer_")).length);
    }

    @Test
    public void cancelStopsFfmpegAndOpensNothing() throws Exception {
        File fifo = new File(dir, "never.mp4");
        // A named pipe with no writer makes ffmpeg's open block, so the command is certain to
        // still run when cancel is tapped.
        run("mkfifo", fifo.getPath());
        media.put(fifo, 4000);
        VideoTrimmerActivity a = open(VideoTrimmerActivity.class, pick("MP3", 2));
        FFmpeg ffmpeg = FFmpeg.getInstance(null);
        click(a.findViewById(R.id.tvSave));
        assertTrue("ffmpeg waits on its input", ffmpeg.isFFmpegCommandRunning());
        View dialog = renderDialog(a).getView();
        // The first tap only shows the confirm layout; the second confirms the cancel.
        click(dialog.findViewById(R.id.linear_render_cancel));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_alert_render).getVisibility());
        click(dialog.findViewById(R.id.txt_cancel_render_dialog));
        // ffmpeg must stop running after the cancel, even though it is blocked on the pipe.
        await(() -> !ffmpeg.isFFmpegCommandRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After 6 s of looper time the render dialog fragment must be gone.
        assertNull(renderDialog(a));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, new File(AppConstants.appDir).listFiles((x, n) -> n.startsWith("toAudio_")).length);
        fifo.delete();
    }

    @Test
    public void joinPickerNeedsTwoClipsThenOpensTheJoiner() throws Exception {
        ListVideoJoinActivity a = open(ListVideoJoinActivity.class, fromHome(R.id.home_btn_joiner));
        await(() -> list(a, R.id.recyclerFolder).getAdapter().getItemCount() > 0);
        click(row(a, R.id.recyclerFolder, 0));
        click(row(a, R.id.recyclerVideo, 0));
        // With one clip chosen, start must show the minimum-count message and open nothing.
        click(a.findViewById(R.id.tv_start_list_video_join));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.dialog_text_join_minimum_video),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        d.dismiss();
        click(row(a, R.id.recyclerVideo, 1));
        // The recorded clip joins the chosen list as a third item, then its remove icon takes it
        // out again.
        record(a, R.id.ln_call_camera);
        assertEquals(3, list(a, R.id.recyclerPhotoChoose).getAdapter().getItemCount());
        click(row(a, R.id.recyclerPhotoChoose, 2).findViewById(R.id.imgRemove));
        assertEquals(2, list(a, R.id.recyclerPhotoChoose).getAdapter().getItemCount());
        click(a.findViewById(R.id.tv_start_list_video_join));
        Intent next = next(a, VideoJoinActivity.class);
        ArrayList<Video> videos = next.getParcelableArrayListExtra("videos");
        // The joiner gets the clips in the order they were picked: wide, then tall.
        assertEquals(Arrays.asList(wide.getPath(), tall.getPath()), Arrays.asList(videos.get(0).getPath(), videos.get(1).getPath()));
    }

    @Test
    public void joinScalesTheOtherSizeAndWritesBothClipsInOne() throws Exception {
        ListVideoJoinActivity picker = open(ListVideoJoinActivity.class, fromHome(R.id.home_btn_joiner));
        await(() -> list(picker, R.id.recyclerFolder).getAdapter().getItemCount() > 0);
        click(row(picker, R.id.recyclerFolder, 0));
        click(row(picker, R.id.recyclerVideo, 0));
        click(row(picker, R.id.recyclerVideo, 1));
        click(picker.findViewById(R.id.tv_start_list_video_join));
        VideoJoinActivity a = open(VideoJoinActivity.class, next(picker, VideoJoinActivity.class));
        assertEquals(2, list(a, R.id.recycler).getAdapter().getItemCount());
        click(a.findViewById(R.id.tvSave));
        assertNotNull(renderDialog(a));
        File out = new File(((Video) next(a, SaveActivity.class).getParcelableExtra("video")).getPath());
        assertEquals(newest("Joiner_"), out);
        // 6 s plus 4 s gives 10 s, within 0.6 s.
        assertEquals(10.0, probe(out, "format=duration"), 0.6);
        // The output takes the first clip's 320x240, so the 160x240 clip was scaled to match.
        assertEquals("320,240", run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries", "stream=width,height", "-of", "csv=p=0", out.getPath()));
        out.delete();
    }

    @Test
    public void joinCancelledWhileSizesAreReadEndsAndWritesNothing() throws Exception {
        File fifo = new File(dir, "slow.mp4");
        run("mkfifo", fifo.getPath());
        // Home is started and the intent it launches is discarded; the joiner is then opened with
        // a hand-built list whose first clip is a fifo.
        fromHome(R.id.home_btn_joiner);
        VideoJoinActivity a = open(VideoJoinActivity.class, new Intent().putParcelableArrayListExtra("videos",
                new ArrayList<>(Arrays.asList(new Video(1, fifo.getPath(), "slow.mp4", 4000), new Video(2, wide.getPath(), "wide.mp4", 6000)))));
        FFmpeg ffmpeg = FFmpeg.getInstance(null);
        click(a.findViewById(R.id.tvSave));
        // Waits until ffmpeg is running before cancelling.
        await(ffmpeg::isFFmpegCommandRunning);
        View dialog = renderDialog(a).getView();
        click(dialog.findViewById(R.id.linear_render_cancel));
        click(dialog.findViewById(R.id.txt_cancel_render_dialog));
        // Reads the joiner's private renderer and its private thread by reflection, so renaming
        // either field breaks this test.
        Field renderer = VideoJoinActivity.class.getDeclaredField("renderer");
        renderer.setAccessible(true);
        Field thread = VideoJoiner.class.getDeclaredField("thread");
        thread.setAccessible(true);
        Thread sizes = (Thread) thread.get(renderer.get(a));
        // Both that thread and ffmpeg must end after the cancel, and no Joiner_ file may be left.
        await(() -> !sizes.isAlive() && !ffmpeg.isFFmpegCommandRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, new File(AppConstants.appDir).listFiles((x, n) -> n.startsWith("Joiner_")).length);
        fifo.delete();
    }

    @Test
    public void sizeOfAClipWhosePathHasASpaceIsItsOwn() throws Exception {
        File spaced = new File(dir, "wide clip.mp4");
        Files.copy(wide.toPath(), spaced.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Only width and height are set here, unlike setUp, which also sets rotation.
        ShadowMediaMetadataRetriever.addMetadata(spaced.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(spaced.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        int[][] size = new int[1][];
        // getVideoSize runs on its own thread while await keeps the main looper turning, and its
        // result is kept in the one-slot array.
        Thread t = new Thread(() -> size[0] = g3.videoeditor.photovideomaker.utils.VideoUtils.getVideoSize(RuntimeEnvironment.getApplication(), spaced.getPath()));
        t.start();
        await(() -> !t.isAlive());
        // The path with a space must yield this clip's own 320 and 240, with 0 as the third value.
        assertArrayEquals(new int[]{320, 240, 0}, size[0]);
    }

    @Test
    public void backArrowsOfTheTrimmerAndTheJoinerClose() throws Exception {
        // Both back arrows must finish their activity, for the trimmer from a picked clip and for
        // the joiner from a hand-built list.
        VideoTrimmerActivity trimmer = open(VideoTrimmerActivity.class, pick("VIDEO", 0));
        click(trimmer.findViewById(R.id.iv_trimmer_back));
        assertTrue(trimmer.isFinishing());
        VideoJoinActivity joiner = open(VideoJoinActivity.class, new Intent().putParcelableArrayListExtra("videos",
                new ArrayList<>(Arrays.asList(new Video(1, wide.getPath(), "wide.mp4", 6000), new Video(2, tall.getPath(), "tall.mp4", 4000)))));
        click(joiner.findViewById(R.id.iv_join_back));
        assertTrue(joiner.isFinishing());
    }

    @Test
    public void myVideosListsPlaysDeletesAndTellsHome() throws Exception {
        // Files written straight into appDir with the Trimmer_ and toAudio_ prefixes; the MP3 is
        // the tall clip's audio (-vn).
        File saved = new File(AppConstants.appDir, "Trimmer_saved.mp4");
        saved.getParentFile().mkdirs();
        Files.copy(tall.toPath(), saved.toPath());
        File song = new File(AppConstants.appDir, "toAudio_saved.mp3");
        run("ffmpeg", "-v", "error", "-y", "-i", tall.getPath(), "-vn", song.getPath());
        // Adds the saved video to the fake MediaStore next to the two clips.
        media.put(saved, 4000);
        MyVideoActivity a = open(MyVideoActivity.class, fromHome(R.id.home_btn_my_video));
        // The gallery loads asynchronously; waits until its adapter reports two items.
        await(() -> list(a, R.id.recycler_video_gallery).getAdapter().getItemCount() == 2);
        assertEquals("Trimmer_saved.mp4", ((TextView) row(a, R.id.recycler_video_gallery, 0).findViewById(R.id.tvNameVideo)).getText().toString());
        click(row(a, R.id.recycler_video_gallery, 0));
        Intent play = next(a, SaveActivity.class);
        assertEquals(saved.getPath(), ((Video) play.getParcelableExtra("video")).getPath());

        click(row(a, R.id.recycler_video_gallery, 0).findViewById(R.id.my_video_rl_trash));
        Dialog d = ShadowDialog.getLatestDialog();
        // This is a platform AlertDialog, not the AndroidX one used on the Save screen; confirming
        // deletes the file.
        click(((android.app.AlertDialog) d).getButton(android.app.AlertDialog.BUTTON_POSITIVE));
        assertFalse(saved.exists());
        // Robolectric records each path sent to MediaScannerConnection, so the deleted path must
        // appear among them.
        assertTrue("the scanner is asked to drop its MediaStore row", org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_no_Video).getVisibility());

        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        idle();
        assertEquals("toAudio_saved.mp3", ((TextView) row(a, R.id.recycler_mp3_gallery, 0).findViewById(R.id.tvNameVideo)).getText().toString());
        click(row(a, R.id.recycler_mp3_gallery, 0));
        assertEquals(song.getPath(), next(a, SaveActivity.class).getStringExtra("music"));
        song.delete();

        // Back finishes the screen and must broadcast ACTION_VIDEO_GALLERY.
        click(a.findViewById(R.id.ln_back_gallery));
        await(a::isFinishing);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "ACTION_VIDEO_GALLERY".equals(i.getAction())));
    }
}
