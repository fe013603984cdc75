/*
 * Shows a horizontally scrolling list of apps parsed from a JSON list cached in preferences,
 * leaving out any app already installed on the device. onCreateView builds the RecyclerView,
 * onViewCreated fills it through showApps, and setTextColor calls showApps again to rebuild the
 * adapter when the view already exists, so the new colour reaches the items.
 */
package com.raltavan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HorizontalAppAdapter;
import app.util.AppUtils;
import app.util.PrefsHelper;

import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.MoreApp;
import com.google.gson.Gson;

import g3.videoeditor.photovideomaker.R;

import java.util.ArrayList;
import java.util.List;

/** A horizontal strip of the cached more-apps list (apps not installed); a tap opens the store. */
public class MoreAppHorizontalFragment extends Fragment {
    /**
     * Null until onCreateView runs; setTextColor and setBackgroundColor check it, so either may be
     * called before the view exists.
     */
    private RecyclerView recyclerView;
    /**
     * Opaque black by default; handed to the adapter each time showApps builds one.
     */
    private int textColor = 0xff000000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cast straight to RecyclerView, so the layout's root element must be
        // a RecyclerView.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_more_app_horizontal, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        showApps();
    }

    private void showApps() {
        // An empty string, the default when the key is unset, skips parsing, and the strip shows
        // no items.
        String json = PrefsHelper.getString("SHARE_PREFS_MORE_APP", "");
        List<MoreApp> apps = new ArrayList<>();
        ListMoreApp listMoreApp = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ListMoreApp.class);
        if (listMoreApp != null && listMoreApp.g3GetListApp() != null) {
            for (MoreApp app : listMoreApp.g3GetListApp()) {
                // The installed check runs on every showApps call, so an app installed since the
                // last build drops out at the next rebuild.
                if (!AppUtils.isPackageInstalled(app.g3GetPackageName(), getContext())) apps.add(app);
            }
        }
        HorizontalAppAdapter adapter = new HorizontalAppAdapter(getContext(), apps, textColor);
        // Items are sized from the screen width: on a 1080-pixel-wide screen each item is 216
        // pixels wide with 18 pixels of padding.
        adapter.setItemWidth(getResources().getDisplayMetrics().widthPixels / 5);
        adapter.setItemPadding(getResources().getDisplayMetrics().widthPixels / 60);
        // The click data is cast to MoreApp, which holds because the adapter was given only
        // MoreApp items.
        adapter.setOnItemClickListener((position, v, data) -> AppUtils.openPlayStore(getContext(), ((MoreApp) data).g3GetPackageName()));
        recyclerView.setAdapter(adapter);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Before the view exists the colour is only stored, and the first showApps call picks it
        // up.
        if (recyclerView != null) showApps();
    }

    public void setBackgroundColor(int color) {
        // Ignored when the view hasn't been created yet; the colour is not kept for later.
        if (recyclerView != null) recyclerView.setBackgroundColor(color);
    }
}
