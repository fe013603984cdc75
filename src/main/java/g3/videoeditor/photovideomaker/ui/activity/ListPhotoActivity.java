/*
 * Lets the user pick up to 60 photos, from device albums or new camera shots, and hands them to
 * VideoMakerActivity. After storage permission is granted, the album list fills folderRecycler.
 * Tapping an album swaps that list for a three-column grid of its photos, and tapping a photo
 * appends it to the horizontal chosen strip, where a tap removes it again. Camera shots are
 * written to a private Temp file through a FileProvider URI, and that path survives recreation
 * through the saved instance state. The star button may show an interstitial first, then passes
 * chosenPhotos on as a parcelable list.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import com.google.android.gms.ads.AdListener;

import ads.AdConfig;
import ads.AdManager;

import app.ads.timer.FacebookAdTimer;

import g3.coreview.G3BaseActivity;
import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.AlbumImage;
import g3.videoeditor.photovideomaker.model.LocalImage;
import app.videoeditor.photovideomaker.ui.adapter.FolderAdapter;
import app.videoeditor.photovideomaker.ui.adapter.PhotoGridAdapter;
import app.videoeditor.photovideomaker.ui.adapter.PhotoChooseAdapter;
import g3.videoeditor.photovideomaker.ui.view.GridSpacingItemDecoration;
import g3.videoeditor.photovideomaker.ui.view.SpaceItemDecoration;
import g3.videoeditor.photovideomaker.utils.ImageAlbumLoader;
import g3.videoeditor.photovideomaker.utils.AdPercentUtils;
import g3.videoeditor.photovideomaker.utils.CameraPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListPhotoActivity extends G3BaseActivity implements View.OnClickListener
        , FolderAdapter.OnFolderClickListener, PhotoGridAdapter.OnPhotoClickListener
        , PhotoChooseAdapter.OnChooseListener {

    private TextView folderNameText, pleaseText, numberText, noteText;
    private TextView starButton;
    private LinearLayout cameraLayout, backButton;

    private ImageView backImage, photographImage;

    private RelativeLayout pleaseContainer, selectNumberLayout;
    private FrameLayout adLayout;

    private RecyclerView folderRecycler, photoRecycler, chosenRecycler;
    private LinearLayoutManager folderLayoutManager, chosenLayoutManager;
    private GridLayoutManager photoLayoutManager;
    private FolderAdapter folderAdapter;
    private PhotoGridAdapter photoAdapter;
    private PhotoChooseAdapter chosenAdapter;

    /**
     * These three lists are handed to their adapters during setup. After that they are only
     * cleared, appended to or trimmed in place, with notifyDataSetChanged after each change.
     * chosenPhotos is an ArrayList because it goes into a Bundle as a parcelable list.
     */
    private List<AlbumImage> albums = new ArrayList<>();
    private List<LocalImage> photos = new ArrayList<>();
    private ArrayList<LocalImage> chosenPhotos = new ArrayList<>();

    /**
     * Absolute path of the file the camera app was asked to write. It is set before the capture
     * intent starts and read back in onActivityResult, so it is saved and restored with the
     * instance state in case the activity is recreated while the camera is in front.
     */
    private String photoPath;
    private static final String sessionKey = System.currentTimeMillis() + "0231";

    /**
     * Runs when the star button is tapped. The interstitial is used only if one is already loaded
     * and the next_photo placement is enabled, and openVideoMaker is passed as the callback to run
     * after it. In every other case openVideoMaker runs at once.
     */
    private void proceedAfterAd() {
        if (AdManager.isInterstitialLoaded() &&
                AdPercentUtils.isAdEnabled(
                        AdPercentUtils.AdPlacement.next_photo)) {
            AdManager.showInterstitial(this::openVideoMaker);
        } else {
            openVideoMaker();
        }
    }

    @Override
    protected void beforeSetContentView() {
        requestWindowFeatureNoTitle(this);
        onActivityReady(this);
    }

    /**
     * Sets the starting state: album list shown, photo grid hidden, and the selection prompt shown
     * instead of the counter. It reads views that initListeners looks up, so those lookups must
     * have run before this.
     */
    @Override
    protected void initViews() {
        folderRecycler.setVisibility(View.VISIBLE);
        photoRecycler.setVisibility(View.GONE);
        pleaseContainer.setVisibility(View.GONE);
        pleaseText.setVisibility(View.VISIBLE);

        setupStarAnimation();
    }

    /**
     * Loads the banner ad into the ad layout.
     */
    private void loadBannerAd() {
        // An empty listener, so no banner event is acted on here.
        AdListener adListener = new AdListener() {};
        AdManager.showBannerDefault(this, adLayout, AdConfig.ids.firstBannerId(), AdConfig.ids.secondBannerId(), adListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_photo;
    }

    /**
     * Looks up the views and builds all three lists: albums in a vertical list, the open album's
     * photos in a three-column grid with 1sdp spacing, and the chosen photos in a horizontal strip
     * with 2sdp spacing. It then asks for storage access, whose grant fills the album list, and
     * finally sizes the ad container and loads the banner.
     */
    @Override
    protected void initListeners() {

        Intent intent = getIntent();
        intent.getBooleanExtra("SHOW_FULL_AD_HOUSE", false);

        backImage = findViewById(R.id.imgBack);
        photographImage = findViewById(R.id.iv_Photograph);
        cameraLayout = findViewById(R.id.ln_call_camera);
        folderNameText = findViewById(R.id.tvNameFolder);
        pleaseText = findViewById(R.id.tvPlease);
        numberText = findViewById(R.id.tvNumber);
        noteText = findViewById(R.id.list_photo_tv_note);
        String text_select_at_least = getResources().getString(R.string.txt_select_at_least);
        // The prompt string is rendered as HTML, so markup in the resource shows as styling.
        noteText.setText(Html.fromHtml(text_select_at_least));
        pleaseContainer = findViewById(R.id.rlContainerPlease);
        selectNumberLayout = findViewById(R.id.rl_select_number);
        starButton = findViewById(R.id.tv_star_list_photo);
        backButton = findViewById(R.id.ln_list_photo_back);
        backButton.setOnClickListener(this);

        folderRecycler = findViewById(R.id.recyclerFolder);
        folderLayoutManager = new LinearLayoutManager(this);
        folderAdapter = new FolderAdapter(this, albums);
        folderRecycler.setLayoutManager(folderLayoutManager);
        folderRecycler.setAdapter(folderAdapter);
        folderAdapter.setListener(this);

        photoRecycler = findViewById(R.id.recyclerPhoto);
        photoLayoutManager = new GridLayoutManager(this, 3);
        photoAdapter = new PhotoGridAdapter(this, photos);
        photoRecycler.setLayoutManager(photoLayoutManager);
        photoRecycler.setAdapter(photoAdapter);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3
                , (int) this.getResources().getDimension(R.dimen._1sdp), false);
        photoRecycler.addItemDecoration(decoration);
        photoAdapter.setOnPhotoClickListener(this);

        chosenRecycler = findViewById(R.id.recyclerPhotoChoose);
        chosenLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        chosenAdapter = new PhotoChooseAdapter(this, chosenPhotos);
        chosenRecycler.setLayoutManager(chosenLayoutManager);
        chosenRecycler.setAdapter(chosenAdapter);
        chosenRecycler.addItemDecoration(
                new SpaceItemDecoration((int) this.getResources().getDimension(R.dimen._2sdp)));
        chosenAdapter.setOnChooseListener(this);

        cameraLayout.setOnClickListener(this);
        starButton.setOnClickListener(this);

        // Album loading waits on this step: it runs from onPermissionGranted or from the
        // request-code 102 permission result.
        checkStoragePermission();

        scaleView(backImage, 25, 50);
        scaleView(photographImage, 75, 60);

        adLayout = findViewById(R.id.list_photo_layout_ad);
        // The container height is fixed to the banner height before the ad is loaded into it.
        adLayout.getLayoutParams().height = AdManager.getBannerHeight(this, adLayout);
        loadBannerAd();
    }

    /**
     * Opens the album at position. Its photos replace the grid contents and its name becomes the
     * title; onBackPressed reverses the view switch.
     */
    @Override
    public void onFolderClick(int position) {
        photoRecycler.setVisibility(View.VISIBLE);
        folderRecycler.setVisibility(View.GONE);
        folderNameText.setText(albums.get(position).getName());
        photos.clear();
        photos.addAll(albums.get(position).getLocalImages());
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Removes a chosen photo by its position in the strip. An out-of-range position removes
     * nothing but still refreshes the strip. When the strip becomes empty, the prompt comes back
     * in place of the counter.
     */
    @Override
    public void onChooseClick(int position) {
        if (position < chosenPhotos.size()) {
            chosenPhotos.remove(position);
        }
        chosenAdapter.notifyDataSetChanged();
        if (chosenPhotos.isEmpty()) {
            pleaseText.setVisibility(View.VISIBLE);
            pleaseContainer.setVisibility(View.GONE);
        } else {
            updateSelectionText();
        }
    }

    @Override
    public void onPermissionGranted() {
        super.onPermissionGranted();
        loadAlbums();
    }

    /**
     * The listener returns false, so the touch still reaches the click listener and the animation
     * only adds press feedback. The animation starts on ACTION_DOWN and is cleared on ACTION_UP.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupStarAnimation() {
        final Animation clickAnim = AnimationUtils.loadAnimation(this, R.anim.anim_click_image);
        starButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        starButton.startAnimation(clickAnim);
                        break;

                    case MotionEvent.ACTION_UP:
                        starButton.clearAnimation();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Reads the albums on the calling thread and appends them to albums. A null result leaves the
     * list unchanged.
     */
    private void loadAlbums() {
        List<AlbumImage> list = ImageAlbumLoader.loadImageAlbums(this);
        if (list != null) {
            albums.addAll(list);
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts the shared FacebookAdTimer, then opens VideoMakerActivity with every chosen photo, in
     * the order picked, under BUNDLE_LIST_CHOSEN_PHOTO.
     */
    private void openVideoMaker() {
        FacebookAdTimer.getInstance().start();
        Intent intent = new Intent(this, VideoMakerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BUNDLE_LIST_CHOSEN_PHOTO", chosenPhotos);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //Check the existence of the file
    public boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Two-level navigation. With the album list showing, back leaves the screen. With a photo grid
     * showing, back returns to the album list and restores the title. The chosen photos are kept
     * in both cases.
     */
    @Override
    public void onBackPressed() {
        if (folderRecycler.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            folderRecycler.setVisibility(View.VISIBLE);
            photoRecycler.setVisibility(View.GONE);
            folderNameText.setText(getString(R.string.choose_photo_title));
        }
    }

    /**
     * Handles a finished capture with request code 111. The photo joins the chosen strip only if
     * the camera app actually wrote the file at photoPath and fewer than 60 photos are chosen. At
     * 60 the shot is dropped without notice, and a missing file shows an error toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 111) {
                if (fileExists(photoPath)) {
                    LocalImage localImage = new LocalImage();
                    localImage.setPath(photoPath);
                    if (chosenPhotos.size() < 60) {
                        chosenPhotos.add(localImage);
                        // Scrolls the strip so the newly added last item is visible.
                        chosenLayoutManager.scrollToPosition(chosenPhotos.size() - 1);
                        chosenAdapter.notifyDataSetChanged();
                        if (chosenPhotos.isEmpty()) {
                            pleaseText.setVisibility(View.VISIBLE);
                            pleaseContainer.setVisibility(View.GONE);
                        } else {
                            updateSelectionText();
                        }
                    }
                } else ToastUtils.show(R.string.txt_error_capture_image);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_list_photo_back:
                onBackPressed();
                break;

            case R.id.ln_call_camera:
                // Code 111 is used both for the camera permission request and for the capture
                // result, so both callbacks recognise it. launchCamera runs when the helper
                // invokes this lambda.
                CameraPermission.requestCameraPermission(ListPhotoActivity.this, 111, () -> launchCamera());
                break;

            case R.id.tv_star_list_photo: {
                proceedAfterAd();
            }
            break;
        }
    }

    /**
     * Creates a unique target file under the app's files dir and records its path before the
     * camera starts. For example, at millis 12345 the file is Temp/image.jpg12345.
     */
    private void launchCamera() {
        File storeDir = new File(this.getFilesDir(), "Temp");
        AppUtils.ensureDirectory(storeDir.getAbsolutePath());
        File photoFile = new File(storeDir, "image.jpg" + System.currentTimeMillis());
        photoPath = photoFile.getAbsolutePath();

        AppUtils.ensureDirectory(AppConstants.tempDir);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is exposed as a content URI through the app's FileProvider authority, so the
        // camera app needs explicit grants before it can write to it.
        Uri photoURI = FileProvider.getUriForFile(ListPhotoActivity.this
                , "g3.videoeditor.photovideomaker.provider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        List<ResolveInfo> resolvedIntentActivities
                = this.getPackageManager()
                .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // Read and write access is granted to every activity that can handle the capture intent,
        // because it is not known here which one the user will pick.
        for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
            String packageName = resolvedIntentInfo.activityInfo.packageName;
            this.grantUriPermission(packageName, photoURI,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // If no camera app exists, startActivityForResult throws ActivityNotFoundException, which
        // is reported as a toast. photoPath stays set, but no result arrives.
        try {
            startActivityForResult(takePictureIntent, 111);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show(R.string.msg_not_open_camera);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps photoPath across recreation. Restoring falls back to the current value if the key
        // is missing.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath", photoPath);
    }

    @Override
    protected void onDestroy() {
        if (folderAdapter != null) {
            // Skipped when the adapter was never built, because initListeners did not run.
            folderAdapter.clearCache();
        }
        app.ads.AdManager.getInstance().setTestDeviceId(sessionKey);
        super.onDestroy();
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
            if (requestCode == 111) {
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
            // On a grant, request code 111 starts the camera and code 102 loads the albums. Each
            // of these also requires grantResults[0] to report a grant.
            if (requestCode == 111) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                }
            }
            if (requestCode == 102) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadAlbums();
                }
            }
        }
    }

    /**
     * Appends the tapped grid photo to the chosen strip. Nothing stops the same photo from being
     * added twice, and taps after 60 photos are chosen are ignored.
     */
    @Override
    public void onPhotoClick(int position) {
        if (chosenPhotos.size() < 60) {
            chosenPhotos.add(photos.get(position));
            chosenLayoutManager.scrollToPosition(chosenPhotos.size() - 1);
            chosenAdapter.notifyDataSetChanged();
            if (chosenPhotos.isEmpty()) {
                pleaseText.setVisibility(View.VISIBLE);
                pleaseContainer.setVisibility(View.GONE);
            } else {
                updateSelectionText();
            }
        }
    }

    /**
     * Hides the prompt, shows the counter, and fills the counter with the chosen count formatted
     * into text_number and rendered as HTML.
     */
    public void updateSelectionText() {
        pleaseText.setVisibility(View.GONE);
        pleaseContainer.setVisibility(View.VISIBLE);
        @SuppressLint("StringFormatInvalid") String txtNumber = getResources().getString(R.string.text_number, chosenPhotos.size());
        numberText.setText(Html.fromHtml(txtNumber));
    }
}
