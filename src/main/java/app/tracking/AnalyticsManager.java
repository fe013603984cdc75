/*
 * Lazily created singleton that wraps Firebase Analytics and Remote Config, plus static helpers
 * for Crashlytics. getInstance fetches both Firebase clients once, in init. getRemoteConfig
 * applies ConfigSettings and the supplied defaults to the shared Remote Config instance before
 * returning it. logEvent forwards events by their toString name. initCrashlytics is independent of
 * the instance and must run before logError for logs to reach Crashlytics.
 */
package app.tracking;

import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class AnalyticsManager {
	private static AnalyticsManager instance;

	private FirebaseAnalytics firebaseAnalytics;

	private FirebaseRemoteConfig remoteConfig;

	private AnalyticsManager(Context paramContext) {
		init(paramContext);
	}

	/**
	 * Not synchronized; only the first caller's context is used, and later contexts are ignored.
	 */
	public static AnalyticsManager getInstance(Context paramContext) {
		if (instance == null)
			instance = new AnalyticsManager(paramContext);
		return instance;
	}

	private void init(Context paramContext) {
		this.firebaseAnalytics = FirebaseAnalytics.getInstance(paramContext);
		this.remoteConfig = FirebaseRemoteConfig.getInstance();
	}

	public static void logError(String tag, String error) {
		Crashlytics.log(tag + " Error: " + error);
	}

	public static void initCrashlytics(Context paramContext, boolean enabled) {
		Fabric.Builder localBuilder = new Fabric.Builder(paramContext);
		localBuilder.kits(new Crashlytics());
		localBuilder.debuggable(enabled);
		Fabric.with(localBuilder.build());
	}

	public FirebaseRemoteConfig getRemoteConfig(boolean enabled, HashMap<String, Object> remoteConfigDefaults) {
		// Settings are applied before defaults, and both change the shared Remote Config instance
		// on every call.
		this.remoteConfig.setConfigSettings(ConfigSettings.getConfigSettings(enabled));
		this.remoteConfig.setDefaults(remoteConfigDefaults);
		return this.remoteConfig;
	}

	public void logEvent(AnalyticsEvent event, Bundle bundle) {
		if (this.firebaseAnalytics != null)
			this.firebaseAnalytics.logEvent(event.toString(), bundle);
	}

}
