// Stand-in for FFmpeg-Android-Java: empty load handler to override.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler implements FFmpegLoadBinaryResponseHandler {
    @Override public void onFailure() { }
    @Override public void onSuccess() { }
    @Override public void onStart() { }
    @Override public void onFinish() { }
}
