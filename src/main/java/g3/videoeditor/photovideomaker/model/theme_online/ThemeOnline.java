/*
 * Models a theme as a Realm object keyed by its int id, filled from JSON through Gson
 * @SerializedName keys and able to cross an Android Parcel. It groups scalar settings with one
 * ThemeMusic and RealmLists of Gif, ThemeSticker, ThemeFilters and ThemeSub entries. Every public
 * getter and setter goes through the realmGet$/realmSet$ accessors at the end of the class.
 * writeToParcel and the Parcel constructor must keep the same field order; positionInList and
 * countDownload are not parceled and come back as 0. updateTheme copies one theme's content fields
 * onto another while the receiver keeps its id, name and thumb.
 */
package g3.videoeditor.photovideomaker.model.theme_online;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.g3_videoeditor_photovideomaker_model_theme_online_ThemeOnlineRealmProxyInterface;

public class ThemeOnline extends RealmObject implements Parcelable, g3_videoeditor_photovideomaker_model_theme_online_ThemeOnlineRealmProxyInterface {

    @PrimaryKey
    private int id;

    @SerializedName("thumb_url")
    private String thumb;

    @SerializedName("theme_download_url")
    private String url;

    @SerializedName("duration_image")
    private int durationImage;

    @SerializedName("total_files")
    private int totalFiles;

    private int offline;

    private int transition;

    private int volume;

    @SerializedName("theme_name")
    private String name;

    private RealmList<Gif> gifs;

    private ThemeMusic music;

    private RealmList<ThemeSticker> stickers;

    private RealmList<ThemeFilters> filters;

    private RealmList<ThemeSub> subtitles;

    private boolean downloaded;

    /**
     * positionInList and countDownload are never written to a Parcel, and both constructors set
     * them to 0.
     */
    private int positionInList;

    private int countDownload;

    public int getCountDownload() {
        return realmGet$countDownload();
    }

    public void setCountDownload(int countDownload) {
        realmSet$countDownload(countDownload);
    }

    public int getDurationImage() {
        return realmGet$durationImage();
    }

    public RealmList<ThemeFilters> getFilters() {
        return realmGet$filters();
    }

    public RealmList<Gif> getGifs() {
        return realmGet$gifs();
    }

    public int getId() {
        return realmGet$id();
    }

    public ThemeMusic getMusic() {
        return realmGet$music();
    }

    public String getName() {
        return realmGet$name();
    }

    public int getOffline() {
        return realmGet$offline();
    }

    public int getPositionInList() {
        return realmGet$positionInList();
    }

    public RealmList<ThemeSticker> getStickers() {
        return realmGet$stickers();
    }

    public RealmList<ThemeSub> getSubtitles() {
        return realmGet$subtitles();
    }

    public String getThumb() {
        return realmGet$thumb();
    }

    public int getTotalFiles() {
        return realmGet$totalFiles();
    }

