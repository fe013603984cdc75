/*
 * Each row click either previews a downloaded song or marks the row as loading and asks the
 * listener to download it. When a MusicOnlineFragment is set, it can swallow clicks and veto
 * downloads before any state changes. bindMusic checks the disk on every bind and writes the
 * result back into the Music model, so rebinding a row after its file appears makes it playable.
 * The static playbackBlocked flag makes playSegment return early for every instance. The ad slot
 * at position 2 and releasePlayer work as in the local adapter.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Music;
import g3.videoeditor.photovideomaker.ui.fragment.MusicOnlineFragment;
import g3.videoeditor.photovideomaker.ui.view.CustomTrimView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Lists downloadable songs and previews them through one MediaPlayer, Handler and playing flag
 * shared by every holder. A song can play only after its file exists under AppConstants.audioDir.
 */
public class OnlineMusicAdapter extends RecyclerView.Adapter<OnlineMusicAdapter.OnlineMusicViewHolder> {
    private static final String requestTag = System.currentTimeMillis() + "223";
    private Context context;
    private List<Music> songs;
    private OnlineMusicListener listener;
    /**
     * Also moves to a row whose download is only pending, not just to a playing row.
     */
    private int selectedPosition = -1;
    private MediaPlayer player;
    private Handler handler;
    private boolean playing;
    /**
     * Static, so setting it affects every adapter instance at once.
     */
    public static boolean playbackBlocked;
    private LinearLayout adView = null;
    /**
     * When null, no click is intercepted and downloads are never vetoed.
     */
    private MusicOnlineFragment fragment = null;

    public OnlineMusicAdapter(Context context, List<Music> songs) {
        this.context = context;
        this.songs = songs;
        player = new MediaPlayer();
        handler = new Handler();
    }

