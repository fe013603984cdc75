/*
 * Reports when a background bitmap starts loading and when it is ready, along with its
 * BackgroundType.
 */
package g3.videoeditor.photovideomaker.listener.background;

import android.graphics.Bitmap;

import g3.videoeditor.photovideomaker.enums.BackgroundType;

public interface BitmapListener {

    void onLoadStart();

    void onBitmapReady(Bitmap bitmap, BackgroundType backgroundType);
}
