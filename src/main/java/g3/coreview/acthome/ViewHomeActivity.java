/*
 * Gives the base activity the home layout and, in initListeners, routes each home button's click
 * to the matching HomeMenuListener method.
 */
package g3.coreview.acthome;

import g3.coreview.G3BaseActivity;
import g3.videoeditor.photovideomaker.R;

/**
 * Home screen base: the layout, its menu buttons wired to {@link #menuListener}, and the storage
 * permission request.
 */
public abstract class ViewHomeActivity extends G3BaseActivity {
    /**
     * Read when a button is clicked, not when the listeners are attached, so a subclass must set
     * it before the first click; a click while it is null throws a NullPointerException.
     */
    protected HomeMenuListener menuListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.home_btn_video_maker).setOnClickListener(v -> menuListener.onVideoMaker());
        findViewById(R.id.home_btn_trimmer).setOnClickListener(v -> menuListener.onVideoTrimmer());
        findViewById(R.id.home_btn_mp3).setOnClickListener(v -> menuListener.onVideoToMp3());
        findViewById(R.id.home_btn_joiner).setOnClickListener(v -> menuListener.onVideoJoiner());
        findViewById(R.id.home_btn_my_video).setOnClickListener(v -> menuListener.onMyVideo());
        // The show-more area opens the same screen as the my-video button, so two views share
        // onMyVideo.
        findViewById(R.id.home_layout_show_more).setOnClickListener(v -> menuListener.onMyVideo());
        findViewById(R.id.home_btn_settings).setOnClickListener(v -> menuListener.onSettings());
        findViewById(R.id.home_btn_rate).setOnClickListener(v -> menuListener.onRateApp());
        findViewById(R.id.home_btn_more_apps).setOnClickListener(v -> menuListener.onMoreApps());
        findViewById(R.id.home_btn_share).setOnClickListener(v -> menuListener.onShareApp());
        findViewById(R.id.home_btn_menu).setOnClickListener(v -> menuListener.onMenu());
    }

    public void requestStoragePermission() {
        // Public entry point to the base activity's storage permission check.
        checkStoragePermission();
    }
}
