/*
 * Drives the home screen. Once storage permission is granted, it loads device videos into a
 * six-slot gallery row and fills the sticker, theme and "you might like" rows from JSON that is
 * either fetched from remote storage or read back from a preferences cache or the Realm database.
 * For each list, a countdown stored in preferences picks the source, so a fresh fetch happens
 * about once every fifth load while online. Tapping a sticker or theme opens a download dialog,
 * which calls back here to play a rewarded video ad and then starts the download. A broadcast
 * receiver, registered in onStart, refreshes the rows when other screens report changes.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ReloadConfig;
import app.recycler.ClickableAdapter;
import app.listeners.TouchListener;
import app.util.AppUtils;
import app.util.PermissionHelper;
import app.util.PrefsHelper;
import app.util.TaskRunner;
import app.util.ToastUtils;

import butterknife.BindView;

import com.bazooka.networklibs.core.model.CrossAd;
import com.bazooka.networklibs.core.model.Data;
import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.ListSticker;
import com.bazooka.networklibs.core.model.MoreApp;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.raltavan.menuleft.MoreAppsPanel;
import com.raltavan.menuleft.OnMoreAppListener;

import app.tracking.AnalyticsEvent;
import app.AppListFilter;
import ads.AdConfig;
import ads.AdManager;
import app.download.Logger;

import g3.coreview.AppConstants;
import g3.coreview.ProgressDialog2;
import g3.coreview.acthome.HomeMenuListener;
import g3.coreview.acthome.ViewHomeActivity;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.database.DatabaseManager;
import g3.videoeditor.photovideomaker.dialog.DialogDownLoadThemeMenu;
import g3.videoeditor.photovideomaker.dialog.DialogDownloadStickerInMenu;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;
import g3.videoeditor.photovideomaker.service.response.ThemeResponse;
import app.videoeditor.photovideomaker.ui.adapter.AppFeatureMenuAdapter;
import app.videoeditor.photovideomaker.ui.adapter.GalleryAdapter;
import app.videoeditor.photovideomaker.ui.adapter.ThemeNewMenuAdapter;
import g3.videoeditor.photovideomaker.ui.adapter.sticker.ListStickerNewAdapter;
import g3.videoeditor.photovideomaker.ui.view.ImagePagerAdapter;
import g3.videoeditor.photovideomaker.ui.view.SpaceItemDecoration;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;
import g3.videoeditor.photovideomaker.utils.AdsHelper;
import g3.videoeditor.photovideomaker.utils.AssetFileUtils;
import g3.videoeditor.photovideomaker.utils.UiAlarmUtils;
import g3.videoeditor.photovideomaker.utils.VideoUtils;
import g3.videoeditor.photovideomaker.utils.render.ThemeUtils;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lib.managerstorage.DownloadCallback;
import lib.managerstorage.StorageLoader;

import me.relex.circleindicator.CircleIndicator;

/**
 * Activity chính của ứng dụng.
 * Quản lý menu trái, danh sách video gần đây, chủ đề, sticker và quảng cáo.
 */
