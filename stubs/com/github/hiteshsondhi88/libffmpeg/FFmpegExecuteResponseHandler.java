// Stand-in for FFmpeg-Android-Java: callbacks of one ffmpeg run.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler extends ResponseHandler {
    void onSuccess(String message);
    void onProgress(String message);
    void onFailure(String message);
}
