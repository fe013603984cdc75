package g3.videoeditor.photovideomaker.pageradapter;

import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;

/**
 * Một lớp bao phủ để chứa đối tượng theme và trạng thái của nó
 */
public class ThemeItem {

    private ThemeOnline theme;
    /**
     * When bound, 0 shows the download button, 1 hides both buttons, and any other value shows the
     * done icon.
     */
    private int status = 0;

    public ThemeItem(ThemeOnline theme, int status) {
        this.theme = theme;
        this.status = status;
    }

    public ThemeOnline getTheme() {
        return theme;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
