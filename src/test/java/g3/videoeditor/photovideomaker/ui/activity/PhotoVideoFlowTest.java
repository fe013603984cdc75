/*
 * End-to-end Robolectric tests of picking photos, editing them in VideoMakerActivity and rendering
 * an MP4, with native graphics so bitmaps hold real pixels. setUp writes red, green and blue JPEGs
 * into a Camera folder beside appDir and serves them through the Media provider. It also grants
 * permissions, fixes media durations at 2000 ms, resets the VideoMaker singleton and stores the ad
 * ids. Tests open the editor through editor(), act on it like a user with tab, click, pickSong and
 * exportDialog, and use savedVideo to wait for the render to start the Save screen. Rendered files
 * are checked with the ffprobe and ffmpeg command-line tools, which must be on PATH.
 * MusicActivityTest reuses Media as the base of its own provider.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.ui.view.CustomPreviewView;
import g3.videoeditor.photovideomaker.model.LocalImage;
import g3.videoeditor.photovideomaker.ui.view.CustomDurationDetailView;
import g3.videoeditor.photovideomaker.utils.IconResolver;
import g3.videoeditor.photovideomaker.utils.render.EffectTypes;
import g3.videoeditor.photovideomaker.utils.render.VideoMaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Home's Video Maker path: pick photos, edit them in VideoMakerActivity, render an MP4. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoVideoFlowTest {
    /**
     * Static because Robolectric builds the provider, which has no reference to the test instance.
     * setUp clears and refills it for each test; index 0 is red, 1 green and 2 blue.
     */
    static final List<File> photos = new ArrayList<>();

    /** The device's MediaStore images: one row per photo the test made. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Each row is the photo's path and an id, placed by position, so the projection must have
         * exactly two columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Ids count from 1, so no row has id 0.
            for (int i = 0; i < photos.size(); i++) c.addRow(new Object[]{photos.get(i).getPath(), i + 1});
            return c;
        }
        /**
         * The provider is read-only: the write methods change nothing and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // The static list outlives each test, so it is emptied before the new files are added.
        photos.clear();
        // Camera is made as a sibling of the app's own folder, under appDir's parent.
        File dir = new File(AppConstants.appDir).getParentFile();
        File camera = new File(dir, "Camera");
        camera.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            File f = new File(camera, "p" + i + ".jpg");
            // The bitmap is compressed at quality 90, and try-with-resources closes the stream so
            // the JPEG is complete on disk before any query.
            try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
            photos.add(f);
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Every media source reports 2000 ms, whatever file it is given.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Resets the VideoMaker singleton so frame counts, music path and animations start fresh
        // in each test.
        VideoMaker.getInstance().reset();
        adIdsAsHomeSetsThem();
    }

    /** HomeActivity1 (the app's start) stores the ad unit ids before any of these screens opens. */
    static void adIdsAsHomeSetsThem() {
        android.content.Context c = RuntimeEnvironment.getApplication();
        ads.AdConfig.setIdBanner(c.getString(R.string.ad_id_banner));
        ads.AdConfig.setIdBannerDefault(c.getString(R.string.ad_id_banner));
        ads.AdConfig.setIdNative(c.getString(R.string.ad_id_native));
        ads.AdConfig.setIdVideo(c.getString(R.string.ad_id_video));
        ads.AdConfig.setInterstitialId(c.getString(R.string.ad_id_interstitial));
    }

    /**
     * Runs only what is due now. Unlike await and click, it does not advance the fake clock.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Polls every 20 ms until the given number of real seconds passes. Each pass advances the main
     * looper by 100 ms of fake time so delayed posts also run. The 1000L keeps the product in long
     * arithmetic.
     */
    static void await(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * There is no null check: a position without a bound view holder fails with a
     * NullPointerException.
     */
    static View row(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h.itemView;
    }

    /**
     * The 1100 ms pause before each click keeps taps more than a second apart. The 100 ms idle
     * after it lets the click's posted work run.
     */
    static void click(View v) {
        SystemClock.sleep(1100);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Builds the intent ListPhotoActivity sends, with the first count photos as LocalImages under
     * the key that test checks. A count above 3 throws IndexOutOfBoundsException.
     */
    static Intent editorIntent(int count) {
        ArrayList<LocalImage> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LocalImage image = new LocalImage();
            image.setPath(photos.get(i).getPath());
            list.add(image);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BUNDLE_LIST_CHOSEN_PHOTO", list);
        return new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity.class).putExtras(bundle);
    }

    /** Starts the editor as ListPhotoActivity does and waits for its background load. */
    static VideoMakerActivity editor(int count) throws InterruptedException {
        // Waits up to 20 s until the background load has produced frames and the save button has a
        // listener, which is when the editor can be used.
        VideoMakerActivity a = Robolectric.buildActivity(VideoMakerActivity.class, editorIntent(count)).setup().get();
        await(() -> VideoMaker.getInstance().getFrameCount() > 0 && a.findViewById(R.id.tvSave).hasOnClickListeners(), 20);
        idle();
        return a;
    }

    /** Taps the category row whose label names the tab, as a user picks it. */
    static void tab(VideoMakerActivity a, IconResolver.EditorTab tab) throws Exception {
        // Scrolls each position into view first, because findViewHolderForAdapterPosition finds
        // only rows that are laid out. A label matches the enum name without regard to case, so
        // STICKER matches "Sticker". The test fails if no label matches.
        RecyclerView list = a.findViewById(R.id.recyclerCategory);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = row(a.findViewById(R.id.customCategory), R.id.recyclerCategory, i);
            if (!((TextView) row.findViewById(R.id.tvNameCategory)).getText().toString().equalsIgnoreCase(tab.name())) continue;
            // Lets 2 s of fake time pass before the tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            click(row.findViewById(R.id.rlItemCategory));
            return;
        }
        fail("no tab labelled " + tab);
    }

    @Test
    public void listPhotoPicksAnAlbumsPhotosAndStartsTheEditor() {
        ListPhotoActivity a = Robolectric.buildActivity(ListPhotoActivity.class).setup().get();
        idle();
        RecyclerView folders = a.findViewById(R.id.recyclerFolder);
        // All three photos sit in Camera, so only one folder is listed.
        assertEquals(1, folders.getAdapter().getItemCount());
        click(row(a.getWindow().getDecorView(), R.id.recyclerFolder, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.recyclerPhoto).getVisibility());
        for (int i = 0; i < 3; i++) click(row(a.getWindow().getDecorView(), R.id.recyclerPhoto, i));
        RecyclerView chosen = a.findViewById(R.id.recyclerPhotoChoose);
        assertEquals(3, chosen.getAdapter().getItemCount());
        // Removing the first chosen photo, the red one, leaves green and blue.
        click(row(a.getWindow().getDecorView(), R.id.recyclerPhotoChoose, 0).findViewById(R.id.imgRemove));
        assertEquals(2, chosen.getAdapter().getItemCount());

        click(a.findViewById(R.id.ln_call_camera));
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output file in EXTRA_OUTPUT. The test moves the red photo to
        // a file of that name in filesDir/Temp, as a camera app would write it, and then returns
        // RESULT_OK.
        File shot = new File(new File(a.getFilesDir(), "Temp"), new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).getName());
        assertTrue(photos.get(0).renameTo(shot));
        shadowOf(a).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        idle();
        assertEquals(3, chosen.getAdapter().getItemCount());

        click(a.findViewById(R.id.tv_star_list_photo));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoMakerActivity.class.getName(), next.getComponent().getClassName());
        // The class loader is set so the LocalImage parcelables can be read back from the extras.
        next.setExtrasClassLoader(LocalImage.class.getClassLoader());
        ArrayList<LocalImage> sent = next.getExtras().getParcelableArrayList("BUNDLE_LIST_CHOSEN_PHOTO");
        // The order sent is green, blue and then the camera shot, since red was removed before the
        // shot was added.
        assertEquals(photos.get(1).getPath(), sent.get(0).getPath());
        assertEquals(shot.getPath(), sent.get(2).getPath());
    }

    @Test
    public void editorWithoutAPhotoListSaysSoAndCloses() {
        // The intent has extras but no photo list, which must produce the error toast and finish
        // the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoMakerActivity.class).putExtra("other", 1);
        VideoMakerActivity a = Robolectric.buildActivity(VideoMakerActivity.class, intent).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.message_pick_img_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorLoadsPhotosAndMusicAndDrawsThePreview() throws Exception {
        VideoMakerActivity a = editor(2);
        // Loading the editor puts the default Natural.mp3 into audioDir, and getOutputPath holds
        // that music path.
        assertTrue(new File(AppConstants.audioDir, "Natural.mp3").isFile());
        assertEquals(VideoMaker.getDefaultMusicPath(), VideoMaker.getInstance().getOutputPath());
        // Two photos at 5 s each: 10 s at 30 fps.
        assertEquals(300, VideoMaker.getInstance().getFrameCount());
        CustomPreviewView preview = a.findViewById(R.id.customPreview);
        // The first tap on the preview pauses it, which shows the control icon.
        click(preview);
        assertEquals("paused", View.VISIBLE, a.findViewById(R.id.imgControl).getVisibility());
        idle();
        preview.setProgress(75);
        // Drawing the preview into a bitmap and sampling its center checks the first, red photo.
        // The red above 200 and green below 60 thresholds allow for JPEG and scaling error.
        Bitmap shot = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shot));
        int pixel = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
        assertTrue("red photo drawn: " + Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60);
        click(preview);
        assertEquals("playing", View.INVISIBLE, a.findViewById(R.id.imgControl).getVisibility());
    }

    @Test
    public void editorTabsOpenTheSubEditorsAndTheMusicPicker() throws Exception {
        VideoMakerActivity a = editor(2);
        // The sticker, subtitle and filter tabs each start their own activity for a result; the
        // music tab opens the panel in the editor itself.
        tab(a, IconResolver.EditorTab.STICKER);
        assertEquals(EditStickerActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tab(a, IconResolver.EditorTab.SUBTITLE);
        assertEquals(TextActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tab(a, IconResolver.EditorTab.FILTER);
        assertEquals(EditFilterActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tab(a, IconResolver.EditorTab.MUSIC);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlMusic).getVisibility());
        click(a.findViewById(R.id.linear_pick_image));
        // The pick button starts the music picker with request code 102.
        assertEquals(102, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void bundledThemeIsAppliedWithItsMusic() throws Exception {
        VideoMakerActivity a = editor(2);
        // Row 1 of the theme list is the bundled Heart1 theme. Choosing it extracts its images
        // into extractDir and switches the music to Heart1.mp3.
        click(row(a.findViewById(R.id.customCategory), R.id.recyclerTheme, 1));
        await(() -> VideoMaker.getInstance().getOutputPath().endsWith("Heart1.mp3"), 20);
        assertTrue(new File(AppConstants.extractDir, "Heart1/Image/theme1.png").isFile());
        assertArrayEquals(new int[]{0, 2}, VideoMaker.getInstance().getMediaSize());
    }

    @Test
    public void serverThemeIsUnlockedDownloadedAndApplied() throws Exception {
        // The test runs its own stub server on a free port and stops it in the finally block.
        server.StubServer stub = server.StubServer.start(0);
        try {
            app.settings.AppConfig.serverUrl = stub.url();
            g3.videoeditor.photovideomaker.StartApp.wifi(RuntimeEnvironment.getApplication());
            VideoMakerActivity a = editor(2);
            RecyclerView themes = a.findViewById(R.id.recyclerTheme);
            // The list reaches four themes once the server's themes are merged in, which can take
            // up to 20 s.
            await(() -> themes.getAdapter().getItemCount() == 4, 20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            click(row(a.findViewById(R.id.customCategory), R.id.recyclerTheme, 2));
            // The download menu is a DialogFragment found by its tag, and its pager shows one page
            // per theme.
            androidx.fragment.app.DialogFragment menu = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialogDownLoadThemeMenu");
            androidx.viewpager.widget.ViewPager pager = menu.getView().findViewById(R.id.dialog_down_theme_viewpager);
            click(pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.dialog_menu_download_btn));
            File zipDir = new File(AppConstants.extractDir, "Sunny/Audio/Sunny.mp3");
            // The theme counts as downloaded once its zip has been extracted and the audio file
            // exists under extractDir.
            await(zipDir::isFile, 30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            click(pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.dialog_menu_download_btn_done));
            // The theme's music is its Audio/<audio_name>.mp3 (the sample names it "Sunny.mp3", so ".mp3.mp3").
            await(() -> VideoMaker.getInstance().getOutputPath().startsWith(zipDir.getPath()), 20);
        } finally {
            stub.stop();
        }
    }

    @Test
    public void durationTransitionAndPickedMusicReachTheEngine() throws Exception {
        VideoMakerActivity a = editor(2);
        tab(a, IconResolver.EditorTab.DURATION);
        CustomDurationDetailView ruler = a.findViewById(R.id.duration);
        // The ruler is drawn once so its thumb has a position before the drag reads it.
        ruler.draw(new Canvas(Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888)));
        // The thumb's centerX and centerY are private, so reflection supplies the point to press.
        Field thumbField = CustomDurationDetailView.class.getDeclaredField("thumb");
        thumbField.setAccessible(true);
        Object thumb = thumbField.get(ruler);
        Field cx = thumb.getClass().getDeclaredField("centerX"), cy = thumb.getClass().getDeclaredField("centerY");
        cx.setAccessible(true);
        cy.setAccessible(true);
        // The usable width, the ruler's width less 12 dp, is divided into 20 steps. A drag three
        // steps to the left gives the 2 s per photo shown in the frame count below.
        float x = cx.getFloat(thumb), y = cy.getFloat(thumb), step = (ruler.getWidth() - 12 * a.getResources().getDisplayMetrics().density) / 20f;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 3 * step, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 3 * step, y, 0));
        // 2 s per photo: 2 * 2.5 * 30 - 30 frames.
        await(() -> VideoMaker.getInstance().getFrameCount() == 120, 20);

        tab(a, IconResolver.EditorTab.TRANSITION);
        RecyclerView transitions = a.findViewById(R.id.recycler_transition);
        String[] names = a.getResources().getStringArray(R.array.array_transition_name);
        // The row is found by the label Fade, not by a fixed index, and the test requires it to
        // lie past the first two rows.
        int fade = java.util.Arrays.asList(names).indexOf("Fade");
        assertTrue(fade > 1);
        // The row is scrolled into view so that its view holder exists before it is tapped.
        transitions.scrollToPosition(fade);
        idle();
        click(row(a.findViewById(R.id.llTransition), R.id.recycler_transition, fade).findViewById(R.id.container));
        // animations is private. The check passes once every entry is FADE, which includes the
        // case of an empty list.
        Field animations = VideoMaker.class.getDeclaredField("animations");
        animations.setAccessible(true);
        await(() -> {
            try { return ((List<?>) animations.get(VideoMaker.getInstance())).stream().allMatch(e -> e == EffectTypes.AnimationType2.FADE); }
            catch (IllegalAccessException e) { throw new AssertionError(e); }
        }, 20);

        pickSong(a);
        assertEquals(new File(AppConstants.audioDir, "Natural.mp3").getPath(), VideoMaker.getInstance().getOutputPath());
        // The start 1 and end 2 from pickSong reach the engine as the media size {1, 2}.
        assertArrayEquals(new int[]{1, 2}, VideoMaker.getInstance().getMediaSize());
    }

    /** The Music tab's pick button, answered as MusicActivity answers (result 103). */
    static void pickSong(VideoMakerActivity a) throws Exception {
        // Answers the picker as MusicActivity does, with result 103 and the extras path, name,
        // start, end and duration. receiveResult passes them to the editor's onActivityResult.
        tab(a, IconResolver.EditorTab.MUSIC);
        click(a.findViewById(R.id.linear_pick_image));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent song = new Intent().putExtra("path", new File(AppConstants.audioDir, "Natural.mp3").getPath()).putExtra("name", "Natural")
                .putExtra("start", 1).putExtra("end", 2).putExtra("duration", 2);
        shadowOf(a).receiveResult(pick, 103, song);
        idle();
    }

    /**
     * Taps save, chooses the resolution layout given and confirms. The dialog is returned for
     * further checks.
     */
    static Dialog exportDialog(VideoMakerActivity a, int layout) {
        click(a.findViewById(R.id.tvSave));
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(layout));
        click(d.findViewById(R.id.btn_dialog_save));
        return d;
    }

    /**
     * With csv=p=0, ffprobe prints one line per stream and no section prefix. The output is read
     * before waitFor so a full pipe cannot stall the process.
     */
    static String probe(String path, String entries) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", path).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(0, p.waitFor());
        return out;
    }

    /** Waits for the render to open the Save screen and returns that intent, its video readable. */
    static Intent savedVideo(VideoMakerActivity a) throws InterruptedException {
        // Renders can be slow, so the wait allows up to 400 s. The extras class loader is set so
        // the Video parcelable can be read.
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 400);
        Intent save = shadowOf(a).getNextStartedActivityForResult().intent;
        save.setExtrasClassLoader(g3.videoeditor.photovideomaker.model.Video.class.getClassLoader());
        return save;
    }

    @Test
    public void saveRendersAnMp4WithTheMusicAndOpensTheSaveScreen() throws Exception {
        VideoMakerActivity a = editor(2);
        pickSong(a);
        exportDialog(a, R.id.export_layout_480);
        // Waits for the render overlay to appear before waiting for the Save screen.
        await(() -> a.findViewById(R.id.rl_render).getVisibility() == View.VISIBLE, 60);
        Intent save = savedVideo(a);
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        String path = ((g3.videoeditor.photovideomaker.model.Video) save.getParcelableExtra("video")).getPath();
        assertTrue(path.startsWith(AppConstants.appDir) && new File(path).isFile());
        // The first line describes the video stream, which must be 480 by 480.
        assertEquals("480,480", probe(path, "stream=width,height").split("\n")[0]);
        String[] streams = probe(path, "stream=codec_type,duration").split("\n");
        assertEquals(2, streams.length);
        for (String s : streams) {
            // Both the video and the audio stream must last about 10 s, two photos at 5 s each,
            // within 0.2 s.
            assertEquals(10.0, Double.parseDouble(s.split(",")[1]), 0.2);
        }
        assertEquals(View.GONE, a.findViewById(R.id.rl_render).getVisibility());

        // The Save screen could not play it: the editor renders it again at the same quality.
        new File(path).delete();
        // A result of 111 with those two flags makes the editor render again. The earlier file is
        // deleted first, so the probe below checks the new output.
        shadowOf(a).receiveResult(save, 111, new Intent().putExtra("key_result_of_making_video", false).putExtra("key_remake_video", true));
        save = savedVideo(a);
        path = ((g3.videoeditor.photovideomaker.model.Video) save.getParcelableExtra("video")).getPath();
        assertEquals("480,480", probe(path, "stream=width,height").split("\n")[0]);
    }

    @Test
    public void render720WithoutPickedMusicFillsTheFrameWithThePhotoAndHasTheDefaultMusic() throws Exception {
        VideoMakerActivity a = editor(2);
        CustomPreviewView preview = a.findViewById(R.id.customPreview);
        preview.setProgress(30);
        preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));
        exportDialog(a, R.id.export_layout_720);
        Intent save = savedVideo(a);
        String path = ((g3.videoeditor.photovideomaker.model.Video) save.getParcelableExtra("video")).getPath();
        assertEquals("720,720", probe(path, "stream=width,height").split("\n")[0]);
        assertTrue(probe(path, "stream=codec_type").contains("audio"));
        // Seeks to 1 s, crops the single pixel at (8, 8) and writes it as raw rgb24, so byte 0 is
        // red and byte 1 is green. A red corner shows that the photo fills the frame to its edges.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "1", "-i", path, "-vf", "format=rgb24,crop=1:1:8:8",
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] corner = p.getInputStream().readAllBytes();
        assertEquals(0, p.waitFor());
        assertTrue("red photo in the corner: " + (corner[0] & 255) + "," + (corner[1] & 255), (corner[0] & 255) > 150 && (corner[1] & 255) < 100);
    }

    @Test
    public void nextVideoStartsAtTheVolumeItsSliderShows() throws Exception {
        // The controller is kept so the first editor can be paused, stopped and destroyed before
        // the second one opens.
        org.robolectric.android.controller.ActivityController<VideoMakerActivity> first = Robolectric.buildActivity(VideoMakerActivity.class, editorIntent(2)).setup();
        await(() -> VideoMaker.getInstance().getFrameCount() > 0, 20);
        tab(first.get(), IconResolver.EditorTab.MUSIC);
        ((SeekBar) first.get().findViewById(R.id.progressVolume)).setProgress(40);
        // The slider at 40 out of 100 sets the static transitionRatio to 0.4.
        assertEquals(0.4f, VideoMaker.transitionRatio, 0.001f);
        first.pause().stop().destroy();
        VideoMakerActivity next = editor(2);
        tab(next, IconResolver.EditorTab.MUSIC);
        // The next editor's slider must match the ratio the first editor left behind.
        assertEquals(((SeekBar) next.findViewById(R.id.progressVolume)).getProgress() / 100f, VideoMaker.transitionRatio, 0.001f);
    }

    @Test
    public void cancelledRenderWritesNoVideo() throws Exception {
        VideoMakerActivity a = editor(2);
        // Counts the MP4s already there; listFiles gives null when the folder is missing, which
        // counts as 0.
        File[] before = new File(AppConstants.appDir).listFiles((d, n) -> n.endsWith(".mp4"));
        exportDialog(a, R.id.export_layout_720);
        // Waits until progress has moved off 0%, so the cancel hits a render that is under way.
        await(() -> a.findViewById(R.id.txt_percent_render) != null
                && !"0%".contentEquals(((android.widget.TextView) a.findViewById(R.id.txt_percent_render)).getText()), 60);
        click(a.findViewById(R.id.ln_cancel_render));
        click(a.findViewById(R.id.txt_cancel_render_dialog));
        // renderThread is private and is read after the cancel, so the test can wait for that
        // thread to end.
        Field thread = VideoMakerActivity.class.getDeclaredField("renderThread");
        thread.setAccessible(true);
        Thread render = (Thread) thread.get(a);
        await(() -> !render.isAlive(), 60);
        // Five seconds of fake time let any late posts run before the test checks that no Save
        // screen started, the overlay is gone and no MP4 was added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(a).peekNextStartedActivityForResult());
        assertEquals(View.GONE, a.findViewById(R.id.rl_render).getVisibility());
        assertEquals(before == null ? 0 : before.length, new File(AppConstants.appDir).listFiles((d, n) -> n.endsWith(".mp4")).length);

        // Cancelled again within the render's first second
        exportDialog(a, R.id.export_layout_720);
        click(a.findViewById(R.id.ln_cancel_render));
        click(a.findViewById(R.id.txt_cancel_render_dialog));
        // The field is read again because the second render runs on a new thread.
        Thread again = (Thread) thread.get(a);
        await(() -> !again.isAlive(), 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(a).peekNextStartedActivityForResult());
        assertEquals(before == null ? 0 : before.length, new File(AppConstants.appDir).listFiles((d, n) -> n.endsWith(".mp4")).length);
    }
}
