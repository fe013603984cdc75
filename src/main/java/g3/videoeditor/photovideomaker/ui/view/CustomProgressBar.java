/*
 * A ProgressBar whose indeterminate spinner is tinted white: each of the three constructors calls
 * applyTint after the superclass has set up its drawable, so the tint holds however the view is
 * created.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import g3.videoeditor.photovideomaker.R;

public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context) {
        super(context);
        applyTint();
    }

    /**
     * The indeterminate drawable can be null, so the filter is set only when one exists; SRC_IN
     * keeps the drawable's shape and paints it in color_white.
     */
    private void applyTint() {
        Drawable drawable = getIndeterminateDrawable();
        if (drawable != null) {
            drawable.setColorFilter(getResources().getColor(R.color.color_white), android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }

    public CustomProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyTint();
    }

    public CustomProgressBar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        applyTint();
    }
}
