// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.4.1 names): GL does not run here, filters keep the picture unfiltered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
    private final float intensity;
    private final float[] color;

    public GPUImageMonochromeFilter(float intensity, float[] color) { this.intensity = intensity; this.color = color; }
}
