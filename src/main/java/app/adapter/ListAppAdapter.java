/*
 * Adapts MoreApp entries for a BaseAdapter view in which each item is one third of the screen wide
 * and shows a large icon, a small download icon and a localised title. The constructor fixes the
 * item width. getView inflates the layout on first use, caches the tagged child views in a
 * ViewHolder kept as the view's tag, then sizes the root, icon and download icon from that width
 * and starts the icon load.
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

public class ListAppAdapter extends BaseAdapter {

    private Context context;
    private int layoutResId;
    private List<MoreApp> apps;

    /**
     * One third of the screen width in pixels, set once in the constructor.
     */
    private float itemWidth = 0;

    public ListAppAdapter(Context context, List<MoreApp> apps, int layoutResId) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.apps = apps;
        this.layoutResId = layoutResId;

        int count = this.apps.size();

        DisplayMetrics displayMetrics = AppUtils.getSystemDisplayMetrics();
        // Float division: 1080px gives 360, and 1000px gives 333.33, which becomes 333 when cast
        // to int below.
        itemWidth = (float) displayMetrics.widthPixels / 3;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Child views are looked up only when a view is first inflated. Recycled views bring their
        // holder back through getTag.
        if (convertView == null) {
            convertView = View.inflate(this.context, this.layoutResId, null);
            ViewHolder holder = new ViewHolder();
            // Each lookup depends on the layout carrying the matching tag string. A missing tag
            // leaves a null field, and the sizing below then fails.
            holder.rootLayout = convertView.findViewWithTag(context.getString(ResourceIds.tag_linear_root_item_menu_left));
            holder.titleView = convertView.findViewWithTag(context.getString(ResourceIds.tag_title_app_menu_left));
            holder.iconView = convertView.findViewWithTag(context.getString(ResourceIds.tag_icon_app_menu_left));
            holder.starView = convertView.findViewWithTag(context.getString(ResourceIds.tag_icon_star_menu_left));
            holder.downloadView = convertView.findViewWithTag(context.getString(ResourceIds.tag_icon_download_menu_left));

            convertView.setTag(holder);
        }

        final MoreApp app = this.apps.get(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Unlike the grid adapter, this cast needs rootLayout's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.rootLayout.getLayoutParams();
        layoutParams.width = (int) itemWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.rootLayout.setLayoutParams(layoutParams);

        // The main icon is a square at 83% of the item width: 360 gives 298.8, which becomes
        // 298px.
        float iconSize = this.itemWidth * 0.83f;
        FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) viewHolder.iconView.getLayoutParams();
        iconLayoutParams.width = (int) iconSize;
        iconLayoutParams.height = (int) iconSize;
        viewHolder.iconView.setLayoutParams(iconLayoutParams);

        // The same local is reused for the download icon at 20%: 360 gives 72px, also square. Its
        // parent must be a LinearLayout for the cast.
        iconSize = this.itemWidth * 0.2f;
        LinearLayout.LayoutParams layoutParamTmp = (LinearLayout.LayoutParams) viewHolder.downloadView.getLayoutParams();
        layoutParamTmp.width = (int) iconSize;
        layoutParamTmp.height = (int) iconSize;
        viewHolder.downloadView.setLayoutParams(layoutParamTmp);

        // Clears any tag left on the recycled icon view before the new image load is started.
        viewHolder.iconView.setTag(null);
        AppUtils.loadImageDefault(this.context, viewHolder.iconView, app.getUrlIcon());

        // A Vietnamese locale shows getNameVI, and every other locale shows getNameEN.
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
        private ImageView downloadView;
    }
}
