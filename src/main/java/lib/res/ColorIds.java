package lib.res;

import g3.videoeditor.photovideomaker.R;

/** Colour ids of the exit dialog. */
public final class ColorIds {
    public static final int color_text_exit_dialog = R.color.color_text_exit_dialog;
    public static final int color_bg_exit_dialog = R.color.color_bg_exit_dialog;
}
