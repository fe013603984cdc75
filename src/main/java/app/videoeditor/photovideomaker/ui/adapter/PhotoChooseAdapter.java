/*
 * Shows the chosen photos as square thumbnails, each with a small remove button near its
 * top-right, and reports remove taps through OnChooseListener. When a holder is created it lays
 * out its container, image and button in code, using a size computed once in the constructor;
 * onBindViewHolder only loads the bitmap. The adapter removes nothing itself: the listener gets
 * the position and must update the list and notify.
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
import g3.videoeditor.photovideomaker.model.LocalImage;

import java.io.File;
import java.util.List;

public class PhotoChooseAdapter extends RecyclerView.Adapter<PhotoChooseAdapter.ChooseViewHolder> {

    private Context context;
    private OnChooseListener listener;
    private List<LocalImage> images;
    private int thumbSize;

    /**
     * Non-static so it can use the adapter's context, thumbSize and listener.
     */
    class ChooseViewHolder extends RecyclerView.ViewHolder {
        private ImageView chooseIcon;
        private RelativeLayout container;
        private ImageView removeButton;

        ChooseViewHolder(View view) {
            super(view);
            this.removeButton = (ImageView) view.findViewById(R.id.imgRemove);
            this.chooseIcon = (ImageView) view.findViewById(R.id.imgChoose);
            this.container = (RelativeLayout) view.findViewById(R.id.item_photo_choose_layout_img);
            // Replaces the container's params with a thumbSize square, offset on the left and top
            // by the _5sdp dimension.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
            params.setMargins((int) context.getResources().getDimension(R.dimen._5sdp), (int) context.getResources().getDimension(R.dimen._5sdp), 0, 0);
            this.container.setLayoutParams(params);
            this.chooseIcon.getLayoutParams().width = thumbSize;
            this.chooseIcon.getLayoutParams().height = thumbSize;
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen._20sdp), (int) context.getResources().getDimension(R.dimen._20sdp));
            // The remove button is a _20sdp square at the top. Its left margin is thumbSize minus
            // the _10sdp dimension, which puts it at the thumbnail's right edge.
            params1.setMargins(thumbSize - ((int) context.getResources().getDimension(R.dimen._10sdp)), 0, 0, 0);
            this.removeButton.setLayoutParams(params1);
            this.removeButton.setOnClickListener(v -> {
                if (listener != null) {
                    // getAdapterPosition is read at tap time, so the index reflects earlier
                    // removals. While a change is pending it can be RecyclerView.NO_POSITION,
                    // which is passed on unchanged.
                    listener.onChooseClick(getAdapterPosition());
                }
            });
        }
    }


    public interface OnChooseListener {
        void onChooseClick(int i);
    }

    public PhotoChooseAdapter(Context context, List<LocalImage> images) {
        this.context = context;
        this.images = images;
        // Fits four and a half thumbnails across the screen, e.g. 1080 / 4.5 = 240 px; the int
        // cast drops any fraction.
        this.thumbSize = (int) (((double) AppUtils.getSystemDisplayMetrics().widthPixels) / 4.5d);
    }

    @Override
    public void onBindViewHolder(ChooseViewHolder holder, int position) {
        // Positions past the end of the list and blank paths are skipped, and the image view is
        // left as it was.
        if (this.images != null && position < this.images.size()) {
            String pathPhoto = this.images.get(position).getPath();
            if (!AppUtils.isBlank(pathPhoto)) {
                AppUtils.loadSizedBitmap(this.context, holder.chooseIcon, new File(pathPhoto), this.thumbSize);
            }
        }
    }

    @Override
    public ChooseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChooseViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_photo_choose, parent, false));
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.listener = onChooseListener;
    }

    @Override
    public int getItemCount() {
        return this.images != null ? this.images.size() : 0;
    }
}
