/*
 * Shows a full-screen dialog with a ViewPager of sticker packs and downloads the pack the user
 * unlocks. onViewCreated reads the sticker list and starting index from the arguments, then
 * setupPager wraps each entry in a StickerItem with status 0. When a page is unlocked, the adapter
 * callback stores that page's index in position and calls the listener's onDownload if the network
 * is up. startDownload then sets the item to 1, shows a progress dialog and requests the zip
 * through FileDownloader. A successful download is unzipped and the item set to 2; a failed one
 * goes back to 0. The position field is shared by the callbacks, setItemState and downloadSticker,
 * so each of them acts on the same item.
 */
package g3.videoeditor.photovideomaker.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.listeners.TouchListener;
import app.util.AppUtils;
import app.util.Logger;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bazooka.networklibs.core.model.ListSticker;
import com.calvomex.ZipUtils;

import g3.coreview.AppConstants;
import g3.coreview.ProgressDialog2;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.pageradapter.CardScaleEffect;
import g3.videoeditor.photovideomaker.pageradapter.StickerItem;
import g3.videoeditor.photovideomaker.pageradapter.StickerPagerAdapter;

import lib.managerstorage.DownloadListener;
import lib.managerstorage.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DialogDownloadStickerInMenu extends DialogFragment {

    private ViewPager stickerPager;
    private StickerPagerAdapter pagerAdapter;
    private View rootView;
    /**
     * Rebuilt from stickerList on every setupPager call, one item per entry, so the two lists
     * share indices and position indexes both.
     */
    private List<StickerItem> stickerItems = new ArrayList<>();
    private List<ListSticker> stickerList = new ArrayList<>();
    private StickerMenuListener listener;
    /**
     * Index of the item that setItemState and downloadSticker act on. It starts from the
     * "position" argument (default 0) and is overwritten each time the unlock callback fires.
     */
    private int position = 0;
    @BindView(R.id.dialog_home_sticker_layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.dialog_home_sticker_layout_pager)
    RelativeLayout mLayoutPager;
    private ProgressDialog2 progressDialog;
    private RelativeLayout doneLayout;

    public static DialogDownloadStickerInMenu newInstance(Bundle bundle) {
        DialogDownloadStickerInMenu dialogDownloadStickerHome = new DialogDownloadStickerInMenu();
        dialogDownloadStickerHome.setArguments(bundle);
        return dialogDownloadStickerHome;
    }

    private void setupPager() {
        stickerPager = rootView.findViewById(R.id.viewPager);
        stickerItems.clear();
        for (int i = 0; i < stickerList.size(); i++) {
            stickerItems.add(new StickerItem(stickerList.get(i), 0));
        }
        pagerAdapter = new StickerPagerAdapter(getActivity(), stickerItems);
        // The index is saved before notifying, so a later startDownload fetches the page the user
        // unlocked. Without network the listener is skipped and only a toast is shown.
        pagerAdapter.setUnlockListener(position -> {
            this.position = position;
            if (AppUtils.isNetworkConnected(getActivity())) {
                if (listener != null) {
                    listener.onDownload();
                }
            } else {
                ToastUtils.show(R.string.message_network_not_available);
            }
        });

        // The page index is ignored; the host only learns that done was pressed.
        pagerAdapter.setDoneListener(position -> {
            if (listener != null) {
                listener.onDone();
            }
        });
        CardScaleEffect cardScaleEffect = new CardScaleEffect(stickerPager, pagerAdapter);
        stickerPager.setAdapter(pagerAdapter);
        stickerPager.setPageTransformer(true, cardScaleEffect);
        stickerPager.setOffscreenPageLimit(1);
        // Scaling is switched on through post, so it takes effect only after setupPager returns
        // and the messages already queued on the view's handler have run.
        stickerPager.post(() -> cardScaleEffect.setScalingEnabled(true));
        // This needs position to lie within stickerItems, so an empty list or an out-of-range
        // argument throws IndexOutOfBoundsException here.
        setItemState(0);
    }

    @Override
    public void onDestroy() {
        // Cleared so that pager callbacks arriving after destruction reach no host; both callbacks
        // check it for null.
        listener = null;
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss is reached only while isAdded() holds and the host from getActivity() exists and is not finishing.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = AppUtils.getSystemDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // The root fills the display and the pager takes 80% of its height; for example, a 1920 px
        // screen gives (int)(1920 * 0.8f) = 1536 px.
        mLayoutRoot.getLayoutParams().width = screenWidth;
        mLayoutRoot.getLayoutParams().height = screenHeight;
        mLayoutPager.getLayoutParams().height = (int) (screenHeight * 0.8f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            position = getArguments().getInt("position", 0);
            // This replaces the empty default list, and setupPager then calls size() on it, so the
            // key must be present whenever arguments are given.
            stickerList = getArguments().getParcelableArrayList("BUNDLE_LIST_DOWNLOAD_STICKER");
        }
        // setupPager needs rootView, which onCreateView has already set, and it runs before
        // super.onViewCreated.
        setupPager();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            // Committing with state loss lets the dialog be added after the host has saved its
            // state. Any IllegalStateException is only logged, and the dialog is then not shown.
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger.logDebug("DialogDownloadStickerInMenu", "DIALOG Exception: " + e.getMessage());
        }
    }

    public void startDownload() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // State 1 is set before the request so the page shows the item as downloading at once;
            // if the host is gone, nothing happens.
            setItemState(1);
            downloadSticker();
        }
    }

    public void setListener(StickerMenuListener listener) {
        this.listener = listener;
    }

    // 0 = not downloaded, 1 = downloading, 2 = downloaded
    public void setItemState(int itemState) {
        // Only the item at position changes; notifyDataSetChanged redraws the pages and
        // setCurrentItem jumps back to that index.
        stickerItems.get(position).setStatus(itemState);
        pagerAdapter.notifyDataSetChanged();
        stickerPager.setCurrentItem(position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound once per fragment instance; later calls return the cached
        // rootView with its existing bindings, touch handler and progress dialog.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.custom_dialog_home_sticker, container, false);
            ButterKnife.bind(this, rootView);
            doneLayout = rootView.findViewById(R.id.ln_sticker_new_done);
            // Any touch on the done layout, not only a click, calls dismiss on getDialog().
            AppUtils.setScaleOnTouch(doneLayout, new TouchListener() {
                @Override
                public void onTouch(View view, MotionEvent event) {
                    getDialog().dismiss();
                }
            });
            progressDialog = new ProgressDialog2();
        }
        return rootView;
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    private void downloadSticker() {
        // For a zipName of pack1 the request path is /Video/Sticker/pack1, with the folder name
        // and ".zip" passed as the other two arguments.
        String name = stickerItems.get(position).getSticker().getFolder();
        String zipName = stickerItems.get(position).getSticker().getZipName();
        // getActivity() is required non-null here. startDownload checks it before getting this far.
        progressDialog.show(Objects.requireNonNull(getActivity()), getActivity().getResources().getString(R.string.text_loading_resource));

        FileDownloader.download("/Video/Sticker/" + zipName, name, ".zip", new DownloadListener() {
            @Override
            public void onFailure() {
                // Both callbacks act only while the host is alive and not finishing; otherwise the
                // item state, toast and progress dialog are left as they were.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    setItemState(0);
                    ToastUtils.show(R.string.message_network_not_available);
                    progressDialog.dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(File file) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The archive is extracted into AppConstants.extractDir before the item
                    // becomes 2 and the progress dialog closes.
                    ZipUtils.unzip(file.getAbsolutePath(), AppConstants.extractDir);
                    setItemState(2);
                    progressDialog.dialog.dismiss();
                }
            }
        });
    }

    /**
     * onDownload fires after an unlock while the network is available; onDone fires from the
     * adapter's done callback, whichever page reported it.
     */
    public interface StickerMenuListener {
        void onDone();

        void onDownload();
    }

}
