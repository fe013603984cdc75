package g3.videoeditor.photovideomaker.listener;

import g3.videoeditor.photovideomaker.model.TextFont;

/**
 * Text styling callbacks; each int argument is the value after the change.
 */
public interface TextFontListener {

    void onFontSelected(int position, TextFont font);

    void onUpdate(int type);

    void onColorChanged(int newColor);

    void onSizeChanged(int newSize);

    void onPositionChanged(int newPosition);

    void onIndexChanged(int newPosition);

    void onReset();
}
