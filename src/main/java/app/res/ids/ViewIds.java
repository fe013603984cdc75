/*
 * Declares named integer constants that other code uses to refer to items by number. There is no
 * logic, state or call order, only one compile-time constant per name. Across the 397 constants,
 * the values rise strictly in declaration order, so no two names share a value. Names are listed
 * in character-code order, which places capitalised names before lower-case ones and digits before
 * letters. Because each field is a static final int set from a literal, javac copies its value
 * into any class that reads it, so changing a number here only reaches callers after they are
 * recompiled too.
 */
package app.res.ids;

/**
 * The class is final and holds only static constants, so callers read members through the class
 * name and never need an instance. Every field is a constant expression, so each one can be used
 * as a case label in a switch statement. Because all the values are distinct, a switch listing any
 * of them together compiles without duplicate-label errors.
 */
public final class ViewIds {
  /**
   * This is the smallest value in the class, and every later field is larger. The fifteen
   * capitalised names run from here to Wave at 2131361816, so fifteen constants cover a span of
   * twenty numbers.
   */
  public static final int ChasingDots = 2131361796;

  public static final int Circle = 2131361797;

  public static final int CubeGrid = 2131361798;

  public static final int DoubleBounce = 2131361799;

  /**
   * FadingCircle skips one number after DoubleBounce, which is 2131361799. No field here holds
   * 2131361800, so a reverse lookup of that number through reflection finds no matching name in
   * this class.
   */
  public static final int FadingCircle = 2131361801;

  public static final int FoldingCube = 2131361802;

  public static final int MultiplePulse = 2131361804;

  public static final int MultiplePulseRing = 2131361805;

  public static final int Pulse = 2131361806;

  public static final int PulseRing = 2131361807;

  public static final int RotatingCircle = 2131361808;

  public static final int RotatingPlane = 2131361809;

  /**
   * ThreeBounce jumps five past RotatingPlane, which is 2131361809. The numbers 2131361810 through
   * 2131361813 belong to no field, so code must not assume neighbouring names differ by exactly
   * one.
   */
  public static final int ThreeBounce = 2131361814;

  public static final int WanderingCubes = 2131361815;

  public static final int Wave = 2131361816;

  /**
   * This is the first lower-case name. It follows Wave, which is 2131361816, with no gap, because
   * all capitalised names sort before lower-case ones.
   */
  public static final int accessibility_action_clickable_span = 2131361817;

  /**
   * The numbered custom-action constants take consecutive values, but in name order, not numeric
   * order. Suffix _0 is 2131361818, _1 is 2131361819, and _10 comes right after them.
   */
  public static final int accessibility_custom_action_0 = 2131361818;

  public static final int accessibility_custom_action_1 = 2131361819;

  /**
   * Here _10 is 2131361820, which equals _0 plus two. Code that builds an action id as the value
   * of _0 plus an index n would get _10 for n = 2, not _2.
   */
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
   * Suffix _2 lands at 2131361830, eleven past _1, because _10 through _19 sort between them.
   * Index arithmetic on these fields only works if it follows the string order of the suffixes.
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

  /**
   * Suffixes _4 through _9 run from 2131361844 to 2131361849 without gaps. The thirty-two
   * suffixes, _0 to _31, fill the thirty-two numbers from 2131361818 to 2131361849 exactly.
   */
  public static final int accessibility_custom_action_4 = 2131361844;

  public static final int accessibility_custom_action_5 = 2131361845;

  public static final int accessibility_custom_action_6 = 2131361846;

  public static final int accessibility_custom_action_7 = 2131361847;

  public static final int accessibility_custom_action_8 = 2131361848;

  public static final int accessibility_custom_action_9 = 2131361849;

  /**
   * This value skips two numbers after _9, which is 2131361849. The range 2131361850 to 2131361851
   * is unused here.
   */
  public static final int action0 = 2131361852;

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
   * The largest gap so far comes here, right after the entry at 2131361871. Nineteen numbers,
   * 2131361872 through 2131361890, belong to no field.
   */
  public static final int add = 2131361891;

  public static final int adjust_height = 2131361892;

  public static final int adjust_width = 2131361893;

  public static final int admob_ad_body = 2131361894;

  public static final int alertTitle = 2131361895;

  public static final int always = 2131361897;

  public static final int animationView = 2131361898;

  public static final int appinstall_app_icon = 2131361900;

  public static final int appinstall_call_to_action_100dp = 2131361901;

  public static final int appinstall_call_to_action_300dp = 2131361902;

  public static final int appinstall_headline = 2131361903;

