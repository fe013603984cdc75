/*
 * Renders editor tab categories as equal-width cells, each with an icon that depends on state, a
 * name and a selection bar. Selection is stored in each Category's select flag. bind() reads the
 * flag, repaints the colors and records the bound selected row in the adapter-wide
 * selectedPosition, which the click handler then treats as the previous selection. Clicks are
 * throttled per holder to one per second and reported to OnCategoryClickListener with the previous
 * position. The flags are then updated and every row is rebound.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.Category;
import g3.videoeditor.photovideomaker.utils.IconResolver;
import g3.videoeditor.photovideomaker.utils.render.ViewSizer;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private OnCategoryClickListener listener;
  private Context context;

  private List<Category> categories;

  /**
   * Shared by all holders. It is set by whichever bind() last saw a selected category and by each
   * accepted click, so it still holds the previous selection when onCategoryClicked runs.
   */
  private int selectedPosition;
  private int itemSize;

  public CategoryAdapter(Context context, List<Category> categories) {
    this.context = context;
    this.categories = categories;
    // Four and a half cells fit across the screen; on a 1080 px screen each cell is 240 px wide.
    itemSize = (int) (AppUtils.getSystemDisplayMetrics().widthPixels / 4.5);
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
    return new CategoryHolder(view);
  }

  public void setListener(OnCategoryClickListener listener) {
    this.listener = listener;
  }

  @Override public int getItemCount() {
    return categories == null ? 0 : categories.size();
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    CategoryHolder holder = (CategoryHolder) viewHolder;
    holder.bind(categories.get(i), i);
  }

  public interface OnCategoryClickListener {
    void onCategoryClicked(Category category, int selectedPosition);
  }

  public class CategoryHolder extends RecyclerView.ViewHolder {
    private RelativeLayout itemLayout;
    private RelativeLayout resizeLayout;
    private View selectedView;
    private ImageView iconView;
    private TextView titleView;

    /**
     * Kept per holder, so the one-second throttle does not block quick taps on two different rows.
     */
    private long lastClickTime = 0;

    public CategoryHolder(View view) {
      super(view);
      iconView = view.findViewById(R.id.imgCategory);
      titleView = view.findViewById(R.id.tvNameCategory);
      itemLayout = view.findViewById(R.id.rlItemCategory);
      resizeLayout = view.findViewById(R.id.item_category_layout_resize);
      selectedView = view.findViewById(R.id.viewSelected);

      setupTouchAnimation();

      // The inner resize layout is 60% by 30% of the cell size, which is 144 by 72 px for a 240 px
      // cell.
      ViewSizer.setSize(resizeLayout, (int) (itemSize * 0.6), (int) (itemSize * 0.3));
      itemLayout.getLayoutParams().width = itemSize;
    }

    private boolean isClickAllowed() {
      // Rejects clicks that come within 1000 ms of the last accepted one. Only accepted clicks
      // move lastClickTime, so repeated rejected taps do not extend the wait.
      if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
        return false;
      } else {
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
      }
    }

    /**
     * ACTION_DOWN starts the press animation and ACTION_UP clears it. Returning false leaves the
     * event unconsumed, so the click listener set in bind() still fires.
     */
    @SuppressLint("ClickableViewAccessibility") private void setupTouchAnimation() {
      final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_click_image);

      itemLayout.setOnTouchListener(new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
              itemLayout.startAnimation(animation);
              break;
            case MotionEvent.ACTION_UP:
              itemLayout.clearAnimation();
              break;
            default:
              break;
          }
          return false;
        }
      });
    }

    public void bind(Category category, int position) {
      itemLayout.setSelected(category.isSelect());

      // The icon depends on both the tab and the selected state, so a rebind after a selection
      // change swaps the icon as well as the colors.
      int iconResource = IconResolver.getEditorTabIcon(category.getTab(), category.isSelect());
      iconView.setImageResource(iconResource);
      titleView.setText(category.getName());

      if (category.isSelect()) {
        selectedPosition = position;
        selectedView.setBackgroundColor(context.getResources().getColor(R.color.c_home_show_more));
        titleView.setTextColor(context.getResources().getColor(R.color.c_home_show_more));
      } else {
        selectedView.setBackgroundColor(context.getResources().getColor(R.color.tranparent));
        titleView.setTextColor(context.getResources().getColor(R.color.c_white));
      }
      // A new listener is attached on each bind and captures this bind's category and position.
      itemLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (!isClickAllowed()) {
            return;
          }
          if (listener != null) {
            // With no listener set, a click changes nothing, not even the selection flags.
            itemLayout.setSelected(true);
            // The listener receives the clicked category and the previous selected position,
            // before any flag changes.
            listener.onCategoryClicked(category, selectedPosition);

            // Example: row 1 is selected and row 2 is tapped, so row 1 is cleared, row 2 is set
            // and selectedPosition becomes 2. If row 4 is tapped instead, row 1 is cleared and
            // then set again.
            categories.get(selectedPosition).setSelect(false);
            // positions 3 to 5 leave the previously selected category highlighted
            categories.get(position == 3 ? selectedPosition
                : position == 4 ? selectedPosition
                    : position == 5 ? selectedPosition : position)
                .setSelect(true);
            // selectedPosition takes the tapped row even for positions 3 to 5, whose flag is not
            // set. It stays that way until a bind of a selected row overwrites it.
            selectedPosition = position;
            notifyDataSetChanged();
          }
        }
      });
    }
  }
}
