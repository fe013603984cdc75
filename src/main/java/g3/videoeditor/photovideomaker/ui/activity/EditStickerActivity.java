/*
 * Runs the sticker editing screen for a rendered slideshow. Stickers (Decor objects) sit on a draw
 * view over a preview. Each takes its start and end time from a timeline trim view and its
 * animation from a horizontal list. A MediaPlayer plays the rendered output's audio while a 33 ms
 * handler loop advances a 30-per-second frame counter, and that counter drives the preview, seek
 * bar and time label. The shared VideoMaker singleton holds the working decor list: saveDecorList
 * pushes edits into it, and a cloned snapshot taken on open is put back when the user leaves with
 * back. While isAnimating is set, play, save, back, seeking and sticker selection are blocked.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.TaskRunner;
import app.util.ToastUtils;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import ads.AdConfig;
import ads.AdManager;

import app.ads.timer.FacebookAdTimer;

import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.listener.PositionListener;
import g3.videoeditor.photovideomaker.listener.background.BitmapListener;
import g3.videoeditor.photovideomaker.model.Decor;
import g3.videoeditor.photovideomaker.model.LocalImage;
import g3.videoeditor.photovideomaker.model.TextAnimation;
import app.videoeditor.photovideomaker.ui.adapter.AnimationStickerAdapter;
import app.videoeditor.photovideomaker.ui.adapter.StickerChooseAdapter;
import g3.videoeditor.photovideomaker.ui.view.ChooserSticker;
import g3.videoeditor.photovideomaker.ui.view.CustomDrawView;
import g3.videoeditor.photovideomaker.ui.view.CustomPreviewView;
import g3.videoeditor.photovideomaker.ui.view.CustomTimeLineTrimView;
import g3.videoeditor.photovideomaker.ui.view.CustomTrimmerSticker;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;
import g3.videoeditor.photovideomaker.utils.render.EffectTypes;
import g3.videoeditor.photovideomaker.utils.render.VideoMaker;
import g3.videoeditor.photovideomaker.enums.BackgroundType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EditStickerActivity extends G3BaseActivity implements View.OnClickListener, CustomTimeLineTrimView.OnTrimChangeListener, CustomTimeLineTrimView.OnSetTimeOfStickerListener, CustomPreviewView.OnTouchInDecorListener, PositionListener, StickerChooseAdapter.OnStickerSelectListener, CustomDrawView.OnHandlerItemListener, SeekBar.OnSeekBarChangeListener, ChooserSticker.DoneListener, BitmapListener, AnimationStickerAdapter.OnStickerSelectListener {

    /**
     * Built once when the class loads, from the current time in milliseconds plus a fixed suffix,
     * and handed to the ad manager in onDestroy.
     */
    private static final String sessionTag = System.currentTimeMillis() + "01";

    @BindView(g3.videoeditor.photovideomaker.R.id.ll_container_duration_sticker)
    LinearLayout llContainerDurationSticker;
    @BindView(g3.videoeditor.photovideomaker.R.id.ln_play_video_sticker)
    LinearLayout lnPlayVideoSticker;
    @BindView(g3.videoeditor.photovideomaker.R.id.chooser_sticker)
    ChooserSticker chooserSticker;
    @BindView(g3.videoeditor.photovideomaker.R.id.recycler_effect_sticker)
    RecyclerView recyclerEffectSticker;
    @BindView(g3.videoeditor.photovideomaker.R.id.ll_effect_sticker)
    LinearLayout llEffectSticker;
    @BindView(g3.videoeditor.photovideomaker.R.id.ln_sticker_back)
    LinearLayout lnStickerBack;
    @BindView(g3.videoeditor.photovideomaker.R.id.ln_sticker_save)
    LinearLayout lnStickerSave;
    @BindView(g3.videoeditor.photovideomaker.R.id.sticker_container_ad)
    FrameLayout mContainerAd;

    /**
     * Volume used by resumePlayback; prepareAndPlay uses VideoMaker.transitionRatio for both
     * channels instead.
     */
    private float volume = 0.9f;
    /**
     * Reassigned in onClick to whatever drawView.getDecor() returns, and saveDecorList pushes it
     * into VideoMaker.
     */
    private ArrayList<Decor> decorList = new ArrayList<>();
    private ArrayList<LocalImage> chosenPhotos;
    /**
     * Filled only when more than eight photos were chosen, with eight of them, and then shown in
     * the trimmer instead of the full list.
     */
    private ArrayList<LocalImage> sampledPhotos;
    private ImageView imgBack;
    private CustomTrimmerSticker trimmerSticker;
    private ImageView ivSaveSticker;
    private TextView tvTimeControl;
    private TextView tvDuration;
    private SeekBar seekBar;
    private LinearLayout llDurationPreview;
    private boolean isPlaying;
    /**
     * Set only by stopPlayback and cleared by prepareAndPlay and resumePlayback, so true means the
     * player was stopped and must be prepared again before it can play. pausePlayback leaves it
     * unchanged.
     */
    private boolean isPaused;
    private ImageView ivPlay;
    private ImageView imgControl;
    private CustomPreviewView customPreview;
    private ImageView ivAddSticker;
    private LinearLayout llAddSticker;
    private RelativeLayout rlChooseSticker;
    private LinearLayout llNextAddSticker;
    private CustomDrawView drawView;
    private CustomTimeLineTrimView timeLineTrimView;
    private LinearLayout llEditorContainer;
    private MediaPlayer mediaPlayer;
    private Handler handler;
    private String videoPath;
    /**
     * Playback position in frames at 30 per second. Each 33 ms tick adds one, and dividing by 30
     * gives seconds.
     */
    private int currentFrame;
    /**
     * Taken from VideoMaker in prepareAndPlay, so it stays 0 until the first prepare has run.
     */
    private int totalFrames;
    private StickerChooseAdapter chosenAdapter;
    private RecyclerView recyclerChosenSticker;
    /**
     * Index into drawView.getDecor() of the selected sticker, or -1 for none. hasValidSelection
     * also checks that it is below the list size.
     */
    private int selectedIndex = -1;
    private LinearLayoutManager chosenLayoutManager;
    private VideoMaker videoMaker;
    /**
     * Used as seconds, not frames: every seekTo multiplies these by 1000. A value of -1 for both
     * means unset, and initPlayer fills them from getMediaSize.
     */
    private int startFrame = -1;
    private int endFrame = -1;
    private AnimationStickerAdapter animationAdapter;
    private List<TextAnimation> textAnimations;
    private Handler uiHandler;
    /**
     * Step of the animation preview in applyAnimation, counting from 0 past 60.
     */
    private int fadeStep;
    /**
     * True while an animation preview runs; onClick, back, seek bar changes and list taps check it
     * and return early.
     */
    private boolean isAnimating;
    private Decor currentDecor;
    private int currentAnim;
    private LinearLayoutManager animLayoutManager;
    /**
     * True while the sticker chooser is open, so back and save return to the editor instead of
     * leaving.
     */
    private boolean isAddingSticker = false;
    private Bitmap currentBitmap;
    /**
     * Clones of the decors present when the screen opened; restoreOriginalDecors puts them back.
     */
    private List<Decor> originalDecors;
    /**
     * Set by onLoadStart; sendThemeBroadcast sends only when this is true.
     */
    private boolean isThemeChanged = false;

    private void clearSelection() {
        selectedIndex = -1;
    }

    /**
     * Maps the frame counter to a 0–100 seek bar value and the label to whole seconds. For
     * example, frame 150 of 600 gives progress 25 and 5 s. The zero check avoids dividing before
     * totalFrames is known, while the label still updates.
     */
    private void updateTimeDisplay() {
        if (totalFrames != 0) {
            seekBar.setProgress(100 * currentFrame / totalFrames);
        }
        tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(currentFrame / 30));
    }

    /**
     * Moves only the frame counter and display, not the player. A start time of 2.5 s becomes
     * frame 75.
     */
    private void seekToDecorStart(Decor decor) {
        currentFrame = (int) (decor.getStartTime() * 30f);
        updateTimeDisplay();
    }

    /**
     * Returns from the chooser to the editor. The editor container is shown in both branches. When
     * stickers exist, the sticker list and effect row replace the add button. The adapter is
     * created if missing, the selection is applied again, and the list scrolls to the last
     * sticker.
     */
    private void refreshStickerList() {
        pauseVideoMaker();
        if (decorList.size() == 0) {
            llEditorContainer.setVisibility(View.VISIBLE);
        } else {
            llEditorContainer.setVisibility(View.VISIBLE);
            llAddSticker.setVisibility(View.GONE);
            rlChooseSticker.setVisibility(View.VISIBLE);
            llEffectSticker.setVisibility(View.VISIBLE);
            setDurationVisible(true);
        }

        if (chosenAdapter != null) {
            chosenAdapter.notifyDataSetChanged();
        } else {
            setupChosenAdapter();
        }
        if (selectedIndex != -1) {
            chosenAdapter.selectSticker(selectedIndex);
        }
        chosenLayoutManager.scrollToPosition(drawView.getDecorCount() - 1);
        isAddingSticker = false;
    }

    /**
     * Unmarks every sticker and redraws the chosen list; chosenAdapter must already exist.
     */
    private void clearDecorSelectors() {
        for (Decor decor : drawView.getDecor()) {
            decor.setSelector(false);
        }
        chosenAdapter.notifyDataSetChanged();
    }

    private void setDurationVisible(boolean visible) {
        llContainerDurationSticker.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Hiding also hides the trim view, which in turn clears the animation list's selection.
     */
    private void setDecorViewVisible(boolean visible) {
        drawView.setVisibility(visible ? View.VISIBLE : View.GONE);
        setTrimViewVisible(visible);
        clearDecorSelectors();
    }

    private void setTrimViewVisible(boolean visible) {
        timeLineTrimView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (!visible) {
            animationAdapter.clearSelection();
        }
    }

    /**
     * Turning visibility off and on in one pass invalidates the preview, so it draws again with
     * the current stickers.
     */
    private void refreshPreview() {
        customPreview.setVisibility(View.INVISIBLE);
        customPreview.setVisibility(View.VISIBLE);
    }

    private void showNoFocusWarning() {
        ToastUtils.show(g3.videoeditor.photovideomaker.R.string.sticker_no_focus);
    }

    /**
     * Resets and fully prepares the player on videoPath, starts it at startFrame seconds with the
     * frame counter at 0, and begins the tick loop. An IOException from setDataSource or prepare
     * is only printed, so isPlaying and the icon stay as they were.
     */
    private void prepareAndPlay() {
        if (mediaPlayer == null) return;
        mediaPlayer.reset();
        try {
            // If both bounds are unset, the range becomes 0 to duration + 2 s. A range longer than
            // the video is shortened: with 300 total frames, start 3 and end 20, 17 * 30 = 510 >
            // 300, so end becomes 300 / 30 + 3 + 2 = 15.
            if (startFrame == -1 && endFrame == -1) {
                startFrame = 0;
                endFrame = (int) videoMaker.getDurationSeconds() + 2;
            } else if ((endFrame - startFrame) * 30 > videoMaker.getTotalFrames()) {
                endFrame = (videoMaker.getTotalFrames() / 30) + startFrame + 2;
            }
            mediaPlayer.setVolume(VideoMaker.transitionRatio, VideoMaker.transitionRatio);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.seekTo(startFrame * 1000);
            isPlaying = true;
            isPaused = false;
            currentFrame = 0;
            totalFrames = videoMaker.getTotalFrames();
            mediaPlayer.start();
            startProgressUpdates();
            ivPlay.setImageResource(g3.videoeditor.photovideomaker.R.drawable.icon_pause);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Previews a chosen animation on the selected sticker. It needs a valid selectedIndex, which
     * onStickerSelected checks first. animType values 0–7 set the matching type; any other value
     * keeps the sticker's previous type.
     */
    private void applyAnimation(final int animType) {
        videoMaker.recycleBitmaps(false, true, true, true);
        // Cancels a preview still running from an earlier choice, since both run on uiHandler.
        uiHandler.removeCallbacksAndMessages(null);
        fadeStep = 0;
        drawView.setVisibility(View.INVISIBLE);
        setDurationVisible(false);
        currentDecor = drawView.getDecor().get(selectedIndex);
        // The decor is taken out of VideoMaker before its animation changes and added back
        // afterwards with the trim view's current start and end.
        videoMaker.removeDecor(currentDecor);
        isAnimating = true;
        int switchVal = animType;
        switch (switchVal) {
            case 0: {
                currentDecor.setAnimation(EffectTypes.AnimationType.NONE);
                break;
            }
            case 1: {
                currentDecor.setAnimation(EffectTypes.AnimationType.FADE);
                break;
            }
            case 2: {
                currentDecor.setAnimation(EffectTypes.AnimationType.GROW);
                break;
            }
            case 3: {
                currentDecor.setAnimation(EffectTypes.AnimationType.FLIP_V);
                break;
            }
            case 4: {
                currentDecor.setAnimation(EffectTypes.AnimationType.FLIP_H);
                break;
            }
            case 5: {
                currentDecor.setAnimation(EffectTypes.AnimationType.LANDING);
                break;
            }
            case 6: {
                currentDecor.setAnimation(EffectTypes.AnimationType.ROTATION);
                break;
            }
            case 7: {
                currentDecor.setAnimation(EffectTypes.AnimationType.RANDOM_BAR);
                break;
            }
        }
        videoMaker.addDecor(currentDecor, timeLineTrimView.getTimeStart(), timeLineTrimView.getTimeEnd());
        // Plays the animation preview for 60 frames, then restores the editing view
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                customPreview.setProgress(fadeStep);
                ++fadeStep;
                // The runnable runs 61 times, for steps 0 to 60, at 33 ms apart, which is about
                // two seconds.
                if (fadeStep <= 60) {
                    uiHandler.postDelayed(this, 33L);
                } else {
                    flushVideoMaker();
                    drawView.setVisibility(View.VISIBLE);
                    setDurationVisible(true);
                    // The trim range is written back only once the preview ends. isAnimating is
                    // cleared last, so other actions stay blocked until the editing view is
                    // restored.
                    currentDecor.setStartTime(timeLineTrimView.getTimeStart());
                    currentDecor.setEndTime(timeLineTrimView.getTimeEndf());
                    isAnimating = false;
                }
            }
        }, 33L);
    }

    /**
     * Stops rather than pauses the player, so the next start must go through prepareAndPlay. It
     * marks isPaused for that, cancels the tick loop and resets the frame counter.
     */
    private void stopPlayback() {
        currentFrame = 0;
        if (mediaPlayer != null) mediaPlayer.stop();
        handler.removeCallbacksAndMessages(null);
        isPlaying = false;
        isPaused = true;
        ivPlay.setImageResource(g3.videoeditor.photovideomaker.R.drawable.icon_play_music);
    }

    /**
     * Uses the view fields, so ButterKnife binding and bindViews must have run before it.
     */
    private void bindListeners() {
        customPreview.setOnTouchInDecorListener(this);
        timeLineTrimView.setOnSetTimeOfStickerListener(this);
        lnStickerBack.setOnClickListener(this);
        lnStickerSave.setOnClickListener(this);
        lnPlayVideoSticker.setOnClickListener(this);
        llNextAddSticker.setOnClickListener(this);
        drawView.setOnHandlerItemListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        timeLineTrimView.setOnTrimListener(this);
        chooserSticker.setDoneChooseSticker(this);
        llAddSticker.setOnClickListener(this);
    }

    /**
     * Replaces VideoMaker's decor list with the current stickers. If VideoMaker has no list, only
     * clearOtherDecors runs.
     */
    private void saveDecorList() {
        videoMaker.clearOtherDecors();
        if (videoMaker.getDecors() != null) {
            videoMaker.getDecors().clear();
            videoMaker.addDecors(decorList);
        }
    }

    /**
     * Runs when either trim handle moves. It writes the trim range into the selected sticker,
     * moves the frame counter to its start, then seeks the player within the audio range.
     */
    private void seekFromTouch(float seekSeconds) {
        if (hasValidSelection()) {
            Decor decor = drawView.getDecor().get(selectedIndex);
            decor.setStartTime(timeLineTrimView.getTimeStart());
            decor.setEndTime(timeLineTrimView.getTimeEnd());
            seekToDecorStart(decor);
        }
        pauseVideoMaker();
        // The cast applies to seekSeconds before the multiply, so 4.7 s seeks to 4000 ms past
        // startFrame, looping within the audio range.
        mediaPlayer.seekTo((int) ((int) seekSeconds * 1000f % ((endFrame - startFrame) * 1000) + startFrame * 1000));
    }

    /**
     * Selects sticker index in every view. The trim view gets its times, and an end time of 0
     * keeps the trim view's current end. The draw view and list mark it, playback pauses, and
     * frames refresh. The counter moves to its start and its animation is highlighted. The index
     * must lie within drawView.getDecor().
     */
    private void selectDecor(int index) {
        timeLineTrimView.setDuration(totalFrames / 30);
        Decor decor = drawView.getDecor().get(index);
        timeLineTrimView.setTimeRange((int) decor.getStartTime(), (int) (decor.getEndTime() == 0.0f ? timeLineTrimView.getTimeEnd() : decor.getEndTime()));
        drawView.selectItem(index);
        setTrimViewVisible(true);
        prepareDecorEdit(decor);
        flushVideoMaker();
        focusDecor(decor);
        pauseVideoMaker();
        selectedIndex = index;
        chosenAdapter.selectSticker(index);
        applyDecorAnim(decor);
    }

    /**
     * Selects the first sticker when the screen opens with existing stickers, marking only index 0
     * as selected.
     */
    private void initFirstDecor() {
        final Decor decor = drawView.getDecor().get(0);
        // Runs 300 ms later. By then, initPlayer's 200 ms prepare has normally set totalFrames, so
        // the duration passed here is not 0.
        timeLineTrimView.postDelayed(() -> {
            timeLineTrimView.setDuration(totalFrames / 30);
            timeLineTrimView.setTimeRange((int) decor.getStartTime(), (int) (decor.getEndTime() == 0.0f ? timeLineTrimView.getTimeEnd() : decor.getEndTime()));
            timeLineTrimView.setVisibility(View.VISIBLE);
        }, 300L);
        llEffectSticker.setVisibility(View.VISIBLE);
        drawView.selectItem(0);
        prepareDecorEdit(decor);
        applyDecorAnim(decor);
        int count = drawView.getDecorCount();
        for (int i = 0; i < count; i++) {
            Decor d = drawView.getDecor().get(i);
            if (i == 0) {
                d.setSelector(true);
            } else {
                d.setSelector(false);
            }
        }
        chosenAdapter.notifyDataSetChanged();
    }

    /**
     * Shows an interstitial only if one is loaded and the add_sticker placement is enabled.
     * finishWithResult runs from its callback, or at once otherwise.
     */
    private void checkAdThenFinish() {
        if (AdManager.isInterstitialLoaded() && AdPercentUtils.isAdEnabled(AdPercentUtils.AdPlacement.add_sticker)) {
            AdManager.showInterstitial(this::finishWithResult);
        } else {
            finishWithResult();
        }
    }

    /**
     * Result code 109 is set only on this path, which is reached by saving with stickers and
     * photos present.
     */
    private void finishWithResult() {
        FacebookAdTimer.getInstance().start();
        setResult(109);
        finish();
    }

    /**
     * The list starts empty; loadTextAnimations fills it and must run after this.
     */
    private void setupEffectList() {
        textAnimations = new ArrayList<>();
        animationAdapter = new AnimationStickerAdapter(this, (ArrayList<TextAnimation>) textAnimations);
        animLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerEffectSticker.setLayoutManager(animLayoutManager);
        recyclerEffectSticker.setAdapter(animationAdapter);
        animationAdapter.setListener(this);
    }

    /**
     * Stores a clone of each decor, so the snapshot is separate objects from the live ones that
     * later edits change.
     */
    private void copyDecorList(List<Decor> source) {
        originalDecors = new ArrayList<>();
        for (Decor d : source) {
            originalDecors.add((Decor) d.clone());
        }
    }

    /**
     * Wires the preview to the shared VideoMaker and creates the player.
     */
    private void initPlayer() {
        videoMaker = VideoMaker.getInstance();
        mediaPlayer = new MediaPlayer();
        customPreview.setVideoMaker(videoMaker);
        customPreview.setChangerSticker(true);
        drawView.setCustomPreviewView(customPreview);
        videoPath = videoMaker.getOutputPath();
        handler = new Handler();

        // Prepare-then-stop leaves the player stopped, with isPaused true and totalFrames set, so
        // the first play tap goes through restartPlayback. The range assigned below is set before
        // this 200 ms task runs, so prepareAndPlay sees it instead of the -1 defaults.
        new Handler().postDelayed(() -> {
            prepareAndPlay();
            stopPlayback();
        }, 200L);

        tvDuration.setText(TimeFormatter.formatMinutesSeconds(videoMaker.getTotalFrames() / 30));
        // Index 0 becomes the start and index 1 the end, both in seconds.
        int[] range = videoMaker.getMediaSize();
        startFrame = range[0];
        endFrame = range[1];
    }

    /**
     * Looks up the views that ButterKnife does not bind, hides imgControl, and starts chosenPhotos
     * empty until initViews reads the intent.
     */
    private void bindViews() {
        imgBack = findViewById(g3.videoeditor.photovideomaker.R.id.imgBack);
        ivSaveSticker = findViewById(g3.videoeditor.photovideomaker.R.id.iv_save_sticker);
        ivPlay = findViewById(g3.videoeditor.photovideomaker.R.id.iv_play);
        imgControl = findViewById(g3.videoeditor.photovideomaker.R.id.imgControl);
        ivAddSticker = findViewById(g3.videoeditor.photovideomaker.R.id.iv_add_sticker);
        customPreview = findViewById(g3.videoeditor.photovideomaker.R.id.customPreview);
        drawView = findViewById(g3.videoeditor.photovideomaker.R.id.drawView);
        timeLineTrimView = findViewById(g3.videoeditor.photovideomaker.R.id.trimView);
        llAddSticker = findViewById(g3.videoeditor.photovideomaker.R.id.ll_add_sticker);
        rlChooseSticker = findViewById(g3.videoeditor.photovideomaker.R.id.rl_choose_sticker);
        llNextAddSticker = findViewById(g3.videoeditor.photovideomaker.R.id.ll_next_add_sticker);
        tvTimeControl = findViewById(g3.videoeditor.photovideomaker.R.id.tv_time_control_sticker);
        tvDuration = findViewById(g3.videoeditor.photovideomaker.R.id.tv_duration_sticker);
        seekBar = findViewById(g3.videoeditor.photovideomaker.R.id.seek_bar_sticker);
        llDurationPreview = findViewById(g3.videoeditor.photovideomaker.R.id.ll_duration_preview_sticker);
        imgControl.setVisibility(View.GONE);
        llEditorContainer = findViewById(g3.videoeditor.photovideomaker.R.id.ll_container_editor);
        recyclerChosenSticker = findViewById(g3.videoeditor.photovideomaker.R.id.recycler_chosen_sticker);
        recyclerChosenSticker.setLayoutManager(chosenLayoutManager);
        chosenLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        trimmerSticker = findViewById(g3.videoeditor.photovideomaker.R.id.llContainerFilter);
        chosenPhotos = new ArrayList<>();
    }

    /**
     * Builds the editor: listeners, player, adapters and animation list. It then snapshots
     * VideoMaker's decors for back and loads them into the draw view. The intent's photos feed the
     * trimmer thumbnails.
     */
    @Override
    protected void initViews() {
        bindListeners();
        initPlayer();
        pauseVideoMaker();
        setupChosenAdapter();
        setupEffectList();
        loadTextAnimations();
        // totalFrames is set only when prepareAndPlay runs, 200 ms after initPlayer, so this call
        // sees its initial value. initFirstDecor sets the duration again later.
        timeLineTrimView.setDuration(totalFrames / 30);
        List<Decor> decors = videoMaker.getDecors();
        copyDecorList(decors);
        drawView.reset();
        drawView.addDecors(decors);
        drawView.setOnChangeItemStickerListener(this);
        drawView.setOnHandlerItemListener(this);
        chosenPhotos = getIntent().getParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO");
        sampledPhotos = new ArrayList<>();
        Random random = new Random();
        // Thumbnails: first two, last two and four random photos in between
        if (chosenPhotos != null && chosenPhotos.size() > 8) {
            sampledPhotos.add(chosenPhotos.get(0));
            sampledPhotos.add(chosenPhotos.get(1));
            sampledPhotos.add(chosenPhotos.get(chosenPhotos.size() - 2));
            sampledPhotos.add(chosenPhotos.get(chosenPhotos.size() - 1));
            for (int i = 2; i < 6; i++) {
                // nextInt(size - 4) + 2 gives an index from 2 to size - 3; with 10 photos,
                // nextInt(6) + 2 picks 2 to 7. Inserting at position i puts the four picks between
                // the first two and last two. The same photo can be picked more than once.
                int randomIndex = random.nextInt(chosenPhotos.size() - 2 - 2) + 2;
                sampledPhotos.add(i, chosenPhotos.get(randomIndex));
            }
            trimmerSticker.setLocalImages(sampledPhotos);
        } else {
            if (chosenPhotos == null) {
                chosenPhotos = new ArrayList<>();
            }
            trimmerSticker.setLocalImages(chosenPhotos);
        }
        uiHandler = new Handler();
        // With existing stickers, the first is selected and the sticker list replaces the add
        // button.
        if (!decors.isEmpty()) {
            selectedIndex = 0;
            rlChooseSticker.setVisibility(View.VISIBLE);
            llAddSticker.setVisibility(View.GONE);
            initFirstDecor();
        }
    }

    /**
     * Calls bindViews, so the views it looks up are set once this has run.
     */
    @Override
    protected void initListeners() {
        bindViews();
        scaleView(imgBack, 25, 50);
        scaleView(ivSaveSticker, 68, 48);
        scaleView(ivPlay, 30, 35);
        loadAd();
    }

    /**
     * The chooser finished, so the editor is shown again.
     */
    @Override
    public void onDone() {
        refreshStickerList();
    }

    /**
     * Adds a new sticker from a chosen bitmap. It pauses playback, shows the draw overlay and trim
     * view, and resets the trim view before the sticker is created.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap, BackgroundType backgroundType) {
        pauseVideoMaker();
        flushVideoMaker();
        currentBitmap = bitmap;
        // drawView.post queues the block, so both this line and the later assignment read the
        // count before the sticker is added, which is the index the sticker will take.
        selectedIndex = drawView.getDecorCount();
        drawView.setVisibility(View.VISIBLE);
        setTrimViewVisible(true);
        pausePlayback();
        timeLineTrimView.reset();
        timeLineTrimView.setDuration(totalFrames / 30);
        drawView.post(() -> {
            // Picks from 1 to length − 2 of AnimationType, so 0 is never chosen; animationForIndex
            // maps 1 to FADE. The sticker gets the reset trim view's range, its animation is
            // highlighted, and the counter moves to its start.
            int random = new Random().nextInt(EffectTypes.AnimationType.values().length - 2) + 1;
            Decor decor = drawView.addSticker(currentBitmap, 1, random, animationForIndex(random));
            decor.setStartTime(timeLineTrimView.getTimeStart());
            decor.setEndTime(timeLineTrimView.getTimeEnd());
            decor.setAnim(random);
            animationAdapter.selectAt(random);
            animLayoutManager.scrollToPosition(0);
            refreshPreview();
            seekToDecorStart(decor);
        });
        selectedIndex = drawView.getDecorCount();
    }

    /**
     * Called with a position from the animation list. Without a valid selected sticker, it warns
     * and unselects that item.
     */
    @Override
    public void onStickerSelected(int anim) {
        if (hasValidSelection()) {
            currentAnim = anim;
            currentDecor = drawView.getDecor().get(selectedIndex);
            currentDecor.setAnim(currentAnim);
            applyAnimation(anim);
        } else {
            showNoFocusWarning();
            animationAdapter.deselectAt(anim);
        }
    }

    /**
     * Removes the draw view's selected sticker and hides the trim view. When no stickers remain,
     * the add button replaces the sticker list and effect row.
     */
    @Override
    public void onSelect(int index) {
        drawView.removeSelected();
        setTrimViewVisible(false);
        chosenAdapter.notifyItemRemoved(index);
        chosenAdapter.notifyDataSetChanged();
        if (drawView.getDecor().size() == 0) {
            rlChooseSticker.setVisibility(View.GONE);
            llEffectSticker.setVisibility(View.GONE);
            llAddSticker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses playback if it was running and shows the draw overlay on a later pass of the view's
     * queue.
     */
    public void prepareDecorEdit(Decor decor) {
        if (isPlaying) {
            isPlaying = false;
            pausePlayback();
        }
        drawView.post(() -> drawView.setVisibility(View.VISIBLE));
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onEffectSelected(int effect) {
    }

    @Override
    public void onSeek(int index) {
    }

    /**
     * Records that a theme load started, so leaving with back or save sends the theme broadcast.
     */
    @Override
    public void onLoadStart() {
        isThemeChanged = true;
    }

    @Override
    protected void beforeSetContentView() {
        requestWindowFeatureNoTitle(this);
        onActivityReady(this);
    }

    @Override
    public void onEnd() {
    }

    @Override
    public int getLayoutId() {
        return g3.videoeditor.photovideomaker.R.layout.activity_edit_sticker;
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Dispatches taps on the bottom bar, play control and add buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case g3.videoeditor.photovideomaker.R.id.ll_add_sticker: {
                // Before the chooser opens, the selected sticker keeps the trim view's range, cut
                // to whole seconds by the int casts.
                decorList = (ArrayList<Decor>) drawView.getDecor();
                if (selectedIndex != -1 && decorList.size() > 0) {
                    decorList.get(selectedIndex).setTime((int) timeLineTrimView.getTimeStartf(), (int) timeLineTrimView.getTimeEndf());
                }
                pausePlayback();
                llEditorContainer.setVisibility(View.GONE);
                chooserSticker.setVisibility(View.VISIBLE);
                setDurationVisible(false);
                isAddingSticker = true;
                break;
            }
            case g3.videoeditor.photovideomaker.R.id.ln_sticker_back: {
                onBackPressed();
                break;
            }
            // Hands every sticker to VideoMaker one by one, clears the list and restarts playback
            // from the start.
            case g3.videoeditor.photovideomaker.R.id.tvSave: {
                drawView.setVisibility(View.GONE);
                decorList = (ArrayList<Decor>) drawView.getDecor();
                if (selectedIndex != -1 && decorList.size() > 0) {
                    decorList.get(selectedIndex).setTime((int) timeLineTrimView.getTimeStartf(), (int) timeLineTrimView.getTimeEndf());
                }
                for (Decor decor : decorList) {
                    videoMaker.appendDecor(decor);
                }
                decorList.clear();
                restartPlayback();
                break;
            }
            // Handles three states. Stopped (isPaused) prepares again from the start. Playing
            // pauses and selects the first sticker. Otherwise playback resumes. In every case, the
            // overlay is hidden and the stickers are pushed to VideoMaker first.
            case g3.videoeditor.photovideomaker.R.id.ln_play_video_sticker: {
                if (isAnimating) {
                    return;
                }
                clearSelection();
                decorList = (ArrayList<Decor>) drawView.getDecor();
                setDecorViewVisible(false);
                flushVideoMaker();
                saveDecorList();
                if (isPaused) {
                    restartPlayback();
                    llDurationPreview.setVisibility(View.VISIBLE);
                    clearDecorSelectors();
                } else if (isPlaying) {
                    isPlaying = false;
                    pausePlayback();
                    if (!decorList.isEmpty()) {
                        selectDecor(0);
                    }
                } else {
                    isPlaying = true;
                    clearDecorSelectors();
                    llDurationPreview.setVisibility(View.VISIBLE);
                    resumePlayback();
                }
                break;
            }
            // While the chooser is open, this returns to the editor. With no stickers or no
            // photos, it clears VideoMaker's decors and finishes without setting a result.
            // Otherwise it saves, may show an ad, and returns 109.
            case g3.videoeditor.photovideomaker.R.id.ln_sticker_save: {
                if (isAnimating) {
                    return;
                }
                if (isAddingSticker) {
                    refreshStickerList();
                } else {
                    decorList = (ArrayList<Decor>) drawView.getDecor();
                    if (decorList == null || decorList.isEmpty() || chosenPhotos == null || chosenPhotos.isEmpty()) {
                        videoMaker.clearOtherDecors();
                        videoMaker.getDecors().clear();
                        finish();
                    } else {
                        saveDecorList();
                        checkAdThenFinish();
                        sendThemeBroadcast();
                    }
                }
                break;
            }
            // Opens the chooser like the add button but does not write the selected sticker's
            // times.
            case g3.videoeditor.photovideomaker.R.id.ll_next_add_sticker: {
                decorList = (ArrayList<Decor>) drawView.getDecor();
                pausePlayback();
                llEditorContainer.setVisibility(View.GONE);
                chooserSticker.setVisibility(View.VISIBLE);
                setDurationVisible(false);
                isAddingSticker = true;
            }
        }
    }

    /**
     * Releases the player and nulls the field, so the null checks in later calls skip it.
     */
    @Override
    protected void onDestroy() {
        app.ads.AdManager.getInstance().setTestDeviceId(sessionTag);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without stopping, so the prepared player can resume.
        pausePlayback();
    }

    /**
     * Runs for user drags and for the setProgress calls in updateTimeDisplay. Progress maps to a
     * frame; for example, 25 of 600 frames gives frame 150.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == g3.videoeditor.photovideomaker.R.id.seek_bar_sticker) {
            if (isAnimating) {
                return;
            }
            currentFrame = (progress * totalFrames) / 100;
            // Past endFrame seconds, the player jumps back to startFrame. A player that should be
            // playing but is not gets reseeked and started.
            if (mediaPlayer.getCurrentPosition() >= endFrame * 1000) {
                mediaPlayer.seekTo(startFrame * 1000);
            } else {
                if (isPlaying && !mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo((int) ((((currentFrame * 1.0f) / 30.0f) * 1000.0f) % ((endFrame - startFrame) * 1000) + startFrame * 1000));
                    mediaPlayer.start();
                }
            }
            // Only user changes move the label and the player. The frame's seconds wrap into the
            // range: frame 450 with start 2 and end 12 gives 15000 % 10000 + 2000 = 7000 ms.
            if (fromUser) {
                tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(currentFrame / 30));
                mediaPlayer.seekTo((int) ((((currentFrame * 1.0f) / 30.0f) * 1000.0f) % ((endFrame - startFrame) * 1000) + startFrame * 1000));
            }
        }
    }

    /**
     * Dragging pauses playback, hides the draw overlay and trim view, and clears the selection.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        pauseVideoMaker();
        pausePlayback();
        setDecorViewVisible(false);
        clearSelection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops rather than pauses, so the next play goes through prepareAndPlay.
        stopPlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        pauseVideoMaker();
        if (isPaused) {
            // The player was stopped, so it is prepared again and moved to the dragged frame
            int frame = currentFrame;
            prepareAndPlay();
            currentFrame = frame;
            mediaPlayer.seekTo((int) ((((currentFrame * 1.0f) / 30.0f) * 1000.0f) % ((endFrame - startFrame) * 1000) + startFrame * 1000));
        } else {
            resumePlayback();
        }
        saveDecorList();
        clearSelection();
    }

    /**
     * Called when the draw view's selection moves from one index to another, with -1 meaning none.
     * Switching saves the old sticker's trim range and loads the new one. Selecting from none only
     * loads. Deselecting saves and hides the trim view. In every case selectedIndex becomes to.
     */
    @Override
    public void onItemChanged(int from, int to) {
        pausePlayback();
        pauseVideoMaker();
        if (videoMaker.getDecors() == null) {
            return;
        }
        if (from != -1 && to != -1) {
            setTrimViewVisible(true);
            drawView.getDecor().get(from).setTime(timeLineTrimView.getTimeStart(), timeLineTrimView.getTimeEnd());
            timeLineTrimView.setDuration(totalFrames / 30);
            Decor decor = drawView.getDecor().get(to);
            timeLineTrimView.setTimeRange((int) decor.getStartTime(), (int) (decor.getEndTime() == 0.0f ? timeLineTrimView.getTimeEnd() : decor.getEndTime()));
            applyDecorAnim(decor);
            seekToDecorStart(decor);
        } else if (from == -1) {
            setTrimViewVisible(true);
            timeLineTrimView.setDuration(totalFrames / 30);
            Decor decor = drawView.getDecor().get(to);
            timeLineTrimView.setTimeRange((int) decor.getStartTime(), (int) (decor.getEndTime() == 0.0f ? timeLineTrimView.getTimeEnd() : decor.getEndTime()));
            applyDecorAnim(decor);
            seekToDecorStart(decor);
        } else {
            clearDecorSelectors();
            setTrimViewVisible(false);
            drawView.getDecor().get(from).setTime(timeLineTrimView.getTimeStart(), timeLineTrimView.getTimeEnd());
        }
        selectedIndex = to;
        if (to != -1) {
            chosenAdapter.selectSticker(to);
        }
        chosenLayoutManager.scrollToPosition(selectedIndex);
    }

    @Override
    public void onTimeStartChanged(float second) {
        seekFromTouch(second);
    }

    @Override
    public void onTimeEndChanged(float second) {
        seekFromTouch(second);
    }

    /**
     * Touching a sticker redraws the preview at the current frame.
     */
    @Override
    public void onTouchInDecor(int from, int to) {
        pauseVideoMaker();
        customPreview.setProgress(currentFrame);
    }

    /**
     * List taps are ignored while an animation preview runs.
     */
    @Override
    public void onStickerSelected2(int index) {
        if (!isAnimating) {
            selectDecor(index);
        }
    }

    /**
     * Maps 2–7 to the same types as applyAnimation. Every other index, including 0 and 1, gives
     * FADE, whereas applyAnimation maps 0 to NONE.
     */
    public EffectTypes.AnimationType animationForIndex(int index) {
        switch (index) {
            case 2:
                return EffectTypes.AnimationType.GROW;
            case 3:
                return EffectTypes.AnimationType.FLIP_V;
            case 4:
                return EffectTypes.AnimationType.FLIP_H;
            case 5:
                return EffectTypes.AnimationType.LANDING;
            case 6:
                return EffectTypes.AnimationType.ROTATION;
            case 7:
                return EffectTypes.AnimationType.RANDOM_BAR;
            default:
                return EffectTypes.AnimationType.FADE;
        }
    }

    private boolean hasValidSelection() {
        return selectedIndex != -1 && selectedIndex < drawView.getDecor().size();
    }

    /**
     * Entry 0 starts selected, and array entry 1 is left out. List positions from 1 onward are
     * therefore one behind the string array's positions.
     */
    private void loadTextAnimations() {
        String[] names = getResources().getStringArray(g3.videoeditor.photovideomaker.R.array.array_text_animation);
        int idx = 0;
        for (String name : names) {
            TextAnimation anim = new TextAnimation(name, false);
            if (idx == 0) {
                anim.setSelect(true);
            }
            if (idx != 1) {
                textAnimations.add(anim);
            }
            ++idx;
        }
        animationAdapter.notifyDataSetChanged();
    }

    /**
     * Ignored during an animation preview. With the chooser open, it returns to the editor.
     * Otherwise it restores the stickers from the opening snapshot, broadcasts a theme change if
     * any occurred, and leaves.
     */
    private void handleBack() {
        if (!isAnimating) {
            if (isAddingSticker) {
                refreshStickerList();
            } else {
                restoreOriginalDecors();
                sendThemeBroadcast();
                super.onBackPressed();
            }
        }
    }

    /**
     * Pauses without stopping, so resumePlayback can start again without a prepare. It also
     * cancels the tick loop and leaves isPaused as it was.
     */
    private void pausePlayback() {
        isPlaying = false;
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        ivPlay.setImageResource(g3.videoeditor.photovideomaker.R.drawable.icon_play_music);
    }

    /**
     * The first tick comes after 33 ms, about 30 per second, matching the 30-frame counter.
     */
    private void startProgressUpdates() {
        Handler bgHandler = handler;
        bgHandler.postDelayed(createProgressRunnable(bgHandler), 33L);
    }

    /**
     * The preview refresh is posted, so it runs after the updates made in this pass.
     */
    private void focusDecor(Decor decor) {
        seekToDecorStart(decor);
        EditStickerActivity self = this;
        customPreview.post(self::refreshPreview);
    }

    /**
     * Only releases VideoMaker's GIF frames. It checks for null because videoMaker is set in
     * initPlayer.
     */
    private void pauseVideoMaker() {
        if (videoMaker != null) {
            videoMaker.releaseGifFrames();
        }
    }

    private void flushVideoMaker() {
        videoMaker.refreshFrames();
    }

    /**
     * start() on a stopped MediaPlayer needs a prepare first, so a restart always stops and then
     * prepares again.
     */
    private void restartPlayback() {
        stopPlayback();
        prepareAndPlay();
    }

    /**
     * Restarts the already prepared player at the field volume and sets the play flags for the
     * tick loop.
     */
    private void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        isPlaying = true;
        isPaused = false;
        startProgressUpdates();
        ivPlay.setImageResource(g3.videoeditor.photovideomaker.R.drawable.icon_pause);
    }

    /**
     * Clears both VideoMaker's list and the draw view's list, then adds the opening clones to
     * each.
     */
    private void restoreOriginalDecors() {
        videoMaker.recycleBitmaps(false, true, true, true);
        videoMaker.getDecors().clear();
        drawView.getDecor().clear();
        drawView.addDecors(originalDecors);
        videoMaker.addDecors(originalDecors);
    }

    /**
     * Each tick reposts itself while frames remain and playback is on. Otherwise it shows a
     * progress dialog, recomputes VideoMaker's duration at currentFrame in a background task, and
     * restarts playback when that finishes. Every tick, including the last, updates the display
     * and preview and adds one frame.
     */
    private Runnable createProgressRunnable(Handler handler) {
        return new Runnable() {
            @Override
            public void run() {
                if (currentFrame < totalFrames && isPlaying) {
                    handler.postDelayed(this, 33L);
                } else {
                    showProgressDialog();
                    TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
                        @Override
                        public void doInBackground() {
                            pauseVideoMaker();
                            videoMaker.updateDuration(currentFrame, false, true);
                        }

                        @Override
                        public void onPostExecute() {
                            dismissProgressDialog();
                            restartPlayback();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                updateTimeDisplay();
                customPreview.setProgress(currentFrame);
                ++currentFrame;
            }
        };
    }

    /**
     * Highlights and scrolls to the sticker's stored animation index in the effect list.
     */
    private void applyDecorAnim(Decor decor) {
        animationAdapter.selectAt(decor.getAnim());
        animLayoutManager.scrollToPosition(decor.getAnim());
    }

    private void sendThemeBroadcast() {
        if (!isThemeChanged) return;
        Intent intent = new Intent();
        intent.setAction("ACTION_CHANGER_THEME_STICKER");
        sendBroadcast(intent);
    }

    /**
     * Builds the adapter on drawView.getDecor(), the same list that other methods change before
     * calling notifyDataSetChanged.
     */
    private void setupChosenAdapter() {
        chosenAdapter = new StickerChooseAdapter(this, drawView.getDecor(), this);
        recyclerChosenSticker.setLayoutManager(chosenLayoutManager);
        recyclerChosenSticker.setAdapter(chosenAdapter);
    }

    /**
     * Screens taller than 1920 px get a native ad. The larger layout is used when the height
     * beyond 1920 fits height_ads_small_2, and the smaller one otherwise; the container hides if
     * loading fails. Shorter screens get a banner that is shown once it loads.
     */
    public void loadAd() {
        if (AppUtils.getSystemDisplayMetrics().heightPixels > 1920) {
            if (AppUtils.getSystemDisplayMetrics().heightPixels - 1920 >= ((int) getResources().getDimension(g3.videoeditor.photovideomaker.R.dimen.height_ads_small_2))) {
                mContainerAd.getLayoutParams().height = (int) getResources().getDimension(g3.videoeditor.photovideomaker.R.dimen.height_ads_small_2);
                AdManager.showNativeAdWithListeners(this, mContainerAd,
                        null,
                        AdConfig.AdIds.nativeAdId(),
                        g3.videoeditor.photovideomaker.R.layout.ad_unified_small_2,
                        () -> {
                        },
                        () -> {
                            mContainerAd.setVisibility(View.GONE);
                        }
                );
            } else {
                mContainerAd.getLayoutParams().height = (int) getResources().getDimension(g3.videoeditor.photovideomaker.R.dimen.height_ads_small);
                AdManager.showNativeAdWithListeners(this, mContainerAd,
                        null,
                        AdConfig.AdIds.nativeAdId(),
                        g3.videoeditor.photovideomaker.R.layout.ad_unified_small,
                        () -> {
                        },
                        () -> {
                            mContainerAd.setVisibility(View.GONE);
                        }
                );
            }
        } else {
            mContainerAd.getLayoutParams().height = (int) getResources().getDimension(g3.videoeditor.photovideomaker.R.dimen.height_banner);
            AdManager.showBanner(this, mContainerAd,
                    AdConfig.AdIds.bannerAdId(),
                    AdConfig.AdIds.bannerAdId(),
                    new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            mContainerAd.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }

                    },
                    AdSize.BANNER);
        }
    }
}
