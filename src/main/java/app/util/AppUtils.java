/*
 * Stateless static helpers for Android views and system tasks: touch press feedback, share and
 * open intents, Glide image loading, version-gated compat wrappers, network and text checks, and
 * media scanning. Every API-level gate goes through getSdkVersion. setScaleOnTouch builds on
 * setOnTouchActionListener, which sorts raw motion events into down, up, cancel and move calls on
 * a GestureListener. The Glide loaders share cache, scaling and fade-in settings; the listener
 * variants pass the drawable to an ImageLoadCallback instead of filling an ImageView.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ResourceIds;
import app.listeners.GestureListener;
import app.listeners.ImageLoadCallback;
import app.listeners.TouchListener;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import g3.videoeditor.photovideomaker.R;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    /**
     * Hands the paths to the platform media scanner so the files appear in media queries. The null
     * MIME array lets the scanner infer each type from the file, and the completion callback runs
     * once per path and only logs it.
     */
    public static void scanMediaFiles(Context context, String[] filePaths) {
        MediaScannerConnection.scanFile(context, filePaths, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Logger.logDebug("SCAN MEDIA FILE", "SCAN MEDIA COMPLETED: " + path);
            }
        });
    }

    /**
     * setBackground exists from API 16; older versions use setBackgroundDrawable, which sets the
     * same background.
     */
    public static void setBackgroundCompat(View v, Drawable img) {
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(img);
        } else {
            v.setBackgroundDrawable(img);
        }
    }

    /**
     * Replaces any touch listener already on target. With a null listener every event returns
     * false, so the view does not consume touches.
     */
    public static void setOnTouchActionListener(final View target, final GestureListener listener) {
        target.setOnTouchListener(new View.OnTouchListener() {
            // View bounds in parent coordinates, captured at each ACTION_DOWN and kept for the
            // rest of the gesture. It is not cleared after a cancel, so later events outside it
            // keep being reported as cancels.
            private Rect rect;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (listener == null) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Lưu vị trí view.
                    rect =
                            new Rect(
                                    view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

                    listener.onTouchDown(view, event);

                } else {
                    // Event coordinates are relative to the view, so adding its left and top puts
                    // them in the same parent space as rect. Example: bounds 100,50 to 200,150 and
                    // an event at x 120 gives 220, which is outside, so onTouchCancel is called
                    // and false returned. Rect.contains excludes the right and bottom edges.
                    if (rect != null
                            && !rect.contains(
                            (view.getLeft() + (int) event.getX()), (view.getTop() + (int) event.getY()))) {
                        listener.onTouchCancel(view, event);
                        return false;
                    }
                    // Any action other than DOWN, UP and CANCEL is reported as a move.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        listener.onTouchUp(view, event);

                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        listener.onTouchCancel(view, event);

                    } else {
                        listener.onTouchMove(view, event);

                    }
                }
                // Consuming the event, ACTION_DOWN included, keeps the rest of the gesture coming
                // to this listener.
                return true;
            }
        });
    }

    /**
     * The view shrinks to 90% on down and returns to full size on up or cancel. listener fires
     * only on an up inside the bounds captured at down, because leaving them turns later events,
     * the release included, into cancels.
     */
    public static void setScaleOnTouch(final View target, final TouchListener listener) {
        AppUtils.setOnTouchActionListener(
                target,
                new GestureListener() {
                    private void setScale(float value) {
                        target.setScaleX(value);
                        target.setScaleY(value);
                    }

                    @Override
                    public void onTouchUp(View view, MotionEvent event) {
                        setScale(1f);
                        // The scale is restored before the callback runs, so the callback sees the
                        // view at full size.
                        if (listener != null) listener.onTouch(view, event);
                    }

                    @Override
                    public void onTouchDown(View view, MotionEvent event) {
                        setScale(0.9f);
                    }

                    @Override
                    public void onTouchCancel(View view, MotionEvent event) {
                        setScale(1f);
                    }

                    // Moves inside the bounds need no change, because the scale stays at 0.9 until
                    // up or cancel.
                    @Override
                    public void onTouchMove(View view, MotionEvent event) {
                    }
                });
    }

    /**
     * Sends subject and body as plain text through a chooser whose title comes from the
     * text_share_via string resource.
     */
    public static void shareText(Activity activity, String subject, String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");
        activity.startActivity(
                Intent.createChooser(shareIntent, activity.getString(ResourceIds.text_share_via)));
    }

    /**
     * With isShowChooser false the intent is started directly, so the system's own handling of
     * ACTION_SEND applies instead of a titled chooser.
     */
    public static void shareTextOptionalChooser(Activity activity, String text, boolean isShowChooser) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        if (isShowChooser) {
            activity.startActivity(
                    Intent.createChooser(shareIntent, activity.getString(ResourceIds.text_share_via)));
        } else {
            activity.startActivity(shareIntent);
        }
    }

    /**
     * Sorts in place. List.sort needs API 24, so older versions use Collections.sort with the same
     * comparator; both sorts are stable.
     */
    public static <T> void sortList(List<T> list, Comparator<? super T> c) {
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.N) {
            list.sort(c);
        } else {
            Collections.sort(list, c);
        }
    }

    /**
     * A null or empty name, or a null context, gives false without a lookup. Otherwise the package
     * counts as installed unless getPackageInfo throws NameNotFoundException.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        if (packagename == null || packagename.length() == 0 || context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Multiplies by densityDpi / 160, the ratio to the baseline density. At 480 dpi the factor is
     * 3, so 10 becomes 30. A null context yields 0.
     */
    public static float dpToPx(float px, Context context) {
        if (context != null) {
            return px * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        }
        return 0;
    }

    /**
     * mkdirs also creates any missing parent folders; its boolean result is not checked.
     */
    public static void ensureDirectory(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * url may be any model Glide accepts. The loading drawable shows while the request runs, and
     * the failed drawable shows on error and also as the fallback when url is null. The request
     * follows the lifecycle of context.
     */
    public static void loadImageWithPlaceholders(
            Context context, ImageView imageview, Object url, int resLoadingImg, int resFailedImg) {
        RequestOptions requestOptions = placeholderOptions(resLoadingImg, resFailedImg);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .transition(GenericTransitionOptions.with(R.anim.anim_fade_in))
                .into(imageview);
    }

    /**
     * DiskCacheStrategy.ALL caches both the source data and the transformed result. fitCenter
     * scales the image to fit inside the target while keeping its aspect ratio.
     */
    private static RequestOptions placeholderOptions(int resLoadingImg, int resFailedImg) {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                .error(resFailedImg).placeholder(resLoadingImg).fallback(resFailedImg);
    }

    /**
     * Uses the same drawable resource for the loading, error and null-model states.
     */
    public static void loadImageDefault(Context context, ImageView imageView, String url) {
        loadImageWithPlaceholders(
                context, imageView, url, R.drawable.zensaria_bg_null, R.drawable.zensaria_bg_null);
    }

    /**
     * No placeholder is set, so the view keeps what it already showed until the request finishes.
     * The size value is passed as the error and fallback resource.
     */
    public static void loadImageWithSize(Context context, ImageView imageView, String url, int size) {

        RequestOptions requestOptions =
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .error(size)
                        .fallback(size);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .transition(GenericTransitionOptions.with(R.anim.anim_fade_in))
                .into(imageView);
    }
    /**
     * Loads into a CustomTarget instead of a view, so the result reaches only listener; with a
     * null listener the load has no visible effect. The no-argument CustomTarget requests the
     * image at its original size.
     */
    public static void loadImageWithListener(
            Context context,
            Object url,
            int resLoadingImg,
            int resFailedImg,
            ImageLoadCallback listener) {
        RequestOptions requestOptions = placeholderOptions(resLoadingImg, resFailedImg);
        Glide.with(context)
                .load(url)
                .transition(GenericTransitionOptions.with(R.anim.anim_fade_in))
                .apply(requestOptions)
                .into(
                        new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(
                                    @NonNull Drawable drawable,
                                    @Nullable Transition<? super Drawable> transition) {
                                // The drawable is passed on as is; the transition argument is not
                                // used here.
                                if (listener != null) listener.onLoaded(drawable);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // The superclass is called first, then listener is told of the
                                // failure; the error drawable itself is not passed on.
                                super.onLoadFailed(errorDrawable);
                                if (listener != null) listener.onFailed();
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }

                            // Left empty because no view holds the drawable, so listener gets no
                            // signal when Glide clears or recycles it.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
    }

    /**
     * Variant that uses one default drawable for both the loading and the failed state.
     */
    public static void loadImageWithListenerDefault(
            Context context, String url, ImageLoadCallback listener) {
        loadImageWithListener(
                context, url, R.drawable.zensaria_bg_null, R.drawable.zensaria_bg_null, listener);
    }

    /**
     * Decodes a Bitmap scaled to fit a size×size box. centerInside only shrinks, so a source
     * smaller than the box keeps its size.
     */
    public static void loadThumbnailImage(Context context, ImageView imageView, Object data, int size) {
        RequestOptions requestOptions =
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerInside()
                        .override(size, size);
        Glide.with(context)
                .asBitmap()
                .load(data)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * The same bitmap load as loadThumbnailImage, but circleCrop cuts the image to a circle inside
     * the size×size box.
     */
    public static void loadSizedBitmap(Context context, ImageView imageView, Object data, int size) {
        RequestOptions requestOptions =
                new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .circleCrop()
                        .override(size, size);
        Glide.with(context)
                .asBitmap()
                .load(data)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Same as loadImageWithListener, whose onLoadStarted only calls the superclass.
     */
    public static void loadImageWithSimpleListener(
            Context context,
            Object url,
            int resLoadingImg,
            int resFailedImg,
            ImageLoadCallback listener) {
        loadImageWithListener(context, url, resLoadingImg, resFailedImg, listener);
    }

    /**
     * Default-drawable variant of the simple listener load.
     */
    public static void loadImageWithSimpleListenerDefault(
            Context context, String url, ImageLoadCallback listener) {
        loadImageWithSimpleListener(
                context, url, R.drawable.zensaria_bg_null, R.drawable.zensaria_bg_null, listener);
    }

    /**
     * From API 23 getColor takes a theme, so theme-dependent colors resolve against the theme of
     * context; the older overload has no theme argument.
     */
    public static int getColorCompat(Context context, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getResources().getColor(colorRes, context.getTheme());
        }
        return context.getResources().getColor(colorRes);
    }

    /**
     * Returns the language code of the default locale, for example "vi" or "en".
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Resources.getSystem gives system-level metrics, not ones adjusted by the app's own
     * configuration.
     */
    public static DisplayMetrics getSystemDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Both ends are inclusive. For min 1 and max 6, Math.random()*6 lies in [0,6), truncation
     * gives 0 to 5, and adding min gives 1 to 6.
     */
    public static int randomInt(int min, int max) {
        return (int) (Math.random() * ((max - min) + 1)) + min;
    }
    /**
     * True when any network reported as WIFI or MOBILE is connected; other network types are not
     * counted. Any exception, such as a missing service, yields false.
     */
    public static boolean isNetworkConnected(Context context) {

        try {
            ConnectivityManager CManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] allNetInfo = CManager.getAllNetworkInfo();
            boolean sInternet = false;
            boolean sWifi = false;
            for (NetworkInfo ni : allNetInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                    if (ni.isConnected()) {
                        sWifi = true;
                    }
                }
                if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                    if (ni.isConnected()) {
                        sInternet = true;
                    }
                }
            }
            return sWifi || sInternet;
        } catch (Exception ex) {
            System.err.println(ex.toString());
            return false;
        }
    }

    /**
     * True for null, empty or whitespace-only text: "  \t" is blank, " a " is not.
     */
    public static boolean isBlank(String inputString) {
        if (inputString == null || inputString.length() == 0) {
            return true;
        }
        int l = inputString.length();
        for (int i = 0; i < l; i++) {
            if (!Character.isWhitespace(inputString.codePointAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the device locale's language with "vi", ignoring case.
     */
    public static boolean isVietnamese() {
        return getDeviceLanguage().equalsIgnoreCase("vi");
    }

    /**
     * Opens the system app details screen; the package URI selects which app's page is shown.
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void openUrl(Context activity, String urlString) {
        String url = urlString;
        if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
            url = "http://" + urlString;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(browserIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the store's developer page for devId over https. A failure to start it is printed, not
     * thrown.
     */
    public static void openDeveloperPage(Context context, String devId) {
        try {
            Intent intent =
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=" + devId)
                    );
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tries the market: scheme first, which a store app handles. If no activity takes it, the same
     * page is opened over https through openUrl.
     */
    public static void openPlayStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * removeOnGlobalLayoutListener exists from API 16; before that the same removal is called
     * removeGlobalOnLayoutListener.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeGlobalLayoutListenerCompat(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * Convenience wrapper that scans a single path through scanMediaFiles.
     */
    public static void scanMediaFile(Context context, String filePath) {
        scanMediaFiles(context, new String[]{filePath});
    }

}
