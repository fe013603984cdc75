/*
 * Backs a BaseAdapter list of MoreApp entries in which each item is half the screen width. The
 * constructor reads the display width once. getView inflates the given layout when there is no
 * recycled view, finds its parts by tag strings resolved from ResourceIds, and caches them in a
 * ViewHolder stored as the view's tag. It then sizes the root, icon and install button and binds
 * the icon image and a localised title.
 */
package app.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.DimenIds;
import app.ResourceIds;
import app.util.AppUtils;

import com.bazooka.networklibs.core.model.MoreApp;

import java.util.List;

public class GridAppAdapter extends BaseAdapter {

    private Context context;
    private int layoutResId;
    private List<MoreApp> apps;

    /**
     * Half the screen width in pixels, fixed at construction, so a later change in width does not
     * resize items.
     */
    private float itemWidth = 0;

    public GridAppAdapter(Context context, List<MoreApp> apps, int layoutResId) {
        this.context = context;
        this.apps = apps;
        this.layoutResId = layoutResId;

        DisplayMetrics displayMetrics = AppUtils.getSystemDisplayMetrics();
        // Float division keeps the half pixel: a 1081px wide screen gives 540.5, which becomes 540
        // when cast to int below.
        itemWidth = (float) displayMetrics.widthPixels / 2;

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
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Tag lookups run only on first inflation, and recycled views reuse the holder cached in
        // their tag.
        if (convertView == null) {
            convertView = View.inflate(this.context, this.layoutResId, null);
            ViewHolder holder = new ViewHolder();
            // findViewWithTag returns null when no view carries the tag, so the layout must tag
            // each of these views, or the casts and setters below fail.
            holder.rootLayout = convertView.findViewWithTag(this.context.getString(ResourceIds.tag_linear_root_item_menu_left));
            holder.titleView = convertView.findViewWithTag(this.context.getString(ResourceIds.tag_title_app_menu_left));
            holder.iconView = convertView.findViewWithTag(this.context.getString(ResourceIds.tag_icon_app_menu_left));
            holder.starView = convertView.findViewWithTag(this.context.getString(ResourceIds.tag_icon_star_menu_left));
            holder.installButton = convertView.findViewWithTag(this.context.getString(ResourceIds.tag_btn_install_now));

            convertView.setTag(holder);
        }

        final MoreApp app = this.apps.get(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // The cast needs rootLayout's parent in the inflated layout to be a FrameLayout; any other
        // parent type throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.rootLayout.getLayoutParams();
        layoutParams.width = (int) itemWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.rootLayout.setLayoutParams(layoutParams);

        // The icon is a square at 40% of the item width, so 540px gives 216px.
        float iconSize = this.itemWidth * 0.4f;
        layoutParams = (FrameLayout.LayoutParams) viewHolder.iconView.getLayoutParams();
        layoutParams.width = (int) iconSize;
        layoutParams.height = (int) iconSize;
        viewHolder.iconView.setLayoutParams(layoutParams);

        // The install button takes the width left beside the icon, minus paddings
        float installWidth = this.itemWidth * 0.6f;
        installWidth = installWidth - this.context.getResources().getDimension(DimenIds.padding_5dp) * 4;
        // With itemWidth 540, 60% is 324. If padding_5dp resolved to 15px and _4sdp to 12px, the
        // button would get 324 − 60 − 12 = 252px.
        installWidth = installWidth - this.context.getResources().getDimension(DimenIds._4sdp);

        // For this cast to succeed, the install button's parent must be a LinearLayout.
        LinearLayout.LayoutParams layoutParamTmp = (LinearLayout.LayoutParams) viewHolder.installButton.getLayoutParams();
        layoutParamTmp.width = (int) installWidth;
        layoutParamTmp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.installButton.setLayoutParams(layoutParamTmp);

        // Clears any tag that the recycled icon view still holds before the new image load starts.
        viewHolder.iconView.setTag(null);
        AppUtils.loadImageDefault(this.context, viewHolder.iconView, app.getUrlIcon());

        // A Vietnamese locale picks getNameVI, and any other locale picks the English name.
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

        private RelativeLayout installButton;
    }
}
