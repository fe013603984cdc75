/*
 * Holds a piece of theme music, its name, url and duration, as a Realm object that can be filled
 * from JSON and carried in an Android Parcel. The Gson @SerializedName annotations map the JSON
 * keys audio_name and audio_url onto the fields, while duration has none and so matches a key with
 * the field's own name. All three values go through the realmGet$/realmSet$ accessors, and the
 * Parcel methods keep one fixed order.
 */
package g3.videoeditor.photovideomaker.model.theme_online;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.g3_videoeditor_photovideomaker_model_theme_online_ThemeMusicRealmProxyInterface;

public class ThemeMusic extends RealmObject implements Parcelable, g3_videoeditor_photovideomaker_model_theme_online_ThemeMusicRealmProxyInterface{

    @SerializedName("audio_name")
    private String audioName;
    @SerializedName("audio_url")
    private String audioUrl;

    private int duration;

    public String getAudioName() {
        return realmGet$audioName();
    }

    public String getAudioUrl() {
        return realmGet$audioUrl();
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public void setAudioName(String audioName) {
        realmSet$audioName(audioName);
    }

    public void setAudioUrl(String audioUrl) {
        realmSet$audioUrl(audioUrl);
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    /**
     * Calls realm$injectObjectContext only when this object is a RealmObjectProxy; otherwise the
     * fields start as null, null and 0.
     */
    public ThemeMusic() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes audioName, audioUrl and then duration, and the Parcel constructor below reads them
     * back in that same order, so a new field has to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realmGet$audioName());
        dest.writeString(this.realmGet$audioUrl());
        dest.writeInt(this.realmGet$duration());
    }

    protected ThemeMusic(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$audioName(in.readString());
        this.realmSet$audioUrl(in.readString());
        this.realmSet$duration(in.readInt());
    }

    public static final Parcelable.Creator<ThemeMusic> CREATOR = new Parcelable.Creator<ThemeMusic>() {
        @Override
        public ThemeMusic createFromParcel(Parcel source) {
            return new ThemeMusic(source);
        }

        @Override
        public ThemeMusic[] newArray(int size) {
            return new ThemeMusic[size];
        }
    };

    /**
     * The accessor pairs from here on just read or assign the fields.
     */
    @Override
    public String realmGet$audioName() {
        return audioName;
    }

    @Override
    public String realmGet$audioUrl() {
        return audioUrl;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public void realmSet$audioName(String audioName) {
        this.audioName=audioName;
    }

    @Override
    public void realmSet$audioUrl(String audioUrl) {
        this.audioUrl=audioUrl;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration=duration;
    }
}
