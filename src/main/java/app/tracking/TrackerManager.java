/*
 * Lazily created singleton that holds one Google Analytics Tracker plus the last context given to
 * it. getTracker must run before configureTracker, because getTracker sets the tracker and the
 * context that configureTracker uses.
 */
package app.tracking;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

public class TrackerManager {
	private static TrackerManager instance;

	private Context context;

	private Tracker tracker;

	public static TrackerManager getInstance() {
		if (instance == null)
			instance = new TrackerManager();
		return instance;
	}

	public synchronized Tracker getTracker(Context paramContext, String trackingId) {
		// Overwritten on every call, so configureTracker uses the package name of the latest
		// context.
		this.context = paramContext;
		if (this.tracker == null)
			this.tracker = GoogleAnalytics.getInstance(paramContext).newTracker(trackingId);
		return this.tracker;
	}

	public synchronized void configureTracker() {
		this.tracker.setScreenName(this.context.getPackageName());
		this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
