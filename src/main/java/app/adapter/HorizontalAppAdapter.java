/*
 * Feeds MoreApp entries into a RecyclerView as fixed-width items, each showing an icon and a name
 * in a caller-chosen text colour. Item width and horizontal padding start at 0 and are set through
 * setters. onBindViewHolder reads them on every bind, so they must be set before items are bound,
 * and the setters alone do not refresh items already on screen. A click on an item goes to the
 * registered ViewItemListener with the item's position, view and app.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.LayoutIds;
import app.MoreUtilIds;
import app.res.ids.ViewIds;
import app.listeners.ViewItemListener;
import app.util.AppUtils;

import com.bazooka.networklibs.core.model.MoreApp;

import java.util.List;

public class HorizontalAppAdapter extends RecyclerView.Adapter<HorizontalAppAdapter.HorizontalViewHolder> {

    private Context context;
    private List<MoreApp> apps;
    private LayoutInflater inflater;

    private int itemWidth = 0;
    private int itemPadding = 0;

    private ViewItemListener itemClickListener = null;

    /**
     * The constructor always overwrites this default with its argument.
     */
    private int textColor = 0xffffffff;

    public HorizontalAppAdapter(Context context, List<MoreApp> apps, int textColor) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.apps = apps;
        this.textColor = textColor;
    }

    @Override
    public HorizontalAppAdapter.HorizontalViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = this.inflater.inflate(LayoutIds.item_more_app_horizontal, viewGroup, false);
        return new HorizontalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HorizontalViewHolder holder, int position) {
        holder.rootLayout.setPadding(itemPadding, 0, itemPadding, 0);

        // While itemWidth is still 0, the container and icon get zero width. The icon's height
        // matches its width, so it stays square.
        holder.container.getLayoutParams().width = itemWidth;
        holder.iconView.getLayoutParams().width = itemWidth;
        holder.iconView.getLayoutParams().height = itemWidth;

        // Reads the holder's adapter position rather than the position argument, and the click
        // listener below captures the app found here.
        final MoreApp app = this.apps.get(holder.getAdapterPosition());

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks. The position is also read at click time, while app stays the
                // one captured at bind.
                if (HorizontalAppAdapter.this.itemClickListener != null) {
                    HorizontalAppAdapter.this.itemClickListener.onItemAction(holder.getAdapterPosition(), holder.rootLayout, app);
                }
            }
        });

        // Loads the entry's image URL, not its icon URL, and uses the same default drawable as
        // both placeholder and error image.
        AppUtils.loadImageWithPlaceholders(this.context, holder.iconView, app.getUrlImage(),
                MoreUtilIds.raltavan_icon_default, MoreUtilIds.raltavan_icon_default);

        // The name is used as is, without the Vietnamese or English choice the BaseAdapter classes
        // make.
        holder.nameView.setText(app.getName());
        holder.nameView.setTextColor(this.textColor);
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every position, and this class does not turn on stable ids.
        return 0;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setOnItemClickListener(ViewItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class HorizontalViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout rootLayout;
        private LinearLayout container;
        private ImageView iconView;
        private TextView nameView;

        /**
         * The item layout must contain all four ids. A missing id leaves its field null, and
         * onBindViewHolder then fails.
         */
        HorizontalViewHolder(View view) {
            super(view);
            this.rootLayout = view.findViewById(ViewIds.frame_root_horizontal_app);
            this.container = view.findViewById(ViewIds.container_item_more_app);
            this.iconView = view.findViewById(ViewIds.image_app_icon);
            this.nameView = view.findViewById(ViewIds.text_app_name);
        }
    }
}
