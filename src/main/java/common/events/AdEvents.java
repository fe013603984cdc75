package common.events;

import app.util.Logger;

/** Ad lifecycle events of the screens. */
public class AdEvents {
    public static void notifyStopped() {
        Logger.logDebug("AdEvents", "interstitial stopped");
    }
}
