/*
 * Carries a theme-list reply: Gson fills the nested holder's list from the "list_themes" array,
 * and getListThemes reads through the holder, giving null when no holder was parsed.
 */
package g3.videoeditor.photovideomaker.service.response;

import com.google.gson.annotations.SerializedName;

import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;

import java.util.List;

public class ThemeResponse extends BaseResponse {
    private MainData data;

    public MainData getData() {
        return data;
    }

    public void setData(MainData data) {
        this.data = data;
    }

    /**
     * Null here means either no data holder or no "list_themes" array, and callers cannot tell
     * which.
     */
    public List<ThemeOnline> getListThemes() {
        return data != null ? data.getListThemes() : null;
    }

    private class MainData {
        @SerializedName("list_themes")
        private List<ThemeOnline> listThemes;

        public List<ThemeOnline> getListThemes() {
            return listThemes;
        }

        public void setListThemes(List<ThemeOnline> listThemes) {
            this.listThemes = listThemes;
        }
    }
}
