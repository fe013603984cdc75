/*
 * Shows a full-screen dialog that pages through online themes as scaled cards. setItemState sets a
 * card's status to 1 when a download starts, to 2 after a successful unzip, and back to 0 on
 * failure. Tapping download records the card's position and, if the network is up, calls
 * onDownloadRequested; the fetch itself begins only when startDownload() is called. Tapping done
 * passes the theme and its list position to onThemeClick. The theme list and the starting position
 * come from the fragment arguments.
 */
package g3.videoeditor.photovideomaker.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;
import app.util.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvomex.ZipUtils;

import ads.AdConfig;
import ads.AdManager;

import g3.coreview.AppConstants;
import g3.coreview.ProgressDialog2;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.pageradapter.CardScaleEffect;
import g3.videoeditor.photovideomaker.pageradapter.ThemeItem;
import g3.videoeditor.photovideomaker.pageradapter.ThemePagerAdapter;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;
import g3.videoeditor.photovideomaker.utils.render.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lib.managerstorage.DownloadListener;
import lib.managerstorage.FileDownloader;

public class DialogDownLoadThemeMenu extends DialogFragment {

    private View rootView;
    private RelativeLayout closeLayout;
    private ViewPager viewPager;
    private ProgressDialog2 progressDialog;

    @BindView(R.id.dialog_down_theme_layout_root)
    RelativeLayout mLayoutRoot;

    @BindView(R.id.dialog_down_theme_layout_pager)
    RelativeLayout mLayoutPager;

    @BindView(R.id.menu_download_theme_ad_native)
    LinearLayout layoutAd;

    @BindView(R.id.menu_download_theme_layout_ad_offline)
    RelativeLayout layoutAdOffline;

    private List<ThemeItem> themeItems = new ArrayList<>();
    private ThemePagerAdapter adapter;
    private ArrayList<ThemeOnline> themeOnlineList = new ArrayList<>();
    /**
     * Indexes both themeOnlineList and themeItems; every setItemState and startDownload call acts
     * on this entry.
     */
    private int selectedPosition = 0;

    private ThemeMenuListener listener;

