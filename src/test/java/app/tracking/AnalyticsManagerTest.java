/*
 * Checks the app's tracking paths by reading what the tracking classes record. It reads the hits
 * list of the Tracker from TrackerManager, the events list of FirebaseAnalytics and the logs of
 * Crashlytics. It also checks the values of a FirebaseRemoteConfig built from a map of defaults.
 */
package app.tracking;

import static org.junit.Assert.*;

import android.app.Activity;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.List;

import g3.videoeditor.photovideomaker.ui.activity.TestActivity;
import g3.videoeditor.photovideomaker.utils.AdsHelper;

/** Events, errors, screen views and remote config through the app's tracking classes. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    @Test
    public void eventsErrorsAndScreenViewsAreRecorded() {
        Activity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        Tracker tracker = TrackerManager.getInstance().getTracker(a, "ignored");
        // Getting the tracker also sends a screen view: the last hit has hit type "&t" set to
        // screenview and screen name "&cd" set to the package name.
        assertEquals("screenview", tracker.hits.get(tracker.hits.size() - 1).get("&t"));
        assertEquals(a.getPackageName(), tracker.hits.get(tracker.hits.size() - 1).get("&cd"));

        // Showing an ad for an AnalyticsEvent logs the event's name, here SAVE_TO_MENU, to
        // Firebase.
        AdsHelper.showAd(a, AnalyticsEvent.SAVE_TO_MENU);
        List<String> events = FirebaseAnalytics.getInstance(a).events;
        assertEquals("SAVE_TO_MENU", events.get(events.size() - 1));

        assertNotNull("Crashlytics started by the app", Fabric.getKit(Crashlytics.class));
        AnalyticsManager.logError("SaveActivity", "file not found");
        // logError joins the screen and the message as "<screen> Error: <message>".
        assertTrue(Crashlytics.logs.contains("SaveActivity Error: file not found"));
    }

    @Test
    public void remoteConfigAnswersWithItsDefaults() {
        HashMap<String, Object> defaults = new HashMap<>();
        defaults.put("KEY_RELOAD", 3);
        FirebaseRemoteConfig config = AnalyticsManager.getInstance(RuntimeEnvironment.getApplication()).getRemoteConfig(true, defaults);
        // An unfetched key answers with the default it was given, 3 for KEY_RELOAD.
        assertEquals(3, config.getLong("KEY_RELOAD"));
        // Passing true goes with a cache expiration of 0 in ConfigSettings.
        assertEquals(0, ConfigSettings.cacheExpiration);
    }
}
