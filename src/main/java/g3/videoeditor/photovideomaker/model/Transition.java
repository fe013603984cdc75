/*
 * Holds a named transition choice, its selection flag and an IconResolver.TransitionType, with
 * plain getters and setters over those three fields.
 */
package g3.videoeditor.photovideomaker.model;

import g3.videoeditor.photovideomaker.utils.IconResolver;

public class Transition {
    private String name;
    private boolean isSelected;
    private IconResolver.TransitionType transition;

    /**
     * All three fields come from the caller with no null check, so a null name or type is stored
     * as given.
     */
    public Transition(String name, boolean isSelected, IconResolver.TransitionType transitionType) {
        this.name = name;
        this.isSelected = isSelected;
        this.transition = transitionType;
    }

    public String getName() {
        return name;
    }

    public IconResolver.TransitionType getTransition() {
        return transition;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTransition(IconResolver.TransitionType transition) {
        this.transition = transition;
    }
}
