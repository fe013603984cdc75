/*
 * Lists image filters with preview thumbnails and marks one of them as selected. Each bound row
 * after the first renders its preview by running FilterApplier on one bundled sample bitmap, while
 * row 0 shows a fixed "none" icon. Selection lives in two places that have to agree: the select
 * flag on each Filter and selectedIndex. select() sets both from code, and a tap moves both and
 * then reports the new index to the IntListener. A full notifyDataSetChanged after each change
 * rebinds every row, so the highlight, the marker and the slide animation follow the new choice.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.IntListener;
import g3.videoeditor.photovideomaker.model.Filter;
import g3.videoeditor.photovideomaker.utils.UiAlarmUtils;
import g3.videoeditor.photovideomaker.utils.render.EffectTypes.FilterType;
import g3.videoeditor.photovideomaker.utils.render.FilterApplier;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private IntListener listener;
    private FilterApplier filterProcessor;
    /**
     * Defaults to 0, so before any select() call the tap handler treats the first row as the
     * current choice even if no Filter has its flag set.
     */
    private int selectedIndex;
    private ArrayList<Filter> filters;
    /**
     * Decoded once and reused as the input for every preview, so each bind filters the same sample
     * image.
     */
    private Bitmap sourceBitmap;
    private Bitmap noneBitmap;

    public FilterAdapter(Context context, ArrayList<Filter> filters) {
        this.activity = (Activity) context;
        this.filters = filters;
        this.filterProcessor = new FilterApplier();
        this.sourceBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_filter_5);
        this.noneBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_filter_none);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_filter, parent, false);
        return new FilterViewHolder(view);
    }

    public void setListener(IntListener listener) {
        this.listener = listener;
    }

    /**
     * Clears every flag before setting the new one, so a stale flag elsewhere cannot leave two
     * rows highlighted. The index must lie within the list or get() throws. Unlike a tap, this
     * does not call the listener.
     */
    public void select(int index) {
        clearSelection();
        selectedIndex = index;
        filters.get(index).setSelect(true);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FilterViewHolder) holder).bind(filters.get(position), position);
    }

    private class FilterViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        private ImageView thumbnail;
        private TextView nameView;
        private View selectedMark;

        FilterViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.container);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_filter);
            nameView = (TextView) itemView.findViewById(R.id.tv_filter);
            selectedMark = itemView.findViewById(R.id.item_filter_selected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, and no listener
                    // callback is made.
                    if (selectedIndex != FilterViewHolder.this.getLayoutPosition()) {
                        // Only the previous index is cleared here, whereas select() clears every
                        // flag.
                        filters.get(selectedIndex).setSelect(false);
                        filters.get(FilterViewHolder.this.getLayoutPosition()).setSelect(true);
                        FilterAdapter.this.notifyDataSetChanged();
                        FilterViewHolder.this.getOuter().selectedIndex = FilterViewHolder.this.getLayoutPosition();
                        if (FilterAdapter.this.listener != null) {
                            FilterAdapter.this.listener.onValueChanged(FilterViewHolder.this.getLayoutPosition());
                        }
                    }
                }
            });
        }

        void bind(Filter filter, int position) {
            String str = "filter.getName() = " + filter.getName().toUpperCase();
            if (position != 0) {
                // The filter name is upper-cased and looked up as a FilterType constant, so each
                // name after row 0 must match a constant or valueOf throws
                // IllegalArgumentException. The preview is recomputed on every bind rather than
                // cached.
                thumbnail.setImageBitmap(filterProcessor.applyFilter(activity, sourceBitmap, FilterType.valueOf(filter.getName().toUpperCase())));
            } else {
                thumbnail.setImageBitmap(noneBitmap);
            }
            nameView.setText(filter.getName());
            nameView.setSelected(filter.isSelect());
            // Selected rows get the highlight colour, the marker and a slide-up of the container.
            // The early return stops the unselected styling below from undoing that.
            if (filter.isSelect()) {
                nameView.setBackgroundColor(activity.getResources().getColor(R.color.c_home_show_more));
                selectedMark.setVisibility(View.VISIBLE);
                UiAlarmUtils.slideUpView(activity, container);
                return;
            }
            // Unselected rows reset these explicitly because a recycled holder may still carry the
            // selected look from an earlier bind.
            nameView.setBackgroundColor(activity.getResources().getColor(R.color.c_707070));
            selectedMark.setVisibility(View.GONE);
            UiAlarmUtils.resetTranslation(container);
        }

        final FilterAdapter getOuter() {
            return FilterAdapter.this;
        }
    }
}
