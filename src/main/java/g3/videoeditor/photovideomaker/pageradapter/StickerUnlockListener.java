/*
 * Callback for a tap on a sticker page's unlock button, with its position.
 */
package g3.videoeditor.photovideomaker.pageradapter;

public interface StickerUnlockListener {
    void onUnlockClicked(int position);
}
