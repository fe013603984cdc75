/*
 * Stores one gif entry as a Realm object that can also cross an Android Parcel. Type, size, urls
 * and duration are read and written through the realmGet$/realmSet$ accessor methods, while
 * startAt, endAt and fps are accessed directly on their fields. The Parcel constructor and
 * writeToParcel handle all seven values in one shared order, and getPaths turns the comma-joined
 * urls string into a list.
 */
package g3.videoeditor.photovideomaker.model.theme_online;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.g3_videoeditor_photovideomaker_model_theme_online_GifRealmProxyInterface;

import java.util.Arrays;
import java.util.List;

public class Gif extends RealmObject implements Parcelable, g3_videoeditor_photovideomaker_model_theme_online_GifRealmProxyInterface{

    private int type;
    private float startAt;
    private float endAt;
    private int fps;
    private int duration;
    private int size;
    private String urls;

    public int getDuration() {
        return realmGet$duration();
    }

    public float getEndAt() {
        return endAt;
    }

    public int getFps() {
        return fps;
    }

    /**
     * Splits urls on commas: a,b gives [a, b], and a,b, also gives [a, b] because String.split
     * drops trailing empty parts; a null or empty urls string yields null, not an empty list. The
     * list from Arrays.asList is fixed-size, so add or remove on it throws.
     */
    public List<String> getPaths() {
        return !TextUtils.isEmpty(realmGet$urls()) ? Arrays.asList(realmGet$urls().split(",")) : null;
    }

    public int getSize() {
        return realmGet$size();
    }

    public float getStartAt() {
        return startAt;
    }

    public int getType() {
        return realmGet$type();
    }

    public String getUrls() {
        return realmGet$urls();
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    public void setEndAt(float endAt) {
        this.endAt = endAt;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setSize(int size) {
        realmSet$size(size);
    }

    public void setStartAt(float startAt) {
        this.startAt = startAt;
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public void setUrls(String urls) {
        realmSet$urls(urls);
    }

    /**
     * Reads type, size, urls, duration, startAt, endAt and fps in exactly the order writeToParcel
     * writes them; realm$injectObjectContext runs only when this instance is a RealmObjectProxy.
     */
    protected Gif(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // This 0 is overwritten a few lines below by the float read from the Parcel.
        this.startAt = 0f;
        realmSet$type(in.readInt());
        realmSet$size(in.readInt());
        realmSet$urls(in.readString());
        realmSet$duration(in.readInt());
        startAt = in.readFloat();
        endAt = in.readFloat();
        fps = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(realmGet$type());
        dest.writeInt(realmGet$size());
        dest.writeString(realmGet$urls());
        dest.writeInt(realmGet$duration());
        dest.writeFloat(startAt);
        dest.writeFloat(endAt);
        dest.writeInt(fps);
    }

    public static final Parcelable.Creator<Gif> CREATOR = new Parcelable.Creator<Gif>() {
        @Override
        public Gif createFromParcel(Parcel in) {
            return new Gif(in);
        }

        @Override
        public Gif[] newArray(int size) {
            return new Gif[size];
        }
    };

    /**
     * Three distinct int constants from 0 to 2; nothing in this class compares them with the type
     * field.
     */
    public static final int TYPE_START = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_END = 2;

    public Gif() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        startAt = 0f;
    }

    /**
     * These accessors only read or assign the plain fields of this class, with no other logic.
     */
    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public int realmGet$size() {
        return size;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$urls() {
        return urls;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$size(int size) {
        this.size = size;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$urls(String urls) {
        this.urls = urls;
    }
}
