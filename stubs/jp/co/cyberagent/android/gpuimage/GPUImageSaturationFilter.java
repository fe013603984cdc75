// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.4.1 names): GL does not run here, filters keep the picture unfiltered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private float saturation = 1f;

    public void setSaturation(float saturation) { this.saturation = saturation; }
}
