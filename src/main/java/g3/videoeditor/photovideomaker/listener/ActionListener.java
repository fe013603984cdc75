/*
 * Callback for a changed text, a chosen path, name or size, or a cancel.
 */
package g3.videoeditor.photovideomaker.listener;

public interface ActionListener {

    void onTextChanged(String text);

    void onPathSelected(String path);

    void onNameSelected(String path);

    void onSizeSelected(int newSize);

    void onCancel();
}
