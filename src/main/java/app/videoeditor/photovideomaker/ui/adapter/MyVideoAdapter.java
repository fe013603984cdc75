/*
 * Shows a list of saved videos as rows. Each row has a square thumbnail, a name, a formatted
 * duration and an optional trash button, and taps go to an OnVideoActionListener. The owner builds
 * the adapter with the list, a mode and an audioOnly flag, then registers the listener with
 * setOnVideoActionListener; until then taps do nothing. onCreateViewHolder inflates and sizes each
 * row, and onBindViewHolder fills it and wires the row tap and the delete confirmation dialog. The
 * adapter never edits its own list, so the listener has to remove the item after a confirmed
 * delete.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;
import g3.videoeditor.photovideomaker.utils.render.ViewSizer;

import java.util.List;

public class MyVideoAdapter extends RecyclerView.Adapter {

    /**
     * Chooses the placeholder image for a thumbnail: the mp3 icon when true, the empty background
     * otherwise.
     */
    private boolean audioOnly;
    private Context context;
    /**
     * Only 0 keeps the trash button; any other value hides it on every bound row.
     */
    private int mode;
    private OnVideoActionListener listener;
    private List<Video> videos;
    /**
     * Side of the square thumbnail area, computed once in the constructor.
     */
    private int thumbSize;


    /**
     * It is an inner (non-static) class so its constructor can read the adapter's thumbSize.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView durationText;
        private ImageView thumbImage;
        private ImageView trashIcon;
        private RelativeLayout itemLayout;
        private View itemRoot;
        private ImageView playIcon;
        private LinearLayout trashContainer;
        private TextView nameText;
        private View divider;

        /**
         * Looks up the row views once. It then makes the thumbnail layout a thumbSize square by
         * editing its existing RelativeLayout params, and resizes the play and trash icons through
         * ViewSizer.
         */
        VideoViewHolder(Context context, View view) {
            super(view);
            this.itemRoot = view.findViewById(R.id.root_my_video);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_my_video);
            this.nameText = (TextView) view.findViewById(R.id.tvNameVideo);
            this.durationText = (TextView) view.findViewById(R.id.tvDurationVideo);
            this.trashIcon = (ImageView) view.findViewById(R.id.iv_myvideo_imgTrash);
            this.thumbImage = (ImageView) view.findViewById(R.id.imgVideo);
            this.playIcon = (ImageView) view.findViewById(R.id.img_play_my_video);
            this.trashContainer = (LinearLayout) view.findViewById(R.id.ll_myvideo_imgTrash);
            this.divider = view.findViewById(R.id.view);


            ((RelativeLayout.LayoutParams) itemLayout.getLayoutParams()).width = thumbSize;
            ((RelativeLayout.LayoutParams) itemLayout.getLayoutParams()).height = thumbSize;
            ViewSizer.setSize(this.playIcon, 110, 110);
            ViewSizer.setSize(this.trashIcon, 27, 33);
        }
    }


    /**
     * onVideoClick2 gets the tapped row's position; onVideoDelete gets it only after the user
     * confirms the delete dialog.
     */
    public interface OnVideoActionListener {
        void onVideoClick2(int position);

        void onVideoDelete(int i);
    }

    public MyVideoAdapter(Context context, List<Video> videos, int mode, boolean audioOnly) {
        this.context = context;
        this.videos = videos;
        this.mode = mode;
        this.audioOnly = audioOnly;
        // One third of the display width, e.g. a 1080 px wide screen gives 360 px thumbnails.
        this.thumbSize = AppUtils.getSystemDisplayMetrics().widthPixels / 3;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_video_trimmer, parent, false);
        return new VideoViewHolder(context, view);
    }

    public void setOnVideoActionListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 rows, so binding is never requested for
        // them.
        return (this.videos == null || this.videos.size() == 0) ? 0 : this.videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VideoViewHolder videoHolder = (VideoViewHolder) holder;
        // 0 is View.VISIBLE; the root is set visible on every bind because holders are reused.
        videoHolder.itemRoot.setVisibility(0);
        // 8 is View.GONE, which also removes the button's space from the row.
        if (this.mode != 0) {
            videoHolder.trashContainer.setVisibility(8);
        }
        Video video = (Video) this.videos.get(position);
        videoHolder.nameText.setText(video.getName());
        // The duration is divided by 1000 before formatting, so a value of 125000 is passed on as
        // 125.
        videoHolder.durationText.setText(TimeFormatter.formatMinutesSeconds(video.getDuration() / 1000));
        AppUtils.loadImageWithSize(this.context, videoHolder.thumbImage, video.getPath(), this.audioOnly ? R.drawable.icon_mp3 : R.drawable.zensaria_bg_null);
        // The first row hides its divider with INVISIBLE (4), which keeps the divider's space so
        // every row has the same layout.
        videoHolder.divider.setVisibility(position == 0 ? 4 : 0);
        // The lambda captures the bind-time position, so the listener gets the index the row had
        // when it was last bound.
        videoHolder.itemRoot.setOnClickListener(view -> {
            if (MyVideoAdapter.this.listener != null) {
                MyVideoAdapter.this.listener.onVideoClick2((int) position);
            }
        });
        // Deleting needs confirmation. The dialog can be cancelled, "no" only dismisses it, and
        // only "yes" reaches onVideoDelete.
        videoHolder.trashContainer.setOnClickListener(view -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyVideoAdapter.this.context);
            alertDialog.setMessage(R.string.dialog_delete_my_video);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(R.string.text_button_yes, (dialog, which) -> {
                if (MyVideoAdapter.this.listener != null) {
                    MyVideoAdapter.this.listener.onVideoDelete((int) position);
                }
            });
            alertDialog.setNegativeButton(R.string.text_button_no, (dialog, which) -> {
                dialog.dismiss();
            });
            alertDialog.create().show();
        });
    }
}
