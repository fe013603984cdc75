/*
 * Renders the chosen images into a video and runs the editor screen around it. The image list
 * comes from the launch intent, the renderer and asset folders are prepared on a background task,
 * and setupEditor then starts a preview. That preview advances one frame every 33 ms (30 frames
 * per second) while a MediaPlayer loops the selected audio range. Edits such as theme, transition,
 * duration, music, text, stickers and filters pause the preview, change the shared renderer
 * singleton off the UI thread and restart playback from frame 0. Saving picks a height, runs the
 * renderer on a worker thread that posts percentages to a Handler, then scans the file and opens
 * the save screen, whose result can close the editor or start a re-render.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.util.LoadingManager;
import app.util.Logger;
import app.util.TaskRunner;
import app.util.ToastUtils;

import butterknife.BindView;

import app.ads.timer.FacebookAdTimer;
import ads.AdConfig;
import ads.AdManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsManager;

import g3.coreview.AppConstants;
import g3.coreview.G3BaseActivity;
import g3.coreview.ProgressDialog2;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.dialog.DialogDownLoadThemeMenu;
import g3.videoeditor.photovideomaker.listener.StringListener;
import g3.videoeditor.photovideomaker.listener.ThemeOnlineListener;
import g3.videoeditor.photovideomaker.model.LocalImage;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeFilters;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeMusic;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;
import g3.videoeditor.photovideomaker.ui.view.CustomCategoryView;
import g3.videoeditor.photovideomaker.ui.view.CustomDurationDetailView;
import g3.videoeditor.photovideomaker.ui.view.CustomPreviewView;
import g3.videoeditor.photovideomaker.ui.view.CustomTrimView;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;
import g3.videoeditor.photovideomaker.utils.AdsHelper;
import g3.videoeditor.photovideomaker.utils.AssetFileUtils;
import g3.videoeditor.photovideomaker.utils.IconResolver;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;
import g3.videoeditor.photovideomaker.utils.render.EffectTypes;
import g3.videoeditor.photovideomaker.utils.render.ThemeUtils;
import g3.videoeditor.photovideomaker.utils.render.VideoMaker;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for view clicks, both seek bars, theme list and theme menu events,
 * trim time changes and the renderer's completion callback, so every editor event goes through the
 * methods below.
 */
