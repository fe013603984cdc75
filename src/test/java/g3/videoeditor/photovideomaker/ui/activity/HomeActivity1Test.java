/*
 * Robolectric tests that launch HomeActivity1 against a local StubServer that serves its lists,
 * files and settings, with a fake media provider that supplies video rows. Each test calls start()
 * to build the activity and grant storage permissions, then uses settle() to pump the main looper
 * until a condition holds or time runs out. Views, dialog fragments, started intents, prefs, Realm
 * and files on disk are then checked. The static server, the static videos list read by FakeMedia
 * and the app directory wiped in setUp are shared across tests, so setUp resets them before each
 * run.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.util.PrefsHelper;
import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.StartApp;
import g3.videoeditor.photovideomaker.database.DatabaseManager;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;
import io.realm.Realm;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;
import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home's jobs as the app starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class HomeActivity1Test {
    /**
     * Started once for the whole class and stopped after the last test, so every test reads the
     * same served content.
     */
    private static StubServer server;
    /**
     * Static because Robolectric creates the FakeMedia instance itself and it cannot reach test
     * fields; cleared in setUp and filled before start() or before a gallery broadcast.
     */
    static final List<Object[]> videos = new ArrayList<>();
    private Context ctx;
    /**
     * Passed to StartApp.network before the activity's lifecycle runs; tests that need offline
     * behaviour set it to false before calling start().
     */
    private boolean online = true;

    /**
     * Ignores selection, arguments and sort order and returns every row, so any filtering by
     * folder or ordering the tests expect must come from the activity itself.
     */
    public static class FakeMedia extends PhotoVideoFlowTest.Media {
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Columns follow the caller's projection, and MatrixCursor.addRow throws
            // IllegalArgumentException when a row's length differs from it, so each row in videos
            // must match the projection the activity asks for.
            MatrixCursor c = new MatrixCursor(p);
            for (Object[] row : videos) c.addRow(row);
            return c;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the operating system pick a free port; url() then reports the actual
        // address.
        server = StubServer.start(0);
        System.setProperty("app.serverUrl", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Reset before every test because failedStickerFetchFallsBackToTheCachedList points it at
        // an unreachable address.
        app.settings.AppConfig.serverUrl = server.url();
        // Removes downloads and extracted packs from earlier tests, whose files would otherwise
        // change which packs and themes count as already present.
        deleteAll(new File(AppConstants.appDir));
        videos.clear();
        // Registers FakeMedia under the "media" authority so the activity's media queries get the
        // rows from videos.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
    }

    /**
     * The order of steps matters: the network flag must be set on the instance before setup() runs
     * onCreate through onResume, and the permission result is fed in by hand because no system
     * dialog answers it; each 0 in the grant array equals PackageManager.PERMISSION_GRANTED.
     */
    private HomeActivity1 start() throws Exception {
        ActivityController<HomeActivity1> controller = Robolectric.buildActivity(HomeActivity1.class);
        HomeActivity1 home = controller.get();
        StartApp.network(home, online);
        controller.setup();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        home.onRequestPermissionsResult(102, storage, new int[]{0, 0});
        // A condition that is never true makes this wait the full 1500 ms, which gives the startup
        // fetches time to finish before any test looks at the screen.
        settle(() -> false, 1500);
        return home;
    }

    /**
     * Each pass advances the paused main looper by 16 ms and then sleeps 10 ms of real time, so
     * background threads can finish and post results. It returns quietly on timeout, and callers
     * assert afterwards. The last 100 ms idle runs anything posted just as the condition became
     * true.
     */
    static void settle(BooleanSupplier done, long maxMillis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + maxMillis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private RecyclerView rv(HomeActivity1 home, int id) {
        return home.findViewById(id);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a position that has
     * not been laid out, which would throw here; the 50 ms idle lets that layout happen, and the
     * final idle runs whatever the click posts.
     */
    private void tap(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames of the window: the drawer's slide runs from its draw pass. */
    private static void frames(HomeActivity1 home, int count) {
        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size; Bitmap.createBitmap throws if either
        // side is zero, so this must run after the window has been laid out.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    @After
    public void tearDown() {
        // Drains whatever the test's last actions left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null unless the fragment exists and its dialog has been created and is showing, so
     * settle conditions can poll it before the dialog appears without throwing.
     */
    private View dialogView(HomeActivity1 home, String tag) {
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog.getDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first search for the first view with this id that is actually on screen; a match that
     * is hidden is skipped while its children are still searched, so a button that exists but is
     * not yet visible counts as absent.
     */
    private static View shown(View root, int id) {
        if (root == null) return null;
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View v = shown(((ViewGroup) root).getChildAt(i), id);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Collects the text of every visible TextView depth-first, each followed by '|', so a check
     * such as contains("Cats|") needs a label that ends with that word.
     */
    private static String texts(View root) {
        StringBuilder b = new StringBuilder();
        if (root instanceof TextView && root.isShown()) b.append(((TextView) root).getText()).append('|');
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) b.append(texts(((ViewGroup) root).getChildAt(i)));
        return b.toString();
    }

    private static void deleteAll(File f) {
        File[] kids = f.listFiles();
        // Children go first because File.delete fails on a non-empty directory; listFiles returns
        // null for plain files and missing paths, which ends the recursion, and failed deletes are
        // ignored.
        if (kids != null) for (File k : kids) deleteAll(k);
        f.delete();
    }

    private static String serverFile(String path) throws Exception {
        // Reads the exact bytes the server serves, so tests can compare cached prefs with served
        // content character for character.
        return new String(Files.readAllBytes(new File(StubServer.contentDir(), path).toPath()), "UTF-8");
    }

    private Intent nextStarted() {
        // Each call takes one intent off Robolectric's queue of started activities and returns
        // null when the queue is empty, so the calls must follow the order of the clicks.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void recentVideosStripShowsOwnVideosNewestFirstPaddedAndOpensThem() throws Exception {
        // Two rows sit under the app's folder and one sits elsewhere. The last column orders the
        // test's expectations: new.mp4 (200) comes before old.mp4 (100), and other.mp4 (300) must
        // not appear at all.
        videos.add(new Object[]{"/sdcard/DCIM/PhotoVideoMaker/old.mp4", 3000, 1, 100L});
        videos.add(new Object[]{"/sdcard/Movies/other.mp4", 3000, 2, 300L});
        videos.add(new Object[]{"/sdcard/DCIM/PhotoVideoMaker/new.mp4", 3000, 3, 200L});
        HomeActivity1 home = start();
        RecyclerView gallery = rv(home, R.id.home_rv_gallery);
        // Both the item count and laid-out children are awaited, because tap needs view holders
        // that exist.
        settle(() -> gallery.getAdapter().getItemCount() == 6 && gallery.getChildCount() > 0, 3000);
        assertEquals(6, gallery.getAdapter().getItemCount());
        android.widget.TextView time = gallery.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_gallery_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // The 3000 in each row is expected to appear as "00:03" on the tile.
        assertEquals("00:03", time.getText().toString());
        tap(gallery, 0);
        Intent save = nextStarted();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/PhotoVideoMaker/new.mp4", ((Video) save.getParcelableExtra("video")).getPath());
        tap(gallery, 1);
        assertEquals("/sdcard/DCIM/PhotoVideoMaker/old.mp4", ((Video) nextStarted().getParcelableExtra("video")).getPath());
        tap(gallery, 2);
        // With only two own videos, the third tile is expected to open the photo picker instead of
        // a video.
        assertEquals(ListPhotoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.findViewById(R.id.home_layout_show_more).isShown());
    }

    /** Taps the row's first pack, unlocks it in the dialog and waits for the download's end. */
    private void unlockFirstPack(HomeActivity1 home, RecyclerView row) throws Exception {
        tap(row, 0);
        // Waits until the dialog is showing and its unlock button is visible before clicking it.
        settle(() -> dialogView(home, "dialogDownloadStickerInMenu") != null && shown(dialogView(home, "dialogDownloadStickerInMenu"), R.id.linear_btn_unlock_sticker) != null, 3000);
        shown(dialogView(home, "dialogDownloadStickerInMenu"), R.id.linear_btn_unlock_sticker).performClick();
        // The done button becomes visible only when the download has finished, so its appearance
        // is the signal; the 5 s limit covers the download and the unzip.
        settle(() -> shown(dialogView(home, "dialogDownloadStickerInMenu"), R.id.tv_done_dialog_sticker) != null, 5000);
    }

    @Test
    public void newStickerPackDownloadsAfterUnlockAndLeavesTheRow() throws Exception {
        HomeActivity1 home = start();
        RecyclerView row = rv(home, R.id.home_rv_sticker_new);
        // The served sticker list is expected to fill the row with two packs.
        settle(() -> row.getChildCount() == 2, 3000);
        assertTrue(texts(row).contains("Cats|"));
        // After a successful fetch this counter is expected to be 5; the failed-fetch test expects
        // it to stay at 1.
        assertEquals(5, PrefsHelper.getInt("RELOAD_LIST_STICKER", 0));
        unlockFirstPack(home, row);
        // Checks that the unlocked pack's zip was unpacked into a folder named after the pack.
        assertTrue(new File(AppConstants.extractDir, "Cats/image_2.png").isFile());
        shown(dialogView(home, "dialogDownloadStickerInMenu"), R.id.tv_done_dialog_sticker).performClick();
        settle(() -> row.getAdapter().getItemCount() == 1, 2000);
        assertEquals(1, row.getAdapter().getItemCount());
        assertNull(dialogView(home, "dialogDownloadStickerInMenu"));
    }

    @Test
    public void newThemeDownloadsAfterUnlockAndLeavesTheRow() throws Exception {
        // Seeds Realm with only a theme with id 1 so the starting table is known; after the fetch,
        // ids 1 to 3 must all be present, which shows that served themes are added next to the
        // existing one.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(ThemeOnline.class).findAll().deleteAllFromRealm();
        ThemeOnline bundled = new ThemeOnline();
        bundled.setId(1);
        bundled.setThumb("Default.png");
        realm.insertOrUpdate(bundled);
        realm.commitTransaction();
        HomeActivity1 home = start();
        RecyclerView row = rv(home, R.id.home_rv_theme_new);
        settle(() -> row.getChildCount() == 2 && DatabaseManager.getInstance().findAll(ThemeOnline.class).size() == 3, 3000);
        List<Integer> ids = new ArrayList<>();
        for (ThemeOnline t : DatabaseManager.getInstance().findAll(ThemeOnline.class)) ids.add(t.getId());
        assertTrue(ids.toString(), ids.containsAll(java.util.Arrays.asList(1, 2, 3)));
        assertTrue(texts(row).contains("Ocean|"));
        // The click goes to the item's inner container view, not to the item root.
        row.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container).performClick();
        settle(() -> dialogView(home, "dialogDownLoadThemeMenu") != null && shown(dialogView(home, "dialogDownLoadThemeMenu"), R.id.dialog_menu_download_btn) != null, 3000);
        shown(dialogView(home, "dialogDownLoadThemeMenu"), R.id.dialog_menu_download_btn).performClick();
        settle(() -> shown(dialogView(home, "dialogDownLoadThemeMenu"), R.id.dialog_menu_download_btn_done) != null, 5000);
        assertTrue(new File(AppConstants.extractDir, "Ocean/theme.json").isFile());
        shown(dialogView(home, "dialogDownLoadThemeMenu"), R.id.dialog_menu_download_btn_done).performClick();
        settle(() -> row.getAdapter().getItemCount() == 1, 2000);
        // Ocean leaves the row once it is downloaded, while Sunny, which was not downloaded,
        // stays.
        assertFalse(texts(row).contains("Ocean|"));
        assertTrue(texts(row).contains("Sunny|"));
    }

    @Test
    public void youMightLikeRowAndDrawerListTheAppsNotInstalled() throws Exception {
        HomeActivity1 home = start();
        RecyclerView row = rv(home, R.id.home_rv_your_might_like);
        settle(() -> row.getChildCount() > 0, 3000);
        // Seven suggested apps are expected in the row, and the first one opens its store page.
        assertEquals(7, row.getAdapter().getItemCount());
        tap(row, 0);
        assertEquals("market://details?id=com.example.app1", nextStarted().getDataString());
        View drawer = home.findViewById(R.id.layoutMenuLeft);
        // The drawer's recommended grid is expected to hold 6 entries and the amazing grid 1, with
        // the you-might-like section hidden.
        assertEquals(6, ((GridView) drawer.findViewWithTag(home.getString(R.string.tag_layout_grid_recommended))).getAdapter().getCount());
        assertEquals(1, ((GridView) drawer.findViewWithTag(home.getString(R.string.tag_layout_grid_amazing))).getAdapter().getCount());
        assertEquals(View.GONE, drawer.findViewWithTag(home.getString(R.string.tag_layout_you_like)).getVisibility());
        GridView recommended = drawer.findViewWithTag(home.getString(R.string.tag_layout_grid_recommended));
        // Grid position 1 is expected to open the second app's store page.
        recommended.performItemClick(recommended.getChildAt(1), 1, 0);
        assertEquals("market://details?id=com.example.app2", nextStarted().getDataString());
        home.findViewById(R.id.home_img_ad_middle).performClick();
        assertEquals("market://details?id=com.example.app1", nextStarted().getDataString());
    }

    @Test
    public void newerVersionInTheAppListShowsTheUpdateDialog() throws Exception {
        // Bumps versionCode to 99 in a cached copy of the served app list; the replace only
        // matches the exact spacing "\"versionCode\": 1" used in the served file.
        PrefsHelper.putString("SHARE_PREFS_MORE_APP", serverFile("API/VideoMaker/video_maker_list_more_app.json").replace("\"versionCode\": 1", "\"versionCode\": 99"));
        PrefsHelper.putInt("RELOAD_MORE_APP", 3);
        start();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The reload counter is expected to drop from 3 to 2 during start.
        assertEquals(2, PrefsHelper.getInt("RELOAD_MORE_APP", 0));
    }

    @Test
    public void menuButtonsOpenTheirScreensAndIntents() throws Exception {
        HomeActivity1 home = start();
        // ids and screens are parallel arrays, so index i of each belongs to the same button;
        // indexes 1 and 2 both open ListVideoActivity and differ only in the "type" extra.
        int[] ids = {R.id.home_btn_video_maker, R.id.home_btn_trimmer, R.id.home_btn_mp3, R.id.home_btn_joiner, R.id.home_btn_settings, R.id.home_btn_my_video};
        Class<?>[] screens = {ListPhotoActivity.class, ListVideoActivity.class, ListVideoActivity.class, ListVideoJoinActivity.class, SettingActivity.class, MyVideoActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            settle(() -> false, 100);
            Intent intent = nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (i == 1) assertEquals("VIDEO", intent.getStringExtra("type"));
            if (i == 2) assertEquals("MP3", intent.getStringExtra("type"));
        }
        home.findViewById(R.id.home_btn_rate).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), nextStarted().getDataString());
        home.findViewById(R.id.home_btn_more_apps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Hallow%20Game", nextStarted().getDataString());
        home.findViewById(R.id.home_btn_share).performClick();
        // The share button starts a chooser, so the share intent itself is read from its
        // EXTRA_INTENT.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));
        home.findViewById(R.id.home_btn_menu).performClick();
        // 40 frames of 16 ms give the drawer's slide about 640 ms of fake time to finish.
        frames(home, 40);
        assertTrue(((DrawerLayout) home.findViewById(R.id.home_drawer_layout)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void promoPagerShowsAndAutoScrollsWhenTheTopAdFails() throws Exception {
        // Offline, the top ad is expected to fail, and that shows the three-page promo pager
        // instead.
        online = false;
        HomeActivity1 home = start();
        androidx.viewpager.widget.ViewPager pager = home.findViewById(R.id.home_pager_ad_top);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(home.findViewById(R.id.home_layout_pager).isShown());
        int first = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After 3000 ms of fake time the pager is expected to move one page and wrap, for example
        // from page 2 to page 0.
        assertEquals((first + 1) % 3, pager.getCurrentItem());
    }

    @Test
    public void settingsJsonBecomesTheCachedAdPercentages() throws Exception {
        HomeActivity1 home = start();
        // Online, the promo pager stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.home_layout_pager).getVisibility());
        // The cached ad percentages must equal the served settings.json byte for byte.
        assertEquals(serverFile("API/VideoMaker/g3.videoeditor.photovideomaker/settings.json"), AdPercentUtils.getCachedPercentSetting());
        assertEquals(5, PrefsHelper.getInt("SHARF_RELOAD_SETTING_ADS", 0));
    }

    @Test
    public void broadcastsRefreshRowsAndStrip() throws Exception {
        HomeActivity1 home = start();
        RecyclerView stickers = rv(home, R.id.home_rv_sticker_new), themes = rv(home, R.id.home_rv_theme_new), gallery = rv(home, R.id.home_rv_gallery);
        settle(() -> stickers.getAdapter().getItemCount() == 2 && themes.getAdapter().getItemCount() == 2, 3000);
        File cats = new File(AppConstants.extractDir, "Cats");
        // Creating the Cats folder with two images is expected to make the plain broadcast treat
        // that pack as downloaded and drop it from the row.
        cats.mkdirs();
        new File(cats, "image_1.png").createNewFile();
        new File(cats, "image_2.png").createNewFile();
        home.sendBroadcast(new Intent("ACTION_CHANGER_THEME_STICKER"));
        settle(() -> stickers.getAdapter().getItemCount() == 1, 1000);
        assertEquals(1, stickers.getAdapter().getItemCount());
        File sunny = new File(AppConstants.extractDir, "Sunny/Image");
        sunny.mkdirs();
        // The "../" entries resolve against Sunny/Image and so land in Sunny itself; "../Audio"
        // comes before "../Audio/Sunny.mp3" because createNewFile throws IOException when the
        // parent directory is missing.
        for (String f : new String[]{"../theme.json", "theme1.png", "theme2.png", "../Audio", "../Audio/Sunny.mp3"}) {
            File file = new File(sunny, f);
            // Of the five names, only "../Audio" ends with "Audio", so it is the only directory;
            // the other entries become empty files.
            if (f.endsWith("Audio")) file.mkdirs(); else file.createNewFile();
        }
        // The same action with the KEY_DOWNLOAD_THEME_SUCCESS extra is expected to refresh the
        // theme row, which drops to one item.
        home.sendBroadcast(new Intent("ACTION_CHANGER_THEME_STICKER").putExtra("KEY_DOWNLOAD_THEME_SUCCESS", 2019));
        settle(() -> themes.getAdapter().getItemCount() == 1, 1000);
        assertEquals(1, themes.getAdapter().getItemCount());
        // A new own video is added before the gallery broadcast, so the show-more layout is
        // expected to appear after the strip reloads.
        videos.add(new Object[]{"/sdcard/DCIM/PhotoVideoMaker/made.mp4", 3000, 9, 500L});
        home.sendBroadcast(new Intent("ACTION_VIDEO_GALLERY"));
        settle(() -> home.findViewById(R.id.home_layout_show_more).isShown(), 2000);
        assertTrue(home.findViewById(R.id.home_layout_show_more).isShown());
    }

    @Test
    public void backClosesTheDrawerElseTheSecondPressWithinTwoSecondsAsksToExit() throws Exception {
        HomeActivity1 home = start();
        DrawerLayout drawer = home.findViewById(R.id.home_drawer_layout);
        home.toggleDrawer();
        frames(home, 40);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, the first back press only closes it.
        home.onBackPressed();
        frames(home, 40);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The second press is expected to show only the txt_back toast without the dialog; the
        // third press comes with no fake time in between, inside the window, and opens
        // MoreAppSuggestDialog.
        home.onBackPressed();
        assertEquals(home.getString(R.string.txt_back), ShadowToast.getTextOfLatestToast());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("MoreAppSuggestDialog"));
        home.onBackPressed();
        settle(() -> false, 300);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("MoreAppSuggestDialog"));
    }

    @Test
    public void startMarksTheAppOpenedAndSchedulesTheUsageCheck() throws Exception {
        start();
        // Start is expected to store a positive LAST_OPEN_APP and schedule an alarm.
        assertTrue(PrefsHelper.getLong("LAST_OPEN_APP", 0) > 0);
        assertNotNull(shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void offlineStartFetchesNoListsAndHidesTheRows() throws Exception {
        online = false;
        HomeActivity1 home = start();
        // Offline, the sticker cache is never written and the sticker, theme and you-might-like
        // sections are expected to stay hidden.
        assertEquals("", PrefsHelper.getString("SHARE_CACHE_STICKER_NEW", ""));
        assertEquals(View.GONE, home.findViewById(R.id.home_layout_sticker).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_layout_theme).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_layout_your_might_like).getVisibility());
    }

    @Test
    public void failedStickerFetchFallsBackToTheCachedList() throws Exception {
        // Seeds the cache with the served sticker list, then points the app at a loopback port
        // with nothing listening, so the fetch fails.
        PrefsHelper.putString("SHARE_CACHE_STICKER_NEW", serverFile("API/VideoMaker/video_maker_sticker.json"));
        app.settings.AppConfig.serverUrl = "http://127.0.0.1:1/";
        HomeActivity1 home = start();
        settle(() -> rv(home, R.id.home_rv_sticker_new).getAdapter().getItemCount() == 2, 3000);
        assertEquals(2, rv(home, R.id.home_rv_sticker_new).getAdapter().getItemCount());
        // The row is expected to fill from the cache, and the counter is read with a default of 1
        // and must still be 1.
        assertEquals(1, PrefsHelper.getInt("RELOAD_LIST_STICKER", 1));
    }

    @Test
    public void packWhoseZipFailsToUnzipStaysInTheRow() throws Exception {
        // A cached one-pack list whose Broken.zip is expected to download but fail to unzip.
        PrefsHelper.putString("SHARE_CACHE_STICKER_NEW", "{\"listStickers\":[{\"name\":\"Broken\",\"folder\":\"Broken\",\"zipName\":\"Broken.zip\",\"thumbBack\":\"cats.png\",\"totalImage\":1}]}");
        PrefsHelper.putInt("RELOAD_LIST_STICKER", 3);
        HomeActivity1 home = start();
        RecyclerView row = rv(home, R.id.home_rv_sticker_new);
        settle(() -> row.getChildCount() == 1, 3000);
        unlockFirstPack(home, row);
        assertTrue(new File(AppConstants.zipDir, "Broken.zip").isFile());
        shown(dialogView(home, "dialogDownloadStickerInMenu"), R.id.tv_done_dialog_sticker).performClick();
        settle(() -> false, 500);
        assertEquals(1, row.getAdapter().getItemCount());
        // The zip exists on disk but no extracted folder does, and the pack is expected to stay in
        // the row after done is clicked.
        assertFalse(new File(AppConstants.extractDir, "Broken").exists());
    }
}
