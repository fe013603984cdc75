/*
 * Shows sticker bitmaps to pick from, with a line under the one whose Decor selector flag is set,
 * and reports taps to the listener given to the constructor. A tap does not move the line by
 * itself: the owner calls selectSticker to move the flag and redraw the list. Taps on the same
 * holder less than a second apart are dropped.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Decor;

import java.util.List;

public class StickerChooseAdapter extends RecyclerView.Adapter<StickerChooseAdapter.StickerViewHolder> {

    private Context context;
    private OnStickerSelectListener listener;
    private List<Decor> stickers;


    class StickerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept per holder, so the one-second throttle applies to each row separately, not across
         * rows.
         */
        private long lastClickTime = 0;
        private View selectionLine;
        private ImageView stickerView;

        StickerViewHolder(View view) {
            super(view);
            this.stickerView = (ImageView) view.findViewById(R.id.iv_choosed_sticker);
            this.selectionLine = view.findViewById(R.id.view_line_sticker_choosed);
            // The position is read at tap time with getAdapterPosition.
            view.setOnClickListener(v -> {
                if (canClick()) {
                    if (StickerChooseAdapter.this.listener != null) {
                        StickerChooseAdapter.this.listener.onStickerSelected2(getAdapterPosition());
                    }
                } else {
                    return;
                }
            });
        }

        // Ignores clicks that come within one second of the last accepted one
        private boolean canClick() {
            // elapsedRealtime counts from boot and does not change when the wall clock is set, so
            // the gap measures real elapsed time.
            if (SystemClock.elapsedRealtime() - this.lastClickTime < 1000) {
                return false;
            }
            this.lastClickTime = SystemClock.elapsedRealtime();
            return true;
        }
    }


    public interface OnStickerSelectListener {
        void onStickerSelected2(int i);
    }

    public StickerChooseAdapter(Context context, List<Decor> stickers, OnStickerSelectListener listener) {
        this.context = context;
        this.stickers = stickers;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        holder.stickerView.setImageBitmap(((Decor) this.stickers.get(position)).getBitmap());
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so unselected rows keep the line's space.
        holder.selectionLine.setVisibility(this.stickers.get(position).isSelector() ? 0 : 4);
    }

    @Override
    @NonNull
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_sticker_choose, parent, false));
    }

    /**
     * Clears every selector flag, then sets the one at pos and redraws all rows. If pos is not
     * below the list size, all flags stay cleared and no redraw is requested.
     */
    public void selectSticker(int pos) {
        for (Decor sticker : this.stickers) {
            sticker.setSelector(false);
        }
        if (this.stickers != null && this.stickers.size() > 0 && this.stickers.size() > pos) {
            this.stickers.get(pos).setSelector(true);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.stickers != null ? this.stickers.size() : 0;
    }
}
