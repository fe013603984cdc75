/*
 * Exercises FontsManagerActivity's failure paths against a StubServer that serves files from a
 * temporary directory. setUp marks the networks connected, grants storage and stores the ad unit
 * ids. serve writes one pack zip and a font.json list, points the stub.content property at that
 * root and AppConfig.serverUrl at the server. download opens the store, waits for the one-row list
 * and clicks the row. tearDown stops the server and restores the URL and the property, because
 * both are static and outlive the test.
 */
package com.calvomex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.settings.AppConfig;
import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.StartApp;
import server.StubServer;

/** The font-pack store's error paths, opened with the extras TextActivity's "more fonts" sends. */
@RunWith(RobolectricTestRunner.class)
public class FontsManagerActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started only by serve, so tearDown checks for null in the no-network test, which never
     * serves.
     */
    private StubServer stub;
    /**
     * The server URL from before any test changes it, taken when the instance is made so tearDown
     * can put it back.
     */
    private final String url = AppConfig.serverUrl;

    @Before
    public void setUp() {
        StartApp.wifi(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // HomeActivity1, the app's start, stores the ad unit ids before this screen can open.
        ads.AdConfig.setIdNative(app.getString(g3.videoeditor.photovideomaker.R.string.ad_id_native));
        ads.AdConfig.setInterstitialId(app.getString(g3.videoeditor.photovideomaker.R.string.ad_id_interstitial));
    }

    @After
    public void tearDown() {
        if (stub != null) stub.stop();
        AppConfig.serverUrl = url;
        System.clearProperty("stub.content");
    }

    /** Serves one pack whose zip holds the given bytes and whose list entry gives the given MD5. */
    private void serve(byte[] zip, String md5) throws Exception {
        // Places Pack.zip in a font folder under API/AllPhotoFrames, with font.json beside that
        // folder.
        File root = Files.createTempDirectory("fonts").toFile(), dir = new File(root, "API/AllPhotoFrames/font");
        assertTrue(dir.mkdirs());
        Files.write(new File(dir, "Pack.zip").toPath(), zip);
        Files.write(new File(root, "API/AllPhotoFrames/font.json").toPath(),
                ("{\"fontPacks\":[{\"nameZip\":\"Pack\",\"md5Code\":\"" + md5 + "\",\"totalFonts\":1}]}").getBytes());
        System.setProperty("stub.content", root.getPath());
        // Port 0 asks for any free port; url() gives the address the server actually uses.
        stub = StubServer.start(0);
        AppConfig.serverUrl = stub.url();
    }

    private static String md5(byte[] bytes) throws Exception {
        // The digest as 32 lower-case hex digits, zero-padded, because BigInteger drops leading
        // zero bytes; the sign argument 1 keeps the value positive.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static byte[] zipWithFont() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            // One entry named A.ttf; the tests check only whether it gets extracted.
            z.putNextEntry(new ZipEntry("A.ttf"));
            z.write(new byte[]{0, 1, 0, 0});
            z.closeEntry();
        }
        return out.toByteArray();
    }

    private FontsManagerActivity open() {
        Intent intent = new Intent(app, FontsManagerActivity.class)
                .putExtra("PATH_TO_SAVE_FONT", AppConstants.fontsDir).putExtra("PATH_TO_SAVE_ZIP", AppConstants.packDir);
        return Robolectric.buildActivity(FontsManagerActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 15 seconds. Each turn sleeps 20 ms so worker threads can progress, then
        // advances the main looper 100 ms so delayed posts run.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Lists the pack and taps it to download. */
    private FontsManagerActivity download() throws Exception {
        FontsManagerActivity a = open();
        RecyclerView packs = a.findViewById(R.id.list_font_packs);
        await(() -> packs.getAdapter() != null && packs.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list creates its view holders; without them
        // findViewHolderForAdapterPosition returns null.
        packs.measure(0, 0);
        packs.layout(0, 0, 400, 400);
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        return a;
    }

    @Test
    public void md5MismatchAsksToRetryAndKeepsThePack() throws Exception {
        serve(zipWithFont(), "00000000000000000000000000000000");
        FontsManagerActivity a = download();
        // Waits for the dialog the failed download shows, whose message is message_download_error.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.message_download_error), ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // No font is extracted under a folder named by the listed code, and the pack stays in the
        // list so it can be tried again.
        assertFalse(new File(AppConstants.fontsDir, "00000000000000000000000000000000/A.ttf").exists());
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.list_font_packs)).getAdapter().getItemCount());
    }

    @Test
    public void zipThatFailsToExtractSaysSoAndShowsNoSuccess() throws Exception {
        // Bytes that are no zip, listed with their own MD5, so only extraction can fail.
        byte[] broken = "not a zip".getBytes();
        serve(broken, md5(broken));
        FontsManagerActivity a = download();
        await(() -> a.getString(R.string.zip_extract_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The download progress layout is hidden again after the failure.
        await(() -> a.findViewById(R.id.layoutDownload).getVisibility() == View.GONE);
        // The success message comes in an androidx AlertDialog, so the latest dialog must not be
        // one.
        assertFalse("no success dialog", ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        // The failed zip is removed from the pack directory.
        assertFalse(new File(AppConstants.packDir, "Pack.zip").exists());
    }

    @Test
    public void noNetworkAndNoCachedListClosesTheStore() {
        // Disconnects every network and clears the active one; with no list cached the store
        // closes at once with a toast.
        StartApp.network(app, false);
        FontsManagerActivity a = open();
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.message_network_not_available), ShadowToast.getTextOfLatestToast());
    }
}
