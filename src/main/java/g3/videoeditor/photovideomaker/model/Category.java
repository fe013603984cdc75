/*
 * Pairs a display name with an editor tab and carries a mutable selection flag, which starts false
 * because the constructor leaves it unset; setters allow the name and tab to be replaced later.
 */
package g3.videoeditor.photovideomaker.model;

import g3.videoeditor.photovideomaker.utils.IconResolver.EditorTab;

public class Category {

    private String name;
    private EditorTab tab;
    private boolean isSelect;

    public Category(String name, EditorTab tab) {
        this.name = name;
        this.tab = tab;
    }

    public String getName() {
        return name;
    }

    public EditorTab getTab() {
        return tab;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTab(EditorTab tab) {
        this.tab = tab;
    }

}
