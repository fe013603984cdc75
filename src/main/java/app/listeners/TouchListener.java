package app.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Interface truyền sự kiện chạm vào view.
 */
public interface TouchListener {
    /**
     * Callback khi View nhận touch event tương ứng.
     *
     * @param view  view chạm vào.
     * @param event event bindInfo.
     */
    void onTouch(View view, MotionEvent event);
}
