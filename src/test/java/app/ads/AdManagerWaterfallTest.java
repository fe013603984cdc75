/*
 * Drives AdManager's interstitial loading in Robolectric activities and records the order in which
 * a gated action is paused and resumed through a ResultCallback. load builds an activity and gives
 * AdManager a config with fixed unit ids. It then sets an Advertisement parsed from JSON that
 * names the country, loads the interstitial and idles the main looper. Only after that does it
 * register the callback and idle again. Each test reaches AdManager through getInstance, and the
 * last test sets its config and advertisement to null before starting Home.
 */
package app.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bazooka.networklibs.core.model.Advertisement;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ResultCallback;
import bazooka.admob.AdMobManager;
import g3.videoeditor.photovideomaker.ui.activity.TestActivity;

/** app.ads.AdManager's interstitial waterfall: which network goes first by the server's settings and the country. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerWaterfallTest {
    /**
     * Calls in the order they happen, "pause" for onStop and "go on" for onStart; a fresh list per
     * test, since JUnit makes a new instance for each test method.
     */
    private final List<String> events = new ArrayList<>();

    private void load(String local) {
        Activity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        g3.videoeditor.photovideomaker.StartApp.wifi(a); // AppUtils.isNetworkConnected goes by type name, which Robolectric's networks lack
        AdManager m = AdManager.getInstance();
        m.setConfig(new AdConfig() {
            public AdUnitConfig getAdUnit() { return new AdUnitConfig() { public String getUnitId() { return "admob-unit"; } }; }
            public AdPlacementConfig getFacebookUnit() { return new AdPlacementConfig() { public String getPlacementId() { return "fb-placement"; } }; }
        });
        // Turns both networks on, lists VN and US as Facebook target countries and sets local to
        // the given country; the tests expect US, a target, to load AdMob first and FR, not a
        // target, to load Facebook first.
        m.setAdvertisement(new Gson().fromJson("{isAdMob:true,isFacebook:true,isTypeAdFirst:true,listCountryFacebookTarget:'VN,US',local:'"
                + local + "'}", Advertisement.class));
        m.loadInterstitial(a);
        // Runs the main-looper work queued by loadInterstitial before the callback is registered,
        // so the tests see what setInterstitialCallback does with the finished load.
        shadowOf(Looper.getMainLooper()).idle();
        m.setInterstitialCallback(new ResultCallback() {
            public void onStart() { events.add("go on"); }
            public void onStop() { events.add("pause"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void facebookTargetCountryLoadsAdMobFirst() {
        load("US");
        assertFalse(AdManager.getInstance().isFacebookLoaded());
        assertEquals("admob-unit", AdMobManager.getInstance().interstitialAd.getAdUnitId());
        // With AdMob first no Facebook ad is loaded, and the gated action goes on at once with no
        // pause.
        assertEquals(List.of("go on"), events);
    }

    @Test
    public void otherCountryLoadsFacebookFirst() {
        load("FR");
        assertTrue(AdManager.getInstance().isFacebookLoaded());
        // A loaded Facebook ad is shown, so the action pauses first and goes on afterwards.
        assertEquals(List.of("pause", "go on"), events);
    }

    @Test
    public void gatedActionAfterTheShownFacebookAdGoesOnToo() {
        load("FR");
        AdManager.getInstance().setInterstitialCallback(new ResultCallback() {
            public void onStart() { events.add("second goes on"); }
            public void onStop() { events.add("pause"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The second callback only adds "second goes on", with no further "pause", because the
        // Facebook ad was already shown to the first one.
        assertEquals(List.of("pause", "go on", "second goes on"), events);
    }

    @Test
    public void homeStartSetsConfigSoVideoMakerInterstitialShows() {
        AdManager m = AdManager.getInstance();
        // Clears what earlier tests set, so only HomeActivity1's start can supply the config and
        // advertisement.
        m.setConfig(null);
        m.setAdvertisement(null);
        org.robolectric.android.controller.ActivityController<g3.videoeditor.photovideomaker.ui.activity.HomeActivity1> c =
                Robolectric.buildActivity(g3.videoeditor.photovideomaker.ui.activity.HomeActivity1.class);
        // Networks are marked connected on the activity before setup runs its lifecycle, so its
        // start sees Wi-Fi.
        g3.videoeditor.photovideomaker.StartApp.wifi(c.get());
        Activity home = c.setup().get();
        m.loadInterstitial(home); // as VideoMakerActivity does
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(m.isFacebookLoaded());
        m.setInterstitialCallback(new ResultCallback() {
            public void onStart() { events.add("go on"); }
            public void onStop() { events.add("pause"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("pause", "go on"), events);
    }
}
