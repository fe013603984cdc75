/*
 * Builds the video editor's bottom category bar and the panels it switches between: themes,
 * duration, music and transitions. Filter, sticker and subtitle taps are passed to the
 * ThemeOnlineListener instead of opening a panel. The theme list always starts with a "none" entry
 * (id 0) and a default entry (id 1). The rest of the list comes either from a downloaded JSON file
 * or from the Realm copy of that file. A counter kept in preferences decides which source is used.
 * Theme taps go to the listener directly, or through the activity's download menu when the theme
 * is not yet downloaded.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking.AnalyticsManager;
import app.tracking.TimeoutHandler;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.util.TaskRunner;

import app.videoeditor.photovideomaker.ui.adapter.CategoryAdapter;
import app.videoeditor.photovideomaker.ui.adapter.ThemeOnlineAdapter;

import com.google.gson.Gson;

import g3.coreview.AppConstants;
import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.database.DatabaseManager;
import g3.videoeditor.photovideomaker.listener.ResultListener;
import g3.videoeditor.photovideomaker.listener.ThemeOnlineListener;
import g3.videoeditor.photovideomaker.model.Category;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;
import g3.videoeditor.photovideomaker.service.response.ThemeResponse;
import g3.videoeditor.photovideomaker.ui.activity.VideoMakerActivity;
import g3.videoeditor.photovideomaker.utils.IconResolver.EditorTab;
import g3.videoeditor.photovideomaker.utils.IconResolver.TransitionType;
import g3.videoeditor.photovideomaker.utils.render.ThemeUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

import lib.managerstorage.DownloadCallback;
import lib.managerstorage.FileDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces so that it can act as the callback for its own child views:
 * the category adapter, the pick-image layout, the duration view, the transition view and the
 * theme adapter. Callers must call setOnChangeCategoryListener before any tap reaches
 * changeCategoryListener, because most handlers dereference it without a null check.
 */
