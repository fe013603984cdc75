/*
 * Lists songs on the device, lets the user select one, and previews it through one MediaPlayer and
 * one Handler held by the adapter and shared by every holder. selectedPosition and playing record
 * which row owns the player and whether it is sounding. A row click goes through selectSong: it
 * updates the LocalSong select flags, calls notifyItemChanged so bindSong redraws the expanded or
 * collapsed row, then calls playSegment. playSegment plays a range and posts a delayed pause. A
 * trim change calls onTrim, which stops the player and replays the new range. releasePlayer
 * releases the shared player, so no preview can start after it.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.LocalSong;
import g3.videoeditor.photovideomaker.ui.view.CustomTrimView;

import java.io.IOException;
import java.util.List;

public class LocalSongAdapter extends RecyclerView.Adapter<LocalSongAdapter.LocalSongViewHolder> {
    /**
     * Built once when the class loads, so every adapter instance passes the same value to
     * clearAds.
     */
    private static final String requestTag = System.currentTimeMillis() + "112";
    private Context context;
    private List<LocalSong> songs;
    private LocalSongListener listener;
    /**
     * -1 means no row is selected; otherwise this is the index in songs of the selected row.
     */
    private int selectedPosition = -1;
    private MediaPlayer player;
    private Handler handler;
    /**
     * Shared by all holders: it decides whether a play-button tap pauses or resumes, and whether
     * the delayed end-of-segment pause still runs.
     */
    private boolean playing;
    /**
     * A single ad view, inflated on first use and moved between holders as rows are recycled.
     */
    private LinearLayout adView = null;

    public LocalSongAdapter(Context context, List<LocalSong> songs) {
        this.context = context;
        this.songs = songs;
        player = new MediaPlayer();
        handler = new Handler();
        playing = false;
    }

    // The ad view is shown only in the item at position 2
    private void updateAdSlot(int position, LocalSongViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (position == 2) {
            if (adView == null) {
                adView = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.layout_ad_advanced, null);
            } else {
                // A view can have only one parent, so the ad is detached from whichever container
                // held it before it is added to this holder.
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(adView);
                }
            }
            holder.adContainer.addView(adView);
            holder.adContainer.setVisibility(View.VISIBLE);
        } else {
            // Recycled holders bound to any other position drop the ad, so it never shows in two
            // rows.
            holder.adContainer.removeAllViews();
            holder.adContainer.setVisibility(View.GONE);
        }
    }

    public void clearAds() {
        AdManager.getInstance().setTestDeviceId(requestTag);
    }

    @Override
    public void onBindViewHolder(@NonNull LocalSongViewHolder holder, int position) {
        holder.bindSong(songs.get(position));
        updateAdSlot(position, holder);
    }

    @NonNull
    @Override
    public LocalSongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_choose_music_mobile, parent, false);
        return new LocalSongViewHolder(view);
    }

    public void releasePlayer() {
        if (player != null) {
            // stop() is only called while playing; release() runs either way. selectedPosition is
            // reset so the next click counts as a fresh selection.
            if (playing) {
                player.stop();
            }
            player.release();
            selectedPosition = -1;
        }
        playing = false;
    }

    public void setOnSongActionListener(LocalSongListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    public interface LocalSongListener {
        /**
         * start and end come straight from the trim view's getTimeStart and getTimeEnd.
         */
        void onAddMusic(int position, int start, int end);
        void onSongSelected(int position);
    }

    public class LocalSongViewHolder extends RecyclerView.ViewHolder implements CustomTrimView.OnTrimListener {
        private RelativeLayout musicLayout;
        private RelativeLayout detailLayout;
        private TextView nameView, durationView;
        private TextView addButton;
        private LinearLayout containerLayout;
        private LinearLayout adContainer;
        private ImageView playButton;
        private CustomTrimView trimView;
        private ImageView diskView;

        @SuppressLint("ClickableViewAccessibility")
        LocalSongViewHolder(View view) {
            super(view);
            musicLayout = view.findViewById(R.id.item_choose_music_layout_music);
            durationView = view.findViewById(R.id.tvTime);
            nameView = view.findViewById(R.id.tvName);
            addButton = view.findViewById(R.id.tvAdd);
            playButton = view.findViewById(R.id.imgPlay);
            detailLayout = view.findViewById(R.id.rlDetailMusic);
            containerLayout = view.findViewById(R.id.llContainer);
            trimView = view.findViewById(R.id.trimView);
            diskView = view.findViewById(R.id.iv_disk);
            adContainer = view.findViewById(R.id.linear_ad_music_local);
            trimView.setOnTrimListener(this);
            // On ACTION_DOWN and ACTION_UP the parent is asked not to intercept, so dragging the
            // trim handles is not taken over by list scrolling. The event is then forwarded to the
            // trim view's own handler and always consumed.
            trimView.setOnTouchListener((view1, motionEvent) -> {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    view1.getParent().requestDisallowInterceptTouchEvent(true);
                }
                view1.onTouchEvent(motionEvent);
                return true;
            });
            // The position is read when the click happens, not captured at bind time, so it
            // follows the row after recycling.
            containerLayout.setOnClickListener(view1 -> selectSong(this.getAdapterPosition()));

            addButton.setOnClickListener(view1 -> {
                if (listener != null) {
                    listener.onAddMusic(getAdapterPosition(), trimView.getTimeStart(), trimView.getTimeEnd());
                }
            });
            playButton.setOnClickListener(view1 -> {
                // Toggles the shared player from whichever row's button is tapped.
                if (playing) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            });
        }

        // start and end are in seconds
        private void playSegment(int start, int end) {
            // reset() returns the player to idle, so a new data source can be set even after an
            // earlier stop or play. The disk spin starts before the selection check, so it starts
            // even when nothing is played.
            player.reset();
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(700);
            diskView.startAnimation(rotateAnimation);
            try {
                // Nothing plays unless a row is selected and its song data is non-null; in that
                // case playing and the play icon stay as they were.
                if (selectedPosition != -1 && songs.get(selectedPosition).getSongData() != null) {
                    player.setDataSource(songs.get(selectedPosition).getSongData());
                    player.prepare();
                    // seekTo takes milliseconds, so a start of 12 seconds seeks to 12000.
                    player.seekTo(start * 1000);
                    player.start();
                    // Example: start 12 and end 30 post a pause 18000 ms after playback begins.
                    // pausePlayback and stopPlayback remove every pending callback on the shared
                    // handler, which cancels this timer.
                    handler.postDelayed(() -> {
                        if (playing) {
                            pausePlayback();
                        }
                    }, (end - start) * 1000);
                    // playing is set only after start() succeeds, so a failed prepare leaves it
                    // false for the catch below.
                    playing = true;
                    playButton.setImageResource(R.drawable.icon_pause);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // stopPlayback resets the icon, the animation and the playing flag after a failed
                // setDataSource or prepare.
                stopPlayback();
            }
        }

        /**
         * Continues from the paused position without preparing again and posts no end timer, so
         * playback runs past the trimmed end.
         */
        private void resumePlayback() {
            if (player != null) {
                player.start();
            }
            playing = true;
            playButton.setImageResource(R.drawable.icon_pause);
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setDuration(700);
            diskView.startAnimation(rotateAnimation);
        }

        /**
         * With no selection it clears this row's flag; otherwise it clears the selected row and
         * forgets the index. Playback stops in both cases.
         */
        public void deselect() {
            if (selectedPosition == -1) {
                songs.get(getAdapterPosition()).setSelect(false);
                notifyItemChanged(getAdapterPosition());
                stopPlayback();
            } else {
                songs.get(selectedPosition).setSelect(false);
                notifyItemChanged(selectedPosition);
                stopPlayback();
                selectedPosition = -1;
            }
        }

        /**
         * Three cases. With nothing selected, the row becomes selected and plays. With another row
         * selected, the old row is cleared, the player stops, and the new row plays. When the same
         * row is clicked again, playback toggles. Example: row 3 selected, row 5 clicked: rows 3
         * and 5 rebind, the player stops, selectedPosition becomes 5, and the song plays from 0 to
         * its full duration. The listener then receives the resulting index.
         */
        public void selectSong(int position) {
            if (selectedPosition == -1) {
                songs.get(position).setSelect(true);
                notifyItemChanged(position);
                selectedPosition = position;
                // The song's getDuration() is used as the end, so the whole song is previewed.
                playSegment(0, songs.get(selectedPosition).getDuration());
            } else if (selectedPosition != position) {
                songs.get(selectedPosition).setSelect(false);
                songs.get(position).setSelect(true);
                notifyItemChanged(selectedPosition);
                notifyItemChanged(position);
                stopPlayback();
                selectedPosition = position;
                playSegment(0, songs.get(selectedPosition).getDuration());
            } else {
                if (playing) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            }
            if (listener != null) {
                listener.onSongSelected(selectedPosition);
            }
        }

        /**
         * Removing every handler callback also cancels a pending end-of-segment pause. pause()
         * throws IllegalStateException when the player is not in a pausable state; that is logged
         * and the UI is reset anyway.
         */
        public void pausePlayback() {
            playing = false;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (player != null) {
                try {
                    player.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            playButton.setImageResource(R.drawable.icon_play_music);
            diskView.setAnimation(null);
        }

        /**
         * The play icon follows the song's select flag, not the playing flag. Unselected rows
         * collapse and stop the disk spin, so a recycled holder does not keep spinning.
         */
        void bindSong(LocalSong song) {
            durationView.setText(song.getDurationText());
            nameView.setText(song.getSongTitle());
            // Set on every bind so a recycled trim view matches the duration of the new song.
            trimView.setDuration(song.getDuration());
            playButton.setImageResource(song.isSelect() ? R.drawable.icon_pause : R.drawable.icon_play_music);
            if (song.isSelect()) {
                addButton.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                musicLayout.setBackground(context.getResources().getDrawable(R.drawable.d_core_border_music_name_selected));
                addButton.setBackground(context.getResources().getDrawable(R.drawable.d_core_border_add_selected));
            } else {
                musicLayout.setBackground(context.getResources().getDrawable(R.drawable.d_core_border_music_name));
                addButton.setBackground(context.getResources().getDrawable(R.drawable.d_core_border_add));
                addButton.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                diskView.clearAnimation();
            }
        }

        /**
         * stop() leaves the player in the stopped state; playSegment's reset() is what makes it
         * playable again.
         */
        public void stopPlayback() {
            if (player != null) {
                try {
                    player.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            playing = false;
            playButton.setImageResource(R.drawable.icon_play_music);
            diskView.setAnimation(null);
        }

        @Override
        public void onTrim(int start, int end) {
            stopPlayback();
            playSegment(start, end);
        }
    }
}
