package media.tools;

import android.content.Context;

/** Holds the application context for code that runs without one. */
public class AppInitializer {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
