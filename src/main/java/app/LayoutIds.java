/*
 * Republishes layout ids as public int constants of the same names: the exit, more-app and
 * more-game suggestion, rate-us and check-update screens, plus the suggestion and horizontal app
 * rows.
 */
package app;

import g3.videoeditor.photovideomaker.R;

/** Layout ids named by the cross-promotion code. */
public final class LayoutIds {
    public static final int dialog_exit_fragment = R.layout.dialog_exit_fragment;
    public static final int dialog_more_app_suggestion = R.layout.dialog_more_app_suggestion;
    public static final int item_more_app_suggestion = R.layout.item_more_app_suggestion;
    public static final int dialog_more_game_suggestion = R.layout.dialog_more_game_suggestion;
    public static final int item_more_game_suggestion = R.layout.item_more_game_suggestion;
    public static final int item_more_app_horizontal = R.layout.item_more_app_horizontal;
    public static final int dialog_rate_us_fragment = R.layout.dialog_rate_us_fragment;
    public static final int layout_check_update = R.layout.layout_check_update;
}
