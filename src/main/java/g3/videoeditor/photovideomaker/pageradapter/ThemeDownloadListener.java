/*
 * Callback for a tap on a theme page's download button, with its position.
 */
package g3.videoeditor.photovideomaker.pageradapter;

public interface ThemeDownloadListener {
    void onDownloadClicked(int position);
}
