/*
 * Displays MoreApp entries in a menu list. Each row is half the screen width and holds a square
 * icon and a localized title. Views are found by string tags from resources rather than by ids.
 * Each bind resizes the root and icon layout params before loading the icon from its URL. This
 * adapter adds no click listener of its own.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.recycler.BaseViewHolder;
import app.recycler.ClickableAdapter;
import app.util.AppUtils;

import com.bazooka.networklibs.core.model.MoreApp;

import g3.videoeditor.photovideomaker.R;

import java.util.List;

public class MoreAppLeftAdapter extends ClickableAdapter<MoreApp, MoreAppLeftAdapter.MoreAppLeftHolder> {

  public MoreAppLeftAdapter(Activity activity, List<MoreApp> items) {
    super(activity, items);
  }

  @Override public void onBindViewHolder(@NonNull MoreAppLeftHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    holder.bind(items.get(position));
  }

  @NonNull @Override public MoreAppLeftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new MoreAppLeftHolder(inflater.inflate(R.layout.g3_item_you_like_menu_left, parent, false));
  }

  public class MoreAppLeftHolder extends BaseViewHolder<MoreApp> {

    private LinearLayout rootLayout;
    private TextView titleView;
    private ImageView iconView;
    private ImageView starView;
    private ImageView playLogoView;

    private float itemWidth = 0;

    private MoreAppLeftHolder(View itemView) {
      super(itemView);
      // findViewWithTag matches the tag string with equals. If no view carries the tag, the field
      // stays null and bind() fails with a NullPointerException.
      rootLayout = itemView.findViewWithTag(activity.getString(R.string.tag_linear_root_item_menu_left));
      titleView = itemView.findViewWithTag(activity.getString(R.string.tag_title_app_menu_left));
      iconView = itemView.findViewWithTag(activity.getString(R.string.tag_icon_app_menu_left));
      starView = itemView.findViewWithTag(activity.getString(R.string.tag_icon_star_menu_left));
      playLogoView = itemView.findViewWithTag(activity.getString(R.string.tag_icon_play_logo_menu_left));
      // The integer division happens before the value is stored as a float, so a 1081 px screen
      // gives 540, not 540.5.
      itemWidth = AppUtils.getSystemDisplayMetrics().widthPixels / 2;
    }

    public void bind(MoreApp object) {
      // These casts require the root and the icon to sit directly inside FrameLayout parents; any
      // other parent throws ClassCastException.
      FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
      rootLayoutParams.width = (int) itemWidth;
      rootLayoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
      rootLayout.setLayoutParams(rootLayoutParams);

      // The icon side is 35% of the row width, so a 540 px row gives 189 px.
      float imgwidth = itemWidth * 0.35f;
      FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
      imgParams.width = (int) imgwidth;
      imgParams.height = (int) imgwidth;
      iconView.setLayoutParams(imgParams);
      // The icon's tag is cleared before loading, so later findViewWithTag lookups for the icon
      // tag no longer match this view.
      iconView.setTag(null);
      AppUtils.loadImageDefault(activity, iconView, object.getUrlIcon());

      if (AppUtils.isVietnamese()) {
        titleView.setText(object.getNameVI());
      } else {
        titleView.setText(object.getNameEN());
      }
    }
  }
}
