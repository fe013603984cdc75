package g3.videoeditor.photovideomaker.pageradapter;

import com.bazooka.networklibs.core.model.ListSticker;

/**
 * Một lớp bao phủ để chứa đối tượng sticker và trạng thái của nó
 */
public class StickerItem {

    private ListSticker sticker;
    /**
     * When bound, 0 shows the unlock button, 1 shows the title text, and any other value shows the
     * download layout.
     */
    private int status = 0;

    public StickerItem(ListSticker sticker, int status) {
        this.sticker = sticker;
        this.status = status;
    }

    public ListSticker getSticker() {
        return sticker;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
