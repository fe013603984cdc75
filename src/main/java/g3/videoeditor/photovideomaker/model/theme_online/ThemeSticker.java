/*
 * Holds one sticker of an online theme, stored in Realm, filled from JSON by Gson and passed
 * between Android components as a Parcelable. Every public getter and setter goes through the
 * matching realmGet$/realmSet$ method instead of touching the field directly, so a Realm proxy
 * subclass can override those methods to read and write the database; on a plain unmanaged object
 * they simply read and write the fields. The Parcel constructor must read the seven values in
 * exactly the order writeToParcel writes them.
 */
package g3.videoeditor.photovideomaker.model.theme_online;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.g3_videoeditor_photovideomaker_model_theme_online_ThemeStickerRealmProxyInterface;

public class ThemeSticker extends RealmObject implements Parcelable, g3_videoeditor_photovideomaker_model_theme_online_ThemeStickerRealmProxyInterface {

    private String url;
    private float x;
    private float y;
    private int rotation;
    private float size;
    /**
     * Gson fills this field from the JSON key "start_time"; the other fields use their own names
     * as keys.
     */
    @SerializedName("start_time")
    private int startTime;
    private float duration;

    /**
     * Reads through realmGet$ rather than the field, so a managed proxy returns the stored
     * database value instead of the unused local field.
     */
    public float getDuration() {
        return realmGet$duration();
    }

    public int getRotation() {
        return realmGet$rotation();
    }

    public float getSize() {
        return realmGet$size();
    }

    public int getStartTime() {
        return realmGet$startTime();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public float getX() {
        return realmGet$x();
    }

    public float getY() {
        return realmGet$y();
    }

    public void setDuration(float duration) {
        realmSet$duration(duration);
    }

    public void setRotation(int rotation) {
        realmSet$rotation(rotation);
    }

    public void setSize(float size) {
        realmSet$size(size);
    }

    public void setStartTime(int startTime) {
        realmSet$startTime(startTime);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public void setX(float x) {
        realmSet$x(x);
    }

    public void setY(float y) {
        realmSet$y(y);
    }

    /**
     * The instanceof test is true only when this object is a Realm proxy subclass, and only then
     * is the Realm context injected before any accessor runs; a plain new ThemeSticker() skips it.
     */
    public ThemeSticker() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns 0 because none of the parceled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is url, x, y, rotation, size, startTime, duration, and the Parcel
     * constructor reads back in the same order. Parcel stores no field names, so swapping two
     * reads of the same type, such as x and y, would silently swap the sticker's coordinates.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realmGet$url());
        dest.writeFloat(this.realmGet$x());
        dest.writeFloat(this.realmGet$y());
        dest.writeInt(this.realmGet$rotation());
        dest.writeFloat(this.realmGet$size());
        dest.writeInt(this.realmGet$startTime());
        dest.writeFloat(this.realmGet$duration());
    }

    /**
     * Runs the same proxy check as the public constructor before the setters fill the fields from
     * the parcel in write order.
     */
    protected ThemeSticker(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$url(in.readString());
        this.realmSet$x(in.readFloat());
        this.realmSet$y(in.readFloat());
        this.realmSet$rotation(in.readInt());
        this.realmSet$size(in.readFloat());
        this.realmSet$startTime(in.readInt());
        this.realmSet$duration(in.readFloat());
    }

    /**
     * Android looks up this static CREATOR to rebuild ThemeSticker objects and arrays when they
     * are unparceled.
     */
    public static final Creator<ThemeSticker> CREATOR = new Creator<ThemeSticker>() {
        @Override
        public ThemeSticker createFromParcel(Parcel source) {
            return new ThemeSticker(source);
        }

        @Override
        public ThemeSticker[] newArray(int size) {
            return new ThemeSticker[size];
        }
    };

    /**
     * Plain field access on an unmanaged object; this and the other realmGet$/realmSet$ methods
     * are the points a Realm proxy overrides.
     */
    @Override
    public float realmGet$duration() {
        return duration;
    }

    @Override
    public int realmGet$rotation() {
        return rotation;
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
    public String realmGet$url() {
        return url;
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
    public void realmSet$duration(float value) {
        duration = value;
    }

    @Override
    public void realmSet$rotation(int value) {
        rotation = value;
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
    public void realmSet$url(String value) {
        url = value;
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
