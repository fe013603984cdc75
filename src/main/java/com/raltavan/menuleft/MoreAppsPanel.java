/*
 * Turns a JSON response into app info and an app list, then runs two steps in order: a version
 * check that may pop an update dialog, and a split of the filtered app list across three grid
 * sections. The grids and their wrapping layouts are found by tag once, at construction, so the
 * container must already hold them. loadApps is the entry point. The optional listener is told the
 * account value on each check and is told of each app tapped, and a tap then opens the app's URL
 * or its store page.
 */
package com.raltavan.menuleft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.Logger;

import app.AppListFilter;
import app.LayoutIds;
import app.ResourceIds;
import app.res.ids.ViewIds;

import app.adapter.GridAppAdapter;
import app.adapter.ListAppAdapter;
import app.adapter.PlayAppAdapter;

import com.bazooka.networklibs.core.model.AppInfo;
import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.MoreApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsPanel {

    private Activity activity;
    private LinearLayout container;

    private int recommendedColumns;
    private int amazingColumns;
    private int youLikeColumns;

    private GridView recommendedGrid;
    private GridView amazingGrid;
    private GridView youLikeGrid;

    private LinearLayout recommendedLayout;
    private LinearLayout amazingLayout;
    private LinearLayout youLikeLayout;

    /**
     * Fallback only, used when the package lookup in checkVersion fails, so the default of 1
     * matters only then.
     */
    private int currentVersionCode = 1;

    /**
     * May be null at any time; every use checks it first.
     */
    private OnMoreAppListener listener;

    public MoreAppsPanel(Activity activity, LinearLayout container,
                         int recommendedColumns, int amazingColumns, int youLikeColumns) {
        this.activity = activity;
        this.container = container;
        this.amazingColumns = amazingColumns;
        this.youLikeColumns = youLikeColumns;
        this.recommendedColumns = recommendedColumns;
        // Runs last because the lookups need both activity and container already assigned.
        bindViews();
    }

    /**
     * Each tag string comes from a resource and is searched in the container's subtree, so all six
     * tagged views must be attached before the constructor runs.
     */
    private void bindViews(){
        recommendedGrid = (GridView) container.findViewWithTag(
                activity.getString(ResourceIds.tag_layout_grid_recommended));
        amazingGrid = (GridView) container.findViewWithTag(
                activity.getString(ResourceIds.tag_layout_grid_amazing));
        youLikeGrid = (GridView) container.findViewWithTag(
                activity.getString(ResourceIds.tag_layout_grid_you_like));

        recommendedLayout = (LinearLayout) container.findViewWithTag(
                activity.getString(ResourceIds.tag_layout_recommended));
        amazingLayout = (LinearLayout) container.findViewWithTag(
                activity.getString(ResourceIds.tag_layout_amazing));
        youLikeLayout = (LinearLayout) container.findViewWithTag(
                activity.getString(ResourceIds.tag_layout_you_like));
    }

    /**
     * A null list returns before any visibility change, leaving the sections as the last load left
     * them. The parameter activity is used only for filtering, while the adapters and click
     * handling use the field.
     */
    private void showApps(Activity activity, List<MoreApp> listApps) {
        if (listApps == null) return;
        // Filtering happens before the split, so the 6 and 10 cut-offs count filtered apps: 12
        // kept apps give 6, 4 and 2, and 8 kept apps give 6, 2 and 0, which hides the "you like"
        // section.
        listApps = AppListFilter.filter(activity, listApps);
        List<MoreApp> recommended = new ArrayList<>();
        List<MoreApp> amazing = new ArrayList<>();
        List<MoreApp> etc = new ArrayList<>();
        // first 6 apps are recommended, the next 4 amazing, the rest "you like"
        int s = listApps.size();
        for (int i = 0; i < s; i++) {
            if (i < 6) {
                recommended.add(listApps.get(i));
            } else if (i < 10) {
                amazing.add(listApps.get(i));
            } else {
                etc.add(listApps.get(i));
            }
        }

        // An empty section is set to GONE. A section with apps is made visible again, so a
        // section hidden by one load shows on a later load that fills it.
        if (recommended.size() > 0) {
            ListAppAdapter adapter = new ListAppAdapter(
                    this.activity, recommended, recommendedColumns);
            // Each grid gets its own listener instance, and each instance reads the outer listener
            // field at click time, so a later setListener still takes effect.
            recommendedGrid.setOnItemClickListener(new AppItemClickListener());
            recommendedGrid.setAdapter(adapter);
            recommendedLayout.setVisibility(View.VISIBLE);
        }else{
            recommendedLayout.setVisibility(View.GONE);
        }

        if (amazing.size() > 0) {
            GridAppAdapter gridAdapter = new GridAppAdapter(
                    this.activity, amazing, amazingColumns);
            amazingGrid.setOnItemClickListener(new AppItemClickListener());
            amazingGrid.setAdapter(gridAdapter);
            amazingLayout.setVisibility(View.VISIBLE);
        }else{
            amazingLayout.setVisibility(View.GONE);
        }

        if (etc.size() > 0) {
            PlayAppAdapter playAppAdapter = new PlayAppAdapter(
                    this.activity, etc, youLikeColumns);
            youLikeGrid.setOnItemClickListener(new AppItemClickListener());
            youLikeGrid.setAdapter(playAppAdapter);
            youLikeLayout.setVisibility(View.VISIBLE);
        }else{
            youLikeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With forceUpdate true, the dialog can't be cancelled and the later button is hidden, so the
     * update button is the only way to close it.
     */
    private void showUpdateDialog(final Activity activity, final AppInfo info, boolean forceUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(!forceUpdate);
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View view = layoutInflater.inflate(LayoutIds.layout_check_update, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        ViewGroup.LayoutParams params = ((ScrollView) view
                .findViewById(ViewIds.scroll_dialog_update)).getLayoutParams();
        // The scroll area is 25% of the screen height, for example 480 px on a 1920 px tall
        // display.
        params.height = (int) (displayMetrics.heightPixels * 0.25);

        TextView info_update = (TextView) view.findViewById(ViewIds.text_update_info);
        String strInfo;
        if (AppUtils.isVietnamese())
            strInfo = info.getG3UpdateVi();
        else
            strInfo = info.getG3UpdateEn();
        // API 24 and above use the overload that takes flags, and older versions fall back to the
        // single-argument form.
        info_update.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(strInfo, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(strInfo));

        TextView button_later = (TextView) view.findViewById(ViewIds.text_button_later);
        button_later.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button_later.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        TextView button_update = (TextView) view.findViewById(ViewIds.text_button_update);
        button_update.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
                // A blank switch URL sends the user to the store page for this app's own package,
                // and any other value is opened as a URL.
                String urlSwitch = info.getG3UrlSwitch();
                if (AppUtils.isBlank(urlSwitch))
                    AppUtils.openPlayStore(activity, activity.getPackageName());
                else
                    AppUtils.openUrl(activity, urlSwitch);
            }
        });
        // On a finishing activity the dialog is built but never shown.
        if (!activity.isFinishing()) {
            // Called before show because a window feature must be requested before the dialog's
            // content is installed.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            // Width and dimming are applied after show, on the live window: width is 90% of screen
            // width (972 px on a 1080 px display). The flags field is assigned, not OR-ed, so
            // FLAG_DIM_BEHIND replaces any earlier flags.
            WindowManager.LayoutParams lp = dialog.getWindow()
                    .getAttributes();
            lp.width = (int) (displayMetrics.widthPixels * 0.9);
            lp.dimAmount = 0.4f;
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            dialog.getWindow().setAttributes(lp);
            // A colour value of 0 is fully transparent, so only the inflated layout's own
            // background is drawn.
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
        }
    }

    /**
     * The early return also skips the listener, so onAccChanged fires only for a live activity
     * with app info present.
     */
    private void checkVersion(Activity activity, AppInfo listInfo) {
        if (activity == null || activity.isFinishing() || listInfo == null)
            return;

        if (listener != null) listener.onAccChanged(listInfo.getAcc());

        int g3Version = listInfo.getG3VersionCode();
        Logger.logDebug("MenuLeftActivity", "NEW VERSION: " + g3Version);
        // falls back to the configured version code if the package lookup fails
        int versionCode = currentVersionCode;
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            versionCode = pInfo.versionCode;
            Logger.logDebug("MenuLeftActivity", "currentVersionCode : " + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The dialog appears only when the server code is strictly greater: server 5 against
        // installed 4 shows it, and 5 against 5 does not.
        if (g3Version > versionCode) {
            String forceUpdate = listInfo.getG3ForceUpdate();
            // Only a case-insensitive "yes" forces the update, and any other text gives an
            // optional one.
            showUpdateDialog(activity, listInfo, forceUpdate.equalsIgnoreCase("yes"));
        }
    }

    /**
     * The version check runs first, so an update dialog may be requested before the grids are
     * filled. checkVersion is given the field activity, and showApps is given the parameter.
     */
    public void loadApps(Activity activity, String response) {
        ListMoreApp listMoreApp = new Gson().fromJson(response, ListMoreApp.class);
        checkVersion(this.activity, listMoreApp.g3GetAppInfo());
        showApps(activity, listMoreApp.g3GetListApp());
    }

    private class AppItemClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read back from the grid's own adapter, so the position maps to that
            // section's sublist, not the full list.
            MoreApp app = (MoreApp) parent.getAdapter().getItem(position);
            if (app != null){
                // The listener hears of the click before navigation starts, and navigation happens
                // whether or not a listener is set.
                if (listener != null) listener.onAppClick(app);
                String url = app.getUrlUpdateApp();
                if (AppUtils.isBlank(url))
                    AppUtils.openPlayStore(activity, app.g3GetPackageName());
                else
                    AppUtils.openUrl(activity, url);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Takes effect only if set before loadApps and only when the package lookup fails.
     */
    public void setCurrentVersionCode(int currentVersionCode) {
        this.currentVersionCode = currentVersionCode;
    }

    public void setListener(OnMoreAppListener listener) {
        this.listener = listener;
    }
}
