/*
 * Provides one shared countdown, 10000 ms by default, whose state callers poll instead of
 * receiving a callback. start builds and starts an Android CountDownTimer only when none exists or
 * the last one has finished. onTick and onFinish update running and timeUp, which isExpired and
 * isRunning read. reset cancels any timer and clears both flags.
 */
package app.ads.timer;

import android.os.CountDownTimer;

import app.util.Logger;

public class FacebookAdTimer {
    private static FacebookAdTimer instance;

    private CountDownTimer timer;
    /**
     * Length of each countdown in milliseconds; ticks are requested every 1000 ms.
     */
    private int timeoutMs = 10000; // 10s default
    private boolean timeUp = false;
    private boolean running = false;

    public static FacebookAdTimer getInstance() {
        if (instance == null) {
            instance = new FacebookAdTimer();
        }
        return instance;
    }

    /**
     * Starts idle with no timer, so isExpired is true until start runs.
     */
    private FacebookAdTimer() {
        reset();
    }

    /**
     * True before the first start, after reset, and once onFinish has fired; false only while a
     * started countdown is pending.
     */
    public boolean isExpired() {
        return timeUp || (timer == null);
    }

    public boolean isRunning() {
        return running && !timeUp;
    }

    public void reset() {
        Logger.logDebug("FbAdTimer", "resetTime");
        timeUp = false;
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void start() {
        // A countdown still in progress is left alone, so repeated start calls don't extend it;
        // only a finished or absent timer is replaced.
        if (timeUp || timer == null) {
            Logger.logDebug("FbAdTimer", "start() > total = " + timeoutMs);
            reset();
            timer = new CountDownTimer(timeoutMs, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    running = true;
                    Logger.logDebug("FbAdTimer", "onTick");
                }

                @Override
                public void onFinish() {
                    running = false;
                    timeUp = true;
                    Logger.logDebug("FbAdTimer", "TIME UP!!!");
                }
            }.start();
            running = true;
        }
    }
}
