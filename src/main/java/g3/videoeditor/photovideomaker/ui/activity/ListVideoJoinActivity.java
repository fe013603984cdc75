/*
 * Lets the user pick between two and ten videos to join, either from device albums or by recording
 * with the camera, and then opens the join screen with them. Once storage permission is granted, a
 * background album load fills the folder list. Tapping a folder swaps that list for a three-column
 * grid of its videos, and tapping a grid item appends it to a horizontal strip of chosen videos.
 * The chosen list is shared by the strip adapter, the removal callback, the camera result and the
 * start button, which checks the count before passing the list on as a parcelable extra. Back
 * first returns from the grid to the folder list and only then leaves the screen.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.PermissionHelper;
import app.util.TaskRunner;
import app.util.ToastUtils;
import app.ads.timer.FacebookAdTimer;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;

import ads.AdConfig;
import ads.AdManager;

import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.AlbumVideo;
import g3.videoeditor.photovideomaker.model.Video;
import app.videoeditor.photovideomaker.ui.adapter.VideoFolderAdapter;
import app.videoeditor.photovideomaker.ui.adapter.MyVideoAdapter;
import app.videoeditor.photovideomaker.ui.adapter.PhotoChooseAdapter2;
import g3.videoeditor.photovideomaker.ui.view.GridSpacingItemDecoration;
import g3.videoeditor.photovideomaker.ui.view.SpaceItemDecoration;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;
import g3.videoeditor.photovideomaker.utils.CameraPermission;
import g3.videoeditor.photovideomaker.utils.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for folder taps, grid taps, strip removals and its own clicks, so all
 * list changes pass through the methods below.
 */
public class ListVideoJoinActivity extends G3BaseActivity implements VideoFolderAdapter.OnVideoClickListener, MyVideoAdapter.OnVideoActionListener, View.OnClickListener, PhotoChooseAdapter2.OnRemoveListener {


    private ImageView backImage;
    private LinearLayout cameraLayout;
    private ImageView takeVideoButton;
    private TextView folderNameText;
    private TextView placeholderText;
    private TextView numberText;
    private TextView noteText;
    private LinearLayout backLayout;

    private RelativeLayout emptyContainer;


    private RecyclerView folderRecycler;
    private RecyclerView videoRecycler;
    private RecyclerView selectedRecycler;

    /**
     * Backs folderAdapter; loadAlbums fills it and onVideoClick reads it by index, so its
     * positions must match the folder list's positions.
     */
    private List<AlbumVideo> albums = new ArrayList<>();
    /**
     * Backs the grid adapter; each folder tap clears and refills it with one album's videos, so
     * grid positions index into the current album only.
     */
    private List<Video> videos = new ArrayList<>();
    /**
     * Chosen videos in the order they were picked, shared with the strip adapter and sent whole to
     * the join screen. It is an ArrayList because putParcelableArrayListExtra requires one.
     * addSelectedVideo caps it at ten, and nothing rejects duplicates.
     */
    private ArrayList<Video> selectedVideos = new ArrayList<>();

    private VideoFolderAdapter folderAdapter;
    private MyVideoAdapter videoAdapter;
    private PhotoChooseAdapter2 selectedAdapter;
    private GridLayoutManager videoLayoutManager;
    private LinearLayoutManager folderLayoutManager;
    private LinearLayoutManager selectedLayoutManager;

    private RelativeLayout selectCountLayout;

    private TextView startButton;

    /**
     * recordVideo sets these two fields before the camera launches, and onActivityResult reads
     * them back to build the new Video; they always hold the most recent capture target.
     */
    private String outputFileName;
    private String outputPath;


