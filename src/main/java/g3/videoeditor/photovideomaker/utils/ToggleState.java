/*
 * Holds one on/off flag, true until setEnabled changes it.
 */
package g3.videoeditor.photovideomaker.utils;

public abstract class ToggleState {

    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
