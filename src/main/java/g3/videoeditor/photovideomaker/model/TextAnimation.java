/*
 * Pairs an animation name with a selected flag for one grid cell; only the flag can change after
 * construction.
 */
package g3.videoeditor.photovideomaker.model;

/** An animation name of the text/sticker animation grid. */
public class TextAnimation {
    private String name;
    private boolean select;

    public TextAnimation(String name, boolean select) {
        this.name = name;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
