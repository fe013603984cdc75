/*
 * Holds a sticker's placement, timing and animation state, builds the Matrix that draws it, and
 * writes it to and from a Parcel. getMatrix turns the stored centre, scale and rotation into view
 * coordinates, and getMatrix(sx, sy) wraps it for a canvas at another scale. writeToParcel and the
 * Parcel constructor must keep the same field order; the Paint is never written and comes back as
 * a fresh anti-aliased one.
 */
package g3.videoeditor.photovideomaker.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import g3.videoeditor.photovideomaker.utils.render.EffectTypes;

/**
 * A sticker placed on the video: its bitmap drawn centred at (centerX, centerY) of a view of
 * viewWidth x viewHeight, scaled by scale and turned by rotation degrees, shown from startTime to
 * endTime (seconds) with an enter/exit animation. DecorText is the text kind.
 */
public class Decor implements Parcelable, Cloneable {
    /**
     * Rebuilds a Decor through the Parcel constructor.
     */
    public static final Parcelable.Creator<Decor> CREATOR = new Parcelable.Creator<Decor>() {
        @Override
        public Decor createFromParcel(Parcel in) {
            return new Decor(in);
        }

        @Override
        public Decor[] newArray(int size) {
            return new Decor[size];
        }
    };
    /**
     * May be null; then width and height stay 0 until setWidth and setHeight are called.
     */
    private Bitmap bitmap;
    private float centerX;
    private float centerY;
    /**
     * Factor applied to width and height when drawing; getMatrix uses it for both axes.
     */
    private float scale;
    /**
     * Stored and parcelled; neither getMatrix overload reads it.
     */
    private float viewScale;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private float rotation;
    /**
     * Copied from the bitmap at construction and kept apart from it, so setWidth and setHeight
     * change the centring in getMatrix without touching the bitmap.
     */
    private int width;
    private int height;
    private float startTime;
    private float endTime;
    /**
     * An int kept alongside the enum below; the two are set and parcelled independently.
     */
    private int anim;
    /**
     * Defaults to NONE and is parcelled by ordinal, so the writer and reader must share one enum
     * order.
     */
    private EffectTypes.AnimationType animation = EffectTypes.AnimationType.NONE;
    private String key;
    private boolean selector;

    public Decor(Bitmap bitmap, float cx, float cy, float rSc, float vSc, Paint paint, int viewWidth, int viewHeight, float rot) {
        this.bitmap = bitmap;
        this.centerX = cx;
        this.centerY = cy;
        this.scale = rSc;
        this.viewScale = vSc;
        this.paint = paint;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.rotation = rot;
        // Without a bitmap the size stays 0, which shrinks getMatrix's offsets so the matrix only
        // translates to the centre point.
        if (bitmap != null) {
            this.width = bitmap.getWidth();
            this.height = bitmap.getHeight();
        }
    }

    protected Decor(Parcel in) {
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.centerX = in.readFloat();
        this.centerY = in.readFloat();
        this.scale = in.readFloat();
        this.viewScale = in.readFloat();
        // A restored Decor gets a new anti-aliased Paint, so colour or alpha set on the original's
        // Paint is lost in transit.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.viewWidth = in.readInt();
        this.viewHeight = in.readInt();
        this.rotation = in.readFloat();
        this.width = in.readInt();
        this.height = in.readInt();
        this.startTime = in.readFloat();
        this.endTime = in.readFloat();
        this.anim = in.readInt();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        this.animation = EffectTypes.AnimationType.values()[in.readInt()];
        this.key = in.readString();
        this.selector = in.readByte() != 0;
    }

    /** Places the bitmap in view coordinates: scaled, turned about its centre, centred at (centerX, centerY). */
    public Matrix getMatrix() {
        Matrix matrix = new Matrix();
        // Scaling comes first, so the rotation pivot and offsets below are in scaled pixels.
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation, width * scale / 2f, height * scale / 2f);
        // Example: a 100x50 bitmap at scale 2 becomes 200x100, turns about (100, 50), and with
        // centre (300, 400) shifts by (200, 350) so its middle lands on the centre.
        matrix.postTranslate(centerX - width * scale / 2f, centerY - height * scale / 2f);
        return matrix;
    }

    /** The same placement for a bitmap and canvas both scaled by (sx, sy) from the view. */
    public Matrix getMatrix(float sx, float sy) {
        Matrix matrix = new Matrix();
        // Undoes the (sx, sy) scaling of the bitmap, places it as in view space, then scales the
        // result onto the canvas. Example: with sx = sy = 0.5 a half-size bitmap is doubled back
        // to view size, placed, then halved onto the half-size canvas.
        matrix.setScale(1f / sx, 1f / sy);
        matrix.postConcat(getMatrix());
        matrix.postScale(sx, sy);
        return matrix;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenter(float cx, float cy) {
        this.centerX = cx;
        this.centerY = cy;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getViewScale() {
        return viewScale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Changes only the size used for centring; the bitmap keeps its own size.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getStartTime() {
        return startTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }

    /**
     * Times are in seconds; this does not check that startTime comes before endTime.
     */
    public void setTime(float startTime, float endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getAnim() {
        return anim;
    }

    public void setAnim(int anim) {
        this.anim = anim;
    }

    public EffectTypes.AnimationType getAnimation() {
        return animation;
    }

    public void setAnimation(EffectTypes.AnimationType animation) {
        this.animation = animation;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }

    /** Shallow copy with its own Paint; the bitmap is shared. */
    @Override
    public Decor clone() {
        try {
            Decor copy = (Decor) super.clone();
            // Every other field, including the bitmap and key, is copied by reference through
            // super.clone.
            copy.paint = paint != null ? new Paint(paint) : null;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable because Decor implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor one for one; paint is skipped on both
        // sides.
        dest.writeParcelable(bitmap, flags);
        dest.writeFloat(centerX);
        dest.writeFloat(centerY);
        dest.writeFloat(scale);
        dest.writeFloat(viewScale);
        dest.writeInt(viewWidth);
        dest.writeInt(viewHeight);
        dest.writeFloat(rotation);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(startTime);
        dest.writeFloat(endTime);
        dest.writeInt(anim);
        dest.writeInt(animation.ordinal());
        dest.writeString(key);
        // Written as one byte and read back as true for any nonzero value.
        dest.writeByte((byte) (selector ? 1 : 0));
    }
}
