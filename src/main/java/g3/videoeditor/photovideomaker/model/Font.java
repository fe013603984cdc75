/*
 * Holds a font file URL and a thumbnail URL that Gson fills from the JSON keys font_url and
 * url_thumb through the SerializedName annotations.
 */
package g3.videoeditor.photovideomaker.model;

import com.google.gson.annotations.SerializedName;

public class Font {

    @SerializedName("font_url")
    private String fontUrl;
    @SerializedName("url_thumb")
    private String thumbUrl;

    public String getFontUrl() {
        return fontUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

}
