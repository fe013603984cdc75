/*
 * FFmpeg execution handler that only logs each callback at debug level under the tag TAGG. For
 * success, failure and progress, it logs the output string passed in.
 */
package g3.videoeditor.photovideomaker.listener;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

import g3.videoeditor.photovideomaker.utils.Logger;

public class FfmpegLogListener implements FFmpegExecuteResponseHandler {

    @Override
    public void onSuccess(String s) {
        Logger.logDebug("TAGG", s);
    }

    @Override
    public void onFailure(String s) {
        Logger.logDebug("TAGG", s);

    }

    @Override
    public void onProgress(String s) {
        Logger.logDebug("TAGG", s);

    }

    @Override
    public void onStart() {
        // onStart and onFinish receive no output, so each logs a fixed string.
        Logger.logDebug("TAGG", "onStart");

    }

    @Override
    public void onFinish() {
        Logger.logDebug("TAGG", "onProgress");
    }
}
