/*
 * Feeds a RecyclerView one ImageView per frame bitmap, with frames appended one at a time through
 * addFrame as they arrive.
 */
package g3.videoeditor.photovideomaker.timeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Horizontal strip of video frames, each thumbHeight tall and 3/4 of that wide. */
public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int thumbHeight;
    /**
     * Grows only through addFrame; each adapter position is an index into this list.
     */
    private final List<Bitmap> frames = new ArrayList<>();

    public TimelineAdapter(Context context, int thumbHeight) {
        this.context = context;
        this.thumbHeight = thumbHeight;
    }

    public void addFrame(Bitmap bitmap) {
        frames.add(bitmap);
        // Announces just the new last slot, so rows already shown are not rebound; frames must be
        // added in display order.
        notifyItemInserted(frames.size() - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Width is three quarters of the height in integer arithmetic: a 120-pixel strip gives
        // 90x120 cells.
        view.setLayoutParams(new RecyclerView.LayoutParams(thumbHeight * 3 / 4, thumbHeight));
        // An anonymous holder is enough because the ImageView itself is the item view.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(frames.get(position));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
