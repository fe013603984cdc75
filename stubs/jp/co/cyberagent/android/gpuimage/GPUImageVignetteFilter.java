// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.4.1 names): GL does not run here, filters keep the picture unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private final PointF center;
    private final float[] color;
    private final float start, end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) { this.center = center; this.color = color; this.start = start; this.end = end; }
}
