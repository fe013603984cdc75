/*
 * Shows a row of themes and tracks the selected one through selectedIndex. The first entry is a
 * header cell; the rest are theme cells with a thumbnail, a name and a download badge.
 * getItemViewType sends position 0 to HeaderViewHolder and every other position to
 * CategoryViewHolder. Taps pass the full theme list and the tapped position to
 * OnThemeSelectedListener. The selection then moves only to the header or to a downloaded theme,
 * and only the old and new rows are refreshed. The selected cell gets a highlight colour, a
 * visible indicator and a slide-up; other cells are reset.
 */
package app.videoeditor.photovideomaker.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;
import g3.videoeditor.photovideomaker.utils.UiAlarmUtils;

import java.util.ArrayList;

import lib.managerstorage.StorageImageLoader;

public class ThemeOnlineAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private OnThemeSelectedListener listener;
    /**
     * Row that was selected before the latest move, kept so that row can be redrawn without its
     * highlight.
     */
    private int previousIndex = 0;
    /**
     * Index in themes of the highlighted cell; 0 is the header.
     */
    private int selectedIndex = 0;
    private ArrayList<ThemeOnline> themes;


    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        private ImageView downloadIcon;
        private View selectedIndicator;
        private ImageView thumbView;
        private TextView titleText;

        CategoryViewHolder(View view) {
            super(view);
            this.container = (FrameLayout) view.findViewById(R.id.container);
            this.thumbView = (ImageView) view.findViewById(R.id.imgCategory);
            this.downloadIcon = (ImageView) view.findViewById(R.id.imgDown);
            this.titleText = (TextView) view.findViewById(R.id.tvNameCategory);
            this.selectedIndicator = view.findViewById(R.id.item_theme_header_selected);
            view.setOnClickListener(v -> {
                // A tap on the theme that is already selected and downloaded is ignored. A tap on
                // a selected theme that still shows the download badge is passed on again.
                if (CategoryViewHolder.this.isDownloadIconHidden() && ThemeOnlineAdapter.this.selectedIndex == getAdapterPosition()) {
                    return;
                }
                if (ThemeOnlineAdapter.this.listener != null) {
                    ThemeOnlineAdapter.this.listener.onThemeSelected(ThemeOnlineAdapter.this.themes, CategoryViewHolder.this.getAdapterPosition());
                }
                // This is set even when the selection does not move; it is only used for the
                // refresh below.
                ThemeOnlineAdapter.this.previousIndex = ThemeOnlineAdapter.this.selectedIndex;
                // Only themes already downloaded become the selected one
                if (CategoryViewHolder.this.isDownloadIconHidden()) {
                    ThemeOnlineAdapter.this.selectedIndex = CategoryViewHolder.this.getAdapterPosition();
                    // Only the two changed rows are rebound, which styles the old one as
                    // unselected and the new one as selected.
                    ThemeOnlineAdapter.this.notifyItemChanged(ThemeOnlineAdapter.this.previousIndex);
                    ThemeOnlineAdapter.this.notifyItemChanged(ThemeOnlineAdapter.this.selectedIndex);
                }
            });
        }

        /**
         * Download state is read from the badge, which bindCategory shows only for themes not yet
         * downloaded; GONE (8) counts as hidden.
         */
        private boolean isDownloadIconHidden() {
            return this.downloadIcon.getVisibility() != 0;
        }

        void bindCategory(ThemeOnline theme, int position) {
            // String concatenation turns a null name into the text "null" instead of failing.
            this.titleText.setText("" + theme.getName());
            this.titleText.setSelected(position == ThemeOnlineAdapter.this.selectedIndex);
            this.downloadIcon.setVisibility(theme.isDownloaded() ? 8 : 0);
            // Glide options: cache on disk with DiskCacheStrategy.ALL and crop to fill the view.
            // They are used only for the theme with id 1.
            RequestOptions loadOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
            String imageUrl = app.settings.AppConfig.serverUrl + "App/VideoEditor/Themes/Thumb/" + theme.getThumb();
            // Theme id 1 shows a bundled drawable with a fade-in. Every other theme's thumbnail is
            // loaded by StorageImageLoader from a storage path that ends in the theme's thumb
            // name.
            if (theme.getId() != 1) {
                StorageImageLoader.loadImage(ThemeOnlineAdapter.this.activity, "/Video/Theme_Thumb_Define/g3.videoeditor.photovideomaker/" + theme.getThumb(), this.thumbView, null);
            } else {
                Glide.with(ThemeOnlineAdapter.this.activity).load(Integer.valueOf(R.drawable.heart1)).apply(loadOption).transition(GenericTransitionOptions.with(R.anim.anim_fade_in)).into(this.thumbView);
            }
            // Both branches set the colour, the indicator and the translation, because a recycled
            // holder may still carry the other state.
            if (this.titleText.isSelected()) {
                this.titleText.setBackgroundColor(ThemeOnlineAdapter.this.activity.getResources().getColor(R.color.c_home_show_more));
                this.selectedIndicator.setVisibility(0);
                UiAlarmUtils.slideUpView(ThemeOnlineAdapter.this.activity, this.container);
                return;
            }
            this.titleText.setBackgroundColor(ThemeOnlineAdapter.this.activity.getResources().getColor(R.color.c_707070));
            this.selectedIndicator.setVisibility(8);
            UiAlarmUtils.resetTranslation(this.container);
        }
    }


    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        private View selectedIndicator;
        private TextView titleText;

        HeaderViewHolder(View view) {
            super(view);
            this.container = (FrameLayout) view.findViewById(R.id.container);
            this.titleText = (TextView) view.findViewById(R.id.tvNameCategory);
            this.selectedIndicator = view.findViewById(R.id.item_theme_header_selected);
            view.setOnClickListener(v -> {
                // The header has no download state, so any tap that changes the selection moves it
                // here and refreshes both rows; tapping the selected header does nothing.
                if (ThemeOnlineAdapter.this.selectedIndex != getAdapterPosition()) {
                    if (ThemeOnlineAdapter.this.listener != null) {
                        ThemeOnlineAdapter.this.listener.onThemeSelected(ThemeOnlineAdapter.this.themes, getAdapterPosition());
                    }
                    ThemeOnlineAdapter.this.previousIndex = ThemeOnlineAdapter.this.selectedIndex;
                    ThemeOnlineAdapter.this.selectedIndex = getAdapterPosition();
                    ThemeOnlineAdapter.this.notifyItemChanged(ThemeOnlineAdapter.this.previousIndex);
                    ThemeOnlineAdapter.this.notifyItemChanged(ThemeOnlineAdapter.this.selectedIndex);
                }
            });
        }

        void bindHeader(ThemeOnline theme, int position) {
            this.titleText.setText(theme.getName());
            this.titleText.setSelected(position == ThemeOnlineAdapter.this.selectedIndex);
            if (this.titleText.isSelected()) {
                this.titleText.setBackgroundColor(ThemeOnlineAdapter.this.activity.getResources().getColor(R.color.c_home_show_more));
                this.selectedIndicator.setVisibility(0);
                UiAlarmUtils.slideUpView(ThemeOnlineAdapter.this.activity, this.container);
                return;
            }
            this.titleText.setBackgroundColor(ThemeOnlineAdapter.this.activity.getResources().getColor(R.color.c_707070));
            this.selectedIndicator.setVisibility(8);
            UiAlarmUtils.resetTranslation(this.container);
        }
    }


    public interface OnThemeSelectedListener {
        void onThemeSelected(ArrayList<ThemeOnline> arrayList, int i);
    }

    public ThemeOnlineAdapter(Activity activity, ArrayList<ThemeOnline> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new CategoryViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_category_detail, parent, false));
        }
        return new HeaderViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_theme_header, parent, false));
    }

    public void setOnThemeSelectedListener(OnThemeSelectedListener onThemeSelectedListener) {
        this.listener = onThemeSelectedListener;
    }

    /**
     * Redraws every row because the old selection is not refreshed on its own here; previousIndex
     * is left unchanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.themes != null ? this.themes.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bindCategory((ThemeOnline) this.themes.get(position), position);
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindHeader((ThemeOnline) this.themes.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the header type, used only for the first row; 1 is the theme type, matched in
        // onCreateViewHolder.
        return position != 0 ? 1 : 0;
    }
}
