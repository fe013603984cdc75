/*
 * Shows toasts from text or string resources through static aliases, short by default or with a
 * chosen length. init must run first: before it makeText gets a null context, and it keeps the
 * application context rather than the given one, so no activity is held.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context appContext;

    public static void init(Context context) { appContext = context.getApplicationContext(); }

    public static void show(String text) { Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show(); }

    public static void show(int resId) { show(resId, Toast.LENGTH_SHORT); }

    public static void show(int resId, int duration) { Toast.makeText(appContext, resId, duration).show(); }

    public static void showText(String text) { show(text); }

    public static void showTextRes(int resId) { show(resId); }

    public static void showToast(int resId) { show(resId); }

    public static void showToast(int resId, int duration) { show(resId, duration); }
}
