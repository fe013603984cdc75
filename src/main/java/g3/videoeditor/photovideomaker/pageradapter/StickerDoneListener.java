/*
 * Callback for a tap on a sticker page's done control, with its position.
 */
package g3.videoeditor.photovideomaker.pageradapter;

public interface StickerDoneListener {
    void onDoneClicked(int position);
}
