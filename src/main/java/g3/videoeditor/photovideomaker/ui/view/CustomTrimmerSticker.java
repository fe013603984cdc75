/*
 * setLocalImages rebuilds the row from scratch: old thumbnails are removed, then each image gets
 * an ImageView of width 0 and weight 1, so all share the width equally, filled from the image path
 * at size 120 through AppUtils. A null list leaves the row empty.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.util.AppUtils;
import g3.videoeditor.photovideomaker.model.LocalImage;

/** Row of photo thumbnails under the time-range handles of the sticker and text editors. */
public class CustomTrimmerSticker extends LinearLayout {

    public CustomTrimmerSticker(Context context) {
        this(context, null);
    }

    public CustomTrimmerSticker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setLocalImages(ArrayList<LocalImage> images) {
        removeAllViews();
        if (images == null) return;
        for (LocalImage image : images) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            AppUtils.loadThumbnailImage(getContext(), view, image.getPath(), 120);
        }
    }
}
