/*
 * Hands a Context, fixed at construction, to the FFmpeg library through FFmpegContextProvider;
 * provide returns that same instance on every call.
 */
package g3.videoeditor.photovideomaker.utils;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpegContextProvider;

public final class ContextProvider implements FFmpegContextProvider {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Context provide() {
        Context context = this.context;
        return context;
    }

}
