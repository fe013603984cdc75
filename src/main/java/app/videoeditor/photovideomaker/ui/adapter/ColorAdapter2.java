/*
 * Shows colour swatches read from a string array resource, parsing each entry with
 * Color.parseColor when a row is bound and again when its swatch is tapped. A tap passes the
 * parsed ARGB int to the optional listener type shared with ColorAdapter. With no listener set,
 * taps do nothing.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import g3.videoeditor.photovideomaker.R;

public class ColorAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * Entries must be in a form Color.parseColor accepts, such as #RRGGBB. An entry it cannot
     * parse throws IllegalArgumentException on bind or on tap.
     */
    private String[] colors;
    private ColorAdapter.OnColorSelectListener listener;

    public ColorAdapter2(Context context) {
        this.context = context;
        this.colors = context.getResources().getStringArray(R.array.gray_color);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_color, parent, false);
        return new ColorViewHolder(view);
    }

    public void setListener(ColorAdapter.OnColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The array index equals the adapter position because the list has no header or extra
        // rows.
        int color = Color.parseColor(colors[position]);
        ((ColorViewHolder) holder).colorView.setBackgroundColor(color);
    }

    private class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView colorView;

        ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = (ImageView) itemView.findViewById(R.id.imgColor);
            colorView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (ColorAdapter2.this.listener != null) {
                int color = Color.parseColor(ColorAdapter2.this.colors[getLayoutPosition()]);
                ColorAdapter2.this.listener.onIndexChanged(color);
            }
        }
    }
}
