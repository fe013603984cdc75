package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.e_2;

/**
 * Runs FFmpegHelper.ensureAvailable as a side effect before returning the context.
 */
public final class ContextHolderTwo implements e_2 {
    public final Context context;

    public ContextHolderTwo(Context context) {
        this.context = context;
    }

    @Override
    public final Context a() {
        FFmpegHelper.ensureAvailable(context);
        return context;
    }
}
