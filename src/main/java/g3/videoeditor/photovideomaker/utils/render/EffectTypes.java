package g3.videoeditor.photovideomaker.utils.render;

/** Effect enums used by the frame drawing and the editors. */
public class EffectTypes {
    /** Per-image picture filter; order matches R.array.array_text_filter. */
    public enum FilterType {
        NONE, AMATORKA, BEAUTY, BMW, BRIGHTNESS, BULGE_DISTORTION, CGA_COLORSPACE, COLOR_BALANCE, DILATION,
        FALSE_COLOR, HALFTONE, HAZE, KUWAHARA, LAPLACIAN, LEVELS_FILTER_MIN, MONOCHROME, NON_MAXIMUM_SUPPRESSION,
        RGB_DILATION, SKETCH, SMOOTH_TOON, SWIRL, TOON, VIGNETTE, WHITE_BALANCE
    }

    /** Sticker/text enter and exit animation. */
    public enum AnimationType {
        NONE, FLY, FADE, GROW, FLIP_V, FLIP_H, LANDING, ROTATION, RANDOM_BAR
    }

    /** Image-to-image transition; [0] is skipped by the random picks. */
    public enum AnimationType2 {
        NONE, FADE, SLIDE_LEFT, SLIDE_RIGHT, SLIDE_UP, SLIDE_DOWN, CLOCK, CIRCLE, ZOOM, FLASH_W, FLASH_B,
        BLIND_V, BLIND_H, BOARD, DISSOLVE
    }

    /** Ken-Burns motion of an image; [0] is the still one. */
    public enum MotionDirection {
        NONE, LEFT, RIGHT, UP, DOWN, ZOOM_IN, ZOOM_OUT
    }
}
