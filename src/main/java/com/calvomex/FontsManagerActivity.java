/*
 * Lists downloadable font packs, then downloads, verifies and extracts the one the user picks. The
 * pack list comes either from JSON cached in preferences or from StorageManager, and showFontPacks
 * hides any pack whose folder already holds its expected font count. A click checks the storage
 * permission and the network. downloadZipFile then stores the target path, URL and MD5 in fields,
 * fetches the zip on an AsyncTask and writes it to disk. unzipFontPack checks the MD5 and the
 * entry paths before extracting into a folder named by the MD5. After that an interstitial may
 * show, and the pack is marked downloaded and removed from the list.
 */
package com.calvomex;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.calvomex.adapter.FontPackAdapter;
import com.calvomex.listener.OnFontPackItemClickListener;

import app.dialog.AlertHelper;
import app.listener.TouchCallback;
import app.util2.AppUtils;
import app.util.Logger;
import app.util2.Md5Checker;
import app.util2.NetworkManager;
import app.util.ToastUtils;
import app.util.PrefsHelper;

import ads.AdConfig;
import ads.AdManager;
import ads.OnContinueListener;
import app.download.Downloader;
import app.fonts.FontPack;
import app.fonts.FontPackResponse;
import app.fonts.FontSettings;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lib.managerstorage.StorageCallback;
import lib.managerstorage.StorageManager;

import net.lingala.zip4j.exception.ZipException;

/**
 * Acts as its own item-click listener for the adapter. Keeps the current download's path, URL,
 * name and MD5 in fields that the background callbacks and the retry dialog read later.
 */
public class FontsManagerActivity extends BaseActivityLibFontPacks implements OnFontPackItemClickListener {
    /**
     * These are the preference keys for the cached list JSON, for the counter of calls since the
     * last background refresh, and for a reload flag written by loadFontPacks.
     */
    private static final String KEY_CACHE_JSON = "CACHE_JSON_FONT_DATA";
    private static final String KEY_COUNT_REQUEST_UPDATE = "COUNT_REQUEST_UPDATE_LIST_FONT";
    private static final String KEY_CACHE_RELOAD_FLAG = "CACHE_RELOAD_FONT_DATA";
    /**
     * This request code is passed to the permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_ZIP_FILE = 1232;
    private static final String REQUEST_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String TAG = "FontsManagerActivity12";

    private RecyclerView packRecyclerView;
    private LinearLayout emptyLayout;

    private LinearLayout backButtonLayout;
    private FrameLayout downloadLayout;
    private SeekBar downloadProgressBar;
    private TextView downloadPercentText;

    /**
     * Holds the last JSON read from preferences, either by loadFontsFromCache or by the failure
     * path of requestFontPackList.
     */
    private String fontsJson;
    /**
     * Storage path of the pack list, passed to StorageManager.downloadJson by both request
     * methods.
     */
    private String fontListPath = "/API/AllPhotoFrames/font.json";
    /**
     * Delay handed to the adapter. onCreate replaces this default with the animator's durations
     * plus 100 ms.
     */
    private long animationDuration = 1000;

    /**
     * The pack clicked last. onRequestPermissionsResult downloads this pack once the permission is
     * granted.
     */
    private FontPack selectedPack;
    /**
     * Both save paths are read from the PATH_TO_SAVE_FONT and PATH_TO_SAVE_ZIP extras, and they
     * stay empty when the intent carries no extras.
     */
    private String fontSavePath = "";
    private String zipSavePath = "";

    /**
     * Set by downloadZipFile and read later by callbacks and the retry dialog, so only one
     * download's values are held at a time and a new download overwrites them.
     */
    private String downloadFilePath;
    private String zipUrl;
    private String packName;
    private String packMd5;

