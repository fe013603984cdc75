/*
 * Lets the user set a filter for each chosen photo while previewing the rendered slideshow with
 * its audio. A handler task advances a frame counter every 33 ms, about 30 fps, and the
 * MediaPlayer playing the output file is seeked so its position tracks that frame inside the
 * [startSecond, endSecond] window. Each pick is applied to the shared VideoMaker at once and its
 * photo index is recorded; back re-applies the snapshot taken at start to those indexes, while
 * save keeps them and returns result 113. initViews uses views that initListeners finds through
 * initViews2, so initListeners must run first.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.tracking.AnalyticsManager;
import app.ads.timer.FacebookAdTimer;
import app.util.AppUtils;
import app.util.LoadingManager;
import app.util.TaskRunner;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import ads.AdConfig;
import ads.AdManager;

import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.IndexListener;
import g3.videoeditor.photovideomaker.listener.IntListener;
import g3.videoeditor.photovideomaker.model.LocalImage;
import g3.videoeditor.photovideomaker.ui.view.CustomFilterView;
import g3.videoeditor.photovideomaker.ui.view.CustomPreviewView;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;
import g3.videoeditor.photovideomaker.utils.render.EffectTypes.FilterType;
import g3.videoeditor.photovideomaker.utils.render.TimelineUtils;
import g3.videoeditor.photovideomaker.utils.render.VideoMaker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditFilterActivity extends G3BaseActivity implements View.OnClickListener, IndexListener, IntListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Made once per class load from the clock plus a fixed suffix and shared by every instance;
     * onDestroy passes it to the ad manager.
     */
    private static final String sessionId = System.currentTimeMillis() + "01";

    @BindView(R.id.ln_back_filter)
    LinearLayout lnBackFilter;
    @BindView(R.id.ln_filter_save)
    LinearLayout layoutDone;
    @BindView(R.id.iv_save_filter)
    ImageView mImgSave;
    @BindView(R.id.filter_container_ad)
    FrameLayout mContainerAd;
    private ImageView imgBack;

    private CustomFilterView filterView;

    /**
     * Audio window in seconds, read in initVideo from getMediaSize; -1 in both means unset, and
     * startMediaFromStart then uses 0 to the duration plus 2.
     */
    private int startSecond = -1;
    private int endSecond = -1;
    private CustomPreviewView previewView;
    private VideoMaker videoMaker;
    private MediaPlayer mediaPlayer;
    private String videoPath;

    private Handler handler;
    /**
     * Preview position in frames at 30 fps; totalFrames is the frame count read at each start from
     * frame 0.
     */
    private int currentFrame;
    private int totalFrames;
    private SeekBar seekBar;
    private ImageView imgControl;
    private TextView tvTimeControl, tvDuration;
    private ArrayList<LocalImage> chosenImages;

    /**
     * isPaused is set only by stopPlayback and marks a stopped player that needs prepare or a full
     * restart; isPlaying keeps the tick loop running.
     */
    private boolean isPlaying, isPaused;
    private int selectedIndex = 0;
    /**
     * Photo indexes picked this session, in order and possibly repeated; when non-empty, back
     * restores their snapshot types from filterTypes.
     */
    private List<Integer> selectedFilters = new ArrayList<>();
    /**
     * List copy of the maker's filters taken in initVideo, before any pick changes them.
     */
    private List<FilterType> filterTypes;

    @Override
    protected void beforeSetContentView() {
        requestWindowFeatureNoTitle(this);
        onActivityReady(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_filter;
    }

    private void initListeners2() {
        previewView.setOnClickListener(this);
        filterView.setOnClickItemFilter(this);
        filterView.setOnClickItemImage(this);

        lnBackFilter.setOnClickListener(this);
        layoutDone.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(this);

        previewView.setOnClickListener(this);
    }

    /**
     * Appends without de-duplicating, so picking the same photo twice records it twice.
     */
    private void addSelectedFilter(int selectedIndex) {
        if (selectedFilters == null) {
            selectedFilters = new ArrayList<>();
        }
        selectedFilters.add(selectedIndex);
    }

    private void clearSelectedFilters() {
        if (selectedFilters != null) selectedFilters.clear();
    }

    /**
     * Shows the interstitial only when one is loaded and the apply-filter placement is on, giving
     * it finishWithResult as the callback; otherwise finishes at once.
     */
    private void saveFilters() {
        if (AdManager.isInterstitialLoaded() && AdPercentUtils.isAdEnabled(AdPercentUtils.AdPlacement.apply_filter)) {
            AdManager.showInterstitial(() -> finishWithResult());
        } else {
            finishWithResult();
        }
    }


    private void finishWithResult() {
        FacebookAdTimer.getInstance().start();
        setResult(113);
        finish();
    }

    private void copyFilterTypes() {
        if (videoMaker != null) {
            filterTypes = new ArrayList<>(videoMaker.getFilters());
        }
    }

    private void initVideo() {
        videoMaker = VideoMaker.getInstance();
        copyFilterTypes();
        mediaPlayer = new MediaPlayer();
        previewView.setVideoMaker(videoMaker);
        videoPath = videoMaker.getOutputPath();
        handler = new Handler();

        // This runs after initVideo returns, so startMediaFromStart sees the window from
        // getMediaSize; it starts at frame 0 and pauses at once, leaving the player prepared and
        // the control icon shown.
        new Handler().postDelayed(() -> {
            startMediaFromStart();
            pausePlayback();
        }, 200);

        chosenImages = getIntent().getParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO");

        // Without a photo list the screen closes; the delayed start above is already posted.
        if (chosenImages == null) {
            AnalyticsManager.logError("EditFilterActivity", "mImageList == NULL");
            finish();
            return;
        }

        filterView.setNumberPhoto(chosenImages.size());
        filterView.setLocalImages(chosenImages);
        tvDuration.setText(TimeFormatter.formatMinutesSeconds((int) (videoMaker.getFrameCount() / 30)));
        int[] secondRange = videoMaker.getMediaSize();
        startSecond = secondRange[0];
        endSecond = secondRange[1];
    }

    private void initViews2() {
        imgBack = findViewById(R.id.imgBack);
        imgControl = findViewById(R.id.imgControl);
        filterView = findViewById(R.id.llContainerFilter);
        previewView = findViewById(R.id.customPreview);
        seekBar = findViewById(R.id.seekBar);
        tvTimeControl = findViewById(R.id.tvTimeControl);
        tvDuration = findViewById(R.id.tvDuration);
        scaleView(imgBack, 25, 50);
        scaleView(mImgSave, 68, 48);
    }

    @Override
    protected void initViews() {
        initListeners2();
        initVideo();
        pauseVideoMaker();
    }

    /**
     * Lets the anonymous listener in onBackPressed reach the base handling without re-entering the
     * override, which would call confirmExit again.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Clears every pending tick, then re-prepares a stopped player or pauses a playing one;
     * currentFrame is kept, so startPlayback resumes from it.
     */
    private void pausePlayback() {
        isPlaying = false;
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            if (isPaused) {
                // A stopped player is prepared again so that later seeks and starts are valid
                try {
                    mediaPlayer.prepare();
                } catch (IOException | IllegalStateException e) {
                    e.printStackTrace();
                }
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        imgControl.setVisibility(View.VISIBLE);
    }


    /**
     * 33 ms is about one frame at 30 fps; each tick reposts itself while playing.
     */
    private void scheduleProgress() {
        handler.postDelayed(createProgressTask(handler), 33);
    }


    @Override
    public void onIndexSelected(int index) {
        selectedIndex = index;
        pauseVideoMaker();
        int[] segmentBounds = TimelineUtils.getSegmentBounds(index);
        // Jumps to half of imageDuration times 30 frames past the segment start, e.g. start 150
        // and imageDuration 3 give frame 195.
        currentFrame = (int) (segmentBounds[0] + VideoMaker.imageDuration * 30f / 2);
        previewView.setProgress(currentFrame);
        // The audio follows the frame at 30 fps, looping within [startSecond, endSecond].
        mediaPlayer.seekTo((int) (currentFrame * 1.0f / 30 * 1000 % ((endSecond - startSecond) * 1000) + startSecond * 1000));
        if (totalFrames != 0) {
            // The seek bar is in percent: frame 195 of 600 gives 32 by integer division; the guard
            // avoids dividing by a zero total.
            seekBar.setProgress(currentFrame * 100 / totalFrames);
        }
        tvTimeControl.setText(TimeFormatter.formatMinutesSeconds((int) currentFrame / 30));
        filterView.selectFilterPosition(videoMaker.getFilterIndex(index));
    }

    /**
     * Only makes the maker drop its GIF frames; the player and the tick loop are untouched.
     */
    private void pauseVideoMaker() {
        if (videoMaker != null) videoMaker.releaseGifFrames();
    }


    /**
     * Shows loading, re-applies snapshot types in TaskRunner's doInBackground, then on the UI
     * thread hides loading and calls listener with a null view.
     */
    private void confirmExit(View.OnClickListener listener) {
        LoadingManager.getInstance().showLoading(this);
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            @Override
            public void doInBackground() {
                // Apply every filter chosen in this session before leaving
                if (selectedFilters != null) {
                    int size = selectedFilters.size();
                    for (int i = 0; i < size; i++) {
                        int index = selectedFilters.get(i);
                        // Each recorded index gets its snapshot type, indexes past the snapshot
                        // fall back to the first FilterType, and repeats apply the same type
                        // again.
                        FilterType filterType = index < filterTypes.size() ? filterTypes.get(index) : FilterType.values()[0];
                        videoMaker.applyFilter(index, filterType);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingManager.getInstance().hideLoading(EditFilterActivity.this);
                        listener.onClick(null);
                    }
                });
            }

            @Override
            public void onPostExecute() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Stopping first clears pending ticks, so the loop started afresh does not run beside an old
     * one.
     */
    private void restartPlayback() {
        stopPlayback();
        startMediaFromStart();
    }

    /**
     * Resumes from currentFrame without reseeking the player, and clears isPaused.
     */
    private void startPlayback() {
        if (mediaPlayer != null)
            mediaPlayer.start();
        isPlaying = true;
        isPaused = false;
        scheduleProgress();
        imgControl.setVisibility(View.INVISIBLE);
    }

    private Runnable createProgressTask(final Handler handler) {
        return new Runnable() {
            @Override
            public void run() {

                // Reposting this same task keeps a single tick chain; at totalFrames or when
                // playback is off, the chain ends here.
                if (currentFrame < totalFrames && isPlaying) {
                    handler.postDelayed(this, 33);
                } else {
                    // End reached or paused: refresh the preview in background, then restart
                    showProgressDialog();
                    TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
                        @Override
                        public void doInBackground() {
                            pauseVideoMaker();
                            // updateDuration gets the frame reached; onPostExecute then hides the
                            // dialog and restarts from frame 0.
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

                // The views show the frame before the counter advances, so a restart first shows
                // frame 0.
                if (totalFrames != 0) {
                    seekBar.setProgress(currentFrame * 100 / totalFrames);
                }
                tvTimeControl.setText(TimeFormatter.formatMinutesSeconds((int) currentFrame / 30));
                previewView.setProgress(currentFrame);
                currentFrame++;
            }
        };
    }


    private void startMediaFromStart() {
        if (mediaPlayer == null) return;
        // MediaPlayer accepts a new data source only in the idle state that reset gives.
        mediaPlayer.reset();

        try {
            // No window means 0 to the duration plus 2 s; a window longer than the video is
            // trimmed, e.g. frame count 300, start 5, end 30 spans 750 frames, so end becomes 300
            // / 30 + 5 + 2 = 17.
            if (startSecond == -1 && endSecond == -1) {
                startSecond = 0;
                endSecond = (int) videoMaker.getDurationSeconds() + 2;
            } else if ((endSecond - startSecond) * 30 > videoMaker.getFrameCount()) {
                endSecond = (int) videoMaker.getFrameCount() / 30 + startSecond + 2;
            }
            mediaPlayer.setVolume(VideoMaker.transitionRatio, VideoMaker.transitionRatio);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.prepare();
            // Seeking needs a prepared player; audio begins at startSecond while the frame counter
            // restarts at 0.
            mediaPlayer.seekTo(startSecond * 1000);
            isPlaying = true;
            isPaused = false;
            currentFrame = 0;
            totalFrames = (int) videoMaker.getFrameCount();
            isPlaying = true;
            mediaPlayer.start();
            scheduleProgress();
            imgControl.setVisibility(View.INVISIBLE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPlayback() {
        currentFrame = 0;
        if (mediaPlayer != null) mediaPlayer.stop();
        handler.removeCallbacksAndMessages(null);
        isPlaying = false;
        isPaused = true;
        imgControl.setVisibility(View.VISIBLE);
        // The label shows the full length, frame count over 30, not the reset position.
        tvTimeControl.setText(TimeFormatter.formatMinutesSeconds((int) videoMaker.getFrameCount() / 30));
    }


    /**
     * Applies the picked filter to the edited photo at once and records its index for back to
     * undo; value must index FilterType.values().
     */
    @Override
    public void onValueChanged(int value) {

        addSelectedFilter(selectedIndex);

        pauseVideoMaker();

        videoMaker.applyFilter(selectedIndex, FilterType.values()[value]);
        int[] segmentBounds = TimelineUtils.getSegmentBounds(selectedIndex);
        currentFrame = (int) (segmentBounds[0] + VideoMaker.imageDuration * 30f / 2);
        previewView.setProgress(currentFrame);
        // Frame to milliseconds, wrapped into the window: frame 90 with window 2 to 12 s gives
        // 3000 % 10000 + 2000 = 5000 ms.
        mediaPlayer.seekTo((int) (currentFrame * 1.0f / 30 * 1000 % ((endSecond - startSecond) * 1000) + startSecond * 1000));
    }

    @Override
    protected void initListeners() {
        initViews2();
        initAds();
    }

    /**
     * Above 1920 px a native ad is shown, using the small_2 layout when the surplus (e.g. 420 px
     * on a 2340 px screen) is at least height_ads_small_2, else the small one; a failed native
     * load hides the container.
     */
    public void initAds() {
        if (AppUtils.getSystemDisplayMetrics().heightPixels > 1920) {
            if (AppUtils.getSystemDisplayMetrics().heightPixels - 1920 >= (int) getResources().getDimension(R.dimen.height_ads_small_2)) {
                mContainerAd.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_ads_small_2);
                AdManager.showNativeAdWithListeners(this, mContainerAd, null, AdConfig.AdIds.getNativeId(), R.layout.ad_unified_small_2, () -> {
                }, () -> mContainerAd.setVisibility(View.GONE));
            } else {
                mContainerAd.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_ads_small);
                AdManager.showNativeAdWithListeners(this, mContainerAd, null, AdConfig.AdIds.getNativeId(), R.layout.ad_unified_small, () -> {
                }, () -> mContainerAd.setVisibility(View.GONE));
            }
        } else {
            // Up to 1920 px a banner is used, and its container is shown once it loads.
            mContainerAd.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_banner);
            AdManager.showBanner(this, mContainerAd,
                    AdConfig.AdIds.getBannerId(), AdConfig.AdIds.getBannerId(), new AdListener() {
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
    public void onBackPressed() {
        // A null or non-empty pick list goes through confirmExit first; with no picks back leaves
        // at once.
        if (selectedFilters == null || !selectedFilters.isEmpty()) {
            confirmExit(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    superOnBackPressed();
                }
            });
        } else {
            superOnBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ln_back_filter:
                onBackPressed();
                break;
            case R.id.ln_filter_save:
                // Clearing first keeps the live picks, since only back restores the snapshot.
                clearSelectedFilters();
                saveFilters();
                break;
            case R.id.customPreview:
                // A stopped player must restart from frame 0, a playing one pauses at its frame,
                // and a paused one resumes.
                if (isPaused) {
                    restartPlayback();
                } else if (isPlaying) {
                    isPlaying = false;
                    pausePlayback();
                } else {
                    isPlaying = true;
                    startPlayback();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        app.ads.AdManager.getInstance().setTestDeviceId(sessionId);
        if (videoMaker != null) {
            videoMaker.recycleBitmaps(false, false, true, true);
        }
        // The player is released and nulled so the null checks in the playback methods skip it
        // afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses at the current frame; onStop then fully stops, so a later tap restarts from frame
        // 0.
        pausePlayback();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        switch (seekBar.getId()) {
            case R.id.seekBar:
                // Progress is a percent: 50 of 600 frames gives frame 300.
                currentFrame = progress * totalFrames / 100;
                // Audio position follows the frame (30 fps), looping within [startSecond, endSecond]
                if (mediaPlayer.getCurrentPosition() >= endSecond * 1000) {
                    mediaPlayer.seekTo(startSecond * 1000);
                } else {
                    // Restarts a player that should be playing but is not, after seeking it to the
                    // frame.
                    if (isPlaying && !mediaPlayer.isPlaying()) {
                        mediaPlayer.seekTo((int) (currentFrame * 1.0f / 30 * 1000 % ((endSecond - startSecond) * 1000) + startSecond * 1000));
                        mediaPlayer.start();
                    }
                }
                // Only user drags reseek and relabel; the tick loop's own setProgress calls arrive
                // with isFromUser false.
                if (isFromUser) {
                    pauseVideoMaker();
                    tvTimeControl.setText(TimeFormatter.formatMinutesSeconds((int) currentFrame / 30));
                    mediaPlayer.seekTo((int) (currentFrame * 1.0f / 30 * 1000 % ((endSecond - startSecond) * 1000) + startSecond * 1000));
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Pauses while dragging; onStopTrackingTouch resumes from the dragged frame.
        pauseVideoMaker();
        pausePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        pauseVideoMaker();
        startPlayback();
    }
}
