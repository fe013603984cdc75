// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.4.1 names): GL does not run here, filters keep the picture unfiltered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private final float temperature, tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) { this.temperature = temperature; this.tint = tint; }
}
