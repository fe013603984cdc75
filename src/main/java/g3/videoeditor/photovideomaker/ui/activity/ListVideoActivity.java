/*
 * Lets the user pick a video from device albums or record a new one, then opens
 * VideoTrimmerActivity with it, possibly after an interstitial. A storage permission grant starts
 * a background album load into folderRecycler. Tapping an album shows its videos in a three-column
 * grid, and tapping a video goes through onVideoClick2 and trimOrShowAd. Recordings are written to
 * a private Temp file through a FileProvider URI, and their path and name are kept across
 * recreation.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ResultCallback;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.PermissionHelper;
import app.util.TaskRunner;
import app.util.ToastUtils;

import butterknife.BindView;

import ads.AdConfig;
import ads.AdManager;

import app.ads.timer.FacebookAdTimer;

import lib.common.CallbackTracker;

import g3.coreview.G3BaseActivity;
import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.AlbumVideo;
import g3.videoeditor.photovideomaker.model.Video;
import app.videoeditor.photovideomaker.ui.adapter.VideoFolderAdapter;
import app.videoeditor.photovideomaker.ui.adapter.MyVideoAdapter;
import g3.videoeditor.photovideomaker.ui.view.GridSpacingItemDecoration;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;
import g3.videoeditor.photovideomaker.utils.CameraPermission;
import g3.videoeditor.photovideomaker.utils.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListVideoActivity extends G3BaseActivity
        implements View.OnClickListener, MyVideoAdapter.OnVideoActionListener
        , VideoFolderAdapter.OnVideoClickListener {

    /**
     * Package-private and annotated because ListVideoActivity_ViewBinding assigns it directly. It
     * holds the bottom native ad.
     */
    @BindView(R.id.list_video_layout_ad)
    FrameLayout mLayoutAdBottom;

    private ImageView backImage, captureImage;
    private LinearLayout cameraLayout, backLayout;

    private RecyclerView folderRecycler, videoRecycler;
    private VideoFolderAdapter folderAdapter;
    private LinearLayoutManager folderLayoutManager;

    private TextView titleText;

    private MyVideoAdapter videoAdapter;
    private String capturedPath, captureName;
    private String typeName;

    private List<AlbumVideo> albums = new ArrayList<>();
    private List<Video> videos = new ArrayList<>();
    /**
     * Set from the SHOW_FULL_AD_HOUSE extra. While it is true, trimOrShowAd skips its own ad path;
     * openVideoTrimmer resets it to false on the first open.
     */
    private boolean showFullAd = false;

    /**
     * Decides whether an interstitial comes before the trimmer. Offline or with showFullAd set,
     * the trimmer opens at once. Online, it also opens at once while FacebookAdTimer is running,
     * or when the timer is neither running nor expired. Only an expired timer goes through
     * showInterstitial, whose callback opens the trimmer in onStart and posts a stop event in
     * onStop.
     */
    private void trimOrShowAd(Video video) {
        if (AppUtils.isNetworkConnected(this) && !showFullAd) {
            if (FacebookAdTimer.getInstance().isRunning()) {
                openVideoTrimmer(video);
            } else if (FacebookAdTimer.getInstance().isExpired()) {
                showInterstitial(new ResultCallback() {
                    @Override
                    public void onStart() {
                        openVideoTrimmer(video);
                    }

                    @Override
                    public void onStop() {
                        common.events.AdEvents.notifyStopped();
                    }
                });
            } else {
                openVideoTrimmer(video);
            }
        } else {
            openVideoTrimmer(video);
        }
    }

    /**
     * Restarts the shared FacebookAdTimer, so later trimOrShowAd calls find it running and skip
     * the ad until it expires. Then passes typeName and the video to VideoTrimmerActivity.
     */
    private void openVideoTrimmer(Video video) {
        showFullAd = false;
        FacebookAdTimer.getInstance().start();
        Intent intent = new Intent(this, VideoTrimmerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", typeName);
        bundle.putParcelable("video", video);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void beforeSetContentView() {
        requestWindowFeatureNoTitle(this);
        onActivityReady(this);
    }

    @Override
    protected void initViews() {
        // Fills mLayoutAdBottom, so the view binding must already be in place when this runs.
        loadBottomAd();
    }

    /**
     * Loads the bottom native ad.
     */
    private void loadBottomAd() {
        // Both trailing lambdas do nothing, so no ad event is acted on here.
        AdManager.showNativeAdWithListeners(this, mLayoutAdBottom,
                null,
                AdConfig.ids.nativeId(),
                R.layout.ad_unified_menu,
                () -> { },
                () -> { }
        );
    }

    /**
     * When the Facebook interstitial is loaded, an ad dialog is shown for 800 ms and dismissed,
     * and only then is the callback handed to the ad manager. Otherwise the callback is handed
     * over immediately.
     */
    private void showInterstitial(ResultCallback callback) {
        if (app.ads.AdManager.getInstance().isFacebookLoaded()) {
            AlertDialog alertDialog = DialogHelper.showAdDialog(this);
            TaskRunner.getInstance().postDelayed(() -> {
                DialogHelper.dismissDialog(this, alertDialog);
                app.ads.AdManager.getInstance().setInterstitialCallback(callback);
            }, 800);
        } else {
            app.ads.AdManager.getInstance().setInterstitialCallback(callback);
        }
    }

    @Override
    public void onVideoDelete(int position) { }

    /**
     * Called for a folder tap. The album at position replaces the grid contents and its name
     * becomes the title.
     */
    @Override
    public void onVideoClick(int position) {
        videoRecycler.setVisibility(View.VISIBLE);
        folderRecycler.setVisibility(View.GONE);
        titleText.setText(albums.get(position).getName());
        videos.clear();
        videos.addAll(albums.get(position).getVideos());
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_video;
    }

    /**
     * Reads the type and SHOW_FULL_AD_HOUSE extras, then builds the folder list and the
     * three-column video grid with 1sdp spacing. Storage permission is requested before the folder
     * list is shown, and its grant starts loadVideos.
     */
    @Override
    protected void initListeners() {
        Intent intent = getIntent();
        typeName = intent.getStringExtra("type");
        showFullAd = intent.getBooleanExtra("SHOW_FULL_AD_HOUSE", false);

        cameraLayout = findViewById(R.id.ln_call_camera);
        backImage = findViewById(R.id.imgBack);
        captureImage = findViewById(R.id.iv_Photograph_video);
        titleText = findViewById(R.id.tvNameFolder);
        backLayout = findViewById(R.id.ln_list_video_back);
        backLayout.setOnClickListener(this);

        folderRecycler = findViewById(R.id.recyclerFolder);
        folderLayoutManager = new LinearLayoutManager(this);
        folderAdapter = new VideoFolderAdapter(this, albums);
        folderRecycler.setLayoutManager(folderLayoutManager);
        folderRecycler.setAdapter(folderAdapter);
        folderAdapter.setListener(this);

        videoRecycler = findViewById(R.id.recyclerVideo);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        videoAdapter = new MyVideoAdapter(this, videos
                , 1, false);
        videoRecycler.setLayoutManager(gridLayoutManager);
        videoRecycler.setAdapter(videoAdapter);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3
                , (int) this.getResources().getDimension(R.dimen._1sdp), false);
        videoRecycler.addItemDecoration(decoration);
        videoAdapter.setOnVideoActionListener(this);

        cameraLayout.setOnClickListener(this);
        checkStoragePermission();
        folderRecycler.setVisibility(View.VISIBLE);
        videoRecycler.setVisibility(View.GONE);
        scaleView(backImage, 25, 50);
        scaleView(captureImage, 75, 60);

    }

    /**
     * Called when a video is tapped in the grid. If an interstitial is loaded and the
     * save_trim_joiner_mp3 placement is enabled, that ad is shown first and trimOrShowAd runs
     * afterwards. trimOrShowAd can still take its own ad path if the timer has expired.
     */
    @Override
    public void onVideoClick2(int position) {
        if (AdManager.isInterstitialLoaded() &&
                AdPercentUtils.isAdEnabled(
                        AdPercentUtils.AdPlacement.save_trim_joiner_mp3)) {
            AdManager.showInterstitial(() -> trimOrShowAd(videos.get(position)));
        } else {
            trimOrShowAd(videos.get(position));
        }
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
        loadVideos();
    }

    /**
     * Albums are read on a background task and appended in onPostExecute without clearing. The
     * adapter is notified only in onPostExecute, after the progress dialog closes.
     */
    private void loadVideos() {
        showProgressDialog();
        // Filled in doInBackground and copied into albums only in onPostExecute, so albums is
        // never changed from doInBackground.
        final List<AlbumVideo> loaded = new ArrayList<>();
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            @Override
            public void doInBackground() {
                List<AlbumVideo> list = VideoUtils.getAlbums(ListVideoActivity.this);
                if (list != null) {
                    loaded.addAll(list);
                }
            }

            @Override
            public void onPostExecute() {
                dismissProgressDialog();
                albums.addAll(loaded);
                folderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() { }
        });
    }

    /**
     * Handles a finished recording with request code 202. capturedPath is checked for blank before
     * use. The duration read from the file is narrowed to int when the Video is built, and the
     * video then goes through the same ad decision as a grid pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 202) {
                if (!AppUtils.isBlank(capturedPath)) {
                    long duration = VideoUtils.getVideoDuration(capturedPath);
                    Video video = new Video(capturedPath, captureName, (int) duration);
                    trimOrShowAd(video);
                }
            }
        }
    }

    /**
     * Same two-level back handling as the photo screen: leave from the folder list, otherwise
     * return to it and restore the select-video title.
     */
    @Override
    public void onBackPressed() {
        if (folderRecycler.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            folderRecycler.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
            titleText.setText(getString(R.string.text_select_video));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_list_video_back:
                onBackPressed();
                break;

            case R.id.ln_call_camera:
                // Code 202 is used both for the camera permission request and for the recording
                // result; captureVideo runs when the helper invokes this lambda.
                CameraPermission.requestCameraPermission(ListVideoActivity.this, 202, () -> captureVideo());
                break;
        }

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are needed to rebuild the Video in onActivityResult after the activity is
        // recreated.
        outState.putString("capturedPath", capturedPath);
        outState.putString("captureName", captureName);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        capturedPath = savedInstanceState.getString("capturedPath", capturedPath);
        captureName = savedInstanceState.getString("captureName", captureName);
    }

    /**
     * Sets captureName and the matching path under filesDir/Temp before launching, so
     * onActivityResult can find the file. For example, at millis 12345 the name is Video...12345.
     * EXTRA_VIDEO_QUALITY 1 asks for high quality.
     */
    private void captureVideo() {
        File storeDir = new File(this.getFilesDir(), "Temp");
        AppUtils.ensureDirectory(storeDir.getAbsolutePath());
        captureName = "Video..." + System.currentTimeMillis();
        File videoFile = new File(storeDir, captureName);
        capturedPath = videoFile.getAbsolutePath();

        AppUtils.ensureDirectory(AppConstants.tempDir);
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        Uri photoURI = FileProvider.getUriForFile(ListVideoActivity.this
                , "g3.videoeditor.photovideomaker.provider", videoFile);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        List<ResolveInfo> resolvedIntentActivities
                = this.getPackageManager()
                .queryIntentActivities(takeVideoIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // Grants read and write access on the content URI to every activity that can handle the
        // capture intent.
        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
            String packageName = resolvedIntentInfo.activityInfo.packageName;
            this.grantUriPermission(packageName, photoURI,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Without any recorder app, startActivityForResult throws ActivityNotFoundException, which
        // is reported as a toast.
        try {
            startActivityForResult(takeVideoIntent, 202);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show(R.string.msg_not_open_camera);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (folderAdapter != null) {
            folderAdapter.clearCache();
        }
    }

    @Override
    @RequiresApi
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions.length == 0) {
            return;
        }

        boolean permissionGranted = ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED;

        if (!permissionGranted) {
            // No rationale left to show: the user chose "never ask again", so point to the app settings
            if (requestCode == 202) {
                boolean shouldShowRationale = shouldShowRequestPermissionRationale(
                        android.Manifest.permission.CAMERA);
                if (!shouldShowRationale) {
                    PermissionHelper.showAppSettingsDialog(this, false, false);
                }
            }

            // Ask again while the rationale can still be shown, else point to the app settings
            if (requestCode == 102) {
                boolean showRationale = shouldShowRequestPermissionRationale(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (showRationale)
                    PermissionHelper.requestPermissionWithRetry(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            102, true, false);
                else
                    PermissionHelper.showAppSettingsDialog(this, false, true);
            }
        } else {
            if (requestCode == 202) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureVideo();
                }
            }
            if (requestCode == 102) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadVideos();
                }
            }
        }
    }

}
