/*
 * Extends Decor with text properties (content, alignment, style, font index, shadow, color, size
 * and an optional TextFont) and makes them parcelable. The public constructor passes the bitmap
 * and placement values to Decor and allocates a three-slot RGB array, and setColor keeps that
 * array in step with the packed color. The Parcel constructor reads its fields back in exactly the
 * order writeToParcel writes them, after Decor's own fields, so the two must always change
 * together.
 */
package g3.videoeditor.photovideomaker.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

public class DecorText extends Decor {
    public static final Parcelable.Creator<DecorText> CREATOR = new Parcelable.Creator<DecorText>() {
        @Override
        public DecorText createFromParcel(Parcel in) {
            return new DecorText(in);
        }

        @Override
        public DecorText[] newArray(int size) {
            return new DecorText[size];
        }
    };
    private int align;
    /**
     * Default -1 is the packed ARGB value for opaque white (0xFFFFFFFF), but rgb starts as zeros
     * and only reflects a color once setColor is called.
     */
    private int color = -1;
    private TextFont textFont;
    private String text;
    private int font;
    private int shadow;
    private int size = 72;
    private int style;
    private int[] rgb;

    public DecorText(Bitmap bitmap, float cx, float cy, float rSc, float vSc, Paint paint, int viewWidth, int viewHeight, float rot) {
        super(bitmap, cx, cy, rSc, vSc, paint, viewWidth, viewHeight, rot);
        this.rgb = new int[3];
    }

    /**
     * Read order must mirror writeToParcel field for field; a mismatch would shift every later
     * value into the wrong field.
     */
    protected DecorText(Parcel in) {
        super(in);
        this.text = in.readString();
        this.align = in.readInt();
        this.style = in.readInt();
        this.font = in.readInt();
        this.shadow = in.readInt();
        this.color = in.readInt();
        this.size = in.readInt();
        this.rgb = in.createIntArray();
        this.textFont = in.readParcelable(TextFont.class.getClassLoader());
    }

    public int getAlign() {
        return this.align;
    }

    public int getColor() {
        return this.color;
    }

    public int getFont() {
        return this.font;
    }

    public int[] getRgb() {
        return this.rgb;
    }

    public int getShadow() {
        return this.shadow;
    }

    public int getSize() {
        return this.size;
    }

    public int getStyle() {
        return this.style;
    }

    public String getText() {
        return this.text;
    }

    public TextFont getTextFont() {
        return textFont;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * Splits the packed color into 0 to 255 channels, for example 0xFF3366CC gives rgb {51, 102,
     * 204}; alpha is dropped from rgb but kept in color.
     */
    public void setColor(int color) {
        this.color = color;
        this.rgb[0] = Color.red(color);
        this.rgb[1] = Color.green(color);
        this.rgb[2] = Color.blue(color);
    }

    public void setFont(int font) {
        this.font = font;
    }

    /**
     * Replaces the array as given without updating color, so color and rgb can diverge if only
     * this setter is used.
     */
    public void setRgb(int[] rgb) {
        this.rgb = rgb;
    }

    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextFont(TextFont textFont) {
        this.textFont = textFont;
    }

    /**
     * Writes Decor's fields first, then this class's fields in the order the Parcel constructor
     * reads them; textFont is written as a nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
        dest.writeInt(this.align);
        dest.writeInt(this.style);
        dest.writeInt(this.font);
        dest.writeInt(this.shadow);
        dest.writeInt(this.color);
        dest.writeInt(this.size);
        dest.writeIntArray(this.rgb);
        dest.writeParcelable(this.textFont, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
