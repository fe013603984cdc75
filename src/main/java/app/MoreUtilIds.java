/*
 * Republishes drawable resource ids under their resource names as public int constants: two
 * default icons and two sets of star images.
 */
package app;

import g3.videoeditor.photovideomaker.R;

/** Drawable ids named by the cross-promotion code. */
public final class MoreUtilIds {
    public static final int my_lib_icon_default = R.drawable.my_lib_icon_default;
    public static final int raltavan_icon_default = R.drawable.raltavan_icon_default;
    /**
     * Hover star drawables, numbered 1 to 5.
     */
    public static final int btn_star_hover_1 = R.drawable.btn_star_hover_1;
    public static final int btn_star_hover_2 = R.drawable.btn_star_hover_2;
    public static final int btn_star_hover_3 = R.drawable.btn_star_hover_3;
    public static final int btn_star_hover_4 = R.drawable.btn_star_hover_4;
    public static final int btn_star_hover_5 = R.drawable.btn_star_hover_5;
    /**
     * Original star drawables, numbered 2 to 5.
     */
    public static final int btn_star_originals_2 = R.drawable.btn_star_originals_2;
    public static final int btn_star_originals_3 = R.drawable.btn_star_originals_3;
    public static final int btn_star_originals_4 = R.drawable.btn_star_originals_4;
    public static final int btn_star_originals_5 = R.drawable.btn_star_originals_5;
}
