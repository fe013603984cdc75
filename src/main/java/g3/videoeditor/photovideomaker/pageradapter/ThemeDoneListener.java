/*
 * Callback for a tap on a theme page's done icon, with its position.
 */
package g3.videoeditor.photovideomaker.pageradapter;

public interface ThemeDoneListener {
    void onDoneClicked(int position);
}
