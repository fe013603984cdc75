/*
 * Adapts MoreApp entries for a BaseAdapter view in which each item is half the screen wide, with
 * an icon and a localised title. The constructor fixes the item width. getView inflates the layout
 * on first use, caches the tagged child views in a ViewHolder stored as the view's tag, then sizes
 * the root and icon from that width and starts the icon load.
 */
package app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ResourceIds;
import app.util.AppUtils;

import com.bazooka.networklibs.core.model.MoreApp;

import java.util.List;

public class PlayAppAdapter extends BaseAdapter {

    private Context context;
    private int layoutResId;
    private List<MoreApp> apps;

    /**
     * Half the screen width in whole pixels, set once in the constructor.
     */
    private float itemWidth = 0;

    public PlayAppAdapter(Context context, List<MoreApp> apps, int layoutResId) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.apps = apps;
        this.layoutResId = layoutResId;

        int count = this.apps.size();

        DisplayMetrics displayMetrics = AppUtils.getSystemDisplayMetrics();
        // widthPixels / 2 is integer division done before widening to float, so an odd width loses
        // the half: 1081 gives 540, not 540.5 as in the grid adapter.
        itemWidth = displayMetrics.widthPixels / 2;
    }

    @Override
    public int getCount() {
        return this.apps.size();
    }

    @Override
    public Object getItem(int i) {
        return this.apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Lookups by tag run only for a new view, and recycled views reuse the cached holder.
        if (convertView == null) {
            convertView = View.inflate(this.context, this.layoutResId, null);
            ViewHolder holder = new ViewHolder();
            // The layout must tag each of these views with the matching string, or findViewWithTag
            // returns null.
            holder.rootLayout = convertView.findViewWithTag(context.getString(ResourceIds.tag_linear_root_item_menu_left));
            holder.titleView = convertView.findViewWithTag(context.getString(ResourceIds.tag_title_app_menu_left));
            holder.iconView = convertView.findViewWithTag(context.getString(ResourceIds.tag_icon_app_menu_left));
            holder.starView = convertView.findViewWithTag(context.getString(ResourceIds.tag_icon_star_menu_left));
            holder.playLogoView = convertView.findViewWithTag(context.getString(ResourceIds.tag_icon_play_logo_menu_left));

            convertView.setTag(holder);
        }

        final MoreApp app = this.apps.get(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // The cast needs rootLayout's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.rootLayout.getLayoutParams();
        layoutParams.width = (int) itemWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.rootLayout.setLayoutParams(layoutParams);

        // The icon is a square at 35% of the item width: 540 gives 189px.
        float iconSize = this.itemWidth * 0.35f;
        layoutParams = (FrameLayout.LayoutParams) viewHolder.iconView.getLayoutParams();
        layoutParams.width = (int) iconSize;
        layoutParams.height = (int) iconSize;
        viewHolder.iconView.setLayoutParams(layoutParams);

        // Clears the tag a recycled icon view may still hold before loading the new icon.
        viewHolder.iconView.setTag(null);
        AppUtils.loadImageDefault(this.context, viewHolder.iconView, app.getUrlIcon());

        // A Vietnamese locale picks the Vietnamese name, and any other locale picks the English
        // one.
        if (AppUtils.isVietnamese()) {
            viewHolder.titleView.setText(app.getNameVI());
        } else {
            viewHolder.titleView.setText(app.getNameEN());
        }

        return convertView;
    }

    private static class ViewHolder {
        private LinearLayout rootLayout;
        private TextView titleView;

        private ImageView iconView;
        private ImageView starView;
        private ImageView playLogoView;
    }
}
