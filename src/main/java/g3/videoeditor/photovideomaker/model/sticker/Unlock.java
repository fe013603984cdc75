/*
 * Records a tab name and an unlocked flag; each new entry starts locked, since the constructor
 * sets only the name and the flag is initialized to false.
 */
package g3.videoeditor.photovideomaker.model.sticker;

public class Unlock {
    private String tabName;
    private boolean isUnlocked = false;

    public Unlock(String tabName) {
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean isUnlocked() {
        return isUnlocked;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setUnlocked(boolean unlocked) {
        isUnlocked = unlocked;
    }
}
