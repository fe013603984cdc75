/*
 * Renders one frame of a VideoMaker on each draw, at the frame position set by setProgress, and
 * writes its measured size into VideoMaker's static screenWidth and screenHeight. setVideoMaker
 * must be called before the first draw, because onDraw calls it unconditionally.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import g3.videoeditor.photovideomaker.utils.render.VideoMaker;

public class CustomPreviewView extends View {
    private VideoMaker videoMaker;
    private int progress;

    /**
     * The only constructor takes attributes, so the view is meant to be built from XML.
     */
    public CustomPreviewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Each new position triggers a redraw of that frame.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        videoMaker.drawFrameAt(canvas, progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so under an exact or at-most width the
        // view comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // These fields are static, so the most recently measured preview sets them for all users
        // of VideoMaker.
        VideoMaker.screenWidth = getMeasuredWidth();
        VideoMaker.screenHeight = getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setVideoMaker(VideoMaker videoMaker) {
        this.videoMaker = videoMaker;
    }

    public OnTouchInDecorListener touchInDecorListener;

    public void setOnTouchInDecorListener(OnTouchInDecorListener listener) {
        touchInDecorListener = listener;
    }

    public interface OnTouchInDecorListener {
        void onTouchInDecor(int from, int to);
    }

    public void setChangerSticker(boolean isChangerSticker) {

    }
}
