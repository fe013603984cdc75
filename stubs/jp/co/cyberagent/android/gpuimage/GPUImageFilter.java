// Stand-in for GPUImage (jp.co.cyberagent.android:gpuimage 1.4.1 names): GL does not run here, filters keep the picture unfiltered.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