  public static final int appinstall_media = 2131361904;

  public static final int appinstall_stars = 2131361905;

  public static final int appinstall_store = 2131361906;

  public static final int async = 2131361907;

  public static final int auto = 2131361908;

  public static final int automatic = 2131361909;

  public static final int aviLoading = 2131361910;

  public static final int aviLoadingMenu = 2131361911;

  public static final int baseRootLayoutLoading = 2131361913;

  public static final int baseTextMessageLayoutLoading = 2131361914;

  public static final int beginning = 2131361915;

  public static final int blocking = 2131361916;

  public static final int bottom = 2131361917;

  public static final int bottom_fullscreen = 2131361918;

  public static final int bottom_pause = 2131361919;

  public static final int bottom_seekbar = 2131361920;

  public static final int bottom_time = 2131361921;

  public static final int bottom_time_current = 2131361922;

  public static final int browser_actions_header_text = 2131361923;

  public static final int browser_actions_menu_item_icon = 2131361924;

  public static final int browser_actions_menu_item_text = 2131361925;

  public static final int browser_actions_menu_items = 2131361926;

  public static final int browser_actions_menu_view = 2131361927;

  public static final int btnBackLeft = 2131361929;

  public static final int btnClose = 2131361932;

  public static final int btnHomeLeft = 2131361934;

  public static final int buttonPanel = 2131361940;

  public static final int button_cancel = 2131361941;

  public static final int button_close = 2131361942;

  public static final int button_install_app = 2131361943;

  public static final int button_rate = 2131361944;

  public static final int cancel_action = 2131361945;

  public static final int cardView = 2131361947;

  public static final int center = 2131361948;

  public static final int center_horizontal = 2131361949;

  public static final int center_vertical = 2131361950;

  public static final int checkbox = 2131361952;

  public static final int checked = 2131361953;

  public static final int chronometer = 2131361957;

  public static final int circle_indicator = 2131361958;

  public static final int clip_horizontal = 2131361961;

  public static final int clip_vertical = 2131361962;

  public static final int collapseActionView = 2131361963;

  public static final int container_item_more_app = 2131361967;

  public static final int content = 2131361968;

  public static final int contentPanel = 2131361969;

  public static final int contentad_advertiser = 2131361971;

  public static final int contentad_body = 2131361972;

  public static final int contentad_call_to_action = 2131361973;

  public static final int contentad_headline = 2131361974;

  public static final int contentad_image = 2131361975;

  public static final int contentad_logo = 2131361976;

  public static final int cp_bg_view = 2131361978;

  public static final int cp_title = 2131361979;

  public static final int custom = 2131361982;

  public static final int customPanel = 2131361984;

  public static final int dark = 2131361989;

  public static final int decor_content_parent = 2131361991;

  public static final int default_activity_button = 2131361992;

  public static final int dialog_button = 2131361998;

  /**
   * The sequence jumps from 2131361998 to 2131362015, leaving sixteen numbers unassigned in this
   * class.
   */
  public static final int disableHome = 2131362015;

  public static final int edit_query = 2131362019;

  public static final int end = 2131362021;

  public static final int end_padder = 2131362022;

  public static final int expand_activities_button = 2131362028;

  public static final int expanded_menu = 2131362029;

  public static final int fill = 2131362046;

  public static final int fill_horizontal = 2131362047;

  public static final int fill_vertical = 2131362048;

  public static final int forever = 2131362055;

  public static final int fragment_container_view_tag = 2131362056;

  public static final int fragment_more_app = 2131362057;

  public static final int frame_root_horizontal_app = 2131362058;

  public static final int g3_item_recommend_btn_download = 2131362061;

  public static final int g3_root_title_bar_left = 2131362062;

  public static final int give_us_a_review_landmine_button = 2131362065;

  public static final int give_us_a_review_landmine_main_layout = 2131362066;

  public static final int give_us_a_review_landmine_text_1 = 2131362067;

  public static final int give_us_a_review_landmine_text_2 = 2131362068;

  public static final int glide_custom_view_target_tag = 2131362069;

  public static final int gone = 2131362070;

  public static final int group_divider = 2131362072;

  public static final int hardware = 2131362074;

  /**
   * homeAsUp sorts directly after home and before every home_ name, because the character A has a
   * lower code than the underscore. So 2131362078 sits between home and home_ad_native_bottom.
   */
  public static final int home = 2131362077;

  public static final int homeAsUp = 2131362078;

  public static final int home_ad_native_bottom = 2131362079;

  public static final int home_ad_native_top = 2131362080;

