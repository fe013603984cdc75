/*
 * Declares only public static final int constants, one per name, with no methods or other state.
 * Each is a compile-time constant, so code that uses one has the number copied in when it is
 * compiled and must be recompiled if a value here changes; the constants are also legal as switch
 * case labels. All values are distinct but not contiguous, so none can be derived from another by
 * arithmetic.
 */
package app.util2;

public final class IdRes {
    /**
     * The first three constants sit outside the name order of the rest; by value, image_frame and
     * image_girl fall between image and info, and recycler_list_frame falls between radio and
     * relative_root_frame.
     */
    public static final int image_frame = 2131362124;
    public static final int image_girl = 2131362125;

    public static final int recycler_list_frame = 2131362482;
    /**
     * From here to the end, names run in ASCII order (uppercase before underscore, so listMode
     * precedes list_item) and their values strictly rise with them.
     */
    public static final int accessibility_action_clickable_span = 2131361817;
    /**
     * The 32 custom action constants, suffixes 0 to 31, take consecutive values in text order of
     * their names, so _1 is followed by _10 through _19 and a suffix is not an offset from _0.
     */
    public static final int accessibility_custom_action_0 = 2131361818;
    public static final int accessibility_custom_action_1 = 2131361819;
    public static final int accessibility_custom_action_10 = 2131361820;
    public static final int accessibility_custom_action_11 = 2131361821;
    public static final int accessibility_custom_action_12 = 2131361822;
    public static final int accessibility_custom_action_13 = 2131361823;
    public static final int accessibility_custom_action_14 = 2131361824;
    public static final int accessibility_custom_action_15 = 2131361825;
    public static final int accessibility_custom_action_16 = 2131361826;
    public static final int accessibility_custom_action_17 = 2131361827;
    public static final int accessibility_custom_action_18 = 2131361828;
    public static final int accessibility_custom_action_19 = 2131361829;
    /**
     * Worked example: _2 holds 2131361830, twelve above _0 at 2131361818, because _1 and _10 to
     * _19 sit between them.
     */
    public static final int accessibility_custom_action_2 = 2131361830;
    public static final int accessibility_custom_action_20 = 2131361831;
    public static final int accessibility_custom_action_21 = 2131361832;
    public static final int accessibility_custom_action_22 = 2131361833;
    public static final int accessibility_custom_action_23 = 2131361834;
    public static final int accessibility_custom_action_24 = 2131361835;
    public static final int accessibility_custom_action_25 = 2131361836;
    public static final int accessibility_custom_action_26 = 2131361837;
    public static final int accessibility_custom_action_27 = 2131361838;
    public static final int accessibility_custom_action_28 = 2131361839;
    public static final int accessibility_custom_action_29 = 2131361840;
    public static final int accessibility_custom_action_3 = 2131361841;
    public static final int accessibility_custom_action_30 = 2131361842;
    public static final int accessibility_custom_action_31 = 2131361843;
    public static final int accessibility_custom_action_4 = 2131361844;
    public static final int accessibility_custom_action_5 = 2131361845;
    public static final int accessibility_custom_action_6 = 2131361846;
    public static final int accessibility_custom_action_7 = 2131361847;
    public static final int accessibility_custom_action_8 = 2131361848;
    /**
     * _9 closes the run at 2131361849, and action_bar resumes four higher at 2131361853.
     */
    public static final int accessibility_custom_action_9 = 2131361849;
    public static final int action_bar = 2131361853;
    public static final int action_bar_activity_content = 2131361854;
    public static final int action_bar_container = 2131361855;
    public static final int action_bar_root = 2131361856;
    public static final int action_bar_spinner = 2131361857;
    public static final int action_bar_subtitle = 2131361858;
    public static final int action_bar_title = 2131361859;
    public static final int action_container = 2131361860;
    public static final int action_context_bar = 2131361861;
    public static final int action_divider = 2131361862;
    public static final int action_image = 2131361863;
    public static final int action_menu_divider = 2131361864;
    public static final int action_menu_presenter = 2131361865;
    public static final int action_mode_bar = 2131361866;
    public static final int action_mode_bar_stub = 2131361867;
    public static final int action_mode_close_button = 2131361868;
    public static final int action_text = 2131361869;
    public static final int actions = 2131361870;
    public static final int activity_chooser_view_content = 2131361871;
    /**
     * The values jump here: add is 20 above activity_chooser_view_content, one of many uneven gaps
     * between neighbours.
     */
    public static final int add = 2131361891;
    public static final int alertTitle = 2131361895;
    public static final int async = 2131361907;
    public static final int aviLoading = 2131361910;
    public static final int blocking = 2131361916;
    public static final int bottom = 2131361917;
    public static final int buttonPanel = 2131361940;
    public static final int checkbox = 2131361952;
    public static final int checked = 2131361953;
    public static final int chronometer = 2131361957;
    public static final int content = 2131361968;
    public static final int contentPanel = 2131361969;
    public static final int custom = 2131361982;
    public static final int customPanel = 2131361984;
    public static final int decor_content_parent = 2131361991;
    public static final int default_activity_button = 2131361992;
    public static final int dialog_button = 2131361998;
    public static final int edit_query = 2131362019;
    public static final int end = 2131362021;
    public static final int expand_activities_button = 2131362028;
    public static final int expanded_menu = 2131362029;
    public static final int forever = 2131362055;
    public static final int glide_custom_view_target_tag = 2131362069;
    public static final int group_divider = 2131362072;
    public static final int home = 2131362077;
    public static final int icon = 2131362111;
    public static final int icon_group = 2131362112;
    public static final int image = 2131362115;
    public static final int info = 2131362185;
    public static final int italic = 2131362187;
    public static final int item_touch_helper_previous_elevation = 2131362213;
    public static final int left = 2131362267;
    public static final int line1 = 2131362269;
    public static final int line3 = 2131362270;
    public static final int listMode = 2131362293;
    public static final int list_item = 2131362295;
    public static final int message = 2131362382;
    public static final int multiply = 2131362411;
    /**
     * none through on, seven names, take the consecutive values 2131362431 to 2131362437.
     */
    public static final int none = 2131362431;
    public static final int normal = 2131362432;
    public static final int notification_background = 2131362433;
    public static final int notification_main_column = 2131362434;
    public static final int notification_main_column_container = 2131362435;
    public static final int off = 2131362436;
    public static final int on = 2131362437;
    /**
     * pager_list_frame, relative_root_frame and root_item_choose_frame stay in the sorted run,
     * unlike the three frame names at the top.
     */
    public static final int pager_list_frame = 2131362440;
    public static final int parentPanel = 2131362444;
    public static final int progress_circular = 2131362455;
    public static final int progress_horizontal = 2131362457;
    public static final int radio = 2131362462;
    public static final int relative_root_frame = 2131362489;
    public static final int right = 2131362493;
    public static final int right_icon = 2131362494;
    public static final int right_side = 2131362495;
    public static final int root_item_choose_frame = 2131362529;
    public static final int screen = 2131362539;
    public static final int scrollIndicatorDown = 2131362541;
    public static final int scrollIndicatorUp = 2131362542;
    public static final int scrollView = 2131362543;
    /**
     * search_badge through search_voice_btn are ten consecutive values, 2131362546 to 2131362555.
     */
    public static final int search_badge = 2131362546;
    public static final int search_bar = 2131362547;
    public static final int search_button = 2131362548;
    public static final int search_close_btn = 2131362549;
    public static final int search_edit_frame = 2131362550;
    public static final int search_go_btn = 2131362551;
    public static final int search_mag_icon = 2131362552;
    public static final int search_plate = 2131362553;
    public static final int search_src_text = 2131362554;
    public static final int search_voice_btn = 2131362555;
    public static final int select_dialog_listview = 2131362559;
    public static final int shortcut = 2131362574;
    public static final int spacer = 2131362587;
    public static final int split_action_bar = 2131362588;
    public static final int src_atop = 2131362592;
    public static final int src_in = 2131362593;
    public static final int src_over = 2131362594;
    public static final int start = 2131362596;
    public static final int submenuarrow = 2131362601;
    public static final int submit_area = 2131362602;
    public static final int tabMode = 2131362605;
    /**
     * The tag_ names, from tag_accessibility_actions to tag_unhandled_key_listeners, run
     * 2131362608 to 2131362616 without a gap, even across the blank line.
     */
    public static final int tag_accessibility_actions = 2131362608;
    public static final int tag_accessibility_clickable_spans = 2131362609;
    public static final int tag_accessibility_heading = 2131362610;
    public static final int tag_accessibility_pane_title = 2131362611;

    public static final int tag_screen_reader_focusable = 2131362612;
    public static final int tag_state_description = 2131362613;
    public static final int tag_transition_group = 2131362614;
    public static final int tag_unhandled_key_event_manager = 2131362615;
    public static final int tag_unhandled_key_listeners = 2131362616;
    public static final int text = 2131362619;
    public static final int text2 = 2131362620;
    public static final int textSpacerNoButtons = 2131362622;
    public static final int textSpacerNoTitle = 2131362623;
    /**
     * time through title_template are consecutive, 2131362652 to 2131362655.
     */
    public static final int time = 2131362652;
    public static final int title = 2131362653;
    public static final int titleDividerNoCustom = 2131362654;
    public static final int title_template = 2131362655;
    public static final int top = 2131362657;
    public static final int topPanel = 2131362658;
    /**
     * After topPanel the values leap by 76 to reach unchecked.
     */
    public static final int unchecked = 2131362734;
    public static final int uniform = 2131362736;
    public static final int up = 2131362738;
    /**
     * wrap_content has the largest value in the class, 2131362771, and the last name in order.
     */
    public static final int wrap_content = 2131362771;
}
