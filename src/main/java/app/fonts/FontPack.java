/*
 * Gson model for one font pack entry. Each field is filled from the JSON key in its SerializedName
 * annotation, such as nameZip into zipName and stt into status.
 */
package app.fonts;

import com.google.gson.annotations.SerializedName;

public class FontPack {
    @SerializedName("stt")
    private int status = 0;

    @SerializedName("coverDefault")
    private String coverDefault;

    @SerializedName("coverVi")
    private String coverVi;

    @SerializedName("nameZip")
    private String zipName;

    @SerializedName("md5Code")
    private String md5Code;

    /**
     * Stays 0 when the key is absent from the JSON.
     */
    @SerializedName("totalFonts")
    private int totalFonts = 0;

    public String getCoverDefault() {
        return coverDefault;
    }

    public String getCoverVi() {
        return coverVi;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public String getZipName() {
        return zipName;
    }

    public int getTotalFonts() {
        return totalFonts;
    }
}
