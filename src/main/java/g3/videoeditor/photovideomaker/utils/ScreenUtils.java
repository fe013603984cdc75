/*
 * Reads the current resources' display metrics; dpToPx multiplies by density and rounds, so 16 dp
 * at density 2.75 gives 44 px.
 */
package g3.videoeditor.photovideomaker.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
