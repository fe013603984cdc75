package g3.videoeditor.photovideomaker.listener;

import com.github.hiteshsondhi88.libffmpeg.g_2;

import g3.videoeditor.photovideomaker.utils.Logger;

/**
 * Every callback only writes a debug log under tag TAGG; no state changes.
 */
public class FfmpegLogListener implements g_2 {

    @Override
    public void onSuccess(String s) {
        Logger.logDebug("TAGG", s);
    }

    @Override
    public void onFailure(String s) {
        Logger.logDebug("TAGG", s);

    }

    @Override
    public void b(String s) {
        Logger.logDebug("TAGG", s);

    }

    @Override
    public void onStart() {
        Logger.logDebug("TAGG", "onStart");

    }

    @Override
    public void a() {
        Logger.logDebug("TAGG", "onProgress");
    }
}
