/*
 * Enlarges and raises the focused card of a ViewPager during a swipe, interpolating scale and
 * elevation between the outgoing and incoming card by the scroll offset. The constructor registers
 * the instance as a page-change listener. Each scroll callback then reads the base elevation and
 * card views from the CardElevationSource. A card sits at base elevation e when idle and reaches
 * 8e when fully focused, the same 8e the pager adapters set as max card elevation. Scaling is
 * applied only after setScalingEnabled(true).
 */
package g3.videoeditor.photovideomaker.pageradapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class CardScaleEffect implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private CardElevationSource source;
    private ViewPager viewPager;
    /**
     * Offset from the previous scroll callback; comparing it with the new offset gives the swipe
     * direction. It starts at 0, so the first callback counts as moving forward.
     */
    private float lastOffset;
    private boolean scalingEnabled;

    public CardScaleEffect(ViewPager viewPager, CardElevationSource source) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        this.source = source;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        int currentPosition;
        int nextPosition;
        float realOffset;
        boolean goingLeft = lastOffset > offset;
        float elevation = source.getElevation();

        // Scrolling back: the card at position + 1 is the one being left
        if (goingLeft) {
            currentPosition = position + 1;
            nextPosition = position;
            // Going back, position is the incoming card and position + 1 the leaving one, so the
            // offset is flipped: offset 0.3 gives realOffset 0.7, scale 1.03 for the leaving card
            // and 1.07 for the incoming one.
            realOffset = 1 - offset;
        } else {
            realOffset = offset;
            currentPosition = position;
            nextPosition = position + 1;
        }

        // Both positions must exist; on the last page position + 1 is past the end, so nothing
        // changes and lastOffset is not updated.
        if (nextPosition <= source.getCount() - 1 && currentPosition <= source.getCount() - 1) {
            CardView currentCard = source.getCardViewAt(currentPosition);
            // Cards not yet instantiated, or already destroyed, come back null and are skipped.
            if (currentCard != null) {
                if (scalingEnabled) {
                    // Worked example with realOffset 0.25: the leaving card gets scale 1.075 and
                    // elevation 6.25e, while the incoming card gets 1.025 and 2.75e.
                    float scale = (float) ((1 - realOffset) * 0.1 + 1.0);
                    currentCard.setScaleX(scale);
                    currentCard.setScaleY(scale);
                }
                currentCard.setCardElevation(elevation * 7.0f * (1 - realOffset) + elevation);
            }
            CardView nextCard = source.getCardViewAt(nextPosition);
            if (nextCard != null) {
                if (scalingEnabled) {
                    float scale = (float) (realOffset * 0.1 + 1.0);
                    nextCard.setScaleX(scale);
                    nextCard.setScaleY(scale);
                }
                nextCard.setCardElevation(elevation + 7.0f * elevation * realOffset);
            }
            lastOffset = offset;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void transformPage(View page, float position) {
    }

    public void setScalingEnabled(boolean enabled) {
        // Animates only the current card, and only when the flag actually flips, to 1.0 or to 1.1,
        // the scale onPageScrolled gives a fully focused card; other cards keep their scale.
        if (scalingEnabled && !enabled) {
            FrameLayout currentCard = source.getCardViewAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }
        } else if (!scalingEnabled && enabled) {
            FrameLayout currentCard = source.getCardViewAt(viewPager.getCurrentItem());
            if (currentCard != null) {
                currentCard.animate().scaleY(1.1f);
                currentCard.animate().scaleX(1.1f);
            }
        }
        scalingEnabled = enabled;
    }
}
