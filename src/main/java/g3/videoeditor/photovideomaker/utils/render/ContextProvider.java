package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.e_2;

public final class ContextProvider implements e_2 {

    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Context a() {
        Context context = this.context;

        // Every call to a() runs FFmpegHelper.loadLibrary on the stored context before returning
        // it.
        FFmpegHelper.loadLibrary(context);

        return context;
    }
}
