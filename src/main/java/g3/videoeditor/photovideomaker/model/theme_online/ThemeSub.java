/*
 * Holds one text caption of an online theme: its text, layout, font, style, timing, shadow, colour
 * and animation. Like the sticker model, it is stored in Realm, filled from JSON by Gson and
 * passed between Android components as a Parcelable. Public getters and setters delegate to the
 * realmGet$/realmSet$ methods, so a managed Realm proxy can redirect them to the database, while
 * an unmanaged instance uses the plain fields. Parceling writes thirteen values in a fixed order,
 * and the Parcel constructor must read them in that same order.
 */
package g3.videoeditor.photovideomaker.model.theme_online;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.g3_videoeditor_photovideomaker_model_theme_online_ThemeSubRealmProxyInterface;

/**
 * The RealmProxyInterface named here declares the realmGet$/realmSet$ pair for each field, which
 * this class implements at the bottom.
 */
public class ThemeSub extends RealmObject implements Parcelable, g3_videoeditor_photovideomaker_model_theme_online_ThemeSubRealmProxyInterface {


    private String text;
    private int align;
    private float size;
    private float x;
    private float y;
    private int style;
    private int font;
    private int rotation;
    /**
     * Gson maps the JSON key "start_time" onto this field; every other field is matched by its own
     * name.
     */
    @SerializedName("start_time")
    private int startTime;
    private float duration;
    private int shadow;
    private String color;
    private String animation;


    /**
     * Each getter returns the realmGet$ value so that callers see the database-backed value when
     * this object is a managed proxy.
     */
    public int getAlign() {
        return realmGet$align();
    }

    public String getAnimation() {
        return realmGet$animation();
    }

    public String getColor() {
        return realmGet$color();
    }

    public float getDuration() {
        return realmGet$duration();
    }

    public int getFont() {
        return realmGet$font();
    }

    public int getRotation() {
        return realmGet$rotation();
    }

    public int getShadow() {
        return realmGet$shadow();
    }

    public float getSize() {
        return realmGet$size();
    }

    public int getStartTime() {
        return realmGet$startTime();
    }

    public int getStyle() {
        return realmGet$style();
    }

    public String getText() {
        return realmGet$text();
    }

    public float getX() {
        return realmGet$x();
    }

    public float getY() {
        return realmGet$y();
    }

    /**
     * Each setter writes through realmSet$, which a managed proxy overrides to write into Realm
     * rather than into the local field.
     */
    public void setAlign(int align) {
        realmSet$align(align);
    }

    public void setAnimation(String animation) {
       realmSet$animation(animation);
    }

    public void setColor(String color) {
       realmSet$color(color);
    }

    public void setDuration(float duration) {
       realmSet$duration(duration);
    }

    public void setFont(int font) { realmSet$font(font); }

    public void setRotation(int rotation) { realmSet$rotation(rotation); }

    public void setShadow(int shadow) { realmSet$shadow(shadow); }

    public void setSize(float size) {
       realmSet$size(size);
    }

    public void setStartTime(int startTime) {
       realmSet$startTime(startTime);
    }

    public void setStyle(int style) {
       realmSet$style(style);
    }

    public void setText(String text) {
       realmSet$text(text);
    }

    public void setX(float x) {
       realmSet$x(x);
    }

    public void setY(float y) {
       realmSet$y(y);
    }

    /**
     * The proxy check is true only for Realm's generated subclass, which needs its object context
     * injected before any accessor is used; an ordinary instance skips it.
     */
    public ThemeSub() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns 0 because no parceled value is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen values in this order: text, align, size, x, y, style, font, rotation,
     * startTime, duration, shadow, color, animation. Parcel keeps no field names, so any change
     * here needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realmGet$text());
        dest.writeInt(this.realmGet$align());
        dest.writeFloat(this.realmGet$size());
        dest.writeFloat(this.realmGet$x());
        dest.writeFloat(this.realmGet$y());
        dest.writeInt(this.realmGet$style());
        dest.writeInt(this.realmGet$font());
        dest.writeInt(this.realmGet$rotation());
        // startTime is written as an int and duration as a float; the reader must use readInt and
        // readFloat at these same positions, because reading a float slot as an int would return a
        // wrong value without any error.
        dest.writeInt(this.realmGet$startTime());
        dest.writeFloat(this.realmGet$duration());
        dest.writeInt(this.realmGet$shadow());
        dest.writeString(this.realmGet$color());
        dest.writeString(this.realmGet$animation());
    }

    /**
     * Rebuilds a caption from a parcel, reading the values in the order writeToParcel wrote them,
     * after the same proxy-context check as the public constructor.
     */
    protected ThemeSub(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$text(in.readString());
        this.realmSet$align(in.readInt());
        this.realmSet$size(in.readFloat());
        this.realmSet$x(in.readFloat());
        // size, x and y are three floats in a row, so reordering these reads would swap the
        // caption's size and position without any error.
        this.realmSet$y(in.readFloat());
        this.realmSet$style(in.readInt());
        this.realmSet$font(in.readInt());
        this.realmSet$rotation(in.readInt());
        this.realmSet$startTime(in.readInt());
        this.realmSet$duration(in.readFloat());
        this.realmSet$shadow(in.readInt());
        // The three strings are written at the start and end of the sequence (text first, then
        // color and animation last), and they come back only if the reads stay at those positions.
        this.realmSet$color(in.readString());
        this.realmSet$animation(in.readString());
    }

    /**
     * Android uses this static CREATOR to unparcel single ThemeSub objects and arrays of them.
     */
    public static final Creator<ThemeSub> CREATOR = new Creator<ThemeSub>() {
        @Override
        public ThemeSub createFromParcel(Parcel source) {
            return new ThemeSub(source);
        }

        @Override
        public ThemeSub[] newArray(int size) {
            return new ThemeSub[size];
        }
    };

    /**
     * Direct field access for unmanaged objects; each realmGet$ and realmSet$ method here is an
     * override point for the Realm proxy.
     */
    @Override
    public int realmGet$align() {
        return align;
    }

    @Override
    public String realmGet$animation() {
        return animation;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public float realmGet$duration() {
        return duration;
    }

    @Override
    public int realmGet$font() {
        return font;
    }

    @Override
    public int realmGet$rotation() {
        return rotation;
    }

    @Override
    public int realmGet$shadow() {
        return shadow;
    }

    @Override
    public float realmGet$size() {
        return size;
    }

    @Override
    public int realmGet$startTime() {
        return startTime;
    }

    @Override
    public int realmGet$style() {
        return style;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public float realmGet$x() {
        return x;
    }

    @Override
    public float realmGet$y() {
        return y;
    }

    @Override
    public void realmSet$align(int value) {
        align = value;
    }

    @Override
    public void realmSet$animation(String value) {
        animation = value;
    }

    @Override
    public void realmSet$color(String value) {
        color = value;
    }

    @Override
    public void realmSet$duration(float value) {
        duration = value;
    }

    @Override
    public void realmSet$font(int value) {
        font = value;
    }

    @Override
    public void realmSet$rotation(int value) {
        rotation = value;
    }

    @Override
    public void realmSet$shadow(int value) {
        shadow = value;
    }

    @Override
    public void realmSet$size(float value) {
        size = value;
    }

    @Override
    public void realmSet$startTime(int value) {
        startTime = value;
    }

    @Override
    public void realmSet$style(int value) {
        style = value;
    }

    @Override
    public void realmSet$text(String value) {
        text = value;
    }

    @Override
    public void realmSet$x(float value) {
        x = value;
    }

    @Override
    public void realmSet$y(float value) {
        y = value;
    }
}
