/*
 * Adds a right-hand gap after frames so the strip's thumbnails are spaced apart, with no gap after
 * the last one.
 */
package g3.videoeditor.photovideomaker.timeline;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Puts space pixels after each of the first count frames. */
public class TimelineItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int count;

    public TimelineItemDecoration(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with count 5: positions 0 to 3 get space on the right and position 4 gets none;
        // a view that is being removed reports -1 and gets none.
        outRect.set(0, 0, position >= 0 && position < count - 1 ? space : 0, 0);
    }
}
