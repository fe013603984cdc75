/*
 * Callback that starts an export with the output path, size, name, quality and length in seconds.
 */
package g3.videoeditor.photovideomaker.listener;

public interface ProgressListener {

    void onExport(String path, int size, String name, int quality, int totalSeconds);
}
