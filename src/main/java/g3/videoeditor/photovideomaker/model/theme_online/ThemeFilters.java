/*
 * Holds a filter entry made of a string type and an int id as a Realm object that can also travel
 * in an Android Parcel. Both values go through the realmGet$/realmSet$ accessors, and the Parcel
 * methods write and read them in the order type, then id.
 */
package g3.videoeditor.photovideomaker.model.theme_online;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.g3_videoeditor_photovideomaker_model_theme_online_ThemeFiltersRealmProxyInterface;

public class ThemeFilters extends RealmObject implements Parcelable, g3_videoeditor_photovideomaker_model_theme_online_ThemeFiltersRealmProxyInterface{

    private String type;

    private int id;

    public int getId() {
        return realmGet$id();
    }

    public String getType() {
        return realmGet$type();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    /**
     * Runs realm$injectObjectContext only when the instance is a RealmObjectProxy; for a plain
     * instance the fields stay null and 0 until set.
     */
    public ThemeFilters() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realmGet$type());
        dest.writeInt(this.realmGet$id());
    }

    /**
     * The reads must follow the order of writeToParcel, the type string first and the id second;
     * reading the int first would misread both values.
     */
    protected ThemeFilters(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$type(in.readString());
        this.realmSet$id(in.readInt());
    }

    public static final Parcelable.Creator<ThemeFilters> CREATOR = new Parcelable.Creator<ThemeFilters>() {
        @Override
        public ThemeFilters createFromParcel(Parcel source) {
            return new ThemeFilters(source);
        }

        @Override
        public ThemeFilters[] newArray(int size) {
            return new ThemeFilters[size];
        }
    };

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$id(int id) {
        this.id=id;
    }

    @Override
    public void realmSet$type(String type) {
        this.type=type;
    }
}
