package debug.guard;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/** Keeps app start-up out of the helper (analyzer) processes the app may spawn. */
public class DebugGuard {
    private static Application application;

    public static void install(Application app) {
        application = app;
    }

    public static boolean isAnalyzerProcess(Context context) {
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        return process != null && !process.equals(context.getPackageName());
    }
}
