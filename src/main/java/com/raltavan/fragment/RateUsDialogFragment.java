/*
 * Shows a full-screen five-star rating dialog and reports the outcome to a RateListener. Tapping a
 * star row records that rating and redraws the stars, lighting every star up to it; only the fifth
 * star sets fiveStars. Submit sends five stars to onRateOnStore, one to four to onFeedback and no
 * choice to onNoRating, and leaves the dialog open. Not now reports the current rating to onNotNow
 * and then dismisses. The title is built from an app name passed in the arguments under
 * KEY_APP_NAME_RATE.
 */
package com.raltavan.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.LayoutIds;
import app.MoreUtilIds;
import app.ResourceIds;
import app.res.ids.ViewIds;

public class RateUsDialogFragment extends DialogFragment implements View.OnClickListener {
    private RateListener listener;

    /**
     * 0 means no star chosen yet, and 1 to 5 after a tap. It is reset together with fiveStars each
     * time onViewCreated runs.
     */
    private int selectedRating;
    /**
     * True only while the fifth star is the selection; on submit it decides between a store rating
     * and feedback.
     */
    private boolean fiveStars;
    /**
     * Kept across onCreateView calls so that the layout is inflated and bound once per fragment
     * instance.
     */
    private View rootView;
    private TextView submitText;
    private TextView notNowText;
    private TextView titleText;
    private ImageView star1Image;
    private ImageView star2Image;
    private ImageView star3Image;
    private ImageView star4Image;
    private ImageView star5Image;
    private LinearLayout star1Layout;
    private LinearLayout star2Layout;
    private LinearLayout star3Layout;
    private LinearLayout star4Layout;
    private LinearLayout star5Layout;
    private ImageView backgroundImage;

    /**
     * Requires rootView to be inflated first. It registers this fragment as the click listener for
     * Not now, Submit and the five star rows, and onClick tells them apart by view id.
     */
    private void bindViews() {
        backgroundImage = (ImageView) rootView.findViewById(ViewIds.img_background_rate);
        star1Image = (ImageView) rootView.findViewById(ViewIds.img_rate_one);
        star2Image = (ImageView) rootView.findViewById(ViewIds.img_rate_two);
        star3Image = (ImageView) rootView.findViewById(ViewIds.img_rate_three);
        star4Image = (ImageView) rootView.findViewById(ViewIds.img_rate_four);
        star5Image = (ImageView) rootView.findViewById(ViewIds.img_rate_five);
        notNowText = (TextView) rootView.findViewById(ViewIds.txt_rate_not_now);
        titleText = (TextView) rootView.findViewById(ViewIds.txt_rate_title);
        notNowText.setOnClickListener(this);
        submitText = (TextView) rootView.findViewById(ViewIds.txt_rate_submit);
        submitText.setOnClickListener(this);
        star1Layout = (LinearLayout) rootView.findViewById(ViewIds.ln_rate_one);
        star1Layout.setOnClickListener(this);
        star2Layout = (LinearLayout) rootView.findViewById(ViewIds.ln_rate_two);
        star2Layout.setOnClickListener(this);
        star3Layout = (LinearLayout) rootView.findViewById(ViewIds.ln_rate_three);
        star3Layout.setOnClickListener(this);
        star4Layout = (LinearLayout) rootView.findViewById(ViewIds.ln_rate_four);
        star4Layout.setOnClickListener(this);
        star5Layout = (LinearLayout) rootView.findViewById(ViewIds.ln_rate_five);
        star5Layout.setOnClickListener(this);
    }

    /**
     * The arguments should carry the app name under KEY_APP_NAME_RATE, which onViewCreated puts
     * into the title.
     */
    public static RateUsDialogFragment newInstance(Bundle args) {
        RateUsDialogFragment rating = new RateUsDialogFragment();
        rating.setArguments(args);
        rating.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        return rating;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fiveStars = false;
        selectedRating = 0;
        if (getArguments() != null) {
            String yourAppName = getArguments().getString("KEY_APP_NAME_RATE");
            titleText.setText(getResources().getString(ResourceIds.text_like_Rate, yourAppName));
        }
    }