    /**
     * Latest response parsed from the network. It is serialised back to JSON before it is cached.
     */
    FontPackResponse fontPackList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_font_packs);

        packRecyclerView = findViewById(R.id.list_font_packs);
        emptyLayout = findViewById(R.id.linear_empty_fonts);
        backButtonLayout = findViewById(R.id.btnBackTitleTextOnPhoto);
        downloadLayout = findViewById(R.id.layoutDownload);

        // The overlay stays hidden until showDownloadProgress shows it for a download.
        downloadLayout.setVisibility(View.GONE);
        // Swallows clicks so the list below the download overlay can't be used
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        downloadProgressBar = findViewById(R.id.progressDownload);
        downloadPercentText = findViewById(R.id.txtPercent);
        // A touch on the back arrow goes through onBackPressed, so it is ignored while the
        // download overlay is visible.
        NetworkManager.getInstance().setTouchListener(backButtonLayout, new TouchCallback() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                onBackPressed();
            }
        });

        if (getIntent().getExtras() != null) {
            this.fontSavePath = getIntent().getStringExtra("PATH_TO_SAVE_FONT");
            this.zipSavePath = getIntent().getStringExtra("PATH_TO_SAVE_ZIP");
        }

        this.packRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Adds the remove duration to the longer of the move and change durations. For example,
        // remove 120, move 250 and change 250 give 370, which becomes 470 after the next line.
        this.animationDuration = itemAnimator.getRemoveDuration() + Math.max(itemAnimator.getMoveDuration(), itemAnimator.getChangeDuration());
        this.animationDuration += 100;

        Logger.logDebug(TAG, "RELOAD: " + animationDuration);
        this.packRecyclerView.setItemAnimator(itemAnimator);
        this.loadFontPacks();
        AdManager.showNativeAd(this, (android.widget.LinearLayout) findViewById(R.id.layoutAds), null, AdConfig.AdIds.getNativeId());
    }

    private void loadFontPacks() {
        // An empty cache means the list must come from the network, and with no connection the
        // screen closes. With a cache, the list shows at once, and requestFontList may refresh
        // only the stored JSON; the shown list stays as it is until the next load.
        String cachedJson = getCachedJson();
        if (TextUtils.isEmpty(cachedJson)) {
            if (NetworkManager.getInstance().isNetworkAvailable(this)) {
                cacheReloadFlag(1);
                requestFontPackList();
            } else {
                ToastUtils.showToast(R.string.message_network_not_available);
                finish();
            }
        } else {
            loadFontsFromCache();
            requestFontList();
        }
    }

    private void cacheReloadFlag(int flag) {
        PrefsHelper.putInt(KEY_CACHE_RELOAD_FLAG, flag);
    }

    private String getCachedJson() {
        return PrefsHelper.getString(KEY_CACHE_JSON, "");
    }

    // Refreshes the cached font list only after five skipped calls
    private void requestFontList() {
        // Example: a stored count of 3 becomes 4 and nothing is fetched. At 5 the list is fetched,
        // and a non-empty response resets the count to 0.
        int count = PrefsHelper.getInt(KEY_COUNT_REQUEST_UPDATE, 0);
        if (count < 5) {
            count++;
            PrefsHelper.putInt(KEY_COUNT_REQUEST_UPDATE, count);
        } else {
            StorageManager.downloadJson(this, fontListPath, new StorageCallback() {
                @Override
                public void onFailure() {
                    // The failure toast appears only when AdManager reports a non-release build.
                    if (!AdManager.isReleaseBuild()) {
                        Toast.makeText(FontsManagerActivity.this, "RequestListFontPacks FAIL", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onSuccess(String response) {
                    // A null or empty response leaves both the cache and the counter unchanged, so
                    // the next call fetches again.
                    if (response != null && response.length() > 0) {
                        Gson gson = new Gson();
                        FontPackResponse fontPackResponse = gson.fromJson(response, FontPackResponse.class);
                        fontPackList = fontPackResponse;

                        Gson gson2 = new Gson();
                        // Caches the JSON re-serialised from the parsed FontPackResponse rather
                        // than the raw response text.
                        String json = gson2.toJson(fontPackList);
                        cacheFontJson(json);
                        PrefsHelper.putInt(KEY_COUNT_REQUEST_UPDATE, 0);
                    }
                }
            });
        }
    }

    /**
     * Entry point for the retry path. DownloadStartRunnable calls it on the UI thread, where
     * showDownloadProgress has to run.
     */
    final void startDownloadFile(String filePath, String url, String md5) {
        Logger.logDebug(TAG, "Start download file: " + url);
        downloadZipFile(filePath, url, md5);
    }

    private void downloadZipFile(final String filePath, final String url, final String md5) {
        // These values go into fields because the listener callbacks, the MD5 check and the retry
        // dialog read them after this method has returned.
        FontsManagerActivity.this.downloadFilePath = filePath;
        FontsManagerActivity.this.zipUrl = url;
        packMd5 = md5;

        showDownloadProgress();

        Logger.logDebug(TAG, "Start download currentZipUrl: " + FontsManagerActivity.this.zipUrl);

        final Downloader.ProgressListener progressListener = new Downloader.ProgressListener() {
            @Override
            public void onProgress(long current, long total, boolean done) {

                // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. Multiplying as a long
                // before dividing keeps the integer division from truncating to 0.
                int percent = (int) (current * 100L / total);
                // updateDownloadProgress posts to the UI thread, so this callback can run off it.
                updateDownloadProgress(percent);
            }

            @Override
            public void onError(final int statusCode, final String err) {
                Logger.logError(TAG, "ERROR Status Code: " + statusCode + "; " + err);
                // Hides the overlay and shows the retry dialog with the stored fields, so choosing
                // yes restarts the same download.
                FontsManagerActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        downloadLayout.setVisibility(View.GONE);
                        showDownloadErrorDialog(FontsManagerActivity.this.downloadFilePath, FontsManagerActivity.this.zipUrl, FontsManagerActivity.this.packMd5);
                    }
                });
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                // Writing, MD5 checking and extraction all happen inside this callback, before any
                // UI change is posted.
                boolean success = FontsManagerActivity.this.writeBodyToFile(FontsManagerActivity.this.downloadFilePath, responseBody);
                Logger.logDebug(TAG, "FILE DOWNLOAD SUCCESS > WRITE TO DISK: " + success);
                if (success) {
                    AppUtils.ensureDirectory(FontsManagerActivity.this.fontSavePath);
                    AppUtils.ensureDirectory(FontsManagerActivity.this.zipSavePath);
                    File zipFile = new File(FontsManagerActivity.this.downloadFilePath);
                    // On success the overlay stays up until the interstitial path hides it. On
                    // failure unzipFontPack has already posted a dialog or a toast, so only the
                    // overlay is hidden here.
                    if (FontsManagerActivity.this.unzipFontPack(zipFile, FontsManagerActivity.this.packMd5)) {
                        FontsManagerActivity.this.showInterstitialAd();
                    } else {
                        runOnUiThread(() -> downloadLayout.setVisibility(View.GONE));
                    }
                    return;
                }
                // A failed write is reported as status -1 with an empty message, which hides the
                // overlay and offers the retry dialog.
                onError(-1, "");
            }
        };

        // The blocking download runs in doInBackground to keep the UI thread free. The URL is read
        // from the field set above.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                new Downloader().download(FontsManagerActivity.this.zipUrl, progressListener);
                return null;
            }
        }.execute(new Void[0]);
    }

    /**
     * Confirming creates a DownloadConfirmListener that restarts the download with these same
     * three values. The negative button only dismisses the dialog.
     */
    private void showDownloadErrorDialog(final String filePath, final String url, final String md5) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.InfoDialogStyle);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.title_dialog_download_error);
        builder.setMessage(R.string.message_download_error);
        builder.setPositiveButton(R.string.text_button_yes, new DownloadConfirmListener(this, filePath, url, md5));
        builder.setNegativeButton(R.string.text_button_no, null);
        builder.create().show();
    }

    /**
     * Resets the bar and the text to 0 so that a retry starts from zero instead of showing the
     * last percentage.
     */
    private void showDownloadProgress() {
        this.downloadLayout.setVisibility(View.VISIBLE);
        this.downloadProgressBar.setProgress(0);
        this.downloadPercentText.setText("0");
    }

    private void updateDownloadProgress(final int percent) {
        // Views can only be changed on the UI thread, so each update is posted there. The text
        // holds the bare number without a percent sign.
        runOnUiThread(new Runnable() {
            public void run() {
                FontsManagerActivity.this.downloadProgressBar.setProgress(percent);
                FontsManagerActivity.this.downloadPercentText.setText("" + percent);
            }
        });
    }

    /**
     * Copies the response stream into filePath in 4096-byte chunks. Returns true after a full copy
     * and flush, and false on any IOException, including one thrown while closing, since the
     * finally block's exception replaces the return value.
     */
    private boolean writeBodyToFile(String filePath, ResponseBody body) {
        File file;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            String savePath = this.fontSavePath;
            AppUtils.ensureDirectory(savePath);

            savePath = this.zipSavePath;
            AppUtils.ensureDirectory(savePath);

            file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                byte[] buffer = new byte[4096];
                inputStream = body.byteStream();
                outputStream = null;
                outputStream = new FileOutputStream(file);
                while (true) {
                    // Only the bytes counted by read are written, and -1 marks the end of the
                    // stream.
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                Logger.logDebug(TAG, "File saved to: " + this.downloadFilePath);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when the MD5 matches, the pack folder and every entry stay inside their
     * base folders, and zip4j extracts without error. The zip is deleted whenever the MD5 check
     * passes, whatever happens during extraction.
     */
    private boolean unzipFontPack(File zipFile, String md5) {
        boolean checkMd5 = Md5Checker.checkMd5(md5, zipFile);
        // On a mismatch the retry dialog is posted, the zip is kept, and the caller hides the
        // overlay.
        if (!checkMd5) {
            runOnUiThread(new Runnable() {
                public void run() {
                    showDownloadErrorDialog(FontsManagerActivity.this.downloadFilePath, FontsManagerActivity.this.zipUrl, FontsManagerActivity.this.packMd5);
                }
            });
            return false;
        }

        Logger.logDebug(TAG, "ZIP CheckMD5 successful ");
        boolean extracted = true;
        try {
            String savePath = this.fontSavePath;
            AppUtils.ensureDirectory(savePath);

            savePath = this.zipSavePath;
            AppUtils.ensureDirectory(savePath);

            // The pack folder is fontSavePath/<md5>. This check rejects an MD5 value whose path
            // would resolve outside fontSavePath, for example one containing "..".
            savePath = getPackDirectory(md5);
            if (!isInsideDirectory(new File(fontSavePath + File.separator), new File(savePath))) {
                throw new ZipException("Invalid pack directory: " + savePath);
            }
            AppUtils.ensureDirectory(savePath);
            // Each entry name is resolved against the pack folder before extraction, and a single
            // entry that lands outside fails the whole pack.
            if (!entriesStayInside(zipFile, savePath)) {
                throw new ZipException("Invalid zip entry path");
            }
            net.lingala.zip4j.core.ZipFile zipFile2 = new net.lingala.zip4j.core.ZipFile(zipFile.getPath());
            zipFile2.extractAll(savePath);
            Logger.logDebug(TAG, "ZIP Unzip successful");
            // After extraction, a broadcast is posted on the UI thread to announce that fonts
            // should be reloaded.
            runOnUiThread(new Runnable() {
                public void run() {
                    FontsManagerActivity.this.sendReloadBroadcast();
                }
            });
        } catch (ZipException e) {
            Logger.logDebug(TAG, "Unzip UnSuccessful");
            runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtils.showToast(R.string.zip_extract_fail);
                }
            });
            extracted = false;
        }
        boolean deleted = zipFile.delete();
        Logger.logDebug(TAG, "Deleted ZIP cache? " + deleted);
        return extracted;
    }

    private String getPackDirectory(String md5) {
        return fontSavePath + File.separator + md5;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. Example:
     * for base /a/fonts, the target /a/fonts/x passes the prefix /a/fonts/, but /a/fontsX fails
     * because the separator is added before the test. A path that can't be resolved counts as
     * outside.
     */
    private static boolean isInsideDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the archive with java.util.zip only to list entry names. Returns false at the first
     * entry that resolves outside the directory or on any read error, and the finally block closes
     * the archive whenever it was opened.
     */
    private static boolean entriesStayInside(File zipFile, String directory) {
        ZipFile archive = null;
        try {
            archive = new ZipFile(zipFile);
            File base = new File(directory);
            Enumeration<? extends ZipEntry> entries = archive.entries();
            while (entries.hasMoreElements()) {
                if (!isInsideDirectory(base, new File(base, entries.nextElement().getName()))) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (archive != null) {
                try {
                    archive.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Joins the two strings with no separator. For example, name "A" and md5 "b1" give the key
     * "Ab1".
     */
    private String joinPaths(String path, String s1) {
        return path + s1;
    }

    private void loadFontsFromCache() {
        // With an empty cache, this falls back to a network fetch, or closes the screen when
        // offline.
        fontsJson = PrefsHelper.getString(KEY_CACHE_JSON, "");
        if (TextUtils.isEmpty(this.fontsJson)) {
            if (NetworkManager.getInstance().isNetworkAvailable(this)) {
                requestFontPackList();
                return;
            } else {
                ToastUtils.showToast(R.string.message_network_not_available);
                finish();
                return;
            }
        }

        Logger.logDebug(TAG, "LOAD [FONTS PACK] FROM CACHED");
        Gson gson = new Gson();
        FontPackResponse fontPackResponse = gson.fromJson(this.fontsJson, FontPackResponse.class);
        List<FontPack> fontPacks = fontPackResponse.getFontPacks();
        showFontPacks(fontPacks);
    }

    // Lists only the packs that are not fully extracted yet
    private void showFontPacks(List<FontPack> fontPacks) {
        ArrayList<FontPack> list = new ArrayList<FontPack>();
        // A null list is treated as empty, which leads to the empty view.
        int size = fontPacks != null ? fontPacks.size() : 0;
        for (int i = 0; i < size; i++) {
            FontPack pack = fontPacks.get(i);
            // A pack counts as downloaded when the folder named by its MD5 exists and holds
            // exactly getTotalFonts entries.
            String dir = getPackDirectory(pack.getMd5Code());
            int totalFonts = pack.getTotalFonts();
            if (!isPackExtracted(dir, totalFonts)) {
                list.add(pack);
            }
        }

        // With nothing left to download, only the empty view shows and no adapter is set.
        if (list.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        FontPackAdapter adapter = new FontPackAdapter(this, list, this);
        adapter.setEmptyView(emptyLayout);
        adapter.onItemIdChanged(animationDuration);
        packRecyclerView.setAdapter(adapter);
    }

    /**
     * Example: if totalFonts is 12, a folder with 12 entries counts as extracted, while 11 entries
     * or no folder does not. listFiles counts every entry, subfolders included.
     */
    private boolean isPackExtracted(String packDirectory, int totalFonts) {
        File dir = new File(packDirectory);
        if (dir.exists()) {
            Logger.logDebug(TAG, "FOLDER: " + packDirectory);
            Logger.logDebug(TAG, "; total: " + (dir.listFiles()).length);
        }
        return dir.exists() && (dir.listFiles()).length == totalFonts;
    }

    private void cacheFontJson(String json) {
        PrefsHelper.putString(KEY_CACHE_JSON, json);
    }

    /**
     * Removes the pack with this MD5 from the adapter, which showFontPacks must already have set.
     */
    private void updateAdapterPack(String packMd5) {
        RecyclerView recyclerView = this.packRecyclerView;
        FontPackAdapter fontPackAdapter = (FontPackAdapter) recyclerView.getAdapter();
        fontPackAdapter.removeFontPack(packMd5);
    }

    /**
     * Returns false and starts a system request when the permission is missing. The answer arrives
     * in onRequestPermissionsResult.
     */
    public boolean hasStoragePermission() {
        return hasPermissionOrRequest(REQUEST_WRITE_ZIP_FILE, REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    private boolean hasPermissionOrRequest(int requestCode, String permission) {
        boolean hasPermission = AppUtils.hasPermission(this, permission);
        if (!hasPermission) {
            AppUtils.requestPermission(this, permission, requestCode);
            return false;
        }
        return true;
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean granted;
        boolean showRationale;
        // Re-reads the permission state instead of using grantResults. On denial, a rationale
        // dialog lets the user ask again; if the system will not show a rationale, the user is
        // pointed to the app settings.
        if (requestCode == REQUEST_WRITE_ZIP_FILE) {
            granted = AppUtils.hasPermission(this, REQUEST_WRITE_EXTERNAL_STORAGE);
            if (granted) {
                // selectedPack was set by onItemClick before the permission request started.
                downloadFontPack(this.selectedPack);
            } else {
                showRationale = shouldShowRequestPermissionRationale(REQUEST_WRITE_EXTERNAL_STORAGE);
                if (showRationale) {
                    showPermissionRationale(REQUEST_WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_ZIP_FILE);
                } else {
                    openAppSettings();
                }
            }
        }
    }

    private void showPermissionRationale(final String permission, final int requestCode) {
        AppUtils.showPermissionDenied(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button asks again with the same permission and request code, so the
                // answer returns to onRequestPermissionsResult.
                AppUtils.requestPermission(FontsManagerActivity.this, permission, requestCode);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    private void openAppSettings() {
        AppUtils.showPermissionDeniedRemember(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.openAppSettings(FontsManagerActivity.this, getPackageName());
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the download overlay is visible, so the activity stays open until
        // the download ends.
        if (downloadLayout.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(FontPack pack, int position) {
        // The pack is saved before the permission check because a granted request resumes from
        // onRequestPermissionsResult using this field.
        this.selectedPack = pack;
        boolean hasStorage = hasStoragePermission();
        if (hasStorage) {
            if (NetworkManager.getInstance().isNetworkAvailable(this)) {
                downloadFontPack(this.selectedPack);
            } else {
                ToastUtils.showToast(R.string.message_network_not_available);
            }
        }
    }

    /**
     * Builds two values from the zip name. downloadUrl holds the local target
     * zipSavePath/<name>.zip, and zipName2 holds the remote URI from StorageManager.toUri. A name
     * that resolves outside zipSavePath is refused with the error toast. packName later forms the
     * downloaded-flag key.
     */
    private void downloadFontPack(FontPack pack) {
        String zipName = pack.getZipName();
        packName = zipName;
        String downloadUrl = zipSavePath + "/" + pack.getZipName() + ".zip";
        String zipName2 = StorageManager.toUri("/API/AllPhotoFrames/font/" + pack.getZipName() + ".zip").toString();

        Logger.logDebug(TAG, "OUT ZIP FILES: " + downloadUrl);
        if (!isInsideDirectory(new File(zipSavePath + "/"), new File(downloadUrl))) {
            Logger.logError(TAG, "Invalid zip name: " + zipName);
            ToastUtils.showToast(R.string.message_download_error);
            return;
        }
        startDownloadIfConnected(downloadUrl, zipName2, pack.getMd5Code());
    }

    /**
     * Checks the network again, because onRequestPermissionsResult reaches this point without the
     * check in onItemClick.
     */
    private void startDownloadIfConnected(String downloadUrl, String zipName, String md5) {
        boolean available = NetworkManager.getInstance().isNetworkAvailable(this);
        if (!available) {
            ToastUtils.showToast(R.string.message_network_not_available);
            Logger.logDebug(TAG, "message_not_connect_network");
            return;
        }
        downloadZipFile(downloadUrl, zipName, md5);
    }

    // Shows an interstitial either always (no control data) or by the configured percentage
    private void showInterstitialAd() {
        FontsManagerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no control JSON every download shows the ad. Otherwise
                // FontSettings.getLimit decides.
                String jsonControl = PrefsHelper.getString(AdManager.getDataControlKey(), "");
                if (jsonControl.isEmpty()) {
                    AdManager.showInterstitial(new OnContinueListener() {
                        @Override
                        public void onContinue() {
                            // Every branch hides the overlay and then calls onDownloadSuccess,
                            // either right away or after the ad continues.
                            downloadLayout.setVisibility(View.GONE);
                            FontsManagerActivity.this.onDownloadSuccess();
                        }
                    });
                } else {
                    Gson gson = new Gson();
                    FontSettings settings = gson.fromJson(jsonControl, FontSettings.class);
                    // The ad shows when the draw is at or below the limit. For example, with a
                    // limit of 30, a draw of 30 shows it and a draw of 31 does not.
                    int percent = NetworkManager.getInstance().randomInt(1, 100);
                    Logger.logInfo("RANDOM_SHOW", "getPercentInterstitialDownloadFont percent = " + percent);
                    if (percent <= settings.getLimit()) {
                        AdManager.showInterstitial(new OnContinueListener() {
                            @Override
                            public void onContinue() {
                                downloadLayout.setVisibility(View.GONE);
                                FontsManagerActivity.this.onDownloadSuccess();
                            }
                        });
                    } else {
                        downloadLayout.setVisibility(View.GONE);
                        FontsManagerActivity.this.onDownloadSuccess();
                    }
                }
            }
        });
    }

    /**
     * Records the downloaded flag first. The pack leaves the list only after the user taps OK on
     * the success dialog.
     */
    private void onDownloadSuccess() {
        this.markPackDownloaded(this.packName, this.packMd5);
        AlertHelper.showAlertDialogWithStyle(this, false, R.string.message_download_font_success, this.getString(R.string.text_button_ok), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateAdapterPack(FontsManagerActivity.this.packMd5);
            }
        }, R.style.InfoDialogStyle);
    }

    private void markPackDownloaded(String name, String md5) {
        // The key is the pack's zip name followed directly by its MD5.
        String key = joinPaths(name, md5);
        PrefsHelper.putBoolean(key, true);
    }

    /**
     * Sends an implicit broadcast with this action and no extras.
     */
    private void sendReloadBroadcast() {
        Intent intent = new Intent("BAZOOKA_ACTION_RELOAD_FONTS");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a loading indicator and hides it in both callbacks. On failure it falls back to the
     * cached JSON and closes the screen if there is none. On success it caches and shows the new
     * list, but an empty response hides the loader and leaves the list unshown.
     */
    private void requestFontPackList() {
        Logger.logDebug(TAG, "REQUEST LIST FONT PACKS: STARTING.... ");
        NetworkManager.getInstance().showLoading(this);
        StorageManager.downloadJson(this, fontListPath, new StorageCallback() {
            @Override
            public void onFailure() {
                NetworkManager.getInstance().hideLoading();
                Logger.logDebug(TAG, "LIST FONT PACKS FAILED: ");
                fontsJson = PrefsHelper.getString(KEY_CACHE_JSON, "");
                if (TextUtils.isEmpty(fontsJson)) {
                    ToastUtils.showToast(R.string.message_network_not_available);
                    finish();
                } else {
                    Logger.logDebug(TAG, "LOAD FONT PACKS FROM CACHED");
                    Gson gson = new Gson();
                    FontPackResponse response = gson.fromJson(fontsJson, FontPackResponse.class);
                    List<FontPack> packs = response.getFontPacks();
                    showFontPacks(packs);
                }
                // The failure toast shows only in non-release builds, and it appears after either
                // fallback branch.
                if (!AdManager.isReleaseBuild()) {
                    Toast.makeText(FontsManagerActivity.this, "RequestListFontPacks FAIL", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(String response) {
                NetworkManager.getInstance().hideLoading();
                if (response != null && response.length() > 0) {
                    Gson gson = new Gson();
                    FontPackResponse fontPackResponse = gson.fromJson(response, FontPackResponse.class);
                    fontPackList = fontPackResponse;
                    Gson gson2 = new Gson();
                    String json = gson2.toJson(fontPackList);
                    cacheFontJson(json);
                    String json_1 = "json = " + json;
                    List<FontPack> fontPacks = fontPackList.getFontPacks();
                    showFontPacks(fontPacks);
                }
            }
        });
    }
}
