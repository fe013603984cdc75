/*
 * Callbacks from an online theme picker for item clicks, a transition result, download progress, a
 * duration change, and requests to edit stickers, music, text or filters.
 */
package g3.videoeditor.photovideomaker.listener;

import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;
import g3.videoeditor.photovideomaker.utils.IconResolver;

public interface ThemeOnlineListener {

    void onEditSticker();

    void onItemClick(ThemeOnline themeOnline, int position);

    void onResult(IconResolver.TransitionType transitionType);

    void onDownloadProgress(ThemeOnline themeOnline, long downloaded);

    void onEditMusic();

    void onDurationChanged(float duration);

    void onEditText();

    void onEditFilter();
}
