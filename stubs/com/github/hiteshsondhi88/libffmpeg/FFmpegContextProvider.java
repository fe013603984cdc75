// Stand-in for FFmpeg-Android-Java (fork with context provider): hands the library its Context.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

public interface FFmpegContextProvider {
    Context provide();
}
