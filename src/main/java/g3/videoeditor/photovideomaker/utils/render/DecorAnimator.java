/*
 * Draws a decoration or text bitmap onto a canvas for one video frame, animating it in at the
 * start of its time span and out at the end. drawDecor and drawText choose an effect from the
 * animation type, and each effect's dispatcher asks the phase checks whether the frame is in the
 * enter or exit window. Those checks turn start and end times into frame numbers at 30 per time
 * unit. The per-frame routine then turns the frame offset into a progress value. Outside both
 * windows the bitmap is drawn unchanged with the caller's matrix and paint; the flip, grow and
 * rotation routines change that matrix in place.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import g3.videoeditor.photovideomaker.model.Decor;
import g3.videoeditor.photovideomaker.model.DecorText;

public class DecorAnimator {

    /**
     * Length of the decor enter and exit windows in time units; 1 becomes 30 frames.
     */
    private float animDuration = 1;
    /**
     * Time per character for the text wipe, so a 5-character text wipes over 0.5 units, which is
     * 15 frames.
     */
    private float charDuration = 0.1f;


    // Copies the bitmap and clears the top part of each horizontal bar, growing with the frame progress
    private Bitmap maskBars(Bitmap src, int frame, int totalFrames, int numBars, boolean reverse) {

        int width = src.getWidth();
        int height = src.getHeight();

        // Worked example: height 700 with 7 bars gives barH 100; at frame 10 of 30, drawH is 33,
        // or 67 when reversed.
        float barH = height * 1f / numBars;
        int drawH = (int) ((barH / totalFrames) * frame);

        // Reversed, the cleared strip shrinks as frames advance, so the bars fill in; the enter
        // wipe relies on this.
        if (reverse)
            drawH = (int) (barH - drawH);

        // The source is copied into a new bitmap so that clearing strips never touches the
        // caller's image.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mask);

        Paint p = new Paint();

        c.drawBitmap(src, 0, 0, p);

        p.setAntiAlias(true);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        for (int i = 0; i < numBars; i++) {
            // Integer division spreads any leftover rows across the bars, so bar starts stay close
            // to i * barH.
            int offY = (i * height) / numBars;
            c.drawRect(0, offY, width, offY + drawH, p);
        }

        return mask;
    }

    /**
     * True for frames from start*30 up to, but not including, the end of the per-character window.
     * For an empty text the window has no length, so this is never true.
     */
    private boolean isTextEnterPhase(int frame, DecorText text) {
        return text.getStartTime() * 30 <= frame &&
                (text.getStartTime() + charDuration * text.getText().length()) * 30 > frame;
    }

    /**
     * Mirror of the enter check, counting back from the end time; the end frame itself is
     * included.
     */
    private boolean isTextExitPhase(int frame, DecorText text) {
        return text.getEndTime() * 30 >= frame &&
                (text.getEndTime() - charDuration * text.getText().length()) * 30 < frame;
    }

    /**
     * Start 2 gives enter frames 60 to 89. Callers test enter first, so if the two windows overlap
     * on a short decor, enter wins.
     */
    private boolean isDecorEnterPhase(int frame, Decor decor) {
        return decor.getStartTime() * 30 <= frame &&
                (decor.getStartTime() + animDuration) * 30 > frame;
    }

    /**
     * End 5 gives exit frames 121 to 150.
     */
    private boolean isDecorExitPhase(int frame, Decor decor) {
        return decor.getEndTime() * 30 >= frame &&
                (decor.getEndTime() - animDuration) * 30 < frame;
    }

    private void drawFade(Canvas canvas, Matrix matrix, Paint paint, Decor decor, int frame, Bitmap image) {
        if (isDecorEnterPhase(frame, decor)) {
            int animFrames = (int) (animDuration * 30);
            int startFrame = (int) (decor.getStartTime() * 30);
            int animFrame = frame - startFrame;
            // Example: start frame 60, frame 75 gives animFrame 15 of 30 and alpha 127.
            int alpha = (int) (1f * animFrame / animFrames * 0xFF);
            int oldAlpha = paint.getAlpha();
            // This replaces the paint's own alpha rather than scaling it, and the old value is
            // restored after the draw so the shared paint is left as it was.
            paint.setAlpha(alpha);
            canvas.drawBitmap(image, matrix, paint);
            paint.setAlpha(oldAlpha);
        } else if (isDecorExitPhase(frame, decor)) {
            int animFrames = (int) (animDuration * 30);
            // The exit window starts animFrames before the end frame, so alpha rises from 0 here
            // and is inverted below to fade out.
            int startFrame = (int) (decor.getEndTime() * 30) - animFrames;
            int animFrame = frame - startFrame;
            int alpha = (int) (1f * animFrame / animFrames * 0xFF);
            int oldAlpha = paint.getAlpha();
            paint.setAlpha(0xFF - alpha);
            canvas.drawBitmap(image, matrix, paint);
            paint.setAlpha(oldAlpha);
        } else {
            canvas.drawBitmap(image, matrix, paint);
        }
    }

    private void drawFlipFrame(Canvas canvas, Decor decor, Matrix matrix, Paint paint, int frame, EffectTypes.AnimationType type, boolean enter, Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int animFrames = (int) (animDuration * 30);
        int startFrame = enter ? (int) (decor.getStartTime() * 30) : (int) (decor.getEndTime() * 30) - animFrames;
        int animFrame = frame - startFrame;
        // The value is clamped to 0..1 because the int truncation of start or end frames can push
        // animFrame slightly outside the window.
        float percent = 1f * animFrame / animFrames;
        if (percent > 1) {
            percent = 1;
        }
        if (percent < 0) {
            percent = 0;
        }

        // Enter opens from 0 to 1 and exit closes from 1 to 0.
        float scale = enter ? 0 + 1 * percent : 1 - 1 * percent;

        float[] matrixValue = new float[9];
        matrix.getValues(matrixValue);

        float rot = 0;

        matrix.preRotate(rot);
        matrix.preTranslate(0, 0);

        if (type == EffectTypes.AnimationType.FLIP_V) {
            // The scale is pre-applied around the bitmap's centre, using integer halves, so the
            // flip stays centred under the caller's transform. The caller's matrix object keeps
            // this scale afterwards.
            matrix.preScale(1, scale, width / 2, height / 2);
        } else {
            matrix.preScale(scale, 1, width / 2, height / 2);
        }

        canvas.drawBitmap(image, matrix, paint);
    }

    private void drawFlipAnimation(Canvas canvas, Matrix matrix, Paint paint, Decor decor, int frame, EffectTypes.AnimationType type, Bitmap image) {
        if (isDecorEnterPhase(frame, decor)) {
            drawFlipFrame(canvas, decor, matrix, paint, frame, type, true, image);
        } else if (isDecorExitPhase(frame, decor)) {
            drawFlipFrame(canvas, decor, matrix, paint, frame, type, false, image);
        } else {
            canvas.drawBitmap(image, matrix, paint);
        }
    }

    private Bitmap createTextWipeMask(DecorText text, int frame, boolean fromRight, Bitmap src) {

        int width = src.getWidth();
        int height = src.getHeight();

        // animFrames is a float because it comes from the text length, e.g. 5 characters times 0.1
        // times 30 gives 15.
        float animFrames = charDuration * text.getText().length() * 30;
        float animStart = (int) (fromRight ?
                text.getStartTime() * 30 :
                text.getEndTime() * 30 - animFrames);
        // Example: start 2 gives animStart 60, so frame 66 gives percent 0.4.
        float animFrame = frame - animStart;
        float percent = animFrame / animFrames;

        int drawW = fromRight ?
                width - (int) (width * percent) :
                (int) (width * percent);

        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mask);

        Paint p = new Paint();

        c.drawBitmap(src, 0, 0, p);

        p.setAntiAlias(true);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // On enter, the strip right of width*percent is cleared, so the visible part grows from
        // the left edge. With width 200 and percent 0.4, x 80 to 200 is cleared.
        if (fromRight)
            c.drawRect((int) ((width * percent)), 0, width, height, p);
        else
            c.drawRect(0, 0, drawW, height, p);


        return mask;
    }

    private void drawTextWipe(Canvas canvas, Matrix matrix, Paint paint, DecorText text, int frame, Bitmap image) {
        // The text wipe is timed by text length, not by animDuration, so long strings take longer
        // to reveal.
        if (isTextEnterPhase(frame, text)) {
            Bitmap mask = createTextWipeMask(text, frame, true, image);
            canvas.drawBitmap(mask, matrix, paint);
        } else if (isTextExitPhase(frame, text)) {
            Bitmap mask = createTextWipeMask(text, frame, false, image);
            canvas.drawBitmap(mask, matrix, paint);
        } else {
            canvas.drawBitmap(image, matrix, paint);
        }
    }

    private void drawGrowFrame(Canvas canvas, Decor decor, Matrix matrix, Paint paint, int frame, boolean enter, Bitmap image) {

        int width = image.getWidth();
        int height = image.getHeight();
        int animFrames = (int) (animDuration * 30);
        int startFrame = enter ? (int) (decor.getStartTime() * 30) : (int) (decor.getEndTime() * 30) - animFrames;
        int animFrame = frame - startFrame;

        // Scale runs from -1 to 1 on enter and from 1 to -1 on exit, passing 0 at the midpoint.
        // Negative values mirror the image vertically, so it appears to fold through flat.
        float scale = enter ? (-1) + (2 * 1f * animFrame / animFrames) : (1 - 2 * 1f * animFrame / animFrames);

        float[] matrixValue = new float[9];
        matrix.getValues(matrixValue);

        float offx = matrixValue[Matrix.MTRANS_X];
        float offy = matrixValue[Matrix.MTRANS_Y];

        // This pre-scales about the centre and changes only the vertical axis; the change stays on
        // the caller's matrix.
        matrix.preScale(1, scale, width / 2, height / 2);

        canvas.drawBitmap(image, matrix, paint);
    }

    private void drawGrowAnimation(Canvas canvas, Matrix matrix, Paint paint, Decor decor, int frame, Bitmap image) {
        if (isDecorEnterPhase(frame, decor)) {
            drawGrowFrame(canvas, decor, matrix, paint, frame, true, image);
        } else if (isDecorExitPhase(frame, decor)) {
            drawGrowFrame(canvas, decor, matrix, paint, frame, false, image);
        } else {
            canvas.drawBitmap(image, matrix, paint);
        }
    }

    private void drawScaleFrame(Canvas canvas, Decor decor, Matrix matrix, Paint paint, int frame, boolean enter, Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();

        int animFrames = (int) (animDuration * 30);
        int startFrame = enter ? (int) (decor.getStartTime() * 30) : (int) (decor.getEndTime() * 30) - animFrames;
        int animFrame = frame - startFrame;

        float animScaleStart = 1f;
        float animScaleEnd = 1.2f;

        // Enter shrinks from 1.2 to 1.0 and exit grows from 1.0 to 1.2. At animFrame 15 of 30 on
        // enter, the scale is 1.1 and alpha is 127.
        float animScale = enter ?
                animScaleEnd + (animScaleStart - animScaleEnd) * animFrame / animFrames :
                animScaleStart + (animScaleEnd - animScaleStart) * animFrame / animFrames;

        int oldAlpha = paint.getAlpha();
        float percent = 1f * animFrame / animFrames;
        int alpha = enter ?
                (int) (percent * 0xFF) :
                0xFF - (int) (percent * 0xFF);
        paint.setAlpha(alpha);

        // A new scaled bitmap is made each frame and drawn with the unchanged matrix, so the
        // top-left corner stays put and the growth extends right and down.
        Bitmap bitmap = Bitmap.createScaledBitmap(image, (int) (width * animScale), (int) (height * animScale), true);

        // As in drawFade, the paint's alpha is overridden for this draw and restored right after.
        canvas.drawBitmap(bitmap, matrix, paint);

        paint.setAlpha(oldAlpha);
    }

    private void drawScaleAnimation(Canvas canvas, Matrix matrix, Paint paint, Decor decor, int frame, Bitmap image) {
        if (isDecorEnterPhase(frame, decor)) {
            drawScaleFrame(canvas, decor, matrix, paint, frame, true, image);
        } else if (isDecorExitPhase(frame, decor)) {
            drawScaleFrame(canvas, decor, matrix, paint, frame, false, image);
        } else {
            canvas.drawBitmap(image, matrix, paint);
        }
    }

    private void drawBarWipeFrame(Canvas canvas, Decor decor, Matrix matrix, Paint paint, int frame, boolean enter, Bitmap image) {

        int animFrames = (int) (animDuration * 30);
        int startFrame = enter ? (int) (decor.getStartTime() * 30) : (int) (decor.getEndTime() * 30) - animFrames;
        int animFrame = frame - startFrame;

        Bitmap mask = maskBars(image, animFrame, animFrames, 7, enter);

        canvas.drawBitmap(mask, matrix, paint);
    }

    private void drawBarWipeAnimation(Canvas canvas, Decor decor, Matrix matrix, Paint paint, int frame, Bitmap image) {
        if (isDecorEnterPhase(frame, decor)) {
            drawBarWipeFrame(canvas, decor, matrix, paint, frame, true, image);
        } else if (isDecorExitPhase(frame, decor)) {
            drawBarWipeFrame(canvas, decor, matrix, paint, frame, false, image);
        } else {
            canvas.drawBitmap(image, matrix, paint);
        }
    }

    private void drawRotationFrame(Canvas canvas, Decor decor, Matrix matrix, Paint paint, int frame, boolean enter, Bitmap image) {
        int animFrames = (int) (animDuration * 30);
        int startFrame = enter ? (int) (decor.getStartTime() * 30) : (int) (decor.getEndTime() * 30) - animFrames;
        int animFrame = frame - startFrame;

        float angleStart = enter ? -90 : 0;
        // Enter goes from -90 to 0 degrees and exit from 0 to -90; at animFrame 15 on enter the
        // angle is -45.
        float animAngle = angleStart + (enter ? 90 * animFrame : -90 * animFrame) * 1f / animFrames;
        Matrix m = new Matrix();
        Camera c = new Camera();
        c.rotateZ(animAngle);
        c.getMatrix(m);

        // The rotation is post-concatenated, so it acts after the caller's transform, about the
        // canvas origin rather than the bitmap centre. It also stays on the caller's matrix.
        matrix.postConcat(m);

        canvas.drawBitmap(image, matrix, paint);
    }

    private void drawRotationAnimation(Canvas canvas, Matrix matrix, Paint paint, Decor decor, int frame, Bitmap image) {
        if (isDecorEnterPhase(frame, decor)) {
            drawRotationFrame(canvas, decor, matrix, paint, frame, true, image);
        } else if (isDecorExitPhase(frame, decor)) {
            drawRotationFrame(canvas, decor, matrix, paint, frame, false, image);
        } else {
            canvas.drawBitmap(image, matrix, paint);
        }
    }

    /**
     * FLY and LANDING share the scale-and-fade effect for decors. Any type without a case is drawn
     * unanimated.
     */
    void drawDecor(Canvas canvas, Matrix matrix, Paint paint, Decor decor, int frame, EffectTypes.AnimationType type, final Bitmap image) {
        switch (type) {
            case FLY:
            case LANDING:
                drawScaleAnimation(canvas, matrix, paint, decor, frame, image);
                break;
            case FADE:
                drawFade(canvas, matrix, paint, decor, frame, image);
                break;
            case ROTATION:
                drawRotationAnimation(canvas, matrix, paint, decor, frame, image);
                break;
            case GROW:
                drawGrowAnimation(canvas, matrix, paint, decor, frame, image);
                break;
            case FLIP_V:
            case FLIP_H:
                // The flip axis comes from the decor's own animation value, not from the type
                // argument that selected this case.
                drawFlipAnimation(canvas, matrix, paint, decor, frame, decor.getAnimation(), image);
                break;
            case RANDOM_BAR:
                drawBarWipeAnimation(canvas, decor, matrix, paint, frame, image);
                break;
            default:
                canvas.drawBitmap(image, matrix, paint);
                break;
        }
    }

    /**
     * Only FLY differs from drawDecor, using the length-timed wipe; the other effects take the
     * DecorText as a Decor and use animDuration timing.
     */
    void drawText(Canvas canvas, Matrix matrix, Paint paint, DecorText text, int frame, EffectTypes.AnimationType type, final Bitmap image) {
        switch (type) {
            case FADE:
                drawFade(canvas, matrix, paint, text, frame, image);
                break;
            case FLY:
                drawTextWipe(canvas, matrix, paint, text, frame, image);
                break;
            case LANDING:
                drawScaleAnimation(canvas, matrix, paint, text, frame, image);
                break;
            case ROTATION:
                drawRotationAnimation(canvas, matrix, paint, text, frame, image);
                break;
            case GROW:
                drawGrowAnimation(canvas, matrix, paint, text, frame, image);
                break;
            case FLIP_V:
            case FLIP_H:
                drawFlipAnimation(canvas, matrix, paint, text, frame, text.getAnimation(), image);
                break;
            case RANDOM_BAR:
                drawBarWipeAnimation(canvas, text, matrix, paint, frame, image);
                break;
            default:
                canvas.drawBitmap(image, matrix, paint);
                break;
        }
    }
}
