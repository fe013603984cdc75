// Stand-in for FFmpeg-Android-Java: empty execute handler to override.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler implements FFmpegExecuteResponseHandler {
    @Override public void onSuccess(String message) { }
    @Override public void onProgress(String message) { }
    @Override public void onFailure(String message) { }
    @Override public void onStart() { }
    @Override public void onFinish() { }
}
