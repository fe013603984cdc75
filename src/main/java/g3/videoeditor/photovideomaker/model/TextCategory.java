/*
 * Pairs a display name with a selection flag and an IconResolver.TextToolType value, all mutable
 * through setters.
 */
package g3.videoeditor.photovideomaker.model;

import g3.videoeditor.photovideomaker.utils.IconResolver;

public class TextCategory {
    private String name;
    private boolean isSelect;
    private IconResolver.TextToolType Function;


    /**
     * Only the name is set here: the selection flag starts false and the tool type stays null
     * until setFunction is called.
     */
    public TextCategory(String name) {
        this.name = name;
    }

    public IconResolver.TextToolType getFunction() {
        return Function;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setFunction(IconResolver.TextToolType function) {
        Function = function;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


}
