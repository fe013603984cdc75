// Stand-in for FFmpeg-Android-Java: callbacks of loading the binary.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler extends ResponseHandler {
    void onFailure();
    void onSuccess();
}
