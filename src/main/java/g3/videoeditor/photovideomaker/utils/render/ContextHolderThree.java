package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.e_2;

/**
 * Stops running FFmpeg processes as a side effect before returning the context.
 */
public final class ContextHolderThree implements e_2 {
    public final Context context;

    public ContextHolderThree(Context context) {
        this.context = context;
    }

    @Override
    public final Context a() {
        FFmpegHelper.stopProcessesIfRunning(context);
        return context;
    }
}
