/*
 * Lets the user preview several videos, passed in the "videos" intent extra, as one sequence. The
 * user can set a start and end trim for each clip and then join the clips into a single file.
 * initListeners reads the clips and wires the views; initViews then fills a whole-length trim
 * range per clip and starts clip 0. A handler-posted checker moves playback from clip to clip as
 * each trim end is reached. Saving hands the clips and ranges to VideoJoiner, whose messages come
 * back through WeakActivityHandler to drive the render dialog and then open SaveActivity.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import app.ads.timer.FacebookAdTimer;
import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsManager;
import app.util.AppUtils;
import app.util.ToastUtils;

import ads.AdConfig;
import ads.AdManager;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;

import g3.coreview.AppConstants;
import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.dialog.DialogRenderVideo;
import g3.videoeditor.photovideomaker.model.Video;
import app.videoeditor.photovideomaker.ui.adapter.JoinVideoAdapter;
import g3.videoeditor.photovideomaker.ui.view.CustomTrimView;
import g3.videoeditor.photovideomaker.ui.view.SpaceItemDecoration;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;
import g3.videoeditor.photovideomaker.utils.ScreenUtils;
import g3.videoeditor.photovideomaker.utils.AdsHelper;
import g3.videoeditor.photovideomaker.utils.render.FFmpegHelper;
import g3.videoeditor.photovideomaker.utils.render.VideoJoiner;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoJoinActivity extends G3BaseActivity implements View.OnClickListener, CustomTrimView.OnTrimListener, JoinVideoAdapter.OnVideoSelectedListener, CustomTrimView.OnTimeChangeListener, DialogRenderVideo.RenderListener, SeekBar.OnSeekBarChangeListener {
    private RelativeLayout containerView;
    private VideoView videoView;
    /**
     * True while the VideoView is meant to be running; tapping the preview reads it to choose
     * between pause and resume.
     */
    private boolean playing;
    private ArrayList<Video> videos;
    private RecyclerView recyclerView;
    private JoinVideoAdapter adapter;
    private CustomTrimView trimView;
    /**
     * Index into videos and trimRanges of the clip shown in the trim view and watched by the
     * playback checker.
     */
    private int currentIndex;
    /**
     * One {start, end} pair in whole seconds per clip, in the same order as videos; onTrim changes
     * the arrays in place and the joiner reads them on save.
     */
    private List<int[]> trimRanges;
    @BindView(R.id.seek_bar_trimmer)
    SeekBar seekBarTrimmer;
    private VideoJoiner renderer;
    /**
     * Set by pauseForTrim and cleared by playClip, so it stays true only when the last clip has
     * hit its trim end with nothing left to play.
     */
    private boolean pausedForTrim;
    private Handler handler;
    /**
     * Set when the user cancels a render so that late progress and completion messages from the
     * joiner are ignored; showRenderDialog clears it for the next run.
     */
    private boolean cancelled = false;
    @BindView(R.id.video_join_container_ad)
    FrameLayout mContainerAd;
    private DialogRenderVideo renderDialog;
    private WeakActivityHandler joinHandler;
    @BindView(R.id.tvTimeControl)
    TextView tvTimeControl;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    private TextView tvSave;
    private ImageView ivJoinBack;
    private LinearLayout lnJoinBack;
    private ImageView imgPlay;
    /**
     * Copies the playback position in milliseconds onto the seek bar and time label. It re-posts
     * itself every 100 ms only while the VideoView reports playing, so a pause ends the loop until
     * postProgressUpdates starts it again.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {

            if (seekBarTrimmer != null) {
                seekBarTrimmer.setProgress(videoView.getCurrentPosition());
                tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(videoView.getCurrentPosition() / 1000));
            }
            if (videoView.isPlaying()) {
                seekBarTrimmer.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void beforeSetContentView() {
        requestWindowFeatureNoTitle(this);
        onActivityReady(this);
    }

    @Override
    protected void initViews() {
        // Relies on initListeners having run first, since videos and trimRanges are only assigned
        // there; with no clips, nothing here is set up.
        if (videos != null && !videos.isEmpty()) {
            for (int i = 0; i < videos.size(); i++) {
                // Durations are in milliseconds and ranges in seconds, so a 12,500 ms clip starts
                // with the range {0, 12}, the fraction dropped.
                int[] startAndEndTime = {0, videos.get(i).getDuration() / 1000};
                trimRanges.add(startAndEndTime);
            }
            setupAd();
            videoView.requestFocus();
            trimView.setDuration(videos.get(0).getDuration() / 1000);
            playClip(0);
            showClipDuration(0);

            renderer = new VideoJoiner();
            joinHandler = new WeakActivityHandler(this);
            // The seek bar max is set in milliseconds each time a clip is prepared, matching the
            // getCurrentPosition values the progress loop writes.
            videoView.setOnPreparedListener(mediaPlayer -> {
                seekBarTrimmer.setMax(videoView.getDuration());
                postProgressUpdates();
            });
        }
    }

    @Override
    protected void initListeners() {
        handler = new Handler();
        videos = new ArrayList<>();
        // Replaces the empty list just created; a missing or empty extra finishes the activity
        // before any view is looked up.
        videos = getIntent().getParcelableArrayListExtra("videos");
        if (videos == null || videos.isEmpty()) {
            AnalyticsManager.logError("VideoJoinActivity", "mVideos == NULL");
            finish();
            ToastUtils.showToast(R.string.message_pick_video_error);
            return;
        }
        containerView = findViewById(R.id.rlContainerVideo);
        trimView = (CustomTrimView) findViewById(R.id.trimView);
        videoView = (VideoView) findViewById(R.id.videoView);
        // Both sides use the screen width, so the preview area is square.
        containerView.getLayoutParams().width = ScreenUtils.getScreenWidth(this);
        containerView.getLayoutParams().height = ScreenUtils.getScreenWidth(this);
        recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        int space = (int) getResources().getDimension(R.dimen._2sdp);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        adapter = new JoinVideoAdapter(this, videos);
        recyclerView.setAdapter(adapter);
        adapter.setOnVideoSelectedListener(this);
        tvSave = findViewById(R.id.tvSave);
        ivJoinBack = findViewById(R.id.iv_join_back);
        scaleView(ivJoinBack, 25, 50);
        lnJoinBack = findViewById(R.id.ln_join_back);
        imgPlay = findViewById(R.id.imgPlay);
        imgPlay.setVisibility(View.INVISIBLE);
        containerView.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivJoinBack.setOnClickListener(this);
        lnJoinBack.setOnClickListener(this);
        trimView.setOnTrimListener(this);
        trimView.setOnSetTimeOfStickerListener(this);
        seekBarTrimmer.setOnSeekBarChangeListener(this);
        // Filled in initViews with one entry per clip.
        trimRanges = new ArrayList<>();
    }

    /**
     * Loads the clip, seeks to its trim start (seconds times 1000), starts it and posts a fresh
     * playback checker. It does not cancel an earlier checker, so callers that switch clips call
     * pauseForTrim first, whose pausePlayback clears the handler.
     */
    private void playClip(int index) {
        videoView.setVideoPath(videos.get(index).getPath());
        videoView.seekTo(trimRanges.get(index)[0] * 1000);
        videoView.start();
        handler.post(createPlaybackChecker());
        imgPlay.setVisibility(View.INVISIBLE);
        playing = true;
        pausedForTrim = false;
        adapter.selectVideo(index);
    }

    private void showClipDuration(int index) {
        // Resets the elapsed label to zero and shows the clip's full length, not its trimmed
        // length.
        tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(0));
        tvDuration.setText(TimeFormatter.formatMinutesSeconds(videos.get(index).getDuration() / 1000));
    }

    private void pausePlayback() {
        videoView.pause();
        // Drops any pending playback checker so a clip change cannot fire while paused.
        handler.removeCallbacksAndMessages(null);
        imgPlay.setVisibility(View.VISIBLE);
        playing = false;
    }

    /**
     * Resumes the current clip without seeking and restarts both the end-of-clip checker and the
     * seek-bar loop.
     */
    private void startPlayback() {
        videoView.start();
        handler.post(createPlaybackChecker());
        imgPlay.setVisibility(View.INVISIBLE);
        playing = true;
        postProgressUpdates();
    }

    private void pauseForTrim() {
        pausePlayback();
        pausedForTrim = true;
    }

    private void postProgressUpdates() {
        seekBarTrimmer.post(progressRunnable);
    }

    private void scanMediaFile(String path) {
        AppUtils.scanMediaFile(this, path);
    }

    /**
     * Marks the render as cancelled, stops any running FFmpeg process, discards queued joiner
     * messages and resets the dialog to 0 percent.
     */
    private void cancelRendering() {
        cancelled = true;
        FFmpegHelper.stopProcessesIfRunning(this);
        joinHandler.removeCallbacksAndMessages(null);
        if (renderDialog != null) {
            renderDialog.setPercentText(0);
            renderDialog.setProgress(0);
        }
    }

    private void setupAd() {
        // Sizes the container to the banner height before the banner is requested.
        mContainerAd.getLayoutParams().height = AdManager.getBannerHeight(this, mContainerAd);
        AdManager.showBannerDefault(this, mContainerAd, AdConfig.AdIds.getPrimaryId(), AdConfig.AdIds.getSecondaryId(), new AdListener() {});
    }

    private static final String uniqueKey = System.currentTimeMillis() + "23232";

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_join;
    }

    @Override
    protected void onDestroy() {
        // Stops the playback checker so it does not run against a destroyed VideoView.
        handler.removeCallbacksAndMessages(null);
        app.ads.AdManager.getInstance().setTestDeviceId(uniqueKey);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the preview whenever the user comes back to this screen after it was stopped.
        startPlayback();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                // showRenderDialog must come before join, because it clears cancelled and creates
                // the dialog that the handler writes to.
                pausePlayback();
                showRenderDialog();
                AppUtils.ensureDirectory(AppConstants.appDir);
                renderer.join(this, videos, trimRanges, joinHandler);
                break;
            case R.id.rlContainerVideo:
                // After the last clip has reached its end, a tap replays from clip 0; otherwise it
                // toggles play/pause.
                if (pausedForTrim) {
                    onVideoSelected(0);
                } else if (playing) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                break;
            case R.id.ln_join_back:
            case R.id.iv_join_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVideoSelected(int index) {
        // Switches the trim view to the chosen clip and shows its saved range; pauseForTrim clears
        // the old checker before playClip posts a new one.
        currentIndex = index;
        trimView.setDuration(videos.get(index).getDuration() / 1000);
        int[] startAndEndTime = trimRanges.get(index);
        trimView.updateTimes(startAndEndTime[0], startAndEndTime[1]);
        pauseForTrim();
        playClip(index);
        showClipDuration(index);
    }

    @Override
    public void onTimeChanged(float time) {
        // The trim view reports seconds as a float, so 2.5 seeks to 2500 ms.
        videoView.seekTo((int) (time * 1000));
    }

    @Override
    public void onTrim(int startTime, int endTime) {
        // Shows the frame at whichever handle moved: if the stored start differs from the new
        // start, the start handle moved, otherwise the end handle did. With stored {0, 30}, a trim
        // to (5, 30) seeks to 5000 ms, and a trim to (0, 20) seeks to 20000 ms.
        pausePlayback();
        int[] startAndEndTime = trimRanges.get(currentIndex);

        if (startAndEndTime[0] != startTime) {
            videoView.seekTo(startTime * 1000);
            seekBarTrimmer.setProgress(startTime * 1000);
            tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(startTime));
        } else {
            videoView.seekTo(endTime * 1000);
            seekBarTrimmer.setProgress(endTime * 1000);
            tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(endTime));
        }
        // The stored array is updated in place, so the set call only puts back the same object.
        startAndEndTime[0] = startTime;
        startAndEndTime[1] = endTime;
        trimRanges.set(currentIndex, startAndEndTime);
    }

    /**
     * Builds a checker that polls every 250 ms until the position reaches the current clip's trim
     * end in milliseconds. It then plays the next clip with that clip's range in the trim view.
     * After the last clip it pauses with pausedForTrim set, so the next tap replays from clip 0.
     * Once the end is reached it stops re-posting itself, and playClip posts the next checker.
     */
    public Runnable createPlaybackChecker() {
        return new Runnable() {
            @Override
            public void run() {
                if ((float) videoView.getCurrentPosition() >= trimRanges.get(currentIndex)[1] * 1000) {

                    if (currentIndex < videos.size() - 1) {

                        currentIndex++;
                        trimView.setDuration(videos.get(currentIndex).getDuration() / 1000);
                        int[] startAndEndTime = trimRanges.get(currentIndex);
                        trimView.updateTimes(startAndEndTime[0], startAndEndTime[1]);
                        pauseForTrim();
                        playClip(currentIndex);
                        adapter.selectVideo(currentIndex);
                        showClipDuration(currentIndex);
                    } else {
                        pauseForTrim();
                    }
                } else {
                    handler.postDelayed(this, 250);
                }
            }
        };
    }

    @Override
    public void onCancelRender() {
        dismissRenderDialog();
        renderer.cancel();
        cancelRendering();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the video. setProgress calls from the progress loop and onTrim also
        // arrive here with fromUser false, and skipping them avoids seeking in a loop.
        if (fromUser) {
            videoView.seekTo(progress);
            tvTimeControl.setText(TimeFormatter.formatMinutesSeconds(videoView.getCurrentPosition() / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Holds the activity only weakly, so a pending render does not keep a finished activity alive.
     * arg1 picks the message kind: 1 is progress with the percent in arg2; 3 is completion with
     * the output path in obj and an arg2 value passed on as the duration; 4 is an error. Progress
     * and completion are dropped after a cancel, but an error is shown even then and makes the
     * dialog cancelable.
     */
    private static class WeakActivityHandler extends Handler {
        private final WeakReference<VideoJoinActivity> activityRef;

        public WeakActivityHandler(VideoJoinActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            // Progress update
            if (msg.arg1 == 1) {
                if (!activityRef.get().cancelled) {
                    activityRef.get().renderDialog.setProgress(msg.arg2);
                    activityRef.get().renderDialog.setPercentText(msg.arg2);
                }
            }
            // complete process
            if (msg.arg1 == 3) {
                if (!activityRef.get().cancelled) {
                    activityRef.get().dismissRenderDialog();
                    int currentPosition = msg.arg2;
                    String path = (String) msg.obj;
                    activityRef.get().onVideoRendered(path, currentPosition);
                }
            }
            // error exporting
            if (msg.arg1 == 4) {
                activityRef.get().renderDialog.setStayText(activityRef.get().getString(R.string.text_render_join_error));
                activityRef.get().renderDialog.setRenderCancelable(true);
                activityRef.get().renderDialog.setErrorVisible(true);
            }
        }
    }

    // When file is rendered
    private void onVideoRendered(String path, int totalDuration) {
        scanMediaFile(path);
        // The interstitial is shown only when one is loaded and this placement is enabled; either
        // way the save screen opens, from the ad's callback in the first case.
        if (AdManager.isInterstitialLoaded() && AdPercentUtils.isAdEnabled(AdPercentUtils.AdPlacement.save_trim_joiner_mp3)) {
            AdManager.showInterstitial(() -> {
                openSaveScreen(path, totalDuration);
            });
        } else {
            openSaveScreen(path, totalDuration);
        }
    }

    // Dismiss "rendering" dialog
    private void dismissRenderDialog() {
        if (renderDialog != null) {
            renderDialog.dismiss();
        }
    }

    // Show "rendering" dialog
    private void showRenderDialog() {
        cancelled = false;
        renderDialog = DialogRenderVideo.newInstance(new Bundle());
        renderDialog.setCancelable(false);
        renderDialog.setRenderListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(renderDialog, "dialogRenderVideo");
        ft.commit();
    }

    // Open SaveActivity
    private void openSaveScreen(String videoPath, int totalDuration) {
        logEvent(AnalyticsEvent.VIDEO_JOINER_SAVED);
        FacebookAdTimer.getInstance().reset();
        FacebookAdTimer.getInstance().start();
        Intent intent = new Intent(this, SaveActivity.class);
        Bundle bundle = new Bundle();
        // The name is cut at the last separator and keeps it, so "/x/out.mp4" gives "/out.mp4";
        // the duration value is multiplied by 1000.
        Video video = new Video(0, videoPath, videoPath.substring(videoPath.lastIndexOf(File.separator)), 1000 * totalDuration);
        bundle.putParcelable("video", video);
        bundle.putString("type", "VIDEO");
        bundle.putBoolean("VIDEO_EDITOR", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void logEvent(AnalyticsEvent event) {
        // Hands the event, together with this activity, to AdsHelper.showAd.
        AdsHelper.showAd(this, event);
    }
}
