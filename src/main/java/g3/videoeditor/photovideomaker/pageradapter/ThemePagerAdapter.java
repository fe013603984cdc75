/*
 * Pages a list of online themes as cards sized from the screen height, each with a thumbnail, a
 * name and a download button or done icon picked by the item's status. Card views are recorded per
 * position on instantiation and cleared on destruction. Together with the base elevation from the
 * first card, they feed CardScaleEffect through CardElevationSource. Download and done taps report
 * the page position to listeners set through the setters.
 */
package g3.videoeditor.photovideomaker.pageradapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;
import app.util.AppUtils;
import lib.managerstorage.StorageImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ThemePagerAdapter extends PagerAdapter implements CardElevationSource {

    private List<ThemeItem> items;
    /**
     * One null-initialised slot per item from construction; it holds a page's card only while that
     * page is instantiated.
     */
    private List<CardView> cardViews;

    private Activity activity;

    private ThemeDownloadListener downloadListener;
    private ThemeDoneListener doneListener;

    /**
     * Base elevation, 0 until an instantiated card provides it.
     */
    private float elevation;

    // First UI components
    ImageView thumbView;
    /**
     * Overwritten by each bind, so these refer to the views of the last page bound.
     */
    ImageView downloadButton;
    LinearLayout bgLayout;
    RelativeLayout imageLayout;
    ImageView doneIcon;
    TextView nameView;

    public ThemePagerAdapter(Activity activity, List<ThemeItem> items) {
        this.activity = activity;
        this.items = items;

        cardViews = new ArrayList<>();

        for (int i = 0; i < items.size(); i++)
            cardViews.add(null);
    }

    private void bindItem(ThemeItem item, final View itemView, int position) {

        /**
         Step 1 - Get theme object
         **/
        ThemeOnline info = item.getTheme();

        // Every size below derives from the screen height: on a 2000 px display the height is 700
        // and the width 463, since 700 × 0.6625 = 463.75 truncated.
        int height = (int) (AppUtils.getSystemDisplayMetrics().heightPixels * 0.35f);
        int width = (int) (height * 0.6625f);

        // Background layout size
        bgLayout = itemView.findViewById(R.id.adapter_theme_bg);
        bgLayout.getLayoutParams().width = width;
        bgLayout.getLayoutParams().height = height;

        // Image layout size
        imageLayout = itemView.findViewById(R.id.adapter_theme_layout_img);
        // The image area is 94% by 85% of the card, 435 × 595 in the 2000 px example, and the
        // thumbnail is loaded at that same size.
        imageLayout.getLayoutParams().width = (int) (width * 0.94f);
        imageLayout.getLayoutParams().height = (int) (height * 0.85);

        int sizeW = (int) (width * 0.94f);
        int sizeH = (int) (height * 0.85);

        thumbView = itemView.findViewById(R.id.adapter_theme_img_theme);
        // The thumbnail path is a fixed folder plus the theme's thumb name.
        StorageImageLoader.loadImage(activity, "/Video/Theme_Thumb_Define/g3.videoeditor.photovideomaker/" + info.getThumb(), thumbView, null, sizeW,sizeH);

        // Theme name
        nameView = itemView.findViewById(R.id.txt_name_theme);
        // The name row is 12.5% of the height, 87 px in the example.
        nameView.getLayoutParams().height = (int) (height * 0.125);
        nameView.setText(info.getName());

        doneIcon = itemView.findViewById(R.id.dialog_menu_download_btn_done);
        // Both buttons are 80% of the width by 12.5% of the height, 370 × 87 in the example.
        doneIcon.getLayoutParams().width = (int) (width * 0.8f);
        doneIcon.getLayoutParams().height = (int) (height * 0.125);
        // The listener field is read at tap time, so a listener set after binding still applies;
        // position comes from this bind.
        doneIcon.setOnClickListener(view -> doneListener.onDoneClicked(position));

        downloadButton = itemView.findViewById(R.id.dialog_menu_download_btn);
        downloadButton.getLayoutParams().width = (int) (width * 0.8f);
        downloadButton.getLayoutParams().height = (int) (height * 0.125);
        downloadButton.setOnClickListener(view -> downloadListener.onDownloadClicked(position));

        // Status 0 shows the download button, 1 hides both controls, and any other value shows the
        // done icon.
        if (item.getStatus() == 0) {
            downloadButton.setVisibility(View.VISIBLE);
            doneIcon.setVisibility(View.GONE);
        } else if (item.getStatus() == 1) {
            downloadButton.setVisibility(View.GONE);
            doneIcon.setVisibility(View.GONE);

        } else {
            downloadButton.setVisibility(View.GONE);
            doneIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setDownloadListener(ThemeDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public float getElevation() {
        return elevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Null for pages not currently instantiated.
        return cardViews.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so status changes are
        // re-bound.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter_theme, container, false);

        container.addView(view);
        bindItem(items.get(position), view, position);

        CardView cardView = view.findViewById(R.id.cardView);

        // Taken once from the first card whose layout elevation is nonzero.
        if (elevation == 0)
            elevation = cardView.getCardElevation();

        // 8 times the base elevation is the highest CardScaleEffect gives a focused card.
        cardView.setMaxCardElevation(elevation * 8.0f);
        cardViews.set(position, cardView);
        return view;
    }

    public void setDoneListener(ThemeDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // A null slot tells CardScaleEffect to skip this position.
        cardViews.set(position, null);
    }
}
