/*
 * One callback that hands a view and its MotionEvent to a listener.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

public interface TouchCallback {
    void onTouch(View view, MotionEvent event);
}
