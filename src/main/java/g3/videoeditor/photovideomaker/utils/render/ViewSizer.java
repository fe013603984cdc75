/*
 * Static helpers that either write a width and height into a view's existing LayoutParams and
 * re-apply them, or hand sizing to ViewUtils.resizeView. Both display-metric getters return the
 * same AppUtils value.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppUtils;
import g3.videoeditor.photovideomaker.utils.ViewUtils;

/** Sets view sizes: in pixels (setSize...) or from the 1080 px design width (applySize/resizeView). */
public class ViewSizer {
    /**
     * The view must already have LayoutParams; the values are in pixels.
     */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Same as setSize.
     */
    public static void setImageSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    public static void setWidth(View view, int width) {
        view.getLayoutParams().width = width;
        // Setting the params again is what makes the view request a new layout; changing the field
        // alone does not.
        view.setLayoutParams(view.getLayoutParams());
    }

    public static void applySize(View view, int width, int height) {
        ViewUtils.resizeView(view, width, height);
    }

    /**
     * Same as applySize.
     */
    public static void resizeView(View view, int width, int height) {
        ViewUtils.resizeView(view, width, height);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return AppUtils.getSystemDisplayMetrics();
    }

    public static DisplayMetrics getScreenMetrics() {
        return AppUtils.getSystemDisplayMetrics();
    }
}
