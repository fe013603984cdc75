/*
 * Supplies base elevation, per-position card views and page count for card animation.
 */
package g3.videoeditor.photovideomaker.pageradapter;

import androidx.cardview.widget.CardView;

public interface CardElevationSource {
    float getElevation();
    CardView getCardViewAt(int position);
    int getCount();
}