public class HomeActivity1 extends ViewHomeActivity
        implements GalleryAdapter.OnGalleryItemClickListener,
        DialogDownloadStickerInMenu.StickerMenuListener,
        ThemeNewMenuAdapter.OnThemeClickListener,
        DialogDownLoadThemeMenu.ThemeMenuListener,
        AppFeatureMenuAdapter.OnAppFeatureClickListener,
        ClickableAdapter.ItemClickListener {
    /**
     * Built in setupLeftMenu. It is null before that, which is why bindMenuLeft checks it before
     * handing it the app JSON.
     */
    private MoreAppsPanel menuLeft;
    @BindView(R.id.btnBackLeft)
    LinearLayout btnBackMenuLeft;
    @BindView(R.id.btnHomeLeft)
    TextView btnStoreMenuLeft;
    @BindView(R.id.layoutAdMenuLeft)
    LinearLayout layoutAdMenuLeft;
    @BindView(R.id.home_rv_gallery)
    RecyclerView mRvGallery;
    @BindView(R.id.home_ad_native_bottom)
    LinearLayout mAdNativeMiddle;
    /**
     * Created once in initView over listVideoLimit, so the gallery shows the capped list and never
     * listVideoAll.
     */
    private GalleryAdapter galleryAdapter;
    /**
     * Created once by setupStickerRecycler over stickerList. Later loads append to or refill that
     * same list instance and then notify this adapter.
     */
    private ListStickerNewAdapter stickerAdapter;
    @BindView(R.id.home_layout_theme)
    LinearLayout mLayoutTheme;
    @BindView(R.id.home_layout_loading)
    RelativeLayout mLayoutSplash;
    @BindView(R.id.home_rv_sticker_new)
    RecyclerView mRvStickerNew;
    @BindView(R.id.home_ad_native_top)
    LinearLayout mAdNativeTop;
    @BindView(R.id.home_layout_function)
    NestedScrollView mRootLayout;
    @BindView(R.id.layoutMenuLeft)
    LinearLayout layoutMenuLeft;
    @BindView(R.id.home_layout_show_more)
    FrameLayout mLayoutShowMore;
    @BindView(R.id.home_tv_show_more)
    TextView mTvShowMore;
    @BindView(R.id.home_rv_theme_new)
    RecyclerView mRvThemeNew;
    @BindView(R.id.home_rv_your_might_like)
    RecyclerView mRvYourMightLike;
    @BindView(R.id.home_layout_your_might_like)
    LinearLayout mLayoutYourMightLike;
    @BindView(R.id.home_layout_pager)
    RelativeLayout mLayoutAdTop;
    @BindView(R.id.home_img_ad_middle)
    ImageView mImgAdMiddleOffline;
    @BindView(R.id.home_drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.home_pager_ad_top)
    HorizontalInfiniteCycleViewPager mPagerAdTop;
    @BindView(R.id.home_pager_ad_top_ci)
    CircleIndicator mPagerAdTopCi;
    @BindView(R.id.text_ad_top)
    TextView txtAdTop;
    private AppFeatureMenuAdapter featureAdapter;
    @BindView(R.id.home_layout_sticker)
    LinearLayout mLayoutSticker;
    /**
     * Tag passed to Logger.logDebug when the video-maker menu entry is tapped.
     */
    private String TAG = "HomeActivity";
    /**
     * Shown while a rewarded ad is being loaded. It is dismissed when the countdown finds the ad
     * or runs out, in onPause, and by both callbacks of the top native ad in setupAds.
     */
    private ProgressDialog2 progressDialog2;
    /**
     * Dismissed by both callbacks of the splash native ad in setupAds.
     */
    private ProgressDialog2 progressDialog3;
    /**
     * Replaced by a fresh list in setupStickerRecycler before the adapter is built. After that it
     * is only changed in place, so the list given to the adapter stays the one being edited.
     */
    private ArrayList<ListSticker> stickerList = new ArrayList<>();
    /**
     * Same arrangement as stickerList, set up in setupThemeRecycler. Entries are appended by
     * loadThemesFromDb and requestThemesFromServer and filtered in place by refreshThemeList.
     */
    private ArrayList<ThemeOnline> themeList = new ArrayList<>();
    private DialogDownLoadThemeMenu dialogDownLoadThemeMenu;
    private DialogDownloadStickerInMenu dialogDownloadStickerInMenu;
    /**
     * Position in themeList of the theme whose dialog is open, or whose removal was reported back.
     * removeSelectedTheme range-checks it before using it.
     */
    private int indexTheme;
    /**
     * Backs the "you might like" row. addMoreApps appends the filtered apps to it, and
     * onAppFeatureSelected indexes into it by adapter position.
     */
    private List<MoreApp> mMoreApps = new ArrayList<>();
    /**
     * Number of gallery slots. Real videos beyond it are counted in the "show more" label but not
     * shown, and missing slots are padded with placeholder videos.
     */
    private int mNumberShowItem = 6;
    /**
     * Every video returned from the media store, newest first. Its size drives the "show more"
     * label.
     */
    private List<Video> listVideoAll = new ArrayList<>();
    /**
     * The first mNumberShowItem videos, padded with placeholders. It always holds exactly that
     * many entries after setGalleryVideos.
     */
    private List<Video> listVideoLimit = new ArrayList<>(mNumberShowItem);
    /**
     * Non-null once a rewarded-ad wait has started. onPause uses that to decide whether to cancel
     * it and dismiss the loading dialog.
     */
    private CountDownTimer countDownTimer;
    /**
     * Drawable ids for the top pager, filled by setupTopAds.
     */
    private ArrayList<Integer> imageIds = new ArrayList<>();

    /**
     * Receiver currently registered for theme, sticker and gallery broadcasts, or null before the
     * first onStart.
     */
    private ChangerScreenHome changerScreenHome;
    boolean doubleBackToExitPressedOnce = false;
    long delayBack = 2000;
    /**
     * Total time, in milliseconds, that startAdCountdown waits for a rewarded ad to finish loading
     * before giving up with a busy toast.
     */
    private int time_closed_ads = 4000;
    /**
     * Interval, in milliseconds, between checks of whether the rewarded ad has loaded. With the
     * 4000 ms total this gives about four checks.
     */
    private int time_tick = 1000;
    /**
     * Tells the shared rewarded-ad flow which dialog to start downloading, and which analytics
     * event to log, once the reward arrives.
     */
    private enum UnlockType { THEME, STICKER }

    /**
     * Starts the four independent content loads. Each one decides for itself between network and
     * cache, and each updates its own row when its data arrives.
     */
    private void loadAllLists() {
        loadStickers();
        loadThemes();
        loadMoreApps();
        loadSettings();
    }

    /**
     * Đọc danh sách ứng dụng từ bộ nhớ đệm và hiển thị.
     */
    private void loadMoreAppList() {
        // Returns an empty string when nothing has been cached yet. In that case no row entries
        // are added, and bindMenuLeft skips the left menu too.
        String jsonFile = getMoreAppCache();
        if (!TextUtils.isEmpty(jsonFile)) {
            // Gson returns null for input that is empty after whitespace or that decodes to JSON
            // null, hence the check that follows.
            ListMoreApp listMoreApp = new Gson().fromJson(jsonFile, ListMoreApp.class);
            if (listMoreApp != null) {
                addMoreApps(listMoreApp.g3GetListApp());
                CrossAd crossAd = listMoreApp.getAppCrossAd();
                if (!TextUtils.isEmpty(crossAd.getCrossAdThumb())) {
                    // The cross-promotion image is decoded at full screen width and at the height
                    // of the height_ads dimension, to match the slot it fills.
                    StorageLoader.loadImage(HomeActivity1.this,
                            crossAd.getCrossAdThumb(),
                            mImgAdMiddleOffline,
                            null,
                            getScreenMetrics().widthPixels,
                            (int) getResources().getDimension(R.dimen.height_ads));
                } else {
                    // Without a thumbnail the offline cross-ad slot is hidden. The click listener
                    // is still attached below, but a gone view cannot be tapped.
                    mImgAdMiddleOffline.setVisibility(View.GONE);
                }
                mImgAdMiddleOffline.setOnClickListener(v -> {
                    AppUtils.openPlayStore(this, crossAd.getCrossAdPackage());
                });
            }
        }
        // Runs even when the cache was empty. bindMenuLeft ignores an empty string, so the left
        // menu keeps whatever it showed before.
        bindMenuLeft(jsonFile);
    }

    /**
     * Đọc danh sách sticker từ bộ nhớ đệm.
     */
    private void loadStickerList() {
        // Parses the cached sticker JSON and shows only the packs that are not yet fully extracted
        // on disk.
        String jsonFile = getStickerCache();
        if (!TextUtils.isEmpty(jsonFile)) {
            Data data = new Gson().fromJson(jsonFile, Data.class);
            List<ListSticker> listSticker = filterDownloadedStickers(data.getListStickers());
            // Appends rather than replaces. Calling this twice without clearing stickerList would
            // list the same packs twice.
            setStickers(listSticker);
        }
    }

    /**
     * Decides where the more-apps list comes from. Offline it always uses the cache. Online it
     * fetches when the cache is blank or the countdown has reached 1; otherwise it decrements the
     * countdown and uses the cache. Example: after a successful fetch sets the count to 5, the
     * next four loads read the cache (5→4→3→2→1), and the fifth fetches again.
     */
    private void loadMoreApps() {
        String jsonMoreApp = getMoreAppCache();
        if (AppUtils.isNetworkConnected(HomeActivity1.this)) {
            if (AppUtils.isBlank(jsonMoreApp) || getMoreAppReloadCount() == 1) {
                requestMoreAppsFromServer();
            } else {
                setMoreAppReloadCount(getMoreAppReloadCount() - 1);
                loadMoreAppList();
            }
        } else {
            loadMoreAppList();
        }
        // Runs right after the load starts, so it only reflects the current contents of mMoreApps.
        // A server fetch that finishes later updates visibility again through addMoreApps.
        updateMightLikeVisibility();
    }

    @Override
    public void onPermissionGranted() {
        // Each grant runs the gallery load and all four list loads again. The sticker and theme
        // loads append to their lists rather than replacing them.
        super.onPermissionGranted();
        loadGalleryVideos();
        loadAllLists();
        // When this native ad invokes the given callback, the offline cross-ad image in the middle
        // slot is hidden, so the two do not show together.
        AdManager.showNativeAdWithListener(
                HomeActivity1.this,
                mAdNativeMiddle,
                null,
                AdConfig.AdIds.getMainAdId(),
                R.layout.ad_unified_menu,
                () -> mImgAdMiddleOffline.setVisibility(View.GONE));
    }

    /**
     * Click handler registered on the sticker adapter. The index is a position in stickerList and
     * is passed straight into the dialog arguments.
     */
    public void onStickerClick(int index) {
        showStickerDialog(index);
    }

    @Override
    public void onBackPressed() {
        // If mDrawerLayout.isDrawerOpen(Gravity.START) holds, back toggles the drawer instead of leaving.
        // Otherwise the first press shows a toast and arms doubleBackToExitPressedOnce for
        // delayBack (2000 ms). A second press within that window shows the exit prompt (MoreAppSuggestDialog).
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            toggleDrawer();
        } else {
            if (doubleBackToExitPressedOnce) {
                // The second press within the window does not finish the activity here. It only
                // shows the exit suggestion dialog, which handles leaving.
                com.raltavan.fragment.MoreAppSuggestDialog.showExit(this);
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            ToastUtils.showToast(R.string.txt_back);
            // After delayBack milliseconds the flag resets, so a later press starts a new
            // two-press sequence.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, delayBack);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The base class is expected to have bound the @BindView fields during super.onCreate,
        // because initView uses them straight away.
        initView();
    }

    private void initView() {
        // The ad SDKs are initialised before any of the native ad requests made in
        // onPermissionGranted and setupAds. The banner id resource is passed for both banner
        // slots.
        AdManager.initAds(this, R.string.ad_app_id, R.string.ad_id_interstitial);
        AdManager.initAdIds(this, R.string.ad_id_banner, R.string.ad_id_banner,
                R.string.ad_id_interstitial, R.string.ad_id_native, R.string.ad_id_video);
        app.ads.AdManager.getInstance().setConfig(new app.ads.AppAdConfig(getString(R.string.ad_id_interstitial), getString(R.string.ad_id_facebook_interstitial)));
        // Both dialogs are attached to this activity before any ad callback can try to dismiss
        // them.
        progressDialog2 = new ProgressDialog2();
        progressDialog2.attach(this);
        progressDialog3 = new ProgressDialog2();
        progressDialog3.attach(this);
        // Callbacks for the home screen menu defined by the base class. Each entry starts a
        // screen, opens a store page, shares the app link or toggles the drawer.
        menuListener = new HomeMenuListener() {

            @Override
            public void onMoreApps() {
                // The developer name is passed in its URL-encoded form, exactly as written.
                AppUtils.openDeveloperPage(HomeActivity1.this, "Hallow%20Game");
            }

            @Override
            public void onRateApp() {
                AppUtils.openPlayStore(HomeActivity1.this, getPackageName());
            }

            @Override
            public void onSettings() {
                startActivity(new Intent(HomeActivity1.this, SettingActivity.class));
            }

            @Override
            public void onVideoJoiner() {
                Intent intent = new Intent(HomeActivity1.this, ListVideoJoinActivity.class);
                startActivity(intent);
            }

            @Override
            public void onShareApp() {
                String appPackageName = "https://play.google.com/store/apps/details?id=" + getPackageName();
                AppUtils.shareText(HomeActivity1.this,
                        getString(R.string.app_name),
                        appPackageName);
            }

            @Override
            public void onVideoTrimmer() {
                Intent intent = new Intent(HomeActivity1.this, ListVideoActivity.class);
                // The same list screen serves both the trimmer and MP3 entries. The "type" extra
                // tells it which mode to open in.
                intent.putExtra("type", "VIDEO");
                startActivity(intent);
            }

            @Override
            public void onMenu() {
                toggleDrawer();
            }

            @Override
            public void onVideoMaker() {
                Logger.logDebug(HomeActivity1.this.TAG, "Click video maker");
                Intent intent = new Intent(HomeActivity1.this, ListPhotoActivity.class);
                startActivity(intent);
            }

            @Override
            public void onMyVideo() {
                // Goes through openViewAll, so an interstitial may be shown before the
                // saved-videos screen opens.
                openViewAll();
            }

            @Override
            public void onVideoToMp3() {
                Intent intent = new Intent(HomeActivity1.this, ListVideoActivity.class);
                intent.putExtra("type", "MP3");
                startActivity(intent);
            }

        };

        // Only the back button is wired here. The listener's branch for the store button cannot
        // fire from this registration, and setupLeftMenu makes that button invisible.
        AppUtils.setScaleOnTouch(btnBackMenuLeft, backButtonListener);
        // Copies the reload settings from preferences into static fields, so other ad-loading code
        // reads them. The defaults are decrease disabled and a 2000 ms delay.
        ReloadConfig.enableDecrease = isReloadDecreaseEnabled();
        ReloadConfig.delayTime = getReloadDelay();
        UiAlarmUtils.markAppOpened(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        // The trailing 0 is passed to the adapter as given. The row is horizontal, with
        // auto-measure on and nested scrolling off, so it sizes itself inside the outer
        // NestedScrollView.
        galleryAdapter = new GalleryAdapter(this, listVideoLimit, 0);
        mRvGallery.setLayoutManager(layoutManager);
        mRvGallery.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen._2sdp)));
        mRvGallery.setAdapter(galleryAdapter);
        Objects.requireNonNull(mRvGallery.getLayoutManager()).setAutoMeasureEnabled(true);
        mRvGallery.setNestedScrollingEnabled(false);
        mRvGallery.setHasFixedSize(false);
        galleryAdapter.setOnGalleryItemClickListener(this);
        // The recyclers and adapters are set up before the permission request below. A grant leads
        // to loadAllLists, which notifies these adapters and would fail on a null adapter.
        setupTopAds();
        setupStickerRecycler();
        setupThemeRecycler();
        setupFeatureRecycler();
        setupLeftMenu();
        // The result arrives through onRequestPermissionsResult, and onPermissionGranted then
        // starts the content loads.
        requestStoragePermission();
        setupAds();
        // Posted so it runs after the first layout pass. Stopping the nested scroll and scrolling
        // to 0,0 keeps the screen at the top, even if a child row would otherwise pull focus down.
        mRootLayout.post(() -> {
            mRootLayout.stopNestedScroll(0);
            mRootLayout.smoothScrollTo(0, 0);
        });
    }

    /**
     * Invoked by AppUtils.setScaleOnTouch and dispatches on the id of the touched view. In the
     * drawer, the back button closes or opens it.
     */
    private TouchListener backButtonListener = (view, motionEvent) -> {
        int viewId = view.getId();
        if (viewId == R.id.btnBackLeft) {
            toggleDrawer();
        } else if (viewId == R.id.btnHomeLeft) {
            AppUtils.openDeveloperPage(this, "Hallow%20Game");
        }
    };

    @Override
    public void onThemeClick(ThemeOnline theme, int position) {
        // Removes the entry at the position the dialog passes (the done theme's positionInList).
        indexTheme = position;
        // A stale index from an earlier dialog is harmless here, because removeSelectedTheme
        // range-checks it.
        removeSelectedTheme();
    }

    /**
     * Removes the reported theme from the row and closes the theme dialog. Both notifyItemRemoved
     * and a full notifyDataSetChanged are sent, so later positions rebind with their new indices.
     */
    private void removeSelectedTheme() {
        if (indexTheme >= 0 && indexTheme < themeList.size()) {
            themeList.remove(indexTheme);
            themeAdapter.notifyItemRemoved(indexTheme);
            themeAdapter.notifyDataSetChanged();
        }
        if (dialogDownLoadThemeMenu != null) {
            dialogDownLoadThemeMenu.dismiss();
        }
        // Hides the whole theme section once the last theme has been removed.
        updateThemeVisibility();
    }

    @Override
    public void onDownload() {
        // Called back from the sticker download dialog. It starts the rewarded-ad flow for
        // stickers.
        unlockFeature(UnlockType.STICKER);
    }

    @Override
    public void onDownloadRequested() {
        // Called back from the theme download dialog. It starts the same flow for themes.
        unlockFeature(UnlockType.THEME);
    }

    /**
     * Created once in setupThemeRecycler over themeList.
     */
    private ThemeNewMenuAdapter themeAdapter;

    /**
     * The StrictMode method is not in the public SDK, so it is looked up by reflection, and only
     * on API 24 and above. Any failure is printed and otherwise ignored, and the caller goes on to
     * open the video anyway.
     */
    public void disableFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mở video được chọn, hoặc màn hình chọn ảnh nếu là ô trống.
     */
    @Override
    public void onItemClick(int position) {
        try {
            // Position refers to listVideoLimit, which holds exactly mNumberShowItem entries.
            // Placeholder slots open the photo picker instead of a video.
            if (listVideoLimit.get(position).isDummy()) {
                openListPhoto();
            } else {
                disableFileUriExposure();
                openSaveActivity(position);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(HomeActivity1.this,
                    R.string.message_can_not_play_video,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Cập nhật danh sách video trong thư viện.
     */
    public void setGalleryVideos(List<Video> galleryVideos) {
        // Both lists are cleared first, so a null input ends up as six placeholders and an empty
        // listVideoAll.
        listVideoLimit.clear();
        listVideoAll.clear();
        if (galleryVideos != null) {
            listVideoAll.addAll(galleryVideos);
            // Example: with 3 videos, all 3 are copied and 3 placeholders are added below. With 10
            // videos, only indices 0 to 5 are copied, and listVideoAll keeps all 10.
            if (galleryVideos.size() <= mNumberShowItem) {
                listVideoLimit.addAll(galleryVideos);
            } else {
                for (int i = 0; i < mNumberShowItem; i++) {
                    listVideoLimit.add(galleryVideos.get(i));
                }
            }
        }
        // Pads with placeholder videos so the row always has mNumberShowItem cells. Each
        // placeholder opens the photo picker when tapped.
        if (listVideoLimit.size() < mNumberShowItem) {
            int countDummy = mNumberShowItem - listVideoLimit.size();
            for (int i = 0; i < countDummy; i++) {
                listVideoLimit.add(new Video(true));
            }
        }
    }

    /**
     * Cập nhật hiển thị nút "Show more" dựa trên số lượng video trong thư viện.
     */
    @SuppressLint("SetTextI18n")
    public void updateShowMoreText() {
        // Example with mNumberShowItem of 6: 0 videos hides the button, 4 videos show the plain
        // label, and 10 videos show the label followed by " (10)".
        if (listVideoAll.size() == 0) {
            mLayoutShowMore.setVisibility(View.GONE);
        } else {
            mLayoutShowMore.setVisibility(View.VISIBLE);
            String showMoreText = getResources().getString(R.string.home_show_more);
            if (listVideoAll.size() > mNumberShowItem) {
                mTvShowMore.setText(showMoreText + " (" + listVideoAll.size() + ")");
            } else {
                mTvShowMore.setText(showMoreText);
            }
        }
    }

    private void openViewAll() {
        // An interstitial is shown only when one is already loaded and the remote percent setting
        // allows ads for this placement. Otherwise the screen opens at once. The screen also opens
        // after the ad's callback.
        if (AdManager.isInterstitialLoaded() && AdPercentUtils.isAdEnabled(AdPercentUtils.AdPlacement.view_all)) {
            AdManager.showInterstitial(() -> openMyVideo());
        } else {
            openMyVideo();
        }
    }

    private void openMyVideo() {
        startActivity(new Intent(HomeActivity1.this, MyVideoActivity.class));
    }

    public void openListPhoto() {
        startActivity(new Intent(HomeActivity1.this, ListPhotoActivity.class));
    }
    /**
     * Mở khóa tính năng sau khi xem quảng cáo.
     */
    private void unlockFeature(UnlockType unlockType) {
        // The analytics event is picked from the unlock type. If the rewarded video is not ready
        // yet, it is requested, and startAdCountdown polls for it while the loading dialog stays
        // up.
        AdsHelper.showAd(this, unlockType == UnlockType.STICKER ? AnalyticsEvent.UNLOCK_STICKER_IN_MENU : AnalyticsEvent.UNLOCK_THEME_IN_MENU);
        if (AdManager.isRewardedLoaded()) {
            showRewardedAd(unlockType);
        } else {
            progressDialog2.show((Context) this,
                    getResources().getString(R.string.text_loading_ad));
            AdManager.loadRewardedVideo(this, AdConfig.AdIds.getVideoAdId());
            startAdCountdown(unlockType);
        }
    }

    /**
     * Hiển thị quảng cáo Rewarded Video và chờ phần thưởng.
     *
     * @param unlockType Loại tính năng cần mở khóa
     */
    private void showRewardedAd(UnlockType unlockType) {
        // Of all the listener callbacks, only a reward and a load failure have any effect. Closing
        // the video early does nothing, so the download never starts.
        AdManager.showRewardedVideo(
                new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {

                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {

                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        // The download is started through TaskRunner.post, not directly in the ad
                        // callback. Nothing starts if the matching dialog has not been created.
                        TaskRunner.getInstance().post(() -> {
                            if (unlockType == UnlockType.STICKER) {
                                if (dialogDownloadStickerInMenu != null) {
                                    dialogDownloadStickerInMenu.startDownload();
                                }
                            } else if (unlockType == UnlockType.THEME) {
                                if (dialogDownLoadThemeMenu != null) {
                                    dialogDownLoadThemeMenu.startDownload();
                                }
                            }
                        });

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        // Load failure only shows a busy toast. The loading dialog is not touched
                        // here.
                        TaskRunner.getInstance().post(() -> ToastUtils.showToast(R.string.text_video_system_busy, Toast.LENGTH_LONG));
                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onStart registered, before the activity is torn down.
        unregisterScreenReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cancelling here stops the poll once the activity leaves the foreground, so neither the
        // rewarded ad nor the busy toast is triggered by a stale timer. The loading dialog is
        // dismissed with it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            progressDialog2.dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Returns early when the permissions array is empty, which can happen if the request was
        // interrupted. Only request code 102 is handled.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }
        // The first requested permission is checked against its current state, and the first grant
        // result must also be granted before the loads start.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 102) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted();
                }
            }
        } else if (requestCode == 102) {
            // From API 23, a denied permission for which no rationale should be shown usually
            // means the user asked not to be asked again. In that case the settings dialog is
            // shown so the permission can be granted by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionHelper.showAppSettingsDialog(this, false, false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each start. registerScreenReceiver unregisters any earlier instance first.
        registerScreenReceiver();
    }

    /**
     * Tải danh sách video trong nền và hiển thị lên RecyclerView.
     */

    private void loadGalleryVideos() {
        // The media store query and the sort run in doInBackground. The lists and views are only
        // touched in onPostExecute.
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            private List<Video> videos;

            @Override
            public void doInBackground() {
                videos = VideoUtils.getVideosFromMediaStore(HomeActivity1.this);
                // Sorts in place, so the returned reference is not needed here.
                sortByDateModified(videos);
            }

            @Override
            public void onPostExecute() {
                // This changes the list the gallery adapter holds; the adapter is notified
                // right afterwards.
                setGalleryVideos(videos);
                galleryAdapter.notifyDataSetChanged();
                updateShowMoreText();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sắp xếp danh sách video theo ngày chỉnh sửa gần nhất.
     */
    private List<Video> sortByDateModified(List<Video> videos) {
        // Sorts newest first: a larger dateModified comes earlier. Equal timestamps compare as 0.
        // Null or empty input is returned unchanged.
        if (videos != null && !videos.isEmpty()) {
            AppUtils.sortList(videos, (Video o1, Video o2) -> {
                long d1 = o1.getDateModified();
                long d2 = o2.getDateModified();
                if (d1 < d2) {
                    return 1;
                } else if (d1 > d2) {
                    return -1;
                }
                return 0;
            });
        }
        return videos;
    }

    /**
     * Bắt đầu đếm ngược trước khi hiển thị quảng cáo Rewarded.
     */
    private void startAdCountdown(UnlockType unlockType) {
        // Example: with 4000 ms and a 1000 ms tick, isRewardedLoaded is checked about every
        // second. The first check that finds the ad cancels the timer, closes the dialog and shows
        // the ad, so onFinish never runs.
        countDownTimer = new CountDownTimer(time_closed_ads, time_tick) {
            public void onTick(long millisUntilFinished) {
                if (AdManager.isRewardedLoaded()) {
                    runOnUiThread(() -> {
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        // The timer is cancelled before the ad is shown, so onFinish cannot later
                        // raise the busy toast over a playing ad.
                        progressDialog2.dialog.dismiss();
                        showRewardedAd(unlockType);
                    });
                }
            }

            // Reached only when no check found the ad within time_closed_ads. The rewarded request
            // made in unlockFeature is left as it is.
            public void onFinish() {
                progressDialog2.dialog.dismiss();
                TaskRunner.getInstance().post(() ->
                        ToastUtils.showToast(R.string.text_video_system_busy, Toast.LENGTH_LONG));
            }
        }.start();
    }

    /**
     * Mở Activity lưu video.
     */
    private void openSaveActivity(int position) {
        // Passes the tapped video from listVideoLimit, which is always a real video here, because
        // onItemClick sends placeholders elsewhere. Passes the "VIDEO" type and false for the
        // editor flag.
        Intent intent = new Intent(HomeActivity1.this, SaveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", listVideoLimit.get(
                position));
        bundle.putString(
                "type", "VIDEO");
        bundle.putBoolean(
                "VIDEO_EDITOR", false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Hiển thị hoặc ẩn layout "You might like" dựa vào số lượng ứng dụng.
     */
    private void updateMightLikeVisibility() {
        // Hidden when no apps survived the filter, so no empty header is shown.
        mLayoutYourMightLike.setVisibility(mMoreApps.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Cấu hình RecyclerView hiển thị sticker mới.
     */
    private void setupStickerRecycler() {
        // The null check makes this run only once. A second call would otherwise replace
        // stickerList while the adapter was built over the old list.
        if (stickerAdapter == null) {
            stickerList = new ArrayList<>();
            stickerAdapter = new ListStickerNewAdapter(this, stickerList);
            mRvStickerNew.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mRvStickerNew.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen._5sdp)));
            mRvStickerNew.setAdapter(stickerAdapter);
            Objects.requireNonNull(mRvStickerNew.getLayoutManager()).setAutoMeasureEnabled(true);
            mRvStickerNew.setHasFixedSize(false);
            mRvStickerNew.setNestedScrollingEnabled(false);
            // A tap opens the download dialog for that position.
            stickerAdapter.setOnItemClickListener(this::onStickerClick);
        }
    }

    /**
     * Hiển thị hoặc ẩn layout sticker dựa vào số lượng sticker.
     */
    private void updateStickerVisibility() {
        // Checked after every change to stickerList, so the section disappears once no pending
        // sticker pack is left.
        mLayoutSticker.setVisibility(stickerList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Cấu hình RecyclerView hiển thị theme.
     */
    private void setupThemeRecycler() {
        // Same single setup as the sticker row. themeList is replaced only here, before the
        // adapter is built.
        if (themeAdapter == null) {
            themeList = new ArrayList<>();
            themeAdapter = new ThemeNewMenuAdapter(this, themeList);
            mRvThemeNew.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            mRvThemeNew.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen._3sdp)));
            mRvThemeNew.setAdapter(themeAdapter);
            Objects.requireNonNull(mRvThemeNew.getLayoutManager()).setAutoMeasureEnabled(true);
            mRvThemeNew.setHasFixedSize(false);
            mRvThemeNew.setNestedScrollingEnabled(false);
            // This activity gets theme taps through onThemeSelected and passes them on to
            // showThemeDialog.
            themeAdapter.setListener(this);
        }
    }

    /**
     * Hiển thị hoặc ẩn layout theme dựa vào số lượng theme.
     */
    private void updateThemeVisibility() {
        mLayoutTheme.setVisibility(themeList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Cấu hình RecyclerView hiển thị các tính năng ứng dụng khác.
     */
    private void setupFeatureRecycler() {
        // Built over mMoreApps without a null check, so calling it twice would add a second item
        // decoration and replace the adapter.
        featureAdapter = new AppFeatureMenuAdapter(this, mMoreApps);
        mRvYourMightLike.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvYourMightLike.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen._3sdp)));
        mRvYourMightLike.setAdapter(featureAdapter);
        Objects.requireNonNull(mRvYourMightLike.getLayoutManager()).setAutoMeasureEnabled(true);
        mRvYourMightLike.setHasFixedSize(false);
        mRvYourMightLike.setNestedScrollingEnabled(false);
        featureAdapter.setListener(this);
    }

    /**
     * Đăng ký nhận sự kiện màn hình.
     */
    private void registerScreenReceiver() {
        // Any earlier receiver is unregistered first, so repeated onStart calls do not stack
        // registrations.
        unregisterScreenReceiver();
        changerScreenHome = new ChangerScreenHome();
        IntentFilter intentFilter = new IntentFilter();
        // Both are plain action strings that other screens broadcast. The receiver below decides
        // what to refresh from the action and extras.
        intentFilter.addAction("ACTION_CHANGER_THEME_STICKER");
        intentFilter.addAction("ACTION_VIDEO_GALLERY");
        registerReceiver(changerScreenHome, intentFilter);
    }

    /**
     * Hủy đăng ký nhận sự kiện màn hình.
     */
    private void unregisterScreenReceiver() {
        // Only unregisters when a receiver has been created.
        if (changerScreenHome != null) {
            unregisterReceiver(changerScreenHome);
        }
    }

    /**
     * Thiết lập các thành phần của menu bên trái (MoreAppsPanel).
     */
    private void setupLeftMenu() {
        DisplayMetrics displayMetrics = AppUtils.getSystemDisplayMetrics();
        // The drawer content is sized to the full screen width before the panel is built inside
        // it.
        layoutMenuLeft.getLayoutParams().width = displayMetrics.widthPixels;
        menuLeft = new MoreAppsPanel(this,
                layoutMenuLeft,
                R.layout.g3_item_recommended_menu_left,
                R.layout.g3_item_amazing_menu_left,
                R.layout.g3_item_you_like_menu_left);
        menuLeft.setListener(new OnMoreAppListener() {
            @Override
            public void onAccChanged(String acc) {
            }

            @Override
            public void onAppClick(MoreApp moreApp) {
                // Tapping an app in the left panel only triggers the ad helper with the left-menu
                // analytics event. The panel itself decides what else happens.
                AdsHelper.showAd(HomeActivity1.this, AnalyticsEvent.DOWN_AD_HOUSE_LEFT);
            }
        });
        // The value is passed to the panel as it stands.
        menuLeft.setCurrentVersionCode(4);
        // The store button and the top ad caption are kept in the layout but hidden, so they still
        // take up space.
        btnStoreMenuLeft.setVisibility(View.INVISIBLE);
        txtAdTop.setVisibility(View.INVISIBLE);
    }

    /**
     * Chuyển đổi trạng thái của Drawer (mở/đóng).
     */
    public void toggleDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Thiết lập các quảng cáo hiển thị trong ứng dụng.
     */
    private void setupAds() {

        // Splash native ad. The first callback adds a "Skip >>" label at the top end with 15sdp
        // margins, which hides the overlay when tapped, and shows the overlay. The second callback
        // hides it. Both close the loading dialog.
        AdManager.showNativeAdWithOptions(this, mLayoutSplash, null, AdConfig.AdIds.getMainAdId(), R.layout.ad_unified_splash, () -> {
            TextView skipText = new TextView(HomeActivity1.this);
            skipText.setTextColor(getResources().getColor(R.color.c_A2A2A2));
            skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            skipText.setText("Skip >>");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_END, 1);
            params.setMargins(0, (int) getResources().getDimension(R.dimen._15sdp), (int) getResources().getDimension(R.dimen._15sdp), 0);
            skipText.setLayoutParams(params);
            skipText.setOnClickListener(v -> {
                mLayoutSplash.setVisibility(View.GONE);
            });
            mLayoutSplash.addView(skipText);
            mLayoutSplash.setVisibility(View.VISIBLE);
            progressDialog3.dialog.dismiss();
        }, () -> {
            mLayoutSplash.setVisibility(View.GONE);
            progressDialog3.dialog.dismiss();
        });

        // Top native ad. One callback hides the image pager area, and the other starts its
        // auto-scroll. Both dismiss progressDialog2.
        AdManager.showNativeAdWithListeners(
                HomeActivity1.this,
                mAdNativeTop,
                null,
                AdConfig.AdIds.getMainAdId(),
                R.layout.ad_unified_menu,
                () -> {
            mLayoutAdTop.setVisibility(View.GONE);
            progressDialog2.dialog.dismiss();
        }, () -> {
            mPagerAdTop.startAutoScroll(true);
            progressDialog2.dialog.dismiss();
        });

        // Left-drawer native ad, with a callback that does nothing.
        AdManager.showNativeAdWithListener(HomeActivity1.this,
                layoutAdMenuLeft,
                null,
                AdConfig.AdIds.getMainAdId(),
                R.layout.ad_unified_menu,
                () -> {
        });
    }

    /**
     * Thiết lập các quảng cáo hàng đầu trong ứng dụng.
     */
    private void setupTopAds() {
        // The pager gets its three local images from getTopAdImages, and the circle indicator is
        // bound to the pager after the adapter is set, so it can count the pages.
        imageIds = getTopAdImages();
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, imageIds);
        mPagerAdTop.setAdapter(adapter);
        mPagerAdTopCi.setViewPager(mPagerAdTop);
    }

    /**
     * Lấy danh sách các hình ảnh quảng cáo hàng đầu.
     */
    private ArrayList<Integer> getTopAdImages() {
        // Order here is the order of the pages: trimmer, joiner, then MP3.
        ArrayList<Integer> imageIds = new ArrayList<>();
        imageIds.add(R.drawable.img_trimmer);
        imageIds.add(R.drawable.img_video_joner);
        imageIds.add(R.drawable.img_mp3);

        return imageIds;
    }

    /**
     * Thời gian chờ khi tải lại quảng cáo.
     */
    private int getReloadDelay() {
        // Milliseconds, defaulting to 2000 when the preference is unset.
        return PrefsHelper.getInt("RELOAD_TIME_DELAY_RPM", 2000);
    }

    private boolean isReloadDecreaseEnabled() {
        return PrefsHelper.getBoolean("RELOAD_ENABLE_DECREASE_RPM", false);
    }

    /**
     * Set to 5 after each successful settings download.
     */
    private void setSettingReloadCount(int count) {
        PrefsHelper.putInt("SHARF_RELOAD_SETTING_ADS", count);
    }

    private int getSettingReloadCount() {
        return PrefsHelper.getInt("SHARF_RELOAD_SETTING_ADS", 1);
    }

    /**
     * Countdown for the sticker list. At 1 the next online load fetches from the server, and above
     * 1 each load uses the cache and decrements it.
     */
    private void setStickerReloadCount(int count) {
        PrefsHelper.putInt("RELOAD_LIST_STICKER", count);
    }

    private int getStickerReloadCount() {
        return PrefsHelper.getInt("RELOAD_LIST_STICKER", 1);
    }

    /**
     * Same countdown scheme for the theme list, which reads the Realm database instead of a string
     * cache.
     */
    private void setThemeReloadCount(int count) {
        PrefsHelper.putInt("RELOAD_LIST_THEME", count);
    }

    private int getThemeReloadCount() {
        return PrefsHelper.getInt("RELOAD_LIST_THEME", 1);
    }

    /**
     * Same countdown for the more-apps list. There a blank cache also forces a fetch, whatever the
     * count.
     */
    private void setMoreAppReloadCount(int count) {
        PrefsHelper.putInt("RELOAD_MORE_APP", count);
    }

    private int getMoreAppReloadCount() {
        return PrefsHelper.getInt("RELOAD_MORE_APP", 1);
    }

    /**
     * Raw server JSON, stored unparsed and parsed again on each load.
     */
    private void saveMoreAppsCache(String json) {
        PrefsHelper.putString("SHARE_PREFS_MORE_APP", json);
    }

    private String getMoreAppCache() {
        return PrefsHelper.getString("SHARE_PREFS_MORE_APP", "");
    }

    /**
     * Raw sticker JSON from the last successful fetch, which offline loads fall back on.
     */
    private void saveStickerCache(String json) {
        PrefsHelper.putString("SHARE_CACHE_STICKER_NEW", json);
    }

    private String getStickerCache() {
        return PrefsHelper.getString("SHARE_CACHE_STICKER_NEW", "");
    }

    /**
     * Tải cấu hình quảng cáo từ máy chủ.
     */
    private void loadSettings() {
        // Runs on every call, whatever the settings countdown says.
        requestSettings();
    }

    /**
     * Tải danh sách theme từ máy chủ hoặc từ database.
     */
    private void loadThemes() {
        // Online, the database is used until the countdown reaches 1, and then the server is
        // asked. Offline, the database alone is used.
        if (AppUtils.isNetworkConnected(HomeActivity1.this)) {
            if (getThemeReloadCount() != 1) {
                setThemeReloadCount(getThemeReloadCount() - 1);
                loadThemesFromDb();
            } else {
                requestThemesFromServer();
            }
        } else {
            // This local list shadows the field. It only serves to count the stored themes, and
            // below two of them, the row visibility is just updated.
            List<ThemeOnline> themeList = DatabaseManager.getInstance().findAll(ThemeOnline.class);
            if (themeList.size() < 2) {
                updateThemeVisibility();
            } else {
                // The offline path also decrements the count, so offline starts use up the
                // countdown too, but never below 1.
                if (getThemeReloadCount() > 1) {
                    setThemeReloadCount(getThemeReloadCount() - 1);
                }
                loadThemesFromDb();
            }
        }
    }

    /**
     * The Realm query runs on the calling thread, and only the result is passed to the background
     * filter.
     */
    private void loadThemesFromDb() {
        List<ThemeOnline> listTheme = DatabaseManager.getInstance().findAll(ThemeOnline.class);
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            private List<ThemeOnline> pendingThemes;

            @Override
            public void doInBackground() {
                // Only the filtering runs in the background; the database query runs on the
                // calling thread. Entries are appended to themeList in onPostExecute, not replaced.
                pendingThemes = ThemeUtils.getPendingThemes(listTheme, false);
            }

            @Override
            public void onPostExecute() {
                themeList.addAll(pendingThemes);
                themeAdapter.notifyDataSetChanged();
                updateThemeVisibility();
            }

            @Override
            public void onCancel() {

            }
        });
    }
    /**
     * Mirrors loadThemes, except that offline it checks the cached sticker JSON instead of the
     * database.
     */
    private void loadStickers() {
        if (AppUtils.isNetworkConnected(HomeActivity1.this)) {
            if (getStickerReloadCount() != 1) {
                setStickerReloadCount(getStickerReloadCount() - 1);
                loadStickerList();
            } else {
                requestStickersFromServer();
            }
        } else {
            if (TextUtils.isEmpty(getStickerCache())) {
                updateStickerVisibility();
            } else {
                // Offline loads decrement the countdown too, but stop at 1, so a fetch is still
                // due when the device is next online.
                if (getStickerReloadCount() > 1) {
                    setStickerReloadCount(getStickerReloadCount() - 1);
                }
                loadStickerList();
            }
        }
    }

    /**
     * Thêm sticker vào danh sách và cập nhật hiển thị.
     */
    private void setStickers(List<ListSticker> stickers) {
        // Appends to the shared list and notifies the adapter as a whole.
        stickerList.addAll(stickers);
        stickerAdapter.notifyDataSetChanged();
        updateStickerVisibility();
    }

    /**
     * Keeps each pack unless AssetFileUtils.hasFileCount confirms that its folder under the
     * extraction directory holds getTotalImage files. Packs are kept in input order.
     */
    private List<ListSticker> filterDownloadedStickers(List<ListSticker> stickers) {
        List<ListSticker> uniqueStickers = new ArrayList<>();
        for (int i = 0, size = stickers.size(); i < size; i++) {
            ListSticker sticker = stickers.get(i);
            // The folder is resolved under AppConstants.extractDir using the folder name from the
            // pack entry.
            String folderPath = AppConstants.extractDir + "/" + sticker.getFolder();
            if (!AssetFileUtils.hasFileCount(folderPath, sticker.getTotalImage())) {
                uniqueStickers.add(sticker);
            }
        }
        return uniqueStickers;
    }

    /**
     * Cập nhật danh sách sticker.
     */
    private void refreshStickerList() {
        // The list is re-filtered after a download, so the pack that was just extracted drops out.
        // It is refilled in place, so the adapter's list reference stays valid.
        List<ListSticker> uniqueStickers = filterDownloadedStickers(stickerList);
        stickerList.clear();
        stickerList.addAll(uniqueStickers);
        stickerAdapter.notifyDataSetChanged();
        // Skips dismissing while the activity is finishing.
        if (dialogDownloadStickerInMenu != null && !isFinishing()) {
            dialogDownloadStickerInMenu.dismiss();
        }
        updateStickerVisibility();
    }

    @Override
    public void onThemeSelected(int position) {
        // Out-of-range positions are ignored, so no dialog opens for a stale tap.
        if (position >= 0 && position < themeList.size()) {
            indexTheme = position;
            showThemeDialog(position);
        }
    }

    /**
     * Thêm ứng dụng vào danh sách "You might like".
     */
    private void addMoreApps(List<MoreApp> moreApps) {
        // Only the apps that pass AppListFilter.filter are appended, so the row can be shorter
        // than the server list.
        mMoreApps.addAll(AppListFilter.filter(this, moreApps));
        featureAdapter.notifyDataSetChanged();
        updateMightLikeVisibility();
    }

    private void bindMenuLeft(String jsonString) {
        // An empty string or an unbuilt panel leaves the left menu unchanged.
        if (menuLeft != null && !TextUtils.isEmpty(jsonString)) {
            menuLeft.loadApps(this, jsonString);
        }
    }

    @Override
    public void onAppFeatureSelected(int index) {
        // The ad helper runs before the store opens. The index must be a valid position in
        // mMoreApps.
        AdsHelper.showAd(this, AnalyticsEvent.DOWN_AD_HOUSE_MENU);
        AppUtils.openPlayStore(this,
                mMoreApps.get(index).g3GetPackageName());
    }

    @Override
    public void onDone() {
        // Called when the sticker dialog reports it is done, so the downloaded pack leaves the row
        // and the dialog closes.
        refreshStickerList();
    }

    /**
     * Hiển thị hộp thoại cho theme.
     */
    private void showThemeDialog(int position) {
        // Each theme is stamped with its current index before the list is handed over.
        // onThemeClick later receives that index, even after earlier removals have shifted the
        // list.
        for (int i = 0; i < themeList.size(); i++) {
            themeList.get(i).setPositionInList(i);
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("BUNDLE_THEME_DOWNLOAD_THEME", themeList);
        args.putInt("BUNDLE_THEME_DOWNLOAD_POSITION", position);
        // The whole list and the tapped position go in the arguments, and this activity is set as
        // the dialog's listener for downloads and completion.
        dialogDownLoadThemeMenu = DialogDownLoadThemeMenu.newInstance(args);
        dialogDownLoadThemeMenu.setCancelable(true);
        dialogDownLoadThemeMenu.setListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(dialogDownLoadThemeMenu, "dialogDownLoadThemeMenu");
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hiển thị hộp thoại cho sticker.
     */
    private void showStickerDialog(int position) {
        Bundle stickerArgs = new Bundle();
        // The dialog gets the tapped position and the full current sticker list, and reports back
        // through onDownload and onDone.
        stickerArgs.putInt("position", position);
        stickerArgs.putParcelableArrayList("BUNDLE_LIST_DOWNLOAD_STICKER", stickerList);
        dialogDownloadStickerInMenu = DialogDownloadStickerInMenu.newInstance(stickerArgs);
        dialogDownloadStickerInMenu.setListener(this);
        dialogDownloadStickerInMenu.setCancelable(true);
        FragmentTransaction stickerTransaction = getSupportFragmentManager().beginTransaction();
        stickerTransaction.add(dialogDownloadStickerInMenu, "dialogDownloadStickerInMenu");
        stickerTransaction.commitAllowingStateLoss();
    }

    /**
     * Nhận sự kiện thay đổi theme/sticker và thư viện video.
     */
    public class ChangerScreenHome extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("ACTION_CHANGER_THEME_STICKER")) {
                    // The theme extra defaults to -1, so a broadcast without it refreshes the
                    // sticker row. Only the exact value 2019 refreshes themes.
                    if (intent.getIntExtra("KEY_DOWNLOAD_THEME_SUCCESS", -1) == 2019) {
                        refreshThemeList();
                    } else {
                        refreshStickerList();
                    }
                } else if (intent.getAction().equals("ACTION_VIDEO_GALLERY")) {
                    // Any gallery broadcast reloads every video from the media store and rebuilds
                    // both gallery lists.
                    loadGalleryVideos();
                }
            }
        }
    }

    private void refreshThemeList() {
        // Filters the current entries, with the flag set to true, and refills the same list in
        // place.
        List<ThemeOnline> pendingThemes = ThemeUtils.getPendingThemes(themeList, true);
        themeList.clear();
        themeList.addAll(pendingThemes);
        themeAdapter.notifyDataSetChanged();
        updateThemeVisibility();
    }

    private void requestStickersFromServer() {
        StorageLoader.loadJson(HomeActivity1.this, "/API/VideoMaker/video_maker_sticker.json", new DownloadCallback() {
            @Override
            public void onSuccess(String string) {
                // The raw response is cached before filtering, so later offline loads can parse
                // the same data again.
                Data data = new Gson().fromJson(string, Data.class);
                List<ListSticker> listSticker = data.getListStickers();
                saveStickerCache(string);
                setStickers(filterDownloadedStickers(listSticker));
                // Restarts the countdown only when this fetch was the one the count triggered at
                // 1. A fetch forced some other way leaves it as it is.
                if (getStickerReloadCount() == 1) {
                    setStickerReloadCount(5);
                }
            }

            @Override
            public void onFailure() {
                // When the fetch fails, the cached JSON is used. With no cache, nothing is shown.
                loadStickerList();
            }
        });
    }

    private void requestThemesFromServer() {
        StorageLoader.loadJson(HomeActivity1.this, "/API/VideoMaker/g3.videoeditor.photovideomaker/video_maker_theme.json", new DownloadCallback() {
            @Override
            public void onSuccess(String json) {
                ThemeResponse jsonResponse = new Gson().fromJson(json, ThemeResponse.class);
                List<ThemeOnline> pendingThemes = jsonResponse.getListThemes();
                if (themeList != null) {
                    // New themes get ids from 2 upward, in server order (2, 3, 4, …), so none of
                    // them collides with id 1, which the Realm cleanup below keeps.
                    int index = 2;
                    for (ThemeOnline online : pendingThemes) {
                        online.setDownloaded(false);
                        online.setId(index);
                        index++;
                    }
                    // Appends to whatever the row already holds, and only the themes that pass the
                    // pending filter are added.
                    themeList.addAll(ThemeUtils.getPendingThemes(pendingThemes, true));
                }
                updateThemeVisibility();
                themeAdapter.notifyDataSetChanged();
                // Lưu danh sách theme mới vào Realm ở luồng nền
                new Thread(() -> {
                    // Realm instances are confined to one thread, so this background thread opens
                    // its own default instance and closes it in finally.
                    Realm kt = Realm.getDefaultInstance();
                    try {
                        kt.beginTransaction();
                        RealmQuery<ThemeOnline> onlineRealmQuery = kt.where(ThemeOnline.class);
                        // Deletes every stored theme except id 1 before writing the new set.
                        onlineRealmQuery.notEqualTo("id", 1);
                        onlineRealmQuery.findAll().deleteAllFromRealm();
                        kt.commitTransaction();
                        for (ThemeOnline realmThemeOnline : pendingThemes) {
                            // The folder name is the thumbnail name up to its first dot; for
                            // example, "abc.png" gives "abc". Themes whose folder under the
                            // extraction directory is complete are reloaded before they are saved.
                            String tbString = realmThemeOnline.getThumb().substring(0, realmThemeOnline.getThumb().indexOf("."));
                            if (ThemeUtils.isDownloadComplete(AppConstants.extractDir + "/" + tbString, realmThemeOnline.getTotalFiles())) {
                                ThemeUtils.reloadTheme(realmThemeOnline);
                            }
                        }
                        kt.beginTransaction();
                        // insertOrUpdate writes all fetched themes, overwriting any stored rows
                        // that share their ids.
                        kt.insertOrUpdate(pendingThemes);
                        kt.commitTransaction();
                    } finally {
                        kt.close();
                    }
                }).start();
                // Resets the theme countdown to 5 right after starting the save. It does not wait
                // for the thread to finish.
                if (getThemeReloadCount() == 1) {
                    setThemeReloadCount(5);
                }
            }

            @Override
            public void onFailure() {
                // On failure, whatever themes are already stored in Realm are shown.
                loadThemesFromDb();
            }
        });
    }

    private void requestSettings() {
        StorageLoader.loadJson(HomeActivity1.this, "/API/VideoMaker/g3.videoeditor.photovideomaker/settings.json", new DownloadCallback() {
            @Override
            public void onSuccess(String jsonString) {
                // Caches the raw settings JSON for AdPercentUtils, which openViewAll consults
                // before showing an interstitial.
                AdPercentUtils.setCachedPercentSetting(jsonString);
                if (getSettingReloadCount() == 1) {
                    setSettingReloadCount(5);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void requestMoreAppsFromServer() {
        StorageLoader.loadJson(HomeActivity1.this, "/API/VideoMaker/video_maker_list_more_app.json", new DownloadCallback() {
            @Override
            public void onSuccess(String string) {
                // Saves the response first, so the loadMoreAppList call below reads it straight
                // back from the cache.
                saveMoreAppsCache(string);
                if (getMoreAppReloadCount() == 1) {
                    setMoreAppReloadCount(5);
                }
                loadMoreAppList();
            }

            @Override
            public void onFailure() {
                // On failure, the last cached list is shown, if there is one.
                loadMoreAppList();
            }
        });
    }
}
