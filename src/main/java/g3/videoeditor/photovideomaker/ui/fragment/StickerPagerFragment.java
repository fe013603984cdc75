/*
 * Shows one sticker pack in a five-column grid and, when the user taps a sticker, decodes its PNG
 * from the app assets or from storage and hands the bitmap to the host activity's BitmapListener.
 * A pack that is neither bundled nor fully on disk starts locked, with grid taps disabled and an
 * unlock overlay shown. The unlock button opens a download dialog that lists the packs not yet
 * downloaded. The dialog's download request plays a rewarded video, loading it first and polling
 * with a countdown if needed, and the reward starts the dialog's download. When the dialog reports
 * done, the fragment checks the disk again to unlock the grid and dismisses the dialog.
 */
package g3.videoeditor.photovideomaker.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.util.Logger;
import app.util.PrefsHelper;
import app.util.TaskRunner;
import app.util.ToastUtils;

import app.tracking.AnalyticsEvent;

import ads.AdConfig;
import ads.AdManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bazooka.networklibs.core.model.Data;
import com.bazooka.networklibs.core.model.ListSticker;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;

import g3.coreview.ProgressDialog2;
import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.enums.BackgroundType;
import g3.videoeditor.photovideomaker.listener.background.BitmapListener;
import g3.videoeditor.photovideomaker.dialog.DialogDownloadStickerInMenu;
import g3.videoeditor.photovideomaker.utils.AssetFileUtils;
import g3.videoeditor.photovideomaker.utils.AdsHelper;
import g3.videoeditor.photovideomaker.ui.adapter.sticker.StickerPhotoAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class StickerPagerFragment extends Fragment implements AdapterView.OnItemClickListener,
        DialogDownloadStickerInMenu.StickerMenuListener {

    @BindView(R.id.ln_download_sticker)
    LinearLayout lnDownloadSticker;

    @BindView(R.id.grid_sticker_image)
    GridView mGridStickers;

    @BindView(R.id.linear_btn_unlock_sticker)
    LinearLayout btnUnlockSticker;

    @BindView(R.id.frame_root_unlock)
    RelativeLayout rootUnlock;

    @BindView(R.id.image_icon_unlock_video)
    ImageView iconUnlock;

    @BindView(R.id.tv_percent_dialog_sticker)
    TextView tvPercentDialogSticker;

    @BindView(R.id.progress_percent_dialog_sticker)
    ProgressBar progressPercentDialogSticker;

    @BindView(R.id.tv_done_dialog_sticker)
    TextView tvDoneDialogSticker;

    private StickerPhotoAdapter stickerAdapter;
    /**
     * Assigned only by newInstance as a plain field, not through the arguments Bundle, so a
     * fragment the system recreates through its empty constructor has it null; the adapter is then
     * skipped and the pack shows as locked.
     */
    private ListSticker sticker;
    /**
     * Cached so onCreateView inflates, binds and configures the view only on its first call.
     */
    private View rootView;
    private BitmapListener stickerListener;

    // download dialog and rewarded video loading
    private DialogDownloadStickerInMenu dialogFragment;
    /**
     * Kept so onTick can cancel it once the ad is ready, and so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;
    private ProgressDialog2 loadingDialog;

    /**
     * With a 1000 ms tick, a 4000 ms timeout gives roughly four checks of the ad state before
     * onFinish gives up.
     */
    private int timeoutMillis = 4000;
    private int tickMillis = 1000;

    /**
     * A null listener makes taps on a locked pack do nothing.
     */
    private void setStickerClickEnabled(boolean enabled) {
        if (enabled) {
            mGridStickers.setOnItemClickListener(this);
        } else {
            mGridStickers.setOnItemClickListener(null);
        }
    }

    /**
     * Returns true if the current sticker folder is fully downloaded.
     */
    private boolean isStickerDownloaded() {
        String path = AppConstants.STICKER_PATH + "/" + this.sticker.getFolder();
        return AssetFileUtils.hasFileCount(path, this.sticker.getTotalImage());
    }

    /**
     * Finds the index of the current sticker among the stickers not downloaded yet, matched by thumbBack.
     * Returns 0 if not found.
     */
    private int findSelectedPosition() {
        // Rebuilt from the cached JSON on each call, so the index lines up with the list that
        // showDownloadDialog builds from the same cache right after.
        ArrayList<ListSticker> notDownloadedStickers = getNotDownloadedStickers(loadStickers());
        int count = notDownloadedStickers.size();

        String targetThumbBack = (sticker != null) ? sticker.getThumbBack() : null;

        // A missing or blank thumbBack falls back to the first entry.
        if (AppUtils.isBlank(targetThumbBack)) {
            return 0;
        }

        int selectedIndex = 0;
        // There is no break, so the last match wins; with entries [A, B, C] and the current pack
        // matching C, the result is 2.
        for (int i = 0; i < count; i++) {
            if (targetThumbBack.equals(notDownloadedStickers.get(i).getThumbBack())) {
                selectedIndex = i;
            }
        }
        return selectedIndex;
    }

    private void setupAdapter() {
        if (sticker != null) {
            // Grid position i maps to image file number i + 1 in onItemClick.
            stickerAdapter = new StickerPhotoAdapter(getActivity(), sticker);
            this.mGridStickers.setAdapter(stickerAdapter);
        }
    }

    private String getStickerFolderPath(ListSticker sticker) {
        return AppConstants.STICKER_PATH + "/" + sticker.getFolder();
    }

    /**
     * Returns stickers that are not downloaded yet (file count != TotalImage).
     */
    private ArrayList<ListSticker> getNotDownloadedStickers(List<ListSticker> list) {
        // Keeps the cache order, so indexes stay comparable with findSelectedPosition.
        ArrayList<ListSticker> filtered = new ArrayList<>();
        int count = list.size();

        for (int i = 0; i < count; i++) {
            ListSticker s = list.get(i);
            String path = AppConstants.STICKER_PATH + "/" + s.getFolder();
            // A folder that holds all TotalImage files (for example 12 of 12) is left out; 11 of
            // 12 stays in the list.
            if (!AssetFileUtils.hasFileCount(path, s.getTotalImage())) {
                filtered.add(s);
            }
        }
        return filtered;
    }

    private String getStickerImagePath(ListSticker sticker, int index) {
        // Grid positions are zero-based and file names are one-based: position 0 reads
        // image_1.png.
        return getStickerFolderPath(sticker) + "/image_" + (index + 1) + ".png";
    }

    private boolean isFolderComplete(String folder, int total) {
        File dir = new File(folder);
        File[] files = dir.listFiles();
        // listFiles returns null for a missing directory or an I/O error, which counts as
        // incomplete.
        if (files == null) return false;

        // Every entry in the folder is counted and must equal total exactly, so 13 entries for a
        // TotalImage of 12 still count as incomplete.
        return dir.exists() && dir.listFiles().length == total;
    }

    private List<ListSticker> loadStickers() {
        // Reads the pack list from preferences, not from the network.
        String json = PrefsHelper.getString("SHARE_CACHE_STICKER_NEW", "");
        Data data = new Gson().fromJson(json, Data.class);
        return data.getListStickers();
    }

    private void trackEvent(AnalyticsEvent event) {
        AdsHelper.showAd(getActivity(), event);
    }

    public static StickerPagerFragment newInstance(ListSticker sticker) {
        StickerPagerFragment fragment = new StickerPagerFragment();
        // Stored directly on the instance; see the field note on recreation.
        fragment.sticker = sticker;
        return fragment;
    }

    private void showDownloadDialog(int selectedIndex) {
        Bundle args = new Bundle();
        // Lets the dialog preselect the current pack within the list built on the next lines.
        args.putInt("position", selectedIndex);
        args.putBoolean("BUNDLE_CHECK_DOWNLOAD_STICKER", true);
        args.putParcelableArrayList("BUNDLE_LIST_DOWNLOAD_STICKER", getNotDownloadedStickers(loadStickers()));

        dialogFragment = DialogDownloadStickerInMenu.newInstance(args);
        // Routes the dialog's download and done callbacks to onDownload and onDone here.
        dialogFragment.setListener(this);
        // Back presses and outside touches cannot close it; onDone dismisses it.
        dialogFragment.setCancelable(false);

        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.add(dialogFragment, "downloadStickerInMenu");
        // Allows the add even after the host has saved its state, at the cost that the dialog is
        // not restored with that state.
        ft.commitAllowingStateLoss();
    }

    private void showRewardedAd() {
        AdManager.showRewardedVideo(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The download starts only once the reward is granted; dialogFragment was set by
                // showDownloadDialog, whose dialog led here.
                TaskRunner.getInstance().post(() -> dialogFragment.startDownload());
            }

            @Override
            public void onRewardedVideoAdClosed() {}

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // When the ad fails to load, the user gets the busy message and the download never
                // starts.
                TaskRunner.getInstance().post(() -> ToastUtils.show(R.string.text_video_system_busy, 1));
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {}

            @Override
            public void onRewardedVideoAdLoaded() {}

            @Override
            public void onRewardedVideoAdOpened() {}

            @Override
            public void onRewardedVideoCompleted() {}

            @Override
            public void onRewardedVideoStarted() {}
        });
    }

    private void setUnlockVisible(boolean visible) {
        // GONE also removes both views from layout, so the grid can take their space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        btnUnlockSticker.setVisibility(visibility);
        rootUnlock.setVisibility(visibility);
    }

    private void startAdCountdown() {
        // Each tick checks whether the ad has loaded; if it never does, onFinish closes the
        // loading dialog and shows the busy message.
        countDownTimer = new CountDownTimer(timeoutMillis, tickMillis) {
            @Override
            public void onFinish() {
                loadingDialog.dialog.dismiss();
                TaskRunner.getInstance().post(() -> ToastUtils.show(R.string.text_video_system_busy, 1));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (AdManager.isRewardedLoaded()) {
                    getActivity().runOnUiThread(() -> {
                        // Cancelling first keeps onFinish from also firing and showing the busy
                        // message after the ad starts.
                        if (countDownTimer != null) countDownTimer.cancel();
                        loadingDialog.dialog.dismiss();
                        showRewardedAd();
                    });
                }
            }
        }.start();
    }

    private void requestUnlock() {
        trackEvent(AnalyticsEvent.UNLOCK_STICKER_IN_EDITOR);

        // A cached ad plays at once; otherwise the loading dialog shows while the ad loads and the
        // countdown polls for it.
        if (AdManager.isRewardedLoaded()) {
            showRewardedAd();
        } else {
            // loadingDialog is created in onCreateView, so this path needs the view to exist.
            loadingDialog.show(Objects.requireNonNull(getActivity()), getResources().getString(R.string.text_loading_ad));
            AdManager.loadRewardedVideo(getActivity(), AdConfig.AdIds.getRewardedVideoId());
            startAdCountdown();
        }
    }

    @Override
    public void onDone() {
        // Both values come from the disk after the download, so a partial download keeps the pack
        // locked and its taps disabled.
        setUnlockVisible(!isStickerDownloaded());
        setStickerClickEnabled(isStickerDownloaded());
        // Redraws the grid so images now on disk show up.
        stickerAdapter.notifyDataSetChanged();

        if (stickerListener != null) {
            stickerListener.onLoadStart();
        }

        if (dialogFragment != null) {
            // This is the only close path for the non-cancelable dialog within this file.
            dialogFragment.dismiss();
        }
    }

    @Override
    public void onDownload() {
        // The dialog's download button leads into the reward flow; files are fetched only after
        // onRewarded.
        requestUnlock();
    }

    /**
     * Only unlocks and never locks again; unlike onDone, it checks completeness with
     * isFolderComplete.
     */
    public void refreshUnlockState() {
        if (sticker != null && isFolderComplete(getStickerFolderPath(sticker), sticker.getTotalImage())) {
            setUnlockVisible(false);
            setStickerClickEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is set only when getActivity() implements BitmapListener; otherwise picks are
        // dropped.
        if (getActivity() instanceof BitmapListener) {
            stickerListener = (BitmapListener) getActivity();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position, not the item, decides which image number is loaded.
        StickerPhotoAdapter adapter = (StickerPhotoAdapter) parent.getAdapter();
        if (adapter != null) {
            ListSticker s = adapter.getItem(position);
            String folder = s.getFolder();

            if (s.isAssetFile()) {
                String type = s.getTypeSticker();
                String assetPath;
                // Bundled ARTWORK packs sit under stickers/ARTWORKS/; the rest sit directly under
                // stickers/. For example, position 2 in folder X of another type opens
                // stickers/X/image_3.png.
                if (type.equals("ARTWORK")) {
                    assetPath = String.format(Locale.getDefault(), "stickers/ARTWORKS/%s/image_%d.png", folder, position + 1);
                } else {
                    assetPath = String.format(Locale.getDefault(), "stickers/%s/image_%d.png", folder, position + 1);
                }

                // COLORFUL maps to COLOR and every other type maps to ARTWORK.
                BackgroundType backgroundType = (type.equals("COLORFUL")) ? BackgroundType.COLOR : BackgroundType.ARTWORK;

                try {
                    Bitmap bitmap;
                    if (getContext() != null) {
                        // try-with-resources closes the stream; a missing asset throws
                        // IOException, which is caught below, and no bitmap is sent.
                        try (InputStream in = getContext().getAssets().open(assetPath)) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                        // decodeStream returns null for data it cannot decode; a null bitmap is
                        // not passed on.
                        if (stickerListener != null && bitmap != null) {
                            stickerListener.onBitmapReady(bitmap, backgroundType);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                BackgroundType backgroundType = (s.getTypeSticker().equals("COLORFUL")) ? BackgroundType.COLOR : BackgroundType.ARTWORK;
                // The path comes from this fragment's sticker field, not from the clicked item s.
                String path = getStickerImagePath(sticker, position);
                if (stickerListener != null) {
                    stickerListener.onBitmapReady(BitmapFactory.decodeFile(path), backgroundType);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer so onFinish cannot touch the loading dialog after the fragment is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.linear_btn_unlock_sticker)
    public void onUnlockSticker() {
        // The dialog opens only when online; offline, the user sees a toast and a debug log entry
        // is written.
        if (AppUtils.isNetworkConnected(getActivity())) {
            int selectedIndex = findSelectedPosition();
            showDownloadDialog(selectedIndex);
        } else {
            ToastUtils.show(R.string.message_network_not_available);
            Logger.logDebug("StickerPagerFragment", "message_not_connect_network");
        }
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list_sticker, container, false);
            ButterKnife.bind(this, rootView);

            // Fixed at five columns, whatever the screen size.
            mGridStickers.setNumColumns(5);

            // Bundled packs are always usable, and downloaded packs only when their folder count
            // matches TotalImage; every other case starts locked.
            if (sticker != null && sticker.isAssetFile()) {
                setUnlockVisible(false);
                setStickerClickEnabled(true);
            } else if (sticker != null && isFolderComplete(getStickerFolderPath(sticker), sticker.getTotalImage())) {
                setUnlockVisible(false);
                setStickerClickEnabled(true);
            } else {
                setUnlockVisible(true);
                setStickerClickEnabled(false);
                // Sizing waits for the first layout pass, because btnUnlockSticker.getHeight() is
                // 0 before that.
                btnUnlockSticker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        DisplayMetrics displayMetrics = AppUtils.getSystemDisplayMetrics();

                        // Scales with screen width: 1080 px gives 61 by 49, and 720 px gives
                        // 61*720/1080 = 40, then 49*40/61 = 32.
                        int iconSize = 61 * displayMetrics.widthPixels / 1080;
                        int iconHeight = 49 * iconSize / 61;

                        iconUnlock.getLayoutParams().width = iconSize;
                        iconUnlock.getLayoutParams().height = iconHeight;

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnUnlockSticker.getLayoutParams();
                        // Integer math runs left to right: a height of 1920 gives 360*1920/1920/2
                        // = 180, and 1280 gives 120, minus the button height in both cases.
                        params.setMargins(0, 360 * displayMetrics.heightPixels / 1920 / 2 - btnUnlockSticker.getHeight(), 0, 0);
                        btnUnlockSticker.setLayoutParams(params);

                        // Removes itself so the sizing runs only once.
                        AppUtils.removeGlobalLayoutListenerCompat(btnUnlockSticker, this);
                    }
                });
            }
            setupAdapter();
            // Created once with the view; requestUnlock and the countdown rely on it.
            loadingDialog = new ProgressDialog2();
        }
        return rootView;
    }
}
