package app.listeners;

import android.graphics.drawable.Drawable;

/**
 * Callback khi tải một hình ảnh.
 */
public interface ImageLoadCallback {
    /**
     * Được gọi khi tải hình ảnh thành công.
     *
     * @param drawable drawable của hình ảnh
     */
    void onLoaded(Drawable drawable);

    /**
     * Được gọi khi tải hình ảnh thất bại.
     */
    void onFailed();
}
