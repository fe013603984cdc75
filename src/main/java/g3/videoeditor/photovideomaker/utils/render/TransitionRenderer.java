/*
 * Composites one output frame of a slideshow transition onto a canvas supplied by the caller.
 * drawTransition picks a routine by AnimationType2. The blind, board, dissolve, clock, flash and
 * slide routines first draw the current frame with the second matrix. Then, when TimelineUtils
 * reports the time inside the start margin of segment i and i is not zero, they draw the page
 * bitmap fetched from VideoMaker with the first matrix, cut, faded or moved by an amount that
 * scales with elapsed time over a fixed 15-unit window. Masks are built fresh on each call as
 * ARGB_8888 bitmaps: parts are removed with PorterDuff CLEAR or kept with SRC_IN. Some routines
 * change the shared Paint, and each dispatch ends by resetting its alpha to full.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import g3.videoeditor.photovideomaker.utils.render.EffectTypes.AnimationType2;

import java.util.Random;

class TransitionRenderer {

    private Paint _paint;
    /**
     * Source of per-index page bitmaps, read only through getPageBitmap.
     */
    private VideoMaker pageBitmaps;

    TransitionRenderer(VideoMaker pageBitmaps) {
        this.pageBitmaps = pageBitmaps;

        this._paint = new Paint();
        this._paint.setColor(Color.TRANSPARENT);
        this._paint.setStrokeWidth(20);
        this._paint.setStyle(Paint.Style.FILL);
        this._paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }

    /**
     * Copies srcBmp, then clears a stripe from the top of each of size horizontal bands of
     * height/size pixels, with stripe thickness band*id/kd. With height 1280, size 20, kd 15 and
     * id 6, each band is 64 pixels and 25 of them are cleared, so the copy is almost fully
     * cleared, up to rounding, once id reaches kd.
     */
    private Bitmap makeHorizontalBlinds(Bitmap srcBmp, int id, int kd, int size) {
        int width = srcBmp.getWidth();
        int height = srcBmp.getHeight();

        // height/size is integer division done before the float math, so its remainder is dropped
        // from the stripe length.
        int len = (int) ((((float) (height / size)) * 1.0f) / ((float) kd) * ((float) id));

        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(canvasBitmap);
        Paint paint = new Paint();
        // The source is drawn before CLEAR is set, so the picture is kept; only the later
        // rectangles use CLEAR, which zeroes colour and alpha so whatever lies beneath shows
        // through.
        cas.drawBitmap(srcBmp, 0.0f, 0.0f, paint);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (int i = 0; i < size; i++) {
            cas.drawRect(0.0f, (float) ((i * height) / size), (float) width, (float) (((i * height) / size) + len), paint);
        }
        return canvasBitmap;
    }

    /**
     * Vertical counterpart of makeHorizontalBlinds: each stripe starts at its band's left edge and
     * widens to band*id/kd.
     */
    private Bitmap makeVerticalBlinds(Bitmap srcBmp, int id, int kd, int size) {
        int width = srcBmp.getWidth();
        int height = srcBmp.getHeight();

        int len = (int) ((((float) (width / size)) * 1.0f) / ((float) kd) * ((float) id));

        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(canvasBitmap);
        Paint paint = new Paint();
        cas.drawBitmap(srcBmp, 0.0f, 0.0f, paint);

        // The stripe loop below clears vertical stripes, each within a band of width/size.
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (int i = 0; i < size; i++) {
            cas.drawRect((float) ((i * width) / size), 0.0f, (float) (((i * width) / size) + len), (float) height, paint);
        }
        return canvasBitmap;
    }

    /**
     * Draws the current frame with model2, then, during the start margin of any segment but the
     * first, overlays the page bitmap with widening horizontal stripes cleared in 20 bands.
     */
    private void drawBlindsV(Canvas cas, Matrix model, Matrix model2, Paint paint, Bitmap bmp, int i, int ms_i) {
        int[] t_list = TimelineUtils.getSegmentBounds(i);
        int localTime = ms_i - t_list[0];
        // Works out to the fixed 15-unit window length, the divisor that turns localTime into the
        // fraction of each band that is cleared.
        int t = ((int) (((float) t_list[0]) + 15.0f)) - t_list[0];
        cas.drawBitmap(bmp, model2, paint);
        if (TimelineUtils.isWithinStartMargin(i, ms_i) && i != 0) {
            cas.drawBitmap(makeHorizontalBlinds(getPageBitmap(i, bmp), localTime, t, 20), model, paint);
        }
    }

    /**
     * Same as drawBlindsV but uses makeVerticalBlinds, so the stripes open left to right within
     * each band.
     */
    private void drawBlindsH(Canvas cas, Matrix model, Matrix model2, Paint paint, Bitmap bmp, int i, int ms_i) {
        int[] t_list = TimelineUtils.getSegmentBounds(i);
        int localTime = ms_i - t_list[0];
        int t = ((int) (((float) t_list[0]) + 15.0f)) - t_list[0];
        cas.drawBitmap(bmp, model2, paint);
        if (TimelineUtils.isWithinStartMargin(i, ms_i) && i != 0) {
            cas.drawBitmap(makeVerticalBlinds(getPageBitmap(i, bmp), localTime, t, 20), model, paint);
        }
    }

    /**
     * Clears one horizontal and one vertical stripe on each loop pass, each grown by id/kd of the
     * cell height or width, so a widening grid eats the page away.
     */
    private Bitmap makeBoardMask(Bitmap srcBmp, int id, int kd, int m, int n) {
        int width = srcBmp.getWidth();
        int height = srcBmp.getHeight();
        int len_y = (int) ((((float) (height / m)) * 1.0f) / ((float) kd) * ((float) id));
        int len_x = (int) ((((float) (width / n)) * 1.0f) / ((float) kd) * ((float) id));

        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(canvasBitmap);
        Paint paint = new Paint();
        cas.drawBitmap(srcBmp, 0.0f, 0.0f, paint);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (int i = 0; i < m; i++) {
            float y = (float) ((i * height) / m);
            cas.drawRect(0.0f, y, (float) width, y + len_y, paint);
            float x = (float) ((i * width) / n);
            cas.drawRect(x, 0.0f, x + len_x, (float) height, paint);
        }
        return canvasBitmap;
    }

    /**
     * Board transition: current frame below, and above it the page bitmap with a 20 by 20 grid of
     * stripes widening over the 15-unit window.
     */
    private void drawBoard(Canvas cas, Matrix model, Matrix model2, Paint paint, Bitmap bmp, int i, int ms_i) {
        int[] t_list = TimelineUtils.getSegmentBounds(i);
        int localTime = ms_i - t_list[0];
        int t = ((int) (((float) t_list[0]) + 15.0f)) - t_list[0];
        cas.drawBitmap(bmp, model2, paint);
        if (TimelineUtils.isWithinStartMargin(i, ms_i) && i != 0) {
            cas.drawBitmap(makeBoardMask(getPageBitmap(i, bmp), localTime, t, 20, 20), model, paint);
        }
    }

    /**
     * Returns a new bitmap the size of srcbmp holding only the part of srcbmp inside a circle of
     * radius r at its centre. The circle is painted first, so SRC_IN keeps source pixels only
     * where the circle has alpha. Flag 2 on paint2 is filter-bitmap, and setFlags(1) replaces it
     * with anti-alias.
     */
    private Bitmap makeCircleBitmap(Bitmap srcbmp, float r) {
        Bitmap dstBmp = Bitmap.createBitmap(srcbmp.getWidth(), srcbmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(dstBmp);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, srcbmp.getWidth(), srcbmp.getHeight());
        Paint paint2 = new Paint(2);
        paint2.setFlags(1);
        paint2.setColor(-12434878);
        canvas2.drawCircle((float) (srcbmp.getWidth() / 2), (float) (srcbmp.getHeight() / 2), r, paint2);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas2.drawBitmap(srcbmp, rect, rect, paint);
        return dstBmp;
    }

    /**
     * Radius grows linearly from 0 at t_start to width*sqrt(2)/2, half the diagonal of a square
     * with sides of width, at t_end. With width 720 and 6 of 15 units elapsed, the radius is
     * 6*509.1/15, about 203.6 pixels.
     */
    private void drawCircleStep(Canvas cas, Matrix model2, Paint paint, Bitmap bmp, int i, int ms_i, int width, int height) {
        int[] t_list = TimelineUtils.getSegmentBounds(i);
        int t_start = t_list[0];
        int t_end = (int) (((float) t_list[0]) + 15.0f);
        cas.drawBitmap(makeCircleBitmap(bmp, ((((float) (ms_i - t_start)) * (((float) (((double) width) * (Math.sqrt(2.0d) / 2.0d))) - 0.0f)) / ((float) (t_end - t_start))) + 0.0f), model2, paint);
    }

    /**
     * Draws in the reverse order of the blinds: the page bitmap goes down first with model, then
     * the current frame, cut to a growing circle, on top with model2. Segment 0, or any time
     * outside the start margin, just draws the current frame.
     */
    private void drawCircle(Canvas cas, Matrix model, Matrix model2, Paint paint, Bitmap bmp, int i, int ms_i, int width, int height) {
        if (TimelineUtils.isWithinStartMargin(i, ms_i)) {
            if (i != 0) {
                cas.drawBitmap(getPageBitmap(i, bmp), model, paint);
                cas.drawARGB(0, 0, 0, 0);
                drawCircleStep(cas, model2, paint, bmp, i, ms_i, width, height);
                return;
            }
            cas.drawBitmap(bmp, model2, paint);
            return;
        }
        cas.drawBitmap(bmp, model2, paint);
    }

    /**
     * Fills the part of the frame not yet swept by a clock hand, using bmp as a clamped shader in
     * the space of the concatenated matrix. The hand starts pointing right from the centre and
     * turns counterclockwise on screen through 0 to 359 degrees over the 15 units ending at
     * segment pre_i's end time. The hand point is where the ray at angle rotate meets the frame
     * edge, found per quadrant with tan and its reciprocal and then clamped to the frame.
     */
    private void drawClockWipe(Canvas c, Matrix matrix, Bitmap bmp, int pre_i, int ms_i, int width, int height) {
        int[] t_list = TimelineUtils.getSegmentBounds(pre_i);
        int t_start = t_list[1];
        int t_end = t_list[1];
        // Applies the caller's matrix to the canvas for the path draw; the save and restore in
        // drawClock undo it afterwards.
        c.concat(matrix);

        int ot_start = (int) (((float) t_start) - 15.0f);
        // Degrees the hand has turned: 0 at ot_start and 359 at t_end. With 6 of 15 units elapsed
        // it is 6*359/15 = 143.
        int rotate = (((ms_i - ot_start) * 359) / (t_end - ot_start));
        int x = 0;
        int y = 0;
        if (rotate > 90) {
            if (rotate <= 180) {
                // In the second quadrant both tan and its reciprocal are negative, so at 135
                // degrees x and y are both 0, the top-left corner.
                x = (int) (((double) (width / 2)) + (1.0d / Math.tan(Math.toRadians((double) rotate))) * (((double) width) / 2.0d));
                y = (int) (((double) (height / 2)) + Math.tan(Math.toRadians((double) rotate)) * (((double) height) / 2.0d));
            } else if (rotate > 270) {
                x = (int) (((double) (width / 2)) - (1.0d / Math.tan(Math.toRadians((double) rotate))) * (((double) width) / 2.0d));
                y = (int) (((double) (height / 2)) - Math.tan(Math.toRadians((double) rotate)) * (((double) height) / 2.0d));
            } else {
                x = (int) (((double) (width / 2)) - (1.0d / Math.tan(Math.toRadians((double) rotate))) * (((double) width) / 2.0d));
                y = (int) (((double) (height / 2)) + Math.tan(Math.toRadians((double) rotate)) * (((double) height) / 2.0d));
            }
        } else {
            // At 45 degrees this gives x = width and y = 0, the top-right corner. At 0 degrees the
            // reciprocal of tan is infinite and its int cast is huge, so the clamping below pulls
            // x back to width.
            x = (int) (((double) (width / 2)) + (1.0d / Math.tan(Math.toRadians((double) rotate))) * (((double) width) / 2.0d));
            y = (int) (((double) (height / 2)) - Math.tan(Math.toRadians((double) rotate)) * (((double) height) / 2.0d));
        }

        // Clamping keeps the hand point on the frame edge when tan or its reciprocal grows very
        // large near multiples of 90 degrees.
        if (x > width) {
            x = width;
        }
        if (x < 0) {
            x = 0;
        }
        if (y > height) {
            y = height;
        }
        if (y < 0) {
            y = 0;
        }
        // Corners run counterclockwise on screen from top-right; the loop below traces from the
        // chosen index through bottom-right at index 3.
        Point[] p = new Point[]{new Point(width, 0), new Point(0, 0), new Point(0, height), new Point(width, height), new Point(width, height / 2)};
        Path path = new Path();
        // The path starts at the 3 o'clock edge point and runs to the centre, so its first edge is
        // the hand's starting position.
        path.moveTo((float) width, (float) (height / 2));
        path.lineTo((float) (width / 2), (float) (height / 2));
        path.lineTo((float) x, (float) y);
        // index of the first corner still to be traced after the hand point
        int i = (x != width || y > height / 2) ? y != 0 ? x == 0 ? 2 : y == height ? 3 : (x != width || y <= height / 2) ? 0 : 4 : 1 : 0;
        while (i < 4) {
            path.lineTo((float) p[i].x, (float) p[i].y);
            i++;
        }
        path.lineTo((float) width, (float) (height / 2));
        Paint paint = new Paint(2);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        c.drawPath(path, paint);
    }

    /**
     * The current frame is drawn plain, then the page bitmap through the shrinking unswept region.
     * Save and restore bracket the draw so the matrix concatenated in drawClockWipe does not carry
     * over to later draws on cas.
     */
    private void drawClock(Canvas cas, Matrix model, Matrix model2, Paint paint, Bitmap bmp, int i, int ms_i, int width, int height) {
        cas.save();
        cas.drawBitmap(bmp, model2, paint);
        if (TimelineUtils.isWithinStartMargin(i, ms_i) && i != 0) {
            drawClockWipe(cas, model, getPageBitmap(i, bmp), i - 1, ms_i, width, height);
        }
        cas.restore();
    }

    /**
     * Splits a copy of srcBmp into m rows by n columns, and a coin flip per cell clears either a
     * left-aligned strip id/kd of the cell width or a top-aligned strip id/kd of its height. With
     * width 720, n 20, kd 15 and id 6, a width strip spans 36*0.4 = 14 pixels. The random pattern
     * is drawn anew on every call, so cells change from frame to frame.
     */
    private Bitmap makeDissolveBitmap(Bitmap srcBmp, int id, int kd, int m, int n) {
        int width = srcBmp.getWidth();
        int height = srcBmp.getHeight();

        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(canvasBitmap);
        float alpha = ((((float) id) * 1.0f) / ((float) kd));
        Paint paint = new Paint();
        cas.drawBitmap(srcBmp, 0.0f, 0.0f, paint);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                int l = (j * width) / n;
                int t = (i * height) / m;
                int r;
                int b;
                if (random.nextBoolean()) {
                    r = (int) (((float) l) + ((((float) (width / n)) * 1.0f) * alpha));
                    b = t + (height / m);
                } else {
                    r = l + (width / n);
                    b = (int) (((float) t) + ((((float) (height / m)) * 1.0f) * alpha));
                }
                // Reuses the rect field for each cell instead of allocating a new one.
                rect.set(l, t, r, b);
                cas.drawRect(rect, paint);
            }
        }
        return canvasBitmap;
    }

    private Random random = new Random();
    private Rect rect = new Rect();

    /**
     * Dissolve transition: current frame below, and above it the page bitmap under a random mask
     * of 40 rows by 20 columns, timed over the 15 units after segment i's start.
     */
    private void drawDissolve(Canvas cas, Matrix model, Matrix model2, Paint paint, Bitmap bmp, int i, int ms_i) {
        int[] t_list = TimelineUtils.getSegmentBounds(i);
        int t_start = t_list[0];
        int localTime = ms_i - t_start;
        int t = ((int) (((float) t_list[0]) + 15.0f)) - t_list[0];
        cas.drawBitmap(bmp, model2, paint);
        if (TimelineUtils.isWithinStartMargin(i, ms_i) && i != 0) {
            cas.drawBitmap(makeDissolveBitmap(getPageBitmap(i, bmp), localTime, t, 40, 20), model, paint);
        }
    }

    /**
     * Sets the paint alpha by the phase of segment i: rising from fade_start to fade_end inside
     * the start margin, falling from fade_end to fade_start inside the end margin, and 255 in
     * between. The current frame is then drawn with it. The alpha stays on panit until
     * drawTransition resets it.
     */
    private void drawFade(Canvas cas, Matrix model, Matrix model2, Paint panit, Bitmap bmp, int i, int ms_i, int fade_start, int fade_end) {
        if (TimelineUtils.isWithinStartMargin(i, ms_i)) {
            setFadeAlphaIn(TimelineUtils.getSegmentBounds(i)[0], 0.5f, ms_i, fade_start, fade_end, panit);
        } else if (TimelineUtils.isWithinEndMargin(i, ms_i)) {
            setFadeAlphaOut(TimelineUtils.getSegmentBounds(i)[1], 0.5f, ms_i, fade_start, fade_end, panit);
        } else {
            panit.setAlpha(255);
        }
        cas.drawBitmap(bmp, model2, panit);
    }

    /**
     * Brightness ramps from 0 to 200 over the 15 units ending at segment i's end time. With flag
     * set, bright is added to each colour channel and alpha drops by bright/4. Otherwise the
     * bitmap is drawn normally and a black layer with alpha bright covers the canvas. At 6 of 15
     * units, bright is 80 and the alpha of the flag case is 235.
     */
    private void drawFlash(Canvas cas, Matrix model2, Bitmap bmp, int i, int ms_i, boolean flag) {
        int[] t_list = TimelineUtils.getSegmentBounds(i);
        int t_start = (int) (((float) t_list[1]) - 15.0f);
        int bright = (int) ((((((float) (ms_i - t_start)) * 1.0f) / ((float) (t_list[1] - t_start))) * 200.0f));
        Paint paint2 = new Paint(2);
        if (flag) {
            ColorMatrix cm = new ColorMatrix();
            // Row-major 4x5 colour matrix: identity, with bright in the offset column of the R, G
            // and B rows.
            cm.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, (float) bright, 0.0f, 1.0f, 0.0f, 0.0f, (float) bright, 0.0f, 0.0f, 1.0f, 0.0f, (float) bright, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
            paint2.setColorFilter(new ColorMatrixColorFilter(cm));
            paint2.setAlpha(255 - (bright / 4));
            cas.drawBitmap(bmp, model2, paint2);
            return;
        }
        cas.drawBitmap(bmp, model2, paint2);
        cas.drawColor(Color.argb(bright, 0, 0, 0));
    }

    /**
     * Draws the current frame. Inside the start margin of a segment other than the first, it then
     * draws the page bitmap twice: plainly with model, then flashed with model2, using the end
     * time of segment i-1.
     */
    private void drawFlashStep(Canvas cas, Matrix model, Matrix model2, Paint first_p, Bitmap bmp, int i, int ms_i, boolean flag) {
        cas.drawBitmap(bmp, model2, first_p);
        if (TimelineUtils.isWithinStartMargin(i, ms_i) && i != 0) {
            Bitmap bmp_pre = getPageBitmap(i, bmp);
            cas.drawBitmap(bmp_pre, model, first_p);
            drawFlash(cas, model2, bmp_pre, i - 1, ms_i, flag);
        }
    }

    /**
     * Tries the bitmap at index i, then the one at i-1, and finally falls back to the current
     * frame, so callers get a non-null bitmap whenever bmpNow is non-null.
     */
    private Bitmap getPageBitmap(int i, Bitmap bmpNow) {
        Bitmap bmp = pageBitmaps.getFrameBitmap(i);
        if (bmp == null) bmp = pageBitmaps.getFrameBitmap(i - 1);
        if (bmp != null)
            return bmp;
        else
            return bmpNow;
    }

    /**
     * Moves bmp linearly from its start offset to its end offset over the 15 units ending at
     * segment i's end time. model2 is overwritten with model before translating, so the caller's
     * model2 keeps the slid translation after return. With width 720, SLIDE_LEFT and 6 of 15 units
     * elapsed, x is -288.
     */
    private void drawSlideStep(Canvas cas, Matrix model, Matrix model2, Paint paint, Bitmap bmp, int i, int ms_i, int width, int height, AnimationType2 animationType2) {
        int y;
        int[] t_list = TimelineUtils.getSegmentBounds(i);
        int bmpW = bmp.getWidth();
        int bmpH = bmp.getHeight();

        int t_start = (int) (((float) t_list[1]) - 15.0f);
        int t_end = t_list[1];
        int t = ms_i - t_start;
        int t_total = t_end - t_start;
        model2.set(model);
        int startX;
        int endX;
        int startY;
        switch (animationType2) {
            case SLIDE_LEFT:
                startX = 0;
                endX = -width;
                // Horizontal slides add a fixed vertical offset of (height - bmpH)/2, because y
                // equals startY.
                startY = (height - bmpH) / 2;
                y = startY;
                break;
            case SLIDE_RIGHT:
                startX = 0;
                endX = width;
                startY = (height - bmpH) / 2;
                y = startY;
                break;
            case SLIDE_UP:
                startX = 0;
                endX = 0;
                // Vertical slides move from 0 to -height (up) or to height (down) with no
                // horizontal shift.
                y = -height;
                startY = 0;
                break;
            case SLIDE_DOWN:
                startX = 0;
                endX = 0;
                y = height;
                startY = 0;
                break;
            default:
                // If animationType2 is not one of the above values, set startX, endX, and y accordingly.
                startX = 0;
                endX = 0;
                startY = 0;
                y = 0;
                break;
        }
        // The int product becomes float at * 1.0f before the float division, so offsets move in
        // fractions of a pixel rather than whole steps.
        model2.postTranslate(startX + (endX - startX) * t * 1.0f / ((float) t_total), startY + (y - startY) * t * 1.0f / ((float) t_total));
        cas.drawBitmap(bmp, model2, paint);
    }

    /**
     * The current frame is drawn first, then the page bitmap slides off over it, timed from the
     * end of segment i-1.
     */
    private void drawSlide(Canvas cas, Matrix model, Matrix model2, Paint paint, Bitmap bmp, int i, int ms_i, int width, int height, AnimationType2 animationType2) {
        cas.drawBitmap(bmp, model2, paint);
        if (TimelineUtils.isWithinStartMargin(i, ms_i) && i != 0) {
            drawSlideStep(cas, model, model2, paint, getPageBitmap(i, bmp), i - 1, ms_i, width, height, animationType2);
        }
    }

    /**
     * Square reveal: side curRadio grows from 0 to width over the 15 units after segment i's
     * start. bmp is scaled into the centred square, kept by SRC_IN only where the square was
     * painted, then drawn with model2. The anti-alias flag and colour set here stay on the
     * caller's paint. With width 720 and 6 of 15 units elapsed, the side is 288 pixels.
     */
    private void drawZoomBitmap(Canvas canvas2, Matrix model2, Paint paint, Bitmap bmp, int i, int ms_i, int width, int height) {
        int[] t_list = TimelineUtils.getSegmentBounds(i);

        int t_start = t_list[0];
        int t_end = (int) (((float) t_list[0]) + 15.0f);
        float curRadio = (float) (((ms_i - t_start) * width) * 1.0f / (t_end - t_start));

        Bitmap outputBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint2 = new Paint();
        Rect srcRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Paint paint3 = paint;
        paint3.setAntiAlias(true);
        Canvas canvas3 = canvas2;
        canvas3.drawARGB(0, 0, 0, 0);
        paint3.setColor(-12434878);

        float left = (width - curRadio) / 2.0f;
        float right = left + curRadio;
        float top = (height - curRadio) / 2.0f;
        float bottom = top + curRadio;

        Rect destRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
        canvas.drawRect(left, top, right, bottom, paint3);
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, srcRect, destRect, paint2);
        canvas3.drawBitmap(outputBitmap, model2, paint3);
    }

    /**
     * Inside the start margin the page bitmap is drawn with model and, except for segment 0, the
     * current frame grows over it from the centre; at other times only the current frame is drawn.
     */
    private void drawZoom(Canvas cas, Matrix model, Matrix model2, Paint paint, Bitmap bmp, int i, int ms_i, int width, int height) {
        if (TimelineUtils.isWithinStartMargin(i, ms_i)) {
            cas.drawBitmap(getPageBitmap(i, bmp), model, paint);
            if (i != 0) {
                drawZoomBitmap(cas, model2, paint, bmp, i, ms_i, width, height);
                return;
            }
            return;
        }
        cas.drawBitmap(bmp, model2, paint);
    }

    /**
     * initialMatrix places the page bitmap and matrix places currentFrame; NONE and unlisted types
     * draw the frame unchanged. The final setAlpha(255) clears the fade's alpha so the shared
     * paint starts opaque on the next call.
     */
    void drawTransition(AnimationType2 animationType2, Canvas canvas, Matrix initialMatrix, Matrix matrix, Bitmap currentFrame, Paint paint, int frameIndex, int time, int width, int height) {
        switch (animationType2) {
            case FADE:
                drawFade(canvas, initialMatrix, matrix, paint, currentFrame, frameIndex, time, 100, 255);
                break;
            case NONE:
                canvas.drawBitmap(currentFrame, matrix, paint);
                break;
            case SLIDE_LEFT:
            case SLIDE_RIGHT:
            case SLIDE_UP:
            case SLIDE_DOWN:
                drawSlide(canvas, initialMatrix, matrix, paint, currentFrame, frameIndex, time, width, height, animationType2);
                break;
            case CLOCK:
                drawClock(canvas, initialMatrix, matrix, paint, currentFrame, frameIndex, time, width, height);
                break;
            case CIRCLE:
                drawCircle(canvas, initialMatrix, matrix, paint, currentFrame, frameIndex, time, width, height);
                break;
            case ZOOM:
                drawZoom(canvas, initialMatrix, matrix, paint, currentFrame, frameIndex, time, width, height);
                break;
            case FLASH_W:
                drawFlashStep(canvas, initialMatrix, matrix, paint, currentFrame, frameIndex, time, true);
                break;
            case FLASH_B:
                drawFlashStep(canvas, initialMatrix, matrix, paint, currentFrame, frameIndex, time, false);
                break;
            case BLIND_V:
                drawBlindsV(canvas, initialMatrix, matrix, paint, currentFrame, frameIndex, time);
                break;
            case BLIND_H:
                drawBlindsH(canvas, initialMatrix, matrix, paint, currentFrame, frameIndex, time);
                break;
            case BOARD:
                drawBoard(canvas, initialMatrix, matrix, paint, currentFrame, frameIndex, time);
                break;
            case DISSOLVE:
                drawDissolve(canvas, initialMatrix, matrix, paint, currentFrame, frameIndex, time);
                break;
            default:
                canvas.drawBitmap(currentFrame, matrix, paint);
        }
        paint.setAlpha(255);
    }

    /**
     * Linear ramp over a window of 30*time_percent units (15 for 0.5): alpha = (ms_i -
     * pre_time)*(a1 - a0)/time + a0, in integer math. With a0 100, a1 255 and 6 units elapsed,
     * this is 6*155/15 + 100 = 162. A time_percent below 1/30 makes time 0, and the integer
     * division then throws ArithmeticException.
     */
    void setFadeAlphaIn(int pre_time, float time_percent, int ms_i, int a0, int a1, Paint paint) {
        int time = (int) (30.0f * time_percent);
        int interpolatedAlpha = (((ms_i - pre_time) * (a1 - a0)) / time) + a0;
        paint.setAlpha(interpolatedAlpha);
    }

    /**
     * Mirror of setFadeAlphaIn ending at next_time: alpha goes from a1 at next_time - t down to a0
     * at next_time. With a0 100, a1 255 and 6 units into the window, 6*(-155)/15 = -62, giving
     * 193.
     */
    void setFadeAlphaOut(int next_time, float time_percent, int ms_i, int a0, int a1, Paint paint) {
        int t = (int) (30.0f * time_percent);
        int alpha = ((ms_i - (next_time - t)) * (a0 - a1)) / t;
        paint.setAlpha(a1 + alpha);
    }


}
