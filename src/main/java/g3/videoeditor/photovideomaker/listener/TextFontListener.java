/*
 * Callbacks from a text styling control for font, colour, size, position, style and alignment
 * changes, plus a request for more fonts.
 */
package g3.videoeditor.photovideomaker.listener;

import g3.videoeditor.photovideomaker.model.TextFont;

public interface TextFontListener {

    void onFontSelected(int position, TextFont font);

    void onColorChanged(int newColor);

    void onSizeChanged(int newSize);

    void onIndexChanged(int newPosition);

    void onStyleChanged(int style);

    void onAlignChanged(int align);

    void onMoreFonts();
}
