/*
 * Creates a frame page fragment whose frames, grid shape and thumbnail size travel in its argument
 * Bundle.
 */
package lansatix.custom;

import android.os.Bundle;

import app.listeners.ItemRangeListener;

import java.util.ArrayList;

/** Builds the frame pages (GridIconHorizontalPager$FrameFragment) with their arguments and listener. */
public class GridIconHorizontalPager {
    public static GridIconHorizontalPager$FrameFragment newFrameFragment(ArrayList<FrameItem> frames, int column, int row,
            int thumbWidth, int thumbHeight, ItemRangeListener listener) {
        Bundle args = new Bundle();
        // The list goes in as a Serializable, so its items must be serializable when the Bundle is
        // saved.
        args.putSerializable("FRAME_DATA", frames);
        args.putInt("COLUMN", column);
        args.putInt("ROW", row);
        args.putInt("THUMB_WIDTH", thumbWidth);
        args.putInt("THUMB_HEIGHT", thumbHeight);
        GridIconHorizontalPager$FrameFragment fragment = new GridIconHorizontalPager$FrameFragment();
        fragment.setArguments(args);
        // The listener is set on the instance, not placed in the Bundle.
        fragment.setItemClickListener(listener);
        return fragment;
    }
}
