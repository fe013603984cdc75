package lansatix.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager whose scrolling can be switched off with setScrollEnabled. Scrolling is on
 * by default.
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled;

    public CustomGridLayoutManager(Context context, int span) {
        super(context, span);
        this.scrollEnabled = true;
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    // Scrolling is allowed only while enabled and the base manager permits it
    @Override
    public boolean canScrollVertically() {
        return this.scrollEnabled && super.canScrollVertically();
    }
}
