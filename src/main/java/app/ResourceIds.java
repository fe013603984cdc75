/*
 * Holds the integer resource identifiers for the app's strings as static final fields, which the
 * adapters pass to Context.getString to get display text and view tag strings. Most fields get
 * their value where they are declared. A few are declared blank and assigned once in the static
 * initializer at the end of the class. Checked entry by entry, the values rise strictly in
 * declaration order, so each identifier is distinct.
 */
package app;

/**
 * Holds only static int fields and one static initializer, so callers read the fields directly and
 * never need an instance.
 */
public final class ResourceIds {

    /**
     * A field given its value in the declaration is a compile-time constant, so javac copies the
     * value into every class that reads it. Changing a value here therefore means recompiling
     * those readers as well.
     */
    public static final int abc_action_bar_home_description = 0x7f100001;
    public static final int abc_action_bar_up_description = 0x7f100002;
    public static final int abc_action_menu_overflow_description = 0x7f100003;
    public static final int abc_action_mode_done = 0x7f100004;
    public static final int abc_activity_chooser_view_see_all = 0x7f100005;
    public static final int abc_activitychooserview_choose_application = 0x7f100006;
    public static final int abc_capital_off = 0x7f100007;
    public static final int abc_capital_on = 0x7f100008;
    public static final int abc_menu_alt_shortcut_label = 0x7f100009;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f10000a;
    public static final int abc_menu_delete_shortcut_label = 0x7f10000b;
    public static final int abc_menu_enter_shortcut_label = 0x7f10000c;
    public static final int abc_menu_function_shortcut_label = 0x7f10000d;
    public static final int abc_menu_meta_shortcut_label = 0x7f10000e;
    public static final int abc_menu_shift_shortcut_label = 0x7f10000f;
    public static final int abc_menu_space_shortcut_label = 0x7f100010;
    public static final int abc_menu_sym_shortcut_label = 0x7f100011;
    public static final int abc_prepend_shortcut_label = 0x7f100012;
    public static final int abc_search_hint = 0x7f100013;
    public static final int abc_searchview_description_clear = 0x7f100014;
    public static final int abc_searchview_description_query = 0x7f100015;
    public static final int abc_searchview_description_search = 0x7f100016;
    public static final int abc_searchview_description_submit = 0x7f100017;
    public static final int abc_searchview_description_voice = 0x7f100018;
    public static final int abc_shareactionprovider_share_with = 0x7f100019;
    public static final int abc_shareactionprovider_share_with_application = 0x7f10001a;
    public static final int abc_toolbar_collapse_description = 0x7f10001b;
    /**
     * The values need not be contiguous: this one jumps past the entry before it. The only order
     * kept across the whole list is that each value is larger than the one before it.
     */
    public static final int app_name = 0x7f100023;
    /**
     * This group continues the ascending run, one apart from 0x7f100031 to 0x7f100042.
     */
    public static final int common_google_play_services_enable_button = 0x7f100031;
    public static final int common_google_play_services_enable_text = 0x7f100032;
    public static final int common_google_play_services_enable_title = 0x7f100033;
    public static final int common_google_play_services_install_button = 0x7f100034;
    public static final int common_google_play_services_install_text = 0x7f100035;
    public static final int common_google_play_services_install_title = 0x7f100036;
    public static final int common_google_play_services_notification_channel_name = 0x7f100037;
    public static final int common_google_play_services_notification_ticker = 0x7f100038;
    public static final int common_google_play_services_unknown_issue = 0x7f100039;
    public static final int common_google_play_services_unsupported_text = 0x7f10003a;
    public static final int common_google_play_services_update_button = 0x7f10003b;
    public static final int common_google_play_services_update_text = 0x7f10003c;
    public static final int common_google_play_services_update_title = 0x7f10003d;
    public static final int common_google_play_services_updating_text = 0x7f10003e;
    public static final int common_google_play_services_wear_update_text = 0x7f10003f;
    public static final int common_open_on_phone = 0x7f100040;
    public static final int common_signin_button_text = 0x7f100041;
    public static final int common_signin_button_text_long = 0x7f100042;
    public static final int install_application = 0x7f10006b;
    public static final int install_application_email = 0x7f10006c;
    public static final int menu_left_text_back = 0x7f10006f;
    public static final int menu_left_text_more_app = 0x7f100070;
    /**
     * Declared without a value, so this is a blank final that the static initializer must assign
     * exactly once. Unlike its initialised neighbours it is not a compile-time constant, so it
     * cannot be a switch case label and readers load it at run time.
     */
    public static final int message_confirm_exit_app;
    public static final int message_do_not_show = 0x7f100077;
    public static final int message_download = 0x7f100078;
    public static final int message_loading = 0x7f10007c;
    public static final int message_network_not_available = 0x7f10007e;
    public static final int message_not_connect_network = 0x7f10007f;
    public static final int message_package_not_found = 0x7f100080;
    public static final int message_permission_denied = 0x7f100081;
    public static final int message_permission_denied_remember = 0x7f100082;
    public static final int message_update_new_version_app = 0x7f100087;
    /**
     * Seven values in a row, each one above the last, from 0x7f1000b7 to 0x7f1000bd.
     */
    public static final int s1 = 0x7f1000b7;
    public static final int s2 = 0x7f1000b8;
    public static final int s3 = 0x7f1000b9;
    public static final int s4 = 0x7f1000ba;
    public static final int s5 = 0x7f1000bb;
    public static final int s6 = 0x7f1000bc;
    public static final int s7 = 0x7f1000bd;
    public static final int search_menu_title = 0x7f1000d0;
    public static final int status_bar_notification_info_overflow = 0x7f1000d2;
    /**
     * The adapters pass several tag_ entries (root, title, icon, star, install, download and play
     * logo) to getString and match the resulting strings with findViewWithTag. A layout used with
     * those adapters must carry matching tags, or the lookups return null.
     */
    public static final int tag_btn_install_now;
    public static final int tag_icon_app_menu_left;
    public static final int tag_icon_download_menu_left;
    public static final int tag_icon_play_logo_menu_left;
    public static final int tag_icon_star_menu_left;
    /**
     * Given its value inline while its neighbours are assigned in the static block, so it stays a
     * compile-time constant. Its value still sits between the blank entries before and after it.
     */
    public static final int tag_layout_ads_menu_left = 0x7f1000dc;
    public static final int tag_layout_amazing;
    public static final int tag_layout_grid_amazing;
    public static final int tag_layout_grid_recommended;
    public static final int tag_layout_grid_you_like;
    public static final int tag_layout_recommended;
    public static final int tag_layout_you_like;
    public static final int tag_linear_root_ads_menu_left = 0x7f1000e3;
    public static final int tag_linear_root_item_menu_left;
    public static final int tag_title_app_menu_left;
    public static final int text_button_cancel = 0x7f1000ea;
    /**
     * Another blank final, assigned in the static initializer together with the tag_ entries.
     */
    public static final int text_button_cancel_dialog;
    public static final int text_button_close = 0x7f1000ec;
    public static final int text_button_continue = 0x7f1000ed;
    public static final int text_button_home = 0x7f1000ee;
    public static final int text_button_install = 0x7f1000ef;
    public static final int text_button_no = 0x7f1000f1;
    public static final int text_button_ok = 0x7f1000f2;
    public static final int text_button_retry = 0x7f1000f3;
    public static final int text_button_setting = 0x7f1000f4;
    public static final int text_button_store = 0x7f1000f5;
    public static final int text_button_yes = 0x7f1000f7;
    public static final int text_dialog_button_later = 0x7f100100;
    public static final int text_dialog_button_update = 0x7f100101;
    public static final int text_get_more_frames = 0x7f10010b;
    /**
     * Blank final, so it is read at run time rather than inlined into callers.
     */
    public static final int text_like_Rate;
    public static final int text_loading_ad = 0x7f10010f;
    public static final int text_message_content = 0x7f100118;
    public static final int text_privacy_policy = 0x7f100129;
    public static final int text_rate_not_now = 0x7f10012b;
    public static final int text_rate_submit = 0x7f10012c;
    public static final int text_share = 0x7f100146;
    public static final int text_share_image = 0x7f100148;
    public static final int text_share_via = 0x7f10014a;
    public static final int text_title_amazing = 0x7f100150;
    /**
     * Blank final, assigned in the static initializer, and its value falls between
     * text_title_amazing and text_title_menu_left.
     */
    public static final int text_title_exit;
    public static final int text_title_menu_left = 0x7f100152;
    public static final int text_title_more_app_suggest = 0x7f100153;
    public static final int text_title_recommended = 0x7f100154;
    public static final int text_title_update_info = 0x7f100155;
    public static final int text_title_you_like = 0x7f100157;
    public static final int text_vote_5_star = 0x7f100165;
    public static final int title_share_file = 0x7f100172;
    public static final int zip_extract_fail = 0x7f10017c;

