/*
 * Callback that carries the index of a selected item.
 */
package g3.videoeditor.photovideomaker.listener;

public interface IndexListener {

    void onIndexSelected(int index);
}
