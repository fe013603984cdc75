/*
 * Keeps start and end in seconds as floats. xOf and timeOf map between seconds and x across the
 * width minus a THUMB-wide margin at each side. DOWN picks the handle to drag, and MOVE and UP set
 * it to a whole second, clamped so start never passes end, then tell the listener. Both listener
 * setters fill the same single field, so the later call replaces the earlier one.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Two-handle time range (whole seconds of a timeline of setDuration seconds) over a strip. */
public class CustomTimeLineTrimView extends View {
    private static final float THUMB = 24f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int duration;
    private float timeStart;
    private float timeEnd;
    /**
     * -1 none, 0 start handle, 1 end handle, 2 handles at the same spot and not yet decided.
     */
    private int dragging = -1;
    private OnTrimChangeListener listener;

    public CustomTimeLineTrimView(Context context) {
        this(context, null);
    }

    public CustomTimeLineTrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTrimListener(OnTrimChangeListener listener) { this.listener = listener; }

    public void setOnSetTimeOfStickerListener(OnTrimChangeListener listener) { this.listener = listener; }

    /** Seconds of the whole timeline; a range past it is cut to it, an empty range spans it all. */
    public void setDuration(int duration) {
        // A negative duration becomes 0.
        this.duration = Math.max(duration, 0);
        // With duration 60, an end of 0 or 90 becomes 60.
        if (timeEnd <= 0 || timeEnd > this.duration) timeEnd = this.duration;
        // A start after the end drops to 0 rather than being clamped to the end.
        if (timeStart > timeEnd) timeStart = 0;
        invalidate();
    }

    public void setTimeRange(int start, int end) {
        // With duration 60, (-5, 80) gives 0..60 and (50, 20) gives 50..50.
        timeStart = Math.max(0, Math.min(start, duration));
        timeEnd = Math.max(timeStart, Math.min(end, duration));
        invalidate();
    }

    public void setRange(int start, int end) { setTimeRange(start, end); }

    public void reset() {
        timeStart = 0;
        timeEnd = duration;
        invalidate();
    }

    public void resetRange() { reset(); }

    public int getTimeStart() { return Math.round(timeStart); }

    public int getTimeEnd() { return Math.round(timeEnd); }

    public float getTimeStartf() { return timeStart; }

    public float getTimeEndf() { return timeEnd; }

    private float xOf(float time) {
        // Width 548 leaves a 500 px track after both margins, so 30 s of 60 lies at 24 + 250 =
        // 274; with zero duration every time sits at the left margin.
        return duration <= 0 ? THUMB : THUMB + (getWidth() - 2 * THUMB) * time / duration;
    }

    private float timeOf(float x) {
        float w = getWidth() - 2 * THUMB;
        // Inverse of xOf, clamped to 0..duration; a view too narrow for its margins maps every x
        // to 0.
        return w <= 0 ? 0 : Math.max(0, Math.min(duration, (x - THUMB) * duration / w));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float l = xOf(timeStart), r = xOf(timeEnd);
        paint.setColor(Color.argb(90, 255, 255, 255));
        canvas.drawRect(l, 0, r, getHeight(), paint);
        paint.setColor(Color.rgb(255, 64, 129));
        // The handles sit outside the range: start to the left of it, end to the right.
        canvas.drawRect(l - THUMB, 0, l, getHeight(), paint);
        canvas.drawRect(r, 0, r + THUMB, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer handle; handles that stand together (2) are told apart by the way the
                // drag goes, so a 0-0 range can widen again.
                float toStart = Math.abs(x - xOf(timeStart)), toEnd = Math.abs(x - xOf(timeEnd));
                // Equal distance, as when start equals end, leaves the choice open (2).
                dragging = toStart < toEnd ? 0 : toStart > toEnd ? 1 : 2;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Until the finger leaves that x the drag stays undecided and nothing changes;
                // moving left picks start, moving right picks end.
                if (dragging == 2 && x != xOf(timeStart)) dragging = x < xOf(timeStart) ? 0 : 1;
                if (dragging == 0) {
                    // Rounded to a whole second, then held at or below the end; the end below is
                    // likewise held at or above the start.
                    timeStart = Math.min(Math.round(timeOf(x)), timeEnd);
                    if (listener != null) listener.onTimeStartChanged(timeStart);
                } else if (dragging == 1) {
                    timeEnd = Math.max(Math.round(timeOf(x)), timeStart);
                    if (listener != null) listener.onTimeEndChanged(timeEnd);
                }
                // ACTION_UP applies the final position before ending the drag.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) dragging = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTrimChangeListener {
        void onTimeStartChanged(float second);

        void onTimeEndChanged(float second);
    }

    public interface OnSetTimeOfStickerListener extends OnTrimChangeListener {
    }
}