    public int getTransition() {
        return realmGet$transition();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public int getVolume() {
        return realmGet$volume();
    }


    public boolean isDownloaded() {
        return realmGet$downloaded();
    }

    public void setDownloaded(boolean downloaded) {
        realmSet$downloaded(downloaded);
    }

    public void setDurationImage(int durationImage) {
        realmSet$durationImage(durationImage);
    }

    public void setFilters(RealmList<ThemeFilters> filters) {
        realmSet$filters(filters);
    }

    public void setGifs(RealmList<Gif> gifs) {
        realmSet$gifs(gifs);
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setMusic(ThemeMusic music) {
        realmSet$music(music);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setOffline(int offline) {
        realmSet$offline(offline);
    }

    public void setPositionInList(int positionInList) {
        realmSet$positionInList(positionInList);
    }

    public void setStickers(RealmList<ThemeSticker> stickers) {
        realmSet$stickers(stickers);
    }

    public void setSubtitles(RealmList<ThemeSub> subtitles) {
        realmSet$subtitles(subtitles);
    }

    public void setThumb(String thumb) {
        realmSet$thumb(thumb);
    }

    public void setTotalFiles(int totalFiles) {
        realmSet$totalFiles(totalFiles);
    }

    public void setTransition(int transition) {
        realmSet$transition(transition);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public void setVolume(int volume) {
        realmSet$volume(volume);
    }

    /**
     * Copies durationImage, url, filters, gifs, stickers, transition, volume, subtitles, offline,
     * music and downloaded from theme onto this one, leaving id, name, thumb, totalFiles,
     * positionInList and countDownload as they were. Through the realmSet$ methods in this class,
     * the lists and the music object are assigned by reference, so both themes hold the same
     * objects afterward. A null theme throws NullPointerException on the first getter call.
     */
    public void updateTheme(ThemeOnline theme) {
        setDurationImage(theme.getDurationImage());
        setUrl(theme.getUrl());
        setFilters(theme.getFilters());
        setGifs(theme.getGifs());
        setStickers(theme.getStickers());
        setTransition(theme.getTransition());
        setVolume(theme.getVolume());
        setSubtitles(theme.getSubtitles());
        setOffline(theme.getOffline());
        setMusic(theme.getMusic());
        setDownloaded(theme.isDownloaded());
    }

    public ThemeOnline() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // These fields already default to 0; the Parcel constructor repeats the same two calls, so
        // both paths start with the same values.
        realmSet$positionInList(0);
        realmSet$countDownload(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: offline, id, durationImage, totalFiles, gifs, music,
     * stickers, filters, subtitles, volume, transition, name, url, thumb, downloaded. The Parcel
     * constructor reads in this exact sequence, so any insert or reorder must be made in both
     * places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.realmGet$offline());
        dest.writeInt(this.realmGet$id());
        dest.writeInt(this.realmGet$durationImage());
        dest.writeInt(this.realmGet$totalFiles());
        // typed lists, matching createTypedArrayList in the parcel constructor
        dest.writeTypedList(this.realmGet$gifs());
        // writeParcelable records the object's class name before its contents, so a null music is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.realmGet$music(), flags);
        dest.writeTypedList(this.realmGet$stickers());
        dest.writeTypedList(this.realmGet$filters());
        dest.writeTypedList(this.realmGet$subtitles());
        dest.writeInt(this.realmGet$volume());
        dest.writeInt(this.realmGet$transition());
        dest.writeString(this.realmGet$name());
        dest.writeString(this.realmGet$url());
        dest.writeString(this.realmGet$thumb());
        // downloaded is written as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.realmGet$downloaded() ? (byte) 1 : (byte) 0);
    }

    /**
     * Starts like the no-argument constructor, then reads every parceled value back in the order
     * writeToParcel used; one mismatch would shift every later read.
     */
    protected ThemeOnline(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$positionInList(0);
        realmSet$countDownload(0);
        this.realmSet$offline(in.readInt());
        this.realmSet$id(in.readInt());
        this.realmSet$durationImage(in.readInt());
        this.realmSet$totalFiles(in.readInt());

        // createTypedArrayList yields an ArrayList, but the field must hold a RealmList. So a new
        // RealmList is set first and then filled with the parsed items. A list written as null
        // (its key absent from the JSON) reads back as null and adds nothing.
        this.realmSet$gifs(new RealmList<Gif>());
        this.realmGet$gifs().addAll(orEmpty(in.createTypedArrayList(Gif.CREATOR)));
        // The class loader given here is used to find ThemeMusic's CREATOR when the object is
        // rebuilt.
        this.realmSet$music(in.readParcelable(ThemeMusic.class.getClassLoader()));
        this.realmSet$stickers(new RealmList<ThemeSticker>());
        this.realmGet$stickers().addAll(orEmpty(in.createTypedArrayList(ThemeSticker.CREATOR)));
        this.realmSet$filters(new RealmList<ThemeFilters>());
        this.realmGet$filters().addAll(orEmpty(in.createTypedArrayList(ThemeFilters.CREATOR)));
        this.realmSet$subtitles(new RealmList<ThemeSub>());
        this.realmGet$subtitles().addAll(orEmpty(in.createTypedArrayList(ThemeSub.CREATOR)));
        this.realmSet$volume(in.readInt());
        this.realmSet$transition(in.readInt());
        this.realmSet$name(in.readString());
        this.realmSet$url(in.readString());
        this.realmSet$thumb(in.readString());
        this.realmSet$downloaded(in.readByte() != 0);

    }

    /**
     * Turns a null list into a new empty ArrayList so the addAll calls above never receive null,
     * which would throw NullPointerException; a non-null list is returned as is.
     */
    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? list : new ArrayList<T>();
    }

    /**
     * Rebuilds a theme through the Parcel constructor; newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<ThemeOnline> CREATOR = new Creator<ThemeOnline>() {
        @Override
        public ThemeOnline createFromParcel(Parcel source) {
            return new ThemeOnline(source);
        }

        @Override
        public ThemeOnline[] newArray(int size) {
            return new ThemeOnline[size];
        }
    };

    /**
     * From here on, each realmGet$/realmSet$ method reads or assigns its field directly with no
     * checks; the public getters and setters above all route through them.
     */
    @Override
    public int realmGet$countDownload() {
        return countDownload;
    }

    @Override
    public boolean realmGet$downloaded() {
        return downloaded;
    }

    @Override
    public int realmGet$durationImage() {
        return durationImage;
    }

    /**
     * The list accessors are declared with the raw RealmList type, so typed getters such as
     * getFilters rely on an unchecked conversion to the element type.
     */
    @Override
    public RealmList realmGet$filters() {
        return filters;
    }

    @Override
    public RealmList realmGet$gifs() {
        return gifs;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public ThemeMusic realmGet$music() {
        return music;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$offline() {
        return offline;
    }

    @Override
    public int realmGet$positionInList() {
        return positionInList;
    }

    @Override
    public RealmList realmGet$stickers() {
        return stickers;
    }

    @Override
    public RealmList realmGet$subtitles() {
        return subtitles;
    }

    @Override
    public String realmGet$thumb() {
        return thumb;
    }

    @Override
    public int realmGet$totalFiles() {
        return totalFiles;
    }

    @Override
    public int realmGet$transition() {
        return transition;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public int realmGet$volume() {
        return volume;
    }

    @Override
    public void realmSet$countDownload(int countDownload) {
        this.countDownload=countDownload;
    }

    @Override
    public void realmSet$downloaded(boolean downloaded) {
        this.downloaded=downloaded;
    }

    @Override
    public void realmSet$durationImage(int durationImage) {
        this.durationImage=durationImage;
    }

    /**
     * Assigns the given list reference without copying; a null argument leaves the field null, and
     * getFilters then returns null.
     */
    @Override
    public void realmSet$filters(RealmList filters) {
        this.filters=filters;
    }

    @Override
    public void realmSet$gifs(RealmList gifs) {
        this.gifs=gifs;
    }

    @Override
    public void realmSet$id(int id) {
        this.id=id;
    }

    /**
     * A null music is stored as is, and writeToParcel then writes it as null.
     */
    @Override
    public void realmSet$music(ThemeMusic music) {
        this.music=music;
    }

    @Override
    public void realmSet$name(String name) {
        this.name=name;
    }

    @Override
    public void realmSet$offline(int offline) {
        this.offline=offline;
    }

    @Override
    public void realmSet$positionInList(int positionInList) {
        this.positionInList=positionInList;
    }

    @Override
    public void realmSet$stickers(RealmList stickers) {
        this.stickers=stickers;
    }

    @Override
    public void realmSet$subtitles(RealmList subtitles) {
        this.subtitles=subtitles;
    }

    @Override
    public void realmSet$thumb(String thumb) {
        this.thumb=thumb;
    }

    @Override
    public void realmSet$totalFiles(int totalFiles) {
        this.totalFiles=totalFiles;
    }

    @Override
    public void realmSet$transition(int transition) {
        this.transition=transition;
    }

    @Override
    public void realmSet$url(String url) {
        this.url=url;
    }

    @Override
    public void realmSet$volume(int volume) {
        this.volume=volume;
    }
}
