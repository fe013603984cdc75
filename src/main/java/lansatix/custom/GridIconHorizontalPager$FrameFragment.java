/*
 * Shows a grid of frame thumbnails, each optionally paired with one shared bitmap, with cells
 * sized from the list's measured area. onCreateView inflates the layout and finds the
 * RecyclerView; onViewCreated reads the arguments, installs a grid layout manager whose scrolling
 * follows the arguments, and creates an empty adapter. Items reach the adapter only after the
 * first global layout, when the list's size is known: the area is split into column-by-row cells,
 * the thumbnail aspect ratio is fitted inside a cell, and the frames are handed over with these
 * sizes. Clicks go to the listener set before the view is created.
 */
package lansatix.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ItemRangeListener;
import app.listeners.ViewItemListener;
import app.util.AppUtils;
import app.util2.DimenRes;
import app.res.ids.ViewIds;
import g3.videoeditor.photovideomaker.R;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GridIconHorizontalPager$FrameFragment extends Fragment {
    private FrameAdapter frameAdapter;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Frames from the FRAME_DATA argument, kept here until the first layout hands them to the
     * adapter.
     */
    private List<FrameItem> frames;
    private ItemRangeListener itemClickListener;
    /**
     * Source thumbnail size from the arguments; only its aspect ratio is used, and a value of 0
     * leaves both images at zero size.
     */
    private int thumbWidth = 0;
    private int thumbHeight = 0;
    /**
     * Columns and rows per page; both must be positive, since the measured width and height are
     * divided by them.
     */
    private int columnCount = 0;
    private int rowCount = 0;
    private Bitmap girlBitmap;
    private ImageView.ScaleType scaleType = null;
    private boolean scrollEnabled = false;
    private boolean nestedScrollEnabled = false;

    /**
     * Copies the argument bundle into the fields; a missing int or boolean key keeps the field's
     * current value, and with no bundle every default stays.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.scaleType = (ImageView.ScaleType) bundle.getSerializable("SCALE_TYPE");
            this.scrollEnabled = bundle.getBoolean("SCROLLABLE", this.scrollEnabled);
            this.nestedScrollEnabled = bundle.getBoolean("SCROLLABLE", this.nestedScrollEnabled);
            this.thumbWidth = bundle.getInt("THUMB_WIDTH", this.thumbWidth);
            this.thumbHeight = bundle.getInt("THUMB_HEIGHT", this.thumbHeight);
            this.columnCount = bundle.getInt("COLUMN", this.columnCount);
            this.rowCount = bundle.getInt("ROW", this.rowCount);
            this.girlBitmap = (Bitmap) bundle.getParcelable("BITMAP_GIRL");
        }
    }

    private void setupAdapter() {
        // FRAME_DATA must be present: a missing bundle or list makes this line or the size log
        // below throw.
        this.frames = (List) getArguments().getSerializable("FRAME_DATA");
        // The adapter starts empty; frames are added only once the cell sizes are known.
        this.frameAdapter = new FrameAdapter(getActivity(), this.recyclerView, this.scaleType);
        // The adapter keeps the listener value it receives here, so setItemClickListener must be
        // called before the view is created.
        this.frameAdapter.setItemClickListener(this.itemClickListener);
        this.recyclerView.setAdapter(this.frameAdapter);
        Logger.logDebug("FrameFragment", "LIST FRAME: " + this.frames.size());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments come first because the layout manager needs columnCount and the scroll flags.
        readArguments();
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(getActivity(), columnCount);
        layoutManager.setScrollEnabled(this.scrollEnabled);
        layoutManager.setStackFromEnd(nestedScrollEnabled);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(false);
        // The adapter must exist before the layout listener below runs, since that listener fills
        // it.
        setupAdapter();
        this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Split the measured list into equal cells and fit the thumbnail aspect ratio inside each cell
                int margin = getResources().getDimensionPixelSize(DimenRes.no_space);
                int recyclerViewWidth = recyclerView.getWidth();
                int recyclerViewHeight = recyclerView.getHeight();
                // Integer division drops the remainder: a 930 by 420 list with 3 columns, 2 rows
                // and a 10 px margin gives 310 - 10 = 300 by 210 - 10 = 200 cells.
                int cellWidth = (recyclerViewWidth / columnCount) - margin;
                int cellHeight = (recyclerViewHeight / rowCount) - margin;
                int thumbWidth = 0;
                int thumbHeight = 0;
                if (GridIconHorizontalPager$FrameFragment.this.thumbWidth > 0 && GridIconHorizontalPager$FrameFragment.this.thumbHeight > 0) {
                    // The smaller ratio keeps the whole thumbnail inside the cell at its own
                    // aspect ratio: 400 by 300 in a 300 by 200 cell gives min(0.75, 0.667), so 267
                    // by 200.
                    float scaleRatio = Math.min((float) cellWidth / (float) GridIconHorizontalPager$FrameFragment.this.thumbWidth, (float)
                            cellHeight / (float) GridIconHorizontalPager$FrameFragment.this.thumbHeight);
                    thumbWidth = Math.round((float) GridIconHorizontalPager$FrameFragment.this.thumbWidth * scaleRatio);
                    thumbHeight = Math.round((float) GridIconHorizontalPager$FrameFragment.this.thumbHeight * scaleRatio);
                }
                // The listener learns the cell size, not the fitted thumbnail size.
                if (itemClickListener != null) {
                    itemClickListener.onRangeChanged(cellWidth, cellHeight);
                }
                // addItems appends, which is why the layout listener is removed right after:
                // another layout pass would add every frame again.
                frameAdapter.addItems(GridIconHorizontalPager$FrameFragment.this.frames, cellWidth, cellHeight, thumbWidth, thumbHeight);
                AppUtils.removeGlobalLayoutListenerCompat(recyclerView, this);
                Rect myView = new Rect();
                GridIconHorizontalPager$FrameFragment.this.recyclerView.getGlobalVisibleRect(myView);
                Logger.logDebug("FrameFragment", "RECT RECT: " + myView.left);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setItemClickListener(ItemRangeListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.lib_fragment_frame, container, false);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(ViewIds.recycler_list_frame);
        return this.rootView;
    }

    private class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        private List<FrameItem> items;

        private Context context;
        private int cellWidth = 0;
        private int cellHeight = 0;
        private int imageWidth = 0;
        private int imageHeight = 0;
        private RecyclerView recyclerView;
        private ImageView.ScaleType scaleType = null;
        private ViewItemListener itemClickListener;

        public FrameAdapter(Context context, RecyclerView recyclerView, ImageView.ScaleType scaleType) {
            this.context = context;
            this.items = new ArrayList();
            this.recyclerView = recyclerView;
            this.scaleType = scaleType;
        }

        /**
         * Stores the sizes used by every later bind, appends the frames and redraws all cells; a
         * second call shows the frames twice.
         */
        public void addItems(List<FrameItem> items, int cellWidth, int cellHeight, int imageWidth, int imageHeight) {
            this.cellWidth = cellWidth;
            this.cellHeight = cellHeight;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final FrameViewHolder holder, int position) {
            final FrameItem frame = (FrameItem) this.items.get(position);
            // Frame and overlay image get the same fitted size so they line up, while the cell
            // around them keeps the full cell size.
            holder.frameImage.getLayoutParams().width = this.imageWidth;
            holder.frameImage.getLayoutParams().height = this.imageHeight;
            holder.girlImage.getLayoutParams().width = this.imageWidth;
            holder.girlImage.getLayoutParams().height = this.imageHeight;
            // The cast relies on itemRoot being the view the grid manager lays out, since only
            // that view carries the manager's layout params.
            ViewGroup.MarginLayoutParams frameLayoutParams = (GridLayoutManager.LayoutParams) holder.itemRoot.getLayoutParams();
            frameLayoutParams.width = this.cellWidth;
            frameLayoutParams.height = this.cellHeight;
            holder.itemRoot.setLayoutParams(frameLayoutParams);
            // Without a bitmap the overlay image is not touched during binding.
            if (GridIconHorizontalPager$FrameFragment.this.girlBitmap != null) {
                holder.girlImage.setImageBitmap(GridIconHorizontalPager$FrameFragment.this.girlBitmap);
            }
            AppUtils.loadImageDefault(this.context, holder.frameImage, frame.getPath());
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.itemRoot.setSelected(true);
                    if (FrameAdapter.this.itemClickListener != null) {
                        // The position is read at click time, so it reflects moves since binding,
                        // while frame is the item captured when the cell was bound.
                        FrameAdapter.this.itemClickListener.onItemAction(holder.getAdapterPosition(), holder.itemRoot, frame);
                    }

                }
            });
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.lib_item_choose_frame, parent, false);
            return new FrameAdapter.FrameViewHolder(view);
        }

        public void setItemClickListener(ViewItemListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }


        class FrameViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout itemRoot;
            ImageView frameImage;
            ImageView girlImage;

            public FrameViewHolder(View itemView) {
                super(itemView);
                this.itemRoot = (RelativeLayout) itemView.findViewById(ViewIds.root_item_choose_frame);
                this.frameImage = (ImageView) itemView.findViewById(ViewIds.image_frame);
                // With no scale type in the arguments, the image keeps the scale type from its
                // layout.
                if (FrameAdapter.this.scaleType != null) {
                    this.frameImage.setScaleType(FrameAdapter.this.scaleType);
                }

                this.girlImage = (ImageView) itemView.findViewById(ViewIds.image_girl);
            }
        }
    }
}
