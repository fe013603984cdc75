/*
 * Returns a new list, in input order, of the apps whose package the PackageManager cannot look up;
 * a null input gives an empty list.
 */
package app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bazooka.networklibs.core.model.MoreApp;

import java.util.ArrayList;
import java.util.List;

/** Keeps the apps of the more-apps list that are not installed on the device. */
public class AppListFilter {
    public static List<MoreApp> filter(Context context, List<MoreApp> apps) {
        List<MoreApp> result = new ArrayList<>();
        if (apps == null) return result;
        PackageManager pm = context.getPackageManager();
        for (MoreApp app : apps) {
            try {
                // Only the throw matters here: a found package is skipped, while
                // NameNotFoundException or any runtime exception adds the app.
                pm.getPackageInfo(app.g3GetPackageName(), 0);
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                result.add(app);
            }
        }
        return result;
    }
}
