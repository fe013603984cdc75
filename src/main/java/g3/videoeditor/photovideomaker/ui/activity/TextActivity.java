/*
 * Runs the screen for placing text overlays on a slideshow video. Each text is rendered into a
 * bitmap, shown as a decor on a draw view over a frame-by-frame preview, and given a start and end
 * time on a trim view. A single VideoMaker instance holds the frames, the audio source and the
 * committed text list. decorTexts mirrors the draw view's decors and feeds the picker row, and
 * selectedIndex (-1 for none) says which decor the style callbacks edit. Playback drives a
 * MediaPlayer and a 33 ms handler tick that advances currentFrame at 30 frames per second. Edits
 * are pushed to VideoMaker before playing or saving, and a snapshot taken on open is put back when
 * the user goes back.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ResultCallback;
import app.recycler.ClickableAdapter;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.Logger;
import app.util.TaskRunner;
import app.util.ToastUtils;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.calvomex.FontsManagerActivity;

import ads.AdConfig;
import ads.AdManager;
import app.ads.timer.FacebookAdTimer;

import common.events.AdEvents;

import g3.coreview.G3BaseActivity;
import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.listener.TextFontListener;
import g3.videoeditor.photovideomaker.listener.PositionListener;
import g3.videoeditor.photovideomaker.model.Decor;
import g3.videoeditor.photovideomaker.model.DecorText;
import g3.videoeditor.photovideomaker.model.LocalImage;
import g3.videoeditor.photovideomaker.model.TextFont;
import app.videoeditor.photovideomaker.ui.adapter.TextAnimationAdapter;
import g3.videoeditor.photovideomaker.ui.adapter.text.TextChooseAdapter;
import g3.videoeditor.photovideomaker.ui.view.CustomDrawView;
import g3.videoeditor.photovideomaker.ui.view.CustomPreviewView;
import g3.videoeditor.photovideomaker.ui.view.CustomTextView;
import g3.videoeditor.photovideomaker.ui.view.CustomTimeLineTrimView;
import g3.videoeditor.photovideomaker.ui.view.CustomTrimmerSticker;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;
import g3.videoeditor.photovideomaker.utils.ScreenUtils;
import g3.videoeditor.photovideomaker.utils.render.EffectTypes;
import g3.videoeditor.photovideomaker.utils.render.VideoMaker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Registers itself as the listener for the trim view, text panel, draw view, preview, seek bar and
 * picker adapter, so user actions on the screen arrive in the callbacks below.
 */
