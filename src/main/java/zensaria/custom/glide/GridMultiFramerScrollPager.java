/*
 * Shows a list of text items, taken from the fragment's arguments, as cells in a RecyclerView grid
 * whose cells split the visible area evenly. configure stores the frame size, grid shape and
 * listener in static fields, so every FrameFragment shares them and configure must run before a
 * fragment builds its view. On the first global layout the fragment divides the RecyclerView's
 * size by columns and rows and scales the frame to fit one cell. It then reports the cell size to
 * the listener and hands the list and sizes to its adapter, which binds each item's text into an
 * image and forwards taps.
 */
package zensaria.custom.glide;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.CompositeRangeCallback;
import app.model.TextHolder;
import app.util2.AppUtils;
import app.util2.DimenRes;
import app.util2.IdRes;
import g3.videoeditor.photovideomaker.R;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.List;

import lansatix.custom.CustomGridLayoutManager;

public class GridMultiFramerScrollPager {

    /**
     * Natural frame size in pixels. If either value is zero or less, the layout pass passes a
     * fitted size of 0 by 0.
     */
    private static int frameWidth;
    private static int frameHeight;

    /**
     * Grid shape, used with integer division of the RecyclerView's size, so both must be positive.
     */
    private static int columnCount;
    private static int rowCount;
    private static CompositeRangeCallback itemClickListener;
    /**
     * Applied to every FrameFragment's grid layout manager; both hold false unless assigned.
     */
    private static boolean reverseLayout;
    private static  boolean stackFromEnd;

    /** Sets what every FrameFragment reads: frame size, grid shape and the item listener. */
    public static void configure(int frameW, int frameH, int columns, int rows, CompositeRangeCallback listener) {
        frameWidth = frameW;
        frameHeight = frameH;
        columnCount = columns;
        rowCount = rows;
        itemClickListener = listener;
    }

    static boolean getReverseLayout(){
        return reverseLayout;
    }


    public static class FrameFragment extends Fragment {
        private View rootView;
        private RecyclerView recyclerView;
        private FrameAdapter adapter;
        private List<TextHolder> frames;

