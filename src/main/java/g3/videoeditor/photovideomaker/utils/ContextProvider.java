package g3.videoeditor.photovideomaker.utils;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.e_2;

public final class ContextProvider implements e_2 {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    /**
     * Runs VideoSizeTask.access$2900 on the stored context before returning it, so every a() call
     * triggers that step.
     */
    @Override // com.github.hiteshsondhi88.libffmpeg.e_2
    public final Context a() {
        Context context = this.context;
        VideoSizeTask.access$2900(context);
        return context;
    }

}
