package lib.common;

/** Told when an ad callback has run to its end. */
public interface CallbackTracker {
    void onCallbackFinished();
}
