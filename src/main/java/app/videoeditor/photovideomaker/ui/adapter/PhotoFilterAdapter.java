/*
 * Shows a row of local photo thumbnails, each a square one 5.5th of the screen width, with a mask
 * over the selected photo. Selection is kept both in each LocalImage flag and in selectedPosition.
 * A tap on another photo moves the flag, rebinds all rows, reports the position to IndexListener
 * and then records it. Thumbnails load through AppUtils at the item size.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.IndexListener;
import g3.videoeditor.photovideomaker.model.LocalImage;
import g3.videoeditor.photovideomaker.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoFilterAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Square edge in pixels; for example, 1080 / 5.5 = 196.36, which truncates to 196.
     */
    private int itemSize;
    private IndexListener listener;
    private ArrayList<LocalImage> images;
    /**
     * Starts at 0, so the first tap on another row clears the flag on image 0.
     */
    private int selectedPosition;

    public PhotoFilterAdapter(Context context, ArrayList<LocalImage> images) {
        this.context = context;
        this.images = images;
        this.itemSize = (int) (ScreenUtils.getScreenWidth(context) / 5.5f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo_filter, parent, false);
        return new PhotoViewHolder(view);
    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PhotoViewHolder) holder).bind(images.get(position));
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView imageView;
        private View maskView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.item_photo_filter_root);
            imageView = (ImageView) itemView.findViewById(R.id.imgPhoto);
            maskView = itemView.findViewById(R.id.viewMask);
        }

        void bind(LocalImage localImage) {
            // Width and height are forced on every bind so that recycled rows keep the same square
            // size.
            rootLayout.getLayoutParams().width = itemSize;
            rootLayout.getLayoutParams().height = itemSize;
            // An image with a blank path skips loading, so the ImageView keeps whatever a recycled
            // holder last showed.
            if (!AppUtils.isBlank(localImage.getPath())) {
                AppUtils.loadThumbnailImage(context, imageView, new File(localImage.getPath()), itemSize);
            }
            maskView.setVisibility(localImage.isSelect() ? View.VISIBLE : View.GONE);
            // The click listener is set again on each bind and reads getLayoutPosition at tap
            // time, so it does not depend on the position bind was called for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the photo that is already selected does nothing.
                    if (selectedPosition != PhotoViewHolder.this.getLayoutPosition()) {
                        images.get(selectedPosition).setSelect(false);
                        images.get(PhotoViewHolder.this.getLayoutPosition()).setSelect(true);
                        PhotoFilterAdapter.this.notifyDataSetChanged();
                        // The listener is called before selectedPosition is updated, so at that
                        // moment the field still holds the previous value.
                        if (listener != null) {
                            listener.onIndexSelected(PhotoViewHolder.this.getLayoutPosition());
                        }
                        PhotoViewHolder.this.getOuter().selectedPosition = PhotoViewHolder.this.getLayoutPosition();
                    }
                }
            });
        }

        final PhotoFilterAdapter getOuter() {
            return PhotoFilterAdapter.this;
        }
    }
}
