/*
 * Callback for a single action that carries no data.
 */
package g3.videoeditor.photovideomaker.listener;

public interface VoidListener {

    void onAction();
}
