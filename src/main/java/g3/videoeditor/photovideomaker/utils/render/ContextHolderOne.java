package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.e_2;

/**
 * Loads the FFmpeg library as a side effect before returning the context.
 */
public final class ContextHolderOne implements e_2 {
    public final Context context;

    public ContextHolderOne(Context context) {
        this.context = context;
    }

    @Override
    public final Context a() {
        FFmpegHelper.loadLibrary(context);
        return context;
    }
}
