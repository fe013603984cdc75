/*
 * Lists text fonts, each name drawn in its own typeface, followed by one footer row that asks for
 * more fonts. loadTypefaces builds the typefaces up front in the same order as the font list, so
 * index i in both lists refers to the same font, and setFonts rebuilds them before notifying.
 * showAllFonts switches every row between a compact wrap-content shape and a full-width shape on
 * the next bind. A font tap moves the select flag from the last tapped row to the new one,
 * refreshes only those two rows and passes the position and TextFont to OnFontListener. A tap on
 * the footer calls onMoreClick.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.TextFont;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TextFont> fonts;
    private OnFontListener listener;
    /**
     * Starts at 0, so the first tap clears the flag on font 0 whether or not it was set.
     */
    private int selectedPosition;
    private List<Typeface> typefaces;
    private boolean showAll = false;
    private AssetManager assets;

    public FontAdapter(Context context, List<TextFont> fonts) {
        this.context = context;
        this.fonts = fonts;
        this.assets = context.getAssets();
        loadTypefaces();
    }

    private void loadTypefaces() {
        if (context == null) {
            return;
        }
        try {
            typefaces = new ArrayList<>();
            // Only the number of entries in the "font" asset folder is used. The first that many
            // fonts load from assets by their own path and the rest load from the file system. For
            // example, 10 asset entries and 14 fonts give indices 0–9 from assets and 10–13 from
            // files.
            String[] pathFontAsset = context.getAssets().list("font");
            Logger.logDebug(FontAdapter.class.getSimpleName(), "pathFont =" + pathFontAsset.length);
            for (int i = 0, size = fonts.size(); i < size; i++) {
                Typeface typeface;
                try {
                    String path = fonts.get(i).getPathFont();
                    // fonts bundled in assets come first, the rest are files on storage
                    if (i < pathFontAsset.length) {
                        typeface = Typeface.createFromAsset(assets, path);
                    } else {
                        typeface = Typeface.createFromFile(path);
                    }

                    typefaces.add(typeface);
                } catch (RuntimeException e) {
                    typefaces.add(null);
                    Logger.logDebug(FontAdapter.class.getSimpleName(), "pathFont = RuntimeException");
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (type == 0) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.item_text_font, parent, false);
            return new FontViewHolder(view1);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.footer_list_fonts, parent, false);
        return new FooterViewHolder(view);
    }

    public void setFonts(List<TextFont> fonts) {
        this.fonts = fonts;
        loadTypefaces();
        notifyDataSetChanged();
    }

    public void setListener(OnFontListener listener) {
        this.listener = listener;
    }

    public void showAllFonts() {
        showAll = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty or null list hides the footer too; otherwise there is one extra row after the
        // last font.
        if (fonts == null || fonts.size() == 0) {
            return 0;
        }
        return fonts.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just after the last font, fonts.size(), is the footer, with view type
        // 1.
        if (position != fonts.size()) {
            return 0;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows are bound too, so their shape follows showAll.
        if (holder instanceof FontViewHolder) {
            ((FontViewHolder) holder).bind(position);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind();
        }
    }

    private class FontViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout frame;
        private TextView fontNameView;

        public FontViewHolder(View itemView) {
            super(itemView);
            frame = (FrameLayout) itemView.findViewById(R.id.frame_root_item_font);
            fontNameView = (TextView) itemView.findViewById(R.id.tvFont);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because the flag is cleared before it is set, tapping the row that is
                    // already selected leaves it selected.
                    fonts.get(selectedPosition).setSelect(false);
                    fonts.get(getLayoutPosition()).setSelect(true);
                    // The two notifyItemChanged calls rebind only the old and the new rows instead
                    // of the whole list.
                    notifyItemChanged(selectedPosition);
                    getOuter().notifyItemChanged(getLayoutPosition());
                    if (listener != null) {
                        listener.onFontSelected(getLayoutPosition(), fonts.get(FontViewHolder.this.getLayoutPosition()));
                    }
                    // This is updated after the callback, so the listener runs while
                    // selectedPosition still holds the previous choice.
                    getOuter().selectedPosition = getLayoutPosition();
                }
            });
        }

        void bind(int position) {
            if (showAll) {
                // With showAll set, rows become full width with wrapped height. The else branch
                // restores the compact shape, which recycled holders need.
                frame.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                frame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                fontNameView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                fontNameView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                frame.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                frame.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                fontNameView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                fontNameView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // A font that failed to load gets the default typeface; rows past the list keep the
            // view's current one.
            if (position < typefaces.size()) {
                fontNameView.setTypeface(typefaces.get(position));
            }
            if (position < fonts.size()) {
                fontNameView.setText(fonts.get(position).getName());
                fontNameView.setSelected(fonts.get(position).isSelect());
            }
        }

        final FontAdapter getOuter() {
            return FontAdapter.this;
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private ImageView moreIcon;
        private LinearLayout moreLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.linear_more_fonts);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_more_text);
            // The footer shape reflects showAll here and again on every bind.
            bind();
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }

        void bind() {
            if (showAll) {
                moreLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                moreLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                moreLayout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                moreLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    public interface OnFontListener {
        void onFontSelected(int position, TextFont textFont);

        /**
         * Fired from the footer's more-fonts layout, not from the whole footer row.
         */
        void onMoreClick();
    }
}
