/*
 * Wraps a list of Unlock entries; the getter returns the stored list itself, which is null until
 * setListUnlocked is called.
 */
package g3.videoeditor.photovideomaker.model.sticker;

import java.util.List;

public class ListUnlock {
    private List<Unlock> listUnlocked;

    public List<Unlock> getListUnlocked() {
        return listUnlocked;
    }

    public void setListUnlocked(List<Unlock> listUnlocked) {
        this.listUnlocked = listUnlocked;
    }
}
