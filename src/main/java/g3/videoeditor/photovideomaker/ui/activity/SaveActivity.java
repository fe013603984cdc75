/*
 * Shows the outcome of an export: it plays the saved video, or shows an audio-file screen, next to
 * share buttons, a native ad, a grid of promoted apps and an occasional rating prompt.
 * initListeners reads the intent extras into outputPath and mediaType, and every later share,
 * playback and result path reads those two fields. Playback follows the surface lifecycle:
 * surfaceCreated builds a MediaPlayer and prepares it asynchronously, onPrepared starts it, and
 * surfaceDestroyed, exit, onDestroy and error recovery release it. The promoted-app list comes
 * from a server fetch or from a JSON cache kept in preferences, and a stored countdown decides
 * when to fetch again. Leaving either returns a result code to the caller or resets the task to
 * the home screen.
 */
package g3.videoeditor.photovideomaker.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ClickableAdapter;
import app.listeners.TouchListener;
import app.util.AppUtils;
import app.util.Logger;
import app.util.PrefsHelper;
import app.util.ShareHelper;
import app.util.ToastUtils;
import app.util.FileUtils;

import ads.AdConfig;
import ads.AdManager;

import butterknife.BindView;

import lansatix.mediacontroller.ResizeSurfaceView;
import lansatix.mediacontroller.VideoControllerView;

import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.MoreApp;
import com.google.gson.Gson;
import com.raltavan.fragment.RateUsDialogFragment;

import app.tracking.AnalyticsEvent;
import app.tracking.AnalyticsManager;
import app.tracking.TimeoutHandler;
import app.AppListFilter;

import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Video;
import app.videoeditor.photovideomaker.ui.adapter.MoreAppLeftAdapter;
import g3.videoeditor.photovideomaker.utils.AdsHelper;
import g3.videoeditor.photovideomaker.utils.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.managerstorage.JsonCallback;
import lib.managerstorage.JsonLoader;

/**
 * The activity itself serves as the surface callback, the player listener, the controller's
 * playback backend, the touch handler for the share buttons and the rating listener, so all of
 * these callbacks share the fields below.
 */
