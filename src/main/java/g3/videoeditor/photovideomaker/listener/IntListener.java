/*
 * Callback that reports a changed integer value.
 */
package g3.videoeditor.photovideomaker.listener;

public interface IntListener {

    void onValueChanged(int newText);
}