public class TextActivity extends G3BaseActivity implements View.OnClickListener, CustomTimeLineTrimView.OnTrimChangeListener,
        TextFontListener, TextAnimationAdapter.OnAnimationSelectListener, CustomTimeLineTrimView.OnSetTimeOfStickerListener,
        PositionListener, SeekBar.OnSeekBarChangeListener, ClickableAdapter.ItemClickListener,
        CustomPreviewView.OnTouchInDecorListener, CustomDrawView.OnChangeItemStickerListener {

    /**
     * Built once when the class loads, from the clock value followed by a fixed suffix; it is
     * passed to the ad manager in onDestroy.
     */
    private static final String SESSION_KEY = System.currentTimeMillis() + "01";

    private ImageView backIcon, saveIcon, addTextIcon;
    private LinearLayout saveLayout, backLayout, chooseTextLayout, addTextLayout;
    private RecyclerView colorRecycler, grayColorRecycler;
    private MediaPlayer mediaPlayer;
    /**
     * Texts in picker order. Add and remove keep it in step with the draw view's decor list, and
     * syncDecorTexts copies it into VideoMaker.
     */
    private List<DecorText> decorTexts;
    /**
     * Clones of the texts present when the screen opened; restoreDecorTexts puts them back on back
     * press.
     */
    private List<DecorText> tempDecorTexts;
    private VideoMaker videoMaker;
    /**
     * currentFrame is the preview position in frames at 30 per second; totalFrames is the video
     * length in frames and bounds the playback tick.
     */
    private int animationType, currentFrame, totalFrames;
    private String videoPath;
    private CustomPreviewView customPreviewView;
    private CustomDrawView customDrawView;
    private Handler handler;
    private CustomTrimmerSticker trimmerSticker;
    private float playVolume = 0.9f;
    /**
     * isPaused is true after prepareMedia or stopPlayback, which makes the next play click restart
     * from frame 0 instead of resuming.
     */
    private boolean isPlaying, isPaused;
    private String inputText = "";
    /**
     * Music window in whole seconds. A value of -1 for both means no trim was set, and
     * prepareMedia or startPlayback then replace them with 0 and the video length plus 2.
     */
    private int startSecond = -1, endSecond = -1;
    /**
     * Index into the draw view's decors that the style callbacks edit; -1 means nothing is
     * selected, as checked by hasValidSelection.
     */
    private int selectedIndex = -1;
    private LinearLayoutManager chooseLayoutManager;
    private TextChooseAdapter chooseTextAdapter;

    /**
     * Drops the selection, so style callbacks show the no-focus toast until a text is chosen
     * again.
     */
    private void clearSelectedIndex() {
        selectedIndex = -1;
    }
    /**
     * True while an animation preview runs; play, save and picker clicks are ignored meanwhile.
     */
    private boolean isAnimating = false;
    private DecorText selectedText;
    private Handler animationHandler;
    private int animationFrame;
    /**
     * Set by onFontSelected to the chosen font's path before that path is wrapped in a new
     * TextFont.
     */
    private String fontPath = "font/ICIELPANTON-LIGHT_0.OTF";

    // Frames are counted at 30 per second.
    private void updateTimeUi() {
        // The guard avoids dividing by zero before the video length is known. With currentFrame
        // 450 of 900 the bar sits at 50 and the label shows 15 seconds.
        if (totalFrames != 0) {
            mSeekBar.setProgress(currentFrame * 100 / totalFrames);
        }
        mTvTimeControl.setText(TimeFormatter.formatMinutesSeconds(currentFrame / 30));
    }

    private void seekToText(DecorText text) {
        // Moves the preview cursor to the text's start; a start of 2.5 seconds gives frame 75.
        currentFrame = (int) (text.getStartTime() * 30);
        updateTimeUi();
    }

    /**
     * Clears the selection flag on every decor and redraws the picker so no item stays
     * highlighted; selectedIndex is left unchanged.
     */
    private void deselectAll() {
        for (Decor decor : customDrawView.getDecor()) {
            decor.setSelector(false);
        }
        chooseTextAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the text panel's font list when a broadcast with the registered action arrives; any
     * other action is ignored.
     */
    private class ReloadFontsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without an action is skipped before equals is called on it.
            if (intent.getAction() != null) {
                if (intent.getAction().equals("BAZOOKA_ACTION_RELOAD_FONTS")) {
                    customTextView.reloadFonts();
                }
            }
        }
    }

    private ReloadFontsReceiver reloadReceiver;
    @BindView(g3.videoeditor.photovideomaker.R.id.recycler_choose_text)
    RecyclerView rcChooseText;
    @BindView(g3.videoeditor.photovideomaker.R.id.rl_choose_text)
    RelativeLayout rlChooseText;
    @BindView(g3.videoeditor.photovideomaker.R.id.text_container_ad)
    FrameLayout mContainerAd;
    @BindView(g3.videoeditor.photovideomaker.R.id.iv_play)
    ImageView mImgPlay;
    @BindView(g3.videoeditor.photovideomaker.R.id.tv_time_control_sticker)
    TextView mTvTimeControl;
    @BindView(g3.videoeditor.photovideomaker.R.id.seek_bar_sticker)
    SeekBar mSeekBar;
    @BindView(g3.videoeditor.photovideomaker.R.id.tv_duration_sticker)
    TextView mTvTimeDuration;
    private CustomTimeLineTrimView trimView;
    @BindView(g3.videoeditor.photovideomaker.R.id.ll_container_duration_sticker)
    LinearLayout llContainerDurationSticker;
    private CustomTextView customTextView;
    @BindView(g3.videoeditor.photovideomaker.R.id.ll_next_add_text)
    LinearLayout llAddMoreText;
    @BindView(g3.videoeditor.photovideomaker.R.id.ln_play_video_sticker)
    LinearLayout lnPlayVideoSticker;
    /**
     * Media passed in through the intent; the save path treats a null or empty list the same as
     * having no texts.
     */
    private ArrayList<LocalImage> listLocalVideo;

    @Override
    protected void beforeSetContentView() {
        requestWindowFeatureNoTitle(TextActivity.this);
        onActivityReady(TextActivity.this);
    }

    /**
     * On screens taller than 1920 px, a native ad uses the taller layout when the extra height can
     * hold it (2220 px leaves 300 px to compare with height_ads_small_2), otherwise the small
     * layout. Other screens get a banner, made visible only once it loads. A native ad that fails
     * hides the container.
     */
    private void setupAd() {
        if (AppUtils.getSystemDisplayMetrics().heightPixels > 1920) {
            if (AppUtils.getSystemDisplayMetrics().heightPixels - 1920 >= (int) getResources().getDimension(g3.videoeditor.photovideomaker.R.dimen.height_ads_small_2)) {
                mContainerAd.getLayoutParams().height = (int) getResources().getDimension(g3.videoeditor.photovideomaker.R.dimen.height_ads_small_2);
                AdManager.showNativeAdWithListeners(this, mContainerAd, null, AdConfig.AdIds.nativeId(), g3.videoeditor.photovideomaker.R.layout.ad_unified_small_2, () -> {
                }, () -> {
                    mContainerAd.setVisibility(View.GONE);
                });
            } else {
                mContainerAd.getLayoutParams().height = (int) getResources().getDimension(g3.videoeditor.photovideomaker.R.dimen.height_ads_small);
                AdManager.showNativeAdWithListeners(this, mContainerAd, null, AdConfig.AdIds.nativeId(), g3.videoeditor.photovideomaker.R.layout.ad_unified_small, () -> {
                }, () -> {
                    mContainerAd.setVisibility(View.GONE);
                });
            }
        } else {
            mContainerAd.getLayoutParams().height = (int) getResources().getDimension(g3.videoeditor.photovideomaker.R.dimen.height_banner);
            AdManager.showBanner(this, mContainerAd, AdConfig.AdIds.bannerId(), AdConfig.AdIds.bannerId(), new AdListener() {
                @Override
                public void onAdLoaded() {
                    mContainerAd.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            }, AdSize.BANNER);
        }
    }

    @Override
    protected void initViews() {
        // Uses the views and videoMaker assigned in initListeners, so that method has to have run
        // first.
        releaseFrames();
        customPreviewView.setVideoMaker(videoMaker);
        customPreviewView.setChangerSticker(false);
        customDrawView.setCustomPreviewView(customPreviewView);
        videoPath = videoMaker.getVideoPath();
        listLocalVideo = getIntent().getParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO");
        trimmerSticker.setLocalImages(listLocalVideo);
        setupPreviewLayoutManagers();
        setupChooseAdapter();
        // The snapshot is taken before anything is edited so that back can restore it.
        List<DecorText> initialDecors = videoMaker.getDecorTexts();
        initTempDecors(initialDecors);
        customDrawView.clearDecor();
        customDrawView.addDecors(initialDecors);
        // With no existing texts, a placeholder text is created at once so there is something to
        // edit.
        if (customDrawView.getDecor().size() == 0) {
            selectedIndex = 0;
            addNewText();
        }
        // Existing texts fill the picker in the same order as the draw view, and the first one is
        // selected.
        if (initialDecors.size() > 0) {
            decorTexts.addAll(initialDecors);
            chooseTextAdapter.notifyDataSetChanged();
            selectFirstText();
        }
        mTvTimeDuration.setText(TimeFormatter.formatMinutesSeconds(videoMaker.getTotalFrames() / 30));
        // Loads the audio into the player without starting it; isPaused is set, so the first play
        // click restarts from frame 0.
        prepareMedia();
    }

    @Override
    protected void onDestroy() {
        // Stops the tick and the player before releasing it, and unregisters the receiver added in
        // initListeners.
        stopPlayback();
        mediaPlayer.release();
        unregisterReceiver(reloadReceiver);
        app.ads.AdManager.getInstance().setTestDeviceId(SESSION_KEY);
        super.onDestroy();
    }

    @Override
    protected void initListeners() {
        // The receiver registered here is unregistered in onDestroy.
        registerReloadReceiver();
        setupAd();
        backIcon = findViewById(g3.videoeditor.photovideomaker.R.id.imgBack);
        backLayout = findViewById(g3.videoeditor.photovideomaker.R.id.ln_text_back);
        saveIcon = findViewById(g3.videoeditor.photovideomaker.R.id.imgSave);
        saveLayout = findViewById(g3.videoeditor.photovideomaker.R.id.ln_text_save);
        colorRecycler = findViewById(g3.videoeditor.photovideomaker.R.id.recyclerColor);
        addTextIcon = findViewById(g3.videoeditor.photovideomaker.R.id.iv_add_text);
        customTextView = findViewById(g3.videoeditor.photovideomaker.R.id.customTextView);
        chooseTextLayout = findViewById(g3.videoeditor.photovideomaker.R.id.ll_choose_text);
        addTextLayout = findViewById(g3.videoeditor.photovideomaker.R.id.ll_add_text);
        grayColorRecycler = findViewById(g3.videoeditor.photovideomaker.R.id.recyclerGrayColor);
        customTextView = findViewById(g3.videoeditor.photovideomaker.R.id.customTextView);
        customPreviewView = findViewById(g3.videoeditor.photovideomaker.R.id.customPreview);
        customDrawView = findViewById(g3.videoeditor.photovideomaker.R.id.drawView);
        trimView = findViewById(g3.videoeditor.photovideomaker.R.id.trimView_text);
        trimmerSticker = findViewById(g3.videoeditor.photovideomaker.R.id.llContainerFilter);
        customPreviewView.setOnClickListener(this);
        trimView.setOnSetTimeOfStickerListener(this);
        customTextView.setOnChangeCustomTextListener(this);
        customDrawView.setOnHandlerItemListener(this);
        saveLayout.setOnClickListener(this);
        llAddMoreText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        addTextLayout.setOnClickListener(this);
        customPreviewView.setOnTouchInDecorListener(this);
        customDrawView.setOnChangeItemStickerListener(this);
        trimView.setOnTrimListener(this);
        lnPlayVideoSticker.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
        // The player, handlers and lists are created here, so callbacks that use them depend on
        // this method having run.
        mediaPlayer = new MediaPlayer();
        handler = new Handler();
        listLocalVideo = new ArrayList<>();
        decorTexts = new ArrayList<>();
        animationHandler = new Handler();
        videoMaker = VideoMaker.getInstance();
        // The trim view works in whole seconds: 905 frames / 30 gives 30.
        totalFrames = videoMaker.getTotalFrames();
        trimView.setDuration(totalFrames / 30);
        // trimStartFrame is still 0 at this point; seekToPosition later sets it from the trim
        // start.
        animationFrame = trimStartFrame;
        scaleView(backIcon, 25, 50);
        scaleView(saveIcon, 68, 48);
    }

    @Override
    public int getLayoutId() {
        return g3.videoeditor.photovideomaker.R.layout.activity_text;
    }

    private void setupPreviewLayoutManagers() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorRecycler.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        grayColorRecycler.setLayoutManager(layoutManager1);
    }

    private void setupChooseAdapter() {
        // The adapter shares decorTexts, so changes to that list need notifyDataSetChanged before
        // they show.
        chooseTextAdapter = new TextChooseAdapter(this, decorTexts);
        chooseLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcChooseText.setLayoutManager(chooseLayoutManager);
        rcChooseText.setAdapter(chooseTextAdapter);
        chooseTextAdapter.setOnItemClickListener(this);
    }

    /**
     * n indexes the draw view's decors and must be in range, since get(n) runs before the dialog
     * shows.
     */
    public void showInputTextDialog(String s, int n) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(g3.videoeditor.photovideomaker.R.layout.dialogn_input_text);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The window matches the parent width, is pinned 40 px from the left and a fifth of the
        // screen height down, and dims what is behind it to 60 percent.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.dimAmount = 0.60f;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 40;
        params.y = ScreenUtils.getScreenHeight(this) / 5;
        Objects.requireNonNull(dialog.getWindow()).setAttributes(params);
        EditText editText = dialog.findViewById(g3.videoeditor.photovideomaker.R.id.edtText);
        TextView textViewCancel = dialog.findViewById(g3.videoeditor.photovideomaker.R.id.btnCancel);
        TextView textViewOK = dialog.findViewById(g3.videoeditor.photovideomaker.R.id.btnOK);
        editText.setText(s);
        editText.setSelectAllOnFocus(true);
        // Focus and the keyboard are requested once the field is laid out, by posting to it.
        editText.post(() -> {
            editText.requestFocus();
            InputMethodManager mgr = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
        selectedText = (DecorText) customDrawView.getDecor().get(n);
        // The placeholder text opens as an empty field; any other text is shown for editing.
        if (selectedText.getText().equals(getString(g3.videoeditor.photovideomaker.R.string.text_your_text_here))) {
            editText.setText("");
        } else {
            editText.setText(selectedText.getText());
        }
        textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textViewOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input that is blank shows a toast and keeps the dialog open. Otherwise
                // the decor is fetched again by index, its bitmap is re-rendered with the new
                // text, and it is reselected.
                inputText = editText.getText().toString().trim();
                if (AppUtils.isBlank(inputText)) {
                    ToastUtils.show(g3.videoeditor.photovideomaker.R.string.dialog_input_text_toast);
                } else {
                    selectedText = (DecorText) customDrawView.getDecor().get(n);
                    selectedText.setText(inputText);
                    renderText(selectedText, selectedText.getTextFont());
                    customDrawView.selectDecor(n);
                    chooseTextAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // Sets a transparent background, clears the focus-blocking flags and forces the keyboard
        // visible while the dialog is up.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onColorChanged(int i) {
        // i steps the shadow radius: 1 adds one and -1 subtracts one, kept within 0 to 10. Any
        // other value only re-renders.
        if (hasValidSelection()) {
            selectedText = (DecorText) customDrawView.getDecor().get(selectedIndex);
            if (i == 1 && selectedText.getShadow() < 10) {
                selectedText.setShadow(selectedText.getShadow() + 1);
            } else if (i == -1 && selectedText.getShadow() > 0) {
                selectedText.setShadow(selectedText.getShadow() - 1);
            }
            // Each style change re-renders the bitmap and reselects the decor at the same index.
            renderText(selectedText, selectedText.getTextFont());
            customDrawView.selectDecor(selectedIndex);
        } else {
            showNoFocusToast();
        }
    }

    @Override
    public void onIndexChanged(int i) {
        if (hasValidSelection()) {
            selectedText = (DecorText) customDrawView.getDecor().get(selectedIndex);
            // i is stored as the text colour, which renderText uses as the paint colour.
            selectedText.setColor(i);
            renderText(selectedText, selectedText.getTextFont());
            customDrawView.selectDecor(selectedIndex);
        } else {
            showNoFocusToast();
        }
    }

    @Override
    public void onStyleChanged(int i) {
        if (hasValidSelection()) {
            selectedText = (DecorText) customDrawView.getDecor().get(selectedIndex);
            // i is a style code that renderText interprets.
            selectedText.setStyle(i);
            renderText(selectedText, selectedText.getTextFont());
            customDrawView.selectDecor(selectedIndex);
        } else {
            showNoFocusToast();
        }
    }

    @Override
    public void onAlignChanged(int i) {
        if (hasValidSelection()) {
            selectedText = (DecorText) customDrawView.getDecor().get(selectedIndex);
            // The align value chooses the left offset of the text inside the bitmap in renderText.
            selectedText.setAlign(i);
            renderText(selectedText, selectedText.getTextFont());
            customDrawView.selectDecor(selectedIndex);
        } else {
            showNoFocusToast();
        }
    }

    @Override
    public void onFontSelected(int n, TextFont textFont) {
        if (hasValidSelection()) {
            selectedText = (DecorText) customDrawView.getDecor().get(selectedIndex);
            // n is stored as the font index; renderText uses it to choose between the default
            // face, an asset and a file path.
            selectedText.setFont(n);
            fontPath = textFont.getPathFont();
            selectedText.setTextFont(new TextFont("Video Maker", false, fontPath));
            renderText(selectedText, selectedText.getTextFont());
            customDrawView.selectDecor(selectedIndex);
        } else {
            showNoFocusToast();
        }
    }

    @Override
    public void onSizeChanged(int n) {
        // n is an animation code. It is stored on the selected text and then previewed by
        // applyAnimation.
        animationType = n;
        if (hasValidSelection()) {
            selectedText = (DecorText) customDrawView.getDecor().get(selectedIndex);
            selectedText.setAnim(animationType);
        }
        if (hasValidSelection()) {
            applyAnimation(n);
        } else {
            showNoFocusToast();
        }
    }

    @Override
    public void onTimeStartChanged(float start) {
        // Both trim handles route to seekToPosition, which saves the range into the selected text.
        seekToPosition(start);
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onEnd() {

    }

    /**
     * Checks both the -1 sentinel and the upper bound, since decors can be removed after
     * selectedIndex was set.
     */
    private boolean hasValidSelection() {
        return selectedIndex != -1 && selectedIndex < customDrawView.getDecor().size();
    }

    private void pausePlayback() {
        // Removing all handler callbacks stops the frame tick. currentFrame is kept, so
        // resumePlayback continues from it. isPaused stays false, so the next play click resumes
        // instead of restarting.
        isPlaying = false;
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        mImgPlay.setImageResource(g3.videoeditor.photovideomaker.R.drawable.icon_play_music);
    }

    private void showNoFocusToast() {
        ToastUtils.show(g3.videoeditor.photovideomaker.R.string.text_no_focus);
    }

    private void startPlayback() {
        // The player is reset because MediaPlayer accepts setDataSource only in the idle state.
        mediaPlayer.reset();
        try {
            // With no music trim (both -1), audio plays from 0 to the video length plus 2 s. A
            // window longer than the video is cut: start 10, end 100 and 900 frames give 90 × 30 =
            // 2700 > 900, so end becomes 30 + 10 + 2 = 42.
            if (startSecond == -1 && endSecond == -1) {
                startSecond = 0;
                endSecond = (int) videoMaker.getDurationSeconds() + 2;
            } else {
                int allVideoTime = videoMaker.getTotalFrames();
                if ((endSecond - startSecond) * 30 > allVideoTime) {
                    endSecond = (allVideoTime / 30) + startSecond + 2;
                }
            }
            mediaPlayer.setVolume(VideoMaker.transitionRatio, VideoMaker.transitionRatio);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            // Seeking takes milliseconds, hence the × 1000. The frame count restarts at 0 while
            // the audio starts at startSecond.
            mediaPlayer.seekTo(startSecond * 1000);
            isPlaying = true;
            isPaused = false;
            currentFrame = 0;
            totalFrames = videoMaker.getTotalFrames();
            mediaPlayer.start();
            scheduleFrameUpdate();
            mImgPlay.setImageResource(g3.videoeditor.photovideomaker.R.drawable.icon_pause);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPlayback() {
        // Unlike pausePlayback, this also zeroes the frame and sets isPaused, which sends the next
        // play click to onPlaybackEnded.
        currentFrame = 0;
        mediaPlayer.stop();
        handler.removeCallbacksAndMessages(null);
        isPlaying = false;
        isPaused = true;
        mImgPlay.setImageResource(g3.videoeditor.photovideomaker.R.drawable.icon_play_music);
    }

    private void addNewText() {
        // Preview texts are cleared and playback is paused first. Then the placeholder bitmap is
        // rendered into textBitmap for the posted block to use.
        clearVideoDecorTexts();
        pausePlayback();
        renderPlaceholder(getResources().getString(g3.videoeditor.photovideomaker.R.string.text_your_text_here));
        customDrawView.setVisibility(View.VISIBLE);
        trimView.setVisibility(View.VISIBLE);
        // The range is reset so the new text starts with the trim view's default span.
        trimView.resetRange();
        trimView.setDuration(totalFrames / 30);
        deselectAll();
        // Text creation waits on the draw view's message queue, so it runs after this method
        // returns.
        customDrawView.post(() -> {
            // Picks a random index from 1 to length - 1 and never 0; with nine animation types,
            // nextInt(8) + 1 yields 1 to 8.
            int n = new Random().nextInt(EffectTypes.AnimationType.values().length - 1) + 1;
            DecorText decorText = customDrawView.addText(textBitmap, 0, inputText, n, animationForIndex(n));
            // The key is the clock value at creation.
            decorText.setKey(String.valueOf(System.currentTimeMillis()));
            decorText.setStartTime(trimView.getTimeStart());
            decorText.setEndTime(trimView.getTimeEnd());
            decorText.setText(getResources().getString(g3.videoeditor.photovideomaker.R.string.text_your_text_here));
            decorText.setSelector(true);
            decorTexts.add(decorText);
            chooseTextAdapter.notifyDataSetChanged();
            // The picker scrolls to the last item, where the new text was appended.
            chooseLayoutManager.scrollToPosition(decorTexts.size() -1);
            customTextView.selectAnimation(n);
            customTextView.setShadowText(decorText.getShadow());
            refreshPreview();
            seekToText(decorText);
        });
        // This is read before the posted block adds the text, so it holds the decor count without
        // the new one.
        selectedIndex = customDrawView.getDecorCount();
    }

    private void syncDecorTexts() {
        // Replaces VideoMaker's list with this screen's list. If VideoMaker returns null, no texts
        // are copied.
        videoMaker.resetTextState();
        if (videoMaker.getDecorTexts() != null) {
            videoMaker.getDecorTexts().clear();
            videoMaker.addDecorTexts(decorTexts);
        }
    }

    private void seekToPosition(float position) {
        // Saves both trim handles into the selected text and moves the cursor to its start.
        if (hasValidSelection()) {
            DecorText decorText = (DecorText) customDrawView.getDecor().get(selectedIndex);
            decorText.setStartTime(trimView.getTimeStart());
            decorText.setEndTime(trimView.getTimeEnd());
            seekToText(decorText);
        }
        trimStartFrame = trimView.getTimeStart() * 30;
        releaseFrames();
        // The position is cut to whole seconds and wrapped into the music window: 12.7 s with a
        // window of 5 to 20 gives 12000 % 15000 + 5000 = 17000 ms.
        mediaPlayer.seekTo((int) ((int) position * 1000f % ((endSecond - startSecond) * 1000) + startSecond * 1000));
    }

    /**
     * An out-of-range index only resets the trim view's duration. A stored end time of 0 counts as
     * unset, and the trim view's current end is used instead.
     */
    private void selectText(int index) {
        trimView.setDuration(totalFrames / 30);
        if (index >= 0 && index < decorTexts.size()) {
            DecorText decorText = decorTexts.get(index);
            trimView.setRange((int) decorText.getStartTime(), (int) (decorText.getEndTime() == 0 ? trimView.getTimeEnd() : decorText.getEndTime()));
            customDrawView.selectDecor(index);
            setTrimVisible(true);
            onDecorSelected(decorText);
            clearVideoDecorTexts();
            focusText(decorText);
            releaseFrames();
            selectedIndex = index;
            chooseTextAdapter.setSelectedPosition(index);
            customTextView.selectAnimation(decorText.getAnim());
            customTextView.setShadowText(decorText.getShadow());
        }
    }

    /**
     * Needs at least one decor, since get(0) is read directly; initViews calls it only when texts
     * exist.
     */
    private void selectFirstText() {
        DecorText decorText = (DecorText) customDrawView.getDecor().get(0);
        // The trim range is applied in a post delayed by 300 ms, while selection and panel state
        // change at once.
        trimView.postDelayed(() -> {
            trimView.setDuration(totalFrames / 30);
            trimView.setRange((int) decorText.getStartTime(), (int) (decorText.getEndTime() == 0 ? trimView.getTimeEnd() : decorText.getEndTime()));
            trimView.setVisibility(View.VISIBLE);
        }, 300);
        customDrawView.selectDecor(0);
        onDecorSelected(decorText);
        releaseFrames();
        selectedIndex = 0;
        chooseTextAdapter.setSelectedPosition(0);
        customTextView.selectAnimation(decorText.getAnim());
        customTextView.setShadowText(decorText.getShadow());
    }

    /**
     * Without network, or while the ad timer runs, the screen finishes at once. An expired timer
     * goes through the interstitial and finishes when the callback's onStart fires. A timer that
     * is neither running nor expired also finishes directly.
     */
    private void onSaveClick() {
        if (AppUtils.isNetworkConnected(this)) {
            if (FacebookAdTimer.getInstance().isRunning()) {
                finishWithResult();
            } else {
                if (FacebookAdTimer.getInstance().isExpired()) {
                    showInterstitialThen(new ResultCallback() {
                        @Override
                        public void onStart() {
                            finishWithResult();
                        }

                        @Override
                        public void onStop() {
                            AdEvents.notifyStopped();
                        }
                    });
                } else {
                    finishWithResult();
                }
            }
        } else {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // Starts the ad timer, so a later save while it runs skips the interstitial, then returns
        // result code 107 to the caller.
        FacebookAdTimer.getInstance().start();
        setResult(107);
        finish();
    }

    private void prepareMedia() {
        isPlaying = false;
        isPaused = true;
        // getMusicTrim gives the start and end seconds at indexes 0 and 1; the same defaulting and
        // clamping as in startPlayback follows.
        int[] sync = videoMaker.getMusicTrim();
        startSecond = sync[0];
        endSecond = sync[1];
        if (startSecond == -1 && endSecond == -1) {
            startSecond = 0;
            endSecond = (int) videoMaker.getDurationSeconds() + 2;
        } else {
            int allVideoTime = videoMaker.getTotalFrames();
            if ((endSecond - startSecond) * 30 > allVideoTime) {
                endSecond = (allVideoTime / 30) + startSecond + 2;
            }
        }
        // Load failures are only logged, which leaves the player unprepared.
        mediaPlayer.setVolume(VideoMaker.transitionRatio, VideoMaker.transitionRatio);
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The frame tick runs every 33 ms, about 30 times per second, and reposts itself while frames
     * remain and playing is on. Otherwise it calls onPlaybackEnded, which restarts from frame 0.
     * Each run draws currentFrame and then advances it, so the first run draws the frame playback
     * began on.
     */
    private class CountZeroAnyThread implements Runnable {
        private Handler handler;

        CountZeroAnyThread(Handler handler1) {
            handler = handler1;
        }

        public void run() {
            if (currentFrame < totalFrames && isPlaying) {
                handler.postDelayed(this, 33);
            } else {
                onPlaybackEnded();
            }
            updateTimeUi();
            customPreviewView.setProgress(currentFrame);
            currentFrame++;
        }
    }

    /**
     * Stores clone() of each decor rather than the live references that are edited on screen.
     */
    private void initTempDecors(List<DecorText> decors) {
        Logger.logDebug("TextActivity1", "initTempDecorData");
        tempDecorTexts = new ArrayList<>();
        for (Decor decor : decors) {
            tempDecorTexts.add((DecorText) decor.clone());
        }
    }

    /**
     * Releases the cached frames and redraws the preview at currentFrame.
     */
    @Override
    public void onTouchInDecor(int currentPosition, int duration) {
        releaseFrames();
        customPreviewView.setProgress(currentFrame);
    }

    /**
     * Selecting a text stops playback, and the draw view is made visible on the next pass of the
     * message loop.
     */
    public void onDecorSelected(Decor data) {
        if (isPlaying) {
            isPlaying = false;
            pausePlayback();
        }
        Runnable changeVisibility = () -> customDrawView.setVisibility(View.VISIBLE);
        customDrawView.post(changeVisibility);
    }

    /**
     * Removes the selected decor from the draw view but index i from decorTexts, so both must
     * refer to the same text. When the last text goes, the panel returns to its add-text state.
     */
    @Override
    public void onRemoveDecor(int i) {
        customDrawView.removeSelectedDecor();
        trimView.setVisibility(View.INVISIBLE);
        decorTexts.remove(i);
        chooseTextAdapter.notifyDataSetChanged();
        if (customDrawView.getDecor().size() == 0) {
            customTextView.reset();
            chooseTextLayout.setVisibility(View.VISIBLE);
            addTextLayout.setVisibility(View.VISIBLE);
            customTextView.textOptionsLayout.setVisibility(View.GONE);
            trimView.setVisibility(View.GONE);
            rlChooseText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMoreFonts() {
        openFontsManager();
    }

    @Override
    public void onTimeEndChanged(float p) {
        seekToPosition(p);
    }

    /**
     * Restores the snapshot before leaving, so edits made on this screen are discarded.
     */
    @Override
    public void onBackPressed() {
        restoreDecorTexts();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first add reveals the options panel, trim view and picker, and hides the add
            // button.
            case g3.videoeditor.photovideomaker.R.id.ll_add_text:
                addNewText();
                customTextView.textOptionsLayout.setVisibility(View.VISIBLE);
                trimView.setVisibility(View.VISIBLE);
                rlChooseText.setVisibility(View.VISIBLE);
                addTextLayout.setVisibility(View.GONE);
                break;
            case g3.videoeditor.photovideomaker.R.id.ll_next_add_text:
                addNewText();
                break;
            // Ignored during an animation preview. The selection is dropped, the draw view is
            // hidden, and the texts are pushed to VideoMaker before any playback change.
            case g3.videoeditor.photovideomaker.R.id.ln_play_video_sticker:
                if (isAnimating) {
                    break;
                }
                clearSelectedIndex();
                setDrawVisible(false);
                clearVideoDecorTexts();
                syncDecorTexts();
                // Paused restarts from frame 0, playing pauses and reselects the first text, and
                // neither resumes at the kept frame.
                if (isPaused) {
                    onPlaybackEnded();
                } else if (isPlaying) {
                    isPlaying = false;
                    pausePlayback();
                    if (decorTexts != null && !decorTexts.isEmpty()) {
                        selectText(0);
                    }
                } else {
                    isPlaying = true;
                    resumePlayback();
                }
                break;
            case g3.videoeditor.photovideomaker.R.id.ln_text_back:
                onBackPressed();
                break;
            case g3.videoeditor.photovideomaker.R.id.ln_text_save:
                if (isAnimating) {
                    break;
                }
                // With no texts or no chosen media, the text list in VideoMaker is cleared and the
                // screen closes without a result code.
                if (decorTexts == null || decorTexts.isEmpty() || listLocalVideo == null || listLocalVideo.isEmpty()) {
                    videoMaker.resetTextState();
                    videoMaker.getDecorTexts().clear();
                    finish();
                    break;
                }
                // Texts are committed before the save flow, so VideoMaker holds them when the
                // result is returned.
                syncDecorTexts();
                onSaveClick();
                break;
        }
    }

    /**
     * Stop comes before start because startPlayback resets the player, reloads the audio and
     * zeroes the frame.
     */
    private void onPlaybackEnded() {
        stopPlayback();
        startPlayback();
    }

    /**
     * Keeps currentFrame and the player position. Volume here is playVolume, while startPlayback
     * uses VideoMaker.transitionRatio.
     */
    private void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(playVolume, playVolume);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        isPlaying = true;
        isPaused = false;
        scheduleFrameUpdate();
        mImgPlay.setImageResource(g3.videoeditor.photovideomaker.R.drawable.icon_pause);
    }

    /**
     * Hides and then shows the preview within one call, leaving it visible.
     */
    private void refreshPreview() {
        customPreviewView.setVisibility(View.INVISIBLE);
        customPreviewView.setVisibility(View.VISIBLE);
    }

    private void scheduleFrameUpdate() {
        // Each call posts a new ticker instance to run after 33 ms.
        handler.postDelayed(createFrameTicker(handler), 33);
    }

    private void registerReloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BAZOOKA_ACTION_RELOAD_FONTS");
        reloadReceiver = new ReloadFontsReceiver();
        registerReceiver(reloadReceiver, intentFilter);
    }

    private void setDurationStickerVisible(boolean visible) {
        llContainerDurationSticker.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * When hiding, the draw view becomes GONE while the trim view becomes INVISIBLE and keeps its
     * layout space.
     */
    private void setDrawVisible(boolean visible) {
        customDrawView.setVisibility(visible ? View.VISIBLE : View.GONE);
        setTrimVisible(visible);
        deselectAll();
    }

    private void setTrimVisible(boolean visible) {
        trimView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void focusText(DecorText decorText) {
        seekToText(decorText);
        customPreviewView.post(this::refreshPreview);
    }

    private void releaseFrames() {
        // Skips the call while videoMaker is not yet assigned.
        if (videoMaker != null) {
            videoMaker.releaseFrames();
        }
    }

    private void clearVideoDecorTexts() {
        videoMaker.clearPreviewTexts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the audio and the frame tick when the screen leaves the foreground.
        pausePlayback();
    }

    private Runnable createFrameTicker(Handler handler) {
        return new TextActivity.CountZeroAnyThread(handler);
    }

    private void restoreDecorTexts() {
        // The draw view and VideoMaker both receive the snapshot list itself, so after a restore
        // they hold the same objects.
        videoMaker.reset(false, true, true, true);
        customDrawView.getDecor().clear();
        videoMaker.getDecorTexts().clear();
        customDrawView.addDecors(tempDecorTexts);
        videoMaker.addDecorTexts(tempDecorTexts);
    }

    /**
     * After a drag, playback resumes from the frame set by onProgressChanged and the texts are
     * synced again.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        releaseFrames();
        resumePlayback();
        syncDecorTexts();
        clearSelectedIndex();
    }

    /**
     * A drag pauses playback, hides the draw view and trim view, and drops the selection.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        releaseFrames();
        pausePlayback();
        setDrawVisible(false);
        clearSelectedIndex();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == g3.videoeditor.photovideomaker.R.id.seek_bar_sticker) {
            // Progress is a percentage of the video: 25 with 1200 frames gives frame 300. Audio
            // past the window end jumps back to its start. Audio that should be playing but is not
            // is seeked and started.
            currentFrame = progress * totalFrames / 100;
            if (mediaPlayer.getCurrentPosition() >= endSecond * 1000) {
                mediaPlayer.seekTo(startSecond * 1000);
            } else {
                if (isPlaying && !mediaPlayer.isPlaying()) {
                    // Converts the frame to milliseconds and wraps it into the window: frame 300
                    // is 10000 ms, and with a window of 10 to 42 that gives 10000 % 32000 + 10000
                    // = 20000 ms.
                    mediaPlayer.seekTo((int) (currentFrame * 1f / 30f * 1000f % ((endSecond - startSecond) * 1000) + startSecond * 1000));
                    mediaPlayer.start();
                }
            }
            // Only user drags update the label and seek here; progress set from the tick leaves
            // the audio alone.
            if (fromUser) {
                mTvTimeControl.setText(TimeFormatter.formatMinutesSeconds(currentFrame / 30));
                mediaPlayer.seekTo((int) (currentFrame * 1f / 30f * 1000f % ((endSecond - startSecond) * 1000) + startSecond * 1000));
            }
        }
    }

    /**
     * The parameter selectedIndex shadows the field and is the previously selected decor; index is
     * the new one, and -1 means none. Nothing happens while VideoMaker has no current decor.
     */
    @Override
    public void onItemChanged(int selectedIndex, int index) {
        if (videoMaker.getCurrentDecor() == null) {
            return;
        }
        if (selectedIndex == -1 || index == -1) {
            // Going from no selection to a text shows its trim range and style and moves the
            // cursor to its start.
            if (selectedIndex == -1) {
                setTrimVisible(true);
                trimView.setDuration(totalFrames / 30);
                DecorText currentTextSticker = (DecorText) customDrawView.getDecor().get(index);
                trimView.setRange((int) currentTextSticker.getStartTime(), (int) (currentTextSticker.getEndTime() == 0 ? trimView.getTimeEnd() : currentTextSticker.getEndTime()));
                customTextView.setShadowText(currentTextSticker.getShadow());
                customTextView.selectAnimation(currentTextSticker.getAnim());
                seekToText(currentTextSticker);
            } else {
                // Going from a text to no selection saves the trim range into the old text and
                // clears the panel selection.
                deselectAll();
                setTrimVisible(false);
                DecorText currentTextSticker = (DecorText) customDrawView.getDecor().get(selectedIndex);
                currentTextSticker.setTime(trimView.getTimeStart(), trimView.getTimeEnd());
                customTextView.setShadowText(currentTextSticker.getShadow());
                customTextView.clearSelection();
            }
        } else {
            // Switching texts saves the old text's range, then loads the new one's; an end of 0
            // falls back to the trim view's end.
            setTrimVisible(true);
            DecorText currentTextSticker = (DecorText) customDrawView.getDecor().get(selectedIndex);
            currentTextSticker.setTime(trimView.getTimeStart(), trimView.getTimeEnd());
            trimView.setDuration(totalFrames / 30);
            currentTextSticker = (DecorText) customDrawView.getDecor().get(index);
            trimView.setRange((int) currentTextSticker.getStartTime(), (int) (currentTextSticker.getEndTime() == 0 ? trimView.getTimeEnd() : currentTextSticker.getEndTime()));
            customTextView.setShadowText(currentTextSticker.getShadow());
            customTextView.selectAnimation(currentTextSticker.getAnim());
            seekToText(currentTextSticker);
        }
        // The field takes the new index even when it is -1; the picker highlight moves only for
        // real indices.
        this.selectedIndex = index;
        if (index != -1) {
            chooseTextAdapter.setSelectedPosition(index);
        }
        chooseLayoutManager.scrollToPosition(this.selectedIndex);
    }

    /**
     * Routes the adapter's callback to removal of that text.
     */
    @Override
    public void onSelect(int index) {
        onRemoveDecor(index);
    }

    /**
     * Opens the edit dialog for the given decor only while the text panel is visible.
     */
    @Override
    public void onSeek(int selectedIndex) {
        if (customTextView.getVisibility() == View.VISIBLE) {
            showInputTextDialog(inputText, selectedIndex);
        }
    }

    /**
     * Picker taps are ignored while an animation preview runs.
     */
    @Override
    public void onItemClick(int position) {
        if (!isAnimating)
            selectText(position);
    }

    /**
     * The last bitmap produced by renderText or renderPlaceholder; addNewText hands it to the draw
     * view.
     */
    private Bitmap textBitmap;
    /**
     * The trim start in frames, set by seekToPosition.
     */
    private int trimStartFrame = 0;

    /**
     * Needs a valid selectedIndex; the caller checks hasValidSelection first. Only the selected
     * text is loaded into VideoMaker, and the preview runs 61 ticks 33 ms apart, about two
     * seconds, with the draw view and duration bar hidden.
     */
    void applyAnimation(int n) {
        videoMaker.reset(false, true, true, true);
        animationHandler.removeCallbacksAndMessages(null);
        animationFrame = 0;
        setDurationStickerVisible(false);
        customDrawView.setVisibility(View.INVISIBLE);
        selectedText = (DecorText) customDrawView.getDecor().get(selectedIndex);
        videoMaker.setPreviewText(selectedText);
        isAnimating = true;
        // Codes 0 to 8 map onto animation types; any other code leaves the text's animation
        // unchanged.
        switch (n) {
            case 0:
                selectedText.setAnimation(EffectTypes.AnimationType.NONE);
                break;
            case 1:
                selectedText.setAnimation(EffectTypes.AnimationType.FLY);
                break;
            case 2:
                selectedText.setAnimation(EffectTypes.AnimationType.FADE);
                break;
            case 3:
                selectedText.setAnimation(EffectTypes.AnimationType.GROW);
                break;
            case 4:
                selectedText.setAnimation(EffectTypes.AnimationType.FLIP_V);
                break;
            case 5:
                selectedText.setAnimation(EffectTypes.AnimationType.FLIP_H);
                break;
            case 6:
                selectedText.setAnimation(EffectTypes.AnimationType.LANDING);
                break;
            case 7:
                selectedText.setAnimation(EffectTypes.AnimationType.ROTATION);
                break;
            case 8:
                selectedText.setAnimation(EffectTypes.AnimationType.RANDOM_BAR);
                break;
        }
        // The text is queued for the preview over the trim view's current start and end.
        videoMaker.addAnimatedText(selectedText, trimView.getTimeStart(), trimView.getTimeEnd());
        Runnable countZeroAnyThread = new Runnable() {
            public void run() {
                customPreviewView.setProgress(animationFrame);
                animationFrame++;
                if (animationFrame <= 60) {
                    animationHandler.postDelayed(this, 33);
                } else {
                    clearVideoDecorTexts();
                    customDrawView.setVisibility(View.VISIBLE);
                    setDurationStickerVisible(true);
                    selectedText.setStartTime(trimView.getTimeStart());
                    selectedText.setEndTime(trimView.getTimeEndf());
                    isAnimating = false;
                }
            }
        };
        animationHandler.postDelayed(countZeroAnyThread, 33);
    }

    /**
     * Draws the text into a new ARGB bitmap sized to its bounds plus padding scaled by the sticker
     * scale, then stores the bitmap and its size on the sticker. The shadow radius comes from
     * getShadow, drawn in black with a fixed 2 px offset.
     */
    public void renderText(DecorText sticker, TextFont font) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sticker.getSize() * sticker.getScale());
        paint.setColor(sticker.getColor());
        paint.setAntiAlias(true);
        paint.setShadowLayer(sticker.getShadow(), 2, 2, Color.BLACK);
        Typeface tfc = null;
        try {
            // Font 0 is the system default. An index below the number of entries in assets/font
            // loads from assets, and any higher index loads from the file path. An empty path
            // leaves the face null, and Typeface.create then uses the default family.
            if (sticker.getFont() == 0) {
                tfc = Typeface.DEFAULT;
            } else {
                if (sticker.getFont() < (getAssets().list("font")).length) {
                    AssetManager mgr = getAssets();
                    if (mgr != null && !TextUtils.isEmpty(font.getPathFont()))
                        tfc = Typeface.createFromAsset(mgr, font.getPathFont());
                } else {
                    if (!TextUtils.isEmpty(font.getPathFont())) {
                        tfc = Typeface.createFromFile(font.getPathFont());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        int typefaceStyle = Typeface.NORMAL;
        // Styles 0 to 3 pick the normal, bold, italic and bold-italic faces. Style 4 keeps a
        // normal face with underline, and any other value uses strike-through.
        if (sticker.getStyle() == 0) {
            typefaceStyle = Typeface.NORMAL;
        } else if (sticker.getStyle() == 1) {
            typefaceStyle = Typeface.BOLD;
        } else if (sticker.getStyle() == 2) {
            typefaceStyle = Typeface.ITALIC;
        } else if (sticker.getStyle() == 3) {
            typefaceStyle = Typeface.BOLD_ITALIC;
        } else if (sticker.getStyle() == 4) {
            paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        Typeface textStyle = Typeface.create(tfc, typefaceStyle);
        paint.setTypeface(textStyle);
        Rect boundsTxt = new Rect();
        paint.getTextBounds(sticker.getText(), 0, sticker.getText().length(), boundsTxt);
        // At scale 1, text bounds of 200 × 50 give a 280 × 90 bitmap, and the baseline sits 20 px
        // above the bottom at y 70.
        textBitmap = Bitmap.createBitmap(boundsTxt.width() + (int) (80 * sticker.getScale()), boundsTxt.height() + (int) (40 * sticker.getScale()), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas textCanvas = new android.graphics.Canvas(textBitmap);
        // Align 0 starts the text at 40 × scale, align 1 at 0, and any other value at 80 × scale.
        int x = (int) (80 * sticker.getScale());
        if (sticker.getAlign() == 0) {
            x = (int) (40 * sticker.getScale());
        } else if (sticker.getAlign() == 1) {
            x = 0;
        }
        textCanvas.drawText(sticker.getText(), x, textCanvas.getHeight() - 20 * sticker.getScale(), paint);
        sticker.setBitmap(textBitmap);
        sticker.setWidth(textBitmap.getWidth());
        sticker.setHeight(textBitmap.getHeight());
    }

    /**
     * Uses the same layout as renderText at scale 1, with a fixed 72 px white default face. It
     * only fills textBitmap and sets nothing on any sticker.
     */
    public void renderPlaceholder(String text) {
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(72);
        mPaint.setColor(Color.WHITE);
        Typeface textStyle = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        mPaint.setTypeface(textStyle);
        Rect boundsTxt = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), boundsTxt);
        textBitmap = Bitmap.createBitmap(boundsTxt.width() + 80, boundsTxt.height() + 40, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas textCanvas = new android.graphics.Canvas(textBitmap);
        textCanvas.drawText(text, 40, textCanvas.getHeight() - 20, mPaint);
    }

    /**
     * Codes 2 to 8 match applyAnimation. Code 1 and every other value, 0 included, give FLY,
     * whereas in applyAnimation 0 means NONE.
     */
    public EffectTypes.AnimationType animationForIndex(int i) {
        switch (i) {
            case 2:
                return EffectTypes.AnimationType.FADE;
            case 3:
                return EffectTypes.AnimationType.GROW;
            case 4:
                return EffectTypes.AnimationType.FLIP_V;
            case 5:
                return EffectTypes.AnimationType.FLIP_H;
            case 6:
                return EffectTypes.AnimationType.LANDING;
            case 7:
                return EffectTypes.AnimationType.ROTATION;
            case 8:
                return EffectTypes.AnimationType.RANDOM_BAR;
            default:
                return EffectTypes.AnimationType.FLY;
        }
    }

    /**
     * Passes the fonts and packs directories from AppConstants as extras.
     */
    private void openFontsManager() {
        Intent intent = new Intent(this, FontsManagerActivity.class);
        intent.putExtra("PATH_TO_SAVE_FONT", AppConstants.fontsDir);
        intent.putExtra("PATH_TO_SAVE_ZIP", AppConstants.packDir);
        startActivity(intent);
    }

    /**
     * When the interstitial is loaded, an ad dialog shows for 800 ms and the callback is handed
     * over once it is dismissed. Otherwise the callback is handed over at once. finishWithResult
     * runs from the callback's onStart.
     */
    private void showInterstitialThen(ResultCallback callback) {
        if (app.ads.AdManager.getInstance().isFacebookLoaded()) {
            final AlertDialog dialog = DialogHelper.showAdDialog(this);
            TaskRunner.getInstance().runDelayed(() -> {
                DialogHelper.dismissDialog(TextActivity.this, dialog);
                app.ads.AdManager.getInstance().setInterstitialCallback(callback);
            }, 800);
        } else {
            app.ads.AdManager.getInstance().setInterstitialCallback(callback);
        }
    }
}
