/*
 * Shows a dialog with a paged carousel of suggested apps above Cancel and Exit buttons, or a plain
 * exit confirmation when there is nothing to show. On view creation it reads a cached JSON list
 * from preferences. With no cache it asks the network for the list; with a cache it fetches a
 * Firebase Remote Config counter and downloads again only when that counter differs from the one
 * saved with the cache. A timeout races that fetch and falls back to the cache. Each loaded list
 * loses already installed packages and feeds a state pager adapter that builds one child page per
 * app.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;
import app.util.Logger;
import app.util.PrefsHelper;

import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsManager;
import app.tracking.ConfigSettings;
import app.tracking.TimeoutHandler;
import app.LayoutIds;
import app.ResourceIds;
import app.res.ids.ViewIds;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.model.MoreAppSuggest;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bazooka.networklibs.core.network.RestClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import g3.videoeditor.photovideomaker.global.FirebaseConstants;
import g3.videoeditor.photovideomaker.utils.AdsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class MoreAppSuggestDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Current list with installed apps removed; null until a load succeeds. The pager adapter
     * reads it directly for count and items.
     */
    private List<MoreAppSuggest> suggestions;

    private TextView cancelView;

    private TextView exitView;

    private ViewPager viewPager;

    private CirclePageIndicator pageIndicator;

    private View rootView;

    private MoreAppListener listener;

    private TextView titleView;

    /**
     * Last JSON read from or written to preferences; onStart uses its emptiness to pick the dialog
     * height.
     */
    private String cachedJson;

    private boolean loopEnabled = false;

    private SuggestPagerAdapter adapter;

    private TimeoutHandler timeoutHandler;

    private AnalyticsManager remoteConfig;

    /**
     * Set by the timeout runnable when it loads first, so the later fetch callback does nothing.
     */
    private boolean timedOut = false;

    /**
     * Set by the fetch callback when it finishes first, so the timeout runnable does nothing.
     */
    private boolean taskDone = false;

    /**
     * Counter read from remote config under reloadKey and saved with a fresh download; it starts
     * at 1 when no config value has been read.
     */
    private int reloadTimes = 1;

    /**
     * Default remote config values, taken from the "DEFAULT_ID" argument.
     */
    private HashMap<String, Object> defaultParams;

    /**
     * Remote config key of the reload counter, taken from the "KEY_RELOAD" argument.
     */
    private String reloadKey;

    /**
     * Callbacks for the host; each page calls onAppClick before it opens the store or the target
     * URL.
     */
    public interface MoreAppListener {
        void onCancel();

        void onExit();

        void onAppClick(String appName, String packageName);
    }

    /**
     * Decides between a new download and the cached list by comparing the remote counter with the
     * stored one, while a timeout offers the cached list if the fetch is slow.
     */
    private void fetchRemoteConfig() {
        timedOut = false;
        taskDone = false;
        // Read before the fetch so the callback compares against the value stored with the current
        // cache, default 1.
        final int lastReloadTimes = getLastReloadTimes();
        Logger.logDebug("MoreAppSuggestDialog", "LAST CHANGED: " + lastReloadTimes);

        final FirebaseRemoteConfig config = remoteConfig.getRemoteConfig(false, defaultParams);
        // The activity-scoped listener is dropped by the Tasks API when the activity stops, so no
        // callback runs on a stopped host.
        config.fetch(ConfigSettings.cacheExpiration).addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Once the timeout has loaded the cache, a late result is ignored so the list is
                // not loaded twice.
                if (!timedOut) {
                    taskDone = true;
                    config.activateFetched();

                    if (task.isSuccessful()) {
                        // Example: stored counter 1, remote value 3, so a new list is requested,
                        // and on success 3 is saved; a remote value of 1 keeps the cached list.
                        reloadTimes = (int) (config.getLong(reloadKey));
                        Logger.logDebug("MoreAppSuggestDialog", "TIMES CHANGED: " + reloadTimes);
                        if (reloadTimes != lastReloadTimes) {
                            Logger.logDebug("MoreAppSuggestDialog", ">> REQUEST NEW...");
                            requestMoreApps();
                        } else {
                            fallbackLoad();
                        }
                    } else {
                        Logger.logDebug("MoreAppSuggestDialog", "Task UNSUCCESSFUL: ");
                        fallbackLoad();
                    }
                }
            }
        });

        // Falls back to the cached list when the config does not answer in time
        timeoutHandler.start(new Runnable() {
            @Override
            public void run() {
                // If the fetch already finished, its callback has loaded data and this run only
                // clears the flag.
                if (!taskDone) {
                    timedOut = true;
                    Logger.logDebug("MoreAppSuggestDialog", "TIMES OUT");
                    fallbackLoad();
                } else {
                    timedOut = false;
                }
            }
        });
    }

    /**
     * With a non-empty list it sizes the window to 93% of screen width and 85% of height, e.g.
     * 1080x1920 gives 1004x1632, then builds the pager. A null or empty list, or a detached
     * fragment, leaves only the exit prompt.
     */
    private void refreshLayout() {
        if (suggestions != null && suggestions.size() > 0 && isAdded()) {
            DisplayMetrics metrics = AppUtils.getSystemDisplayMetrics();
            if (metrics != null) {
                if (getDialog() != null && getDialog().getWindow() != null) {
                    int margin = (int) (metrics.widthPixels * 0.93);
                    int height = (int) (metrics.heightPixels * 0.85);
                    getDialog().getWindow().setLayout(margin, height);
                }
            }

            showPager();
        } else {
            hideMainLayout();
        }
    }

    /**
     * Builds a new list of entries whose package is not installed; null input gives null, and a
     * list of only installed apps gives an empty list that refreshLayout treats as nothing to
     * show.
     */
    private List<MoreAppSuggest> filterInstalled(List<MoreAppSuggest> input) {
        if (input == null) {
            return null;
        }
        List<MoreAppSuggest> suggestApps = new ArrayList<>();
        MoreAppSuggest app;
        final int size = input.size();
        for (int i = 0; i < size; i++) {
            app = input.get(i);
            if (!AppUtils.isPackageInstalled(app.getPackageName(), getActivity())) {
                suggestApps.add(app);
            } else {
                Logger.logDebug("MoreAppSuggestDialog", "PKG INSTALLED: " + app.getPackageName());
            }
        }
        return suggestApps;
    }

    /**
     * Defaults to 1, the same value loadSuggestions stores before a first download.
     */
    private int getLastReloadTimes() {
        return PrefsHelper.getInt("RELOAD_SUGGEST_APP", 1);
    }

    private String getCachedSuggest() {
        return PrefsHelper.getString("SUGGEST_APP", "");
    }

    /**
     * Downloads the list for the device language. On success the JSON and the current reloadTimes
     * are saved together, so the next open can compare counters. On failure it uses the cached
     * JSON, or shows the exit prompt if none exists.
     */
    private void requestMoreApps() {
        Logger.logDebug("MoreAppSuggestDialog", "getListMoreApp ...");
        getApiService().getMoreAppSuggest(getLanguageCode()).enqueue(new NetworkCallback<NetResponse<MoreAppSuggest>>() {

            @Override
            public void onSuccess(NetResponse<MoreAppSuggest> response) {
                Logger.logDebug("MoreAppSuggestDialog", "getListMoreApp onSuccess");

                MoreAppSuggest appSuggest = response.getData();
                Gson gson = new Gson();
                cachedJson = gson.toJson(appSuggest);
                cacheSuggest(cachedJson);
                // Holds the remote value when reached from the fetch callback, or the starting 1
                // when reached directly from loadSuggestions.
                saveReloadTimes(reloadTimes);
                suggestions = filterInstalled(appSuggest.getListMoreApp());
                refreshLayout();
            }

            @Override
            public void onFailed(NetworkError error) {
                Logger.logDebug("MoreAppSuggestDialog", "LIST ERROR: " + error.getMessage());
                cachedJson = getCachedSuggest();
                if (!TextUtils.isEmpty(cachedJson)) {
                    Logger.logDebug("MoreAppSuggestDialog", "LOAD PHOTO FRAMES FROM CACHED");
                    Gson gson = new Gson();
                    MoreAppSuggest appSuggest = gson.fromJson(cachedJson, MoreAppSuggest.class);
                    suggestions = filterInstalled(appSuggest.getListMoreApp());
                    refreshLayout();
                } else {
                    hideMainLayout();
                }
            }
        });
    }

    /**
     * Turns the dialog into a plain exit confirmation. The views are hidden even when detached,
     * but the title text waits for isAdded because getResources needs a host.
     */
    private void hideMainLayout() {
        Logger.logDebug("MoreAppSuggestDialog", "hideMainLayout");
        viewPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        if (isAdded()) {
            titleView.setText(ResourceIds.message_confirm_exit_app);
            titleView.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    /**
     * Upper-cases the button labels, by the view flag on newer SDKs or by rewriting the resource
     * strings on older ones.
     */
    private void applyButtonCaps() {
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cancelView.setAllCaps(true);
            exitView.setAllCaps(true);
        } else {
            String cancel = getResources().getString(ResourceIds.text_button_cancel_dialog);
            String exit = getResources().getString(ResourceIds.text_title_exit);
            cancel = cancel.toUpperCase();
            exit = exit.toUpperCase();
            cancelView.setText(cancel);
            exitView.setText(exit);
        }
    }

    /**
     * Entry point after the views exist. With no cache there is nothing to compare, so the stored
     * counter is set to 1 and the list is requested at once, or the exit prompt is shown when
     * offline. With a cache the remote counter decides.
     */
    private void loadSuggestions() {
        cachedJson = getCachedSuggest();
        if (TextUtils.isEmpty(cachedJson)) {
            if (AppUtils.isNetworkConnected(getContext())) {
                saveReloadTimes(1);//important: reset reload times
                requestMoreApps();
            } else {
                hideMainLayout();
            }
        } else {
            fetchRemoteConfig();
        }
    }

    /**
     * Used when the counter is unchanged, the fetch fails or it times out: prefers the cache, then
     * the network, then the exit prompt, and leaves the stored counter as it is.
     */
    private void fallbackLoad() {
        cachedJson = getCachedSuggest();
        if (TextUtils.isEmpty(cachedJson)) {
            if (AppUtils.isNetworkConnected(getContext())) {
                requestMoreApps();
            } else {
                hideMainLayout();
            }
        } else {
            Logger.logDebug("MoreAppSuggestDialog", "LOAD PHOTO FRAMES FROM CACHED");
            Gson gson = new Gson();
            MoreAppSuggest appSuggest = gson.fromJson(cachedJson, MoreAppSuggest.class);
            suggestions = filterInstalled(appSuggest.getListMoreApp());
            refreshLayout();
        }
    }

    /**
     * A new adapter is set on each call, so the pager restarts at page 0. Nothing happens while
     * the fragment is detached or the activity is finishing, since the child fragment manager
     * needs a live host.
     */
    private void showPager() {
        if (isAdded()) {
            FragmentManager fragmentManager = getChildFragmentManager();
            Activity activity = getActivity();
            if (fragmentManager != null && activity != null && !activity.isFinishing()) {
                adapter = new SuggestPagerAdapter(fragmentManager);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(0);
                pageIndicator.setViewPager(viewPager);
            }
        }
    }

    /**
     * Reads the outer list on each call; refreshLayout only reaches it when that list is non-null
     * and non-empty.
     */
    public class SuggestPagerAdapter extends FragmentStatePagerAdapter {
        public SuggestPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the dialog's listener and the shared pager.
            MoreAppSuggest suggest = suggestions.get(position);
            return MoreFragment.newInstance()
                    .setSuggest(suggest, listener)
                    .setViewPager(viewPager, loopEnabled);
        }
    }

    /**
     * Used by onStart, which builds the whole parameter set including the dim flag.
     */
    private void applyWindowParams(WindowManager.LayoutParams params) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setAttributes(params);
        }
    }

    /**
     * Stored under the same key getCachedSuggest reads.
     */
    private void cacheSuggest(String json) {
        PrefsHelper.putString("SUGGEST_APP", json);
    }

    /**
     * Stored under the same key getLastReloadTimes reads.
     */
    private void saveReloadTimes(int times) {
        PrefsHelper.putInt("RELOAD_SUGGEST_APP", times);
    }

    // --------------------- PUBLIC ---------------------

    public String getLanguageCode() {
        // Only the language part of the default locale, e.g. "en", goes to the request.
        return Locale.getDefault().getLanguage();
    }

    public ApiService getApiService() {
        return RestClient.getInstance().getService();
    }

    public void setListener(MoreAppListener listener) {
        this.listener = listener;
    }

    /** Home's exit prompt: Cancel closes the dialog, Exit also closes the activity. */
    public static MoreAppSuggestDialog showExit(final FragmentActivity activity) {
        // The arguments set here are read back in onViewCreated; a dialog made without them cannot
        // read its key or defaults.
        final MoreAppSuggestDialog dialog = new MoreAppSuggestDialog();
        Bundle args = new Bundle();
        args.putString("KEY_RELOAD", FirebaseConstants.FBASE_REQUEST_MORE_APP);
        args.putSerializable("DEFAULT_ID", FirebaseConstants.getDefaultValues());
        dialog.setArguments(args);
        dialog.setListener(new MoreAppListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onExit() {
                dialog.dismiss();
                activity.finish();
            }

            @Override
            public void onAppClick(String appName, String packageName) {
                // Only shows an ad; the page then opens the store or URL by itself.
                AdsHelper.showAd(activity, AnalyticsEvent.INSTALL_SUGGEST_APPS);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "MoreAppSuggestDialog");
        return dialog;
    }

    /**
     * Called from onViewCreated, when the dialog window exists, so that the layout's own
     * background shows through.
     */
    protected void setupDialogWindow() {
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The catch keeps a dismiss after state saving from crashing, and the timeout is always
     * cancelled so its fallback cannot run after the dialog is closed.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (timeoutHandler != null) {
            timeoutHandler.cancel();
        }
    }

    /**
     * Runs after onViewCreated, so loadSuggestions has already read cachedJson. With no cache the
     * window wraps its content, which fits the exit prompt; with a cache it gets 85% of the screen
     * height for the pager. The width is always 93% of the screen, with a 0.6 dim behind it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.logDebug("MoreAppSuggestDialog", "onStart >>");
        DisplayMetrics metrics = AppUtils.getSystemDisplayMetrics();
        int width = (int) (metrics.widthPixels * 0.93);
        int height = metrics.heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        if (TextUtils.isEmpty(cachedJson)) {
            applyWindowParams(params);
            Logger.logDebug("MoreAppSuggestDialog", "setSizeDialog NOT SET HEIGHT ...");
            return;
        }
        height = (int) (height * 0.85);
        params.height = height;
        applyWindowParams(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupDialogWindow();
        applyButtonCaps();
        // getArguments must return the Bundle built by showExit, otherwise these reads fail.
        reloadKey = getArguments().getString("KEY_RELOAD");
        defaultParams = (HashMap<String, Object>) getArguments().getSerializable("DEFAULT_ID");
        loadSuggestions();
    }

    @Override
    public void onClick(View view) {
        // Both buttons only forward to the listener; with no listener set, clicks do nothing.
        int id = view.getId();
        if (id == ViewIds.text_view_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == ViewIds.text_view_exit) {
            if (listener != null) {
                listener.onExit();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title: the dialog gets its content when the view is made, so FEATURE_NO_TITLE is asked for here.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Logger.logDebug("MoreAppSuggestDialog", "onCreate >>");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.logDebug("MoreAppSuggestDialog", "onCreateView >>");
        timeoutHandler = TimeoutHandler.create();
        remoteConfig = AnalyticsManager.getInstance(getActivity());
        rootView = inflater.inflate(LayoutIds.dialog_more_app_suggestion, container, false);
        viewPager = (ViewPager) rootView.findViewById(ViewIds.viewpager_more_app);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(ViewIds.circle_indicator);
        cancelView = (TextView) rootView.findViewById(ViewIds.text_view_cancel);
        exitView = (TextView) rootView.findViewById(ViewIds.text_view_exit);
        titleView = (TextView) rootView.findViewById(ViewIds.text_dialog_suggest_title);

        cancelView.setOnClickListener(this);
        exitView.setOnClickListener(this);

        return rootView;
    }

    /**
     * One carousel page. It gets its app and listener through setters right after construction,
     * and its views are looked up in onCreateView.
     */
    public static class MoreFragment extends Fragment implements View.OnClickListener {

        private View rootView;

        private ImageView iconView;

        private TextView titleView;

        private TextView storeView;

        private TextView descriptionView;

        private ImageView adsImageView;

        private Button installButton;

        private MoreAppSuggest suggest;

        private ViewPager viewPager;

        private MoreAppListener listener;

        public static MoreFragment newInstance() {
            return new MoreFragment();
        }

        public MoreFragment setViewPager(ViewPager viewPager, boolean loopEnabled) {
            this.viewPager = viewPager;
            return this;
        }

        public MoreFragment setSuggest(MoreAppSuggest suggest, MoreAppListener listener) {
            this.suggest = suggest;
            this.listener = listener;
            return this;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (suggest != null) {
                AppUtils.loadImageDefault(getContext(), iconView, suggest.getUrlIcon());
                AppUtils.loadImageDefault(getContext(), adsImageView, suggest.getUrlImage());
                titleView.setText(suggest.getName());
                storeView.setText(suggest.getStoreName());
                descriptionView.setText(suggest.getAppDescription());
                adsImageView.setOnClickListener(this);
                installButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onAppClick(suggest.getName(), suggest.getPackageName());
            }
            String urlTarget = suggest.getUrlTarget();
            if (TextUtils.isEmpty(urlTarget)) {
                AppUtils.openPlayStore(getContext(), suggest.getPackageName());
            } else {
                AppUtils.openUrl(getContext(), urlTarget);
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The page views are looked up here so that onViewCreated can fill them.
            rootView = inflater.inflate(LayoutIds.item_more_app_suggestion, container, false);
            iconView = (ImageView) rootView.findViewById(ViewIds.image_icon_app);
            titleView = (TextView) rootView.findViewById(ViewIds.text_app_title_name);
            storeView = (TextView) rootView.findViewById(ViewIds.text_store_name);
            descriptionView = (TextView) rootView.findViewById(ViewIds.text_app_description);
            adsImageView = (ImageView) rootView.findViewById(ViewIds.image_app_ads);
            installButton = (Button) rootView.findViewById(ViewIds.button_install_app);
            return rootView;
        }
    }
}
