/*
 * Maps editor tabs, text tool types and transition types, declared here as enums, to drawable
 * resource ids for their buttons. The tab and text tool lookups return an active or inactive
 * variant chosen by the boolean, while transitions have a single icon. Each switch ends in a
 * default branch that serves one enum constant without its own case.
 */
package g3.videoeditor.photovideomaker.utils;

import g3.videoeditor.photovideomaker.R;

public class IconResolver {
    /**
     * THEME has no case and falls to the default theme icons; a null tab throws
     * NullPointerException from the switch, as in the other two methods.
     */
    public static int getEditorTabIcon(EditorTab tab, boolean isActive) {
        switch (tab) {
            case DURATION:
                return isActive ? R.drawable.icon_duration_2 : R.drawable.icon_duration_1;

            case MUSIC:
                return isActive ? R.drawable.icon_music_2 : R.drawable.icon_music_1;

            case STICKER:
                return isActive ? R.drawable.icon_sticker_2 : R.drawable.icon_sticker_1;

            case FILTER:
                return isActive ? R.drawable.icon_filter_v2 : R.drawable.icon_filter_v1;

            case SUBTITLE:
                return isActive ? R.drawable.icon_subtitle_v2 : R.drawable.icon_subtitle_v1;

            case TRANSITION:
                return isActive
                        ? R.drawable.icon_transition_v2
                        : R.drawable.icon_transition_v1;

            default:
                return isActive ? R.drawable.icon_theme_2 : R.drawable.icon_theme_1;
        }
    }

    /**
     * NONE takes the default branch and gets the clock icons, clock_active when isActive is true.
     */
    public static int getTextToolIcon(TextToolType type, boolean isActive) {
        switch (type) {
            case FONT:
                return isActive ? R.drawable.icon_font_select : R.drawable.icon_font;

            case COLOR:
                return isActive ? R.drawable.icon_color_select : R.drawable.icon_color;

            case FONT_STYLE:
                return isActive
                        ? R.drawable.icon_fontstyle_select
                        : R.drawable.icon_fontstyle;

            case FX:
                return isActive ? R.drawable.icon_fx_select : R.drawable.icon_fx;

            case ANIMATION:
                return isActive
                        ? R.drawable.icon_transitiontext_select
                        : R.drawable.icon_transitiontext;

            default:
                return isActive ? R.drawable.clock_active : R.drawable.clock;
        }
    }

    /**
     * Drawable numbers do not follow the enum order: FADE uses img_trans_11 while ZOOM, declared
     * after it, uses img_trans_06, so a new constant needs its own case rather than a computed
     * index.
     */
    public static int getTransitionIcon(TransitionType type) {
        switch (type) {
            case NONE:
                return R.drawable.ic_filter_none;

            case RANDOM:
                return R.drawable.img_trans_01;

            case CLOCK:
                return R.drawable.img_trans_02;

            case CIRCLE:
                return R.drawable.img_trans_03;

            case DISSOLVE:
                return R.drawable.img_trans_04;

            case BLINDV:
                return R.drawable.img_trans_05;

            case FADE:
                return R.drawable.img_trans_11;

            case ZOOM:
                return R.drawable.img_trans_06;

            case SLIDE:
                return R.drawable.img_trans_07;

            case FLASHW:
                return R.drawable.img_trans_12;

            case FLASHB:
                return R.drawable.img_trans_10;

            case BLINDH:
                return R.drawable.img_trans_08;

            default:
                return R.drawable.img_trans_09;
        }
    }

    /**
     * Each constant except THEME has an explicit case in getEditorTabIcon.
     */
    public enum EditorTab {
        THEME,
        DURATION,
        MUSIC,
        STICKER,
        SUBTITLE,
        FILTER,
        TRANSITION
    }

    public enum TextToolType {
        NONE,
        ANIMATION,
        FONT,
        FONT_STYLE,
        COLOR,
        FX
    }

    //trans
    public enum TransitionType {
        NONE,
        RANDOM,
        CLOCK,
        CIRCLE,
        DISSOLVE,
        BLINDV,
        FADE,
        ZOOM,
        SLIDE,
        FLASHW,
        FLASHB,
        BLINDH,
        /**
         * BOARD has no case in getTransitionIcon and gets img_trans_09 from the default branch.
         */
        BOARD,
    }
}
