/*
 * Used by calling setViewPager and setTitles, then populateTabs, which builds one square icon per
 * entry and highlights the pager's current page. A page change in the pager moves the highlight
 * and calls onTabSelected. Tapping an icon sets the pager's page and calls onTabClicked, and the
 * pager then reports onPageSelected if the page really changed.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import lib.managerstorage.StorageImageLoader;

/** Row of icon tabs over a ViewPager: an asset URL loads as is, any other as a storage path. */
public class NewVideoTabIconIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * The scroll view's single child; the icons go into it so the row can scroll sideways.
     */
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private List<String> titles = new ArrayList<>();
    private OnTabSelectedListener listener;

    public NewVideoTabIconIndicator(Context context) {
        this(context, null);
    }

    public NewVideoTabIconIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so it no longer moves the highlight.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Takes effect only at the next populateTabs; a null list becomes empty.
     */
    public void setTitles(List<String> iconUrls) { titles = iconUrls != null ? iconUrls : new ArrayList<>(); }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) { this.listener = listener; }

    public void populateTabs(Activity activity) {
        tabs.removeAllViews();
        // Icon side is this view's fixed layout height when positive, else 120 px: height 150
        // gives 150 × 150 icons, while WRAP_CONTENT (a negative constant) gives 120.
        int size = getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : 120;
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            ImageView icon = new ImageView(getContext());
            icon.setPadding(8, 8, 8, 8);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = titles.get(i);
            if (url.startsWith("file:")) Glide.with(activity).load(url).into(icon);
            else StorageImageLoader.loadImage(activity, url, icon, null, size, size);
            icon.setOnClickListener(v -> {
                if (viewPager != null) viewPager.setCurrentItem(index);
                if (listener != null) listener.onTabClicked(index);
            });
            tabs.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        // With no pager attached the first icon is highlighted.
        highlight(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    private void highlight(int position) {
        // Only the icon at position gets the translucent white background; every other icon is
        // cleared.
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setBackgroundColor(i == position ? Color.argb(80, 255, 255, 255) : Color.TRANSPARENT);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        highlight(position);
        if (listener != null) listener.onTabSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabClicked(int position);
    }
}
