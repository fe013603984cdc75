/*
 * Gives subclass activities a background HandlerThread named "inference" that runs only while the
 * activity is resumed: onResume creates and starts it, and onPause stops it and waits for it to
 * end. The lifecycle callbacks are synchronized on the activity instance.
 */
package lib.mylibutils.customactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseThreadActivity extends AppCompatActivity {
    private static final String TAG = BaseThreadActivity.class.getSimpleName();

    private HandlerThread handlerThread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null rather than savedInstanceState, so the superclass restores no saved state
        // when the activity is recreated.
        super.onCreate(null);
    }

    @Override
    public synchronized void onDestroy() {
        String message = "onDestroy " + this;
        super.onDestroy();
    }

    @Override
    public synchronized void onPause() {
        String message = "onPause " + this;
        // quitSafely lets messages that are already due finish before the looper stops. join then
        // blocks until the thread has ended, and only after that is the field cleared.
        handlerThread.quitSafely();
        try {
            handlerThread.join();
            handlerThread = null;
        } catch (final InterruptedException e) {
            String errorMessage = "Exception!" + e;
        }
        super.onPause();
    }

    @Override
    public synchronized void onResume() {
        String message = "onResume " + this;
        super.onResume();
        // A new thread is made on each resume because onPause ends and discards the previous one.
        // onPause relies on this having run first, since it uses the field directly.
        handlerThread = new HandlerThread("inference");
        handlerThread.start();
        new Handler(handlerThread.getLooper());
    }

    @Override
    public synchronized void onStart() {
        String message = "onStart " + this;
        super.onStart();
    }

    @Override
    public synchronized void onStop() {
        String message = "onStop " + this;
        super.onStop();
    }
}
