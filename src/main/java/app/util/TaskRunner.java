/*
 * Singleton that pairs a cached thread pool with a main-looper Handler. execute runs a
 * TaskCallback's two background hooks on a worker thread, then posts its three completion hooks to
 * the main thread. The other methods only post Runnables to the main thread, some after a delay,
 * under several alias names.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static TaskRunner instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts threads as needed, so separate execute calls can run at the same time,
     * in no set order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized TaskRunner getInstance() {
        if (instance == null) instance = new TaskRunner();
        return instance;
    }

    /** Runs the background part on a worker thread, then the completion part on the main thread. */
    public void execute(TaskCallback callback) {
        executor.execute(() -> {
            // The hooks run in this fixed order; an exception in either background hook stops the
            // main-thread hooks from being posted.
            callback.doInBackground();
            callback.runInBackground();
            handler.post(() -> {
                callback.onPostExecute();
                callback.onComplete();
                callback.onFinish();
            });
        });
    }

    public void post(Runnable runnable) { handler.post(runnable); }

    public void runOnUi(Runnable runnable) { handler.post(runnable); }

    public void runTask(Task task) { handler.post(task::onRun); }

    public void postDelayed(Runnable runnable, long delayMillis) { handler.postDelayed(runnable, delayMillis); }

    public void runDelayed(Runnable runnable, long delayMillis) { handler.postDelayed(runnable, delayMillis); }

    public void executeDelayed(Runnable runnable, long delayMillis) { handler.postDelayed(runnable, delayMillis); }

    public static abstract class TaskCallback {
        public void doInBackground() { }

        public void runInBackground() { }

        public void onPostExecute() { }

        public void onComplete() { }

        public void onFinish() { }

        public void onCancel() { }
    }

    public interface Task {
        void onRun();
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public interface OnDone {
        void run();
    }
}
