/*
 * Shows a full-screen exit dialog with no title. onCreateView inflates the layout, finds the child
 * more-apps fragment and the views, and sends four kinds of click to onClick. onViewCreated then
 * reads the "ADS_INFO" and "ADMOB_BANNER" arguments. It shows the promoted-app section only when
 * ads info exists, and attaches a banner only when the banner ID is non-empty. onDismiss removes
 * the child fragment. onViewCreated relies on fields that onCreateView sets, so that order is
 * required.
 */
package com.raltavan.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lib.res.ColorIds;
import app.LayoutIds;
import app.MoreUtilIds;
import app.res.ids.ViewIds;

import app.util.AppUtils;

import bazooka.admob.AdMobManager;

import com.bazooka.networklibs.core.model.AdsInfo;

public class ExitDialogFragment extends DialogFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Found by ID through the child fragment manager, so it can be null; every use here checks for
     * null first.
     */
    private MoreAppHorizontalFragment moreAppFragment;
    private LinearLayout adsLayout;
    private LinearLayout topExitLayout;
    private ImageView appImage;

    private Button cancelButton;
    private Button rateButton;
    private Button closeButton;

    /**
     * Banner unit ID taken from the arguments; when it is null or empty, no banner is attached.
     */
    private String admobBanner;
    /**
     * Promoted app taken from the arguments; when it is null, the top section is hidden and clicks
     * on the image do nothing.
     */
    private AdsInfo adsInfo;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureDialog();

        adsInfo = (AdsInfo) getArguments().getSerializable("ADS_INFO");
        admobBanner = getArguments().getString("ADMOB_BANNER");

        // The child list gets the dialog's own text and background colours so it matches the
        // dialog.
        if (moreAppFragment != null) {
            moreAppFragment.setTextColor(getResources().getColor(ColorIds.color_text_exit_dialog));
            moreAppFragment.setBackgroundColor(getResources().getColor(ColorIds.color_bg_exit_dialog));
        }

        if (adsInfo != null) {
            topExitLayout.setVisibility(View.VISIBLE);
            // The same default icon serves as both the loading placeholder and the error image.
            AppUtils.loadImageWithPlaceholders(getContext(), appImage, adsInfo.getUrlImage(),
                    MoreUtilIds.my_lib_icon_default, MoreUtilIds.my_lib_icon_default);
        } else {
            topExitLayout.setVisibility(View.GONE);
        }

        loadAdsBanner();
    }

    private void loadAdsBanner() {
        // TextUtils.isEmpty is true for both null and "", so a missing argument also skips the
        // banner. rootView is passed so the manager can find the linear_ads container inside the
        // inflated layout.
        if (!TextUtils.isEmpty(admobBanner)) {
            AdMobManager.getInstance().attachBanner(getActivity(), ViewIds.linear_ads, rootView, admobBanner);
        }
    }

    protected void configureDialog() {
        this.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    @Override
    public void onClick(View view) {
        // Cancel only closes the dialog, while close also finishes the host activity.
        if (view.getId() == ViewIds.button_cancel) {
            dismiss();
        } else if (view.getId() == ViewIds.button_rate) {
            // Rate
            AppUtils.openPlayStore(getActivity(), getActivity().getPackageName());
        } else if (view.getId() == ViewIds.button_close) {
            // Close App
            dismiss();
            getActivity().finish();
        } else if (view.getId() == ViewIds.image_app_default) {
            // Open Ads
            if (adsInfo != null) {
                String urlTarget = adsInfo.getUrlTarget();
                // A non-blank target URL takes priority; otherwise the store page for the promoted
                // package is opened.
                if (!AppUtils.isBlank(urlTarget)) {
                    AppUtils.openUrl(getContext(), urlTarget);
                } else {
                    AppUtils.openPlayStore(getContext(), adsInfo.getPackageName());
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Skipped once the fragment has no activity. commitAllowingStateLoss is used because a
        // plain commit throws if the state is already saved when dismissal happens.
        if (getActivity() != null) {
            FragmentManager fm = getChildFragmentManager();
            if (fm != null) {
                if (moreAppFragment != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(moreAppFragment);
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title: the dialog gets its content when the view is made, so FEATURE_NO_TITLE is asked for here.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment places the returned view itself.
        rootView = inflater.inflate(LayoutIds.dialog_exit_fragment, container, false);


        moreAppFragment = (MoreAppHorizontalFragment) getChildFragmentManager().findFragmentById(ViewIds.fragment_more_app);
        adsLayout = (LinearLayout) rootView.findViewById(ViewIds.linear_ads);
        topExitLayout = (LinearLayout) rootView.findViewById(ViewIds.linear_top_exit);

        cancelButton = (Button) rootView.findViewById(ViewIds.button_cancel);
        rateButton = (Button) rootView.findViewById(ViewIds.button_rate);
        closeButton = (Button) rootView.findViewById(ViewIds.button_close);
        appImage = (ImageView) rootView.findViewById(ViewIds.image_app_default);

        // All four views share this fragment as their listener; onClick tells them apart by view
        // ID.
        cancelButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        appImage.setOnClickListener(this);

        return rootView;
    }
}
