/*
 * Holds a media file's id, path, name, duration and modification time with dummy and selected
 * flags, and writes them to and from a Parcel. The constructors build a full entry, an entry with
 * id 0, or a placeholder whose fields stay at their defaults.
 */
package g3.videoeditor.photovideomaker.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A video (or mp3) file; duration in milliseconds. A dummy one is a placeholder slot. */
public class Video implements Parcelable {
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
    /**
     * 0 when built through the three-argument constructor or as a placeholder.
     */
    private int id;
    private String path;
    private String name;
    private int duration;
    /**
     * No constructor sets it; only setDateModified or the Parcel constructor fills it.
     */
    private long dateModified;
    /**
     * Fixed after construction, since there is no setter.
     */
    private boolean dummy;
    private boolean select;

    public Video(int id, String path, String name, int duration) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    public Video(String path, String name, int duration) {
        this(0, path, name, duration);
    }

    /**
     * A placeholder has null path and name and zero duration, so callers must check isDummy before
     * using those.
     */
    public Video(boolean dummy) {
        this.dummy = dummy;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * garbles every later field.
     */
    protected Video(Parcel in) {
        this.id = in.readInt();
        this.path = in.readString();
        this.name = in.readString();
        this.duration = in.readInt();
        this.dateModified = in.readLong();
        this.dummy = in.readByte() != 0;
        this.select = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getDateModified() {
        return dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public boolean isDummy() {
        return dummy;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(duration);
        dest.writeLong(dateModified);
        // Booleans are written as one byte each and read back as true for any nonzero value.
        dest.writeByte((byte) (dummy ? 1 : 0));
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