    /**
     * The zip is fetched under the theme's folder name and extracted to AppConstants.extractDir.
     * The callbacks act only while getActivity() is non-null and not finishing.
     */
    private void downloadTheme(ThemeOnline themeOnline) {
        String fileName = ThemeUtils.getThemeFolderName(themeOnline);

        // getActivity() must be non-null here, or requireNonNull throws NullPointerException.
        progressDialog.show(Objects.requireNonNull(getActivity()), getActivity().getResources().getString(R.string.text_loading_resource));

        FileDownloader.download("/Video/Theme/" + themeOnline.getUrl(), fileName, ".zip", new DownloadListener() {
            @Override
            public void onFailure() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    setItemState(0);
                    ToastUtils.showToast(R.string.message_network_not_available);
                    progressDialog.dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(File file) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // Extraction finishes before the card shows status 2 and before the theme is
                    // reloaded and saved as downloaded.
                    ZipUtils.unzip(file.getAbsolutePath(), AppConstants.extractDir);
                    setItemState(2);
                    ThemeUtils.reloadTheme(themeOnline);
                    themeOnline.setDownloaded(true);
                    ThemeUtils.saveThemeToRealm(themeOnline);
                    progressDialog.dialog.dismiss();
                }

            }
        });
    }

    private void loadAd() {
        // The final callback hides the offline placeholder, so the placeholder stays visible until
        // AdManager invokes it.
        AdManager.showNativeAdWithListener(getActivity(), layoutAd, null, AdConfig.AdIds.getNativeId(), R.layout.ad_unified_menu, () -> layoutAdOffline.setVisibility(View.GONE));
    }

    public static DialogDownLoadThemeMenu newInstance(Bundle args) {
        DialogDownLoadThemeMenu fragment = new DialogDownLoadThemeMenu();
        fragment.setArguments(args);
        // STYLE_NO_FRAME drops the standard dialog frame so the layout supplies its own
        // full-screen background.
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return fragment;
    }

    private void setupPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.dialog_down_theme_viewpager);
        for (int i = 0; i < themeOnlineList.size(); i++) {
            // Each card starts at status 0, and the list order matches themeOnlineList so
            // positions line up.
            themeItems.add(new ThemeItem(themeOnlineList.get(i), 0));
        }
        adapter = new ThemePagerAdapter(getActivity(), themeItems);
        // Only records the position and notifies; the download starts when startDownload() is
        // called. With no network, a toast is shown and nothing else happens.
        adapter.setDownloadListener(position -> {
            selectedPosition = position;
            if (AppUtils.isNetworkConnected(getActivity())) {
                if (listener != null) {
                    listener.onDownloadRequested();
                }
            } else {
                ToastUtils.showToast(R.string.message_network_not_available);
            }
        });
        adapter.setDoneListener(position -> {
            if (listener != null) {
                // Passes the theme's own getPositionInList() value, not the pager position.
                listener.onThemeClick(themeOnlineList.get(position), themeOnlineList.get(position).getPositionInList());
            }
        });

        CardScaleEffect cardScaleEffect = new CardScaleEffect(viewPager, adapter);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, cardScaleEffect);
        // Setting the limit to the list size keeps every card's view alive instead of recreating
        // pages as the user swipes.
        viewPager.setOffscreenPageLimit(themeOnlineList.size());

        // Posted so that scaling turns on only after this setup has run and the pager has its
        // adapter.
        viewPager.post(() -> cardScaleEffect.setScalingEnabled(true));
        // Sets the card at the selectedPosition taken from the arguments to 0 and scrolls the
        // pager to it.
        setItemState(0);
    }

    @Override
    public void onDestroy() {
        // Cleared so that pager callbacks arriving after destruction reach no listener, since both
        // listener calls check for null.
        listener = null;
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss runs only while isAdded() holds and the activity exists and is not finishing.
        if (isAdded() && getActivity() != null) {
            if (!getActivity().isFinishing()) {
                super.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = AppUtils.getSystemDisplayMetrics();

        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;

        mLayoutRoot.getLayoutParams().width = w;
        mLayoutRoot.getLayoutParams().height = h;

        // The pager takes 45 percent of the screen height, so 2000 px gives 900.
        mLayoutPager.getLayoutParams().height = (int) (h * 0.45f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            themeOnlineList = getArguments().getParcelableArrayList("BUNDLE_THEME_DOWNLOAD_THEME");
            // The position defaults to 0 when the key is absent.
            selectedPosition = getArguments().getInt("BUNDLE_THEME_DOWNLOAD_POSITION", 0);
        }
        setupPager();
    }

    public void startDownload() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Status 1 is set before downloadTheme is called; its callbacks later set 2 or 0.
            setItemState(1);
            downloadTheme(themeOnlineList.get(selectedPosition));
        }
    }

    public interface ThemeMenuListener {
        void onThemeClick(ThemeOnline themeOnline, int position);

        void onDownloadRequested();
    }

    public void setListener(ThemeMenuListener listener) {
        this.listener = listener;
    }

    public void setItemState(int state) {
        // Requires setupPager to have run, because adapter and viewPager are created there.
        themeItems.get(selectedPosition).setStatus(state);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(selectedPosition);
    }

    @Override
    public int getTheme() {
        return R.style.DialogTheme;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated, bound and wired once, then reused if onCreateView runs again, so
        // the ad load and progress dialog are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_menu_download_theme, container, false);
            ButterKnife.bind(this, rootView);
            loadAd();
            closeLayout = (RelativeLayout) rootView.findViewById(R.id.dialog_down_theme_close);
            // Dismisses through the Dialog directly, bypassing this fragment's dismiss() override.
            AppUtils.setScaleOnTouch(closeLayout, (view, motionEvent) -> getDialog().dismiss());
            progressDialog = new ProgressDialog2();
        }
        return rootView;
    }
}