public class VideoMakerActivity extends G3BaseActivity implements View.OnClickListener, ThemeOnlineListener,
        SeekBar.OnSeekBarChangeListener, StringListener, CustomTrimView.OnTimeChangeListener, DialogDownLoadThemeMenu.ThemeMenuListener {
    private static final String startupIdOne = System.currentTimeMillis() + "011";
    private static final String startupIdTwo = System.currentTimeMillis() + "022";
    private TextView durationText;
    /**
     * True while the preview ticker should keep advancing; a ticker that finds it false schedules
     * a restart instead of another frame.
     */
    private boolean isPlaying;
    /**
     * Marks a stopped player rather than a paused one: a tap on the preview or the end of a drag
     * then takes the full restart path, which resets and prepares the MediaPlayer again.
     */
    private boolean isPaused;
    /**
     * Runs the 33 ms preview tickers on the UI thread; it stays null until setupEditor, so start
     * and cancel calls made before then do nothing.
     */
    private Handler progressHandler;
    private TextView timeText;
    private CustomPreviewView previewView;
    /**
     * Preview positions are counted at 30 frames per second, and seconds are always computed as
     * frames / 30 here, so 450 frames display as 15 seconds.
     */
    private int currentFrame;
    private int totalFrames;
    private String audioPath;
    private ArrayList<LocalImage> imageList = new ArrayList<>();
    /**
     * Receives render percentages posted from the export thread; it is created in setupEditor.
     */
    private ProgressHandler messageHandler;
    /**
     * Becomes true at the end of setup; until then the back key does nothing.
     */
    private boolean canSave;
    private TextView saveText;
    private ImageView backIcon;
    private TextView okText;
    private ImageView playControl;
    private RelativeLayout alertRenderLayout;
    private View transparentRenderLayout;
    private TextView cancelRenderText;
    private TextView waitRenderText;
    private TextView percentText;
    private LinearLayout cancelRenderLayout;
    private CircularProgressBar progressCircle;
    private ImageView cancelRenderIcon;
    private SeekBar seekBar;
    private CustomCategoryView categoryView;
    private LinearLayout backLayout;
    /**
     * Player volume in the range 0 to 1; setVolumeLevel also writes it into
     * VideoMaker.transitionRatio.
     */
    private float volume = 0.9f;
    private MediaPlayer mediaPlayer;
    /**
     * The audio range and full track length, all in seconds; setAudioTrack and the music picker
     * result replace them, and computeExportRange can move audioEndSec to audioDurationSec.
     */
    private int audioDurationSec = 79;
    private int audioStartSec = 0;
    private int audioEndSec = 79;
    /**
     * Both flags are written only by computeExportRange and are handed to the renderer's encode,
     * make and save calls.
     */
    private boolean fitToLength = false;
    private boolean needsAdjust = false;
    /**
     * exportQuality holds the height picked in the export dialog (480, 720 or 1088); exportHeight
     * keeps the value of the last export so a remake requested by the save screen reuses it.
     */
    private int exportQuality = 720;
    private int exportHeight;
    private CustomTrimView trimView;
    private CustomDurationDetailView durationDetailView;
    private LinearLayout editorLayout;
    private LinearLayout removeAudioLayout;
    private ImageView trashIcon;
    private RelativeLayout renderLayout;
    private TextView renderingText;
    /**
     * Decides whether leaving asks for confirmation; most edits set it, and it is cleared only
     * when the save screen returns result code 333.
     */
    private boolean hasEdits = false;
    /**
     * Passed to both render calls; removing the audio sets it false, while creating a player or
     * picking music sets it true again.
     */
    private boolean useAudio = true;
    /**
     * Set when a downloaded theme is applied; on exit it triggers the theme-change broadcast.
     */
    private boolean themeChanged;
    private VideoMaker renderer;
    /**
     * While false, startAudioPlayback returns without touching the player, so restarts requested
     * during onPause do not start audio.
     */
    private boolean isResumed = true;
    /**
     * Keeps the latest export worker so cancelRender can interrupt it.
     */
    private Thread renderThread = null;
    /**
     * True while a non-default theme is selected; a render then also reports
     * VIDEO_SAVED_WITH_THEME.
     */
    private boolean hasOnlineTheme = false;
    /**
     * Per-image duration in whole seconds given to renderer.updateDuration; onDurationChanged
     * truncates the chosen float into it.
     */
    private int clipDurationSec = 5;
    /**
     * Only one theme load is tracked: onItemClick cancels the previous task before it starts a new
     * one.
     */
    private ThemeLoadTask themeLoadTask;
    private DialogDownLoadThemeMenu themeMenuDialog;
    private ProgressDialog2 loadingDialog;
    @BindView(R.id.linear_ad_video_maker)
    FrameLayout layoutAdMain;
    @BindView(R.id.linear_ad_render)
    LinearLayout layoutAdRender;

    /**
     * Loads one theme by id in two steps: its filters are applied on a pool thread, then on the UI
     * thread its music is applied and playback restarts. Each step opens its own Realm instance
     * because Realm instances belong to the thread that opened them. copyFromRealm then gives an
     * unmanaged copy that stays readable after the instance closes.
     */
    private static class ThemeLoadTask extends AsyncTask<Integer, Void, Integer> {
        /**
         * A weak reference keeps a running load from holding a finished activity; each step
         * returns early when the activity has been collected.
         */
        private WeakReference<VideoMakerActivity> activityRef;

        ThemeLoadTask(VideoMakerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Logger.logDebug("onPreExecute", "onPreExecute: ");
        }

        @Override
        protected Integer doInBackground(Integer... integers) {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmQuery<ThemeOnline> query = realm.where(ThemeOnline.class);
            query.equalTo("id", integers[0]);
            ThemeOnline themeOnline = query.findFirst();
            realm.commitTransaction();
            // The copy must be taken before realm.close(), because managed objects can no longer
            // be read once their Realm is closed.
            ThemeOnline temp = realm.copyFromRealm(themeOnline);
            realm.close();
            VideoMakerActivity activity = activityRef.get();
            if (activity == null) {
                // The id is still returned so onPostExecute receives it, though it will also find
                // the activity gone.
                return integers[0];
            }
            // Applies the theme's volume, per-image filters and theme data to the renderer on this
            // worker thread.
            activity.applyThemeFilters(temp);
            Logger.logDebug("onPreExecute", "doInBackground: ");
            return integers[0];
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // The theme is looked up again on the UI thread instead of being handed over from the
            // worker, for the same thread-binding reason.
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmQuery<ThemeOnline> query = realm.where(ThemeOnline.class);
            query.equalTo("id", integer);
            ThemeOnline themeOnline = query.findFirst();
            realm.commitTransaction();
            ThemeOnline temp = realm.copyFromRealm(themeOnline);
            realm.close();
            VideoMakerActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.applyThemeMusic(temp);
            Logger.logDebug("onPreExecute", "onPostExecute: 1");
            activity.dismissProgressDialog();
            // Restarts from frame 0 so the preview plays with the new theme's audio range.
            activity.startAudioPlayback();
        }
    }

    private int adTimeoutMs = 4000;
    private int adTickMs = 1000;
    private CountDownTimer adCountDownTimer;

    /**
     * Created in setupEditor on the UI thread, so the no-argument Handler constructor binds it to
     * the main looper and percentages sent from the export thread update views there.
     */
    private static class ProgressHandler extends Handler {
        private final WeakReference<VideoMakerActivity> activityRef;

        private ProgressHandler(VideoMakerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int percent = msg.arg1;
            VideoMakerActivity activity = this.activityRef.get();
            if (activity != null) {
                // Values above 100 are capped, so a message with 104 shows 100%; smaller values,
                // including negative ones, pass through unchanged.
                if (percent >= 100) {
                    percent = 100;
                }
                activity.setRenderPercent(percent);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_maker;
    }

    /**
     * Passes the unlock event to AdsHelper, then shows a rewarded ad at once if one is loaded; the
     * reward callback starts the download in the open theme menu.
     */
    private void requestUnlockTheme() {
        logEvent(AnalyticsEvent.UNLOCK_THEME_IN_EDITOR);
        if (AdManager.isRewardedLoaded()) {
            showRewardedAd();
        } else {
            // No rewarded ad ready yet: load one and wait for it for a limited time
            loadingDialog.show(this, getResources().getString(R.string.text_loading_ad));
            AdManager.loadRewardedVideo(this, AdConfig.AdIds.getRewardedId());
            startAdCountdown();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setRenderPercent(int percent) {
        progressCircle.setProgress(percent);
        percentText.setText(percent + "%");
    }

    /**
     * Shows a loading dialog and runs the slow setup on TaskRunner's background thread: the
     * renderer gets the images, asset folders are created and the music folder is rescanned.
     * Afterwards it returns to the UI thread to dismiss the dialog and run onDone. Completion is
     * signalled from inside runInBackground, so onComplete and onCancel stay empty.
     */
    private void loadHeavyData(TaskRunner.OnDone onDone) {
        Logger.logDebug("VideoMakerActivity1", "Start loadHeavyData");
        showProgressDialog(getString(R.string.text_loading));
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            @Override
            public void runInBackground() {
                initRenderer();
                initAssets();
                clearZingNoMedia();
                runOnUiThread(() -> {
                    Logger.logDebug("VideoMakerActivity1", "Start loadHeavyData > DONE");
                    dismissProgressDialog();
                    // A finishing activity skips onDone, so setupEditor never runs against a
                    // closing screen.
                    if (isFinishing()) {
                        return;
                    }
                    if (onDone != null) {
                        onDone.run();
                    }
                });
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Must run before setupEditor, which reads the frame count produced from these images.
     */
    private void initRenderer() {
        renderer = VideoMaker.getInstance();
        renderer.addImages(imageList);
    }

    /**
     * Forwards the event to AdsHelper.showAd with this activity as context.
     */
    private void logEvent(AnalyticsEvent event) {
        AdsHelper.showAd(this, event);
    }

    /**
     * Keeps currentFrame and only pauses the player, so startPlayback can continue from the same
     * frame without preparing the audio again.
     */
    private void pausePlayback() {
        clearKeepScreenOn();
        isPlaying = false;
        cancelProgressUpdates();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        playControl.setVisibility(View.VISIBLE);
    }

    /**
     * The first tick runs 33 ms later, which is about 30 frames per second; each tick reschedules
     * itself until playback ends or is cancelled.
     */
    private void startProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.postDelayed(createProgressTicker(progressHandler), 33);
        }
    }

    /**
     * Same timing as startProgressUpdates, but its ticker restarts without audio when the end is
     * reached.
     */
    private void startRenderProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.postDelayed(createRenderTicker(progressHandler), 33);
        }
    }

    /**
     * Runs on the UI thread after the background load. It creates the player, selects the default
     * music and creates the ticker handler, then sizes the trim view from the frame count and
     * starts playback. Finally it enables saving, sets up the percentage handler, shows the total
     * length and loads the theme list. The handler has to exist before startAudioPlayback, whose
     * ticker start is skipped while it is null.
     */
    private void setupEditor() {
        createMediaPlayer();

        audioPath = VideoMaker.getDefaultMusicPath();

        progressHandler = new Handler();

        totalFrames = renderer.getFrameCount();

        // Integer division drops partial seconds: 455 frames give 15.
        int totalSeconds = totalFrames / 30;
        trimView.setDuration(totalSeconds);

        // Computes the export range, refreshes totalFrames, starts the ticker and prepares the
        // player from audioPath.
        startAudioPlayback();


        saveText.setOnClickListener(this);
        canSave = true;
        messageHandler = new ProgressHandler(this);

        // Image count times the per-image duration, truncated to whole seconds by the int cast.
        int totalDuration = (int) (imageList.size() * VideoMaker.imageDuration);
        durationText.setText(TimeFormatter.formatMinutesSeconds(totalDuration));

        renderer.updateDuration(clipDurationSec, true, false);
        themeChanged = false;
        categoryView.loadThemeData();
    }

    /**
     * Unlike pausePlayback, this stops the player, which must then be reset and prepared again;
     * isPaused records that so the next tap or drag does a full restart.
     */
    private void stopPlayback() {
        currentFrame = 0;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        cancelProgressUpdates();
        isPlaying = false;
        isPaused = true;
        playControl.setVisibility(View.VISIBLE);
    }

    /**
     * Frees the renderer's GIF frames when a renderer exists; edits, seeks and lifecycle callbacks
     * call it before changing renderer state.
     */
    private void releaseRendererSafely() {
        if (renderer != null) {
            renderer.releaseGifFrames();
        }
    }

    /**
     * Handles a remake request from the save screen. The renderer is prepared at the given height
     * on a background thread, then renderVideo starts, which calls saveVideo where the normal
     * export path calls makeVideo.
     */
    private void remakeVideo(int quality) {
        showProgressDialog();
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            @Override
            public void runInBackground() {
                applyQualityAndHold(quality);
            }

            @Override
            public void onComplete() {
                renderVideo(quality);
                dismissProgressDialog();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Removing every pending callback is how both tickers are stopped.
     */
    private void cancelProgressUpdates() {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resets the audio to the default music and clears any theme from the renderer. The music
     * labels and encoding are refreshed only when theme music loads. The renderer's theme data is
     * cleared on a worker thread, and totalFrames is reread once that finishes.
     */
    private void applyMusicFromLibrary() {
        audioPath = VideoMaker.getDefaultMusicPath();
        ThemeMusic themeMusic = null;
        try {
            themeMusic = ThemeUtils.loadThemeMusic();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }

        if (themeMusic != null) {
            setAudioTrack(themeMusic.getAudioName(), VideoMaker.getDefaultMusicDuration(), audioPath, 0, themeMusic.getDuration());
            refreshAudioAndTheme();
        }

        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            @Override
            public void runInBackground() {
                renderer.clearThemeData();
                renderer.setTheme(null);
            }

            @Override
            public void onComplete() {
                totalFrames = renderer.getFrameCount();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The usual restart after an edit: stop at frame 0, then prepare the audio and play from the
     * beginning.
     */
    private void resumeEditing() {
        pauseAndReset();
        startAudioPlayback();
    }

    /**
     * Restarts the preview with no sound, because restartPlayback releases the player.
     */
    private void restartPlaybackSilently() {
        pauseAndReset();
        restartPlayback();
    }

    /**
     * Drops percentages already queued by the export thread before setting the bar to zero, so
     * those queued messages do not overwrite the zero.
     */
    private void cancelEncoding() {
        messageHandler.removeCallbacksAndMessages(null);
        setRenderPercent(0);
    }

    /**
     * Resumes from the current frame; the player must still be prepared, because a paused player
     * needs only start(), not a new prepare.
     */
    private void startPlayback() {
        keepScreenOn();

        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        isPlaying = true;
        isPaused = false;
        startProgressUpdates();
        playControl.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the self-rescheduling preview step. Each run moves the seek bar, time label and
     * preview to currentFrame and then advances it by one. At the last frame, or once playback has
     * stopped, the preview restarts from frame 0 with audio.
     */
    private Runnable createProgressTicker(final Handler handler) {
        return new Runnable() {
            @Override
            public void run() {
                // Ending the preview switches the renderer's render mode off on a worker thread
                // and then calls resumeEditing, which makes the preview loop.
                if (currentFrame >= totalFrames || !isPlaying) {
                    showProgressDialog();
                    TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
                        @Override
                        public void runInBackground() {
                            releaseRendererSafely();
                            renderer.setRenderMode(false);
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                            resumeEditing();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    // Reschedules itself only while playing and frames remain, so one pass through
                    // the end branch ends this chain.
                    handler.postDelayed(this, 33);
                }

                // Skipped while totalFrames is 0 to avoid dividing by zero; otherwise frame 150 of
                // 600 gives 150 * 100 / 600 = 25.
                if (totalFrames != 0) {
                    seekBar.setProgress(currentFrame * 100 / totalFrames);
                }
                timeText.setText(TimeFormatter.formatMinutesSeconds(currentFrame / 30));
                previewView.setProgress(currentFrame);
                // Also increments on the final tick, after the restart has been scheduled.
                currentFrame++;
            }
        };
    }

    /**
     * Must follow bindViews. It also registers this activity as the renderer callback, through
     * which onStringChanged receives the finished file. It then initialises the renderer and
     * attaches it to the preview view.
     */
    private void bindListeners() {
        previewView.setOnClickListener(this);
        okText.setOnClickListener(this);

        trimView.setOnSetTimeOfStickerListener(this);
        renderer.setCallback(this);
        renderer.init(this);
        previewView.setVideoMaker(renderer);

        categoryView.setOnChangeCategoryListener(this);
        categoryView.setOnSeekBarChangeListener(this);
        durationDetailView.setOnChangeCategoryListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        removeAudioLayout.setOnClickListener(this);
        cancelRenderText.setOnClickListener(this);
        waitRenderText.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        cancelRenderLayout.setOnClickListener(this);
    }

    /**
     * Loads a native ad into the container shown on the render screen; the done callback is empty.
     */
    private void loadMenuAd() {
        AdManager.showNativeAdWithListener(this,
                layoutAdRender,
                null,
                AdConfig.AdIds.getNativeId(),
                R.layout.ad_unified_menu,
                () -> {
                });
    }

    /**
     * Same steps as createProgressTicker, but reaching the end calls restartPlaybackSilently, so
     * the preview keeps looping without sound.
     */
    private Runnable createRenderTicker(final Handler handler) {
        return new Runnable() {
            @Override
            public void run() {
                if (currentFrame >= totalFrames || !isPlaying) {
                    restartPlaybackSilently();
                } else {
                    handler.postDelayed(this, 33);
                }

                // An int division by zero throws ArithmeticException when totalFrames is 0; the
                // catch skips the seek bar update in that case.
                try {
                    seekBar.setProgress(currentFrame * 100 / totalFrames);
                } catch (Exception ignored) {

                }
                timeText.setText(TimeFormatter.formatMinutesSeconds(currentFrame / 30));
                previewView.setProgress(currentFrame);
                currentFrame++;
            }
        };
    }


    /**
     * Stops an export in progress. Playback stops, the render label switches to canceling, the
     * renderer's bitmaps and canvas scale are reset and its rendering is stopped and
     * re-initialised. The worker thread is then interrupted and pending percentages are discarded.
     */
    private void cancelRender() {
        pauseAndReset();


        setRenderText(R.string.message_canceling);
        resetRendererState();
        if (renderer != null) {
            renderer.stopRendering();
            renderer.init(this);
        }

        // An interrupt during the worker's initial one-second sleep makes it return before any
        // rendering call.
        if (renderThread != null && renderThread.isAlive()) {
            renderThread.interrupt();
        }
        cancelEncoding();
    }

    // Deletes the .nomedia file of the Zing MP3 folder and rescans its mp3 files
    private void clearZingNoMedia() {
        // Checks the first folder name at the root of external storage, then the second, and
        // returns when neither folder exists.
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String folderName1 = "ZingMp3";
        File folder = new File(sdPath + folderName1);
        if (!folder.exists()) {
            folderName1 = "Zing MP3";
            folder = new File(sdPath + folderName1);
            if (!folder.exists()) {
                return;
            }
        }

        // When the .nomedia file is not at the full path, a second path under mnt/sdcard is tried;
        // a rescan follows only when a file was found and deleted.
        String noMediaFilePath = folderName1 + File.separator + ".nomedia";
        boolean isDelete = false;
        String fullPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + noMediaFilePath;
        File noMediaFile = new File(fullPath);
        if (noMediaFile.exists()) {
            isDelete = noMediaFile.delete();
            removeZingNoMediaFolders(fullPath);
        } else {
            String path = "mnt/sdcard/" + noMediaFilePath;
            noMediaFile = new File(path);
            if (noMediaFile.exists()) {
                isDelete = noMediaFile.delete();
                removeZingNoMediaFolders(path);
            }
        }

        Logger.logDebug("VideoMakerActivity1", "Mp3Zing NOMEDIA is delete: " + isDelete);
    }

    /**
     * Keeps the part of the path before the last '/', so .../Folder/.nomedia gives .../Folder,
     * then sends the absolute paths of that folder's .mp3 files to the media scanner.
     */
    private void removeZingNoMediaFolders(String fullPath) {
        File[] files = new File(fullPath.substring(0, fullPath.lastIndexOf("/"))).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                return s.endsWith(".mp3");
            }
        });

        String[] albumDir = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            albumDir[i] = files[i].getAbsolutePath();
        }

        AppUtils.scanMediaFiles(getApplicationContext(), albumDir);
    }

    /**
     * Leaves at once when nothing was edited; otherwise the user chooses between staying,
     * exporting first or leaving without saving.
     */
    private void handleExit() {
        if (!hasEdits) {
            finish();
            sendThemeResultBroadcast();
        } else {
            confirmDiscardVideo();
        }
    }

    private void scanMediaFile(String path) {
        AppUtils.scanMediaFile(this, path);
    }

    /**
     * Sent only when a downloaded theme was applied in this session.
     */
    private void sendThemeResultBroadcast() {
        if (themeChanged) {
            Intent intent = new Intent();
            intent.putExtra("KEY_DOWNLOAD_THEME_SUCCESS", 2019);
            intent.setAction("ACTION_CHANGER_THEME_STICKER");
            sendBroadcast(intent);
        }
    }

    /**
     * Changes both the renderer's transition ratio and the live player volume, and counts as an
     * edit.
     */
    private void setVolumeLevel(float newVol) {
        VideoMaker.transitionRatio = newVol;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(newVol, newVol);
        }
        hasEdits = true;
    }

    /**
     * Stores the audio choice both here and in the renderer and updates the song name and duration
     * labels; the player is not restarted, so callers follow up with a refresh and restart.
     */
    private void setAudioTrack(String name, int duration, String path, int start, int end) {
        audioPath = path;
        audioStartSec = start;
        audioEndSec = end;
        audioDurationSec = duration;
        renderer.setAudioPath(path);
        renderer.setAudioRange(audioStartSec, audioEndSec);
        categoryView.setTvSong(name);
        categoryView.setTvDuration(duration);
    }

    private void initAssets() {
        AssetFileUtils.initAssetFolders(this);
    }

    private void setRenderText(int resId) {
        renderingText.setText(resId);
    }

    /**
     * Decides how the audio range fits the video. For example, a range of 0 to 20 seconds gives
     * 600 frames; against a 900-frame video fitToLength is true and the range stays. With a range
     * of 0 to 40 seconds (1200 frames) against 900 frames, fitToLength is false and audioEndSec
     * becomes the full track length.
     */
    private void computeExportRange() {
        int exportFrames = (audioEndSec - audioStartSec) * 30;
        int videoFrames = renderer.getFrameCount();
        fitToLength = exportFrames <= videoFrames;
        if (!fitToLength) {
            audioEndSec = audioDurationSec;
        } else {
            fitToLength = true;
        }

        // needsAdjust is false only for untrimmed audio: start at 0 and end at the track length or
        // at least the renderer's maximum duration. A range of 0 to 79 on a 79-second track gives
        // false, and 5 to 79 gives true.
        needsAdjust = !(audioStartSec == 0 && (audioEndSec == audioDurationSec || audioEndSec >= renderer.getMaxDuration()));

    }

    /**
     * Background preparation before any export: frees GIF frames, scales the canvas to the chosen
     * height and switches the renderer's render mode off.
     */
    private void applyQualityAndHold(int quality) {
        releaseRendererSafely();
        renderer.setCanvasScale(quality);
        renderer.setRenderMode(false);
    }

    @Override
    protected void beforeSetContentView() {
        requestWindowFeatureNoTitle(this);
        onActivityReady(this);
    }

    /**
     * A transition change that also updates the stored type (third argument true).
     */
    private void applyFilterTransition(EffectTypes.AnimationType2 type, boolean isRandom) {
        applyTransition(type, isRandom, true);
    }

    /**
     * Hides the selection border, greys the label and shows the black star on every card, then
     * highlights only the card at selectedIndex. The three lists must have the same length and
     * order (0 = 480, 1 = 720, 2 = 1080 card).
     */
    private void selectExportCard(ArrayList<View> layoutArr, ArrayList<ImageView> imgArr, ArrayList<TextView> txtArr, int selectedQuality, int selectedIndex) {
        exportQuality = selectedQuality;

        for (int i = 0; i < layoutArr.size(); i++) {
            layoutArr.get(i).setVisibility(View.GONE);
            txtArr.get(i).setTextColor(getResources().getColor(R.color.c_646464));
            imgArr.get(i).setBackground(getResources().getDrawable(R.drawable.icon_star_black));
        }

        layoutArr.get(selectedIndex).setVisibility(View.VISIBLE);
        txtArr.get(selectedIndex).setTextColor(getResources().getColor(R.color.c_home_show_more));
        imgArr.get(selectedIndex).setBackground(getResources().getDrawable(R.drawable.icon_star_red));
    }

    /**
     * Loads only the native ad for the render screen; the rest of the setup happens in
     * initListeners.
     */
    @Override
    protected void initViews() {
        if (imageList == null) {
            return;
        }

        loadMenuAd();
    }

    /**
     * Changes the transitions. Playback stops and GIF frames are freed. The renderer's render mode
     * is then switched off and the transition is set on a worker thread, behind a progress dialog,
     * and the preview restarts from frame 0 once that finishes.
     */
    private void applyTransition(EffectTypes.AnimationType2 animationFree, boolean isRandom, boolean updateType) {
        hasEdits = true;
        pauseAndReset();

        releaseRendererSafely();
        showProgressDialog();

        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            @Override
            public void runInBackground() {
                releaseRendererSafely();
                renderer.setRenderMode(false);
                // Random mode resets the transitions and ignores the passed type.
                if (isRandom) {
                    renderer.resetTransitions();
                } else {
                    renderer.setAnimationType(animationFree, updateType);
                }
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
                resumeEditing();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Chooses the editor's ad by screen height. Screens taller than 1920 px get a native ad, in
     * the larger layout when the estimated free height allows it. Other screens get a banner that
     * becomes visible once loaded. The native ad's failure callback hides the container.
     */
    private void loadAds() {
        if (AppUtils.getSystemDisplayMetrics().heightPixels > 1920) {
            int layoutHeight = AppUtils.getSystemDisplayMetrics().heightPixels
                    - (int) getResources().getDimension(R.dimen._40sdp) - AppUtils.getSystemDisplayMetrics().widthPixels;
            // Worked example with a 1080 x 2340 screen and 40sdp taken as 120 px: layoutHeight =
            // 2340 - 120 - 1080 = 1140, minus (int)(1140 * 0.27) = 307 gives 833, and 833 / 3.8 *
            // 1.5 gives 328 for the comparison below.
            int layout2ScreenHeight = (int) (layoutHeight - (int) (layoutHeight * 0.27));
            int adHeight = (int) (layout2ScreenHeight / 3.8 * 1.5);
            if (adHeight >= (int) getResources().getDimension(R.dimen.height_ads_small_2)) {
                layoutAdMain.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_ads_small_2);
                AdManager.showNativeAdWithListeners(this,
                        layoutAdMain,
                        null,
                        AdConfig.AdIds.getNativeId(),
                        R.layout.ad_unified_small_2,
                        () -> {
                        },
                        () -> {
                            layoutAdMain.setVisibility(View.GONE);
                        });
            } else {
                layoutAdMain.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_ads_small);
                AdManager.showNativeAdWithListeners(this,
                        layoutAdMain,
                        null,
                        AdConfig.AdIds.getNativeId(),
                        R.layout.ad_unified_small,
                        () -> {
                        },
                        () -> {
                            layoutAdMain.setVisibility(View.GONE);
                        });
            }
        } else {
            layoutAdMain.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height_banner);
            AdManager.showBanner(this, layoutAdMain, AdConfig.AdIds.getBannerId(), AdConfig.AdIds.getBannerId(), new AdListener() {
                @Override
                public void onAdLoaded() {
                    layoutAdMain.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            }, AdSize.BANNER);
        }
    }

    /**
     * Recycles the renderer's bitmaps with the given flags and returns the canvas scale to screen
     * width; used after an export finishes or is cancelled.
     */
    private void resetRendererState() {
        renderer.recycleBitmaps(true, false, true, false);
        renderer.setCanvasScale(VideoMaker.screenWidth);
    }

    /**
     * Entry point of the setup chain. The views and listeners are bound first and the ads loaded,
     * then the image list is read from the intent. The heavy load then runs in the background, and
     * setupEditor follows it.
     */
    @Override
    protected void initListeners() {
        renderer = VideoMaker.getInstance();

        bindViews();
        bindListeners();
        loadAds();

        Bundle recoverdIntent = getIntent().getExtras();
        if (recoverdIntent != null) {
            recoverdIntent.setClassLoader(LocalImage.class.getClassLoader());
            // A bundle that lacks the list ends the screen with an error toast; with no bundle at
            // all, the empty list from the field initialiser is kept.
            imageList = recoverdIntent.getParcelableArrayList("BUNDLE_LIST_CHOSEN_PHOTO");
            if (imageList == null) {
                AnalyticsManager.logError("VideoMakerActivity1", "mImageList == NULL");
                ToastUtils.showToast(R.string.message_pick_img_error);
                finish();
                return;
            }
        }


        // setupEditor runs only after the background load, on the UI thread.
        loadHeavyData(this::setupEditor);

        // Preloads the interstitial that onVideoReady may show after an export.
        app.ads.AdManager.getInstance().loadInterstitial(this);
        keepScreenOn();
    }

    /**
     * Shows the cancel confirmation over the render screen; its buttons go to cancelRender or
     * hideRenderAlert.
     */
    private void showRenderAlert() {
        transparentRenderLayout.setVisibility(View.VISIBLE);
        alertRenderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Export started from the export dialog. It switches to the render screen and starts a worker
     * that waits one second, recomputes the audio range, scales the canvas and calls makeVideo.
     * Percentages arrive through messageHandler, and the finished path arrives in onStringChanged.
     */
    private void renderVideoWithTheme(int quality) {
        setRenderText(R.string.message_rendering);
        setRenderMode(true);
        renderThread = new Thread(() -> {
            try {
                // An interrupt during this one-second delay ends the worker before any rendering
                // call.
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                return;
            }


            // Recomputed on the worker because music, volume or duration may have changed since
            // the last preview.
            computeExportRange();
            renderer.setCanvasScale(quality);
            renderer.makeVideo(messageHandler, needsAdjust, fitToLength, useAudio);
        });
        renderThread.start();

        if (hasOnlineTheme) {
            logEvent(AnalyticsEvent.VIDEO_SAVED_WITH_THEME);
        }
    }

    /**
     * Swaps between editor and render screens: rendering hides the ad, the editor and the cancel
     * overlay, and leaving rendering shows the ad and editor again without touching the overlay.
     */
    private void setRenderMode(boolean willRender) {
        if (willRender) {
            layoutAdMain.setVisibility(View.GONE);
            transparentRenderLayout.setVisibility(View.INVISIBLE);
            editorLayout.setVisibility(View.GONE);
            renderLayout.setVisibility(View.VISIBLE);

        } else {
            layoutAdMain.setVisibility(View.VISIBLE);
            editorLayout.setVisibility(View.VISIBLE);
            renderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the chosen quality through AdsHelper, prepares the renderer at that height on a
     * background thread, then starts the export on the UI thread.
     */
    private void saveWithQuality(int quality, AnalyticsEvent eventType) {
        showProgressDialog();
        logEvent(eventType);
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            @Override
            public void runInBackground() {
                applyQualityAndHold(quality);
            }

            @Override
            public void onComplete() {
                renderVideoWithTheme(quality);
                dismissProgressDialog();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Three choices: the cancel button only closes the dialog, yes opens the export dialog, and no
     * leaves without saving and sends the theme broadcast.
     */
    private void confirmDiscardVideo() {
        LoadingManager.getInstance().showThreeButtonDialog(this, R.string.save_no_video,
                R.string.text_button_cancel_dialog, R.string.text_button_yes,
                R.string.text_button_no, (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> showExportDialog(), (dialog, which) -> {
                    finish();
                    sendThemeResultBroadcast();
                });
    }

    /**
     * Same steps as renderVideoWithTheme but ends in renderer.saveVideo; only remakeVideo uses it.
     */
    private void renderVideo(int quality) {
        setRenderText(R.string.message_rendering);
        setRenderMode(true);
        renderThread = new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                return;
            }


            computeExportRange();
            renderer.setCanvasScale(quality);
            renderer.saveVideo(messageHandler, needsAdjust, fitToLength, useAudio);
        });
        renderThread.start();

        if (hasOnlineTheme) {
            logEvent(AnalyticsEvent.VIDEO_SAVED_WITH_THEME);
        }
    }

    /**
     * The range is recomputed first because startEncoding takes the two flags that
     * computeExportRange writes; the renderer is released before encoding starts again.
     */
    private void refreshAudioAndTheme() {
        computeExportRange();
        renderer.release();
        renderer.startEncoding(needsAdjust, fitToLength);
    }

    /**
     * Pauses the preview and builds the quality dialog. Each card click records its height in
     * exportQuality, and OK starts an export at that height. The dialog opens with none of the
     * cards highlighted, although exportQuality keeps its last value, 720 by default.
     */
    private void showExportDialog() {
        pausePlayback();
        final ArrayList<View> layoutArr = new ArrayList<>();
        final ArrayList<ImageView> imgArr = new ArrayList<>();
        final ArrayList<TextView> txtArr = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.NewDialog);
        LayoutInflater myLayout = getLayoutInflater();
        View layoutView = myLayout.inflate(R.layout.dialog_export, null);
        builder.setView(layoutView);
        builder.setCancelable(true);
        AlertDialog dlg = builder.create();

        View mLayout1 = layoutView.findViewById(R.id.export_card_480_border);
        View mLayout2 = layoutView.findViewById(R.id.export_card_720_border);
        View mLayout3 = layoutView.findViewById(R.id.export_card_1080_border);

        layoutArr.add(mLayout1);
        layoutArr.add(mLayout2);
        layoutArr.add(mLayout3);

        ImageView btn1 = layoutView.findViewById(R.id.export_card_480_select);
        ImageView btn2 = layoutView.findViewById(R.id.export_card_720_select);
        ImageView btn3 = layoutView.findViewById(R.id.export_card_1080_select);

        imgArr.add(btn1);
        imgArr.add(btn2);
        imgArr.add(btn3);

        TextView txtSd = layoutView.findViewById(R.id.export_card_480_text);
        TextView txtHd = layoutView.findViewById(R.id.export_card_720_text);
        TextView txtFullHd = layoutView.findViewById(R.id.export_card_1080_text);

        txtArr.add(txtSd);
        txtArr.add(txtHd);
        txtArr.add(txtFullHd);


        layoutView.findViewById(R.id.export_layout_480).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectExportCard(layoutArr, imgArr, txtArr, 480, 0);
            }
        });

        layoutView.findViewById(R.id.export_layout_720).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectExportCard(layoutArr, imgArr, txtArr, 720, 1);
            }
        });

        layoutView.findViewById(R.id.export_layout_1080).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 1080 card stores 1088, and the switch below matches that value.
                selectExportCard(layoutArr, imgArr, txtArr, 1088, 2);
            }
        });

        TextView btnOk = layoutView.findViewById(R.id.btn_dialog_save);
        TextView btnCancel = layoutView.findViewById(R.id.btn_dialog_Cancel);


        btnOk.setOnClickListener((View v) -> {
            dlg.dismiss();
            // Remembered so a remake requested by the save screen renders at the same height.
            exportHeight = exportQuality;

            // The cases differ only in the analytics event passed along.
            switch (exportQuality) {
                case 480:
                    saveWithQuality(exportQuality, AnalyticsEvent.SAVE_VIDEO_480);
                    break;
                case 720:
                    saveWithQuality(exportQuality, AnalyticsEvent.SAVE_VIDEO_720);
                    break;
                case 1088:
                    saveWithQuality(exportQuality, AnalyticsEvent.SAVE_VIDEO_1080);
                    break;
            }
        });
        btnCancel.setOnClickListener((View v) -> {
            dlg.dismiss();
        });


        dlg.show();
    }

    /**
     * Dispatches results by request code: 102 music picker, 108 sticker editor, 110 save screen,
     * 106 text editor and 112 filter editor. Each request code is paired with its own success
     * result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 102 && resultCode == 103 && data != null) {
            String name = data.getStringExtra("name");
            // Missing int extras read as -1.
            int duration = data.getIntExtra("duration", -1);
            audioPath = data.getStringExtra("path");
            audioStartSec = data.getIntExtra("start", -1);
            audioEndSec = data.getIntExtra("end", -1);
            setAudioTrack(name, duration, audioPath, audioStartSec, audioEndSec);
            // Recreates the player in case removing the audio had released it; this also shows the
            // trash icon again.
            createMediaPlayer();
            refreshAudioAndTheme();
            hasEdits = true;
            // onActivityResult runs before onResume, so isResumed is set here to let the restart
            // below start the audio.
            isResumed = true;
            resumeEditing();
            trashIcon.setVisibility(View.VISIBLE);
            useAudio = true;
        }

        if (requestCode == 108 && resultCode == 109) {
            hasEdits = true;
        }

        if (requestCode == 110) {
            if (resultCode == 111 && data != null) {
                pauseAndReset();
                // A missing flag counts as true, which leads to exit.
                boolean result = data.getBooleanExtra("key_result_of_making_video", true);
                if (result) {
                    handleExit();
                } else if (data.getBooleanExtra("key_remake_video", false)) {
                    remakeVideo(exportHeight);
                    Logger.logDebug("DevTestDevTest", "remakeVideo");
                }
            }

            // This code from the save screen clears the edit flag, so the next exit needs no
            // confirmation.
            if (resultCode == 333) {
                hasEdits = false;
            }
        }

        if (requestCode == 106) {
            if (resultCode == 107) {
                resumeEditing();
                hasEdits = true;
            }
        }

        if (requestCode == 112) {
            if (resultCode == 113) {
                resumeEditing();
                hasEdits = true;
            }
        }
    }

    /**
     * Back is ignored while the render screen is visible and before setup has finished; super is
     * never called, so it never closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        if (renderLayout.getVisibility() != View.VISIBLE) {
            if (canSave) {
                handleExit();
            }
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel_render_dialog:
                cancelRender();
                // After 500 ms the editor layout returns and the confirmation overlay hides.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRenderMode(false);
                        hideRenderAlert();
                    }
                }, 500);
                break;

            case R.id.ln_cancel_render:
                showRenderAlert();
                break;

            case R.id.txt_wait_render_dialog:
                hideRenderAlert();
                break;

            case R.id.tvSave:
                showExportDialog();
                break;

            case R.id.ln_video_maker_back:
                handleExit();
                break;

            case R.id.customPreview:
                // A stopped player needs the full restart, so the renderer's render mode is
                // switched off on a worker thread first.
                if (isPaused) {
                    showProgressDialog();
                    TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
                        @Override
                        public void runInBackground() {
                            renderer.setRenderMode(false);
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                            resumeEditing();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    // Otherwise a tap toggles between pause and resume from the current frame.
                    if (isPlaying) {
                        isPlaying = false;
                        pausePlayback();
                    } else {
                        isPlaying = true;
                        startPlayback();
                    }
                }
                break;
            case R.id.linear_remove_audio:
                // Acts only while audio is present, which the visible trash icon marks.
                if (trashIcon.isShown()) {
                    restartPlaybackSilently();
                    categoryView.setTvSong(getResources().getString(R.string.music_no_audio_chosen));
                    categoryView.setTvDuration(0);
                    trashIcon.setVisibility(View.GONE);
                    useAudio = false;
                }
                break;
        }
    }

    /**
     * Resets the renderer singleton, frees the player and cancels a running ad countdown so no
     * timer callback reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        app.ads.AdManager.getInstance().setTestDeviceId(startupIdOne);
        app.ads.AdManager.getInstance().setTestDeviceId(startupIdTwo);
        if (renderer != null) {
            renderer.reset();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (adCountDownTimer != null) adCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Blocks audio restarts until the activity resumes and pauses the preview at its current
     * frame.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        pausePlayback();
    }

    /**
     * The volume bar maps 0 to 100 onto player volume. The timeline bar maps its percentage onto a
     * frame and keeps the audio position inside the selected range.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        float progressSec;
        switch (seekBar.getId()) {
            case R.id.progressVolume:
                // A progress of 45 gives volume 0.45.
                progressSec = progress;
                volume = progressSec / 100;
                setVolumeLevel(volume);
                categoryView.setVolumeLabel(progress);
                break;
            case R.id.seekBar:
                // Percentage to frame: 25 on a 600-frame video gives frame 150.
                currentFrame = progress * totalFrames / 100;
                if (mediaPlayer != null) {
                    // Once the player has passed the range end it jumps back to the range start.
                    if (mediaPlayer.getCurrentPosition() >= audioEndSec * 1000) {
                        mediaPlayer.seekTo(audioStartSec * 1000);
                    } else if (isPlaying && !mediaPlayer.isPlaying()) {
                        // Frame time folded into the range. Frame 900 is 30000 ms; with a 10 to 30
                        // second range, 30000 % 20000 = 10000, plus 10000 gives 20000 ms. With an
                        // empty range the float remainder is NaN, and the int cast turns it into
                        // 0.
                        mediaPlayer.seekTo((int) (currentFrame * 1.0F / 30 * 1000 % ((audioEndSec - audioStartSec) * 1000) + audioStartSec * 1000));
                        mediaPlayer.start();
                    }
                }
                // A user drag also frees GIF frames and moves the time label and player to the
                // dragged frame.
                if (fromUser) {
                    releaseRendererSafely();
                    progressSec = currentFrame * 1.0F / 30;
                    timeText.setText(TimeFormatter.formatMinutesSeconds(currentFrame / 30));

                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo((int) (progressSec * 1000 % ((audioEndSec - audioStartSec) * 1000) + audioStartSec * 1000));
                    }
                    boolean wasPlaying = isPlaying;
                }
                break;
        }
    }

    /**
     * Releasing the timeline restarts from frame 0 when it lands at frame 0. A stopped player is
     * prepared again at the dragged frame, and a paused one simply resumes. Releasing the volume
     * bar rebuilds the renderer's encoding.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekBar:
                releaseRendererSafely();
                // A drag to frame 0 takes the full restart path.
                if (seekBar.getProgress() * totalFrames / 100 == 0) {
                    showProgressDialog();
                    TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
                        @Override
                        public void runInBackground() {
                            renderer.setRenderMode(false);
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                            resumeEditing();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else if (isPaused) {
                    // The player was stopped, so it is prepared again and moved to the dragged frame
                    int frame = currentFrame;
                    startAudioPlayback();
                    currentFrame = frame;
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo((int) (currentFrame * 1.0F / 30 * 1000 % ((audioEndSec - audioStartSec) * 1000) + audioStartSec * 1000));
                    }
                } else {
                    // The player was only paused in onStartTrackingTouch, so playback continues
                    // from the dragged frame.
                    startPlayback();
                }
                break;
            case R.id.progressVolume:
                refreshAudioAndTheme();
                break;
            default:
                break;
        }
    }

    /**
     * Frees GIF frames on return unless an export is running; playback itself is not restarted
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isResumed) {
            isResumed = true;
        }
        if (renderLayout.getVisibility() != View.VISIBLE) {
            releaseRendererSafely();
        }
    }

    /**
     * Pausing during a drag keeps the ticker from moving the bar under the user's finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekBar:
                releaseRendererSafely();
                pausePlayback();
                break;
            default:
                break;
        }
    }

    /**
     * Stops rather than pauses, so after returning the preview restarts from frame 0 on the next
     * tap.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlayback();
        releaseRendererSafely();
    }

    /**
     * Seconds to preview frames, e.g. 2.5 s gives frame 75.
     */
    @Override
    public void onTimeChanged(float sec) {
        previewView.setProgress((int) (sec * 30));
    }

    /**
     * Restarts the preview from frame 0 with audio. The export range is recomputed and playback
     * state and totalFrames refreshed, the trim view resized and the ticker started. The player is
     * then prepared synchronously at the range start.
     */
    private void startAudioPlayback() {
        keepScreenOn();
        if (!isResumed) {
            return;
        }
        // reset() returns the player to its idle state, which setDataSource requires after any
        // earlier playback.
        if (mediaPlayer != null)
            mediaPlayer.reset();
        try {
            computeExportRange();
            renderer.setAudioRange(audioStartSec, audioEndSec);
            isPlaying = true;
            isPaused = false;
            currentFrame = 0;
            totalFrames = renderer.getFrameCount();
            trimView.setDuration(totalFrames / 30);
            startProgressUpdates();
            playControl.setVisibility(View.INVISIBLE);
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                mediaPlayer.seekTo(audioStartSec * 1000);
                mediaPlayer.setVolume(volume, volume);
                mediaPlayer.start();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void hideRenderAlert() {
        transparentRenderLayout.setVisibility(View.INVISIBLE);
        alertRenderLayout.setVisibility(View.GONE);
    }

    // Plays the preview without audio
    private void restartPlayback() {
        // Releasing and nulling the player makes every later player call skip sound until
        // createMediaPlayer runs again.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }


        computeExportRange();
        renderer.setAudioRange(audioStartSec, audioEndSec);
        isPlaying = true;
        isPaused = false;
        currentFrame = 0;
        totalFrames = renderer.getFrameCount();

        isPlaying = true;
        startRenderProgressUpdates();
        playControl.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates a player only when none exists; the trash icon and useAudio mark that audio is
     * present again.
     */
    private void createMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            trashIcon.setVisibility(View.VISIBLE);
            useAudio = true;

        }
    }

    /**
     * Registers the file with the media scanner, then shows an interstitial when one is loaded and
     * the save placement allows it. The save screen opens when the ad closes, or at once when no
     * ad is shown.
     */
    private void onVideoReady(final String videoPath) {
        scanMediaFile(videoPath);

        if (AdManager.isInterstitialLoaded() && AdPercentUtils.isAdEnabled(AdPercentUtils.AdPlacement.save_video)) {
            AdManager.showInterstitial(() -> {
                finishSave(videoPath);
            });
        } else {
            finishSave(videoPath);
        }
    }

    /**
     * Reports the save event through AdsHelper, restarts the ad timer and opens the save screen
     * with the new video under request code 110.
     */
    private void finishSave(String videoPath) {
        logEvent(AnalyticsEvent.VIDEO_SAVED);
        FacebookAdTimer.getInstance().reset();
        FacebookAdTimer.getInstance().start();
        Intent saveIntent = new Intent(VideoMakerActivity.this, SaveActivity.class);
        // The name keeps the leading separator: /storage/Movies/a.mp4 gives /a.mp4.
        String tempName = videoPath.substring(videoPath.lastIndexOf(File.separator));
        // The cast applies before the multiplication, so a maximum duration of 15.7 gives 15 *
        // 1000 = 15000 ms.
        Video mVideo = new Video(0, videoPath, tempName, (int) renderer.getMaxDuration() * 1000);
        Bundle bundle = new Bundle();
        bundle.putParcelable("video", mVideo);
        bundle.putString("type", "VIDEO");
        bundle.putBoolean("key_after_making_video", true);
        bundle.putBoolean("VIDEO_EDITOR", true);
        saveIntent.putExtras(bundle);
        startActivityForResult(saveIntent, 110);
    }

    @Override
    public void onEditText() {
        releaseRendererSafely();
        openTextEditor();
    }

    /**
     * Runs on ThemeLoadTask's worker thread. It sets volume from the theme's 0 to 100 value, e.g.
     * 60 gives 0.6, then applies at most one filter per image. Finally it installs the theme and
     * updates durations with the current per-image length.
     */
    void applyThemeFilters(ThemeOnline themeOnline) {
        setVolumeLevel(themeOnline.getVolume() / 100f);
        List<ThemeFilters> themeFilters = themeOnline.getFilters();
        int filterCount = 0;
        if (themeFilters != null) {
            filterCount = themeFilters.size();
        }
        for (int i = 0; i < filterCount; i++) {
            if (i >= imageList.size()) {
                break;
            }
            ThemeFilters filter = themeFilters.get(i);
            // Enum.valueOf throws IllegalArgumentException when the stored type name matches no
            // FilterType constant.
            EffectTypes.FilterType convertType = EffectTypes.FilterType.valueOf(filter.getType());
            renderer.applyFilter(filter.getId(), convertType);
        }
        renderer.setTheme(themeOnline);
        renderer.updateDuration(clipDurationSec, false, true);
    }

    /**
     * totalFrames is refreshed even for a theme without music, which returns right after.
     */
    void applyThemeMusic(ThemeOnline themeOnline) {
        totalFrames = renderer.getFrameCount();
        if (themeOnline.getMusic() == null) {
            return;
        }
        // Theme id 1 takes its track from the shared audio folder; any other theme reads
        // <name>.mp3 from the Audio folder inside its extracted theme folder. The range runs from
        // 0 to the music duration.
        setAudioTrack(themeOnline.getMusic().getAudioName(), themeOnline.getMusic().getDuration(),
                themeOnline.getId() == 1
                        ? AppConstants.audioDir + themeOnline.getMusic().getAudioName() + ".mp3"
                        : AppConstants.extractDir + "/" + ThemeUtils.getThemeFolderName(themeOnline) + "/Audio/" + themeOnline.getMusic().getAudioName() + ".mp3", 0, themeOnline.getMusic().getDuration());
        refreshAudioAndTheme();
    }

    /**
     * Applies a theme chosen in the theme list. The preview stops and the default music returns
     * first. Position 0 means no theme and restarts at once; any other position loads the theme by
     * id on the thread pool, and that task restarts playback when it finishes.
     */
    @Override
    public void onItemClick(ThemeOnline item, int position) {
        pauseAndReset();
        createMediaPlayer();
        applyMusicFromLibrary();

        currentFrame = 0;
        releaseRendererSafely();

        seekBar.setProgress(0);
        timeText.setText(TimeFormatter.formatMinutesSeconds(0));
        previewView.setProgress(0);

        // Position 0 is treated as the plain, theme-free option.
        if (position == 0) {
            hasOnlineTheme = false;
            dismissProgressDialog();
            renderer.setTheme(null);
            resumeEditing();
        } else {
            // Cancelling the earlier task keeps two loads from both changing the renderer.
            if (themeLoadTask != null) {
                themeLoadTask.cancel(true);
            }
            hasOnlineTheme = true;
            themeLoadTask = new ThemeLoadTask(this);
            themeLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.getId());
        }
        hasEdits = true;
    }

    /**
     * Rebuilds the timeline for a new per-image duration on a worker thread, behind a progress
     * dialog. On completion the length label shows the new total and the audio encoding is
     * refreshed before playback restarts.
     */
    @Override
    public void onDurationChanged(float duration) {
        Logger.logDebug("VideoMakerActivity1", "changeDuration duration = " + duration);
        pauseAndReset();
        releaseRendererSafely();
        showProgressDialog();
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            @Override
            public void runInBackground() {
                releaseRendererSafely();
                renderer.updateDuration(duration, true, true);
                totalFrames = renderer.getFrameCount();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();

                // The cast truncates, so a choice of 3.5 seconds is stored as 3.
                clipDurationSec = (int) duration;
                durationText.setText(TimeFormatter.formatMinutesSeconds(totalFrames / 30));
                refreshAudioAndTheme();
                resumeEditing();

            }

            @Override
            public void onCancel() {

            }
        });
        hasEdits = true;
    }

    @Override
    public void onEditSticker() {
        releaseRendererSafely();
        openStickerEditor();
    }

    @Override
    public void onEditMusic() {
        releaseRendererSafely();
        openMusicPicker();
    }

    @Override
    public void onEditFilter() {
        releaseRendererSafely();
        openFilterEditor();
    }

    /**
     * A download request from the theme menu first goes through the rewarded-ad unlock.
     */
    @Override
    public void onDownloadRequested() {
        requestUnlockTheme();
    }

    /**
     * Maps each transition choice to a renderer animation; NONE is the only case that passes false
     * as the third argument.
     */
    @Override
    public void onResult(IconResolver.TransitionType type) {
        switch (type) {
            case NONE:
                applyTransition(EffectTypes.AnimationType2.NONE, false, false);
                break;
            // RANDOM passes CLOCK only as a placeholder; the random flag makes applyTransition
            // reset the transitions instead.
            case RANDOM:
                applyFilterTransition(EffectTypes.AnimationType2.CLOCK, true);
                break;
            case CLOCK:
                applyFilterTransition(EffectTypes.AnimationType2.CLOCK, false);
                break;
            case CIRCLE:
                applyFilterTransition(EffectTypes.AnimationType2.CIRCLE, false);
                break;
            case DISSOLVE:
                applyFilterTransition(EffectTypes.AnimationType2.DISSOLVE, false);
                break;
            case BLINDV:
                applyFilterTransition(EffectTypes.AnimationType2.BLIND_V, false);
                break;
            case FADE:
                applyFilterTransition(EffectTypes.AnimationType2.FADE, false);
                break;
            case ZOOM:
                applyFilterTransition(EffectTypes.AnimationType2.ZOOM, false);
                break;
            // SLIDE maps to the left-sliding animation.
            case SLIDE:
                applyFilterTransition(EffectTypes.AnimationType2.SLIDE_LEFT, false);
                break;
            case FLASHW:
                applyFilterTransition(EffectTypes.AnimationType2.FLASH_W, false);
                break;
            case FLASHB:
                applyFilterTransition(EffectTypes.AnimationType2.FLASH_B, false);
                break;
            case BLINDH:
                applyFilterTransition(EffectTypes.AnimationType2.BLIND_H, false);
                break;
            case BOARD:
                applyFilterTransition(EffectTypes.AnimationType2.BOARD, false);
                break;
        }
    }

    /**
     * Called with the path of the finished video; the work moves to the UI thread because it
     * touches views. The scan and save flow starts first, then the editor returns, the renderer
     * leaves export state and the bar resets to zero.
     */
    @Override
    public void onStringChanged(final String pathFileMovie) {
        Logger.logDebug("VideoMakerActivity1", "onFinishEncoder: > Create Video Success: " + pathFileMovie);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onVideoReady(pathFileMovie);
                setRenderMode(false);
                hideRenderAlert();
                resetRendererState();
                renderer.setExporting(false);
                setRenderPercent(0);
            }
        });
    }

    /**
     * Applies a theme chosen in the download menu. The menu is closed, the theme marked downloaded
     * and saved, and it is selected in the theme list. It is then applied through onItemClick.
     */
    @Override
    public void onThemeClick(ThemeOnline theme, int position) {
        if (themeMenuDialog != null) {
            themeMenuDialog.dismiss();
        }
        showProgressDialog(getString(R.string.text_loading_themes));
        pauseAndReset();

        theme.setDownloaded(true);
        categoryView.selectThemeItem(position);
        ThemeUtils.saveThemeToRealm(theme);
        // Position 1 only steers onItemClick away from its position-0 branch.
        onItemClick(theme, 1);
        hasEdits = true;
        themeChanged = true;
    }

    /**
     * Only a reported length of 0 marks the theme downloaded and applies it; other values just
     * show the loading dialog and stop playback.
     */
    @Override
    public void onDownloadProgress(ThemeOnline themeOnline, long fileLength) {
        showProgressDialog(getString(R.string.text_loading_themes));
        pauseAndReset();
        if (fileLength == 0) {
            themeOnline.setDownloaded(true);
            ThemeUtils.saveThemeToRealm(themeOnline);
            onItemClick(themeOnline, 1);
        }
        hasEdits = true;
    }

    /**
     * Shared stop step for edits. Playback returns to frame 0 with the player stopped, so the next
     * start prepares it again.
     */
    private void pauseAndReset() {
        currentFrame = 0;
        // The time label shows the total length, not zero.
        timeText.setText(TimeFormatter.formatMinutesSeconds(renderer.getFrameCount() / 30));
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        cancelProgressUpdates();
        isPlaying = false;
        isPaused = true;
        playControl.setVisibility(View.VISIBLE);
    }

    /**
     * The text, filter and sticker editors receive the same image list; music picking needs none.
     */
    private void openTextEditor() {
        Intent textIntent = new Intent(VideoMakerActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BUNDLE_LIST_CHOSEN_PHOTO", imageList);
        textIntent.putExtras(bundle);
        startActivityForResult(textIntent, 106);
    }

    private void openFilterEditor() {
        Intent intent = new Intent(VideoMakerActivity.this, EditFilterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BUNDLE_LIST_CHOSEN_PHOTO", imageList);
        intent.putExtras(bundle);
        startActivityForResult(intent, 112);
    }

    private void openMusicPicker() {
        Intent intent = new Intent(VideoMakerActivity.this, MusicActivity.class);
        startActivityForResult(intent, 102);
    }

    private void openStickerEditor() {
        Intent stickerIntent = new Intent(VideoMakerActivity.this, EditStickerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BUNDLE_LIST_CHOSEN_PHOTO", imageList);
        stickerIntent.putExtras(bundle);
        startActivityForResult(stickerIntent, 108);
    }

    /**
     * Looks up every view this screen uses and scales the three icons. It also creates the loading
     * dialog used while waiting for a rewarded ad, so it must run before any theme unlock.
     */
    private void bindViews() {
        renderingText = findViewById(R.id.txt_rendering_render_activity);
        previewView = findViewById(R.id.customPreview);
        categoryView = findViewById(R.id.customCategory);
        trimView = findViewById(R.id.trimView_sticker);
        durationDetailView = findViewById(R.id.duration);
        seekBar = findViewById(R.id.seekBar);
        playControl = findViewById(R.id.imgControl);
        okText = findViewById(R.id.tvOK);
        saveText = findViewById(R.id.tvSave);
        durationText = findViewById(R.id.tvDuration);
        timeText = findViewById(R.id.tvTimeControl);
        backIcon = findViewById(R.id.imgBack);
        removeAudioLayout = findViewById(R.id.linear_remove_audio);
        trashIcon = findViewById(R.id.imgTrash);
        renderLayout = findViewById(R.id.rl_render);
        editorLayout = findViewById(R.id.ll_video_maker);

        alertRenderLayout = findViewById(R.id.layout_alert_render);
        transparentRenderLayout = findViewById(R.id.layout_transparent_render);
        cancelRenderText = findViewById(R.id.txt_cancel_render_dialog);
        waitRenderText = findViewById(R.id.txt_wait_render_dialog);
        percentText = findViewById(R.id.txt_percent_render);
        progressCircle = findViewById(R.id.video_maker_progress_percent_render);
        cancelRenderIcon = findViewById(R.id.btn_cancel_render);

        backLayout = findViewById(R.id.ln_video_maker_back);
        cancelRenderLayout = findViewById(R.id.ln_cancel_render);
        scaleView(backIcon, 25, 50);
        scaleView(playControl, 90, 90);
        scaleView(cancelRenderIcon, 38, 38);

        loadingDialog = new ProgressDialog2();
    }

    /**
     * Only the reward and load-failure callbacks act: a reward starts the pending theme download,
     * a failure shows a busy toast. Both are posted to the UI thread.
     */
    private void showRewardedAd() {
        AdManager.showRewardedVideo(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                TaskRunner.getInstance().runOnUi(() -> {
                    // themeMenuDialog is the one set in showThemeDownloadMenu.
                    themeMenuDialog.startDownload();
                });
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                TaskRunner.getInstance().runOnUi(() -> {
                    ToastUtils.showToast(R.string.text_video_system_busy, Toast.LENGTH_LONG);
                });

            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
    }

    /**
     * Opens the theme download menu at the given position and keeps a reference so onThemeClick
     * can close it and a reward can start its download.
     */
    public void showThemeDownloadMenu(ArrayList<ThemeOnline> arrT, int focusIndex) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BUNDLE_THEME_DOWNLOAD_THEME", arrT);
        bundle.putInt("BUNDLE_THEME_DOWNLOAD_POSITION", focusIndex);
        themeMenuDialog = DialogDownLoadThemeMenu.newInstance(bundle);
        themeMenuDialog.setCancelable(true);
        themeMenuDialog.setListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(themeMenuDialog, "dialogDownLoadThemeMenu");
        ft.commit();
    }

    /**
     * Waits up to adTimeoutMs (4000 ms) for a rewarded ad, checking about once per tick (1000 ms).
     * As soon as one is loaded the timer stops, the loading dialog closes and the ad shows. If
     * none arrives in time the dialog closes and a busy toast appears.
     */
    private void startAdCountdown() {
        adCountDownTimer = new CountDownTimer(adTimeoutMs, adTickMs) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (AdManager.isRewardedLoaded()) {
                    runOnUiThread(() -> {
                        if (adCountDownTimer != null) {
                            adCountDownTimer.cancel();
                        }
                        loadingDialog.dialog.dismiss();
                        showRewardedAd();
                    });
                }
            }

            @Override
            public void onFinish() {
                // Reached only when no tick found a loaded ad, since a successful tick cancels the
                // timer.
                loadingDialog.dialog.dismiss();
                TaskRunner.getInstance().runOnUi(() -> {
                    ToastUtils.showToast(R.string.text_video_system_busy, Toast.LENGTH_LONG);
                });
            }
        };

        adCountDownTimer.start();
    }

}
