/*
 * Draws a horizontal ruler of 20 steps with a round thumb that the user drags to pick a whole step
 * from 1 to 20. The first layout places the thumb from duration in onSizeChanged. Each onDraw then
 * recomputes the track span and stores trackLength, minX and maxX, which the touch code uses to
 * clamp the drag and to turn the thumb's x back into a step. On release the thumb snaps onto its
 * step's tick, and a changed value goes to the ThemeOnlineListener through onDurationChanged.
 * setDuration moves the thumb from code without notifying anyone.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.ThemeOnlineListener;

public class CustomDurationDetailView extends View {
    private Paint linePaint;
    private Paint textPaint;
    private Paint tickPaint;
    private Paint thumbPaint;
    /**
     * Display density scaled by 1.5; padding, tick height, stroke widths and thumb radius are all
     * multiples of it.
     */
    private float density;
    private float halfStrokeWidth;
    private Rect textBounds;
    /**
     * Lets only the first size change place the thumb, so later resizes keep the thumb's old x.
     */
    private boolean sizeInitialized;
    private Thumb thumb;
    /**
     * Committed step; the starting value 5 puts the thumb a quarter of the way along the 20-step
     * track.
     */
    private int duration = 5;
    private int selectedDuration = 10;
    /**
     * Stays 0 until the first onDraw, and Thumb.getStep divides by it.
     */
    private float trackLength = 0;
    /**
     * Width from the first size change; the snap formulas use it instead of getWidth().
     */
    private int viewWidth = 0;
    /**
     * True only while a gesture that began on the thumb is in progress.
     */
    private boolean dragging;
    private int touchState = TouchState.Idle;
    float lastTouchX = 0;
    /**
     * Drag bounds, set by drawRuler and zero before the first draw.
     */
    private float minX;
    private float maxX;
    /**
     * Receives onDurationChanged; while it is null, a release snaps the thumb but leaves duration
     * unchanged.
     */
    private ThemeOnlineListener changeListener;

    public CustomDurationDetailView(Context context) {
        this(context, null);
    }

    public CustomDurationDetailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDurationDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * maxHours is the number of steps (20 from onDraw), and step i sits at trackStart +
     * trackLength / maxHours * i. For example, with density 3 and width 1000, the track runs from
     * 18 to 982, trackLength is 964, and step 5 lands at 18 + 241 = 259.
     */
    private void drawRuler(Canvas canvas, float stroke, float maxHours, float textSize,
                           float width, float height) {
        // Tick half-height: even ticks span ±step, odd ticks ±step/2, and label baselines sit 2.5
        // steps above the center line.
        final float step = 4 * stroke;
        final float padding = 6 * density;
        final float trackStart = padding;
        final float mTrackEnd = width - 6 * density;
        final float trackLength = mTrackEnd - trackStart;

        this.trackLength = trackLength; // Saved so the thumb can map its position back to a step
        minX = trackStart;
        maxX = mTrackEnd;
        final float center = height / 2;

        // Draws a straight line that represents track.
        canvas.drawLine(trackStart, center, mTrackEnd, center, linePaint);
        // Draws a label and a tick for every even step, a short tick for every odd one.
        for (int curHour = 0; curHour <= maxHours; curHour ++) {
            final StringBuilder sb = new StringBuilder();
            final int div = curHour % 2;
            if (div == 0) {
                if (curHour == 0)
                    sb.append("0");
                else {
                    sb.append(curHour + "");
                }
                final String text = sb.toString();
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                final float offset = trackLength / maxHours * curHour;
                // Subtracting half the measured text width centers each label over its tick.
                canvas.drawText(text, trackStart - textBounds.width() / 2 + offset,
                        center - 2.5f * step, textPaint);
                tickPaint.setStrokeWidth(halfStrokeWidth);
                canvas.drawLine(trackStart + offset, center - step, trackStart + offset,
                        center + step, tickPaint);
            } else {
                tickPaint.setStrokeWidth(halfStrokeWidth);
                canvas.drawLine(trackStart + trackLength / maxHours * curHour, center - step / 2,
                        trackStart + trackLength / maxHours * curHour, center + step / 2, tickPaint);
            }
        }
        // The white stroke, centered on the circle's edge, is partly covered by the fill drawn
        // next, which leaves a thin outline around the thumb.
        tickPaint.setStrokeWidth(stroke);
        canvas.drawCircle(thumb.centerX, thumb.centerY, thumb.radius, tickPaint);
        canvas.drawCircle(thumb.centerX, thumb.centerY, thumb.radius, thumbPaint);
        // While the thumb is pressed or dragged, a filled circle of twice the radius is drawn over
        // it as a halo.
        if (touchState != TouchState.Idle) {
            canvas.drawCircle(thumb.centerX, thumb.centerY, thumb.radius * 2, thumbPaint);
        }
    }

    private void initPaints(Context appContext) {
        // Runs from the constructor, before any size is known; the Thumb keeps zero coordinates
        // until onSizeChanged.
        density = appContext.getResources().getDisplayMetrics().density * 1.5f;
        halfStrokeWidth = density / 2;
        textBounds = new Rect();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(ContextCompat.getColor(appContext, R.color.color_white));
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        textPaint = new Paint();
        // A raw pixel size that is not scaled by density.
        textPaint.setTextSize(24.0f);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ContextCompat.getColor(appContext, R.color.color_white));
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setDither(true);
        tickPaint.setColor(ContextCompat.getColor(appContext, R.color.color_white));
        tickPaint.setStyle(Paint.Style.STROKE);
        // drawRuler sets the stroke width again before every use, so this value is never drawn
        // with.
        tickPaint.setStrokeWidth(5 * 2);
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(ContextCompat.getColor(appContext, R.color.color_seekbar));
        thumbPaint.setDither(true);
        thumbPaint.setStyle(Paint.Style.FILL);

        thumb = new Thumb();
    }


    /**
     * Thumb circle in view pixels; centerX is the only coordinate that touch handling changes.
     */
    private class Thumb {
        float centerX;
        float centerY;
        float radius;

        int getStep() {
            // Inverts the placement formula: round(20 * (x - trackStart) / trackLength). For
            // example, x = 259 gives 20 * 241 / 964 = 5. Because dragging clamps x between minX
            // and maxX, the result stays between 0 and 20, and the cap holds it there.
            int step = (int) Math.round(20 * (centerX - 6 * density) / trackLength);
            if (step > 20) {
                return 20;
            }
            return step;
        }
    }

    private boolean isTouchingThumb(float x, float y) {
        float centerX = thumb.centerX;
        float centerY = thumb.centerY;
        float radius = thumb.radius;
        // The hit box is a square reaching radius + 20 pixels each way from the center, with edges
        // excluded; with a radius of 15 a touch up to 35 pixels away on both axes counts.
        return x < centerX + radius + 20 && x > centerX - radius - 20 &&
                y < centerY + radius + 20 && y > centerY - radius - 20;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float width = (float) getWidth();
        final float height = (float) getHeight();
        final float marginBottom = 20.0f;
        // density is passed as the stroke width and 20 as the step count.
        drawRuler(canvas, density, marginBottom,
                24.0f, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSpecInt = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSpecInt = MeasureSpec.getSize(heightMeasureSpec);
        // Left at 100 x 120 when the spec is UNSPECIFIED.
        int width = 100; // Default size when not constrained
        int height = 120;
        if (widthMeasureSpecMode == MeasureSpec.EXACTLY) {
            width = widthMeasureSpecInt;
        } else if (widthMeasureSpecMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthMeasureSpecInt);
        }

        if (heightMeasureSpecMode == MeasureSpec.EXACTLY) {
            // An exact height below 120 is raised to 120, while AT_MOST caps the height at 120.
            height = Math.max(height, heightMeasureSpecInt);
        } else if (heightMeasureSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightMeasureSpecInt);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!sizeInitialized) {
            viewWidth = w;
            // Uses the same layout as drawRuler: a 6 * density inset on each side and 20 equal
            // steps.
            thumb.centerX = 6 * density + (w - 6 * density * 2) / 20f * duration;
            thumb.centerY = h / 2;
            thumb.radius = 5 * density;
            sizeInitialized = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed and followed by a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                event.getY();
                // A press away from the thumb starts no drag, so MOVE and UP do nothing until the
                // next press on it.
                if (isTouchingThumb(event.getX(), event.getY())) {
                    touchState = TouchState.Down;
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    touchState = TouchState.Dragging;
                    final float currentX = event.getX();
                    final float diffX = currentX - lastTouchX;
                    // The thumb moves by the delta since the last event, so it keeps its offset
                    // from the finger.
                    thumb.centerX += diffX;
                    if (thumb.centerX <= minX) thumb.centerX = minX;
                    if (thumb.centerX >= maxX) thumb.centerX = maxX;
                    lastTouchX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // The thumb snaps to the nearest step, and step 0 is raised to 1, so 1 is the
                    // smallest value that can be chosen.
                    selectedDuration = thumb.getStep();
                    if (selectedDuration == 0) {
                        selectedDuration = 1;
                    }
                    // Recomputing x from the step sets the thumb exactly on its tick after a drag
                    // that stopped between ticks.
                    thumb.centerX = 6 * density + (viewWidth - 6 * density * 2) / 20f * selectedDuration;
                    if (changeListener != null) {
                        // The listener fires only when the step differs from the committed one.
                        if (selectedDuration != duration) {
                            duration = selectedDuration;
                            changeListener.onDurationChanged(duration);
                        }
                    }
                }
                // Up and cancel both reset the touch state, even when no drag was in progress.
                touchState = TouchState.Idle;
                dragging = false;
                break;
        }
        invalidate();
        return true;
    }

    public interface OnDurationChangeListener {

    }

    public void setOnDurationChangeListener(OnDurationChangeListener listener) {

    }

    /**
     * Takes the value without a range check and does not notify the listener. If it is called
     * before the first layout, viewWidth is 0, but onSizeChanged then places the thumb again from
     * duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        selectedDuration = duration;
        thumb.centerX = 6 * density + (viewWidth - 6 * density * 2) / 20f * selectedDuration;
        thumb.radius = 5 * density;
        invalidate();
    }

    /**
     * The listener the drag code actually reports duration changes to.
     */
    public void setOnChangeCategoryListener(ThemeOnlineListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Idle is both the starting state and the state after release; any other value draws the halo.
     */
    interface TouchState {
        int Idle = 2;
        int Down = 0;
        int Dragging = 1;

    }
}
