package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * View holder template sử dụng butterknife bind view holder.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
        // This binds the subclass's annotated fields to the row view as soon as the holder is
        // constructed.
        ButterKnife.bind(this, view);
    }

}
