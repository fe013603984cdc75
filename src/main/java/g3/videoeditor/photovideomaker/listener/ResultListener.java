/*
 * Callback that delivers a chosen IconResolver transition type.
 */
package g3.videoeditor.photovideomaker.listener;

import g3.videoeditor.photovideomaker.utils.IconResolver;

public interface ResultListener {
    void onResultReady(IconResolver.TransitionType type);
}
