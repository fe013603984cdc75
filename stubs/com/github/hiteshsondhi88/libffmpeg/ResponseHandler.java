// Stand-in for FFmpeg-Android-Java: base of the response handlers.
package com.github.hiteshsondhi88.libffmpeg;

public interface ResponseHandler {
    void onStart();
    void onFinish();
}
