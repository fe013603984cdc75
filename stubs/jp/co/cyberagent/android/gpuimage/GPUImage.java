// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.4.1 names): GL does not run here, filters keep the picture unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) { image = bitmap; }

    public void setFilter(GPUImageFilter filter) { this.filter = filter; }

    /** Returns a copy of the image as given: no GL, so no filter is drawn. */
    public Bitmap getBitmapWithFilterApplied() {
        return image == null ? null : image.copy(image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888, true);
    }
}
