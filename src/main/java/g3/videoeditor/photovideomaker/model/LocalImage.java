/*
 * Describes one image on the device by URI, path and name, plus a selection flag, and can be
 * passed through a Parcel. The no-argument constructor leaves every field unset for the setters to
 * fill.
 */
package g3.videoeditor.photovideomaker.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class LocalImage implements Parcelable {
    public static final Creator<LocalImage> CREATOR = new Creator<LocalImage>() {
        @Override
        public LocalImage createFromParcel(Parcel in) {
            return new LocalImage(in);
        }

        @Override
        public LocalImage[] newArray(int size) {
            return new LocalImage[size];
        }
    };
    private Uri uri;
    private String path;
    private String name;
    private boolean select;

    public LocalImage() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; the flag arrives as a byte, where
     * any nonzero value means selected.
     */
    protected LocalImage(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.path = in.readString();
        this.name = in.readString();
        this.select = in.readByte() != 0;
    }

    public String getName() {
        return this.name;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return this.uri;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the boolean as a single byte, 1 or 0, and keeps the uri, path, name order that the
     * Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uri, flags);
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeByte((byte) (this.select ? 1 : 0));
    }
}
