/*
 * Shows an exit-confirmation dialog that can also page through suggested apps the device does not
 * have installed. When the view is created, the list comes from the network if AppConfig is
 * enabled and the device is online. Otherwise it comes from the JSON cached in preferences, and an
 * empty cache falls back to a network fetch when online. Either list is filtered against installed
 * packages and then fills the ViewPager, and page selection updates the icon, title and store
 * name. If nothing is left or loading fails, the pager, indicator and info row are hidden and the
 * title becomes the exit prompt. Cancel and Exit clicks go to the host's SuggestListener.
 */
package com.raltavan.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.LayoutIds;
import app.ResourceIds;
import app.res.ids.ViewIds;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.Logger;
import app.util.PrefsHelper;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.model.MoreAppSuggest;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bazooka.networklibs.core.network.RestClient;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MoreGameSuggestDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set only by loadSuggestFromCache, so it stays null when the direct network path is taken;
     * onStart treats null the same as an empty string.
     */
    private String cachedJson;

    /**
     * Screen size in pixels, read in onAttach so it is known before onStart sizes the window.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private MoreAppSuggest currentSuggest;
    private CirclePageIndicator pageIndicator;
    private SuggestPagerAdapter pagerAdapter;

    private boolean allowCarousel = false;
    private View rootView;
    private LinearLayout gameLayout;
    private TextView cancelButton;
    private TextView exitButton;
    private TextView titleText;
    private ViewPager viewPager;

    private ImageView appIcon;
    private TextView appTitle;
    private TextView storeName;
    private SuggestListener listener;
    /**
     * Suggestions left after filterInstalled. It is null until a load finishes, or when the source
     * list itself was null. The adapter and the page listener index into it by position.
     */
    private List<MoreAppSuggest> suggestions;

    /**
     * Used only from onStart, when the dialog and its window already exist.
     */
    private void setWindowAttributes(WindowManager.LayoutParams params) {
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Stores the whole unfiltered response as JSON under "SUGGEST_GAME". loadSuggestFromCache
     * parses it back and filters it again, so apps installed since the fetch still drop out.
     */
    private void cacheSuggestJson(String jsonText) {
        PrefsHelper.putString("SUGGEST_GAME", jsonText);
    }

    /**
     * A non-empty list goes to the pager. Null or empty, for example when every suggested app is
     * already installed, shows the plain exit prompt.
     */
    private void showSuggestions() {
        if (suggestions != null && suggestions.size() > 0) {
            setupViewPager();
        } else {
            showFallbackExit();
        }
    }

    /**
     * Keeps the input order and drops, with a log line, each entry whose package is installed.
     * Example: three entries where only the second is installed give a list of the first and
     * third. A null input returns null, which callers treat as no suggestions.
     */
    private List<MoreAppSuggest> filterInstalled(List<MoreAppSuggest> all) {
        if (all == null) {
            return null;
        } else {
            List<MoreAppSuggest> results = new ArrayList<>();
            int size = all.size();
            for (int i = 0; i < size; i++) {
                MoreAppSuggest current = all.get(i);
                if (!AppUtils.isPackageInstalled(current.getPackageName(), getActivity())) {
                    results.add(current);
                } else {
                    Logger.logDebug("MoreGameSuggestDialog", "PKG INSTALLED: " + current.getPackageName());
                }
            }
            return results;
        }
    }

    /**
     * Requests suggestions for the device language. On success the whole unfiltered response is
     * cached first, so it is stored even if the dialog has been removed meanwhile. The isAdded
     * check then stops the filtering, which needs getActivity, and the view updates.
     */
    private void fetchSuggestFromNetwork() {
        getApiService().getMoreGameSuggest(getLanguageCode()).enqueue(new NetworkCallback<NetResponse<MoreAppSuggest>>() {
            @Override
            public void onSuccess(NetResponse<MoreAppSuggest> response) {
                MoreAppSuggest currentApp = response.getData();
                String json = (new Gson()).toJson(currentApp);
                cacheSuggestJson(json);
                if (!isAdded()) {
                    return;
                }
                suggestions = filterInstalled(currentApp.getListMoreApp());
                showSuggestions();
            }

            @Override
            public void onFailed(NetworkError error) {
                // A failure caches nothing, so a list stored by an earlier success stays available
                // to loadSuggestFromCache.
                Logger.logDebug("MoreGameSuggestDialog", "LIST ERROR: " + error.getMessage());
                showFallbackExit();
            }
        });
    }

    /**
     * The title text and colour need getResources, which works only while the fragment is added,
     * hence the guard; the visibility changes need only the bound views.
     */
    private void showFallbackExit() {
        viewPager.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        gameLayout.setVisibility(View.GONE);
        if (isAdded()) {
            titleText.setText(ResourceIds.message_confirm_exit_app);
            titleText.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    /**
     * On API level 14 and above the TextViews upper-case their text themselves. Below that, the
     * strings are upper-cased once here using the default locale.
     */
    private void applyButtonCase() {
        if (AppUtils.getSdkVersion() >= 14) {
            cancelButton.setAllCaps(true);
            exitButton.setAllCaps(true);
        } else {
            String cancel = getResources().getString(ResourceIds.text_button_cancel_dialog);
            String exit = getResources().getString(ResourceIds.text_title_exit);
            cancelButton.setText(cancel.toUpperCase());
            exitButton.setText(exit.toUpperCase());
        }
    }

    /**
     * The cached text must parse into a MoreAppSuggest. Its list then goes through the same filter
     * and display path as a fresh network result.
     */
    private void loadSuggestFromCache() {
        cachedJson = PrefsHelper.getString("SUGGEST_GAME", "");
        if (TextUtils.isEmpty(cachedJson)) {
            if (AppUtils.isNetworkConnected(getContext())) {
                fetchSuggestFromNetwork();
            } else {
                showFallbackExit();
            }
        } else {
            Gson gson = new Gson();
            List<MoreAppSuggest> allApps = gson.fromJson(cachedJson, MoreAppSuggest.class).getListMoreApp();
            this.suggestions = filterInstalled(allApps);
            showSuggestions();
        }
    }

    /**
     * A new adapter is built on each call on the child fragment manager, so the pages belong to
     * this dialog. The info row is filled here for the first suggestion rather than left to the
     * page listener.
     */
    private void setupViewPager() {
        pagerAdapter = new SuggestPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        pageIndicator.setViewPager(viewPager);

        if (suggestions != null && suggestions.size() > 0) {
            currentSuggest = suggestions.get(0);
            appTitle.setText(currentSuggest.getName());
            storeName.setText(currentSuggest.getStoreName());
            AppUtils.loadImageDefault(getContext(), appIcon, currentSuggest.getUrlIcon());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Width is 70% of the screen; for example, 1080 px gives 756 px. The height stays
        // wrap-content or becomes 95% of the screen height; for example, 1920 px gives 1824 px.
        int targetWidth = (int) (screenWidth * 0.7);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = targetWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        float dimLevel = 0.6f;
        params.dimAmount = dimLevel;
        // Assigning flags replaces all others in the new params, leaving only dim-behind at level
        // 0.6.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // Without network and cache only the exit prompt is shown, so the dialog stays compact
        if (!AppUtils.isNetworkConnected(getContext()) && TextUtils.isEmpty(cachedJson)) {
            setWindowAttributes(params);
        } else {
            params.height = (int) (screenHeight * 0.95f);
            setWindowAttributes(params);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupDialogStyle();
        applyButtonCase();
        if (AppConfig.getInstance().isEnabled()) {
            if (AppUtils.isNetworkConnected(getContext())) {
                fetchSuggestFromNetwork();
            } else {
                loadSuggestFromCache();
            }
        } else {
            loadSuggestFromCache();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered here. Without a listener a click does nothing, and
        // neither branch dismisses the dialog itself.
        int id = v.getId();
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
    public void onAttach(Context context) {
        super.onAttach(context);
        DisplayMetrics metrics = AppUtils.getSystemDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Language code of the default locale, for example "en", sent with the suggestion request.
     */
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title: the dialog gets its content when the view is made, so FEATURE_NO_TITLE is asked for here.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    public ApiService getApiService() {
        return RestClient.getInstance().getService();
    }

    /**
     * Held only in this field, so it is not kept if the fragment is recreated and must be set
     * again by the host.
     */
    public void setListener(SuggestListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view used by the other methods is looked up here, before onViewCreated starts any
        // data loading that writes to them.
        rootView = inflater.inflate(LayoutIds.dialog_more_game_suggestion, container, false);
        viewPager = (ViewPager) rootView.findViewById(ViewIds.viewpager_more_app);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(ViewIds.circle_indicator);
        cancelButton = (TextView) rootView.findViewById(ViewIds.text_view_cancel);
        exitButton = (TextView) rootView.findViewById(ViewIds.text_view_exit);
        titleText = (TextView) rootView.findViewById(ViewIds.text_dialog_suggest_title);
        gameLayout = (LinearLayout) rootView.findViewById(ViewIds.layoutInForGame);
        appIcon = (ImageView) rootView.findViewById(ViewIds.image_icon_app);
        appTitle = (TextView) rootView.findViewById(ViewIds.text_app_title_name);
        storeName = (TextView) rootView.findViewById(ViewIds.text_store_name);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position indexes suggestions directly. Pages exist only after setupViewPager,
                // which runs only with a non-empty list, so the position is within the list.
                currentSuggest = MoreGameSuggestDialog.this.suggestions.get(position);
                appTitle.setText(currentSuggest.getName());
                storeName.setText(currentSuggest.getStoreName());
                AppUtils.loadImageDefault(getContext(), appIcon, currentSuggest.getUrlIcon());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        cancelButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Called from onViewCreated. Besides the style, it gives the window a fully transparent
     * background so that only the layout's own background shows.
     */
    protected void setupDialogStyle() {
        int style = 1;
        setStyle(style, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Implemented by the host to act on the two buttons; the dialog does not close itself for
     * either.
     */
    public interface SuggestListener {
        void onExit();

        void onCancel();
    }

    /**
     * One pager page showing the suggestion's banner image. Tapping the image or the install
     * button opens the target URL, or the store page for the package when the URL is empty. Its
     * data comes through the chained setters right after newInstance, not through arguments.
     */
    public static class MoreFragment extends Fragment implements View.OnClickListener {

        private View rootView;
        private ImageView adImage;
        private MoreAppSuggest suggest;
        private ViewPager pager;
        private Button installButton;

        public static MoreFragment newInstance() {
            return new MoreFragment();
        }

        public MoreFragment setViewPager(ViewPager viewPager, boolean allowCarousel) {
            pager = viewPager;
            return this;
        }

        public MoreFragment setSuggest(MoreAppSuggest suggestModel) {
            suggest = suggestModel;
            return this;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // With no suggestion set, no click listeners are attached, so onClick never runs with
            // a null suggest.
            if (suggest != null) {
                AppUtils.loadImageDefault(getContext(), adImage, suggest.getUrlImage());
                adImage.setOnClickListener(this);
                installButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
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
            // Both views are looked up here so that onViewCreated can load the image and attach
            // listeners.
            rootView = inflater.inflate(LayoutIds.item_more_game_suggestion, container, false);
            adImage = (ImageView) rootView.findViewById(ViewIds.image_app_ads);
            installButton = (Button) rootView.findViewById(ViewIds.button_install_app);

            return rootView;
        }
    }

    /**
     * Non-static, so it reads the dialog's current suggestions and viewPager. getCount assumes
     * suggestions is non-null, which holds because the adapter is created only in setupViewPager.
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
            // A new page fragment is built for the suggestion at this position whenever the
            // adapter asks for one.
            MoreAppSuggest suggest = suggestions.get(position);
            MoreFragment fragment = MoreFragment.newInstance();
            fragment.setSuggest(suggest);
            fragment.setViewPager(viewPager, allowCarousel);
            return fragment;
        }
    }
}