  public static final int home_btn_joiner = 2131362081;

  /**
   * The home_btn_ constants run consecutively from 2131362081 to 2131362087 in alphabetical order
   * of their suffixes. Position in that run says nothing about on-screen order.
   */
  public static final int home_btn_more_app = 2131362082;

  public static final int home_btn_rate = 2131362083;

  public static final int home_btn_settings = 2131362084;

  public static final int home_btn_share = 2131362085;

  public static final int home_btn_trimmer = 2131362086;

  public static final int home_btn_video_mp3 = 2131362087;

  public static final int home_drawer_layout = 2131362088;

  public static final int home_header_icon_app = 2131362089;

  public static final int home_header_layout_ad = 2131362090;

  public static final int home_img_ad_middle = 2131362091;

  public static final int home_img_maker_video = 2131362092;

  public static final int home_layout_ad_bottom = 2131362093;

  public static final int home_layout_function = 2131362094;

  public static final int home_layout_gallery = 2131362095;

  public static final int home_layout_loading = 2131362096;

  public static final int home_layout_pager = 2131362097;

  public static final int home_layout_show_more = 2131362098;

  public static final int home_layout_sticker = 2131362099;

  public static final int home_layout_theme = 2131362100;

  public static final int home_layout_video_editor = 2131362101;

  public static final int home_layout_your_might_like = 2131362102;

  public static final int home_pager_ad_top = 2131362103;

  public static final int home_pager_ad_top_ci = 2131362104;

  /**
   * Together with the home_ entries above and the horizontal, icon and image entries that follow,
   * these values form one unbroken block from 2131362077 to 2131362119.
   */
  public static final int home_rv_gallery = 2131362105;

  public static final int home_rv_sticker_new = 2131362106;

  public static final int home_rv_theme_new = 2131362107;

  public static final int home_rv_your_might_like = 2131362108;

  public static final int home_tv_show_more = 2131362109;

  public static final int horizontal = 2131362110;

  public static final int icon = 2131362111;

  public static final int icon_group = 2131362112;

  public static final int icon_only = 2131362113;

  public static final int ifRoom = 2131362114;

  public static final int image = 2131362115;

  public static final int image_app_ads = 2131362116;

  public static final int image_app_default = 2131362117;

  public static final int image_app_icon = 2131362118;

  public static final int image_back = 2131362119;

  public static final int image_center_bg = 2131362121;

  public static final int image_frame = 2131362124;

  public static final int image_girl = 2131362125;

  public static final int image_icon_app = 2131362127;

  /**
   * The number jumps by twenty-eight here from image_icon_app at 2131362127, so img_ names are not
   * adjacent to the image_ block.
   */
  public static final int img_background_rate = 2131362155;

  public static final int img_icon_store = 2131362157;

  public static final int img_photo_editor_back = 2131362159;

  public static final int img_play = 2131362160;

  /**
   * The five img_rate_ fields are consecutive, but ordered by the spelling of the number word.
   * five is 2131362162, four 2131362163, one 2131362164, three 2131362165 and two 2131362166.
   * Mapping a star count to a field therefore needs an explicit lookup: one plus four gives two's
   * value, not five's.
   */
  public static final int img_rate_five = 2131362162;

  public static final int img_rate_four = 2131362163;

  public static final int img_rate_one = 2131362164;

  public static final int img_rate_three = 2131362165;

  public static final int img_rate_two = 2131362166;

  public static final int info = 2131362185;

  public static final int invisible = 2131362186;

  public static final int italic = 2131362187;

  public static final int item_touch_helper_previous_elevation = 2131362213;

  public static final int layoutAdMenuLeft = 2131362248;

  public static final int layoutContent = 2131362250;

  public static final int layoutInForGame = 2131362252;

  public static final int layoutMenuLeft = 2131362253;

  public static final int layoutScrollMenuLeft = 2131362254;

  public static final int layout_bottom = 2131362259;

  public static final int layout_center = 2131362260;

  public static final int layout_play = 2131362262;

  public static final int layout_root = 2131362263;

  public static final int layout_top = 2131362264;

  public static final int left = 2131362267;

  public static final int light = 2131362268;

  /**
   * line1 and line3 hold the adjacent values 2131362269 and 2131362270. No field in this class is
   * named line2.
   */
  public static final int line1 = 2131362269;

  public static final int line3 = 2131362270;

  public static final int linear_ads = 2131362279;

  public static final int linear_top_exit = 2131362291;

  public static final int linear_top_pager = 2131362292;

  public static final int listMode = 2131362293;

