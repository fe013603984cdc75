/*
 * Lets the user cut a picked video to an mp4 segment, or to an mp3 clip when the "type" extra is
 * not "VIDEO". initListeners reads the Video parcel and type, wires the views, starts playback and
 * fills a thumbnail strip; initViews, which proceeds only once video is set, loads a banner and
 * ties the seek bar to the VideoView. Trim handle moves seek and pause playback. Save starts the
 * copier or the extractor with this activity as listener; the ActionListener and render dialog
 * callbacks then show the progress dialog, cancel through FFmpeg, or scan the output and open
 * SaveActivity.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsManager;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.ToastUtils;

import ads.AdConfig;
import ads.AdManager;

import app.ads.timer.FacebookAdTimer;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;

import g3.coreview.AppConstants;
import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.ActionListener;
import g3.videoeditor.photovideomaker.dialog.DialogRenderVideo;
import g3.videoeditor.photovideomaker.timeline.TaskScheduler;
import g3.videoeditor.photovideomaker.timeline.TimelineAdapter;
import g3.videoeditor.photovideomaker.timeline.TimelineItemDecoration;
import g3.videoeditor.photovideomaker.timeline.VideoFrameExtractor;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.ui.view.CustomTimeLineTrimView;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;
import g3.videoeditor.photovideomaker.utils.AdsHelper;
import g3.videoeditor.photovideomaker.utils.Logger;
import g3.videoeditor.photovideomaker.utils.ScreenUtils;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;
import g3.videoeditor.photovideomaker.utils.render.AudioExtractor;
import g3.videoeditor.photovideomaker.utils.render.FFmpegHelper;
import g3.videoeditor.photovideomaker.utils.render.TimelineUtils;
import g3.videoeditor.photovideomaker.utils.render.VideoSegmentCopier;

import java.io.File;

/**
 * Serves as listener for the trim view, seek bar, clicks, render dialog and the copier or
 * extractor, so all their callbacks meet in one place.
 */
