/*
 * Scales a view against a design that is 1080 pixels wide: the given width is mapped to the
 * current screen width, and the height keeps the same aspect ratio.
 */
package g3.videoeditor.photovideomaker.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    private static DisplayMetrics getScreenMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static void resizeView(View view, int width, int height) {
        int displayWidth = getScreenMetrics().widthPixels;
        int newWidth = ((displayWidth * width) / 1080);
        // For a 720-pixel screen and a 540 by 300 design size, newWidth is 720*540/1080 = 360 and
        // newHeight is 360*300/540 = 200.
        int newHeight = ((newWidth * height) / width);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The view's existing params are changed in place; setLayoutParams is not called here.
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
    }
}