    static {
        // Runs once when the class is initialised, before outside code can read any of these blank
        // finals. Each one must be assigned exactly once here, or the class does not compile.
        message_confirm_exit_app = 0x7f100074;
        // Each assigned value fills the gap between its initialised neighbours. For example,
        // 0x7f1000d7 follows status_bar_notification_info_overflow at 0x7f1000d2 and precedes
        // tag_icon_app_menu_left at 0x7f1000d8, so the whole list stays ascending.
        tag_btn_install_now = 0x7f1000d7;
        tag_icon_app_menu_left = 0x7f1000d8;
        tag_icon_download_menu_left = 0x7f1000d9;
        tag_icon_play_logo_menu_left = 0x7f1000da;
        tag_icon_star_menu_left = 0x7f1000db;
        tag_layout_amazing = 0x7f1000dd;
        tag_layout_grid_amazing = 0x7f1000de;
        tag_layout_grid_recommended = 0x7f1000df;
        tag_layout_grid_you_like = 0x7f1000e0;
        tag_layout_recommended = 0x7f1000e1;
        tag_layout_you_like = 0x7f1000e2;
        tag_linear_root_item_menu_left = 0x7f1000e4;
        tag_title_app_menu_left = 0x7f1000e5;
        // Sits one above text_button_cancel (0x7f1000ea) and one below text_button_close
        // (0x7f1000ec).
        text_button_cancel_dialog = 0x7f1000eb;
        text_like_Rate = 0x7f10010d;
        text_title_exit = 0x7f100151;
    }

}