public class VideoTrimmerActivity extends G3BaseActivity implements
        ActionListener,
        View.OnClickListener,
        CustomTimeLineTrimView.OnTrimChangeListener,
        SeekBar.OnSeekBarChangeListener,
        DialogRenderVideo.RenderListener {

    /**
     * Static and computed once per process, so every instance of this activity releases the same
     * ad key (app.ads.AdManager) in onDestroy.
     */
    private static final String instanceKey = (System.currentTimeMillis() + "2342");
    @BindView(R.id.video_trimmer_container_ad)
    FrameLayout mContainerAd;
    /**
     * Thumbnail height in pixels, 7% of the display height; it is also passed as the step base and
     * to the adapter.
     */
    private int thumbHeight;
    /**
     * The default 10 is replaced in initListeners by the number of thumbnails needed to span the
     * screen width.
     */
    private int thumbCount = 10;
    /**
     * Passed to extractFrames as its total duration argument.
     */
    private int maxDurationMs = 5000;
    /**
     * With numerator and denominator both 500, the thumbnail interval equals thumbHeight.
     */
    private int stepNumerator = 500;
    private int stepDenominator = 500;
    private Video video;
    private VideoView videoView;
    private ImageView backButton;
    private ImageView playButton;
    private LinearLayout backContainer;
    private TextView titleText;
    private TextView saveText;
    private String mediaType;
    private RecyclerView recyclerView;
    private TimelineAdapter thumbAdapter;
    private VideoSegmentCopier segmentCopier;
    private AudioExtractor audioExtractor;
    /**
     * Set only by resumePlayback and pausePlayback; a tap on the video container toggles between
     * them.
     */
    private boolean playing;
    private RelativeLayout containerVideo;
    /**
     * Set when Save is tapped, then read by saveVideo, launchSaveActivity and cancelRender.
     */
    private String outputPath;
    /**
     * Whole seconds (end minus start of the trim view); multiplied by 1000 before it goes to
     * SaveActivity.
     */
    private int trimDuration;
    VideoFrameExtractor thumbnailExtractor;
    private String sourcePath;
    private Handler handler;

    @BindView(R.id.seek_bar_trimmer)
    SeekBar seekBarTrimmer;

    @BindView(R.id.tvDuration)
    TextView tvDuration;

    @BindView(R.id.tvTimeControl)
    TextView tvTimeControl;

    private CustomTimeLineTrimView trimView;
    private DialogRenderVideo renderDialog;

    private String videoTitle;
    /**
     * Set true by cancelRender and reset by showRenderDialog; while true, startSave ignores a
     * chosen name.
     */
    private boolean rendering = false;

    private void showAdForEvent(AnalyticsEvent event) {
        AdsHelper.showAd(this, event);
    }

    /**
     * Trim view times are whole seconds, so they are scaled by 1000 to the milliseconds used by
     * VideoView and the seek bar.
     */
    @Override
    public void onTimeEndChanged(float leftProgress) {
        videoView.seekTo(trimView.getTimeEnd() * 1000);
        pausePlayback();
        seekBarTrimmer.setProgress(trimView.getTimeEnd() * 1000);
        tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(trimView.getTimeEnd()));

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Only user drags seek the video; setProgress calls from the trim callbacks and
     * progressRunnable arrive with fromUser false.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            videoView.seekTo(progress);
            // The label reads the position back after the seek and shows it in whole seconds.
            tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(videoView.getCurrentPosition() / 1000));
        }
    }

    @Override
    public void onTimeStartChanged(float rightProgress) {
        videoView.seekTo(trimView.getTimeStart() * 1000);
        pausePlayback();
        seekBarTrimmer.setProgress(trimView.getTimeStart() * 1000);

        tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(trimView.getTimeStart()));

    }

    /**
     * The reported size is shown as the dialog's progress value.
     */
    @Override
    public void onSizeSelected(int size) {
        renderDialog.updateProgress(size);
    }

    @Override
    public void onNameSelected(String name) {
        startSave(name);
    }

    @Override
    public void onPathSelected(String path) {
    }

    /**
     * Does nothing after a cancel, so a name chosen then cannot open SaveActivity.
     */
    private void startSave(String name) {
        if (!rendering) {
            dismissRenderDialog();
            saveVideo(name);
        }
    }

    @Override
    protected void beforeSetContentView() {
        requestWindowFeatureNoTitle(this);
        onActivityReady(this);
    }

    /**
     * Each call builds and adds a new render dialog.
     */
    @Override
    public void onTextChanged(String text) {
        showRenderDialog();
    }

    /**
     * Leaves the dialog open with the error text and lets the user close it, then stops the job
     * and deletes its output.
     */
    @Override
    public void onCancel() {
        renderDialog.setStayText(getResources().getString(R.string.text_render_trim_video_error));
        renderDialog.setErrorVisible(true);
        renderDialog.setRenderCancelable(true);
        cancelRender();
    }

    @Override
    public void onCancelRender() {
        dismissRenderDialog();
        cancelRender();
    }

    @Override
    protected void onDestroy() {
        app.ads.AdManager.getInstance().setTestDeviceId(instanceKey);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_trimmer;
    }

    /**
     * If no video arrived, initListeners has already finished the activity, so nothing is bound.
     */
    @Override
    protected void initViews() {
        if (video == null) {
            return;
        }
        loadBanner();
        tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(0));
        tvDuration.setText(TimeFormatter.formatMinutesSeconds(video.getDuration() / 1000));

        seekBarTrimmer.setOnSeekBarChangeListener(this);

        // Once prepared, the seek bar max becomes the duration in milliseconds, so its progress
        // matches VideoView positions.
        videoView.setOnPreparedListener(mp -> {
            seekBarTrimmer.setMax(videoView.getDuration());
            startProgressUpdates();
        });

        // Playback restarts at the end, so the preview loops.
        videoView.setOnCompletionListener(mp -> resumePlayback());
    }

    /**
     * The progress runnable stops on its own at its next tick, since the video is then no longer
     * playing.
     */
    private void pausePlayback() {
        videoView.pause();
        handler.removeCallbacksAndMessages(null);
        playButton.setVisibility(View.VISIBLE);
        playing = false;
    }

    private void resumePlayback() {
        videoView.start();
        playButton.setVisibility(View.GONE);
        playing = true;
        startProgressUpdates();
    }

    /**
     * Posts to the seek bar's queue; the runnable keeps itself going from there.
     */
    private void startProgressUpdates() {
        seekBarTrimmer.post(progressRunnable);
    }

    // Keeps the seek bar and time label in step with playback, repeating every 100 ms while playing.
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (seekBarTrimmer != null) {
                seekBarTrimmer.setProgress(videoView.getCurrentPosition());
                tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(videoView.getCurrentPosition() / 1000));
            }

            // Reschedules only while the video plays, so the chain ends after a pause or at
            // completion.
            if (videoView.isPlaying()) {
                seekBarTrimmer.postDelayed(this, 100);
            }
        }
    };

    /**
     * Reads the extras, builds views and helpers, starts playback and starts thumbnail extraction.
     */
    @Override
    protected void initListeners() {

        new ProgressDialog(this);
        video = getIntent().getParcelableExtra("video");
        mediaType = getIntent().getStringExtra("type");
        // Without a video the error is logged, the activity finishes and a toast is shown, and no
        // view is set up.
        if (video == null) {
            AnalyticsManager.logError("VideoTrimmerActivity", "mVideos == NULL");
            finish();
            ToastUtils.showToast(R.string.message_pick_video_error);
            return;
        }

        trimView = (CustomTimeLineTrimView) findViewById(R.id.trimView);
        videoView = (VideoView) findViewById(R.id.videoView);
        containerVideo = findViewById(R.id.rlContainerVideo);
        // The preview box is made square, with each side equal to the screen width.
        containerVideo.getLayoutParams().width = ScreenUtils.getScreenWidth(this);
        containerVideo.getLayoutParams().height = ScreenUtils.getScreenWidth(this);
        saveText = findViewById(R.id.tvSave);
        titleText = findViewById(R.id.tvTitle);
        backButton = findViewById(R.id.iv_trimmer_back);
        backContainer = findViewById(R.id.ln_trimmer_back);
        scaleView(backButton, 25, 50);
        playButton = findViewById(R.id.imgPlay);

        saveText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backContainer.setOnClickListener(this);

        trimView.setOnSetTimeOfStickerListener(this);
        containerVideo.setOnClickListener(this);

        // The play icon stays hidden until pausePlayback shows it.
        playButton.setVisibility(View.INVISIBLE);

        recyclerView = findViewById(R.id.recycler_time_line_video_trimmer);

        handler = new Handler();

        // Any type other than "VIDEO" takes the audio branch, but onClick starts a job only for
        // "VIDEO" or "MP3".
        if (mediaType.equals("VIDEO")) {
            titleText.setText(getString(R.string.text_video_trimmer));
            segmentCopier = new VideoSegmentCopier();
            segmentCopier.setListener(this);

        } else {
            titleText.setText(getString(R.string.text_video_to_mp3));
            audioExtractor = new AudioExtractor();
            audioExtractor.setListener(this);
        }

        try {
            videoView.setVideoPath(video.getPath());
        } catch (Exception e) {
            Logger.logDebug("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.start();

        // The trim view works in whole seconds, so the millisecond duration is divided by 1000.
        trimView.setDuration(video.getDuration() / 1000);
        thumbnailExtractor = new VideoFrameExtractor();

        sourcePath = video.getPath();
        Logger.logVerbose("check_video", sourcePath);

        // Example: height 2000 px gives thumbHeight 140 and width 105; a 1080 px wide screen needs
        // ceil(1080 / 105) = 11 thumbnails.
        int availableSpace = AppUtils.getSystemDisplayMetrics().heightPixels;
        thumbHeight = (int) (availableSpace * 0.07f);
        int thumbWidth = thumbHeight * 3 / 4;

        thumbCount = (int) Math.ceil((float) AppUtils.getSystemDisplayMetrics().widthPixels / thumbWidth);

        recyclerView.setLayoutManager(
                new LinearLayoutManager(
                        getApplication(),
                        LinearLayoutManager.HORIZONTAL,
                        false));

        thumbAdapter = new TimelineAdapter(getApplication(), thumbHeight);
        recyclerView.setAdapter(thumbAdapter);
        recyclerView.addItemDecoration(new TimelineItemDecoration(0, thumbCount));
        // Returning true swallows every touch, so the thumbnail strip cannot be scrolled.
        recyclerView.setOnTouchListener((v, event) -> true);


        if (stepNumerator > 0 && stepDenominator > 0) {

            // Example: thumbHeight 140 gives 140 * 500 / 500 = 140.
            long intervalMicros = thumbHeight * stepNumerator / stepDenominator;
            extractThumbnails(sourcePath, thumbCount, 1000, maxDurationMs, intervalMicros);
            Logger.logVerbose("CheckUrl", sourcePath + thumbCount + maxDurationMs + intervalMicros);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_trimmer_back:
            case R.id.iv_trimmer_back:
                finish();
                return;

            case R.id.tvSave:
                pausePlayback();
                AppUtils.ensureDirectory(AppConstants.appDir);
                // Both times come from the trim view in seconds; this only starts the job, and the
                // progress dialog appears through onTextChanged.
                trimDuration = trimView.getTimeEnd() - trimView.getTimeStart();

                if (mediaType.equals("VIDEO") && segmentCopier != null) {
                    // The output name gets a timestamp from the current time.
                    outputPath = AppConstants.appDir + File.separator + "Trimmer_" + TimelineUtils.formatTimestamp(System.currentTimeMillis()) + ".mp4";
                    segmentCopier.copySegment(this, video.getPath(), outputPath, trimView.getTimeStart(), trimView.getTimeEnd());
                } else if (mediaType.equals("MP3") && audioExtractor != null) {
                    outputPath = AppConstants.appDir + File.separator + "toAudio_" + TimelineUtils.formatTimestamp(System.currentTimeMillis()) + ".mp3";
                    audioExtractor.extractAudio(this, video.getPath(), outputPath, trimView.getTimeStart(), trimView.getTimeEnd());
                }
                break;

            case R.id.rlContainerVideo:
                if (!playing) {
                    resumePlayback();
                } else {
                    pausePlayback();
                }
                return;
        }

    }

    /**
     * Playback resumes whenever the activity comes back from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        resumePlayback();
    }

    private void scanFile(String mPath) {
            AppUtils.scanMediaFile(this, mPath);
    }

    /**
     * The container height is set before the banner request so that space is kept for the ad.
     */
    private void loadBanner() {
        mContainerAd.getLayoutParams().height = AdManager.getBannerHeight(this, mContainerAd);

        AdManager.showBannerDefault(this, mContainerAd, AdConfig.banner.getPrimaryId(), AdConfig.banner.getSecondaryId(), new AdListener() {});
    }

    /**
     * The bundle passes the media type to the dialog; it cannot be dismissed by back or outside
     * taps, and it is added by tag through a transaction.
     */
    private void showRenderDialog() {
        rendering = false;
        Bundle mBundle = new Bundle();
        mBundle.putString("KEY_BUNDLE_RENDER_VIDEO", mediaType);
        renderDialog = DialogRenderVideo.newInstance(mBundle);
        renderDialog.setCancelable(false);
        renderDialog.setRenderListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(renderDialog, "dialogRenderVideo");
        fragmentTransaction.commit();
    }

    /**
     * The file is scanned first, and SaveActivity opens after the interstitial when one is loaded
     * and the placement is on, or at once otherwise.
     */
    private void saveVideo(String name) {
        scanFile(outputPath);

        if (AdManager.isInterstitialLoaded() && AdPercentUtils.isAdEnabled(AdPercentUtils.AdPlacement.save_trim_joiner_mp3)) {
            AdManager.showInterstitial(() -> launchSaveActivity(name));
        } else {
            launchSaveActivity(name);
        }
    }

    /**
     * Logs the matching event, restarts the ad timer, then sends type-specific extras: a Video for
     * trims, or the name and duration for mp3.
     */
    private void launchSaveActivity(String name) {
        if (mediaType.equals("MP3")) {
            showAdForEvent(AnalyticsEvent.VIDEO_TO_MP3_SAVED);
        } else {
            showAdForEvent(AnalyticsEvent.VIDEO_TRIMMER_SAVED);
        }
        FacebookAdTimer.getInstance().reset();
        FacebookAdTimer.getInstance().start();

        Intent intent = new Intent(VideoTrimmerActivity.this, SaveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", mediaType);
        bundle.putBoolean("VIDEO_EDITOR", true);

        if (mediaType.equals("VIDEO")) {
            // Duration goes back to milliseconds, e.g. a 7 s trim becomes 7000.
            bundle.putParcelable("video", new Video(0, outputPath, videoTitle, trimDuration * 1000));
        } else {
            bundle.putString("music", name);
            bundle.putInt("duration", trimDuration * 1000);
        }

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Null frames are dropped; each bitmap is handed to the adapter through TaskScheduler with
     * zero delay.
     */
    private void extractThumbnails(String inputPath, int thumbCount, long frameDurationMicros, long totalDurationMicros, long stepMicros) {
        thumbnailExtractor.extractFrames(inputPath, thumbHeight, stepMicros, thumbCount, frameDurationMicros, totalDurationMicros,
                (bitmap, type) -> {
                    if (bitmap == null) return;
                    TaskScheduler.schedule("", () -> thumbAdapter.addFrame(bitmap), 0L);
                });
    }

    /**
     * Marks the render as cancelled, stops running FFmpeg processes and deletes the partial output
     * file.
     */
    private void cancelRender() {
        rendering = true;
        FFmpegHelper.stopProcessesIfRunning(this);
        File file = new File(outputPath);
        FileUtils.delete(file);
    }

    /**
     * Safe to call before any dialog exists.
     */
    private void dismissRenderDialog() {
        if (renderDialog != null) {
            renderDialog.dismiss();
        }
    }


}
