package g3.videoeditor.photovideomaker.timeline;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread after a delay in milliseconds. */
public final class TaskScheduler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void schedule(String tag, Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