public class CustomCategoryView extends LinearLayout
        implements CategoryAdapter.OnCategoryClickListener, View.OnClickListener, CustomDurationDetailView.OnDurationChangeListener, ResultListener, ThemeOnlineAdapter.OnThemeSelectedListener {

    /**
     * Paired by index with the entries of R.array.array_category in loadCategories. The string
     * array must therefore list categories in this same order and have no more than seven entries.
     */
    private static final EditorTab[] categoryTabs
            = new EditorTab[]{
            EditorTab.THEME,
            EditorTab.DURATION,
            EditorTab.MUSIC,
            EditorTab.STICKER,
            EditorTab.FILTER,
            EditorTab.SUBTITLE,
            EditorTab.TRANSITION};

    private RecyclerView categoryRecycler, themeRecycler;
    private CustomProgressBar progressLoadThemes;
    private RelativeLayout durationLayout;
    private LinearLayout musicLayout;

    private CustomTransitionView transitionView;
    private TextView songNameText, musicDurationText;
    private SeekBar volumeSeekBar;
    private TextView volumeText;
    private LinearLayout pickImageLayout;
    private CustomDurationDetailView durationDetailView;
    private CategoryAdapter categoryAdapter;
    private ThemeOnlineAdapter themeAdapter;

    /**
     * Filled once by loadCategories and handed to CategoryAdapter.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Handed to ThemeOnlineAdapter in initViews. Index 0 holds the none theme and index 1 the
     * default theme, and onThemeSelected relies on those positions.
     */
    private ArrayList<ThemeOnline> themes = new ArrayList<>();
    /**
     * Set by loadSelectedTheme and kept across calls. Once set, a later call whose
     * initDefaultTheme returns null reuses the earlier value.
     */
    private ThemeOnline selectedTheme;

    private ThemeOnlineListener changeCategoryListener;
    /**
     * Holds no listener at construction time, so the seek bar has none until
     * setOnSeekBarChangeListener is called.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    private VideoMakerActivity activity;

    public CustomCategoryView(Context context) {
        this(context, null);
    }

    public CustomCategoryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a VideoMakerActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (VideoMakerActivity) context;
        initViews(activity);
    }

    /**
     * Hides the spinner only when the adapter exists, which is true after initViews has run.
     */
    private void refreshThemeAdapter() {
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
            setProgressVisible(false);
        }
    }

    private void downloadThemeList(Activity activity) {
        // The callback reports either the JSON text or a failure. On failure the list falls back
        // to the stored Realm copy.
        FileDownloader.download(activity, "/API/VideoMaker/g3.videoeditor.photovideomaker/video_maker_theme.json", new DownloadCallback() {
            @Override
            public void onSuccess(String json) {
                List<ThemeOnline> themeList = new Gson()
                        .fromJson(json, ThemeResponse.class).getListThemes();
                if (themes != null) {
                    // Downloaded themes get ids starting at 2 in list order, because ids 0 and 1
                    // belong to the none and default themes. Three themes receive ids 2, 3 and 4.
                    int id = 2;
                    for (ThemeOnline theme : themeList) {
                        theme.setDownloaded(false);
                        theme.setId(id);
                        id++;
                    }
                    for (ThemeOnline themeOnline : themeList) {
                        // The folder name is the thumb name up to its first dot, so "abc.png" maps
                        // to extractDir + "/abc". A thumb name without a dot gives index -1, and
                        // substring then throws.
                        String folderName = themeOnline
                                .getThumb().substring(0, themeOnline.getThumb().indexOf("."));
                        String path = AppConstants.extractDir + "/" + folderName;
                        boolean isDownloadComplete = ThemeUtils
                                .isDownloadComplete(path, themeOnline.getTotalFiles());
                        if (isDownloadComplete) {
                            ThemeUtils.reloadTheme(themeOnline);
                        }
                    }
                    // Added on the callback's thread before the background write below starts, so
                    // the adapter shows the new themes without waiting for Realm.
                    themes.addAll(themeList);
                }
                TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {

                    @Override
                    public void doInBackground() {
                        // Opens its own Realm instance on the worker thread and closes it in
                        // finally, even if a transaction throws.
                        Realm realm = Realm.getDefaultInstance();
                        try {
                            // Delete the stored themes filtered by id, then store the downloaded list
                            realm.beginTransaction();
                            RealmQuery<ThemeOnline> query = realm.where(ThemeOnline.class);
                            int themeId = 1;
                            // Keeps only the row with id 1 (the default theme) and deletes every
                            // other stored theme. The copy made next then replaces the whole
                            // downloaded list instead of piling duplicates onto it.
                            query.notEqualTo("id", themeId);
                            query.findAll().deleteAllFromRealm();
                            realm.commitTransaction();

                            realm.beginTransaction();
                            realm.copyToRealm(themeList);
                            realm.commitTransaction();
                        } finally {
                            realm.close();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // A successful download sets the counter to 5. loadThemeData then serves the next
                // four online loads from Realm (5→4, 4→3, 3→2, 2→1) before downloading again when
                // it reads 1.
                if (getValueCacheTheme() == 1) {
                    setValueCacheTheme(5);
                }
                refreshThemeAdapter();
            }

            @Override
            public void onFailure() {
                loadThemesFromDb();
            }
        });
    }

    private void setProgressVisible(boolean visible) {
        progressLoadThemes
                .setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    private int getValueCacheTheme() {
        // Defaults to 1, so the first load on a fresh install downloads the list when a network is
        // available.
        return PrefsHelper.getInt("RELOAD_LIST_THEME", 1);
    }

    /**
     * Marked as downloaded so that tapping it never opens the download menu.
     */
    private void addNoneTheme() {
        ThemeOnline theme = new ThemeOnline();
        theme.setName(getContext().getString(R.string.theme_none));
        theme.setId(0);
        theme.setDownloaded(true);

        themes.add(theme);
    }

    private void addDefaultTheme() {
        ThemeOnline theme = new ThemeOnline();
        theme.setName(AppConstants.heartLabel);
        theme.setId(1);
        theme.setDownloaded(true);

        themes.add(theme);
    }


    /**
     * Builds one Category per string resource and marks the first one selected. This matches the
     * theme panel that initViews shows first.
     */
    private void loadCategories() {
        String[] listCategory = getResources().getStringArray(R.array.array_category);
        int index = 0;
        for (String name : listCategory) {
            Category category = new Category(name, categoryTabs[index]);
            if (index == 0) {
                category.setSelect(true);
            }
            categories.add(category);
            index++;
        }
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Each panel-switching tab calls this before showing its own view, so at most one of the four
     * panels is visible.
     */
    private void hideAllViews() {
        durationLayout.setVisibility(GONE);
        musicLayout.setVisibility(GONE);
        transitionView.setVisibility(GONE);
        themeRecycler.setVisibility(GONE);
    }

    private void initViews(Activity mActivity) {
        // Inflated with attachToRoot false and then added by hand, so the layout becomes a single
        // child of this LinearLayout.
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.custom_category_view, this, false);
        addView(view);
        categoryRecycler = (RecyclerView) view.findViewById(R.id.recyclerCategory);
        themeRecycler = (RecyclerView) view.findViewById(R.id.recyclerTheme);
        progressLoadThemes = (CustomProgressBar) view.findViewById(R.id.progress_load_themes);
        durationLayout = (RelativeLayout) view.findViewById(R.id.rlDuration);
        musicLayout = (LinearLayout) view.findViewById(R.id.rlMusic);
        transitionView = (CustomTransitionView) view.findViewById(R.id.llTransition);
        songNameText = (TextView) view.findViewById(R.id.tvNameSong);
        musicDurationText = (TextView) view.findViewById(R.id.tvMusicDuration);
        // Looked up through this view rather than the inflated child. It still resolves because
        // addView has already run.
        pickImageLayout = findViewById(R.id.linear_pick_image);
        volumeSeekBar = (SeekBar) view.findViewById(R.id.progressVolume);
        // The volume range is 0 to 100 and starts at the maximum. This matches the percentage that
        // setVolumeLabel prints.
        volumeSeekBar.setMax(100);
        volumeSeekBar.setProgress(100);
        volumeText = (TextView) view.findViewById(R.id.music_layout_volume_tv);
        durationDetailView = (CustomDurationDetailView) view.findViewById(R.id.duration);
        pickImageLayout.setOnClickListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        transitionView.setOnClickItemTransitionListener(this);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter(mActivity, categories);
        categoryRecycler.setAdapter(categoryAdapter);
        // Theme
        LinearLayoutManager llmThemes = new LinearLayoutManager(
                mActivity, RecyclerView.HORIZONTAL, false);
        themeRecycler.setLayoutManager(llmThemes);
        themeAdapter = new ThemeOnlineAdapter(mActivity, themes);
        themeRecycler.setAdapter(themeAdapter);
        themeRecycler.addItemDecoration(new SpaceItemDecoration(
                (int) getResources().getDimension(R.dimen._2sdp)));
        themeAdapter.setOnThemeSelectedListener(this);

        TimeoutHandler.create();
        AnalyticsManager.getInstance(mActivity);

        // Starts with only the theme panel visible, matching the category that loadCategories
        // marks selected.
        hideAllViews();
        themeRecycler.setVisibility(VISIBLE);
        loadCategories();
        durationDetailView.setOnDurationChangeListener(this);
        categoryAdapter.setListener(this);
    }

    /**
     * Static so that it can be used without an instance. A null NetworkInfo counts as offline.
     */
    public static boolean isNetworkConnected(Context mContext) {
        NetworkInfo networkInfo = G3BaseActivity.getActiveNetworkInfo(mContext);
        return networkInfo != null && networkInfo.isConnected();
    }

    private void setValueCacheTheme(int value) {
        PrefsHelper.setInt("RELOAD_LIST_THEME", value);
    }

    /**
     * Adds every stored theme except id 1, since the default theme has already been added by
     * loadThemeData. It refreshes once right away, and again after resetMissingDownloads has run
     * on the worker thread, so flag changes made there reach the list.
     */
    private void loadThemesFromDb() {
        List<ThemeOnline> downloadedThemes
                = DatabaseManager.getInstance().findAllNotEqualTo(ThemeOnline.class, "id", 1);
        themes.addAll(downloadedThemes);
        refreshThemeAdapter();
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {

            @Override
            public void doInBackground() {
                ThemeUtils.resetMissingDownloads(downloadedThemes);
            }

            @Override
            public void onFinish() {
                refreshThemeAdapter();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Resolves the default theme off the main thread and delivers it on finish. If
     * initDefaultTheme returns null and nothing was cached, it uses the first stored theme with id
     * 1; an empty result makes get(0) throw.
     */
    private void loadSelectedTheme(TaskRunner.ResultCallback<ThemeOnline> callback) {
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {

            @Override
            public void doInBackground() {
                ThemeOnline theme = ThemeUtils.initDefaultTheme(activity);
                if (theme != null) {
                    selectedTheme = theme;
                }
            }

            @Override
            public void onFinish() {
                // When no callback is given, the background lookup still runs and can update
                // selectedTheme, but nothing is delivered.
                if (callback != null) {
                    if (selectedTheme == null) {
                        List<ThemeOnline> themes = DatabaseManager.getInstance().
                                findAllEqualTo(ThemeOnline.class, "id", 1);
                        selectedTheme = themes.get(0);
                    }
                    callback.onResult(selectedTheme);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void showNoNetworkMessage() {
        showMessageDialog(getContext().getString(R.string.message_network_not_available));
    }

    /**
     * Builds a one-button notice dialog on each call; its close button only dismisses it.
     */
    public void showMessageDialog(String message) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.v3_dialog_notify);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        Button btnOk = (Button) dialog.findViewById(R.id.btnClose);

        tvMessage.setText(message);

        btnOk.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public void setVolumeLabel(int volume) {
        // Prints the raw number followed by " %", so 40 becomes "40 %".
        String text = volume + " %";
        volumeText.setText(text);
    }

    public void selectThemeItem(int currentTheme) {
        themeAdapter.setSelectedIndex(currentTheme);
    }

    // Code for transition view
    @Override
    public void onResultReady(TransitionType transitionType) {
        // Fired by transitionView, which was given this view as its listener in initViews.
        changeCategoryListener.onResult(transitionType);
    }
    // end transition

    @Override
    public void onCategoryClicked(Category category, int position) {
        // Duration, music, theme and transition swap the visible panel. Filter, sticker and
        // subtitle leave the panel unchanged, hand off to the listener and scroll the tapped tab
        // into view.
        switch (category.getTab()) {
            case DURATION:
                hideAllViews();
                durationLayout.setVisibility(VISIBLE);
                break;
            case FILTER:
                changeCategoryListener.onEditFilter();
                scrollToPosition(position);
                break;
            case STICKER:
                changeCategoryListener.onEditSticker();
                scrollToPosition(position);
                break;
            case SUBTITLE:
                changeCategoryListener.onEditText();
                scrollToPosition(position);
                break;
            case MUSIC:
                hideAllViews();
                musicLayout.setVisibility(VISIBLE);
                break;
            case THEME:
                hideAllViews();
                themeRecycler.setVisibility(VISIBLE);
                break;
            case TRANSITION:
                hideAllViews();
                transitionView.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onThemeSelected(ArrayList<ThemeOnline> items, int position) {
        // Positions 0 and 1 are the none and default themes added first by loadThemeData. Every
        // other position is a listed theme.
        switch (position) {
            case 0:
                VideoMakerActivity videoMakerActivity = activity;
                videoMakerActivity.showProgressDialog();
                // The progress dialog is shown first and the callback is posted 500 ms later,
                // which gives the dialog time to appear before the listener runs.
                Runnable runnable = () -> changeCategoryListener.onItemClick(items.get(position), position);
                TaskRunner.getInstance().executeDelayed(runnable, 500);
                break;
            case 1:
                videoMakerActivity = activity;
                videoMakerActivity.showProgressDialog(videoMakerActivity.getString(R.string.text_loading_themes));
                // The default theme's data is built in the background. onItemClick receives the
                // resolved theme, not the placeholder entry held in items.
                loadSelectedTheme(theme -> changeCategoryListener.onItemClick(theme, position));
                break;
            default:
                if (!items.get(position).isDownloaded()) {
                    if (hasNetwork()) {
                        Activity activity = this.activity;
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // The copy holds the same ThemeOnline objects, so setPositionInList also
                        // records each theme's index on the objects in items.
                        ArrayList<ThemeOnline> themesClone = new ArrayList<>();
                        themesClone.clear();
                        themesClone.addAll(items);
                        for (int i = 0; i < themesClone.size(); i++) {
                            themesClone.get(i).setPositionInList(i);
                        }

                        // Remove none theme and default theme from list
                        themesClone.remove(0);
                        // The first remove shifts the list left, so removing index 0 twice drops
                        // the entries that were at indices 0 and 1.
                        themesClone.remove(0);

                        ArrayList<ThemeOnline> pendingThemes = (ArrayList<ThemeOnline>) ThemeUtils.getPendingThemes(themesClone, true);

                        int itemSelected = 0;
                        for (int i = 0; i < pendingThemes.size(); i++) {
                            // When several pending themes match, the last match wins; when none
                            // match, itemSelected stays 0. For position 5 with a count of 1,
                            // itemSelected is 5 - 1 - 2 = 2.
                            if (position == pendingThemes.get(i).getPositionInList()) {
                                itemSelected = position - pendingThemes.get(i).getCountDownload() - 2;
                            }
                        }

                        this.activity.showThemeDownloadMenu(pendingThemes, itemSelected);
                    } else {
                        showNoNetworkMessage();
                    }
                } else {
                    Activity activity = this.activity;
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // A theme that is already downloaded is handed over with progress 0 instead of
                    // opening the download menu.
                    changeCategoryListener.onDownloadProgress(items.get(position), 0);
                }
                break;
        }
    }


    public CustomTransitionView getmLlTransition() {
        return transitionView;
    }

    public void scrollToPosition(int pos) {
        // Waits 200 ms before scrolling. Handler() binds to the calling thread's looper, so this
        // must be called from a thread that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            if (categoryRecycler != null) {
                categoryRecycler.smoothScrollToPosition(pos);
            }
        }, 200);
    }

    public boolean hasNetwork() {
        return isNetworkConnected(getContext());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_pick_image) {
            changeCategoryListener.onEditMusic();
        }
    }

    public void setDuration(int duration) {
        durationDetailView.setDuration(duration);
    }

    public void setOnChangeCategoryListener(ThemeOnlineListener listener) {
        changeCategoryListener = listener;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBarListener = listener;
        // Stores the listener and also attaches it at once, because initViews attached the field
        // while it was still null.
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    public void setTvDuration(int duration) {
        // Splits seconds into minutes and seconds and zero-pads each part to two digits. For
        // example, 125 prints "02:05" and 600 prints "10:00"; zero or negative hides the label.
        if (duration > 0) {
            int minutes = duration / 60;
            int seconds = duration % 60;
            musicDurationText.setVisibility(VISIBLE);
            String value = (minutes >= 10 ? minutes : "0" + minutes) + ":"
                    + (seconds >= 10 ? seconds : "0" + seconds);
            musicDurationText.setText(value);
        } else {
            musicDurationText.setVisibility(GONE);
        }
    }

    public void setTvSong(String name) {
        songNameText.setText(name);
    }

    public void setVolume(int progressVolume) {
        volumeSeekBar.setProgress(progressVolume);
    }

    public void loadThemeData() {
        // Both fixed entries are added before any source is read, so downloaded or stored themes
        // always follow them at indices 0 and 1.
        setProgressVisible(true);

        addNoneTheme();
        addDefaultTheme();
        // The stored counter decides when the theme list is downloaded again
        if (AppUtils.isNetworkConnected(activity)) {
            if (getValueCacheTheme() == 1) {
                downloadThemeList(activity);
            } else {
                setValueCacheTheme(getValueCacheTheme() - 1);
                loadThemesFromDb();
            }
        } else {
            // Offline with fewer than two stored themes, only the two fixed entries are shown.
            // Offline with more, the counter is lowered but never below 1, so the first online
            // load afterwards downloads again once it reaches 1.
            if (DatabaseManager.getInstance().findAll(ThemeOnline.class).size() < 2) {
                refreshThemeAdapter();
            } else {
                if (getValueCacheTheme() > 1) {
                    setValueCacheTheme(getValueCacheTheme() - 1);
                }
                loadThemesFromDb();
            }
        }
    }
}