  public static final int list_item = 2131362295;

  public static final int ln_dialog_rate_us = 2131362331;

  /**
   * The ln_rate_ group follows the same spelled-out order, starting at 2131362339. Here
   * ln_rate_star at 2131362342 also sorts between one and three, so one is 2131362341 and three is
   * 2131362343.
   */
  public static final int ln_rate_five = 2131362339;

  public static final int ln_rate_four = 2131362340;

  public static final int ln_rate_one = 2131362341;

  public static final int ln_rate_star = 2131362342;

  public static final int ln_rate_three = 2131362343;

  public static final int ln_rate_two = 2131362344;

  public static final int loadingMoreAppFullBanner = 2131362369;

  public static final int lottie_layer_name = 2131362371;

  public static final int mainView = 2131362372;

  public static final int media_actions = 2131362376;

  public static final int menu_left_tv_amazing = 2131362379;

  public static final int menu_left_tv_like = 2131362380;

  public static final int menu_left_tv_recommended = 2131362381;

  public static final int message = 2131362382;

  public static final int middle = 2131362383;

  public static final int multiply = 2131362411;

  public static final int never = 2131362429;

  public static final int none = 2131362431;

  public static final int normal = 2131362432;

  public static final int notification_background = 2131362433;

  public static final int notification_main_column = 2131362434;

  public static final int notification_main_column_container = 2131362435;

  public static final int off = 2131362436;

  public static final int on = 2131362437;

  public static final int packed = 2131362439;

  public static final int pager_list_frame = 2131362440;

  public static final int parent = 2131362443;

  public static final int parentPanel = 2131362444;

  public static final int pathSavePhoto = 2131362447;

  /**
   * Adjacent names are not always adjacent numbers. percent is 2131362449 and progress_center is
   * 2131362454, leaving four values unassigned between them.
   */
  public static final int percent = 2131362449;

  public static final int progress_center = 2131362454;

  public static final int progress_circular = 2131362455;

  public static final int progress_horizontal = 2131362457;

  public static final int radio = 2131362462;

  public static final int recycler_list_frame = 2131362482;

  public static final int recycler_more_app = 2131362483;

  public static final int relative_root_frame = 2131362489;

  public static final int restart = 2131362491;

  public static final int reverse = 2131362492;

  public static final int right = 2131362493;

  public static final int right_icon = 2131362494;

  public static final int right_side = 2131362495;

  public static final int rl_photo_editor_back = 2131362509;

  public static final int rl_rate_us = 2131362512;

  public static final int rl_toolbar_photo_editor = 2131362521;

  public static final int root_icon_store = 2131362528;

  public static final int root_item_choose_frame = 2131362529;

  public static final int root_more_item = 2131362530;

  public static final int root_title_bar_left = 2131362533;

  public static final int screen = 2131362539;

  public static final int scrollIndicatorDown = 2131362541;

  public static final int scrollIndicatorUp = 2131362542;

  public static final int scrollView = 2131362543;

  /**
   * scroll_dialog_update follows scrollView directly at 2131362544, because the capital V sorts
   * before the underscore.
   */
  public static final int scroll_dialog_update = 2131362544;

  public static final int search_badge = 2131362546;

  public static final int search_bar = 2131362547;

  public static final int search_button = 2131362548;

  public static final int search_close_btn = 2131362549;

  public static final int search_edit_frame = 2131362550;

  public static final int search_go_btn = 2131362551;

  public static final int search_mag_icon = 2131362552;

  /**
   * The search_ entries run consecutively from 2131362546 to 2131362555, one number per name in
   * alphabetical order.
   */
  public static final int search_plate = 2131362553;

  public static final int search_src_text = 2131362554;

  public static final int search_voice_btn = 2131362555;

  public static final int select_dialog_listview = 2131362559;

  /**
   * The setting_btn_ and setting_layout_ entries form one consecutive run from 2131362561 to
   * 2131362573. Every btn name comes before every layout name, whatever screen area each one
   * names.
   */
  public static final int setting_btn_feedback = 2131362561;

  public static final int setting_btn_follow = 2131362562;

  public static final int setting_btn_policy = 2131362563;

  public static final int setting_btn_rate = 2131362564;

  public static final int setting_btn_saved = 2131362565;

  public static final int setting_btn_share = 2131362566;

  public static final int setting_btn_update = 2131362567;

  public static final int setting_layout_feedback = 2131362568;

  public static final int setting_layout_follow = 2131362569;

  public static final int setting_layout_policy = 2131362570;

