/*
 * Starts the app in Robolectric to look at Home, and also serves other tests as the helper for
 * networks. start builds HomeActivity1 and marks Wi-Fi connected before setup, so the first
 * network check sees it. It grants storage and reports the grant, settles, and skips an intro if a
 * "Skip >>" text shows. It then prints every shown text and renders the window into a PNG. network
 * rewrites each NetworkInfo's type name and state, and settle alternates looper idling with sleeps
 * before a forced layout.
 */
package g3.videoeditor.photovideomaker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import g3.videoeditor.photovideomaker.ui.activity.HomeActivity1;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the stand-in server, then the app as Android does (the manifest's
 * application, then its launcher activity), grants storage as the user would, lets Home settle,
 * prints the texts the screen shows and writes target/home.png.
 * Run: mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {
    /**
     * Started before the test and stopped after it, so the app's fetches during start reach it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The stub.port property fixes the port; when it is unset, 0 lets the system choose one.
        server = StubServer.start(Integer.getInteger("stub.port", 0));
        // Set before any activity is built, so the app's start can pick up the server address.
        System.setProperty("app.serverUrl", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        ActivityController<HomeActivity1> controller = Robolectric.buildActivity(HomeActivity1.class);
        // get() returns the activity before its lifecycle runs, so its networks can be set first.
        Activity home = controller.get();
        wifi(home);
        controller.setup();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Reports the grant as the system would, with request code 102, the code the storage gate
        // uses in CoreViewTest.
        home.onRequestPermissionsResult(102, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Four seconds for fetches and posts to finish before looking for the Skip text.
        settle(home, 4000);
        View skip = findText(home.getWindow().getDecorView(), "Skip >>");
        // Only a visible Skip is clicked; if none is found or it is hidden, the step is passed
        // over.
        if (skip != null && skip.isShown()) skip.performClick();
        settle(home, 300);
        View root = home.getWindow().getDecorView();
        System.out.println("=== Home screen texts ===");
        printTexts(root);
        // Draws into a white bitmap the size of the decor view, so transparent areas come out
        // white in the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        // Creates the target folder if it is missing, so the file can be opened for writing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Screenshot: " + png.getAbsolutePath() + " ===");
    }

    /** A connected Wi-Fi network, named as a device names it (Robolectric's default ones have no type name). */
    public static void wifi(Context context) {
        network(context, true);
    }

    /** Sets the context's networks connected or not, named as a device names them (Robolectric leaves the names out). */
    public static void network(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            // Names the type from the network type: WIFI for Wi-Fi and MOBILE for every other
            // type.
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(info).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        }
        // When disconnecting, the active network is cleared too, so a check of the active network
        // finds none.
        if (!connected) shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper while worker threads (server fetches) finish, then lays the window out. */
    static void settle(Activity activity, long millis) throws InterruptedException {
        // Idles and sleeps in 20 ms steps until the time runs out, giving worker threads real time
        // and running what they post to the main looper.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        // Measures the decor exactly at its current size and lays it out, so views changed while
        // settling have real sizes before printing or drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        ShadowLooper.idleMainLooper();
    }

    static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, and empty texts are not printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    static View findText(View view, String text) {
        // Depth-first search for the first TextView whose text equals the given one; contentEquals
        // compares the CharSequence, styled or not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
