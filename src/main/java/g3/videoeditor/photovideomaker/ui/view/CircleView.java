/*
 * Draws one anti-aliased filled circle, centred in the area left after padding, in the colour set
 * through setCircleColor. The colour starts at 0, a fully transparent ARGB value, so nothing shows
 * until a colour is set.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    private int color = 0;
    private Paint paint;
    public CircleView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true); //Smooth the circle
    }

    public int getCircleColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pt = getPaddingTop();
        int pb = getPaddingBottom();

        // Example: a 100x80 view with padding 10 on every side leaves 80x60, giving radius 30
        // centred at (50, 40).
        int usableWidth = w - (pl + pr);
        int usableHeight = h - (pt + pb);

        int radius = Math.min(usableWidth, usableHeight) / 2;
        int cx = pl + (usableWidth / 2);
        int cy = pt + (usableHeight / 2);

        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius, paint);
    }

    public void setCircleColor(int color) {
        this.color = color;
        // invalidate schedules a redraw so onDraw paints with the new colour.
        invalidate();
    }
}