  public static final int setting_layout_rate = 2131362571;

  public static final int setting_layout_share = 2131362572;

  public static final int setting_layout_update = 2131362573;

  public static final int shortcut = 2131362574;

  public static final int showCustom = 2131362575;

  public static final int showHome = 2131362576;

  public static final int showTitle = 2131362577;

  public static final int skip_dialog = 2131362579;

  public static final int software = 2131362586;

  public static final int spacer = 2131362587;

  public static final int split_action_bar = 2131362588;

  public static final int spread = 2131362590;

  public static final int spread_inside = 2131362591;

  public static final int src_atop = 2131362592;

  public static final int src_in = 2131362593;

  public static final int src_over = 2131362594;

  public static final int standard = 2131362595;

  public static final int start = 2131362596;

  public static final int status_bar_latest_event_content = 2131362597;

  public static final int submenuarrow = 2131362601;

  public static final int submit_area = 2131362602;

  public static final int tabMode = 2131362605;

  public static final int tag_accessibility_actions = 2131362608;

  public static final int tag_accessibility_clickable_spans = 2131362609;

  public static final int tag_accessibility_heading = 2131362610;

  public static final int tag_accessibility_pane_title = 2131362611;

  public static final int tag_screen_reader_focusable = 2131362612;

  public static final int tag_transition_group = 2131362614;

  public static final int tag_unhandled_key_event_manager = 2131362615;

  public static final int tag_unhandled_key_listeners = 2131362616;

  /**
   * text and text2 are consecutive, at 2131362619 and 2131362620. textSpacerNoButtons follows at
   * 2131362622 because the digit 2 sorts before the capital S.
   */
  public static final int text = 2131362619;

  public static final int text2 = 2131362620;

  public static final int textSpacerNoButtons = 2131362622;

  public static final int textSpacerNoTitle = 2131362623;

  public static final int text_action_bar_title = 2131362627;

  public static final int text_ad_top = 2131362628;

  public static final int text_app_description = 2131362629;

  public static final int text_app_name = 2131362630;

  public static final int text_app_title_name = 2131362631;

  public static final int text_button_back = 2131362632;

  public static final int text_button_later = 2131362633;

  public static final int text_button_update = 2131362634;

  public static final int text_dialog_suggest_title = 2131362636;

  public static final int text_more_frame = 2131362641;

  public static final int text_store_name = 2131362643;

  public static final int text_update_info = 2131362645;

  public static final int text_view_cancel = 2131362646;

  public static final int text_view_exit = 2131362647;

  public static final int time = 2131362652;

  public static final int title = 2131362653;

  public static final int titleDividerNoCustom = 2131362654;

  public static final int title_template = 2131362655;

  public static final int top = 2131362657;

  public static final int topPanel = 2131362658;

  public static final int top_back = 2131362659;

  public static final int top_title = 2131362660;

  public static final int triangle = 2131362668;

  /**
   * tvMessage at 2131362676 sorts before tv_new_sticker at 2131362698, with twenty-one unassigned
   * numbers between them.
   */
  public static final int tvMessage = 2131362676;

  public static final int tv_new_sticker = 2131362698;

  public static final int tv_new_theme = 2131362699;

  public static final int txtCurrentVersionSetting = 2131362707;

  public static final int txtMessageNetworkNotConnection = 2131362708;

  public static final int txt_gallery_title = 2131362711;

  public static final int txt_rate_describe = 2131362720;

  public static final int txt_rate_not_now = 2131362721;

  public static final int txt_rate_submit = 2131362722;

  public static final int txt_rate_title = 2131362723;

  /**
   * unchecked, underline and uniform are consecutive from 2131362734. up follows at 2131362738,
   * one past an unassigned number.
   */
  public static final int unchecked = 2131362734;

  public static final int underline = 2131362735;

  public static final int uniform = 2131362736;

  public static final int up = 2131362738;

  public static final int useLogo = 2131362739;

  public static final int vertical = 2131362740;

  public static final int view_shadow_top_common = 2131362759;

  public static final int viewpager_more_app = 2131362762;

  public static final int visible_removing_fragment_view_tag = 2131362766;

  public static final int wide = 2131362768;

  public static final int withText = 2131362769;

  public static final int wrap = 2131362770;

  /**
   * This is the largest value. The span from the first field, 2131361796, to this one is 975, so
   * 976 numbers fall in range and 397 of them are used here. Every value is positive and below
   * Integer.MAX_VALUE, so comparing or subtracting any two of them cannot overflow an int.
   */
  public static final int wrap_content = 2131362771;
}