    // The ad view is shown only in the item at position 2
    private void updateAdSlot(int position, OnlineMusicViewHolder holder) {
        if (holder == null) {
            return;
        }

        if (position == 2) {
            if (adView == null) {
                adView = (LinearLayout) LayoutInflater.from(context)
                        .inflate(R.layout.layout_ad_advanced, null);
            }
                // A freshly inflated ad has no parent, so this detach only matters when the view
                // comes from another holder.
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(adView);
                }
                holder.adContainer.addView(adView);
                holder.adContainer.setVisibility(View.VISIBLE);
        } else {
            holder.adContainer.removeAllViews();
            holder.adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * stop() throws IllegalStateException in states such as idle; it is logged and ignored. Used
     * by releasePlayer and resetPlayback.
     */
    private void stopPlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void clearAds() {
        AdManager.getInstance().setTestDeviceId(requestTag);
    }

    @Override
    public void onBindViewHolder(@NonNull OnlineMusicViewHolder holder, int position) {
        holder.bindMusic(songs.get(position));
        updateAdSlot(position, holder);
    }

    @NonNull
    @Override
    public OnlineMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_choose_music, parent, false);
        return new OnlineMusicViewHolder(view);
    }

    public void releasePlayer() {
        if (player != null) {
            if (playing) {
                stopPlayer();
            }
            player.release();
            selectedPosition = -1;
        }
        playing = false;
    }

    public void setFragment(MusicOnlineFragment fragment) {
        this.fragment = fragment;
    }

    public void setOnMusicActionListener(OnlineMusicListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    public interface OnlineMusicListener {
        void onDownloadRequested(int currentDownloadIndex);
        void onMusicSelected(int selectedIndex);
        /**
         * The second argument receives the audio file path built in the add handler; the trim
         * values come straight from the trim view.
         */
        void onAddMusic(int selectedIndex, String localSongId, int trimStartMs, int trimEndMs);
    }

    public class OnlineMusicViewHolder extends RecyclerView.ViewHolder implements CustomTrimView.OnTrimListener {
        private RelativeLayout musicLayout;
        private RelativeLayout detailLayout;
        private TextView nameView, durationView;
        private TextView addButton;
        private LinearLayout containerLayout;
        private LinearLayout adContainer;
        private ImageView downloadIcon;
        private ImageView playButton;
        private CircularProgressBar progressBar;
        private CustomTrimView trimView;
        private ImageView diskView;

        @SuppressLint("ClickableViewAccessibility")
        OnlineMusicViewHolder(View view) {
            super(view);
            durationView = view.findViewById(R.id.tvTime);
            nameView = view.findViewById(R.id.tvName);
            addButton = view.findViewById(R.id.tvAdd);
            playButton = view.findViewById(R.id.imgPlay);
            musicLayout = view.findViewById(R.id.item_choose_music_layout_music);
            detailLayout = view.findViewById(R.id.rlDetailMusic);
            containerLayout = view.findViewById(R.id.llContainer);
            trimView = view.findViewById(R.id.trimView);
            downloadIcon = view.findViewById(R.id.imgDownMusic);
            progressBar = view.findViewById(R.id.circularProgress);
            diskView = view.findViewById(R.id.iv_disk);
            adContainer = view.findViewById(R.id.linear_ad_music_online);
            trimView.setOnTrimListener(this);
            // Keeps list scrolling from stealing drags on the trim handles, as in the local song
            // adapter, and always consumes the event.
            trimView.setOnTouchListener((view1, motionEvent) -> {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    view1.getParent().requestDisallowInterceptTouchEvent(true);
                }
                view1.onTouchEvent(motionEvent);
                return true;
            });
            containerLayout.setOnClickListener(view1 -> {
                // The fragment gate runs first; when it intercepts, no flags, playback or listener
                // callbacks change.
                if (fragment != null && fragment.shouldInterceptClick()) {
                    fragment.onClickIntercepted();
                    return;
                }
                // isDownload holds the last result bindMusic read from disk.
                if (songs.get(getAdapterPosition()).isDownload()) {
                    if (selectedPosition == -1) {
                        songs.get(getAdapterPosition()).setSelect(true);
                        songs.get(getAdapterPosition()).setLoading(false);
                        songs.get(getAdapterPosition()).setDownload(true);
                        notifyItemChanged(getAdapterPosition());
                        selectedPosition = getAdapterPosition();
                        playButton.setImageResource(R.drawable.icon_pause);
                        playSegment(0, songs.get(selectedPosition).getDuration());
                    } else if (selectedPosition != getAdapterPosition()) {
                        songs.get(selectedPosition).setSelect(false);
                        songs.get(selectedPosition).setLoading(false);
                        songs.get(getAdapterPosition()).setSelect(true);
                        songs.get(getAdapterPosition()).setLoading(false);
                        songs.get(getAdapterPosition()).setDownload(true);
                        notifyItemChanged(selectedPosition);
                        notifyItemChanged(getAdapterPosition());
                        resetPlayback();
                        selectedPosition = getAdapterPosition();
                        playSegment(0, songs.get(selectedPosition).getDuration());
                    } else {
                        if (playing) {
                            pausePlayback();
                        } else {
                            playSegment(0, songs.get(selectedPosition).getDuration());
                        }
                    }
                } else {
                    // Download branch: a fragment veto returns before any loading flag is set.
                    if (fragment != null && !fragment.canDownload()) {
                        fragment.onDownloadUnavailable();
                        return;
                    }
                    if (selectedPosition == -1) {
                        songs.get(getAdapterPosition()).setLoading(true);
                        notifyItemChanged(getAdapterPosition());
                    } else if (selectedPosition != getAdapterPosition()) {
                        songs.get(selectedPosition).setLoading(false);
                        songs.get(selectedPosition).setSelect(false);
                        songs.get(getAdapterPosition()).setLoading(true);
                        notifyItemChanged(selectedPosition);
                        notifyItemChanged(getAdapterPosition());
                    } else {
                        songs.get(getAdapterPosition()).setLoading(true);
                        notifyItemChanged(getAdapterPosition());
                    }
                    // The pause and the download request only happen with a listener, yet
                    // selectedPosition still moves here. Example: row 2 playing, undownloaded row
                    // 4 clicked. Row 2 is cleared, row 4 shows loading, the player pauses,
                    // onDownloadRequested(4) fires, then onMusicSelected(4).
                    if (listener != null) {
                        pausePlayback();
                        listener.onDownloadRequested(getAdapterPosition());
                    }
                    selectedPosition = getAdapterPosition();
                }
                // Reached by both branches, but not after an intercepted click or a vetoed
                // download.
                if (listener != null) {
                    listener.onMusicSelected(selectedPosition);
                }
            });
            addButton.setOnClickListener(view1 -> {
                // The path is built from selectedPosition while the first argument is this
                // holder's position.
                if (listener == null || selectedPosition == -1) {
                    return;
                }
                // The file path is AppConstants.audioDir plus the file name. bindMusic and playSegment
                // build it the same way, so all three must agree.
                String audioPath = AppConstants.audioDir + songs.get(selectedPosition).getAudioFileName();
                listener.onAddMusic(getAdapterPosition(), audioPath, trimView.getTimeStart(), trimView.getTimeEnd());
            });
            // Restarts from 0 rather than resuming, and does nothing while no row is selected.
            playButton.setOnClickListener(view1 -> {
                if (playing) {
                    pausePlayback();
                } else {
                    if (selectedPosition == -1) {
                        return;
                    }
                    playSegment(0, songs.get(selectedPosition).getDuration());
                }
            });
        }

        /**
         * Both isPlaying() and pause() can throw IllegalStateException in invalid player states;
         * the exception is caught and logged.
         */
        private void pausePlayer() {
            if (player != null) {
                try {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        private void resetPlayback() {
            stopPlayer();
            handler.removeCallbacksAndMessages(null);
            playing = false;
            playButton.setImageResource(R.drawable.icon_play_music);
        }

        /**
         * Same flow as the local adapter's deselect, but it also clears the loading flag.
         */
        public void deselect() {
            if (selectedPosition == -1) {
                songs.get(getAdapterPosition()).setSelect(false);
                songs.get(getAdapterPosition()).setLoading(false);
                notifyItemChanged(getAdapterPosition());
                resetPlayback();
            } else {
                songs.get(selectedPosition).setSelect(false);
                songs.get(selectedPosition).setLoading(false);
                notifyItemChanged(selectedPosition);
                resetPlayback();
                selectedPosition = -1;
            }
        }

        /**
         * Cancelling all handler callbacks also drops any pending end-of-segment pause.
         */
        public void pausePlayback() {
            playing = false;
            handler.removeCallbacksAndMessages(null);
            pausePlayer();
            playButton.setImageResource(R.drawable.icon_play_music);
        }

        void bindMusic(Music music) {
            durationView.setText(music.getDurationText());
            nameView.setText(music.getName());
            trimView.setDuration(music.getDuration());
            progressBar.setVisibility(music.isLoading() ? View.VISIBLE : View.GONE);
            // Reset on every bind so a recycled holder does not show progress from another row.
            progressBar.setProgress(0);
            playButton.setImageResource(music.isSelect() ? R.drawable.icon_pause : R.drawable.icon_play_music);
            String audioPath = AppConstants.audioDir + music.getAudioFileName();
            // This write to the model is what the container click later branches on.
            music.setDownload(new File(audioPath).exists());
            // A selected row that is still downloading stays collapsed; it expands only once the
            // file exists.
            if (music.isDownload() && music.isSelect()) {
                addButton.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                musicLayout.setBackground(context.getResources().getDrawable(R.drawable.d_core_border_music_name_selected));
                addButton.setBackground(context.getResources().getDrawable(R.drawable.d_core_border_add_selected));
            } else {
                musicLayout.setBackground(context.getResources().getDrawable(R.drawable.d_core_border_music_name));
                addButton.setBackground(context.getResources().getDrawable(R.drawable.d_core_border_add));
                addButton.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
            }
            // While loading, the progress bar replaces the download icon.
            if (!music.isDownload() && !music.isLoading()) {
                downloadIcon.setVisibility(View.VISIBLE);
            } else {
                downloadIcon.setVisibility(View.GONE);
            }
        }

        // startMs and endMs are multiplied by 1000 before use, so they hold seconds
        public void playSegment(int startMs, int endMs) {
            // Returns before reset(), so the current player state and the playing flag are left as
            // they were.
            if (playbackBlocked) {
                return;
            }
            player.reset();
            try {
                String musicFilePath = "";
                if (selectedPosition != -1) {
                    musicFilePath = AppConstants.audioDir + songs.get(selectedPosition).getAudioFileName();
                }
                player.setDataSource(musicFilePath);
                player.prepare();
                player.seekTo(startMs * 1000);
                player.start();
                // Example: start 10 and end 25 post a pause 15000 ms later, which runs only if
                // playback is still on.
                handler.postDelayed(() -> {
                    if (playing) {
                        pausePlayback();
                    }
                }, (endMs - startMs) * 1000);
                // Set only after start() succeeds, so a failure leaves playing false.
                playing = true;
                playButton.setImageResource(R.drawable.icon_pause);
            } catch (IOException e) {
                // An IOException from setDataSource or prepare is logged, and resetPlayback
                // restores the idle UI.
                e.printStackTrace();
                resetPlayback();
            }
        }

        @Override
        public void onTrim(int startMs, int endMs) {
            resetPlayback();
            playSegment(startMs, endMs);
        }
    }
}
