/*
 * Rating bar that tints its star drawable with Colors.star_fill once the base setup of any of its
 * three constructors has run.
 */
package bazooka.admob;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.graphics.drawable.DrawableCompat;

import app.util.AppUtils;
import app.util.Logger;

public class CustomRatingBar extends AppCompatRatingBar {
    public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tintStars();
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tintStars();
    }

    public CustomRatingBar(Context context) {
        super(context);
        tintStars();
    }

    /**
     * Tints the current progress drawable; when the bar has no progress drawable, nothing is
     * tinted.
     */
    private void tintStars() {
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null) {
            // Before API 21 tinting is not available, so a color filter is used instead
            if (AppUtils.getSdkVersion() < 21) {
                try {
                    // Mutating first gives this bar its own drawable state, so the color filter
                    // does not reach other views sharing the same drawable.
                    Drawable mutate = progressDrawable.mutate();
                    if (mutate != null) {
                        mutate.setColorFilter(AppUtils.getColorCompat(getContext(), Colors.star_fill), PorterDuff.Mode.SRC_IN);
                    }
                } catch (NullPointerException localNullPointerException) {
                    // A null pointer while filtering is only logged, and the stars keep their
                    // untinted color.
                    Logger.logInfo("CustomRatingBar", "CustomRatingBar : changeColor NullPointerException");
                }
            } else {
                // On API 21 and later the tint is applied to the drawable itself instead of a
                // color filter.
                DrawableCompat.setTint(progressDrawable, AppUtils.getColorCompat(getContext(), Colors.star_fill));
                setProgressDrawable(progressDrawable);
            }
        }
    }
}
