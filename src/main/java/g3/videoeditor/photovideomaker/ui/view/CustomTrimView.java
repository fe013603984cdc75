/*
 * Draws a two-handle trim bar: a horizontal track with a draggable start marker and end marker,
 * each labelled with its time. onSizeChanged creates both markers and fixes the track ends minX
 * and maxX from their pixel positions. setDuration sets the time span. Each drag converts the
 * pixel movement into time using duration / (maxX - minX). The drag sends live times to
 * OnTimeChangeListener and the final rounded range to OnTrimListener on release. Pixel-to-time
 * maths needs both a laid-out size and a nonzero duration.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.util.Logger;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;

public class CustomTrimView extends View {


    /**
     * Both marker icons come from the same drawable, decoded separately and enlarged 1.5 times in
     * init.
     */
    private Bitmap startBitmap;
    private Bitmap endBitmap;
    private Paint textPaint;
    private Paint linePaint;
    private int colorWhite;
    private int colorSeekbar;

    private TrimThumb startThumb;
    private TrimThumb endThumb;
    private float thumbPadding;
    private Rect startTextBounds = new Rect();
    private Rect endTextBounds = new Rect();


    /**
     * Both flags can be true when a touch lands where the two markers' hit areas overlap; the
     * first sideways move picks one of them.
     */
    private boolean draggingEnd;
    private boolean draggingStart;

    /**
     * minX and maxX are the left x of the start and end icons as first placed in onSizeChanged.
     * upperStartX and lowerEndX are drag limits recomputed at each touch-down.
     */
    private float minX = 0F;
    private float lowerEndX = 0f;
    private float upperStartX = 0F;
    private float maxX = 0F;


    private OnTrimListener trimListener;
    private OnTimeChangeListener timeListener;

    /**
     * Stays 0 until setDuration is called; pixelsFor and the drag maths divide by it or scale by
     * it.
     */
    private int duration = 0;
    private int startTime = 0;
    private int endTime = 0;
    /**
     * The x of the last handled touch; each move uses it to compute the sideways delta.
     */
    private float lastTouchX = 0f;

    public CustomTrimView(Context context) {
        this(context, null);
    }

    public CustomTrimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomTrimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void drawTrim(Canvas canvas, float width, float height) {

        // Draw Line
        linePaint.setColor(colorWhite);
        // The white base line runs from half the start label's width plus padding to the same
        // inset from the right edge. The seekbar-coloured line over it spans only between the two
        // markers' x.
        float startX = (this.startTextBounds.width() / 2 + this.thumbPadding);
        float end = (width - (this.endTextBounds.width() / 2) - this.thumbPadding);
        canvas.drawLine(startX, height / 2F, end, height / 2F, this.linePaint);
        linePaint.setColor(colorSeekbar);
        canvas.drawLine(this.startThumb.x, height / 2F, this.endThumb.x, height / 2F, this.linePaint);

        //Draw icon point start and end
        canvas.drawBitmap(this.endThumb.icon, this.endThumb.x, this.endThumb.y, null);
        canvas.drawBitmap(this.startThumb.icon, this.startThumb.x, this.startThumb.y, null);


        // Draw time point start and end
        canvas.drawText(this.startThumb.formatTime(), this.minX - (this.startTextBounds.width() / 4), this.startThumb.y - 5, this.textPaint);
        canvas.drawText(this.endThumb.formatTime(), this.maxX - (this.endTextBounds.width() / 4), this.endThumb.y - 5, this.textPaint);



    }

    private void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Stroke width is 3 * density, e.g. 6px at density 2.
        float width2dp = 3 * displayMetrics.density;
        float size14dp = 14 * displayMetrics.density;
        Logger.logDebug("CustomTrimView", "init: " + size14dp);
        // This padding offsets the markers from the view edges and also widens each marker's touch
        // area sideways.
        this.thumbPadding = 10 * displayMetrics.density;

        // init resource
        this.startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_circledot);
        this.startBitmap = Bitmap.createScaledBitmap(this.startBitmap, (int) (this.startBitmap.getWidth() * 1.5f), (int) (this.startBitmap.getHeight() * 1.5f), false);
        this.endBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_circledot);
        this.endBitmap = Bitmap.createScaledBitmap(this.endBitmap, (int) (this.endBitmap.getWidth() * 1.5f), (int) (this.endBitmap.getHeight() * 1.5f), false);
        this.colorWhite = ContextCompat.getColor(context, R.color.color_white);
        this.colorSeekbar = ContextCompat.getColor(context, R.color.color_seekbar);
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(this.colorWhite);
        this.linePaint.setDither(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(width2dp);
        this.textPaint = new Paint();
        this.textPaint.setTextSize(size14dp);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setDither(true);
        this.linePaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(this.colorWhite);

    }

    /*returns if the touch happened on the thumb.*/
    private boolean isTouchingThumb(final float x, final float y, TrimThumb thumb) {
        // The hit box is the icon's bounds, widened by thumbPadding left and right and by 20px
        // above and below. Example: x=100, icon width 48 and padding 20 accept touch x strictly
        // between 80 and 168.
        return x < (thumb.x + thumb.icon.getWidth()) + this.thumbPadding
                && x > thumb.x - this.thumbPadding
                && y < (thumb.y + thumb.icon.getHeight() + 20)
                && y > (thumb.y - 20);
    }


    private Matrix getMatrixBitmap() {
        Matrix matrix = new Matrix();
        matrix.setScale(2f, 2f);
        return matrix;
    }

    // Position on screen of the time given
    public float pixelsFor(int secondsMillis, int duration) {
        // Maps a time linearly onto the track length, measured from minX. Example: track 600px
        // wide, duration 60 and time 15 give 150px. duration must be nonzero.
        return (secondsMillis * (this.maxX - this.minX)) / duration;
    }

    /** Set time to translate for start marker and end marker */
    public void updateTimes(int start, int end) {
        // Markers exist only after onSizeChanged, so calls made before the first layout do
        // nothing.
        if (startThumb == null || endThumb == null) {
            return;
        }
        this.startThumb.time = start;
        float oldStartX = this.startThumb.x;
        // Both markers are offset from minX, so time 0 lands on minX and time equal to duration
        // lands on maxX.
        this.startThumb.x = pixelsFor(start, this.duration) + this.minX;
        this.endThumb.time = end;
        // end marker is placed relative to the track origin
        this.endThumb.x = this.minX + pixelsFor(end, this.duration);
        this.invalidate();
    }

    public int getTimeEnd() {
        // Rounds to the nearest int; getTimeEndf returns the unrounded float that drags build up.
        return Math.round(this.endThumb.time);
    }
    public float getTimeEndf() {
        return this.endThumb.time;
    }
    public int getTimeStart() {
        return Math.round(this.startThumb.time);
    }
    public float getTimeStartf() {
        return this.startThumb.time;
    }




    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrim(canvas, getWidth(), getHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.logDebug("CustomTrimView", "onMeasure: " + getWidth() + " : " + getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // init start marker
        this.startTime = 0;
        String textTimeStart = TimeFormatter.formatMinutesSeconds(this.startTime);
        this.textPaint.getTextBounds(textTimeStart, 0 , textTimeStart.length(), this.startTextBounds);
        // The marker's x, y is the icon's top-left corner; y centres the icon vertically in the
        // view.
        this.startThumb = new TrimThumb(
                this.startTime,
                (this.thumbPadding + this.startTextBounds.width() / 2),
                h / 2 - this.startBitmap.getHeight() / 2,
                this.startBitmap,
                0
        );

        // init end marker
        String textTimeEnd = TimeFormatter.formatMinutesSeconds(this.endTime);
        this.textPaint.getTextBounds(textTimeEnd,0, textTimeEnd.length(), this.endTextBounds);
        this.endThumb = new TrimThumb(
                this.endTime,
                w - this.endBitmap.getWidth() - (this.endTextBounds.width() / 2) - this.thumbPadding,
                h / 2 - this.endBitmap.getHeight() / 2,
                this.endBitmap,
                1
        );
        // The track ends come only from this first placement; setDuration moves the markers but
        // does not recompute minX or maxX.
        this.minX = this.startThumb.x;
        this.maxX =  this.endThumb.x;
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the rest of the gesture coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouchX = event.getX();
                if (isTouchingThumb(event.getX(), event.getY(), this.startThumb)) {
                    draggingStart = true;
                    // The start marker may travel up to the end marker's x minus one icon width,
                    // so the icons cannot overlap. This limit is fixed for the whole gesture.
                    this.upperStartX = this.endThumb.x - this.endThumb.icon.getWidth();
                    Logger.logDebug("CustomTrimView",  "onTouchEvent: touch" + event.getX() + " : " + event.getY());
                }
                if (isTouchingThumb(event.getX(), event.getY(), this.endThumb)) {
                    draggingEnd = true;
                    // The end marker's lower limit is the start marker's x plus one icon width,
                    // fixed at touch-down.
                    this.lowerEndX = this.startThumb.x + this.startThumb.icon.getWidth();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - this.lastTouchX;
                // When both markers were hit, moving right keeps only the end marker and moving
                // left keeps only the start marker. A zero delta leaves both active.
                if (draggingStart && draggingEnd) {
                    if (dx > 0) {
                        draggingEnd = true;
                        draggingStart = false;
                    }
                    else if (dx < 0) {
                        draggingEnd = false;
                        draggingStart = true;
                    }
                }
                if (draggingStart) {
                    float oldX = this.startThumb.x;
                    this.startThumb.x += dx;
                    // to prevent out of left
                    if (this.startThumb.x <= this.minX) this.startThumb.x = this.minX;
                    // to prevent start marker > end marker
                    if (this.startThumb.x >= this.upperStartX) {
                        this.startThumb.x = this.upperStartX;
                    }
                    // calculate time to go point
                    float cx = this.startThumb.x - oldX;
                    this.startThumb.time += (cx * this.duration)/(this.maxX - this.minX);
                    // lastTouchX only advances while a marker is being dragged.
                    this.lastTouchX = event.getX();
                    // notify listener know start time
                    if (timeListener != null) {
                        // The same callback reports the start time during a start drag and the end
                        // time during an end drag.
                        timeListener.onTimeChanged(this.startThumb.time);
                    }
                }
                if (draggingEnd) {
                    float oldX = this.endThumb.x;
                    this.endThumb.x += dx;
                    // prevent start marker > end marker
                    if (this.endThumb.x <= this.lowerEndX) {
                        this.endThumb.x = this.lowerEndX;
                    }
                    else if (this.endThumb.x >= this.maxX) {
                        this.endThumb.x = this.maxX;
                    }

                    // calculate time to go point
                    float cx = this.endThumb.x - oldX;
                    this.endThumb.time += (cx * this.duration)/(this.maxX - this.minX);
                    this.lastTouchX = event.getX();
                    // notify listener know end time
                    if (timeListener != null) {
                        timeListener.onTimeChanged(this.endThumb.time);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onTrim fires on release only if a marker was dragged, with both times rounded;
                // the flags are then cleared for the next gesture.
                if (trimListener != null && (draggingStart || draggingEnd)) {
                    trimListener.onTrim(this.getTimeStart(), this.getTimeEnd());
                }
                draggingStart = false;
                draggingEnd = false;
                break;
        }
        // Redraws after every event so markers and labels follow the finger.
        invalidate();
        return true;
    }

    public void setDuration(int duration) {
        Logger.logDebug("TAGG", "set duration = " + duration);
        this.duration = duration;

        // A new duration resets the selection to the full range, 0 to duration.
        startTime = 0;
        endTime = duration;

        // Before the first layout the markers are null; only startTime and endTime are stored
        // here, for onSizeChanged to use.
        if (startThumb != null) {
            String textTimeStart = TimeFormatter.formatMinutesSeconds(this.startTime);
            textPaint.getTextBounds(textTimeStart, 0 , textTimeStart.length(), startTextBounds);
            startThumb.time = this.startTime;
            // Uses the same placement formulas as onSizeChanged, with the current getWidth and
            // getHeight.
            startThumb.x = (this.thumbPadding + this.startTextBounds.width() / 2);
            startThumb.y = getHeight() / 2 - this.startBitmap.getHeight() / 2;
            startThumb.kind = 0;
        }
        if (endThumb != null) {
            String textTimeEnd = TimeFormatter.formatMinutesSeconds(this.endTime);
            textPaint.getTextBounds(textTimeEnd,0, textTimeEnd.length(), this.endTextBounds);
            endThumb.time = this.duration;
            endThumb.x = getWidth() - this.endBitmap.getWidth() - (this.endTextBounds.width() / 2) - this.thumbPadding;
            endThumb.y = getHeight() / 2 - this.endBitmap.getHeight() / 2;
            endThumb.kind = 1;
        }
        this.invalidate();
    }

    public void setOnSetTimeOfStickerListener(OnTimeChangeListener listener) {
        this.timeListener = listener;
    }

    public void setOnTrimListener(OnTrimListener listener) {
        this.trimListener = listener;
    }

    /**
     * Receives the rounded start and end times once a drag gesture ends.
     */
    public interface OnTrimListener {
        void onTrim(int startTime, int endTime);
    }

    /**
     * Despite the parameter name, this receives whichever marker's time is being dragged.
     */
    public interface OnTimeChangeListener {
        void onTimeChanged(float startTime);
    }

    /**
     * One marker: its time, the top-left pixel position of its icon, and the icon bitmap drawn
     * there.
     */
    private class TrimThumb {
        float time;
        float x;
        float y;
        int kind;
        Bitmap icon;

        TrimThumb(float time, float x, float y, Bitmap bitmap, int kind) {
            this.time = time;
            this.x = x;
            this.y = y;
            this.icon = bitmap;
        }
        String formatTime() {
            // The time is treated as whole seconds and shown as mm:ss, e.g. 125 becomes "02:05".
            // Zero or negative values show "00:00", and 100 minutes or more give three minute
            // digits.
            int time = Math.round(this.time);
            if (time > 0) {
                int minPart = time / 60;
                int secsPart = time % 60;
                return (minPart >= 10 ? minPart : "0" + minPart) + ":" + (secsPart >= 10 ? secsPart : "0" + secsPart);
            } else {
                return "00:00";
            }
        }
    }
}
