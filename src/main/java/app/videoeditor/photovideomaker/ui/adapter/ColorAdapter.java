/*
 * Offers a palette of color swatches taken from the array_color string resource. Each row's
 * background is parsed from its string, and a tap reports the parsed color int, not the index, to
 * the OnColorSelectListener.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import g3.videoeditor.photovideomaker.R;

public class ColorAdapter extends RecyclerView.Adapter {
  private Context context;
  private String[] colors;
  private OnColorSelectListener listener;

  public ColorAdapter(Context context) {
    this.context = context;
    // Read once. Every entry must be in a format Color.parseColor accepts; otherwise binding or
    // tapping that row throws IllegalArgumentException.
    colors = context.getResources().getStringArray(R.array.array_color);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_list_color, parent, false);
    return new ColorHolder(view);
  }

  public void setListener(OnColorSelectListener listener) {
    this.listener = listener;
  }

  @Override public int getItemCount() {
    return colors.length;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int color = Color.parseColor(colors[position]);
    ((ColorHolder) holder).colorView.setBackgroundColor(color);
  }

  public interface OnColorSelectListener {
    /**
     * Receives the ARGB color int parsed from the tapped entry, not its position.
     */
    void onIndexChanged(int color);
  }

  private class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ImageView colorView;

    ColorHolder(View itemView) {
      super(itemView);
      colorView = itemView.findViewById(R.id.imgColor);
      colorView.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      if (listener != null) {
        // Parses the color again from the string at the tapped row's layout position instead of
        // reading it from the view.
        int color = Color.parseColor(colors[getLayoutPosition()]);
        listener.onIndexChanged(color);
      }
    }
  }
}
