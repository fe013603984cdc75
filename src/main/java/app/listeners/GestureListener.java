package app.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Interface truyền sự kiện chạm vào view.
 */
public interface GestureListener {
    /**
     * Callback khi touch vào View.
     *
     * @param view  view chạm.
     * @param event event bindInfo.
     */
    void onTouchDown(View view, MotionEvent event);

    /**
     * Callback khi dừng chạm vào View.
     *
     * @param view  view chạm.
     * @param event event bind info.
     */
    void onTouchUp(View view, MotionEvent event);

    /**
     * Callback khi điểm chạm ra ngoài vùng của View.
     *
     * @param view  view chạm.
     * @param event event bind info.
     */
    void onTouchCancel(View view, MotionEvent event);

    /**
     * Callback khi kéo rê touch.
     *
     * @param view  view chạm.
     * @param event event bind info.
     */
    void onTouchMove(View view, MotionEvent event);
}
