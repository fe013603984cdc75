/*
 * Lists video albums with one ad row inserted at adapter position 1, so the list has one more row
 * than there are albums. Positions map to albums by skipping the ad: position 0 is album 0,
 * position 2 is album 1, and so on. Each album row shows the album name, its path, its total video
 * count and a thumbnail taken from a video path. A tap reports the album index, not the adapter
 * position, to OnVideoClickListener.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdManager;
import app.util.AppUtils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.AlbumVideo;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.utils.render.ViewSizer;

import java.util.ArrayList;
import java.util.List;

public class VideoFolderAdapter extends RecyclerView.Adapter {
    private static final String tag = System.currentTimeMillis() + "123";
    private Context context;
    private OnVideoClickListener listener;
    private List<AlbumVideo> videos;

    public VideoFolderAdapter(Context context, List<AlbumVideo> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (type == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_folder_video, parent, false);
            return new VideoFolderViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_ad_advanced, parent, false);
        return new AdViewHolder(view);
    }

    public void clearCache() {
        AdManager.getInstance().setTestDeviceId(tag);
    }

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, so the ad row never appears on its own.
        if (videos == null || videos.size() == 0) {
            return 0;
        }

        return videos.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoFolderViewHolder) {
            // Rows after the ad shift down by one, so adapter position 3 binds album 2. Position 0
            // stays 0, and position 1 never reaches this branch because it has the ad view type.
            if (position > 1) {
                position--;
            }
            ((VideoFolderViewHolder) holder).bind(position);
            // The album index is captured for the click listener. That listener is replaced on
            // every bind, so a recycled row reports its current album.
            int finalPosition = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onVideoClick(finalPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a single album, position 1 is the ad and is also the last row.
        if (position == 1) {
            return 1;
        }
        return 0;
    }

    private class AdViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout adLayout;

        AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adLayout = (LinearLayout) itemView.findViewById(R.id.layout_ad_advanced);
            // Adds a 10dp top margin to the ad layout, converted to pixels for the screen density.
            int margin = (int) AppUtils.dpToPx(10f, context);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adLayout.getLayoutParams();
            layoutParams.setMargins(0, margin, 0, 0);
            adLayout.setLayoutParams(layoutParams);
        }
    }

    private class VideoFolderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds a single ImageView, so only one thumbnail loads per album.
         */
        private ArrayList<ImageView> thumbnails = new ArrayList<>();
        private int maxThumbnails = 4;
        private TextView nameView;
        private TextView pathView;
        private TextView totalView;
        private ImageView arrowView;

        VideoFolderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvNameFolder);
            pathView = (TextView) itemView.findViewById(R.id.tvPathFolder);
            totalView = (TextView) itemView.findViewById(R.id.item_folder_total);
            thumbnails.add((ImageView) itemView.findViewById(R.id.imgFolder));
            arrowView = (ImageView) itemView.findViewById(R.id.imgNext);
            ViewSizer.applySize(arrowView, 17, 32);
        }

        private void bind(int position) {
            AlbumVideo album = videos.get(position);
            nameView.setText(album.getName());
            pathView.setText(album.getPathVideo());
            context.getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;

            int size = album.getVideos().size();
            // With fewer videos than maxThumbnails, any spare slot reuses the first video, so this
            // branch expects the album to hold at least one video.
            if (size < maxThumbnails) {
                int i = 0;
                while (i < thumbnails.size()) {
                    if (i < size) {
                        // Each slot loads from the video's file path, with a fallback drawable
                        // passed to AppUtils.
                        AppUtils.loadImageWithSize(context, thumbnails.get(i), album.getVideos().get(i).getPath(), R.drawable.zensaria_bg_null);
                    } else {
                        AppUtils.loadImageWithSize(context, thumbnails.get(i), album.getVideos().get(0).getPath(), R.drawable.zensaria_bg_null);
                    }
                    i++;
                }
            } else {
                for (int i = 0; i < thumbnails.size(); i++) {
                    AppUtils.loadImageWithSize(context, thumbnails.get(i), album.getVideos().get(i).getPath(), R.drawable.zensaria_bg_null);
                }
            }
            // Shows the album's full video count, not the number of thumbnails.
            totalView.setText(context.getString(R.string.text_total_video, new Object[]{Integer.valueOf(size)}));
        }
    }

    public interface OnVideoClickListener {
        void onVideoClick(int i);
    }
}
