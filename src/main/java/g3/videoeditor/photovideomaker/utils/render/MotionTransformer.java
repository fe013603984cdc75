/*
 * Sets a caller-supplied Matrix so that one photo either pans by 10% of the canvas or zooms
 * between scale 1 and 1.2. The motion is linear over the frames during which that photo is on
 * screen. Both paths take that frame window from the static VideoMaker.imageDuration at 30 frames
 * per second, reading frameIndex as the photo's position and totalFrames as the current frame
 * number. No state is kept between calls.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import g3.videoeditor.photovideomaker.utils.render.EffectTypes.MotionDirection;

class MotionTransformer {

    MotionTransformer(VideoMaker videoMaker) {
    }

    void applyMotion(MotionDirection direction, Matrix matrix, Bitmap bitmap, int frameIndex, int totalFrames, int canvasWidth, int canvasHeight) {

        // Any other direction leaves the matrix unchanged.
        switch (direction) {
            case LEFT:
            case RIGHT:
            case UP:
            case DOWN:
                applyPan(matrix, bitmap, frameIndex, totalFrames, direction, canvasWidth, canvasHeight);
                return;

            case ZOOM_IN:
            case ZOOM_OUT:
                applyZoom(matrix, bitmap, frameIndex, totalFrames, direction, canvasWidth, canvasHeight);
        }
    }

    private void applyPan(Matrix matrix, Bitmap bitmap, int frameIndex, int totalFrames, MotionDirection direction, int canvasWidth, int canvasHeight) {
        // Frame range of this image at 30 fps; consecutive images overlap by half a second
        int startFrame = (int) ((VideoMaker.imageDuration - 0.5f) * (frameIndex) * 30);
        int endFrame = (int) (startFrame + VideoMaker.imageDuration * 30);
        // With imageDuration 3 and frameIndex 2, startFrame is 150, endFrame is 240 and
        // segmentLength is 90, so at totalFrames 195 the motion is halfway. Progress is not
        // clamped, so frames outside the window move past the endpoints.
        int currentFrame = totalFrames - startFrame;
        int segmentLength = endFrame - startFrame;

        // postScale keeps what the matrix already holds and adds the 1.2 enlargement that gives
        // the pan room.
        matrix.postScale(1.2f, 1.2f);
        int scaledWidth = (int) (bitmap.getWidth() * 1.2f);
        int scaledHeight = (int) (bitmap.getHeight() * 1.2f);

        int fromX = 0, fromY = 0, toX = 0, toY = 0;

        switch (direction) {
            case LEFT:
                // The start centres the enlarged image. For a 1000-pixel canvas and bitmap it is
                // -100, and LEFT ends at 0, where the image's left edge meets the canvas edge.
                fromX = (canvasWidth - scaledWidth) / 2;
                toX = (int) (fromX + canvasWidth * 0.1f);
                fromY = (canvasHeight - scaledHeight) / 2;
                toY = fromY; // No vertical motion
                break;

            case RIGHT:
                fromX = (canvasWidth - scaledWidth) / 2;
                toX = (int) (fromX - canvasWidth * 0.1f);
                fromY = (canvasHeight - scaledHeight) / 2;
                toY = fromY;
                break;

            case UP:
                fromY = (canvasHeight - scaledHeight) / 2;
                toY = (int) (fromY - canvasHeight * 0.1f);
                fromX = (canvasWidth - scaledWidth) / 2;
                toX = fromX;
                break;

            case DOWN:
                fromY = (canvasHeight - scaledHeight) / 2;
                toY = (int) (fromY + canvasHeight * 0.1f);
                fromX = (canvasWidth - scaledWidth) / 2;
                toX = fromX;
                break;
        }

        float x = fromX + (toX - fromX) * currentFrame * 1.0f / segmentLength;
        float y = fromY + (toY - fromY) * currentFrame * 1.0f / segmentLength;
        matrix.postTranslate(x, y);
    }

    private void applyZoom(Matrix matrix, Bitmap bitmap, int frameIndex, int totalFrames, MotionDirection direction, int canvasWidth, int canvasHeight) {
        // Frame range of this image at 30 fps; consecutive images overlap by half a second
        int startFrame = (int) ((VideoMaker.imageDuration - 0.5f) * (frameIndex) * 30);
        int endFrame = (int) (startFrame + VideoMaker.imageDuration * 30);
        int currentFrame = totalFrames - startFrame;
        int segmentLength = endFrame - startFrame;

        float startScale = 1f, endScale = 1f;

        if (direction == MotionDirection.ZOOM_IN) {
            startScale = 1.2f;
            endScale = 1f;
        } else if (direction == MotionDirection.ZOOM_OUT) {
            startScale = 1f;
            endScale = 1.2f;
        }

        // ZOOM_IN shrinks from 1.2 to 1 and ZOOM_OUT grows from 1 to 1.2, so halfway through
        // either one gives 1.1.
        float scale = startScale + (endScale - startScale) * currentFrame / segmentLength;
        // setScale replaces the whole matrix, unlike the pan path, so any earlier transform is
        // discarded.
        matrix.setScale(scale, scale);

        // These offsets keep the scaled bitmap centred. A 1000-pixel bitmap on a 1000-pixel canvas
        // at scale 1.1 gets a dx of -50.
        float dx = (canvasWidth - bitmap.getWidth() * scale) * 0.5f;
        float dy = (canvasHeight - bitmap.getHeight() * scale) * 0.5f;
        matrix.postTranslate(dx, dy);
    }
}