public class SaveActivity extends G3BaseActivity implements ClickableAdapter.ItemClickListener,
		SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnCompletionListener, TouchListener, RateUsDialogFragment.RateListener {
	@BindView (R.id.save_video_container)
	RelativeLayout contentViewVideo;
	@BindView (R.id.img_save_back)
	ImageView imgSaveBack;
	@BindView (R.id.img_save_home)
	ImageView imgSaveHome;
	@BindView (R.id.img_save_share_facebook)
	ImageView imgSaveShareFacebook;
	@BindView (R.id.img_save_share_google)
	ImageView imgSaveShareGoogle;
	@BindView (R.id.img_save_share_instagram)
	ImageView imgSaveShareInstagram;
	@BindView (R.id.img_save_share_messenger)
	ImageView imgSaveShareMessenger;
	@BindView (R.id.img_save_share_more)
	ImageView imgSaveShareMore;
	@BindView (R.id.img_save_share_twitter)
	ImageView imgSaveShareTwitter;
	@BindView (R.id.img_save_share_wechat)
	ImageView imgSaveShareWechat;
	@BindView (R.id.img_save_share_whatsapp)
	ImageView imgSaveShareWhatsapp;
	@BindView (R.id.img_save_mp3)
	ImageView img_save_mp3;
	@BindView (R.id.layout_ad_save_video)
	LinearLayout layoutAd;
	@BindView (R.id.ln_save_home)
	LinearLayout lnSaveHome;
	@BindView (R.id.ln_save_share_facebook)
	LinearLayout lnSaveShareFacebook;
	@BindView (R.id.ln_save_share_message)
	LinearLayout lnSaveShareGoogle;
	@BindView (R.id.ln_save_share_instagram)
	LinearLayout lnSaveShareInstagram;
	@BindView (R.id.ln_save_share_messenger)
	LinearLayout lnSaveShareMessenger;
	@BindView (R.id.ln_save_share_more)
	LinearLayout lnSaveShareMore;
	@BindView (R.id.ln_save_share_twitter)
	LinearLayout lnSaveShareTwitter;
	@BindView (R.id.ln_save_share_wechat)
	LinearLayout lnSaveShareWechat;
	@BindView (R.id.ln_save_share_whatsapp)
	LinearLayout lnSaveShareWhatsapp;
	@BindView (R.id.ln_save_toolbar_back)
	LinearLayout lnSaveToolbarBack;
	@BindView (R.id.ln_save_share_pinterest)
	LinearLayout mLlSharePinterest;
	@BindView (R.id.ln_save_share_linked)
	LinearLayout mLlShareLinkedIn;
	@BindView (R.id.loading)
	ProgressBar mLoadingView;
	@BindView (R.id.rcv_save_app_ad)
	RecyclerView rcvSaveAppAd;
	@BindView (R.id.txt_save_describe)
	TextView txtSaveDescribe;
	@BindView (R.id.txt_save_file_path)
	TextView txtSaveFilePath;
	@BindView (R.id.txt_save_video_home)
	TextView txtSaveVideoHome;
	@BindView (R.id.text_share_wechat_zalo)
	TextView txtZaloWeChat;
	@BindView (R.id.videoSurface)
	ResizeSurfaceView mVideoSurface;
	@BindView (R.id.videoSurfaceContainer)
	FrameLayout videoSurfaceContainer;
	
	@BindView (R.id.act_save_layout_ad)
	RelativeLayout mLayoutAdRoot;
	@BindView (R.id.act_save_txt_ad_loading)
	TextView mTvAdLoading;
	
	private static final String TAG = "SaveActivity1";
	/**
	 * Computed once, when the class loads, from the current time with a "1" suffix; onDestroy is
	 * its only reader.
	 */
	private static final String instanceKey = System.currentTimeMillis() + "1";
	/**
	 * Path of the exported file, set in initListeners; an empty or nonexistent path makes the
	 * activity finish before any views are set up.
	 */
	private String outputPath = "";
	private boolean fromVideoEditor = false; // true if open from video editor.
	/**
	 * isFullScreen reports this flag, and every write to it shown here sets it to false.
	 */
	private boolean playbackActive;
	private MediaPlayer mediaPlayer;
	private VideoControllerView controllerView;
	/**
	 * Filled by onVideoSizeChanged and zero until then; onConfigurationChanged resizes the surface
	 * only once both are positive.
	 */
	private int videoWidth;
	private int videoHeight;
	/**
	 * The same list instance is handed to the adapter in setupAppAdList, so it must exist before
	 * that call; items are only ever appended.
	 */
	private List<MoreApp> moreApps;
	private MoreAppLeftAdapter appAdapter;
	private RateUsDialogFragment rateUsDialog;
	/**
	 * Taken from the "type" extra; "VIDEO" selects the video branches, and any other value takes
	 * the audio branches.
	 */
	private String mediaType;
	private SurfaceHolder surfaceHolder;

	/**
	 * Save more app list return from server to PrefHelper [cache]
	 */
	private void saveMoreAppJson(String json) {
		// Stores the raw server response; loadMoreAppsFromCache parses it again on later visits.
		PrefsHelper.putString("SHARE_PREFS_MORE_APP", json);
	}

	private int getReloadCount() {
		// The countdown defaults to 1, so the first visit with a network connection fetches from
		// the server. After a successful fetch it is 5, and the next online visits lower it 5→4,
		// 4→3, 3→2 and 2→1 while using the cache; at 1 it fetches again. A failed fetch leaves it
		// at 1, so the next online visit retries.
		return PrefsHelper.getInt("RELOAD_MORE_APP", 1);
	}

	private void saveReloadCount(int times) {
		PrefsHelper.putInt("RELOAD_MORE_APP", times);
	}

	/**
	 * Returns a new list capped at ten items, e.g. 14 apps give the first 10, and 6 apps give all
	 * 6; an empty list gives an empty list.
	 */
	private List<MoreApp> firstTenApps(List<MoreApp> list) {
		List<MoreApp> listLimit = new ArrayList<>();
		if (list.size() > 10) {
			for (int i = 0; i < 10; i++) {
				listLimit.add(list.get(i));
			}
		} else {
			listLimit.addAll(list);
		}
		return listLimit;
	}

	private void dismissRateDialog() {
		// The field stays null when the rating prompt was never shown this session.
		if (rateUsDialog != null) {
			rateUsDialog.dismiss();
		}
	}

	private String getMoreAppJson() {
		return PrefsHelper.getString("SHARE_PREFS_MORE_APP", "");
	}

	/**
	 * For video, the flags go back to the caller under result code 111 and the activity finishes;
	 * any other media type restarts the home screen instead. In both branches the ad call runs
	 * after leaving has been requested.
	 */
	private void finishWithResult(boolean result, boolean isRecreate) {
		if (mediaType.equals("VIDEO")) {
			Intent intentResult = new Intent();
			intentResult.putExtra("key_result_of_making_video", result);
			intentResult.putExtra("key_remake_video", isRecreate);
			setResult(111, intentResult);
			finish();
			
			AdsHelper.showAd(this, AnalyticsEvent.BACK_FROM_SAVE_TO_EDITOR);
		} else {
			goToHome();
			AdsHelper.showAd(this, AnalyticsEvent.SAVE_TO_MENU);
		}
	}
	
	private void goToHome() {
		Intent intent = new Intent(SaveActivity.this, HomeActivity1.class);
		// Clearing the task makes the home screen the new root, so Back cannot return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Runs from the player's error listener: it flags "has_convert_audio" in preferences, shows
	 * the non-cancelable error dialog whose buttons end the activity, and frees the player.
	 */
	private void recreateVideo() {
		dismissRateDialog();
		
		AdsHelper.showAd(this, AnalyticsEvent.RECREATE_VIDEO_WHEN_ERROR);
		
		PreferenceHelper.getInstance(SaveActivity.this).putBoolean("has_convert_audio", true);
		
		showRenderErrorDialog();
		releasePlayer();
	}
	
	private void initVideoSurface() {
		surfaceHolder = mVideoSurface.getHolder();
		// Registering the activity as the holder callback is what triggers preparePlayer once the
		// surface exists.
		surfaceHolder.addCallback(this);
		
		VideoControllerView.Builder builder = new VideoControllerView.Builder(this, this);
		builder.withVideoSurfaceView(mVideoSurface);
		builder.setCanPause(true);
		builder.setCanSeekBackward(true);
		builder.setCanSeekForward(true);
		controllerView = builder.build((ViewGroup) findViewById(R.id.videoSurfaceContainer));
		
		// The spinner stays visible until onPrepared hides it.
		mLoadingView.setVisibility(View.VISIBLE);
	}
	
	private void loadMoreApps() {		
		String jsonMoreApp = getMoreAppJson();
		if (AppUtils.isNetworkConnected(this)) {
			// Online, the server is contacted only when there is no cache or the countdown has
			// reached 1; otherwise the countdown drops by one and the cache is used. Offline, the
			// cache is always used.
			if (TextUtils.isEmpty(jsonMoreApp) || getReloadCount() == 1) {
				fetchMoreAppsFromServer();
			} else {
				saveReloadCount(getReloadCount() - 1);
				loadMoreAppsFromCache();
			}
		} else {
			loadMoreAppsFromCache();
		}
	}
	
	private void loadMoreAppsFromCache() {
		String jsonMoreApp = getMoreAppJson();
		// An empty cache or a JSON that parses to null leaves the list untouched.
		if (!TextUtils.isEmpty(jsonMoreApp)) {
			ListMoreApp listMoreApp = new Gson().fromJson(jsonMoreApp, ListMoreApp.class);
			if (listMoreApp != null) {
				addMoreApps(listMoreApp.g3GetListApp());
			}
		}
	}

	private void logRateEvent(int stars) {
		Logger.logDebug(TAG, "logRateEvent: " + stars);
		
		AnalyticsEvent event = AnalyticsEvent.RATE_APPS_5_STARS;
		// Star counts 1 to 4 map to their own events; 5 and any other value, such as 0 or 6, fall
		// through to the five-star event.
		switch (stars) {
			case 1:
				event = AnalyticsEvent.RATE_APPS_1_STARS;
				break; 
			case 2:
				event = AnalyticsEvent.RATE_APPS_2_STARS;
				break;
			case 3:
				event = AnalyticsEvent.RATE_APPS_3_STARS;
				break;
			case 4:
				event = AnalyticsEvent.RATE_APPS_4_STARS;
				break;
			case 5:
			default:
				event = AnalyticsEvent.RATE_APPS_5_STARS;
				break;
		}
		
		AdsHelper.showAd(this, event);
	}
	
	private void addMoreApps(List<MoreApp> lstMoreApp) {
		// The list is filtered first and then capped at ten. Each call appends to moreApps, and
		// because the adapter holds the same list, a notify is enough to redraw.
		List<MoreApp> lstData = AppListFilter.filter(this, lstMoreApp);
		moreApps.addAll(firstTenApps(lstData));
		appAdapter.notifyDataSetChanged();
	}

	private void pausePlayback() {
		if (mediaPlayer != null) {
			// isPlaying and pause throw IllegalStateException when the player is not yet prepared
			// or was reset; this is caught and only logged.
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Calling start while the player is still preparing throws IllegalStateException, which is
	 * caught here.
	 */
	private void startPlayback() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void preparePlayer() {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(this, Uri.parse(outputPath));
			mediaPlayer.setDisplay(surfaceHolder);
			// prepareAsync returns at once; playback begins later in onPrepared, which starts the
			// player.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(SaveActivity.this);
			mediaPlayer.setOnVideoSizeChangedListener(SaveActivity.this);
			mediaPlayer.setOnCompletionListener(SaveActivity.this);

			// A playback error deletes the output file, rescans it and falls into recreateVideo.
			// Returning true marks the error as handled, so MediaPlayer does not go on to call
			// onCompletion.
			mediaPlayer.setOnErrorListener((mp, what, extra) -> {
				Logger.logInfo(TAG, "Video Error what= " + what + "; extra= " + extra);
				FileUtils.delete(new File(outputPath));
				scanMediaFile(outputPath, true);
				
				recreateVideo();  // recreate video when open error

				return true;
			});
		} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
			// If any setup step throws, the new player stays assigned but unprepared, and the
			// spinner keeps showing.
			e.printStackTrace();
		}
	}
	
	private void fetchMoreAppsFromServer() {
		// The loader takes a server-relative path; a failure falls back to the cache.
		JsonLoader.load(this, "/API/VideoMaker/video_maker_list_more_app.json", new JsonCallback() {
			@Override
			public void onFailure() {
				loadMoreAppsFromCache();
			}
			@Override
			public void onSuccess(String response) {
				ListMoreApp moreApp = new Gson().fromJson(response, ListMoreApp.class);
				// The raw response is cached before the list is used, and the countdown resets to
				// 5 only when this fetch was triggered at 1.
				saveMoreAppJson(response);
				if (getReloadCount() == 1) {
					saveReloadCount(5);
				}
				addMoreApps(moreApp.g3GetListApp());
			}
		});
	}
	
	private void releasePlayer() {
		// Setting the field to null makes repeated calls do nothing and makes the controller
		// getters return their defaults.
		if (mediaPlayer != null) {
			if (controllerView.isShowing()) {
				controllerView.hide();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	private void sendFeedbackEmail() {
		try {
			String subject = getString(R.string.email_feedback_subject, getString(R.string.app_name), getPackageName());
			String appVersion = "4.0";
			String device = Build.MODEL;
			String sdkVersion = String.valueOf(AppUtils.getSdkVersion());
			
			// The leading blank lines leave room for the user's text above the separator, and the
			// footer carries the device model, app version and SDK level. Any exception, for
			// example when there is no mail app, ends in a toast instead.
			String body = "\n\n\n\n-------------------------------\n"
					+ getString(R.string.email_feedback_body, getString(R.string.app_name))
					+ "\n-------------------------------\n"
					+ getString(R.string.email_feedback_sent_from, device, appVersion, sdkVersion);
			
			ShareHelper.getInstance().sendEmail(this, new String[]{"feedback@mail.example"}, subject, body);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showText(getString(R.string.install_application_email));
		}
	}
	
	private void setupAppAdList() {
		appAdapter = new MoreAppLeftAdapter(this, moreApps);
		// A two-column grid; clicks come back through onItemClick with a position into moreApps.
		rcvSaveAppAd.setLayoutManager(new GridLayoutManager(this, 2));
		rcvSaveAppAd.setAdapter(appAdapter);
		appAdapter.setOnItemClickListener(this);
	}
	
	private void shareVideo(String packageName, String link) {
		// Audio exports use the audio share intent toward the same package, and every share also
		// reports a share event through the ad helper.
		if (mediaType.equals("VIDEO")) {
			ShareHelper.getInstance().shareVideoTo(this, packageName, link);
		} else {
			ShareHelper.getInstance().shareAudioTo(this, packageName, link);
		}
		
		AdsHelper.showAd(this, AnalyticsEvent.CLICK_SHARE_VIDEO);
	}
	
	private void loadAd() {
		// The ad container stays visible only when the ad loads, which also hides the loading
		// text; a failure hides the whole ad area.
		AdManager.showNativeAdWithListeners(this, layoutAd, null, AdConfig.nativeAd.getId(),
				R.layout.ad_unified_menu, 
				() -> {
					mLayoutAdRoot.setVisibility(View.VISIBLE);
					mTvAdLoading.setVisibility(View.GONE);
				},
				() -> mLayoutAdRoot.setVisibility(View.GONE));
	}
	
	private void showBackConfirmDialog() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setMessage(R.string.message_confirm_back_to_editor);
		
		AlertDialog alertDialog = build.create();
		// The neutral button goes to the home screen, the positive one frees the player and
		// returns result 333 to the caller, and the negative one just closes the dialog.
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.save_home),
				(dialog, which) -> {
					dialog.dismiss();
					goToHome();
				});
		
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_button_yes),
				(dialog, which) -> {
					releasePlayer();
					setResult(333);
					finish();
				});
		
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.text_button_no),
				(dialog, which) -> dialog.dismiss());
		
		alertDialog.setCancelable(true);
		alertDialog.show();
	}
	
	private void showRenderErrorDialog() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setMessage(R.string.text_render_video_error_some_devices);
		
		AlertDialog alertDialog = build.create();
		// OK reports failure and asks the caller to remake the video, while Cancel reports failure
		// without a remake; the dialog cannot be dismissed any other way, so one of these always
		// ends the activity.
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_button_ok),
				(dialog, which) -> finishWithResult(false, true));
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.text_button_cancel),
				(dialog, which) -> finishWithResult(false, false));
		
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	private void showRateDialog() {
		Bundle bundle = new Bundle();
		bundle.putString("KEY_APP_NAME_RATE", getResources().getString(R.string.app_name_short));
		rateUsDialog = RateUsDialogFragment.newInstance(bundle);
		rateUsDialog.setRateListener(this);
		// The prompt cannot be dismissed by tapping outside it; only the RateListener callbacks on
		// this activity close it.
		rateUsDialog.setCancelable(false);
		rateUsDialog.show(getSupportFragmentManager(), "rateUsDialogFragment");
	}
	
	/**
	 * Throws ActivityNotFoundException when no installed app handles the intent; openInPlayer
	 * catches it.
	 */
	private void openVideoFile(String filePath) throws ActivityNotFoundException {
		ShareHelper.getInstance().clearShareState();
		
		File file = new File(filePath);
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setDataAndType(uri, "video/mp4");
		
		startActivity(intent);
	}
	
	/* ************************************************* */
	/* ********** SurfaceHolder.Callback  ************** */
	/* ************************************************* */
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// A fresh player is built each time the surface is created, e.g. on return from the
		// background, since surfaceDestroyed releases the previous one.
		preparePlayer();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		releasePlayer();
	}

	/* ************************************************* */
	/* *********** MediaPlayer.OnPreparedListener  **** */
	/* ************************************************* */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Swaps the spinner for the surface, then starts playing right away.
		mLoadingView.setVisibility(View.GONE);
		mVideoSurface.setVisibility(View.VISIBLE);

		startPlayback();
		playbackActive = false;
	}

	/* ************************************************* */
	/* ********* MediaPlayer.OnVideoSizeChangedListener  */
	/* ************************************************* */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		videoHeight = mp.getVideoHeight();
		videoWidth = mp.getVideoWidth();

		// MediaPlayer reports zero sizes when there is no video track or the size is not yet
		// known, so resizing is skipped until both are positive.
		if (videoHeight > 0 && videoWidth > 0) {
			int width2 = contentViewVideo.getWidth();
			int height2 = contentViewVideo.getHeight();
			int videoWidth2 = mediaPlayer.getVideoWidth();
			int videoHeight2 = mediaPlayer.getVideoHeight();
			mVideoSurface.adjustSize(width2, height2, videoWidth2, videoHeight2);
		}
	}

	/* ************************************************* */
	/* ********** MediaPlayerControl ***************** */
	/* ************************************************* */

	@Override
	public boolean isFullScreen() {
		// The controller treats this flag as the full-screen state.
		return playbackActive;
	}

	@Override
	public boolean isLooping() {
		// Playback is never looped; onCompletion resets the controller instead.
		return false;
	}

	@Override
	public void toggleFullScreen() {
	}

	@Override
	public void start() {
		if (mediaPlayer != null) {
			startPlayback();
			playbackActive = false;
		}
	}

	@Override
	public void pause() {
		pausePlayback();
	}

	@Override
	public int getDuration() {
		// Each getter returns 0 when the player has been released or was never built.
		if (mediaPlayer != null) {
			return mediaPlayer.getDuration();
		}
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		}

		return 0;
	}

	@Override
	public void seekTo(int i) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(i);
		}
	}

	@Override
	public boolean isPlaying() {
		// Reports false, rather than throwing, when no player exists.
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		// The source is a local file, so no buffering progress is reported.
		return 0;
	}

	/* ************************************************* */
	/* *************** VideoControllerView  ************ */
	/* ************************************************* */
	@Override
	public void exit() {
		// Frees the player before finishing, so the surface teardown that follows finds nothing to
		// release.
		releasePlayer();
		finish();
	}

	@Override
	public void openInPlayer() {
		try {
			// Open the saved file in an external player
			openVideoFile(outputPath);
			// The controller is hidden only when an external player has actually been launched.
			if (controllerView.isShowing()) {
				controllerView.hide();
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			ToastUtils.showTextRes(R.string.text_no_open_video);
		}
	}

	/* ************************************************* */
	/* *************** MediaPlayer.OnCompletionListener  * */
	/* ************************************************* */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Refreshes the controller so its button shows play again after the clip ends.
		playbackActive = false;
		controllerView.updatePausePlay();
	}

	/* ************************************************* */
	/* *************** G3BaseActivity  ***************** */
	/* ************************************************* */

	@Override
	public int getLayoutId() {
		return R.layout.activity_save;
	}
	
	@Override
	protected void beforeSetContentView() {
		// Runs before the layout is inflated, which the window-feature request requires.
		requestWindowFeatureNoTitle(this);
		onActivityReady(this);
	}

	@Override
	protected void initListeners() {
		Bundle extras = getIntent().getExtras();
		// Without extras, the path checks are skipped, and outputPath keeps its empty default.
		if (extras != null) {
			Video video = extras.getParcelable("video");
			fromVideoEditor = extras.getBoolean("VIDEO_EDITOR", false);
			lnSaveHome.setVisibility(fromVideoEditor ? View.VISIBLE : View.INVISIBLE);
			mediaType = getIntent().getStringExtra("type");

			// A Video extra is used only for the "VIDEO" type; every other case reads the "music"
			// extra and switches the screen to the audio layout.
			if (mediaType.equals("VIDEO") && video != null) {
				outputPath = video.getPath();
				scanMediaFile(outputPath, false);
			} else {
				img_save_mp3.setVisibility(View.VISIBLE);
				outputPath = extras.getString("music");
				txtSaveDescribe.setText(R.string.save_your_mp3_is_exported_successfully);
				scanMediaFile(outputPath, false);
			}
			
			Logger.logDebug(TAG, "initControl > Video Output: " + outputPath);
			
			// A missing or empty path ends the activity here, before the list, the surface or the
			// rate prompt are set up.
			if (TextUtils.isEmpty(outputPath) || !FileUtils.exists(outputPath)) {
				ToastUtils.showTextRes(R.string.text_an_unknown_error);
				AnalyticsManager.logError(TAG, "Video Saved > File not found: " + outputPath);
				finish();
				return;
			}
		}

		AnalyticsManager.getInstance(this);
		TimeoutHandler.create();

		rcvSaveAppAd.setNestedScrollingEnabled(false);

		moreApps = new ArrayList<>();
		setupAppAdList();
		initVideoSurface();

		loadMoreApps();
		
		String filePath = new File(outputPath).getName();
		// Only the file name is shown, under a fixed folder label.
		StringBuffer buffer = new StringBuffer("sdcard/DCIM/PhotoVideoMaker/").append(filePath);
		txtSaveFilePath.setText(buffer);
		
		// Say Rate
		if (fromVideoEditor) {
			boolean shareTheFirstRate = PrefsHelper.getBoolean("SHARED_THE_FIRST_RATE", true);
			boolean shareSaveRate = PrefsHelper.getBoolean("SHARED_SAVE_RATE", false);
			int chance = AppUtils.randomInt(0, 2);
			boolean showRate = chance == 0;
			
			// The very first save from the editor always shows the prompt and clears the
			// first-time flag. Later saves show it only when randomInt returns 0 and the user has
			// not yet rated.
			if (shareTheFirstRate) {
				showRateDialog();
				PrefsHelper.putBoolean("SHARED_THE_FIRST_RATE", false);
			} else if (!shareSaveRate && showRate) {
				showRateDialog();
			}
		}
	}

	@Override
	protected void initViews() {
		// Scale view
		scaleView(imgSaveBack, 25, 50);
		scaleView(imgSaveHome, 64, 56);

		// Initialize view
		AppUtils.setScaleOnTouch(lnSaveToolbarBack, this);
		AppUtils.setScaleOnTouch(lnSaveShareFacebook, this);
		AppUtils.setScaleOnTouch(lnSaveShareTwitter, this);
		AppUtils.setScaleOnTouch(lnSaveShareWechat, this);
		AppUtils.setScaleOnTouch(lnSaveShareInstagram, this);
		AppUtils.setScaleOnTouch(lnSaveShareMessenger, this);
		AppUtils.setScaleOnTouch(lnSaveShareWhatsapp, this);
		AppUtils.setScaleOnTouch(lnSaveShareGoogle, this);
		AppUtils.setScaleOnTouch(lnSaveShareMore, this);
		AppUtils.setScaleOnTouch(mLlSharePinterest, this);
		AppUtils.setScaleOnTouch(mLlShareLinkedIn, this);
		AppUtils.setScaleOnTouch(lnSaveHome, this);

		boolean isVietName = AppUtils.isVietnamese();
		// In a Vietnamese locale the label changes, but the icon stays the same drawable; onTouch
		// picks the matching package by the same locale test.
		int share = isVietName ? R.string.save_text_share_zalo : R.string.save_text_share_wechat;
		int img = R.drawable.btn_wechat;

		imgSaveShareWechat.setImageResource(img);
		txtZaloWeChat.setText(share);

		// Initialize videoSurfaceContainer size
		int width = (int) (AppUtils.getSystemDisplayMetrics().widthPixels * 0.60f);
		int height = width;

		videoSurfaceContainer.getLayoutParams().width = width;
		videoSurfaceContainer.getLayoutParams().height = height;
		
		loadAd();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the activity itself are never consumed.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Opened from the editor, Back asks for confirmation; otherwise it closes normally.
		if (fromVideoEditor) {
			showBackConfirmDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onTouch(View v, MotionEvent event) {
		// Each share row is matched by its view ID. Most rows go through shareVideo, which picks
		// video or audio by mediaType; the messaging and "more" rows choose the share type inline.
		switch (v.getId()) {
			case R.id.ln_save_home:
				goToHome();
				break;
			case R.id.ln_save_toolbar_back:
				onBackPressed();
				break;
			case R.id.ln_save_share_facebook:
				// This target accepts only video; an audio export gets a toast instead.
				if (mediaType.equals("VIDEO")) {
					ShareHelper.getInstance().shareVideoTo(this, "com.facebook.katana", outputPath);
				} else {
					ToastUtils.showTextRes(R.string.not_share_facebook_with_mp3);
				}
				break;
			case R.id.ln_save_share_twitter:
				shareVideo("com.twitter.android", outputPath);
				break;
			case R.id.ln_save_share_wechat:
				if (AppUtils.isVietnamese()) {
					shareVideo("com.zing.zalo", outputPath);
				} else {
					shareVideo("com.tencent.mm", outputPath);
				}
				break;
			case R.id.ln_save_share_instagram:
				shareVideo("com.instagram.android", outputPath);
				break;
			case R.id.ln_save_share_messenger:
				shareVideo("com.facebook.orca", outputPath);
				break;
			case R.id.ln_save_share_whatsapp:
				shareVideo("com.whatsapp", outputPath);
				break;
			case R.id.ln_save_share_message:
				if (mediaType.equals("VIDEO")) {
					ShareHelper.getInstance().shareViaMessage(this, outputPath, ShareHelper.ShareType.TYPE_VIDEO);
				} else {
					ShareHelper.getInstance().shareViaMessage(this, outputPath, ShareHelper.ShareType.TYPE_AUDIO);
				}
				break;
			case R.id.ln_save_share_linked:
				shareVideo("com.linkedin.android", outputPath);
				break;
			case R.id.ln_save_share_pinterest:
				shareVideo("com.pinterest", outputPath);
				break;
			case R.id.ln_save_share_more:
				if (mediaType.equals("VIDEO")) {
					ShareHelper.getInstance().shareVideo(this, outputPath);
				} else {
					ShareHelper.getInstance().shareAudio(this, outputPath);
				}
				break;
		}
	}

	@Override
	public void onItemClick(int position) {
		// Start another app
		MoreApp app = moreApps.get(position);
		AppUtils.openPlayStore(this, app.g3GetPackageName());
		
		AdsHelper.showAd(this, AnalyticsEvent.DOWN_AD_HOUSE_SAVE);
	}

	@Override
	protected void onPause() {
		// Only pauses; the player is kept until the surface is destroyed.
		pausePlayback();
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Resizing is done only after a video size has been reported; it passes the display size
		// together with the surface's current size.
		if (videoWidth > 0 && videoHeight > 0) {
			mVideoSurface.adjustSize(AppUtils.getSystemDisplayMetrics().widthPixels, AppUtils.getSystemDisplayMetrics().heightPixels,
					mVideoSurface.getWidth(), mVideoSurface.getHeight());
		}
	}
	
	@Override
	public void onNoRating() {
	}

	/**
	 * Neither this callback nor onNoRating sets SHARED_SAVE_RATE, so the random prompt can come
	 * back on later saves.
	 */
	@Override
	public void onNotNow(int stars) {
		// skip it
	}
	
	@Override
	public void onFeedback(int stars) {
		// Star counts are logged as their own events before the email opens.
		logRateEvent(stars);
		// Once a rating is given, the random prompt in initListeners is never shown again.
		PrefsHelper.putBoolean("SHARED_SAVE_RATE", true);
		dismissRateDialog();
		sendFeedbackEmail();
	}
	
	@Override
	public void onRateOnStore(int stars) {
		// The five-star event is reported whatever the star count, and later random prompts are
		// turned off.
		AdsHelper.showAd(this, AnalyticsEvent.RATE_APPS_5_STARS);
		PrefsHelper.putBoolean("SHARED_SAVE_RATE", true);
		dismissRateDialog();
		AppUtils.openPlayStore(this, getPackageName());
	}
	
	@Override
	protected void onDestroy() {
		// The per-class key goes to the ad manager before the player is freed; releasePlayer does
		// nothing if surfaceDestroyed already ran.
		app.ads.AdManager.getInstance().setTestDeviceId(instanceKey);
		releasePlayer();
		
		super.onDestroy();
	}
}
