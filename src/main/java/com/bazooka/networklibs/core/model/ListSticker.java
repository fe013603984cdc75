/*
 * Parcelable sticker-pack record: the public constructor marks a pack as an asset and leaves
 * thumbBack and zipName null, while a Parcel round trip copies all eight fields. writeToParcel and
 * the Parcel constructor must keep the same field order, since a Parcel is read back by position.
 */
package com.bazooka.networklibs.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Gson model of one sticker pack; bundled packs are built with the constructor. */
public class ListSticker implements Parcelable {
    private String name;
    private String folder;
    private String icon;
    private String thumbBack;
    private String zipName;
    private String typeSticker;
    private int totalImage;
    private boolean assetFile;

    public ListSticker(String name, String folder, String icon, int totalImage, String typeSticker) {
        this.name = name;
        this.folder = folder;
        this.icon = icon;
        this.totalImage = totalImage;
        this.typeSticker = typeSticker;
        this.assetFile = true;
    }

    /**
     * Reads six strings, an int, then a byte, exactly as writeToParcel writes them; reordering
     * either side shifts every later field.
     */
    protected ListSticker(Parcel in) {
        name = in.readString();
        folder = in.readString();
        icon = in.readString();
        thumbBack = in.readString();
        zipName = in.readString();
        typeSticker = in.readString();
        totalImage = in.readInt();
        // Written as 1 or 0, so any nonzero byte reads back as true.
        assetFile = in.readByte() != 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<ListSticker> CREATOR = new Creator<ListSticker>() {
        public ListSticker createFromParcel(Parcel in) { return new ListSticker(in); }
        public ListSticker[] newArray(int size) { return new ListSticker[size]; }
    };

    public String getName() { return name; }
    public String getFolder() { return folder; }
    public String getIcon() { return icon; }
    public String getThumbBack() { return thumbBack; }
    public String getZipName() { return zipName; }
    public String getTypeSticker() { return typeSticker; }
    public int getTotalImage() { return totalImage; }
    public boolean isAssetFile() { return assetFile; }
    public void setAssetFile(boolean assetFile) { this.assetFile = assetFile; }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(folder);
        dest.writeString(icon);
        dest.writeString(thumbBack);
        dest.writeString(zipName);
        dest.writeString(typeSticker);
        dest.writeInt(totalImage);
        dest.writeByte((byte) (assetFile ? 1 : 0));
    }
}
