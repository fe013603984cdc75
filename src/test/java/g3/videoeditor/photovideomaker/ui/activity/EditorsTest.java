/*
 * Drives VideoMakerActivity's editor tabs end to end in Robolectric with native graphics, reusing
 * PhotoVideoFlowTest's setUp and helpers. open scrolls the tab strip and clicks the tab, then
 * reads the intent the maker started for a result. It builds the editor from that intent and keeps
 * it in lastIntent, so a test can hand the editor's result back to the maker with receiveResult.
 * Each test checks what the editor changes in VideoMaker.getInstance() and, for stickers, what the
 * maker draws. The two download tests start their own StubServer and restore AppConfig.serverUrl
 * in finally.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import static g3.videoeditor.photovideomaker.ui.activity.PhotoVideoFlowTest.await;
import static g3.videoeditor.photovideomaker.ui.activity.PhotoVideoFlowTest.click;
import static g3.videoeditor.photovideomaker.ui.activity.PhotoVideoFlowTest.editor;
import static g3.videoeditor.photovideomaker.ui.activity.PhotoVideoFlowTest.idle;
import static g3.videoeditor.photovideomaker.ui.activity.PhotoVideoFlowTest.row;
import static g3.videoeditor.photovideomaker.ui.activity.PhotoVideoFlowTest.tab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Decor;
import g3.videoeditor.photovideomaker.model.DecorText;
import g3.videoeditor.photovideomaker.ui.view.CustomDrawView;
import g3.videoeditor.photovideomaker.ui.view.CustomTimeLineTrimView;
import g3.videoeditor.photovideomaker.utils.IconResolver;
import g3.videoeditor.photovideomaker.utils.render.EffectTypes;
import g3.videoeditor.photovideomaker.utils.render.VideoMaker;

/** The filter, sticker and text editors, opened from VideoMakerActivity's tabs as the app does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {
    /**
     * The intent of the editor opened last; receiveResult needs it to route that editor's result
     * back to the maker.
     */
    static Intent lastIntent;

    @Before
    public void setUp() throws Exception {
        // Runs PhotoVideoFlowTest's setUp, so both classes start from the same prepared state.
        new PhotoVideoFlowTest().setUp();
    }

    /** Opens the editor behind a VideoMakerActivity tab with the intent that tab sends. */
    static <T extends Activity> T open(VideoMakerActivity maker, IconResolver.EditorTab editorTab, Class<T> type, int requestCode) throws Exception {
        ((RecyclerView) maker.findViewById(R.id.recyclerCategory)).scrollToPosition(Math.min(6, editorTab.ordinal() + 1));
        // Lets the scroll settle before the tab is clicked; the scroll goes one past the tab's
        // ordinal, at most position 6, so the tab's row is laid out.
        idle();
        tab(maker, editorTab);
        // Each editor is started for a result, and its request code identifies the tab: 112
        // filter, 108 sticker, 106 text.
        org.robolectric.shadows.ShadowActivity.IntentForResult sent = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(requestCode, sent.requestCode);
        lastIntent = sent.intent;
        // Builds the editor from the very intent that was sent, as the system would deliver it.
        T a = Robolectric.buildActivity(type, sent.intent).setup().get();
        idle();
        // A real 300 ms pause between idles lets work started on opening make progress.
        SystemClock.sleep(300);
        idle();
        return a;
    }

    /**
     * A tap at view-local coordinates: down, then up 10 ms later at the same point, then an idle
     * so click handling runs.
     */
    static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    static int centrePixel(View preview, int frame) {
        // Draws the frame once into a 1×1 bitmap before the draw at the preview's size; only the
        // second draw's centre pixel is read.
        VideoMaker.getInstance().drawFrameAt(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), frame);
        Bitmap shot = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        VideoMaker.getInstance().drawFrameAt(new Canvas(shot), frame);
        return shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
    }

    @Test
    public void filterEditorAppliesAFilterToThePickedPhotoSavesAndBackRestores() throws Exception {
        VideoMakerActivity maker = editor(2);
        EditFilterActivity a = open(maker, IconResolver.EditorTab.FILTER, EditFilterActivity.class, 112);
        View root = a.getWindow().getDecorView();
        // The maker from editor(2) has two rows in the image list.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recyclerImage)).getAdapter().getItemCount());
        // Selects the second image, so the filter applies to it alone.
        click(row(root, R.id.recyclerImage, 1));
        // Filter rows follow the FilterType order, so SKETCH's ordinal is its row.
        int sketch = EffectTypes.FilterType.SKETCH.ordinal();
        ((RecyclerView) a.findViewById(R.id.recyclerFilter)).scrollToPosition(sketch);
        idle();
        click(row(root, R.id.recyclerFilter, sketch));
        assertEquals(EffectTypes.FilterType.SKETCH, VideoMaker.getInstance().getFilters().get(1));
        assertEquals(EffectTypes.FilterType.NONE, VideoMaker.getInstance().getFilters().get(0));
        // Save finishes the editor with result code 113.
        click(a.findViewById(R.id.ln_filter_save));
        assertTrue(a.isFinishing());
        assertEquals(113, shadowOf(a).getResultCode());
        // Hands that result to the maker, and SKETCH stays on image 1.
        shadowOf(maker).receiveResult(lastIntent, 113, null);
        assertEquals(EffectTypes.FilterType.SKETCH, VideoMaker.getInstance().getFilters().get(1));

        EditFilterActivity again = open(maker, IconResolver.EditorTab.FILTER, EditFilterActivity.class, 112);
        click(row(again.getWindow().getDecorView(), R.id.recyclerImage, 0));
        click(row(again.getWindow().getDecorView(), R.id.recyclerFilter, 2));
        // Row 2 is the third FilterType, applied to image 0 while editing.
        assertEquals(EffectTypes.FilterType.values()[2], VideoMaker.getInstance().getFilters().get(0));
        // Back drops the unsaved choice: image 0 returns to NONE while image 1 keeps the saved
        // SKETCH.
        click(again.findViewById(R.id.ln_back_filter));
        await(again::isFinishing, 60);
        assertEquals(EffectTypes.FilterType.NONE, VideoMaker.getInstance().getFilters().get(0));
        assertEquals(EffectTypes.FilterType.SKETCH, VideoMaker.getInstance().getFilters().get(1));
    }

    /**
     * Opens the sticker editor and its chooser, then taps the first sticker of the first pack,
     * which holds 83 bundled stickers.
     */
    static EditStickerActivity addSticker(VideoMakerActivity maker) throws Exception {
        EditStickerActivity a = open(maker, IconResolver.EditorTab.STICKER, EditStickerActivity.class, 108);
        click(a.findViewById(R.id.ll_add_sticker));
        assertEquals(View.VISIBLE, a.findViewById(R.id.chooser_sticker).getVisibility());
        ViewPager pager = a.findViewById(R.id.pager_sticker);
        assertTrue(pager.getAdapter().getCount() >= 3);
        GridView grid = pager.getChildAt(0).findViewById(R.id.grid_sticker_image);
        assertEquals(83, grid.getAdapter().getCount());
        // performItemClick with a null view still runs the grid's item listener for position 0.
        grid.performItemClick(null, 0, 0);
        idle();
        SystemClock.sleep(100);
        idle();
        return a;
    }

    @Test
    public void stickerEditorAddsABundledStickerWithItsRangeAndTheMakerDrawsIt() throws Exception {
        VideoMakerActivity maker = editor(2);
        View preview = maker.findViewById(R.id.customPreview);
        // Centre pixels before any sticker, at frame 45 inside the range the sticker ends up with
        // and at frame 135 past its end.
        int inRange = centrePixel(preview, 45), pastEnd = centrePixel(preview, 135);
        EditStickerActivity a = addSticker(maker);
        CustomDrawView draw = a.findViewById(R.id.drawView);
        assertEquals(1, draw.getDecorCount());
        Decor decor = draw.getDecor().get(0);
        // A new sticker's range runs from 0 to 10.
        assertEquals(0f, decor.getStartTime(), 0.01f);
        assertEquals(10f, decor.getEndTime(), 0.01f);
        click(a.findViewById(R.id.linear_sticker_done));
        // A real 1.1 s pause comes between the click and the touch on done; after the touch the
        // chosen-sticker list shows.
        SystemClock.sleep(1100);
        touch(a.findViewById(R.id.linear_sticker_done), 5, 5);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_choose_sticker).getVisibility());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recycler_chosen_sticker)).getAdapter().getItemCount());

        // Row 3 of the effect list gives the focused sticker FLIP_V.
        click(row(a.getWindow().getDecorView(), R.id.recycler_effect_sticker, 3));
        assertEquals(EffectTypes.AnimationType.FLIP_V, decor.getAnimation());
        // Advances the main looper 3 s before the range is changed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Narrows the range to 0–4, which the saved decor keeps as its end time.
        decor.setTime(0, 4);
        click(a.findViewById(R.id.ln_sticker_save));
        // Save returns 109 and leaves one decor in VideoMaker.
        assertEquals(109, shadowOf(a).getResultCode());
        assertEquals(1, VideoMaker.getInstance().getDecors().size());
        assertEquals(4f, VideoMaker.getInstance().getDecors().get(0).getEndTime(), 0.01f);
        shadowOf(maker).receiveResult(lastIntent, 109, null);
        // Frame 45 differs from the frame without the sticker and frame 135 matches it, so the 0–4
        // range holds in the maker's drawing.
        assertNotEquals("sticker drawn in its range", inRange, centrePixel(preview, 45));
        assertEquals("not past its end", pastEnd, centrePixel(preview, 135));
    }

    @Test
    public void lockedStickerPackDownloadsAfterTheRewardedUnlockAndItsStickersAdd() throws Exception {
        // A local server for the sticker packs; its URL replaces AppConfig.serverUrl until finally
        // puts the old one back.
        server.StubServer stub = server.StubServer.start(0);
        String url = app.settings.AppConfig.serverUrl;
        try {
            app.settings.AppConfig.serverUrl = stub.url();
            g3.videoeditor.photovideomaker.StartApp.wifi(org.robolectric.RuntimeEnvironment.getApplication());
            EditStickerActivity a = open(editor(2), IconResolver.EditorTab.STICKER, EditStickerActivity.class, 108);
            click(a.findViewById(R.id.ll_add_sticker));
            ViewPager pager = a.findViewById(R.id.pager_sticker);
            // The pager has five packs once the server's list arrives; the test opens pack 3,
            // whose unlock button is visible.
            await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5, 30);
            pager.setCurrentItem(3);
            idle();
            // instantiateItem returns the fragment the adapter already made for position 3.
            g3.videoeditor.photovideomaker.ui.fragment.StickerPagerFragment page = (g3.videoeditor.photovideomaker.ui.fragment.StickerPagerFragment) pager.getAdapter().instantiateItem(pager, 3);
            View lock = page.getView().findViewById(R.id.linear_btn_unlock_sticker);
            assertEquals(View.VISIBLE, lock.getVisibility());
            click(lock);
            // Tapping the lock opens the downloadStickerInMenu dialog, whose own unlock button
            // starts the download.
            androidx.fragment.app.DialogFragment menu = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("downloadStickerInMenu");
            click(menu.getView().findViewById(R.id.linear_btn_unlock_sticker));
            // The test waits for image_2.png in the Cats folder before confirming with Done.
            java.io.File last = new java.io.File(g3.coreview.AppConstants.STICKER_PATH, "Cats/image_2.png");
            await(last::isFile, 60);
            click(menu.getView().findViewById(R.id.tv_done_dialog_sticker));
            // After Done the pack's lock is hidden.
            assertEquals(View.GONE, lock.getVisibility());
            GridView grid = page.getView().findViewById(R.id.grid_sticker_image);
            // Position 1 of the unlocked pack is added to the draw view.
            grid.performItemClick(null, 1, 1);
            idle();
            SystemClock.sleep(100);
            idle();
            assertEquals(1, ((CustomDrawView) a.findViewById(R.id.drawView)).getDecorCount());
        } finally {
            stub.stop();
            app.settings.AppConfig.serverUrl = url;
        }
    }

    /**
     * Down, one move straight to the target, then up, 10 ms apart, then an idle.
     */
    static void drag(View v, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    @Test
    public void stickerRangeWhoseHandlesMetAtTheStartWidensAgain() throws Exception {
        EditStickerActivity a = addSticker(editor(2));
        CustomTimeLineTrimView range = a.findViewById(R.id.trimView);
        assertTrue(range.getWidth() > 0 && range.getTimeEnd() > 0);
        float y = range.getHeight() / 2f;
        // Drags the end handle, 24 px in from the right edge, to 0, so both handles meet at the
        // start.
        drag(range, range.getWidth() - 24, y, 0, y);
        assertEquals(0, range.getTimeEnd());
        // Dragging from 24 px to mid-width must then widen the range again by moving the end,
        // while the start stays at 0.
        drag(range, 24, y, range.getWidth() / 2f, y);
        assertEquals(0, range.getTimeStart());
        assertTrue(range.getTimeEnd() > 0);
    }

    @Test
    public void stickerSeekBarDraggedAfterOpeningPlaysFromTheDraggedFrame() throws Exception {
        EditStickerActivity a = open(editor(2), IconResolver.EditorTab.STICKER, EditStickerActivity.class, 108);
        // The player is a private field, read by reflection so its state can be checked.
        java.lang.reflect.Field f = EditStickerActivity.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        android.media.MediaPlayer player = (android.media.MediaPlayer) f.get(a);
        // As on a device, a call the player's state does not allow puts it in its error state
        shadowOf(player).setInvalidStateBehavior(org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        android.widget.SeekBar bar = a.findViewById(R.id.seek_bar_sticker);
        // Calls the SeekBar listener in the order a drag makes: start, a user change to 10, then
        // stop.
        a.onStartTrackingTouch(bar);
        a.onProgressChanged(bar, 10, true);
        a.onStopTrackingTouch(bar);
        idle();
        // Playback must go on after the drag, from a position past 0.
        assertTrue("the preview plays", player.isPlaying());
        assertTrue("from the dragged frame", player.getCurrentPosition() > 0);
    }

    @Test
    public void stickerAnimationWithNoStickerSelectedWarns() throws Exception {
        EditStickerActivity a = addSticker(editor(2));
        // The same 1.1 s pause and touch on done as in the sticker-adding test.
        SystemClock.sleep(1100);
        touch(a.findViewById(R.id.linear_sticker_done), 5, 5);
        click(a.findViewById(R.id.ln_play_video_sticker));
        // After the play button, choosing animation row 2 with no sticker selected shows the
        // sticker_no_focus toast.
        click(row(a.getWindow().getDecorView(), R.id.recycler_effect_sticker, 2));
        assertEquals(a.getString(R.string.sticker_no_focus), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textEditorStylesEditsAndSavesTheText() throws Exception {
        VideoMakerActivity maker = editor(2);
        TextActivity a = open(maker, IconResolver.EditorTab.SUBTITLE, TextActivity.class, 106);
        CustomDrawView draw = a.findViewById(R.id.drawView);
        // The text editor opens with one text decor.
        assertEquals(1, draw.getDecorCount());
        DecorText text = (DecorText) draw.getDecor().get(0);
        click(a.findViewById(R.id.iv_style_bold));
        // Bold sets style 1, right alignment sets align 2 and adding a shadow sets shadow 1.
        assertEquals(1, text.getStyle());
        click(a.findViewById(R.id.iv_align_right));
        assertEquals(2, text.getAlign());
        click(a.findViewById(R.id.ll_shadow_add));
        assertEquals(1, text.getShadow());
        // Category row 4 shows the colour panel; colour row 1 gives the colour at index 1 of
        // array_color.
        click(row(a.getWindow().getDecorView(), R.id.recyclerCategoryText, 4));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_color).getVisibility());
        click(row(a.getWindow().getDecorView(), R.id.recyclerColor, 1).findViewById(R.id.imgColor));
        assertEquals(Color.parseColor(a.getResources().getStringArray(R.array.array_color)[1]), text.getColor());

        // Maps the text's own box through its matrix into view coordinates; a tap at its top-right
        // corner opens the edit dialog.
        RectF box = new RectF(0, 0, text.getWidth(), text.getHeight());
        text.getMatrix().mapRect(box);
        touch(draw, box.right, box.top);
        // The dialog's edtText and btnOK set the decor's text.
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.edtText);
        input.setText("Hello");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        assertEquals("Hello", text.getText());

        // Saving finishes with 107 and writes the text into VideoMaker.
        click(a.findViewById(R.id.ln_text_save));
        await(a::isFinishing, 30);
        assertEquals(107, shadowOf(a).getResultCode());
        assertEquals("Hello", VideoMaker.getInstance().getDecorTexts().get(0).getText());
    }

    @Test
    public void textTappedOnTheDrawViewIsTheOneStyled() throws Exception {
        TextActivity a = open(editor(2), IconResolver.EditorTab.SUBTITLE, TextActivity.class, 106);
        CustomDrawView draw = a.findViewById(R.id.drawView);
        // Adds a second text decor, which starts at the same place as the first.
        click(a.findViewById(R.id.ll_next_add_text));
        assertEquals(2, draw.getDecorCount());
        DecorText first = (DecorText) draw.getDecor().get(0), second = (DecorText) draw.getDecor().get(1);
        RectF box = new RectF(0, 0, first.getWidth(), first.getHeight());
        first.getMatrix().mapRect(box);
        // A drag from the shared centre moves the second text, the one on top, below the box; the
        // tap at the old centre then lands on the first.
        drag(draw, box.centerX(), box.centerY(), box.centerX(), box.bottom + box.height());
        touch(draw, box.centerX(), box.centerY());
        click(a.findViewById(R.id.iv_style_bold));
        assertEquals(1, first.getStyle());
        assertEquals("the second text, dragged below, keeps its style", 0, second.getStyle());
    }

    @Test
    public void moreFontsDownloadsAPackThatTheTextEditorThenLists() throws Exception {
        server.StubServer stub = server.StubServer.start(0);
        String url = app.settings.AppConfig.serverUrl;
        try {
            app.settings.AppConfig.serverUrl = stub.url();
            g3.videoeditor.photovideomaker.StartApp.wifi(org.robolectric.RuntimeEnvironment.getApplication());
            TextActivity a = open(editor(2), IconResolver.EditorTab.SUBTITLE, TextActivity.class, 106);
            View root = a.getWindow().getDecorView();
            // Category row 2 shows the font list, which fills once the fonts load.
            click(row(root, R.id.recyclerCategoryText, 2));
            RecyclerView fonts = a.findViewById(R.id.recyclerFont);
            // More than two rows means the fonts have loaded; the last row holds the more-fonts
            // button.
            await(() -> fonts.getAdapter().getItemCount() > 2, 30);
            int before = fonts.getAdapter().getItemCount();
            fonts.scrollToPosition(before - 1);
            idle();
            click(row(root, R.id.recyclerFont, before - 1).findViewById(R.id.linear_more_fonts));
            Intent store = shadowOf(a).getNextStartedActivity();
            // The store intent carries the fonts folder the text editor reads.
            assertEquals(g3.coreview.AppConstants.fontsDir, store.getStringExtra("PATH_TO_SAVE_FONT"));

            // The store needs storage access before it lists packs.
            shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            com.calvomex.FontsManagerActivity f = Robolectric.buildActivity(com.calvomex.FontsManagerActivity.class, store).setup().get();
            RecyclerView packs = f.findViewById(R.id.list_font_packs);
            await(() -> packs.getAdapter() != null && packs.getAdapter().getItemCount() == 1, 30);
            click(row(f.getWindow().getDecorView(), R.id.list_font_packs, 0));
            // Extracted fonts land in a folder under fontsDir named by the pack's code, as in
            // FontsManagerActivityTest.
            java.io.File font = new java.io.File(g3.coreview.AppConstants.fontsDir, "38d7077b0029456e5eb5cd498eaf8b0f/Clock.ttf");
            await(font::isFile, 60);
            // The text editor's font list grows by one once the new font is in place.
            await(() -> fonts.getAdapter().getItemCount() == before + 1, 30);
            // Searches every shown dialog for the one whose message is the font success text,
            // since it need not be the latest dialog.
            java.util.function.Supplier<androidx.appcompat.app.AlertDialog> success = () -> {
                for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                    android.widget.TextView m = d.isShowing() ? d.findViewById(android.R.id.message) : null;
                    if (m != null && f.getString(R.string.message_download_font_success).contentEquals(m.getText())) return (androidx.appcompat.app.AlertDialog) d;
                }
                return null;
            };
            await(() -> success.get() != null, 30);
            success.get().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // After the success dialog is confirmed, the store's pack list is empty.
            assertEquals(0, packs.getAdapter().getItemCount());
        } finally {
            stub.stop();
            app.settings.AppConfig.serverUrl = url;
        }
    }
}