    /**
     * Runs on every onCreateView call, when the dialog already exists, so the no-title request
     * acts on that dialog directly.
     */
    protected void setupDialogStyle() {
        int style = 1;
        setStyle(style, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setRateListener(RateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each star branch sets all five images, so a lower tap after a higher one turns the
        // higher stars back off. Example: after four, tapping two leaves stars 1 and 2 lit and
        // stars 3 to 5 plain.
        if (id == ViewIds.ln_rate_one) {
            selectedRating = 1;
            star1Image.setImageResource(MoreUtilIds.btn_star_hover_1);
            star2Image.setImageResource(MoreUtilIds.btn_star_originals_2);
            star3Image.setImageResource(MoreUtilIds.btn_star_originals_3);
            star4Image.setImageResource(MoreUtilIds.btn_star_originals_4);
            star5Image.setImageResource(MoreUtilIds.btn_star_originals_5);
            fiveStars = false;
        } else if (id == ViewIds.ln_rate_two) {
            selectedRating = 2;
            star1Image.setImageResource(MoreUtilIds.btn_star_hover_1);
            star2Image.setImageResource(MoreUtilIds.btn_star_hover_2);
            star3Image.setImageResource(MoreUtilIds.btn_star_originals_3);
            star4Image.setImageResource(MoreUtilIds.btn_star_originals_4);
            star5Image.setImageResource(MoreUtilIds.btn_star_originals_5);
            fiveStars = false;
        } else if (id == ViewIds.ln_rate_three) {
            selectedRating = 3;
            star1Image.setImageResource(MoreUtilIds.btn_star_hover_1);
            star2Image.setImageResource(MoreUtilIds.btn_star_hover_2);
            star3Image.setImageResource(MoreUtilIds.btn_star_hover_3);
            star4Image.setImageResource(MoreUtilIds.btn_star_originals_4);
            star5Image.setImageResource(MoreUtilIds.btn_star_originals_5);
            fiveStars = false;
        } else if (id == ViewIds.ln_rate_four) {
            selectedRating = 4;
            star1Image.setImageResource(MoreUtilIds.btn_star_hover_1);
            star2Image.setImageResource(MoreUtilIds.btn_star_hover_2);
            star3Image.setImageResource(MoreUtilIds.btn_star_hover_3);
            star4Image.setImageResource(MoreUtilIds.btn_star_hover_4);
            star5Image.setImageResource(MoreUtilIds.btn_star_originals_5);
            fiveStars = false;
        } else if (id == ViewIds.ln_rate_five) {
            selectedRating = 5;
            star1Image.setImageResource(MoreUtilIds.btn_star_hover_1);
            star2Image.setImageResource(MoreUtilIds.btn_star_hover_2);
            star3Image.setImageResource(MoreUtilIds.btn_star_hover_3);
            star4Image.setImageResource(MoreUtilIds.btn_star_hover_4);
            star5Image.setImageResource(MoreUtilIds.btn_star_hover_5);
            fiveStars = true;
        } else if (id == ViewIds.txt_rate_not_now) {
            if (listener != null) {
                listener.onNotNow(selectedRating);
            }
            dismiss();
        } else if (id == ViewIds.txt_rate_submit) {
            if (selectedRating > 0) {
                if (fiveStars && listener != null) {
                    listener.onRateOnStore(selectedRating);
                } else {
                    if (listener != null) {
                        listener.onFeedback(selectedRating);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onNoRating();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and bound only once, and any later call reuses the same rootView
        // and its bindings.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutIds.dialog_rate_us_fragment, container, false);
            bindViews();
        }
        // The window feature must be requested before the dialog gets this view as content.
        setupDialogStyle();
        return rootView;
    }

    /**
     * Callbacks for the four outcomes. Ratings passed are 1 to 5, except onNotNow, which gets 0
     * when nothing was chosen.
     */
    public interface RateListener {
        void onNoRating();

        void onNotNow(int ratingValue);

        void onRateOnStore(int ratingValue);

        void onFeedback(int ratingValue);
    }
}
