/*
 * Callback that reports a changed string value.
 */
package g3.videoeditor.photovideomaker.listener;

public interface StringListener {

    void onStringChanged(String newText);
}
