package app.recycler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerViewAdapter hỗ trợ click,long click item.
 */
abstract public class ClickableAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Activity activity;
    public List<T> items;

    public final LayoutInflater inflater;
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;

    /**
     * The inflater is created once here from the given activity, so assigning the public activity
     * field later does not change it.
     */
    public ClickableAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Đặt listener cho sự kiện click item.
     *
     * @param itemClickListener listener sử dụng
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback khi một item trong danh sách được long click.
     */
    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }

    /**
     * @return tổng item của recyclerview trong adapter.
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before its data exists.
        return items != null ? items.size() : 0;
    }

    /**
     * Callback khi một item trong danh sách được click.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Bind listener vào các view của view holder.
     */
    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        try {
            if (holder.itemView != null) {
                // Listeners are attached at bind time, so one set later only takes effect when a
                // row is bound again. When a listener is null, whatever was set on the recycled
                // view before stays in place.
                if (itemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This reads the holder when the click happens, rather than using the
                            // position argument captured at bind time.
                            itemClickListener.onItemClick(holder.getAdapterPosition());
                        }
                    });
                }
                if (itemLongClickListener != null) {
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            itemLongClickListener.onItemLongClick(holder.getAdapterPosition());
                            // Returning false leaves the long press unconsumed, so the view's
                            // click listener can still fire when the finger lifts.
                            return false;
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure while binding hides the row instead of propagating.
            holder.itemView.setVisibility(View.GONE);
        }
    }
}
