/*
 * Lays out ThemeOnline entries as thumbnail cards three per screen width, with the theme name
 * under each. Each holder computes a fixed card size once from the screen width and applies it to
 * the thumbnail and the name bar. bind() then loads the thumbnail from local storage at that size.
 * Taps on the container reach OnThemeClickListener.onThemeSelected with the adapter position.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.recycler.BaseViewHolder;
import app.recycler.ClickableAdapter;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.OnClick;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;
import g3.videoeditor.photovideomaker.utils.render.ViewSizer;

import java.util.List;

import lib.managerstorage.StorageImageLoader;

public class ThemeNewMenuAdapter extends ClickableAdapter<ThemeOnline, ThemeNewMenuAdapter.ThemeNewMenuHolder> {

  /**
   * Must be set before a tap, because onClick calls it without a null check.
   */
  private OnThemeClickListener listener;

  public ThemeNewMenuAdapter(Activity activity, List<ThemeOnline> items) {
    super(activity, items);
  }

  @Override public void onBindViewHolder(@NonNull ThemeNewMenuHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    holder.bind(items.get(position));
  }

  @NonNull @Override public ThemeNewMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.item_category_home_detail, parent, false);
    return new ThemeNewMenuHolder(view, activity);
  }

  public void setListener(OnThemeClickListener listener) {
    this.listener = listener;
  }

  public class ThemeNewMenuHolder extends BaseViewHolder<ThemeOnline> {
    @BindView(R.id.item_category_home_layout_name) RelativeLayout mLayoutName;
    @BindView(R.id.imgCategory) ImageView imgCategory;
    @BindView(R.id.imgDown) ImageView imgDown;
    @BindView(R.id.tvNameCategory) TextView tvNameCategory;

    int itemWidth = 0;
    int itemHeight = 0;

    /**
     * Passed in from the adapter's activity at creation and used for dimensions and image loading.
     */
    private Activity activity;

    ThemeNewMenuHolder(View view, Activity activity) {
      super(view);
      this.activity = activity;

      // Takes the screen width minus three _3sdp gaps and splits it three ways. A 1080 px screen
      // and a 9 px gap give (1080 - 27) / 3 = 351 px, and the height is 351 × 1.368 = 480 px.
      itemWidth = (int) ((AppUtils.getSystemDisplayMetrics().widthPixels - (int) (activity.getResources().getDimension(R.dimen._3sdp) * 3)) / 3.0f);
      itemHeight = (int) (itemWidth * 1.368f);
      // Sizes are applied once here rather than on each bind, since they do not depend on the
      // item.
      ViewSizer.setImageSize(imgCategory, itemWidth, itemHeight);
      ViewSizer.setWidth(mLayoutName, itemWidth);
    }

    public void bind(ThemeOnline object) {
      tvNameCategory.setText(object.getName());

      // The path joins a fixed folder with getThumb(). The same card size is passed to the loader
      // so that it matches the view.
      StorageImageLoader.loadImage(activity, "/Video/Theme_Thumb_Define/g3.videoeditor.photovideomaker/" + object.getThumb(), imgCategory, null, itemWidth, itemHeight);
    }

    @OnClick void onClick(View view) {
      // Only the container id triggers the listener, with the holder's adapter position.
      if (view.getId() == R.id.container) {
        listener.onThemeSelected(getAdapterPosition());
      }
    }
  }

  public interface OnThemeClickListener {
    void onThemeSelected(int position);
  }
}
