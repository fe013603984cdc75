/*
 * Shows two horizontal lists inflated from custom_filter_view, along with a photo count label. One
 * list holds filter names read from the array_text_filter string array, the other holds photos
 * supplied by the caller. The lists handed to the adapters at construction stay in fields, are
 * changed in place, and are followed by notifyDataSetChanged. Item clicks go to listeners passed
 * straight to the adapters.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.IndexListener;
import g3.videoeditor.photovideomaker.listener.IntListener;
import g3.videoeditor.photovideomaker.model.Filter;
import g3.videoeditor.photovideomaker.model.LocalImage;
import app.videoeditor.photovideomaker.ui.adapter.FilterAdapter;
import app.videoeditor.photovideomaker.ui.adapter.PhotoFilterAdapter;

import java.util.ArrayList;

public class CustomFilterView extends LinearLayout {
    private RecyclerView filterRecycler, imageRecycler;
    private FilterAdapter filterAdapter;
    private PhotoFilterAdapter imageAdapter;

    private ArrayList<Filter> filters = new ArrayList<>();
    private ArrayList<LocalImage> images = new ArrayList<>();
    private TextView numberText;

    public CustomFilterView(Context context) {
        this(context, null);
    }

    public CustomFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot false and then calling addView makes the layout this
        // LinearLayout's child.
        final View view = LayoutInflater.from(context).inflate(R.layout.custom_filter_view, this, false);
        addView(view);

        filterRecycler = view.findViewById(R.id.recyclerFilter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        filterRecycler.setLayoutManager(linearLayoutManager);
        filterAdapter = new FilterAdapter(context, filters);
        filterRecycler.setAdapter(filterAdapter);

        imageRecycler = view.findViewById(R.id.recyclerImage);
        final LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        imageRecycler.setLayoutManager(linearLayoutManager1);
        imageAdapter = new PhotoFilterAdapter(context, images);
        imageRecycler.setAdapter(imageAdapter);

        // Fills the filter list as soon as the adapter exists; it does not depend on numberText.
        getDummyData();
        numberText = view.findViewById(R.id.tvNumberPhoto);
    }

    /**
     * Builds one unselected Filter per string and marks only the first one selected; an empty
     * array leaves the list empty.
     */
    private void getDummyData() {
        final String[] sa = getContext().getResources().getStringArray(R.array.array_text_filter);
        int startIndex = 0;
        for (int i = startIndex; i < sa.length; i ++) {
            final Filter filter = new Filter(sa[i], false);
            if (i == startIndex) {
                filter.setSelect(true);
            }
            filters.add(filter);
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Selects through the adapter, then scrolls so the chosen filter is visible.
     */
    public void selectFilterPosition(final int position) {
        filterAdapter.select(position);
        filterRecycler.scrollToPosition(position);
    }

    /**
     * Replaces the photo list contents and marks the first photo selected; other items keep
     * whatever selection flag they arrive with.
     */
    public void setLocalImages(ArrayList<LocalImage> list) {
        images.clear();
        images.addAll(list);
        // Throws IndexOutOfBoundsException if the supplied list is empty.
        images.get(0).setSelect(true);
        imageAdapter.notifyDataSetChanged();
    }

    public void setNumberPhoto(int total) {
        // total fills the string resource's format argument.
        numberText.setText(getContext().getString(R.string.text_filter_total_photos, total));
    }

    public void setOnClickItemFilter(IntListener listener) {
        filterAdapter.setListener(listener);
    }

    public void setOnClickItemImage(IndexListener listener) {
        imageAdapter.setListener(listener);
    }
}
