/*
 * A RelativeLayout that inflates a sticker tab screen and fills a ViewPager with one
 * StickerPagerFragment per sticker category, headed by an icon tab indicator. Setup runs from
 * onFinishInflate, so it happens when the view is inflated from XML: it wires the done button,
 * then builds three built-in asset categories and adds remote or cached ones after them. Remote
 * JSON is fetched when the RELOAD_LIST_STICKER counter is 1 or nothing is cached; otherwise the
 * cached JSON in SHARE_CACHE_STICKER_NEW is used and the counter drops by one. Each load path ends
 * in showStickerTabs, which rebuilds the pager from the shared stickers list.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.tracking.AnalyticsManager;
import app.tracking.TimeoutHandler;
import app.listeners.TouchListener;
import app.util.AppUtils;
import app.util.PrefsHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bazooka.networklibs.core.model.Data;
import com.bazooka.networklibs.core.model.ListSticker;
import com.google.gson.Gson;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.ui.activity.EditStickerActivity;
import g3.videoeditor.photovideomaker.ui.fragment.StickerPagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib.managerstorage.JsonCallback;
import lib.managerstorage.StorageManager;

public class ChooserSticker extends RelativeLayout implements TouchListener, NewVideoTabIconIndicator.OnTabSelectedListener {

    /**
     * Must be set through setDoneChooseSticker before the done button is touched, since onTouch
     * calls it without a null check.
     */
    private DoneListener doneListener;
    @BindView(R.id.header_tab_sticker)
    NewVideoTabIconIndicator tabSticker;

    @BindView(R.id.image_done_sticker)
    ImageView iconDone;

    @BindView(R.id.pager_sticker)
    ViewPager viewPager;

    @BindView(R.id.linear_container_sticker)
    LinearLayout layoutSticker;

    @BindView(R.id.linear_sticker_done)
    RelativeLayout buttonDone;
    /**
     * Shared by the loaders, the tab icon builder and StickerPagerAdapter; created in
     * loadDefaultStickers, so it is null until pager setup runs.
     */
    private List<ListSticker> stickers;
    /**
     * The hosting activity, taken from the constructor's Context; its fragment manager backs the
     * pager adapter.
     */
    private EditStickerActivity activity;

    public ChooserSticker(Context context) {
        super(context);
        initView(context);
    }

    public ChooserSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChooserSticker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private String getListStickerFromCached() {
        return PrefsHelper.getString("SHARE_CACHE_STICKER_NEW", "");
    }

    private List<String> getStickerTabIcon() {
        List<String> stickerTabIcon = new ArrayList<>();
        for(ListSticker sticker : stickers) {
            String typeSticker = sticker.getTypeSticker();
            if(!sticker.isAssetFile()) {
                if(!TextUtils.isEmpty(typeSticker)) {
                    stickerTabIcon.add("/Video/Sticker_Thumb/" + "/" + sticker.getIcon());
                }
                continue;
            }
            if(!TextUtils.isEmpty(typeSticker)) {
                String url;
                if(typeSticker.equals("ARTWORK")) {
                    url = AppConstants.stickerIconUrlFormat;
                } else {
                    url = "file:///android_asset/stickers/Sticker_Icon/%s";
                }
                stickerTabIcon.add(String.format(Locale.getDefault(), url, sticker.getIcon()));
            }
        }

        return stickerTabIcon;
    }

    /**
     * Defaults to 1 when unset, so a first run takes the fetch path in loadStickers.
     */
    private int getValueCacheSticker() {
        return PrefsHelper.getInt("RELOAD_LIST_STICKER", 1);
    }

    private void initView(Context context) {
        // The cast throws ClassCastException unless the view is created with an
        // EditStickerActivity context.
        activity = (EditStickerActivity) context;
        View view = View.inflate(context, R.layout.layout_sticker_screen_tab, null);

        TimeoutHandler.create();
        AnalyticsManager.getInstance(activity);
        // Binds the fields against the inflated child before it is added to this layout.
        ButterKnife.bind(this, view);
        this.addView(view);
    }

    private void setupViewPager() {
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // their fragments.
        viewPager.setOffscreenPageLimit(3);
        loadDefaultStickers();
    }

    private void setupDoneButton() {
        AppUtils.setScaleOnTouch(buttonDone, this);
    }

    private void parseStickers(String listStickerFromCached) {
        // Gson throws JsonSyntaxException on malformed cached JSON; parsed categories are appended
        // after the built-in ones.
        Data dataSticker = new Gson().fromJson(listStickerFromCached, Data.class);
        stickers.addAll(dataSticker.getListCateSticker());

        showStickerTabs();
    }

    private void loadDefaultStickers() {
        stickers = new ArrayList<>();
        // Built-in categories are assets of type ARTWORK, so their tab icons come from
        // AppConstants.stickerIconUrlFormat, and they always come before any remote or cached
        // entries.
        ListSticker stickerLovable = new ListSticker("Lovable", "Lovable", "icon_lovable.png", 83, "ARTWORK");
        stickerLovable.setAssetFile(true);
        ListSticker stickerText = new ListSticker("Text", "Text", "icon_text.png", 77, "ARTWORK");
        stickerText.setAssetFile(true);
        ListSticker stickerHeart = new ListSticker("Heart", "Heart", "icon_heart.png", 24, "ARTWORK");
        stickerHeart.setAssetFile(true);
        stickers.add(stickerLovable);
        stickers.add(stickerText);
        stickers.add(stickerHeart);

        loadStickers();
    }

    private void loadStickers() {
        String listStickerFromCached = getListStickerFromCached();
        // After a successful fetch the counter is 5, and each later load reads the cache and
        // decrements it: 5→4, 4→3, 3→2, 2→1. At 1 the next load fetches again, so four cached
        // loads come between fetches. A failed or offline fetch at 1 leaves it at 1, and the next
        // load fetches again.
        if(getValueCacheSticker() == 1){
            fetchOrShowStickers();
        }else if(!TextUtils.isEmpty(listStickerFromCached)) {
            // decrease count before refresh sticker
            setValueCacheSticker(getValueCacheSticker() - 1);
            parseStickers(listStickerFromCached);
        }else{
            fetchOrShowStickers();
        }
    }

    private void fetchRemoteStickers(){
        StorageManager
                .fetchJson(getContext(), "/API/VideoMaker/video_maker_sticker.json", new JsonCallback() {
                    @Override
                    public void onFailure() {
                        // On failure the cached JSON is used if present; otherwise only the
                        // stickers already in the list, the built-in set, are shown.
                        String cached = PrefsHelper.getString("SHARE_CACHE_STICKER_NEW", "");
                        if (!TextUtils.isEmpty(cached)) {
                            Data data = new Gson().fromJson(cached, Data.class);
                            stickers.addAll(data.getListCateSticker());
                            showStickerTabs();
                        } else {
                            showStickerTabs();
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        Data data = new Gson().fromJson(json, Data.class);
                        List<ListSticker> stickersRemote = data.getListStickers();
                        // Remote categories go after the built-in ones, and the raw JSON is cached
                        // so later loads can skip the network.
                        stickers.addAll(stickersRemote);
                        setListStickerToCached(json);

                        showStickerTabs();
                        // Only a counter of 1 is reset to 5; a fetch made because the cache was
                        // empty keeps the current counter.
                        if(getValueCacheSticker() == 1){
                            setValueCacheSticker(5);
                        }
                    }
                });
    }

    private void fetchOrShowStickers(){
        //show new content
        if(AppUtils.isNetworkConnected(activity)){
            fetchRemoteStickers();
        }else{
            //show default
            showStickerTabs();
        }
    }

    private void computeTabSizes() {
        DisplayMetrics dm = AppUtils.getSystemDisplayMetrics();
        // Both sizes scale from a 1920-pixel reference height. For example, heightPixels 2400
        // gives 2400*360/1920 = 450 and 2400*90/1920 = 112 after integer division.
        int iconWidth = dm.heightPixels * 360 / 1920;
        int tabHeight = dm.heightPixels * 90 / 1920;
    }

    private void showStickerTabs() {
        // A null or empty list leaves the pager and indicator untouched; otherwise each call
        // installs a fresh adapter and re-wires the indicator.
        if(stickers != null && !stickers.isEmpty()) {
            StickerPagerAdapter pagerAdapter = new StickerPagerAdapter(activity.getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabSticker.setViewPager(viewPager);
            // The indicator's titles are the icon paths from getStickerTabIcon, not category
            // names.
            tabSticker.setTitles(getStickerTabIcon());
            tabSticker.setVisibility(VISIBLE);
            tabSticker.populateTabs(activity);
            addPageChangeListener();
        }
    }

    private void setListStickerToCached(String json) {
        PrefsHelper.putString("SHARE_CACHE_STICKER_NEW", json);
    }

    private void setValueCacheSticker(int value){
        PrefsHelper.putInt("RELOAD_LIST_STICKER", value);
    }

    @Override
    public void onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            // Only the done button reaches here, registered in setupDoneButton.
            case R.id.linear_sticker_done:
                doneListener.onDone();
                break;
        }
    }

    @Override
    public void onTabSelected(int pos) {

    }

    @Override
    public void onTabClicked(int pos) {

    }

    public void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int index) {
                if (viewPager.getAdapter() != null) {
                    // On a FragmentPagerAdapter, instantiateItem returns the fragment already
                    // attached for that position when there is one, so this reaches the shown
                    // page. The cast relies on getItem creating StickerPagerFragment instances.
                    StickerPagerFragment pagerFragment = (StickerPagerFragment) viewPager.getAdapter()
                            .instantiateItem(viewPager, viewPager.getCurrentItem());
                    pagerFragment.refreshUnlockState();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The done button is wired before setupViewPager starts the sticker load.
        computeTabSizes();
        setupDoneButton();
        setupViewPager();
    }

    public void setDoneChooseSticker(DoneListener listener) {
        doneListener = listener;
    }

    public interface DoneListener {

        void onDone();
    }

    private class StickerPagerAdapter extends FragmentPagerAdapter {

        private StickerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Count and titles read the outer stickers list directly; showStickerTabs installs a
            // new adapter after the list changes rather than notifying this one.
            return stickers.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return stickers.get(position)
                    .getName();
        }

        @Override
        public Fragment getItem(int i) {
            return StickerPagerFragment.newInstance(stickers.get(i));
        }
    }
}
