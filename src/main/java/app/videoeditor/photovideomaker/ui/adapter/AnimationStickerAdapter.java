/*
 * Lists TextAnimation items as selectable name labels, with the selection kept on the model
 * objects' select flag. clearSelection, deselectAt, selectAt and the holder's click handler all
 * change items and then ask RecyclerView to rebind. bind() reads the flag back to choose a
 * highlighted or transparent background. Each method that selects an item first clears every flag.
 * Clicks also report the new position to the optional OnStickerSelectListener.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.recycler.BaseViewHolder;
import app.recycler.ClickableAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.TextAnimation;

import java.util.List;

public class AnimationStickerAdapter extends ClickableAdapter<TextAnimation, AnimationStickerAdapter.AnimationStickerHolder> {
  private OnStickerSelectListener listener;
  /**
   * Position of the last clicked row. It starts at 0 and only onClickView updates it; selectAt and
   * deselectAt leave it unchanged.
   */
  private int selectedPosition;

  public AnimationStickerAdapter(Activity activity, List<TextAnimation> items) {
    super(activity, items);
  }

  @Override public void onBindViewHolder(@NonNull AnimationStickerHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    holder.bind(items.get(position));
  }

  @NonNull @Override public AnimationStickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new AnimationStickerHolder(inflater.inflate(R.layout.item_anim_sticker, parent, false));
  }

  public void setListener(OnStickerSelectListener listener) {
    this.listener = listener;
  }

  public void clearSelection() {
    for (TextAnimation t : items) {
      t.setSelect(false);
    }
    notifyDataSetChanged();
  }

  /**
   * i is not bounds-checked, so an index outside items throws from List.get. Only row i is
   * rebound.
   */
  public void deselectAt(int i) {
    items.get(i).setSelect(false);
    notifyItemChanged(i);
  }

  /**
   * Every flag is cleared first. When i >= size, for example selectAt(7) on 5 items, nothing is
   * selected and notifyDataSetChanged is skipped, so the cleared flags show only at the next
   * rebind. A negative i throws.
   */
  public void selectAt(int i) {
    for (TextAnimation t : items) {
      t.setSelect(false);
    }
    if (i < items.size()) {
      items.get(i).setSelect(true);
      notifyDataSetChanged();
    }
  }

  public interface OnStickerSelectListener {
    void onStickerSelected(int i);
  }

  public class AnimationStickerHolder extends BaseViewHolder<TextAnimation> {
    @BindView(R.id.txt_name_anim_sticker) TextView txtNameAnimSticker;

    public AnimationStickerHolder(View itemView) {
      super(itemView);
    }

    public void bind(TextAnimation textAnimation) {
      txtNameAnimSticker.setText(textAnimation.getName());
      // The view's selected state copies the model flag and then decides which background is
      // applied below.
      txtNameAnimSticker.setSelected(textAnimation.isSelect());
      if (txtNameAnimSticker.isSelected()){
        txtNameAnimSticker.setBackground(activity.getResources().getDrawable(R.drawable.d_home_show_more));
      }else{
        txtNameAnimSticker.setBackground(activity.getResources().getDrawable(R.drawable.d_tranparent));
      }
    }

    /**
     * Makes the tapped row the only selected item and passes its adapter position to the listener.
     * Only after the listener returns is that position stored in selectedPosition and every row
     * rebound.
     */
    @OnClick(R.id.ctl_anim_sticker) public void onClickView() {
      for (TextAnimation t : items) {
        t.setSelect(false);
      }
      items.get(selectedPosition).setSelect(false);
      items.get(getAdapterPosition()).setSelect(true);
      if (listener != null) {
        listener.onStickerSelected(getAdapterPosition());
      }
      selectedPosition = getAdapterPosition();
      notifyDataSetChanged();
    }
  }
}
