/*
 * Prepares process-wide services before any activity runs. attachBaseContext installs MultiDex and
 * tries to stop the runtime's finalizer watchdog through reflection. onCreate applies the server
 * URL and sets up ads, downloads and storage, then returns early in a process that
 * DebugGuard.isAnalyzerProcess reports. Otherwise it goes on to set up logging, toasts,
 * preferences, analytics, the API client, the FFmpeg library and the default Realm database.
 */
package g3.videoeditor.photovideomaker;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import app.util.AppUtils;
import app.util.Logger;
import app.util.PrefsHelper;
import app.util.ToastUtils;

import app.tracking.AnalyticsManager;
import app.tracking.TrackerManager;

import debug.guard.DebugGuard;

import g3.videoeditor.photovideomaker.service.core.ApiClient;
import g3.videoeditor.photovideomaker.service.core.ApiConfig;
import g3.videoeditor.photovideomaker.utils.render.FFmpegHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import lib.managerstorage.StorageManager;

import media.tools.AppInitializer;
import media.tools.TrimmerCallback;

import ads.AdManager;
import services.download.DownloadHelper;

public class VideoEditorApplication extends Application {


    private void initUtils() {
        FFmpegHelper.loadLibrary(this);
    }

    private void initApiClient() {
        // Built from AppConfig.serverUrl, so it must run after onCreate has applied any
        // system-property override.
        String apiDomain = app.settings.AppConfig.serverUrl + "App/VideoEditor/";
        ApiConfig config = new ApiConfig(this, apiDomain);
        ApiClient.getInstance().init(config);
    }

    private void disableFinalizerWatchdog() {
        try {
            // Looks up a runtime-internal class by name; stop is declared on its superclass and
            // INSTANCE holds the running daemon. Stopping it means slow finalizers no longer
            // trigger the watchdog's timeout.
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");

            Method stop = clazz.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);

            Field instance = clazz.getDeclaredField("INSTANCE");
            instance.setAccessible(true);

            stop.invoke(instance.get(null));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must come before classes from secondary dex files load, so it runs here rather than in
        // onCreate.
        MultiDex.install(this);
        disableFinalizerWatchdog();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // A system property named app.serverUrl overrides the configured URL; without that
        // property, the current value stays.
        app.settings.AppConfig.serverUrl = System.getProperty("app.serverUrl", app.settings.AppConfig.serverUrl);

        AdManager.setReleaseMode(true);
        DownloadHelper.init(getApplicationContext());
        StorageManager.init();

        DebugGuard.install(this);

        // In that process, everything after this line is skipped, including the API client, FFmpeg
        // and Realm setup.
        if (DebugGuard.isAnalyzerProcess(this)) return;

        Logger.setEnabled(false);
        g3.videoeditor.photovideomaker.utils.Logger.setLoggingEnabled(false);


        ToastUtils.init(getApplicationContext());

        AppInitializer.init(getApplicationContext());

        PrefsHelper.init(getApplicationContext());

        TrimmerCallback.init(getApplicationContext());

        AnalyticsManager.getInstance(getApplicationContext());
        AnalyticsManager.initCrashlytics(getApplicationContext(), false);

        TrackerManager.getInstance().getTracker(getApplicationContext(), "UA-00000000-0");

        // A VmPolicy with no detections enabled replaces any VM policy set earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build() );

        initApiClient();

        initUtils();


        // Realm.init must come before the configuration is built. The default file default2.realm,
        // at schema version 0, is deleted and recreated empty whenever a migration would be
        // needed.
        Realm.init(this);
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        configBuilder.name("default2.realm");
        configBuilder.schemaVersion(0);
        configBuilder.deleteRealmIfMigrationNeeded();
        Realm.setDefaultConfiguration(configBuilder.build());
    }
}