        private void setupAdapter(){
            // The fragment must be created with a Bundle holding a List of TextHolder under
            // "FRAME_DATA". The adapter starts empty, and the list reaches it only in the layout
            // pass, once real sizes are known.
            frames = (List<TextHolder>) getArguments().getSerializable("FRAME_DATA");
            adapter = new FrameAdapter(getActivity(), recyclerView);
            adapter.setItemClickListener(itemClickListener);
            recyclerView.setAdapter(adapter);
            Logger.logDebug("GridMultiFramerScrollPager", "LIST FRAME: "+frames.size());
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Runs after onCreateView, so recyclerView is already set; the grid spans columnCount
            // columns.
            CustomGridLayoutManager   gridLayoutManager = new CustomGridLayoutManager(getActivity(), columnCount);
            gridLayoutManager.setReverseLayout(getReverseLayout());
            gridLayoutManager.setStackFromEnd(stackFromEnd);

            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(false);
            Logger.logDebug("GridMultiFramerScrollPager", "LIST FRAME: FrameFragment> onViewCreated");
            setupAdapter();
            // Sizes the items to the laid-out grid once, then stops listening
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // This margin is subtracted from each cell's width and height.
                    final int margin = getResources().getDimensionPixelSize( DimenRes.no_space );
                    final int prevWidthFull = recyclerView.getWidth();
                    final int prevHeightFull = recyclerView.getHeight();
                    // Example: a RecyclerView of 1080 by 1500 with 3 columns, 2 rows and a margin
                    // of 0 gives cells of 360 by 750.
                    final int width = prevWidthFull/ columnCount;
                    final int height = prevHeightFull / rowCount;
                    final int itemWidth = width - margin;
                    final int itemHeight = height - margin;
                    int frameWidthNew = 0;
                    int frameHeightNew = 0;
                    if (GridMultiFramerScrollPager.frameWidth > 0 && GridMultiFramerScrollPager.frameHeight > 0) {
                        // Taking the smaller ratio keeps the aspect ratio and fits the frame
                        // inside the cell in both directions. A 1080 by 1920 frame gives
                        // min(0.333, 0.391) = 0.333, which scales it to 360 by 640.
                        final float scale = Math.min((float) itemWidth / frameWidth, ((float) itemHeight / frameHeight));

                        frameWidthNew = Math.round(frameWidth * scale);
                        frameHeightNew = Math.round(frameHeight * scale);
                    }
                    if (itemClickListener != null){
                        // The listener receives the cell size before the adapter is filled.
                        itemClickListener.onRangeChanged(itemWidth, itemHeight);
                    }
                    // loadFrames appends rather than replaces, so this pass must run only once per
                    // view, or the list would show twice.
                    adapter.loadFrames(
                            frames,
                            itemWidth,
                            itemHeight,
                            frameWidthNew,
                            frameHeightNew
                    );

                    AppUtils.removeLayoutListener(recyclerView,this);
                    // The visible rectangle is only logged.
                    Rect recyclerViewRect = new Rect();
                    recyclerView.getGlobalVisibleRect(recyclerViewRect);
                    Logger.logDebug("GridMultiFramerScrollPager","RECT RECT: "+recyclerViewRect.left);
                }
            });
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            // Keeps the RecyclerView so that onViewCreated can configure it.
            rootView = inflater.inflate(R.layout.lib_fragment_frame, container, false);
            recyclerView = rootView.findViewById(IdRes.recycler_list_frame);
            return rootView;
        }


        private class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
            /**
             * Set from the static listener by setupAdapter.
             */
            private CompositeRangeCallback itemClickListener;
            /**
             * All four sizes stay 0 until loadFrames runs, and they apply to every bound cell.
             */
            private int itemWidth = 0;
            private int itemHeight = 0;
            private int maxImageWidth = 0;
            private int maxImageHeight = 0;
            private Context context;
            private List<TextHolder> items;
            private RecyclerView recyclerView;

            FrameAdapter(Context context,RecyclerView recyclerView) {
                this.context = context;
                this.items = new ArrayList<>();
                this.recyclerView = recyclerView;
            }

            /**
             * Copies the sizes first so that the rebind triggered by notifyDataSetChanged uses
             * them.
             */
            void loadFrames(List<TextHolder> items,
                            int itemWidth,
                            int itemHeight,
                            int maxImageWidth,
                            int maxImageHeight
            ) {
                this.itemWidth = itemWidth;
                this.itemHeight = itemHeight;
                this.maxImageWidth = maxImageWidth;
                this.maxImageHeight = maxImageHeight;
                if (this.items == null) {
                    this.items = new ArrayList<>();
                }
                this.items.addAll(items);
                this.notifyDataSetChanged();
            }

            @Override
            public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {

                final TextHolder item = items.get(position);

                // The image takes two thirds of the fitted frame, dividing before multiplying:
                // 360/3*2 = 240 and 640/3*2 = 426.
                holder.imageView.getLayoutParams().width = maxImageWidth/3*2;
                holder.imageView.getLayoutParams().height = maxImageHeight/3*2;


                // The whole cell takes the full cell size computed in the layout pass.
                holder.rootLayout.getLayoutParams().width = itemWidth;
                holder.rootLayout.getLayoutParams().height = itemHeight;

                AppUtils.loadImageWithPlaceholder(context, holder.imageView, item.getText());
                // A new listener is attached on each bind; it reports the position and item as
                // they were at bind time.
                holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.rootLayout.setSelected(true);
                        if (itemClickListener != null) {
                            itemClickListener.onItemAction(position, holder.rootLayout, item);
                        }
                    }
                });
            }

            @NonNull
            @Override
            public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each cell is inflated from lib_item_choose_frame, which must contain the two
                // views the holder looks up.
                final View view = LayoutInflater.from(context).inflate(R.layout.lib_item_choose_frame, parent, false);
                return new FrameViewHolder(view);
            }

            public void setItemClickListener(CompositeRangeCallback itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public int getItemCount() {
                // Stays 0 until loadFrames, so nothing is drawn before the first layout pass.
                return items.size();
            }

            @Override
            public long getItemId(int position) {
                return super.getItemId(position);
            }

            class FrameViewHolder extends RecyclerView.ViewHolder {
                RelativeLayout rootLayout;
                ImageView imageView;

                FrameViewHolder(View itemView) {
                    super(itemView);
                    // Looks both views up once per holder so that binds reuse them.
                    rootLayout = itemView.findViewById(IdRes.root_item_choose_frame);
                    imageView = itemView.findViewById(IdRes.image_frame);
                }
            }
        }
    }
}
