/*
 * Gson fills the nested holder's list from a "list_fonts" array; getFonts reads through the holder
 * and returns null when no data holder was parsed, so callers must check for null before
 * iterating.
 */
package g3.videoeditor.photovideomaker.service.response;

import com.google.gson.annotations.SerializedName;

import g3.videoeditor.photovideomaker.model.Font;

import java.util.List;

public class FontResponse extends BaseResponse {
    private MainData data;

    public MainData getData() {
        return data;
    }

    public void setData(MainData data) {
        this.data = data;
    }

    public List<Font> getFonts() {
        return data != null ? data.getFonts() : null;
    }

    private class MainData {
        @SerializedName("list_fonts")
        private List<Font> fonts;

        public List<Font> getFonts() {
            return fonts;
        }

        public void setFonts(List<Font> fonts) {
            this.fonts = fonts;
        }
    }
}
