/*
 * Gson wrapper for a JSON object whose fontPacks array becomes a list; it is null when the key is
 * missing.
 */
package app.fonts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FontPackResponse {
    @SerializedName("fontPacks")
    private List<FontPack> fontPacks;

    public List<FontPack> getFontPacks() {
        return fontPacks;
    }
}
