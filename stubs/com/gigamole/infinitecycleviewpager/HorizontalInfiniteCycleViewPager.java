package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** Stand-in for devlight's InfiniteCycleViewPager (not served): a ViewPager that can auto-scroll, wrapping round. */
public class HorizontalInfiniteCycleViewPager extends ViewPager {
    private static final long SCROLL_DELAY = 3000;
    private boolean autoScroll;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll || getAdapter() == null || getAdapter().getCount() == 0) return;
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            postDelayed(this, SCROLL_DELAY);
        }
    };

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Here false stops the scrolling, while in the library this flag picks the scroll direction
     * and stopAutoScroll stops it.
     */
    public void startAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        removeCallbacks(next);
        if (autoScroll) postDelayed(next, SCROLL_DELAY);
    }
}
