/*
 * Lists image albums, each row showing a thumbnail, the album name, its path and its image count.
 * One advanced-ad layout is placed inside the row at position 1. The ad view is inflated once,
 * kept in adView and moved into whichever holder binds position 1, while every other row empties
 * and hides its ad container. Taps report the row's layout position to OnFolderClickListener,
 * which indexes the same album list because the ad sits inside a row rather than as an extra item.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.AlbumImage;
import g3.videoeditor.photovideomaker.model.LocalImage;
import g3.videoeditor.photovideomaker.utils.render.ViewSizer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {
    static {
        String tag = System.currentTimeMillis() + "001";
    }

    /**
     * Thumbnail edge in pixels, the screen width divided by 4.5; for example, 1080 / 4.5 = 240.
     */
    private int thumbnailSize;
    private OnFolderClickListener listener;
    private Activity activity;
    private List<AlbumImage> albums;
    private int screenWidth;

    /**
     * Shared across holders. A view can have only one parent, which is why bindAd detaches it
     * before adding it elsewhere.
     */
    private LinearLayout adView = null;

    public FolderAdapter(Activity activity, List<AlbumImage> albums) {
        this.activity = activity;
        this.albums = albums;
        this.screenWidth = AppUtils.getSystemDisplayMetrics().widthPixels;
        this.thumbnailSize = (int) (screenWidth / 4.5);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    public void setListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null album list gives an empty list instead of a crash.
        return albums != null ? albums.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        // The holder's adapter position decides both which album is shown and whether the ad goes
        // into this row.
        int pos = viewHolder.getAdapterPosition();
        viewHolder.bindFolder(pos);
        bindAd(pos, viewHolder);
    }

    private void bindAd(int position, FolderViewHolder holder) {
        if (holder == null) {
            return;
        }
        if (position == 1) {
            if (adView == null) {
                adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_ad_advanced, null);
            }
            // Removing the view from its old parent first keeps addView from throwing
            // IllegalStateException when position 1 is rebound into a different holder.
            ViewParent parent = adView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(adView);
            }
            holder.adContainer.addView(adView);
            holder.adContainer.setVisibility(View.VISIBLE);
        } else {
            // Clears recycled holders that once showed the ad, which also detaches the shared
            // adView from them.
            holder.adContainer.removeAllViews();
            holder.adContainer.setVisibility(View.GONE);
        }
        // The empty listener makes the container clickable, so taps inside the ad area are
        // consumed there instead of reaching the row's folder-click handler.
        holder.adContainer.setOnClickListener(v -> {
        });
    }

    public void clearCache() {
    }

    private class FolderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds a single ImageView, so the loops in bindFolder load one thumbnail.
         */
        private ArrayList<ImageView> thumbnails = new ArrayList<>();
        private LinearLayout descriptionLayout;
        private int maxThumbnails = 4;
        private TextView nameView;
        private TextView pathView;
        private TextView totalView;
        private ImageView arrowView;
        private LinearLayout adContainer;

        FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvNameFolder);
            pathView = (TextView) itemView.findViewById(R.id.tvPathFolder);
            totalView = (TextView) itemView.findViewById(R.id.item_folder_total);
            arrowView = (ImageView) itemView.findViewById(R.id.imgNext);
            adContainer = (LinearLayout) itemView.findViewById(R.id.linear_ad_pick_folder_img);


            thumbnails.add((ImageView) itemView.findViewById(R.id.imgFolder));
            ViewSizer.applySize(arrowView, 17, 32);
            descriptionLayout = (LinearLayout) itemView.findViewById(R.id.item_folder_layout_description);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFolderClick(getLayoutPosition());
                    }
                }
            });
        }

        private void bindFolder(int position) {
            AlbumImage album = albums.get(position);
            int size = album.getLocalImages().size();
            // With fewer images than maxThumbnails, any slot beyond the album size reuses the
            // first image, so this branch expects the album to hold at least one image.
            if (size < maxThumbnails) {
                int i = 0;
                while (i < thumbnails.size()) {
                    if (i < size) {
                        AppUtils.loadThumbnailImage(activity, thumbnails.get(i), new File(album.getLocalImages().get(i).getPath()), thumbnailSize);
                    } else {
                        AppUtils.loadThumbnailImage(activity, thumbnails.get(i), new File(album.getLocalImages().get(0).getPath()), thumbnailSize);
                    }
                    i++;
                }
            } else {
                // Indexing by slot number stays in range here because the album has at least
                // maxThumbnails images and there are never more slots than that.
                for (int i = 0; i < thumbnails.size(); i++) {
                    AppUtils.loadThumbnailImage(activity, thumbnails.get(i), new File(album.getLocalImages().get(i).getPath()), thumbnailSize);
                }
            }
            nameView.setText(album.getName());
            pathView.setText(album.getPath());
            // Shows the album's full image count through the text_total format string, not the
            // number of thumbnails.
            totalView.setText(activity.getString(R.string.text_total, new Object[]{Integer.valueOf(size)}));
        }
    }

    public interface OnFolderClickListener {
        void onFolderClick(int i);
    }
}
