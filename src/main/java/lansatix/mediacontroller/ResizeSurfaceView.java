/*
 * Shrinks the surface's LayoutParams so the video fills the given box on one axis while its aspect
 * ratio is kept.
 */
package lansatix.mediacontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/** SurfaceView that fits itself into a box keeping the video's aspect ratio. */
public class ResizeSurfaceView extends SurfaceView {
    public ResizeSurfaceView(Context context) {
        super(context);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void adjustSize(int surfaceViewWidth, int surfaceViewHeight, int videoWidth, int videoHeight) {
        // A non-positive video size leaves the layout alone and avoids dividing by zero.
        if (videoWidth <= 0 || videoHeight <= 0) return;
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A video wider than the box fills the width: box 1080x1920 and video 1920x1080 give
        // 1080x607, with integer division truncating the height.
        if ((float) videoWidth / videoHeight > (float) surfaceViewWidth / surfaceViewHeight) {
            lp.width = surfaceViewWidth;
            lp.height = surfaceViewWidth * videoHeight / videoWidth;
        } else {
            lp.height = surfaceViewHeight;
            lp.width = surfaceViewHeight * videoWidth / videoHeight;
        }
        setLayoutParams(lp);
    }
}
