/*
 * Turns a storage path into a URL under AppConfig.serverUrl, fetches it with a blocking request on
 * a shared cached thread pool, and posts the bytes to a main-looper handler. init lazily creates
 * both, and fetch calls it first. The JSON helpers add UTF-8 decoding on top.
 */
package lib.managerstorage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.storage.j0.a_2;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.settings.AppConfig;

/**
 * Storage client: fetches an object by its storage path ("/API/...", "/Video/...") from the server at
 * AppConfig.serverUrl on a worker thread and hands the bytes to the main thread.
 */
public class StorageManager {
    private static ExecutorService executor;
    private static Handler mainHandler;

    public interface BytesCallback {
        void onResult(byte[] bytes);
    }

    /**
     * Synchronized so concurrent first calls create a single pool and handler.
     */
    public static synchronized void init() {
        if (executor == null) executor = Executors.newCachedThreadPool();
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Strips leading slashes and joins with exactly one slash. Base "B" and path "/API//x.json"
     * give "B/API/x.json"; "//" is collapsed only in the path, so the base's scheme stays intact.
     */
    public static Uri toUri(String path) {
        String base = AppConfig.serverUrl;
        while (path.startsWith("/")) path = path.substring(1);
        return Uri.parse((base.endsWith("/") ? base : base + "/") + path.replace("//", "/"));
    }

    /** Blocking GET of the object's media; null when it fails. */
    public static byte[] get(String path) {
        a_2 request = new a_2(toUri(path), null, 0);
        request.performRequest();
        // Any unsuccessful request gives null instead of throwing.
        return request.isResultSuccess() ? request.getRawResult() : null;
    }

    public static void fetch(String path, BytesCallback callback) {
        init();
        executor.execute(() -> {
            byte[] bytes = get(path);
            // The callback always runs on the main thread, also when bytes is null.
            mainHandler.post(() -> callback.onResult(bytes));
        });
    }

    public static void fetchJson(Context context, String path, JsonCallback callback) {
        fetch(path, bytes -> {
            if (bytes == null) callback.onFailure();
            else callback.onSuccess(new String(bytes, StandardCharsets.UTF_8));
        });
    }

    /**
     * Works the same as fetchJson and differs only in its callback type.
     */
    public static void downloadJson(Context context, String path, StorageCallback callback) {
        fetch(path, bytes -> {
            if (bytes == null) callback.onFailure();
            else callback.onSuccess(new String(bytes, StandardCharsets.UTF_8));
        });
    }
}
