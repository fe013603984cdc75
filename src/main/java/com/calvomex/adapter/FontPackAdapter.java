/*
 * RecyclerView adapter over the FontPack list passed in, stored by reference, so removals here
 * also change the caller's list. Each row shows the pack's zip name and cover, and a tap reports
 * the pack and its current index to the listener. removeFontPack takes out a pack by MD5 and, once
 * the list is empty, shows the empty view after the delay set through onItemIdChanged.
 */
package com.calvomex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvomex.R;
import com.calvomex.listener.OnFontPackItemClickListener;

import java.util.ArrayList;

import app.fonts.FontPack;
import lib.managerstorage.StorageImageLoader;

/** Font packs not yet downloaded: cover picture and a download button; an empty list shows the empty view. */
public class FontPackAdapter extends RecyclerView.Adapter<FontPackAdapter.Holder> {
    private final Context context;
    private final ArrayList<FontPack> packs;
    private final OnFontPackItemClickListener listener;
    private View emptyView;
    private long animDuration;

    public FontPackAdapter(Context context, ArrayList<FontPack> packs, OnFontPackItemClickListener listener) {
        this.context = context;
        this.packs = packs;
        this.listener = listener;
    }

    public void setEmptyView(View emptyView) { this.emptyView = emptyView; }

    /** Delay before the empty view shows after the last pack leaves (the remove animation). */
    public void onItemIdChanged(long animDuration) { this.animDuration = animDuration; }

    /**
     * Removes only the first pack whose MD5 equals the argument; a null argument matches nothing.
     * The empty view is scheduled whenever the list ends up empty, even if nothing was removed.
     */
    public void removeFontPack(String md5) {
        for (int i = 0; i < packs.size(); i++) {
            if (md5 != null && md5.equals(packs.get(i).getMd5Code())) {
                packs.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
        // animDuration is 0 until onItemIdChanged sets it, so the view then shows as soon as the
        // posted message runs.
        if (packs.isEmpty() && emptyView != null) emptyView.postDelayed(() -> emptyView.setVisibility(View.VISIBLE), animDuration);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_font_pack, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FontPack pack = packs.get(position);
        holder.name.setText(pack.getZipName());
        if (context instanceof Activity && pack.getCoverDefault() != null) StorageImageLoader.loadImage((Activity) context, pack.getCoverDefault(), holder.cover, null, 0, 0);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because removals shift the rows; NO_POSITION,
            // returned while a row is being removed, makes the tap do nothing.
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) listener.onItemClick(packs.get(index), index);
        });
    }

    @Override
    public int getItemCount() { return packs.size(); }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.image_font_pack);
            name = itemView.findViewById(R.id.text_font_pack);
        }
    }
}