    /**
     * Plays the click animation while the start button is held down and clears it when the finger
     * lifts.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupStartButtonTouch() {
        Animation clickAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_click_image);
        startButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        startButton.startAnimation(clickAnimation);
                        break;

                    case MotionEvent.ACTION_UP:
                        startButton.clearAnimation();
                        break;

                }
                // Leaving the touch unconsumed lets normal click handling still reach onClick for
                // the start button.
                return false;
            }
        });
    }

    /**
     * Shows a progress dialog, reads albums off the main thread through VideoUtils.getAlbums, then
     * appends them to albums and refreshes the folder list. Results are appended, not swapped in,
     * so each call adds to whatever is already in albums.
     */
    private void loadAlbums() {
        showProgressDialog();
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            // The background step writes this and onPostExecute reads it; if getAlbums returns
            // null, albums is left untouched but the list is still refreshed.
            private List<AlbumVideo> result;

            @Override
            public void doInBackground() {
                result = VideoUtils.getAlbums(ListVideoJoinActivity.this);
            }

            @Override
            public void onPostExecute() {
                // The progress dialog is closed first; nothing else is touched once the activity
                // is finishing.
                dismissProgressDialog();
                if (isFinishing())
                    return;
                if (result != null)
                    albums.addAll(result);
                folderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Shows an interstitial first only when one is loaded and the next_trim_joiner_mp3 placement
     * is enabled. In that case the join screen opens from the ad's callback; otherwise it opens at
     * once.
     */
    private void startJoin() {
        if (AdManager.isInterstitialLoaded() && AdPercentUtils.isAdEnabled(AdPercentUtils.AdPlacement.next_trim_joiner_mp3)) {
            AdManager.showInterstitial(this::openJoinScreen);
        } else {
            openJoinScreen();
        }
    }

    /**
     * Starts FacebookAdTimer, then hands the selected list to VideoJoinActivity under the key
     * "videos". This activity is not finished, so it stays in the back stack.
     */
    private void openJoinScreen() {
        FacebookAdTimer.getInstance().start();
        Intent intent = new Intent(this, VideoJoinActivity.class);
        intent.putParcelableArrayListExtra("videos", selectedVideos);
        startActivity(intent);
    }


    /**
     * Bound by ListVideoJoinActivity_ViewBinding, unlike the other views, which initListeners
     * finds by id; it is package-private so the binding class can assign it.
     */
    @BindView(R.id.list_video_join_layout_ad)
    FrameLayout mLayoutAdBottom;

    /**
     * Sets the container height from AdManager.getBannerHeight, then requests a banner using the
     * first and second banner IDs. The empty AdListener reacts to no ad event.
     */
    private void loadBottomAd() {
        ViewGroup.LayoutParams params = mLayoutAdBottom.getLayoutParams();
        params.height = AdManager.getBannerHeight(this, mLayoutAdBottom);
        AdManager.showBannerDefault(this, mLayoutAdBottom, AdConfig.AdIds.firstBannerId(), AdConfig.AdIds.secondBannerId(), new AdListener() {
        });

    }


    /**
     * Cancelable message dialog shown when start is tapped with fewer than two videos; OK only
     * dismisses it.
     */
    private void showMinimumVideoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_text_join_minimum_video);
        AlertDialog dialog = builder.create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.text_button_ok), (dialog1, which) -> dialog.dismiss());
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Appends the video only while fewer than ten are chosen; any further add is silently ignored.
     * After appending, it scrolls the strip to the new last item and refreshes the count text.
     * Example: with 9 chosen, 9 < 10, so the add makes 10 and the strip scrolls to index 9; the
     * next call sees 10 and does nothing.
     */
    private void addSelectedVideo(Video video) {
        if (selectedVideos.size() < 10) {
            selectedVideos.add(video);
            selectedLayoutManager.scrollToPosition(selectedVideos.size() - 1);
            selectedAdapter.notifyDataSetChanged();

            if (selectedVideos.isEmpty()) {
                placeholderText.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
            } else {
                updateSelectedCount();
            }
        }
    }

    /**
     * Builds a target file named by the current time in milliseconds inside the app's private Temp
     * directory and remembers its name and path for onActivityResult. It then asks a camera app to
     * write the clip there through a FileProvider URI.
     */
    private void recordVideo() {
        File dir = new File(getFilesDir(), "Temp");
        AppUtils.ensureDirectory(dir.getAbsolutePath());
        this.outputFileName = System.currentTimeMillis() + ".mp4";
        File outputFile = new File(dir, outputFileName);
        this.outputPath = outputFile.getAbsolutePath();
        // create new intent to capture video
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // set video quality
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The authority must name a provider whose configured paths cover the Temp directory;
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "g3.videoeditor.photovideomaker.provider", outputFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Every activity that can handle the capture intent gets read and write access to the URI,
        // because the camera app runs in another package and could not otherwise write to this
        // private file.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            // Request code 202 is the one onActivityResult checks; the same number also serves as
            // the camera permission request code.
            startActivityForResult(intent, 202);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Reached when no installed app can take the capture intent; the user sees a toast and
            // nothing is added.
            ToastUtils.show(R.string.msg_not_open_camera);
        }
    }

    /**
     * Swaps the placeholder for the count panel and renders the count string as HTML. For example,
     * three chosen videos format R.string.text_number with 3.
     */
    public void updateSelectedCount() {
        placeholderText.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        // update the number of selected videos
        String htmlString = getResources().getString(R.string.text_number, selectedVideos.size());
        numberText.setText(Html.fromHtml(htmlString));
    }

    @Override
    protected void beforeSetContentView() {
        requestWindowFeatureNoTitle(this);
        onActivityReady(this);
    }

    /**
     * Starts in folder mode: the folder list and placeholder are shown, and the grid and count
     * panel are hidden. It uses views that initListeners assigns, so it only works when called
     * after initListeners.
     */
    @Override
    protected void initViews() {
        setupStartButtonTouch();
        // Thiết lập giao diện trong 1 số trường hợp
        folderRecycler.setVisibility(View.VISIBLE);
        videoRecycler.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        placeholderText.setVisibility(View.VISIBLE);
        loadBottomAd();
    }

    /**
     * Takes a folder position: switches to the grid, shows the album's name and replaces the grid
     * contents with that album's videos. The position indexes albums directly.
     */
    @Override
    public void onVideoClick(int position) {
        videoRecycler.setVisibility(View.VISIBLE);
        folderRecycler.setVisibility(View.GONE);
        folderNameText.setText(albums.get(position).getName());
        videos.clear();
        videos.addAll(albums.get(position).getVideos());
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Finds every view except the ad container, connects the three lists to their adapters with
     * this activity as listener, then checks storage permission. The adapters are built from
     * albums, videos and selectedVideos, and those lists are only ever changed in place before
     * notifyDataSetChanged.
     */
    @Override
    protected void initListeners() {
        getIntent().getBooleanExtra("SHOW_FULL_AD_HOUSE", false);

        backImage = findViewById(R.id.imgBack);
        cameraLayout = findViewById(R.id.ln_call_camera);
        takeVideoButton = findViewById(R.id.iv_take_video);
        folderNameText = findViewById(R.id.tvNameFolder);
        placeholderText = findViewById(R.id.tvPlease);
        numberText = findViewById(R.id.tv_number_video_join);
        noteText = findViewById(R.id.list_video_tv_note);
        String htmlString = getResources().getString(R.string.txt_select_at_least_2_video);
        noteText.setText(Html.fromHtml(htmlString));
        startButton = findViewById(R.id.tv_start_list_video_join);

        emptyContainer = findViewById(R.id.rlContainerPlease);


        selectCountLayout = findViewById(R.id.rl_select_number_video_join);
        backLayout = findViewById(R.id.ln_list_video_join_back);
        backLayout.setOnClickListener(this);

        folderRecycler = findViewById(R.id.recyclerFolder);
        folderLayoutManager = new LinearLayoutManager(this);
        folderAdapter = new VideoFolderAdapter(this, albums);
        folderRecycler.setLayoutManager(folderLayoutManager);
        folderRecycler.setAdapter(folderAdapter);
        folderAdapter.setListener(this);

        videoRecycler = findViewById(R.id.recyclerVideo);
        videoLayoutManager = new GridLayoutManager(this, 3);
        videoAdapter = new MyVideoAdapter(this, videos, 2, false);
        videoRecycler.setLayoutManager(videoLayoutManager);
        videoRecycler.setAdapter(videoAdapter);

        // The span count of 3 matches the grid layout manager's, so the spacing lines up with the
        // columns.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, (int) getResources()
                .getDimension(R.dimen._1sdp), false);
        videoRecycler.addItemDecoration(itemDecoration);
        videoAdapter.setOnVideoActionListener(this);

        selectedRecycler = findViewById(R.id.recyclerPhotoChoose);
        selectedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedAdapter = new PhotoChooseAdapter2(this, selectedVideos);
        selectedRecycler.setLayoutManager(selectedLayoutManager);
        selectedRecycler.setAdapter(selectedAdapter);
        SpaceItemDecoration decoration = new SpaceItemDecoration((int) getResources()
                .getDimension(R.dimen._2sdp));
        selectedRecycler.addItemDecoration(decoration);
        selectedAdapter.setOnRemoveListener(this);

        cameraLayout.setOnClickListener(this);
        selectCountLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        // Runs after the adapters exist, because a grant leads to loadAlbums, whose result
        // refreshes folderAdapter.
        checkStoragePermission();

        scaleView(backImage, 25, 50);
        scaleView(takeVideoButton, 75, 60);
    }

    /**
     * Removes the strip item at position only if it is still in range, then refreshes the strip.
     * An emptied list brings the placeholder back; an out-of-range position only triggers a
     * refresh.
     */
    @Override
    public void onRemove(int position) {
        if (position < selectedVideos.size()) {
            selectedVideos.remove(position);
        }

        selectedAdapter.notifyDataSetChanged();

        if (selectedVideos.isEmpty()) {
            placeholderText.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            updateSelectedCount();
        }
    }

    @Override
    public void onVideoDelete(int position) {

    }

    /**
     * Handles a grid tap; the position indexes the current album's videos, and tapping the same
     * video again adds it again.
     */
    @Override
    public void onVideoClick2(int position) {
        addSelectedVideo(videos.get(position));

    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
        loadAlbums();
    }

    /**
     * Uses only a successful result for request 202 with a recorded path. The recorded file
     * becomes a Video whose measured duration is cast to int, and it is appended like a grid pick
     * under the same ten-item cap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 202) {
            if (!AppUtils.isBlank(outputPath)) {
                // build the captured video entry
                Video video = new Video(
                        this.outputPath,
                        this.outputFileName,
                        (int) VideoUtils.getVideoDuration(outputPath)
                );

                // add it into processing list
                addSelectedVideo(video);
            }
        }
    }



    /**
     * In grid mode, back returns to the folder list and restores the title instead of leaving;
     * only from the folder list does it close the screen.
     */
    @Override
    public void onBackPressed() {

        if (folderRecycler.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            folderRecycler.setVisibility(View.VISIBLE);
            videoRecycler.setVisibility(View.GONE);
            folderNameText.setText(getString(R.string.text_select_video));
        }
    }


    /**
     * The back row acts like the back key. The camera row requests camera permission with code 202
     * and records once granted. Start needs at least two videos: with one chosen it shows the
     * dialog, and with two or more it calls startJoin.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ln_list_video_join_back:
                onBackPressed();

                break;

            case R.id.ln_call_camera:
                CameraPermission.requestCameraPermission(this, 202, ListVideoJoinActivity.this::recordVideo);
                break;

            case R.id.tv_start_list_video_join:
                if (selectedVideos.size() < 2) {
                    showMinimumVideoDialog();
                } else {
                    startJoin();
                }
                break;


        }
    }

    /**
     * The null check covers a destroy that happens before initListeners has created the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (folderAdapter != null) {
            folderAdapter.clearCache();
        }
    }


    /**
     * Decides by the current state of the first requested permission, then dispatches on the
     * request code: when granted, 202 records video and 102 loads albums, each only if
     * grantResults also shows a grant. When denied and the system no longer shows a rationale, it
     * sends the user to app settings. For storage with a rationale, it asks again with retry.
     */
    @Override
    @RequiresApi
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty permissions array means the request was interrupted; returning here keeps
        // permissions[0] from being read.
        if (permissions.length == 0) {
            return;
        }

        boolean permissionGranted = ContextCompat.checkSelfPermission(this, permissions[0]) ==
                PackageManager.PERMISSION_GRANTED;

        if (permissionGranted) {
            if (requestCode == 202) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recordVideo();
                }
            }

            if (requestCode == 102) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadAlbums();
                }
            }

        } else {

            if (requestCode == 202) {
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                if (!showRationale) {
                    //  Neu khong hien Rationale thi co the la truong hop denied
                    PermissionHelper.showAppSettingsDialog(this, false, false);
                }
            }
            if (requestCode == 102) {
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (!showRationale) {
                    //  Neu khong hien Rationale thi co the la truong hop denied
                    PermissionHelper.showAppSettingsDialog(this, false, true);
                } else {
                    PermissionHelper.requestPermissionWithRetry(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, 102, true, false);
                }
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_list_video_join;
    }
}
