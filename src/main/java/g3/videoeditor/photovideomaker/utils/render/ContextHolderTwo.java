/*
 * Holds the Context it is constructed with and returns it unchanged from each provide call, giving
 * the FFmpeg library a fixed context to work with.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpegContextProvider;

/**
 * Hands the context to the FFmpeg library.
 */
public final class ContextHolderTwo implements FFmpegContextProvider {
    public final Context context;

    public ContextHolderTwo(Context context) {
        this.context = context;
    }

    @Override
    public final Context provide() {
        return context;
    }
}
