/*
 * Callbacks for a position control: ready, select, seek by an offset, and end.
 */
package g3.videoeditor.photovideomaker.listener;

public interface PositionListener {

    void onReady();

    void onSelect(int newPosition);

    void onSeek(int offset);

    void onEnd();
}
