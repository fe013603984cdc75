/*
 * Shows a row of local image thumbnails in a RecyclerView, sizing each cell so that together the
 * cells fill the screen width minus a fixed margin. The adapter creates holders and binds each
 * LocalImage to one. Each holder sets its own cell width when it is created and loads its
 * thumbnail when it is bound.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.LocalImage;
import g3.videoeditor.photovideomaker.utils.ScreenUtils;
import g3.videoeditor.photovideomaker.utils.render.ViewSizer;

import java.io.File;
import java.util.ArrayList;

public class LocalImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<LocalImage> images;
    private int imageSize;

    public LocalImageAdapter(Context context, ArrayList<LocalImage> images) {
        this.context = context;
        this.images = images;
        // Thumbnails are requested at one fifth of the screen width, whatever the cell width. For
        // example, a 1080 px wide screen gives 216 px.
        this.imageSize = ScreenUtils.getScreenWidth(context) / 5;
    }

    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_trimmer_sticker, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((ImageViewHolder) viewHolder).bind(images.get(i));
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgPhoto);
            // Share the available width (minus margins) equally among all images
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Worked example: a 1080 px display with a 40sdp margin resolving to 120 px and 8
            // images gives (1080 - 120) / 8 = 120 px per cell. The float result is truncated by
            // the int cast. The width is fixed when the holder is created, so it reflects
            // images.size() at that moment. Holders only exist while the list is non-empty, so the
            // division never sees zero at creation.
            layoutParams.width = (int) ((ViewSizer.getDisplayMetrics().widthPixels -
                    context.getResources().getDimension(R.dimen._40sdp)) / images.size());
        }

        void bind(LocalImage image) {
            // A null image or an empty path skips loading, and the ImageView is left as it was.
            if (image != null && !android.text.TextUtils.isEmpty(image.getPath())) {
                AppUtils.loadThumbnailImage(context, imageView, new File(image.getPath()), imageSize);
            }
        }
    }
}
