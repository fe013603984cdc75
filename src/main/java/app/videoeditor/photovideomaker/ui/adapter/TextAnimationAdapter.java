/*
 * Lists TextAnimation names as selectable text rows, keeping the selection in each item's select
 * flag and copying it into the TextView's selected state on bind. select and clearSelection reset
 * every flag before marking at most one item. A row tap does the same for the tapped row, rebinds
 * all rows and then reports the position to OnAnimationSelectListener.onSizeChanged.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.TextAnimation;

import java.util.List;

public class TextAnimationAdapter extends RecyclerView.Adapter {
  private Context context;
  private List<TextAnimation> animations;
  private OnAnimationSelectListener listener;
  /**
   * Last tapped layout position, starting at 0. select() and clearSelection() leave it unchanged.
   */
  private int selectedPosition;

  public TextAnimationAdapter(Context context, List<TextAnimation> animations) {
    this.context = context;
    this.animations = animations;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_text_animation, parent, false);
    return new TextAnimationHolder(view);
  }

  public void setListener(OnAnimationSelectListener listener) {
    this.listener = listener;
  }

  public void clearSelection() {
    for (TextAnimation t : animations) {
      t.setSelect(false);
    }
    notifyDataSetChanged();
  }

  public void select(int i) {
    for (TextAnimation t : animations) {
      t.setSelect(false);
    }
    // An i at or past the size clears everything without notifying, so rows keep showing the old
    // state until they are rebound. A negative i throws.
    if (i < animations.size()) {
      animations.get(i).setSelect(true);
      notifyDataSetChanged();
    }
  }

  @Override public int getItemCount() {
    return animations.size();
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((TextAnimationHolder) holder).bind(position);
  }

  public interface OnAnimationSelectListener {
    void onSizeChanged(int position);
  }

  class TextAnimationHolder extends RecyclerView.ViewHolder {
    private TextView nameView;

    TextAnimationHolder(View view) {
      super(view);
      nameView = view.findViewById(R.id.tvNameAnimation);

      // The listener is set once per holder and reads getLayoutPosition() at click time, so it
      // follows whichever row the holder currently shows.
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          for (TextAnimation t : animations) {
            t.setSelect(false);
          }
          animations.get(selectedPosition).setSelect(false);
          animations.get(getLayoutPosition()).setSelect(true);
          // Rows are rebound before the listener runs, the reverse of AnimationStickerAdapter's
          // order.
          notifyDataSetChanged();
          if (listener != null) {
            listener.onSizeChanged(getLayoutPosition());
          }
          selectedPosition = getLayoutPosition();
        }
      });
    }

    void bind(int position) {
      nameView.setText(animations.get(position).getName());
      // Selection is shown only through the TextView's selected state.
      nameView.setSelected(animations.get(position).isSelect());
    }
  }
}
