/*
 * Shows text-tool categories as icons and keeps one marked as selected. A tap moves the select
 * flag from the row at selectedPosition to the tapped row, redraws every row, then reports the
 * position through OnCategoryClickListener. bindCategory picks the icon from the category's
 * function and its select flag, so the selected row shows a different icon.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.TextCategory;
import g3.videoeditor.photovideomaker.utils.IconResolver;
import g3.videoeditor.photovideomaker.utils.ScreenUtils;

import java.util.List;

public class TextCategoryAdapter extends RecyclerView.Adapter {

    private List<TextCategory> categories;
    private Context context;
    private int itemWidth;
    private OnCategoryClickListener listener;
    /**
     * Starts at 0 and must point at the category whose select flag is true, because a tap clears
     * the flag at this index before setting the new one.
     */
    private int selectedPosition = 0;


    class TextCategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public TextCategoryViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imgPhoto);
            itemView.getLayoutParams().width = itemWidth;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextCategory) TextCategoryAdapter.this.categories.get(selectedPosition)).setSelect(false);
                    ((TextCategory) TextCategoryAdapter.this.categories.get(getLayoutPosition())).setSelect(true);
                    // Rebinding reads only the select flags, which are already updated above, so
                    // selectedPosition can be set after this call.
                    TextCategoryAdapter.this.notifyDataSetChanged();
                    selectedPosition = getLayoutPosition();
                    if (TextCategoryAdapter.this.listener != null) {
                        // getLayoutPosition is the position as currently drawn.
                        TextCategoryAdapter.this.listener.onCategoryClick(getLayoutPosition());
                    }
                }
            });
        }

        public void bindCategory(TextCategory category) {
            imageView.setImageResource(IconResolver.getTextToolIcon(category.getFunction(), category.isSelect()));
        }
    }


    public interface OnCategoryClickListener {
        void onCategoryClick(int i);
    }

    public TextCategoryAdapter(Context context, List<TextCategory> categories) {
        this.context = context;
        this.categories = categories;
        // Each cell is a sixth of the screen width, e.g. 1080 / 6 = 180 px, so six cells span the
        // screen.
        this.itemWidth = ScreenUtils.getScreenWidth(context) / 6;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_photo, parent, false));
    }

    public void setOnCategoryListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextCategoryViewHolder) holder).bindCategory((TextCategory) this.categories.get(position));
    }
}
