/*
 * Tests HomeActivity1's exit prompt, MoreAppSuggestDialog, which pages through apps from the
 * cross-promotion API. The API is served by a StubServer started once for the whole class. The
 * server URL is set both as the app.serverUrl system property and in AppConfig.serverUrl before
 * any activity is built. back presses Back, finds the dialog fragment by its tag and polls until
 * its ViewPager has an adapter. page searches the dialog's child fragments for the page whose
 * title matches.
 */
package com.raltavan.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.settings.AppConfig;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.ui.activity.HomeActivity1;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** Home's exit prompt: the suggested apps from the cross-promotion API, less those installed. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppSuggestDialogTest {
    /**
     * Shared by the test class and stopped once after all its tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.serverUrl", server.url());
        AppConfig.serverUrl = server.url();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Back until the exit prompt shows: twice at first (the first press only toasts). */
    private static MoreAppSuggestDialog back(HomeActivity1 home, int presses) throws InterruptedException {
        // Two presses are needed from a fresh start; after a prompt was dismissed, one press opens
        // it again, as the test's last step shows.
        for (int i = 0; i < presses; i++) home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Found by the tag HomeActivity1 shows it under; a missing dialog fails below with a
        // NullPointerException.
        MoreAppSuggestDialog dialog = (MoreAppSuggestDialog) home.getSupportFragmentManager().findFragmentByTag("MoreAppSuggestDialog");
        long end = System.currentTimeMillis() + 10000;
        // The adapter is set only once the list has come from the server, so the loop sleeps and
        // idles the looper until then, failing after 10 seconds.
        while (((ViewPager) dialog.getView().findViewById(R.id.viewpager_more_app)).getAdapter() == null) {
            assertTrue("no list", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    private static View page(MoreAppSuggestDialog dialog, String name) {
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            View v = f.getView();
            // Pages whose fragment has no view yet are skipped, so null means no created page has
            // that title.
            if (v != null && name.equals(((TextView) v.findViewById(R.id.text_app_title_name)).getText().toString())) return v;
        }
        return null;
    }

    @Test
    public void listsOnlyAppsNotInstalledAndOpensTheirPages() throws Exception {
        PackageInfo installed = new PackageInfo();
        // com.example.app2 is marked installed, so App 2 must be left out of the pages.
        installed.packageName = "com.example.app2";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        g3.videoeditor.photovideomaker.StartApp.wifi(RuntimeEnvironment.getApplication());
        HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().get();
        MoreAppSuggestDialog dialog = back(home, 2);
        ViewPager pager = dialog.getView().findViewById(R.id.viewpager_more_app);
        assertEquals(2, pager.getAdapter().getCount());
        assertNull(page(dialog, "App 2"));
        page(dialog, "App 1").findViewById(R.id.button_install_app).performClick();
        assertEquals("market://details?id=com.example.app1", shadowOf(home).getNextStartedActivity().getDataString());
        // App 3's page is looked up after moving to the second item, and its button opens its web
        // address.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        page(dialog, "App 3").findViewById(R.id.button_install_app).performClick();
        assertEquals("https://example.com/app3", shadowOf(home).getNextStartedActivity().getDataString());

        // Cancel removes the prompt but leaves Home running.
        dialog.getView().findViewById(R.id.text_view_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertFalse(home.isFinishing());
        // Exit on the reopened prompt finishes Home.
        back(home, 1).getView().findViewById(R.id.text_view_exit).performClick();
        assertTrue(home.isFinishing());
    }
}
