/*
 * One-shot delayed callback: start posts a runnable to run after a fixed 3000 ms, and cancel
 * removes it.
 */
package app.tracking;

import android.os.Handler;

import app.util.Logger;

public class TimeoutHandler {
	private Handler handler;
	private Runnable callback;
	private long timeoutMillis = 3000;

	private TimeoutHandler() {
	}

	public static TimeoutHandler create() {
		return new TimeoutHandler();
	}

	public void cancel() {
		Logger.logDebug("TimeoutUtils", "Remove CallBack");
		if (this.handler != null && this.callback != null) {
			this.handler.removeCallbacks(this.callback);
		}
		this.handler = null;
		this.callback = null;
	}

	public void start(Runnable paramRunnable) {
		// A pending callback is removed first, so at most one is ever scheduled.
		if ((this.handler != null) || (this.callback != null)) {
			cancel();
		}
		this.callback = paramRunnable;
		// The no-argument Handler binds to the calling thread's Looper, so start must be called on
		// a thread that has one.
		this.handler = new Handler();
		this.handler.postDelayed(this.callback, this.timeoutMillis);
	}
}
