/*
 * Kinds of background passed along with a ready bitmap to BitmapListener.
 */
package g3.videoeditor.photovideomaker.enums;

public enum BackgroundType {
    COLOR,
    ARTWORK,
}
