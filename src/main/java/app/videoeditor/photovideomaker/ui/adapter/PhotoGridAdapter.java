/*
 * Shows local photos in a grid of equal square cells and reports taps by position through
 * OnPhotoClickListener. The constructor fixes the cell size once. Each holder applies that size
 * when it is created, and onBindViewHolder uses it again to size the loaded thumbnail.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.LocalImage;
import g3.videoeditor.photovideomaker.utils.ScreenUtils;

import java.io.File;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnPhotoClickListener listener;
    private List<LocalImage> photos;
    private final int thumbSize;


    /**
     * The holder is its own click listener and reads the position at tap time with
     * getAdapterPosition, which can be RecyclerView.NO_POSITION while a change is pending.
     */
    private class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout borderLayout;
        private ImageView photoView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            this.photoView = (ImageView) itemView.findViewById(R.id.imgPhoto);
            this.borderLayout = (RelativeLayout) itemView.findViewById(R.id.item_photo_layout_border);
            // The image and its border layout get the same square size, so the two match.
            this.photoView.getLayoutParams().height = thumbSize;
            this.photoView.getLayoutParams().width = thumbSize;
            this.borderLayout.getLayoutParams().height = thumbSize;
            this.borderLayout.getLayoutParams().width = thumbSize;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPhotoClick(getAdapterPosition());
            }
        }
    }


    public interface OnPhotoClickListener {
        void onPhotoClick(int i);
    }

    public PhotoGridAdapter(Context context, List<LocalImage> images) {
        this.context = context;
        this.photos = images;
        // Screen width minus two 5 dp margins, split into three columns. If 5 dp is 15 px, a 1080
        // px screen gives (1080 - 30) / 3 = 350 px.
        this.thumbSize = (ScreenUtils.getScreenWidth(context) - (ScreenUtils.dpToPx(this.context, 5) * 2)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_photo, parent, false));
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.listener = onPhotoClickListener;
    }

    @Override
    public int getItemCount() {
        return this.photos != null ? this.photos.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A blank path loads nothing, so a reused cell keeps its previous image.
        String photoPath = photos.get(position).getPath();
        if (!AppUtils.isBlank(photoPath)) {
            AppUtils.loadThumbnailImage(this.context, ((PhotoViewHolder) holder).photoView, new File(photoPath), this.thumbSize);
        }
    }
}
