/*
 * Horizontal bar built in code with a Play/Pause label, a 0 to 1000 seek bar, time text, Open and
 * Exit. Builder.build adds it at the bottom of an anchor and hides it. While it is shown, a
 * main-thread ticker refreshes progress and time every 500 ms, and hide stops that ticker. Every
 * action goes through the MediaPlayerControl, and seeks are applied only in the directions the
 * Builder allowed.
 */
package lansatix.mediacontroller;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/** Play/pause, seek bar, time and open-in-player bar over a video surface; a tap on the surface shows or hides it. */
public class VideoControllerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private final MediaPlayerControl player;
    private final Builder builder;
    private final TextView playButton;
    private final TextView timeText;
    private final SeekBar seekBar;
    /**
     * Main-looper handler, so the ticker touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing;
    /**
     * Reposts itself only while the bar is showing.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) handler.postDelayed(this, 500);
        }
    };

    private VideoControllerView(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        this.player = builder.player;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Half-transparent black.
        setBackgroundColor(0x80000000);
        playButton = text("Play");
        playButton.setOnClickListener(v -> doPauseResume());
        playButton.setEnabled(builder.canPause);
        seekBar = new SeekBar(builder.activity);
        // Progress is in thousandths of the duration.
        seekBar.setMax(1000);
        // Enabled when either direction is allowed; onProgressChanged checks the direction again.
        seekBar.setEnabled(builder.canSeekForward || builder.canSeekBackward);
        seekBar.setOnSeekBarChangeListener(this);
        // Zero width with weight 1 gives the seek bar the space the labels leave.
        addView(seekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Labels appear left to right in the order text() appends them.
        timeText = text("00:00");
        text("Open").setOnClickListener(v -> player.openInPlayer());
        text("Exit").setOnClickListener(v -> player.exit());
        // Without a surface view the bar can be toggled only through show and hide.
        if (builder.surfaceView != null) builder.surfaceView.setOnClickListener(v -> toggle());
    }

    /**
     * Appends a white label to this bar; padding is in pixels.
     */
    private TextView text(String label) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 8, 16, 8);
        addView(view);
        return view;
    }

    private void toggle() {
        if (showing) hide(); else show();
    }

    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        updatePausePlay();
        handler.post(ticker);
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        showing = false;
        setVisibility(GONE);
        handler.removeCallbacks(ticker);
    }

    /**
     * The ticker does not call this, so the label changes only on show and on the button.
     */
    public void updatePausePlay() {
        playButton.setText(player.isPlaying() ? "Pause" : "Play");
    }

    private void doPauseResume() {
        if (player.isPlaying()) player.pause(); else player.start();
        updatePausePlay();
    }

    private void updateProgress() {
        int duration = player.getDuration();
        int position = player.getCurrentPosition();
        // Long arithmetic avoids overflow: 90000 of 180000 ms gives 500. A zero duration leaves
        // the bar as it is. Minutes are not wrapped, so 3725000 ms shows "62:05".
        if (duration > 0) seekBar.setProgress((int) (1000L * position / duration));
        timeText.setText(String.format(Locale.US, "%02d:%02d", position / 60000, position / 1000 % 60));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Ignores changes made by updateProgress itself.
        if (!fromUser) return;
        // Example: progress 250 of a 180000 ms duration gives 45000.
        int target = (int) ((long) player.getDuration() * progress / 1000);
        int current = player.getCurrentPosition();
        // A target equal to the current position, or in a direction not allowed, does not seek.
        if ((target > current && builder.canSeekForward) || (target < current && builder.canSeekBackward)) player.seekTo(target);
        updateProgress();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Positions and durations are read as milliseconds by the time text.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean isFullScreen();

        boolean isLooping();

        void toggleFullScreen();

        void exit();

        void openInPlayer();
    }

    /**
     * Every permission starts false, so without the setters the play button and seek bar are
     * disabled.
     */
    public static class Builder {
        private final Activity activity;
        private final MediaPlayerControl player;
        private ResizeSurfaceView surfaceView;
        private boolean canPause;
        private boolean canSeekBackward;
        private boolean canSeekForward;

        public Builder(Activity activity, MediaPlayerControl player) {
            this.activity = activity;
            this.player = player;
        }

        public Builder withVideoSurfaceView(ResizeSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder setCanPause(boolean canPause) {
            this.canPause = canPause;
            return this;
        }

        public Builder setCanSeekBackward(boolean canSeekBackward) {
            this.canSeekBackward = canSeekBackward;
            return this;
        }

        public Builder setCanSeekForward(boolean canSeekForward) {
            this.canSeekForward = canSeekForward;
            return this;
        }

        /**
         * The bar starts hidden; show() or a tap on the surface reveals it.
         */
        public VideoControllerView build(ViewGroup anchor) {
            VideoControllerView view = new VideoControllerView(this);
            anchor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            view.hide();
            return view;
        }
    }
}
