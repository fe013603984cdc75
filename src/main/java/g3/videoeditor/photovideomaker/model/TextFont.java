/*
 * Describes a font entry by name, selection flag and an optional font path, and passes through an
 * Android Parcel by writing and reading those three fields in one fixed order.
 */
package g3.videoeditor.photovideomaker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TextFont implements Parcelable {
    private String name;
    private boolean select;
    private String pathFont;

    /**
     * Leaves pathFont null; writeString and readString carry that null through a Parcel unchanged.
     */
    public TextFont(String name, boolean selected) {
        this.name = name;
        this.select = selected;
    }

    public String getName() {
        return name;
    }

    public String getPathFont() {
        return pathFont;
    }

    public boolean isSelect() {
        return select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPathFont(String pathFont) {
        this.pathFont = pathFont;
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
        dest.writeString(this.name);
        // The boolean is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeString(this.pathFont);
    }


    public TextFont(String name, boolean selected, String pathFont) {
        this.name = name;
        this.select = selected;
        this.pathFont = pathFont;
    }

    /**
     * Must read name, select and pathFont in the same order writeToParcel wrote them; swapping the
     * two string reads would put each string in the other's field.
     */
    protected TextFont(Parcel in) {
        this.name = in.readString();
        this.select = in.readByte() != 0;
        this.pathFont = in.readString();
    }

    public static final Parcelable.Creator<TextFont> CREATOR = new Parcelable.Creator<TextFont>() {
        @Override
        public TextFont createFromParcel(Parcel source) {
            return new TextFont(source);
        }

        @Override
        public TextFont[] newArray(int size) {
            return new TextFont[size];
        }
    };
}
