/*
 * Holds 1817 public static final int fields in a class with no methods and no instance state, so
 * all that code ever does with it is read a field by name. Each field maps one name to a distinct
 * value. The values run from 2131296256 to 2131298072 with no gaps: 1817 fields and a span of 1817
 * numbers. The values rise by one in the character-code order of the names. At the first character
 * where two names differ, digits (48 to 57) sort below uppercase letters (65 to 90), which sort
 * below '_' (95), which sorts below lowercase letters (97 to 122). A name that is a prefix of
 * another sorts first. Every field is a compile-time constant, so readers may use them anywhere
 * Java needs a constant expression, including switch case labels.
 */
package com.dravotor.smarteducation;

/**
 * Because '$' is a legal Java identifier character, R$id is an ordinary top-level final class,
 * referred to in source by that exact name. It declares no constructor, so Java supplies a default
 * public one, but an instance would hold nothing because every member is static. Each field is a
 * primitive constant, so the Java compiler copies its value into every class that reads it. If a
 * value here changes, readers compiled earlier keep the old number until they are recompiled too.
 */
public final class R$id {
  /**
   * The lowest value in the table, 2131296256. Every later field is exactly one above the field
   * that precedes it in name order. Names that begin with an uppercase letter fill the first 33
   * slots, from here to Translate at 2131296288, and all come before accelerate at 2131296289.
   * Uppercase letters sort below lowercase ones, so this block sits ahead of every name that
   * begins with a lowercase letter.
   */
  public static final int ALT = 2131296256;

  public static final int BLOCK = 2131296257;

  public static final int BOTH = 2131296258;

  /**
   * BOTTOM, BOTTOM_END and BOTTOM_START take 2131296259, 2131296260 and 2131296261. A name that is
   * a prefix of another sorts ahead of it, and "_END" sorts before "_START" because 'E' (69) is
   * below 'S' (83).
   */
  public static final int BOTTOM = 2131296259;

  public static final int BOTTOM_END = 2131296260;

  public static final int BOTTOM_START = 2131296261;

  /**
   * Follows BOTTOM_START (2131296261) rather than sitting next to BLOCK or BOTH. At the second
   * character, 'a' (97) sorts above 'O' (79), so mixed-case names land after every all-caps name
   * that shares their first letter. The four BaseQuickAdapter_ fields take 2131296262 through
   * 2131296265.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131296262;

  public static final int BaseQuickAdapter_dragging_support = 2131296263;

  public static final int BaseQuickAdapter_swiping_support = 2131296264;

  public static final int BaseQuickAdapter_viewholder_support = 2131296265;

  /**
   * CTRL at 2131296266 is the only name in the C position of the uppercase block, so it lies right
   * between the BaseQuickAdapter_ fields and FUNCTION.
   */
  public static final int CTRL = 2131296266;

  public static final int FUNCTION = 2131296267;

  /**
   * Lands after FUNCTION (2131296267) because at the second character 'i' (105) outranks 'U' (85).
   * FixedBehind and FixedFront then take 2131296268 and 2131296269, in that order because 'B' (66)
   * sorts below 'F' (70).
   */
  public static final int FixedBehind = 2131296268;

  public static final int FixedFront = 2131296269;

  public static final int LEFT = 2131296270;

  public static final int META = 2131296271;

  /**
   * Placed after META (2131296271) for the same reason as FixedBehind: 'a' (97) at the second
   * position outranks 'E' (69). So MatchLayout takes 2131296272, and NONE follows at 2131296273.
   */
  public static final int MatchLayout = 2131296272;

  public static final int NONE = 2131296273;

  /**
   * NORMAL takes 2131296274 and NO_DEBUG takes 2131296275. Both start with "NO", and at the third
   * character 'R' (82) sorts below '_' (95). An underscore therefore pushes a name after all-caps
   * names that share its prefix.
   */
  public static final int NORMAL = 2131296274;

  public static final int NO_DEBUG = 2131296275;

  public static final int RIGHT = 2131296276;

  public static final int SELECT = 2131296277;

  /**
   * SHIFT (2131296278) comes before the SHOW_ names because 'I' (73) is below 'O' (79). SHOW_ALL,
   * SHOW_PATH and SHOW_PROGRESS then take 2131296279 to 2131296281, with "PATH" before "PROGRESS"
   * because 'A' is below 'R'.
   */
  public static final int SHIFT = 2131296278;

  public static final int SHOW_ALL = 2131296279;

  public static final int SHOW_PATH = 2131296280;

  public static final int SHOW_PROGRESS = 2131296281;

  public static final int SYM = 2131296282;

  /**
   * Comes after SYM (2131296282) because a lowercase 'c' (99) at the second position sorts above
   * 'Y' (89). Scale therefore holds 2131296283, just ahead of TOP.
   */
  public static final int Scale = 2131296283;

  /**
   * TOP, TOP_END and TOP_START hold 2131296284 to 2131296286 in the same prefix-first pattern as
   * the BOTTOM names, and TRIANGLE follows at 2131296287 because 'R' (82) sorts above 'O' (79).
   */
  public static final int TOP = 2131296284;

  public static final int TOP_END = 2131296285;

  public static final int TOP_START = 2131296286;

  public static final int TRIANGLE = 2131296287;

  /**
   * The last name in the uppercase block, at 2131296288. It follows TRIANGLE because the second
   * characters compare 'r' (114) with 'R' (82). The next value, 2131296289, belongs to accelerate.
   */
  public static final int Translate = 2131296288;

  /**
   * The first name that starts with a lowercase letter, holding 2131296289, which is 33 above
   * ALT's 2131296256. That difference equals the number of uppercase-initial names before it.
   */
  public static final int accelerate = 2131296289;

  /**
   * Sorts before the accessibility_custom_action_ series because "action" and "custom" differ at
   * their first letter, 'a' (97) against 'c' (99). It therefore holds 2131296290, one below
   * accessibility_custom_action_0.
   */
  public static final int accessibility_action_clickable_span = 2131296290;

  /**
   * The 32 fields accessibility_custom_action_0 through _31 occupy 2131296291 to 2131296322. Their
   * suffixes compare as text, not as numbers, so _0 is 2131296291, _1 is 2131296292 and _10
   * through _19 follow at 2131296293 to 2131296302. Code that derives one of these fields from
   * another by adding the suffix number to a base value gets the wrong field.
   */
  public static final int accessibility_custom_action_0 = 2131296291;

  public static final int accessibility_custom_action_1 = 2131296292;

  public static final int accessibility_custom_action_10 = 2131296293;

  public static final int accessibility_custom_action_11 = 2131296294;

  public static final int accessibility_custom_action_12 = 2131296295;

  public static final int accessibility_custom_action_13 = 2131296296;

  public static final int accessibility_custom_action_14 = 2131296297;

  public static final int accessibility_custom_action_15 = 2131296298;

  public static final int accessibility_custom_action_16 = 2131296299;

  public static final int accessibility_custom_action_17 = 2131296300;

  public static final int accessibility_custom_action_18 = 2131296301;

  public static final int accessibility_custom_action_19 = 2131296302;

  /**
   * Suffix _2 holds 2131296303, eleven above _1 (2131296292), because the ten names _10 through
   * _19 sort between them. _20 through _29 then take 2131296304 to 2131296313.
   */
  public static final int accessibility_custom_action_2 = 2131296303;

  public static final int accessibility_custom_action_20 = 2131296304;

  public static final int accessibility_custom_action_21 = 2131296305;

  public static final int accessibility_custom_action_22 = 2131296306;

  public static final int accessibility_custom_action_23 = 2131296307;

  public static final int accessibility_custom_action_24 = 2131296308;

  public static final int accessibility_custom_action_25 = 2131296309;

  public static final int accessibility_custom_action_26 = 2131296310;

  public static final int accessibility_custom_action_27 = 2131296311;

  public static final int accessibility_custom_action_28 = 2131296312;

  public static final int accessibility_custom_action_29 = 2131296313;

  public static final int accessibility_custom_action_3 = 2131296314;

  /**
   * _30 and _31 hold 2131296315 and 2131296316, just after _3 at 2131296314. _4 through _9 follow
   * at 2131296317 to 2131296322, which closes the 32-field series.
   */
  public static final int accessibility_custom_action_30 = 2131296315;

  public static final int accessibility_custom_action_31 = 2131296316;

  public static final int accessibility_custom_action_4 = 2131296317;

  public static final int accessibility_custom_action_5 = 2131296318;

  public static final int accessibility_custom_action_6 = 2131296319;

  public static final int accessibility_custom_action_7 = 2131296320;

  public static final int accessibility_custom_action_8 = 2131296321;

  public static final int accessibility_custom_action_9 = 2131296322;

  /**
   * action holds 2131296323 and action0 holds 2131296324. As a prefix, action sorts first, and the
   * digit '0' (48) then sorts ahead of the underscore in action_bar (2131296325).
   */
  public static final int action = 2131296323;

  public static final int action0 = 2131296324;

  /**
   * The seven action_bar names take 2131296325 to 2131296331. The bare action_bar sorts ahead of
   * the six that extend it with a further '_' suffix.
   */
  public static final int action_bar = 2131296325;

  public static final int action_bar_activity_content = 2131296326;

  public static final int action_bar_container = 2131296327;

  public static final int action_bar_root = 2131296328;

  public static final int action_bar_spinner = 2131296329;

  public static final int action_bar_subtitle = 2131296330;

  public static final int action_bar_title = 2131296331;

  public static final int action_container = 2131296332;

  public static final int action_context_bar = 2131296333;

  public static final int action_divider = 2131296334;

  public static final int action_image = 2131296335;

  public static final int action_menu_divider = 2131296336;

  public static final int action_menu_presenter = 2131296337;

  public static final int action_mode_bar = 2131296338;

  public static final int action_mode_bar_stub = 2131296339;

  public static final int action_mode_close_button = 2131296340;

  public static final int action_text = 2131296341;

  /**
   * Sits after action_text (2131296341) even though it begins "action": '_' (95) sorts below 'b'
   * (98), so every action_ name precedes actionbarLayoutId at 2131296342. actions follows at
   * 2131296343, because 's' (115) outranks 'b'.
   */
  public static final int actionbarLayoutId = 2131296342;

  public static final int actions = 2131296343;

  public static final int actived_rl = 2131296344;

  public static final int activity_chooser_view_content = 2131296345;

  public static final int activity_entrance = 2131296346;

  public static final int add = 2131296347;

  public static final int agentweb_webview_id = 2131296348;

  public static final int album_cover = 2131296349;

  public static final int album_media_count = 2131296350;

  public static final int album_name = 2131296351;

  public static final int alertTitle = 2131296352;

  public static final int aligned = 2131296353;

  /**
   * all, allsize_textview and always take 2131296354, 2131296355 and 2131296356. all is a prefix
   * of allsize_textview, so it comes first, and always follows because its third character 'w'
   * (119) outranks 'l' (108).
   */
  public static final int all = 2131296354;

  public static final int allsize_textview = 2131296355;

  public static final int always = 2131296356;

  public static final int animateToEnd = 2131296357;

  public static final int animateToStart = 2131296358;

  public static final int animation_view = 2131296359;

  /**
   * appBar holds 2131296360 and appbar holds 2131296361. The two names differ only in the case of
   * one letter, and 'B' (66) sorts below 'b' (98). They are separate fields with separate values,
   * so using one in place of the other refers to a different number.
   */
  public static final int appBar = 2131296360;

  public static final int appbar = 2131296361;

  public static final int appsize_textview = 2131296362;

  public static final int asConfigured = 2131296363;

  public static final int asterisk = 2131296364;

  public static final int async = 2131296365;

  public static final int attachPopupContainer = 2131296366;

  public static final int audio_seek_bar = 2131296367;

  /**
   * The 14 names with the authsdk_ prefix run without a break from 2131296368 to 2131296381. None
   * of the names between them lacks that prefix, so code can treat the range as one block.
   */
  public static final int authsdk_back_btn = 2131296368;

  public static final int authsdk_checkbox_view = 2131296369;

  public static final int authsdk_iv_loading = 2131296370;

  public static final int authsdk_login_view = 2131296371;

  public static final int authsdk_logorl_view = 2131296372;

  public static final int authsdk_nologobg_view = 2131296373;

  public static final int authsdk_number_view = 2131296374;

  public static final int authsdk_progressBar = 2131296375;

  public static final int authsdk_protocol_view = 2131296376;

  public static final int authsdk_switch_view = 2131296377;

  public static final int authsdk_title_rl = 2131296378;

  public static final int authsdk_title_tv = 2131296379;

  public static final int authsdk_title_view = 2131296380;

  public static final int authsdk_webview = 2131296381;

  /**
   * auto, autoComplete, autoCompleteToEnd and autoCompleteToStart hold 2131296382 to 2131296385.
   * Each is a prefix of or sorts just before the next, and "ToEnd" precedes "ToStart" because 'E'
   * (69) is below 'S' (83).
   */
  public static final int auto = 2131296382;

  public static final int autoComplete = 2131296383;

  public static final int autoCompleteToEnd = 2131296384;

  public static final int autoCompleteToStart = 2131296385;

  public static final int back = 2131296386;

  public static final int back_tiny = 2131296387;

  /**
   * The seven banner_ names run from 2131296388 to 2131296394. banner_image (2131296390) precedes
   * banner_image_only (2131296391) because it is a prefix of it.
   */
  public static final int banner_body = 2131296388;

  public static final int banner_content_root = 2131296389;

  public static final int banner_image = 2131296390;

  public static final int banner_image_only = 2131296391;

  public static final int banner_root = 2131296392;

  public static final int banner_text_container = 2131296393;

  public static final int banner_title = 2131296394;

  /**
   * bar_chart (2131296395) precedes barrier (2131296396) because at the fourth character '_' (95)
   * sorts below 'r' (114).
   */
  public static final int bar_chart = 2131296395;

  public static final int barrier = 2131296396;

  public static final int base_popup_content_root = 2131296397;

  public static final int baseline = 2131296398;

  public static final int battery_level = 2131296399;

  public static final int battery_time_layout = 2131296400;

  public static final int beginOnFirstDraw = 2131296401;

  public static final int beginning = 2131296402;

  public static final int bg_view = 2131296403;

  public static final int bgaqrcode_camera_preview = 2131296404;

  public static final int blocking = 2131296405;

  public static final int border_rl = 2131296406;

  /**
   * bottom at 2131296407 is followed by bottomLine, bottomPopupContainer and bottomSheet at
   * 2131296408 to 2131296410. Uppercase letters after the shared prefix sort below '_', so those
   * three come before bottom_left at 2131296411. The underscore names run through bottom_toolbar
   * at 2131296418.
   */
  public static final int bottom = 2131296407;

  public static final int bottomLine = 2131296408;

  public static final int bottomPopupContainer = 2131296409;

  public static final int bottomSheet = 2131296410;

  public static final int bottom_left = 2131296411;

  public static final int bottom_line_iv = 2131296412;

  public static final int bottom_ly = 2131296413;

  public static final int bottom_progress = 2131296414;

  public static final int bottom_right = 2131296415;

  public static final int bottom_seek_progress = 2131296416;

  /**
   * bottom_sheet holds 2131296417. It differs from bottomSheet (2131296410) only in its separator,
   * and the two are distinct fields seven values apart.
   */
  public static final int bottom_sheet = 2131296417;

  public static final int bottom_toolbar = 2131296418;

  public static final int bounce = 2131296419;

  public static final int box = 2131296420;

  public static final int bright_iv = 2131296421;

  public static final int bright_ly = 2131296422;

  public static final int bright_tv = 2131296423;

  public static final int brightness_progressbar = 2131296424;

  /**
   * Placed after brightness_progressbar (2131296424) because 'r' (114) sorts below 't' (116) at
   * the second character. btm_imgReward therefore holds 2131296425.
   */
  public static final int btm_imgReward = 2131296425;

  public static final int btnCancel = 2131296426;

  public static final int btnSubmit = 2131296427;

  /**
   * btnCancel (2131296426) and btnSubmit (2131296427) come first, then btnTab1 through btnTab5 at
   * 2131296428 to 2131296432, following the order 'C' < 'S' < 'T'. The tab suffixes are single
   * digits, so here suffix n maps to 2131296427 + n: btnTab3 is 2131296430.
   */
  public static final int btnTab1 = 2131296428;

  public static final int btnTab2 = 2131296429;

  public static final int btnTab3 = 2131296430;

  public static final int btnTab4 = 2131296431;

  public static final int btnTab5 = 2131296432;

  /**
   * btn_add holds 2131296433. It follows btnTab5 because '_' (95) outranks any uppercase letter.
   * The btn_ names then run through btn_update at 2131296440.
   */
  public static final int btn_add = 2131296433;

  public static final int btn_attend = 2131296434;

  public static final int btn_back = 2131296435;

  public static final int btn_cancel = 2131296436;

  public static final int btn_download = 2131296437;

  public static final int btn_login = 2131296438;

  public static final int btn_select = 2131296439;

  public static final int btn_update = 2131296440;

  /**
   * buttonPanel (2131296441) sorts before button_apply (2131296442) because 'P' (80) is below '_'
   * (95).
   */
  public static final int buttonPanel = 2131296441;

  public static final int button_apply = 2131296442;

  public static final int button_back = 2131296443;

  public static final int button_preview = 2131296444;

  public static final int cache_measures = 2131296445;

  public static final int cancel_action = 2131296446;

  public static final int cancel_bg = 2131296447;

  public static final int cancel_button = 2131296448;

  public static final int cancel_imageview = 2131296449;

  /**
   * The card_ names form an unbroken run of 29 values, from card_expand_tv at 2131296450 to
   * card_title_tv at 2131296478.
   */
  public static final int card_expand_tv = 2131296450;

  public static final int card_judgment_error_tv = 2131296451;

  public static final int card_judgment_sure_tv = 2131296452;

  public static final int card_ly = 2131296453;

  public static final int card_page_close_iv = 2131296454;

  public static final int card_page_suojin_iv = 2131296455;

  public static final int card_publish_commit_btn = 2131296456;

  public static final int card_publish_ly = 2131296457;

  public static final int card_publish_option_ly = 2131296458;

  /**
   * The 18 card_result_ names span 2131296459 to 2131296476, inside the card_ run. Within them,
   * card_result_publish_ names occupy 2131296464 to 2131296475.
   */
  public static final int card_result_count_tv = 2131296459;

  public static final int card_result_item_ly = 2131296460;

  public static final int card_result_options_iv = 2131296461;

  public static final int card_result_options_tv = 2131296462;

  public static final int card_result_pb = 2131296463;

  public static final int card_result_publish_bottom_iv = 2131296464;

  public static final int card_result_publish_bottom_tip_ly = 2131296465;

  public static final int card_result_publish_bottom_tv = 2131296466;

  public static final int card_result_publish_ly = 2131296467;

  public static final int card_result_publish_my_iv = 2131296468;

  public static final int card_result_publish_my_tv = 2131296469;

  public static final int card_result_publish_options_ly = 2131296470;

  public static final int card_result_publish_teach_iv = 2131296471;

  public static final int card_result_publish_teach_ly = 2131296472;

  public static final int card_result_publish_teach_tv = 2131296473;

  public static final int card_result_publish_tip_ly = 2131296474;

  public static final int card_result_publish_total_tv = 2131296475;

  public static final int card_result_success_iv = 2131296476;

  public static final int card_title_ly = 2131296477;

  public static final int card_title_tv = 2131296478;

  /**
   * cb_icon holds 2131296479. It sits right after card_title_tv because 'b' (98) sorts below 'e'
   * (101) and above 'a' (97) at the second character.
   */
  public static final int cb_icon = 2131296479;

  /**
   * center, centerPopupContainer and center_horizontal hold 2131296480, 2131296481 and 2131296482.
   * The uppercase-led extension sorts before the underscore one, and center_vertical follows at
   * 2131296483.
   */
  public static final int center = 2131296480;

  public static final int centerPopupContainer = 2131296481;

  public static final int center_horizontal = 2131296482;

  public static final int center_vertical = 2131296483;

  public static final int chain = 2131296484;

  public static final int chains = 2131296485;

  public static final int chapt_list_ly = 2131296486;

  public static final int chapter_index = 2131296487;

  public static final int chapter_ly = 2131296488;

  public static final int chapter_no_ly = 2131296489;

  public static final int chapter_time = 2131296490;

  public static final int chapter_title = 2131296491;

  public static final int chapter_title_ly = 2131296492;

  public static final int chatLayout = 2131296493;

  public static final int chat_bottom_ll = 2131296494;

  public static final int chat_bottom_self_iv = 2131296495;

  public static final int chat_bottom_top_line = 2131296496;

  public static final int chat_my_lv = 2131296497;

  public static final int check_view = 2131296498;

  public static final int checkbox = 2131296499;

  public static final int checked = 2131296500;

  public static final int chip = 2131296501;

  /**
   * chip1, chip2 and chip3 hold 2131296502 to 2131296504, one above chip (2131296501) and ahead of
   * chip_group (2131296505), because digits sort below '_'.
   */
  public static final int chip1 = 2131296502;

  public static final int chip2 = 2131296503;

  public static final int chip3 = 2131296504;

  public static final int chip_group = 2131296505;

  public static final int chronometer = 2131296506;

  public static final int circle = 2131296507;

  public static final int circle_center = 2131296508;

  public static final int civ_app = 2131296509;

  public static final int civ_portrait = 2131296510;

  /**
   * The 20 cl_ names span 2131296511 to 2131296530. cl_1 to cl_4 come first at 2131296511 to
   * 2131296514, because digits sort below every letter.
   */
  public static final int cl_1 = 2131296511;

  public static final int cl_2 = 2131296512;

  public static final int cl_3 = 2131296513;

  public static final int cl_4 = 2131296514;

  /**
   * cl_Login holds 2131296515, between cl_4 and cl_app (2131296516), because 'L' (76) sorts below
   * 'a' (97). Letter case therefore matters to the order even after an underscore.
   */
  public static final int cl_Login = 2131296515;

  public static final int cl_app = 2131296516;

  public static final int cl_audio = 2131296517;

  public static final int cl_bottom = 2131296518;

  public static final int cl_cover = 2131296519;

  public static final int cl_discuss = 2131296520;

  public static final int cl_header = 2131296521;

  public static final int cl_info = 2131296522;

  public static final int cl_msg = 2131296523;

  public static final int cl_questionnaire = 2131296524;

  public static final int cl_recommend = 2131296525;

  public static final int cl_root = 2131296526;

  public static final int cl_task = 2131296527;

  public static final int cl_title = 2131296528;

  public static final int cl_video = 2131296529;

  public static final int cl_zone = 2131296530;

  public static final int clamp = 2131296531;

  public static final int clarity = 2131296532;

  public static final int class_container = 2131296533;

  public static final int class_indicator = 2131296534;

  public static final int clear_text = 2131296535;

  public static final int clip_horizontal = 2131296536;

  public static final int clip_vertical = 2131296537;

  public static final int clockwise = 2131296538;

  public static final int code_container = 2131296539;

  public static final int collapseActionView = 2131296540;

  public static final int collect_title = 2131296541;

  /**
   * column (2131296542) precedes column_reverse (2131296543) as its prefix.
   */
  public static final int column = 2131296542;

  public static final int column_reverse = 2131296543;

  public static final int comment_container = 2131296544;

  public static final int comment_title = 2131296545;

  public static final int confirm_button = 2131296546;

  public static final int container = 2131296547;

  public static final int content = 2131296548;

  public static final int contentPanel = 2131296549;

  public static final int content_container = 2131296550;

  public static final int content_layout = 2131296551;

  public static final int content_textview = 2131296552;

  public static final int content_tv = 2131296553;

  public static final int contiguous = 2131296554;

  public static final int coordinator = 2131296555;

  public static final int copy = 2131296556;

  public static final int cos = 2131296557;

  public static final int counterclockwise = 2131296558;

  public static final int cover = 2131296559;

  public static final int cp_progress = 2131296560;

  public static final int current = 2131296561;

  public static final int custom = 2131296562;

  public static final int customPanel = 2131296563;

  public static final int customTitle = 2131296564;

  public static final int cut = 2131296565;

  public static final int date_picker_actions = 2131296566;

  public static final int day = 2131296567;

  public static final int decelerate = 2131296568;

  public static final int decelerateAndComplete = 2131296569;

  public static final int decor_content_parent = 2131296570;

  public static final int default_activity_button = 2131296571;

  public static final int default_browser = 2131296572;

  public static final int default_clean = 2131296573;

  public static final int deltaRelative = 2131296574;

  public static final int dependency_ordering = 2131296575;

  public static final int design_bottom_sheet = 2131296576;

  public static final int design_menu_item_action_area = 2131296577;

  public static final int design_menu_item_action_area_stub = 2131296578;

  public static final int design_menu_item_text = 2131296579;

  public static final int design_navigation_view = 2131296580;

  public static final int dialog_button = 2131296581;

  public static final int dialog_view = 2131296582;

  public static final int dimensions = 2131296583;

  public static final int direct = 2131296584;

  public static final int disableHome = 2131296585;

  public static final int disablePostScroll = 2131296586;

  public static final int disableScroll = 2131296587;

  public static final int disjoint = 2131296588;

  public static final int divider = 2131296589;

  public static final int docLayout = 2131296590;

  public static final int docView = 2131296591;

  public static final int doc_full_screen_small_rl = 2131296592;

  public static final int download_entrance = 2131296593;

  public static final int download_info_progress = 2131296594;

  /**
   * The six drag names hold 2131296595 to 2131296600, in letter order of the word after "drag":
   * Down, End, Left, Right, Start, Up.
   */
  public static final int dragDown = 2131296595;

  public static final int dragEnd = 2131296596;

  public static final int dragLeft = 2131296597;

  public static final int dragRight = 2131296598;

  public static final int dragStart = 2131296599;

  public static final int dragUp = 2131296600;

  public static final int drawerContentContainer = 2131296601;

  public static final int drawerLayout = 2131296602;

  public static final int dropdown_menu = 2131296603;

  public static final int duration_image_tip = 2131296604;

  public static final int duration_progressbar = 2131296605;

  /**
   * easeIn, easeInOut and easeOut hold 2131296606, 2131296607 and 2131296608. easeIn is a prefix
   * of easeInOut, and "In" sorts before "Out" because 'I' (73) is below 'O' (79).
   */
  public static final int easeIn = 2131296606;

  public static final int easeInOut = 2131296607;

  public static final int easeOut = 2131296608;

  public static final int edit_comment = 2131296609;

  public static final int edit_query = 2131296610;

  public static final int elastic = 2131296611;

  public static final int empty_view = 2131296612;

  public static final int empty_view_content = 2131296613;

  public static final int enable_service_text = 2131296614;

  public static final int end = 2131296615;

  public static final int endToStart = 2131296616;

  public static final int end_padder = 2131296617;

  public static final int enterAlways = 2131296618;

  public static final int enterAlwaysCollapsed = 2131296619;

  /**
   * The ten entrance_ names span 2131296620 to 2131296629, from entrance_account to
   * entrance_share.
   */
  public static final int entrance_account = 2131296620;

  public static final int entrance_appInfo = 2131296621;

  public static final int entrance_clearCache = 2131296622;

  public static final int entrance_exit = 2131296623;

  public static final int entrance_message = 2131296624;

  public static final int entrance_password = 2131296625;

  public static final int entrance_phone = 2131296626;

  public static final int entrance_score = 2131296627;

  public static final int entrance_setting = 2131296628;

  public static final int entrance_share = 2131296629;

  public static final int error_website = 2131296630;

  /**
   * The fifteen et_ names run from 2131296631 to 2131296645. et_phone (2131296641) precedes
   * et_phone_code (2131296642) as its prefix.
   */
  public static final int et_account = 2131296631;

  public static final int et_comment_content = 2131296632;

  public static final int et_content = 2131296633;

  public static final int et_documentNumber = 2131296634;

  public static final int et_info_content = 2131296635;

  public static final int et_info_title = 2131296636;

  public static final int et_input = 2131296637;

  public static final int et_name = 2131296638;

  public static final int et_oldPassword = 2131296639;

  public static final int et_password = 2131296640;

  public static final int et_phone = 2131296641;

  public static final int et_phone_code = 2131296642;

  public static final int et_search_content = 2131296643;

  public static final int et_text = 2131296644;

  public static final int et_text_org = 2131296645;

  public static final int exitUntilCollapsed = 2131296646;

  public static final int exit_rel = 2131296647;

  public static final int expand_activities_button = 2131296648;

  public static final int expanded_menu = 2131296649;

  public static final int fade = 2131296650;

  public static final int file_entrance = 2131296651;

  public static final int fill = 2131296652;

  public static final int fill_horizontal = 2131296653;

  public static final int fill_vertical = 2131296654;

  public static final int filled = 2131296655;

  public static final int fitToContents = 2131296656;

  public static final int fixed = 2131296657;

  /**
   * The five fl_ names hold 2131296658 to 2131296662. All of them precede flex_end (2131296663)
   * and flex_start (2131296664), because '_' (95) sorts below 'e' (101).
   */
  public static final int fl_add = 2131296658;

  public static final int fl_container = 2131296659;

  public static final int fl_content = 2131296660;

  public static final int fl_file_bg = 2131296661;

  public static final int fl_title = 2131296662;

  public static final int flex_end = 2131296663;

  public static final int flex_start = 2131296664;

  public static final int flip = 2131296665;

  public static final int floatView = 2131296666;

  public static final int floating = 2131296667;

  public static final int forever = 2131296668;

  public static final int fragment_container = 2131296669;

  public static final int fragment_container_view_tag = 2131296670;

  public static final int fragment_curriculum = 2131296671;

  public static final int fragment_recycler_view = 2131296672;

  public static final int fsMarqueeView = 2131296673;

  public static final int fullWebView = 2131296674;

  public static final int full_screen_play_iv = 2131296675;

  public static final int full_screen_small_rl = 2131296676;

  public static final int full_screen_tmp_iv = 2131296677;

  public static final int fullscreen = 2131296678;

  public static final int fullscreen_small_close = 2131296679;

  public static final int fullscreen_small_switch = 2131296680;

  public static final int ghost_view = 2131296681;

  public static final int ghost_view_holder = 2131296682;

  public static final int gif = 2131296683;

  public static final int glide_custom_view_target_tag = 2131296684;

  public static final int glsurfaceview = 2131296685;

  public static final int gone = 2131296686;

  public static final int graph = 2131296687;

  public static final int graph_wrap = 2131296688;

  public static final int group_divider = 2131296689;

  public static final int grouping = 2131296690;

  public static final int groups = 2131296691;

  /**
   * gsHardDecodeViewEx holds 2131296692, one below the first gs_ name, because 'H' (72) sorts
   * below '_' (95).
   */
  public static final int gsHardDecodeViewEx = 2131296692;

  /**
   * Opens the largest prefix run in this part of the table. It covers 167 gs_ names from
   * 2131296693 to gs_xlistview_header_time at 2131296859, and guideline takes the next value,
   * 2131296860.
   */
  public static final int gs_allexpressionGrid = 2131296693;

  public static final int gs_bgbgbg = 2131296694;

  public static final int gs_black_idc_ly = 2131296695;

  public static final int gs_bottom_input_ly = 2131296696;

  public static final int gs_bottom_ly = 2131296697;

  public static final int gs_btn_start_live = 2131296698;

  public static final int gs_chat_avatar_iv = 2131296699;

  public static final int gs_chat_content_edt = 2131296700;

  public static final int gs_chat_lv = 2131296701;

  public static final int gs_chat_ly = 2131296702;

  public static final int gs_chat_send_tv = 2131296703;

  public static final int gs_chat_tip_tv = 2131296704;

  public static final int gs_content = 2131296705;

  public static final int gs_danmukuView = 2131296706;

  public static final int gs_et_sponsor_sum = 2131296707;

  public static final int gs_exit_rel = 2131296708;

  public static final int gs_gs_iv_exit = 2131296709;

  public static final int gs_idc_all_content = 2131296710;

  public static final int gs_idc_blank_area = 2131296711;

  public static final int gs_idc_close_iv = 2131296712;

  public static final int gs_idc_content_ly = 2131296713;

  public static final int gs_idc_ly = 2131296714;

  public static final int gs_idc_no_data_ly = 2131296715;

  public static final int gs_idc_sure_btn = 2131296716;

  public static final int gs_image = 2131296717;

  public static final int gs_imgMic = 2131296718;

  public static final int gs_imgToast = 2131296719;

  public static final int gs_iv_audio = 2131296720;

  public static final int gs_iv_audioView = 2131296721;

  public static final int gs_iv_beauty = 2131296722;

  public static final int gs_iv_bottom = 2131296723;

  public static final int gs_iv_bottom_center = 2131296724;

  public static final int gs_iv_bugReport = 2131296725;

  public static final int gs_iv_change_line = 2131296726;

  public static final int gs_iv_change_line_land = 2131296727;

  public static final int gs_iv_chat = 2131296728;

  public static final int gs_iv_close_chat = 2131296729;

  public static final int gs_iv_close_dialog = 2131296730;

  public static final int gs_iv_custom_sum_back = 2131296731;

  public static final int gs_iv_less = 2131296732;

  public static final int gs_iv_medal = 2131296733;

  public static final int gs_iv_mic = 2131296734;

  public static final int gs_iv_more = 2131296735;

  public static final int gs_iv_net = 2131296736;

  public static final int gs_iv_report_bug = 2131296737;

  public static final int gs_iv_room_user = 2131296738;

  public static final int gs_iv_sponsor = 2131296739;

  public static final int gs_iv_switch = 2131296740;

  public static final int gs_iv_top = 2131296741;

  public static final int gs_ivivivi = 2131296742;

  public static final int gs_linLoadNetDisconnected = 2131296743;

  public static final int gs_linLoadPro = 2131296744;

  public static final int gs_linLoadView = 2131296745;

  public static final int gs_linMicBar = 2131296746;

  public static final int gs_live_started_time = 2131296747;

  public static final int gs_ll_sponsor = 2131296748;

  public static final int gs_ll_sponsor_all = 2131296749;

  public static final int gs_ll_sponsor_custom = 2131296750;

  public static final int gs_ll_sponsor_line1 = 2131296751;

  public static final int gs_ll_sponsor_line2 = 2131296752;

  public static final int gs_ll_sponsor_line_land = 2131296753;

  public static final int gs_ll_tip_content = 2131296754;

  public static final int gs_loadText = 2131296755;

  public static final int gs_localvideoview = 2131296756;

  public static final int gs_localvideoview_rl = 2131296757;

  public static final int gs_lv_tip_board = 2131296758;

  public static final int gs_lyLoadText = 2131296759;

  public static final int gs_ly_btns_first_page = 2131296760;

  public static final int gs_ly_btns_second_page = 2131296761;

  public static final int gs_ly_counter_down = 2131296762;

  public static final int gs_ly_danmakuView = 2131296763;

  public static final int gs_ly_have_an_as_on = 2131296764;

  public static final int gs_ly_idc = 2131296765;

  public static final int gs_ly_msg_item = 2131296766;

  public static final int gs_ly_reward_danmakuView = 2131296767;

  public static final int gs_ly_simple_live_root = 2131296768;

  public static final int gs_ly_tip_mount = 2131296769;

  public static final int gs_ly_user_operate = 2131296770;

  public static final int gs_main_content_ly = 2131296771;

  public static final int gs_message = 2131296772;

  public static final int gs_message_2 = 2131296773;

  public static final int gs_msg_bottom_ly = 2131296774;

  public static final int gs_msg_bottom_tv = 2131296775;

  public static final int gs_negativeButton = 2131296776;

  public static final int gs_no_content = 2131296777;

  public static final int gs_positiveButton = 2131296778;

  public static final int gs_progress_bar = 2131296779;

  public static final int gs_pure_video_bottom_input_ly = 2131296780;

  public static final int gs_relAudioDef = 2131296781;

  public static final int gs_relDef = 2131296782;

  public static final int gs_reward_danmukuView = 2131296783;

  public static final int gs_reward_root_view = 2131296784;

  public static final int gs_rlVideoLayout = 2131296785;

  public static final int gs_rl_audio = 2131296786;

  public static final int gs_rl_audio_container = 2131296787;

  public static final int gs_rl_chat = 2131296788;

  public static final int gs_rl_control = 2131296789;

  public static final int gs_rl_idc_content = 2131296790;

  /**
   * The twelve gs_rl_sum names run from 2131296791 to 2131296802 in text order, not numeric order:
   * sum1, sum10, sum100, sum100_1, sum10_1, sum1_1, sum20, sum20_1, sum5, sum50, sum50_1, sum5_1.
   * For example, sum1_1 holds 2131296796, five above sum1, because '0' (48) sorts below '_' (95)
   * at the character after "sum1".
   */
  public static final int gs_rl_sum1 = 2131296791;

  public static final int gs_rl_sum10 = 2131296792;

  public static final int gs_rl_sum100 = 2131296793;

  public static final int gs_rl_sum100_1 = 2131296794;

  public static final int gs_rl_sum10_1 = 2131296795;

  /**
   * gs_rl_sum1_1 is 2131296796 while gs_rl_sum1 is 2131296791. Code that pairs the two fields must
   * name both of them, since the gap between them depends on how many names sort in between.
   */
  public static final int gs_rl_sum1_1 = 2131296796;

  public static final int gs_rl_sum20 = 2131296797;

  public static final int gs_rl_sum20_1 = 2131296798;

  public static final int gs_rl_sum5 = 2131296799;

  public static final int gs_rl_sum50 = 2131296800;

  public static final int gs_rl_sum50_1 = 2131296801;

  public static final int gs_rl_sum5_1 = 2131296802;

  public static final int gs_tip_borad_back = 2131296803;

  public static final int gs_tip_total_money = 2131296804;

  public static final int gs_tipboard_view = 2131296805;

  public static final int gs_title = 2131296806;

  public static final int gs_toast_tv = 2131296807;

  public static final int gs_tv_alipay_commit = 2131296808;

  public static final int gs_tv_audio = 2131296809;

  public static final int gs_tv_bar1 = 2131296810;

  public static final int gs_tv_cancel_btm_view = 2131296811;

  public static final int gs_tv_counter_down = 2131296812;

  public static final int gs_tv_custom_commit = 2131296813;

  public static final int gs_tv_custom_sum = 2131296814;

  public static final int gs_tv_custom_sum_title = 2131296815;

  public static final int gs_tv_money_mark = 2131296816;

  public static final int gs_tv_msg_content = 2131296817;

  public static final int gs_tv_out_total = 2131296818;

  public static final int gs_tv_rank = 2131296819;

  public static final int gs_tv_room_title = 2131296820;

  public static final int gs_tv_room_users = 2131296821;

  public static final int gs_tv_sponsor_nickname = 2131296822;

  public static final int gs_tv_stop_as = 2131296823;

  /**
   * The twelve gs_tv_sum names repeat the same text order as the gs_rl_sum names, across
   * 2131296824 to 2131296835. The matching members of the two series are always 33 apart:
   * gs_tv_sum1 2131296824 against gs_rl_sum1 2131296791.
   */
  public static final int gs_tv_sum1 = 2131296824;

  public static final int gs_tv_sum10 = 2131296825;

  public static final int gs_tv_sum100 = 2131296826;

  public static final int gs_tv_sum100_1 = 2131296827;

  public static final int gs_tv_sum10_1 = 2131296828;

  public static final int gs_tv_sum1_1 = 2131296829;

  public static final int gs_tv_sum20 = 2131296830;

  public static final int gs_tv_sum20_1 = 2131296831;

  public static final int gs_tv_sum5 = 2131296832;

  public static final int gs_tv_sum50 = 2131296833;

  public static final int gs_tv_sum50_1 = 2131296834;

  public static final int gs_tv_sum5_1 = 2131296835;

  public static final int gs_tv_tip = 2131296836;

  public static final int gs_tv_tip_mount = 2131296837;

  public static final int gs_tv_tip_name = 2131296838;

  public static final int gs_tv_title = 2131296839;

  public static final int gs_tv_topState = 2131296840;

  public static final int gs_tv_user_chat = 2131296841;

  public static final int gs_tv_user_chat_line = 2131296842;

  public static final int gs_tv_user_eject = 2131296843;

  public static final int gs_tv_user_name = 2131296844;

  public static final int gs_txtVideoDef = 2131296845;

  public static final int gs_user_blank_area = 2131296846;

  public static final int gs_videoView = 2131296847;

  public static final int gs_view_cover = 2131296848;

  public static final int gs_viewpageexpressionlinear = 2131296849;

  public static final int gs_volumeView = 2131296850;

  /**
   * The nine gs_xlistview_ names close the gs_ run, holding 2131296851 to 2131296859. The three
   * footer names come first because 'f' (102) sorts below 'h' (104).
   */
  public static final int gs_xlistview_footer_content = 2131296851;

  public static final int gs_xlistview_footer_hint_textview = 2131296852;

  public static final int gs_xlistview_footer_progressbar = 2131296853;

  public static final int gs_xlistview_header_arrow = 2131296854;

  public static final int gs_xlistview_header_content = 2131296855;

  public static final int gs_xlistview_header_hint_textview = 2131296856;

  public static final int gs_xlistview_header_progressbar = 2131296857;

  public static final int gs_xlistview_header_text = 2131296858;

  public static final int gs_xlistview_header_time = 2131296859;

  public static final int guideline = 2131296860;

  public static final int hb_msg_tv = 2131296861;

  public static final int hb_msg_tv_tip = 2131296862;

  public static final int header_title = 2131296863;

  public static final int help_entrance = 2131296864;

  public static final int hideable = 2131296865;

  public static final int hint = 2131296866;

  public static final int hms_message_text = 2131296867;

  public static final int hms_progress_bar = 2131296868;

  public static final int hms_progress_text = 2131296869;

  public static final int home = 2131296870;

  public static final int homeAsUp = 2131296871;

  public static final int honorRequest = 2131296872;

  public static final int hour = 2131296873;

  public static final int ic_type = 2131296874;

  public static final int icon = 2131296875;

  public static final int icon_cover = 2131296876;

  public static final int icon_frame = 2131296877;

  public static final int icon_group = 2131296878;

  public static final int id_seekBarLayout = 2131296879;

  public static final int idc_no_data_ly = 2131296880;

  public static final int ifRoom = 2131296881;

  public static final int ignore = 2131296882;

  public static final int ignoreRequest = 2131296883;

  /**
   * image (2131296884) and the three image_ names (2131296885 to 2131296887) precede img at
   * 2131296888, because at the second character 'm' is shared and at the third 'a' (97) sorts
   * below 'g' (103).
   */
  public static final int image = 2131296884;

  public static final int image_btn_emoji = 2131296885;

  public static final int image_btn_picture = 2131296886;

  public static final int image_view = 2131296887;

  public static final int img = 2131296888;

  /**
   * imgBack through imgView hold 2131296889 to 2131296900, directly after img. Their uppercase
   * fourth letters keep them ahead of indicator at 2131296901.
   */
  public static final int imgBack = 2131296889;

  public static final int imgDanmaku = 2131296890;

  public static final int imgHand = 2131296891;

  public static final int imgMore = 2131296892;

  public static final int imgPower = 2131296893;

  public static final int imgQuality = 2131296894;

  public static final int imgReward = 2131296895;

  public static final int imgRichpushBtnBack = 2131296896;

  public static final int imgStartChat = 2131296897;

  public static final int imgSwitchFull = 2131296898;

  public static final int imgSwitchScreen = 2131296899;

  public static final int imgView = 2131296900;

  public static final int indicator = 2131296901;

  public static final int indicator_container = 2131296902;

  public static final int indicator_discuss = 2131296903;

  public static final int indicator_msg = 2131296904;

  public static final int indicator_question = 2131296905;

  public static final int info = 2131296906;

  public static final int info_entrance = 2131296907;

  public static final int input_amount_resize = 2131296908;

  public static final int input_bottom_ly = 2131296909;

  public static final int input_bottom_resize = 2131296910;

  public static final int input_bottom_top_ly = 2131296911;

  public static final int input_code = 2131296912;

  public static final int inside = 2131296913;

  public static final int introLayout = 2131296914;

  public static final int invisible = 2131296915;

  public static final int inward = 2131296916;

  public static final int italic = 2131296917;

  /**
   * The ten item_ names form the run 2131296918 to 2131296927.
   */
  public static final int item_attention = 2131296918;

  public static final int item_comment = 2131296919;

  public static final int item_hb_line = 2131296920;

  public static final int item_hb_line_tip = 2131296921;

  public static final int item_like = 2131296922;

  public static final int item_ly = 2131296923;

  public static final int item_tip_hb_iv = 2131296924;

  public static final int item_tip_hb_iv_tip = 2131296925;

  public static final int item_tip_iv = 2131296926;

  public static final int item_touch_helper_previous_elevation = 2131296927;

  public static final int iv = 2131296928;

  /**
   * ivAudioDef holds 2131296929, and ivUnderLineTab1 through ivUnderLineTab5 hold 2131296930 to
   * 2131296934. Their uppercase third letters put all six ahead of the iv_ names.
   */
  public static final int ivAudioDef = 2131296929;

  public static final int ivUnderLineTab1 = 2131296930;

  public static final int ivUnderLineTab2 = 2131296931;

  public static final int ivUnderLineTab3 = 2131296932;

  public static final int ivUnderLineTab4 = 2131296933;

  public static final int ivUnderLineTab5 = 2131296934;

  /**
   * Starts the 110 iv_ names, which run from 2131296935 to iv_zone_type at 2131297044. Values this
   * far apart can be told apart with a switch, because each one is a distinct compile-time
   * constant and no two case labels would collide.
   */
  public static final int iv_ad_close = 2131296935;

  public static final int iv_ad_word = 2131296936;

  public static final int iv_app = 2131296937;

  public static final int iv_arrow = 2131296938;

  public static final int iv_arrow_down = 2131296939;

  public static final int iv_arrow_up = 2131296940;

  public static final int iv_audio = 2131296941;

  public static final int iv_audio_play = 2131296942;

  public static final int iv_audio_record = 2131296943;

  public static final int iv_back = 2131296944;

  public static final int iv_back_title = 2131296945;

  public static final int iv_bg = 2131296946;

  public static final int iv_bg_setting = 2131296947;

  public static final int iv_bottom = 2131296948;

  public static final int iv_certificate_bg = 2131296949;

  public static final int iv_clean = 2131296950;

  public static final int iv_cleanAccount = 2131296951;

  public static final int iv_cleanNew = 2131296952;

  public static final int iv_cleanOld = 2131296953;

  public static final int iv_cleanPassword = 2131296954;

  public static final int iv_clear = 2131296955;

  public static final int iv_close = 2131296956;

  public static final int iv_close_setting = 2131296957;

  public static final int iv_collect = 2131296958;

  public static final int iv_collect_discuss = 2131296959;

  public static final int iv_comment = 2131296960;

  public static final int iv_course_bg = 2131296961;

  public static final int iv_cover = 2131296962;

  public static final int iv_cover2 = 2131296963;

  public static final int iv_data = 2131296964;

  public static final int iv_data1 = 2131296965;

  public static final int iv_data2 = 2131296966;

  public static final int iv_data3 = 2131296967;

  public static final int iv_delete = 2131296968;

  public static final int iv_delete_video = 2131296969;

  public static final int iv_document = 2131296970;

  public static final int iv_dot_red = 2131296971;

  public static final int iv_download = 2131296972;

  public static final int iv_emoji = 2131296973;

  public static final int iv_emotion = 2131296974;

  public static final int iv_empty = 2131296975;

  public static final int iv_exam = 2131296976;

  public static final int iv_file_icon = 2131296977;

  public static final int iv_finish = 2131296978;

  public static final int iv_flash = 2131296979;

  public static final int iv_gift = 2131296980;

  public static final int iv_head_bg = 2131296981;

  public static final int iv_hide = 2131296982;

  public static final int iv_hideNew = 2131296983;

  public static final int iv_hideOld = 2131296984;

  public static final int iv_icon = 2131296985;

  public static final int iv_image = 2131296986;

  public static final int iv_isCertificated = 2131296987;

  public static final int iv_left = 2131296988;

  public static final int iv_live_bg = 2131296989;

  public static final int iv_living = 2131296990;

  public static final int iv_lock = 2131296991;

  public static final int iv_logo = 2131296992;

  public static final int iv_message = 2131296993;

  /**
   * Listed before iv_more, but it holds the higher value: 2131296995 against 2131296994. The
   * values follow the character-code order of the names, and "iv_more" precedes "iv_msg" because
   * 'o' (111) sorts below 's' (115). The listing order here does not give the numeric order, so a
   * field's value cannot be read from its position.
   */
  public static final int iv_msg = 2131296995;

  /**
   * iv_more is 2131296994, directly after iv_message (2131296993) in value. iv_msg_icon
   * (2131296996) continues upward from iv_msg.
   */
  public static final int iv_more = 2131296994;

  public static final int iv_msg_icon = 2131296996;

  public static final int iv_msg_tip_line = 2131296997;

  public static final int iv_passwordHide = 2131296998;

  public static final int iv_person = 2131296999;

  public static final int iv_person_head = 2131297000;

  public static final int iv_phone = 2131297001;

  public static final int iv_pic = 2131297002;

  public static final int iv_pip_switch = 2131297003;

  public static final int iv_play = 2131297004;

  public static final int iv_portrait = 2131297005;

  public static final int iv_post = 2131297006;

  public static final int iv_praise = 2131297007;

  public static final int iv_praise_discuss = 2131297008;

  public static final int iv_publish_pic = 2131297009;

  public static final int iv_qq = 2131297010;

  public static final int iv_rank = 2131297011;

  public static final int iv_right = 2131297012;

  public static final int iv_scan = 2131297013;

  public static final int iv_search = 2131297014;

  public static final int iv_select = 2131297015;

  public static final int iv_setting = 2131297016;

  public static final int iv_share = 2131297017;

  public static final int iv_sign_in_mark = 2131297018;

  public static final int iv_single = 2131297019;

  public static final int iv_splash_icon = 2131297020;

  public static final int iv_splash_name = 2131297021;

  public static final int iv_splash_top = 2131297022;

  public static final int iv_state = 2131297023;

  public static final int iv_sys_msg_tip_line = 2131297024;

  public static final int iv_tab = 2131297025;

  public static final int iv_tab_icon = 2131297026;

  public static final int iv_tag = 2131297027;

  public static final int iv_title_bg = 2131297028;

  public static final int iv_type = 2131297029;

  /**
   * The four iv_unusual_ names hold 2131297030 to 2131297033. Their single-digit suffixes mean
   * iv_unusual_n equals 2131297029 + n.
   */
  public static final int iv_unusual_1 = 2131297030;

  public static final int iv_unusual_2 = 2131297031;

  public static final int iv_unusual_3 = 2131297032;

  public static final int iv_unusual_4 = 2131297033;

  public static final int iv_video = 2131297034;

  public static final int iv_video_bg = 2131297035;

  public static final int iv_video_url = 2131297036;

  public static final int iv_videp_play = 2131297037;

  public static final int iv_wei_xin = 2131297038;

  /**
   * iv_zone_1 to iv_zone_3 hold 2131297039 to 2131297041. The word suffixes logo, more and type
   * follow at 2131297042 to 2131297044, because digits sort below letters. This ends the iv_ run.
   */
  public static final int iv_zone_1 = 2131297039;

  public static final int iv_zone_2 = 2131297040;

  public static final int iv_zone_3 = 2131297041;

  public static final int iv_zone_logo = 2131297042;

  public static final int iv_zone_more = 2131297043;

  public static final int iv_zone_type = 2131297044;

  public static final int jumpToEnd = 2131297045;

  public static final int jumpToStart = 2131297046;

  public static final int labelGroup = 2131297047;

  public static final int labeled = 2131297048;

  public static final int largeLabel = 2131297049;

  public static final int layout = 2131297050;

  public static final int layout_bottom = 2131297051;

  public static final int layout_emoji = 2131297052;

  public static final int layout_phone_login = 2131297053;

  public static final int layout_surface_view = 2131297054;

  public static final int layout_top = 2131297055;

  public static final int layout_version_2 = 2131297056;

  public static final int left = 2131297057;

  public static final int leftToRight = 2131297058;

  public static final int left_right = 2131297059;

  /**
   * The five lin names with uppercase fourth letters, from linHand to linPower, hold 2131297060 to
   * 2131297064. They sit ahead of line (2131297065), because 'H', 'L' and 'P' sort below 'e'
   * (101).
   */
  public static final int linHand = 2131297060;

  public static final int linLoadNetDisconnected = 2131297061;

  public static final int linLoadPro = 2131297062;

  public static final int linLoadView = 2131297063;

  public static final int linPower = 2131297064;

  public static final int line = 2131297065;

  /**
   * line1 to line3 hold 2131297066 to 2131297068, between line and line_account (2131297069),
   * because digits sort below '_'.
   */
  public static final int line1 = 2131297066;

  public static final int line2 = 2131297067;

  public static final int line3 = 2131297068;

  /**
   * The eleven line_ names span 2131297069 to 2131297079, from line_account to line_topic.
   */
  public static final int line_account = 2131297069;

  public static final int line_bottom = 2131297070;

  public static final int line_document = 2131297071;

  public static final int line_education = 2131297072;

  public static final int line_forget = 2131297073;

  public static final int line_graph = 2131297074;

  public static final int line_name = 2131297075;

  public static final int line_password = 2131297076;

  public static final int line_position = 2131297077;

  public static final int line_school = 2131297078;

  public static final int line_topic = 2131297079;

  /**
   * linear (2131297080), linearLayout (2131297081) and linearlayout_bottom_btn (2131297082) differ
   * in the case of one letter. 'L' (76) sorts below 'l' (108), so the camel-case name comes first.
   */
  public static final int linear = 2131297080;

  public static final int linearLayout = 2131297081;

  public static final int linearlayout_bottom_btn = 2131297082;

  public static final int listMode = 2131297083;

  public static final int list_item = 2131297084;

  public static final int live_pause_ly = 2131297085;

  public static final int live_pause_tv = 2131297086;

  /**
   * Starts the 63 ll_ names, which run without a break from 2131297087 to ll_visitors at
   * 2131297149.
   */
  public static final int ll_activity = 2131297087;

  public static final int ll_activity_entrance = 2131297088;

  public static final int ll_activity_tab = 2131297089;

  public static final int ll_appSet = 2131297090;

  public static final int ll_bottom = 2131297091;

  public static final int ll_bottom_like = 2131297092;

  public static final int ll_center = 2131297093;

  public static final int ll_collect = 2131297094;

  public static final int ll_comment = 2131297095;

  public static final int ll_container = 2131297096;

  public static final int ll_content = 2131297097;

  public static final int ll_content_org = 2131297098;

  public static final int ll_custom = 2131297099;

  public static final int ll_description = 2131297100;

  public static final int ll_download = 2131297101;

  public static final int ll_empty = 2131297102;

  public static final int ll_error = 2131297103;

  public static final int ll_extra_item = 2131297104;

  public static final int ll_float_bottom_bar = 2131297105;

  public static final int ll_float_right_bar = 2131297106;

  public static final int ll_have_no_video = 2131297107;

  public static final int ll_hd = 2131297108;

  public static final int ll_img = 2131297109;

  public static final int ll_info = 2131297110;

  public static final int ll_like = 2131297111;

  public static final int ll_like_comment = 2131297112;

  public static final int ll_loading = 2131297113;

  public static final int ll_member = 2131297114;

  public static final int ll_openState = 2131297115;

  public static final int ll_org = 2131297116;

  public static final int ll_permission = 2131297117;

  public static final int ll_personal = 2131297118;

  public static final int ll_placeholder = 2131297119;

  public static final int ll_plan = 2131297120;

  public static final int ll_post_finished = 2131297121;

  public static final int ll_post_unfinished = 2131297122;

  public static final int ll_praise = 2131297123;

  public static final int ll_preview = 2131297124;

  public static final int ll_progress = 2131297125;

  public static final int ll_record = 2131297126;

  public static final int ll_reply = 2131297127;

  public static final int ll_root = 2131297128;

  public static final int ll_round = 2131297129;

  public static final int ll_school = 2131297130;

  public static final int ll_score = 2131297131;

  public static final int ll_sd = 2131297132;

  public static final int ll_search = 2131297133;

  public static final int ll_setting = 2131297134;

  public static final int ll_share = 2131297135;

  public static final int ll_share_pyq = 2131297136;

  public static final int ll_share_qq = 2131297137;

  public static final int ll_share_wechat = 2131297138;

  public static final int ll_sign_bg = 2131297139;

  public static final int ll_speaker = 2131297140;

  public static final int ll_tag_container = 2131297141;

  public static final int ll_tap = 2131297142;

  public static final int ll_task = 2131297143;

  public static final int ll_timeout = 2131297144;

  public static final int ll_top = 2131297145;

  public static final int ll_trim_container = 2131297146;

  public static final int ll_unLogin = 2131297147;

  public static final int ll_update = 2131297148;

  public static final int ll_visitors = 2131297149;

  /**
   * The four load_more_ names hold 2131297150 to 2131297153. loading follows at 2131297154,
   * because '_' (95) sorts below 'i' (105) after "load".
   */
  public static final int load_more_load_complete_view = 2131297150;

  public static final int load_more_load_end_view = 2131297151;

  public static final int load_more_load_fail_view = 2131297152;

  public static final int load_more_loading_view = 2131297153;

  public static final int loading = 2131297154;

  public static final int loading_progress = 2131297155;

  public static final int loading_text = 2131297156;

  public static final int login_container = 2131297157;

  /**
   * The ten lottery_ names span 2131297158 to 2131297167.
   */
  public static final int lottery_abort_ly = 2131297158;

  public static final int lottery_abort_tv = 2131297159;

  public static final int lottery_close_iv = 2131297160;

  public static final int lottery_finish_lv = 2131297161;

  public static final int lottery_finish_ly = 2131297162;

  public static final int lottery_going_ly = 2131297163;

  public static final int lottery_going_pb = 2131297164;

  public static final int lottery_ly = 2131297165;

  public static final int lottery_title_ly = 2131297166;

  public static final int lottery_title_tv = 2131297167;

  public static final int lottie_layer_name = 2131297168;

  public static final int lv_circularring = 2131297169;

  /**
   * lyNetSwitch (2131297170), lyProgressBar (2131297171) and lyTab1 through lyTab5 (2131297172 to
   * 2131297176) precede ly_chat_input at 2131297177, since uppercase letters sort below '_'. For
   * the tabs, lyTabn equals 2131297171 + n.
   */
  public static final int lyNetSwitch = 2131297170;

  public static final int lyProgressBar = 2131297171;

  public static final int lyTab1 = 2131297172;

  public static final int lyTab2 = 2131297173;

  public static final int lyTab3 = 2131297174;

  public static final int lyTab4 = 2131297175;

  public static final int lyTab5 = 2131297176;

  public static final int ly_chat_input = 2131297177;

  public static final int ly_left = 2131297178;

  public static final int ly_loadingBar = 2131297179;

  public static final int ly_my_qa_empty = 2131297180;

  public static final int ly_qa_empty = 2131297181;

  public static final int ly_right = 2131297182;

  public static final int magic_indicator = 2131297183;

  public static final int magic_indicator_fragment = 2131297184;

  public static final int main_content = 2131297185;

  public static final int mainframe_error_container_id = 2131297186;

  public static final int mainframe_error_viewsub_id = 2131297187;

  public static final int masked = 2131297188;

  /**
   * The nineteen material_ names span 2131297189 to 2131297207. The material_clock_ names come
   * first because 'c' sorts below 'h', 'l', 't' and 'v'.
   */
  public static final int material_clock_display = 2131297189;

  public static final int material_clock_face = 2131297190;

  public static final int material_clock_hand = 2131297191;

  public static final int material_clock_period_am_button = 2131297192;

  public static final int material_clock_period_pm_button = 2131297193;

  public static final int material_clock_period_toggle = 2131297194;

  public static final int material_hour_text_input = 2131297195;

  public static final int material_hour_tv = 2131297196;

  public static final int material_label = 2131297197;

  public static final int material_minute_text_input = 2131297198;

  public static final int material_minute_tv = 2131297199;

  public static final int material_textinput_timepicker = 2131297200;

  public static final int material_timepicker_cancel_button = 2131297201;

  public static final int material_timepicker_container = 2131297202;

  public static final int material_timepicker_edit_text = 2131297203;

  public static final int material_timepicker_mode_button = 2131297204;

  public static final int material_timepicker_ok_button = 2131297205;

  public static final int material_timepicker_view = 2131297206;

  public static final int material_value_index = 2131297207;

  public static final int media_actions = 2131297208;

  public static final int media_thumbnail = 2131297209;

  public static final int message = 2131297210;

  public static final int message_title = 2131297211;

  public static final int midTabs = 2131297212;

  public static final int midTabsTmp = 2131297213;

  public static final int middle = 2131297214;

  public static final int min = 2131297215;

  public static final int mini = 2131297216;

  public static final int mirror = 2131297217;

  public static final int month = 2131297218;

  public static final int month_grid = 2131297219;

  public static final int month_navigation_bar = 2131297220;

  public static final int month_navigation_fragment_toggle = 2131297221;

  public static final int month_navigation_next = 2131297222;

  public static final int month_navigation_previous = 2131297223;

  public static final int month_title = 2131297224;

  public static final int motion_base = 2131297225;

  public static final int msg_top_tip_rel = 2131297226;

  public static final int msg_top_tip_tv = 2131297227;

  /**
   * The 23 mtrl_ names occupy 2131297228 to 2131297250. The mtrl_calendar_ names hold 2131297229
   * to 2131297236, and the mtrl_picker_ names hold 2131297241 to 2131297249.
   */
  public static final int mtrl_anchor_parent = 2131297228;

  public static final int mtrl_calendar_day_selector_frame = 2131297229;

  public static final int mtrl_calendar_days_of_week = 2131297230;

  public static final int mtrl_calendar_frame = 2131297231;

  public static final int mtrl_calendar_main_pane = 2131297232;

  public static final int mtrl_calendar_months = 2131297233;

  public static final int mtrl_calendar_selection_frame = 2131297234;

  public static final int mtrl_calendar_text_input_frame = 2131297235;

  public static final int mtrl_calendar_year_selector_frame = 2131297236;

  public static final int mtrl_card_checked_layer_id = 2131297237;

  public static final int mtrl_child_content_container = 2131297238;

  public static final int mtrl_internal_children_alpha_tag = 2131297239;

  public static final int mtrl_motion_snapshot_view = 2131297240;

  public static final int mtrl_picker_fullscreen = 2131297241;

  public static final int mtrl_picker_header = 2131297242;

  public static final int mtrl_picker_header_selection_text = 2131297243;

  public static final int mtrl_picker_header_title_and_selection = 2131297244;

  public static final int mtrl_picker_header_toggle = 2131297245;

  public static final int mtrl_picker_text_input_date = 2131297246;

  public static final int mtrl_picker_text_input_range_end = 2131297247;

  public static final int mtrl_picker_text_input_range_start = 2131297248;

  public static final int mtrl_picker_title_text = 2131297249;

  public static final int mtrl_view_tag_bottom_padding = 2131297250;

  public static final int multiply = 2131297251;

  public static final int my_certificate_entrance = 2131297252;

  public static final int my_score_entrance = 2131297253;

  public static final int name_layout = 2131297254;

  public static final int name_textview = 2131297255;

  public static final int navigation_header_container = 2131297256;

  public static final int never = 2131297257;

  public static final int new_msg_ly = 2131297258;

  public static final int new_msg_tv = 2131297259;

  public static final int noScroll = 2131297260;

  public static final int none = 2131297261;

  public static final int normal = 2131297262;

  /**
   * The eight notification_ names run from 2131297263 to 2131297270. notification_main_column
   * (2131297267) precedes notification_main_column_container (2131297268) as its prefix.
   */
  public static final int notification_background = 2131297263;

  public static final int notification_bar_image = 2131297264;

  public static final int notification_large_icon1 = 2131297265;

  public static final int notification_large_icon2 = 2131297266;

  public static final int notification_main_column = 2131297267;

  public static final int notification_main_column_container = 2131297268;

  public static final int notification_text = 2131297269;

  public static final int notification_title = 2131297270;

  public static final int nowrap = 2131297271;

  public static final int numChar = 2131297272;

  public static final int number = 2131297273;

  public static final int numberProgressBar = 2131297274;

  public static final int off = 2131297275;

  public static final int on = 2131297276;

  public static final int openSmall = 2131297277;

  /**
   * options1 to options3 hold 2131297278 to 2131297280, and optionspicker follows at 2131297281,
   * because digits sort below 'p'.
   */
  public static final int options1 = 2131297278;

  public static final int options2 = 2131297279;

  public static final int options3 = 2131297280;

  public static final int optionspicker = 2131297281;

  public static final int original = 2131297282;

  public static final int originalLayout = 2131297283;

  public static final int outline = 2131297284;

  public static final int outmost_container = 2131297285;

  public static final int outward = 2131297286;

  public static final int oval = 2131297287;

  public static final int packed = 2131297288;

  public static final int pager = 2131297289;

  public static final int panel_root = 2131297290;

  public static final int parallax = 2131297291;

  public static final int parent = 2131297292;

  public static final int parentPanel = 2131297293;

  public static final int parentRelative = 2131297294;

  public static final int parent_matrix = 2131297295;

  public static final int password_toggle = 2131297296;

  public static final int path = 2131297297;

  public static final int pathRelative = 2131297298;

  public static final int pause_play_iv = 2131297299;

  public static final int pb = 2131297300;

  public static final int peekHeight = 2131297301;

  public static final int percent = 2131297302;

  public static final int photoView = 2131297303;

  public static final int photoViewContainer = 2131297304;

  public static final int pin = 2131297305;

  public static final int placeholderView = 2131297306;

  public static final int plaintext = 2131297307;

  public static final int play_bar_ly = 2131297308;

  public static final int player_all_time_tv = 2131297309;

  public static final int player_have_time_tv = 2131297310;

  public static final int player_seekbar_sk = 2131297311;

  public static final int pns_nav_return = 2131297312;

  public static final int pns_nav_title = 2131297313;

  public static final int pns_optional_layer_container = 2131297314;

  public static final int pns_protocol_checkbox = 2131297315;

  public static final int pns_protocol_textview = 2131297316;

  public static final int popLayoutId = 2131297317;

  public static final int pop_title = 2131297318;

  public static final int position = 2131297319;

  public static final int positionIcon = 2131297320;

  public static final int postLayout = 2131297321;

  public static final int poster = 2131297322;

  /**
   * privat_chat_me_name_tv (2131297323) and privat_chat_to_name_tv (2131297324) precede every
   * private_ name. After the shared "privat", '_' (95) sorts below 'e' (101).
   */
  public static final int privat_chat_me_name_tv = 2131297323;

  public static final int privat_chat_to_name_tv = 2131297324;

  /**
   * The twelve private_ names span 2131297325 to private_item_title_iv at 2131297336.
   * private_chat_me_ names come before private_chat_to_ names because 'm' sorts below 't'.
   */
  public static final int private_chat_close = 2131297325;

  public static final int private_chat_line = 2131297326;

  public static final int private_chat_ly = 2131297327;

  public static final int private_chat_me_content_tv = 2131297328;

  public static final int private_chat_me_lay = 2131297329;

  public static final int private_chat_me_time_tv = 2131297330;

  public static final int private_chat_to_content_ly = 2131297331;

  public static final int private_chat_to_content_tv = 2131297332;

  public static final int private_chat_to_lay = 2131297333;

  public static final int private_chat_to_time_tv = 2131297334;

  public static final int private_chat_to_title_tv = 2131297335;

  public static final int private_item_title_iv = 2131297336;

  public static final int progress_bar = 2131297337;

  public static final int progress_bar_parent = 2131297338;

  public static final int progress_circular = 2131297339;

  public static final int progress_horizontal = 2131297340;

  public static final int protocol_title = 2131297341;

  /**
   * The three public_chat_item_ names hold 2131297342 to 2131297344, followed by public_chat_ly at
   * 2131297345.
   */
  public static final int public_chat_item_hongbao = 2131297342;

  public static final int public_chat_item_normal = 2131297343;

  public static final int public_chat_item_tip = 2131297344;

  public static final int public_chat_ly = 2131297345;

  public static final int public_chat_my_ly = 2131297346;

  public static final int public_chat_view_root = 2131297347;

  public static final int public_qa_my_ly = 2131297348;

  public static final int publish_as_receiver_countdown_ly = 2131297349;

  public static final int pushPrograssBar = 2131297350;

  /**
   * Starts the 31 push_notification_ names, which run from 2131297351 to push_notification_title
   * at 2131297381. push_root_view then takes 2131297382.
   */
  public static final int push_notification_banner_icon = 2131297351;

  public static final int push_notification_banner_img = 2131297352;

  public static final int push_notification_banner_layout = 2131297353;

  public static final int push_notification_big_icon = 2131297354;

  public static final int push_notification_content = 2131297355;

  public static final int push_notification_content_one_line = 2131297356;

  public static final int push_notification_date = 2131297357;

  public static final int push_notification_dot = 2131297358;

  public static final int push_notification_fb_content = 2131297359;

  public static final int push_notification_fb_content_no_like1 = 2131297360;

  public static final int push_notification_fb_content_no_like2 = 2131297361;

  public static final int push_notification_fb_content_no_like3 = 2131297362;

  public static final int push_notification_fb_content_no_like4 = 2131297363;

  public static final int push_notification_for_bottom_margin = 2131297364;

  public static final int push_notification_header_expand = 2131297365;

  public static final int push_notification_header_neg_fb = 2131297366;

  public static final int push_notification_layout_lefttop = 2131297367;

  public static final int push_notification_layout_time = 2131297368;

  public static final int push_notification_main_layout = 2131297369;

  public static final int push_notification_null = 2131297370;

  public static final int push_notification_small_icon = 2131297371;

  /**
   * push_notification_style_1 (2131297372) is followed by its six extensions at 2131297373 to
   * 2131297378. push_notification_style_default comes at 2131297379, because '1' (49) sorts below
   * 'd' (100).
   */
  public static final int push_notification_style_1 = 2131297372;

  public static final int push_notification_style_1_banner_icon = 2131297373;

  public static final int push_notification_style_1_big_icon = 2131297374;

  public static final int push_notification_style_1_content = 2131297375;

  public static final int push_notification_style_1_date = 2131297376;

  public static final int push_notification_style_1_main_layout = 2131297377;

  public static final int push_notification_style_1_title = 2131297378;

  public static final int push_notification_style_default = 2131297379;

  public static final int push_notification_sub_title = 2131297380;

  public static final int push_notification_title = 2131297381;

  public static final int push_root_view = 2131297382;

  /**
   * The seventeen qa_ names run from qa_answer1_ly at 2131297383 to qa_view_layout_root at
   * 2131297399. qa_answer1_ly and qa_answer2_ly come before qa_answer_content_tv because digits
   * sort below '_'.
   */
  public static final int qa_answer1_ly = 2131297383;

  public static final int qa_answer2_ly = 2131297384;

  public static final int qa_answer_content_tv = 2131297385;

  public static final int qa_answer_ly = 2131297386;

  public static final int qa_answer_question_content_tv = 2131297387;

  public static final int qa_answer_question_expand_iv = 2131297388;

  public static final int qa_answer_time_tv = 2131297389;

  public static final int qa_answer_tip_tv = 2131297390;

  public static final int qa_ly = 2131297391;

  public static final int qa_msg_content_tv = 2131297392;

  public static final int qa_msg_tip_iv = 2131297393;

  public static final int qa_msg_tip_ly = 2131297394;

  public static final int qa_only_question_content_tv = 2131297395;

  public static final int qa_only_question_ly = 2131297396;

  public static final int qa_only_question_time_tv = 2131297397;

  public static final int qa_only_question_tip_tv = 2131297398;

  public static final int qa_view_layout_root = 2131297399;

  public static final int radio = 2131297400;

  public static final int ratio = 2131297401;

  public static final int rdv_right = 2131297402;

  public static final int receiverLocalVideoCloseIv = 2131297403;

  public static final int receiverLocalVideoSwitchIv = 2131297404;

  public static final int receiver_mode_localvideo_rl = 2131297405;

  public static final int receiverlocalvideoview = 2131297406;

  public static final int receiverlocalvideoview_rl = 2131297407;

  public static final int record_title = 2131297408;

  public static final int rect = 2131297409;

  public static final int rectangles = 2131297410;

  /**
   * recyclerView (2131297411), recycler_view (2131297412) and recyclerview (2131297415) differ
   * only in case or separator. The order follows 'V' (86) < '_' (95) < 'v' (118), and the two
   * recycler_view_ extensions fill 2131297413 and 2131297414 between them.
   */
  public static final int recyclerView = 2131297411;

  public static final int recycler_view = 2131297412;

  public static final int recycler_view_org_enclosure = 2131297413;

  public static final int recycler_view_personal_enclosure = 2131297414;

  public static final int recyclerview = 2131297415;

  /**
   * refresh (2131297416) and refreshLayout (2131297417) precede the refresh_ names, which run from
   * refresh_collect at 2131297418 to refresh_zoneMsg at 2131297422.
   */
  public static final int refresh = 2131297416;

  public static final int refreshLayout = 2131297417;

  public static final int refresh_collect = 2131297418;

  public static final int refresh_comment = 2131297419;

  public static final int refresh_layout = 2131297420;

  public static final int refresh_member = 2131297421;

  public static final int refresh_zoneMsg = 2131297422;

  public static final int relAudioDef = 2131297423;

  public static final int relDef = 2131297424;

  public static final int relDocDef = 2131297425;

  public static final int relRoot = 2131297426;

  public static final int repeat = 2131297427;

  public static final int replay_text = 2131297428;

  public static final int restart = 2131297429;

  public static final int retry_btn = 2131297430;

  public static final int retry_layout = 2131297431;

  public static final int reverse = 2131297432;

  public static final int reverseSawtooth = 2131297433;

  public static final int right = 2131297434;

  public static final int rightBar = 2131297435;

  public static final int rightLine = 2131297436;

  public static final int rightRl = 2131297437;

  public static final int rightToLeft = 2131297438;

  public static final int right_icon = 2131297439;

  public static final int right_left = 2131297440;

  public static final int right_side = 2131297441;

  /**
   * rlRichpushTitleBar (2131297442) and rlVideoView (2131297443) precede the fifteen rl_ names,
   * which span 2131297444 to 2131297458.
   */
  public static final int rlRichpushTitleBar = 2131297442;

  public static final int rlVideoView = 2131297443;

  public static final int rl_back = 2131297444;

  public static final int rl_bottom = 2131297445;

  public static final int rl_container = 2131297446;

  public static final int rl_education = 2131297447;

  public static final int rl_grade = 2131297448;

  public static final int rl_jobTitle = 2131297449;

  public static final int rl_name = 2131297450;

  public static final int rl_person_info = 2131297451;

  public static final int rl_position = 2131297452;

  public static final int rl_preview = 2131297453;

  public static final int rl_root = 2131297454;

  public static final int rl_school = 2131297455;

  public static final int rl_search = 2131297456;

  public static final int rl_tip = 2131297457;

  public static final int rl_tip_loading = 2131297458;

  /**
   * rlopenSmall holds 2131297459, after every rl_ name, because a lowercase 'o' (111) sorts above
   * '_' (95).
   */
  public static final int rlopenSmall = 2131297459;

  /**
   * The nine rollcall_ names span 2131297460 to 2131297468.
   */
  public static final int rollcall_close_iv = 2131297460;

  public static final int rollcall_finish_ly = 2131297461;

  public static final int rollcall_finish_tv = 2131297462;

  public static final int rollcall_going_rl = 2131297463;

  public static final int rollcall_goint_time_tv = 2131297464;

  public static final int rollcall_ly = 2131297465;

  public static final int rollcall_poging_roll_btn = 2131297466;

  public static final int rollcall_title_ly = 2131297467;

  public static final int rollcall_title_tv = 2131297468;

  public static final int root = 2131297469;

  public static final int root_layout = 2131297470;

  public static final int rounded = 2131297471;

  public static final int row = 2131297472;

  public static final int row_index_key = 2131297473;

  public static final int row_reverse = 2131297474;

  public static final int rtv_msg_tip = 2131297475;

  /**
   * The 36 rv_ names run from rv_annex at 2131297476 to rv_zone at 2131297511.
   */
  public static final int rv_annex = 2131297476;

  public static final int rv_app = 2131297477;

  public static final int rv_choose_pic = 2131297478;

  public static final int rv_choose_pic_org = 2131297479;

  public static final int rv_class_attend = 2131297480;

  public static final int rv_class_list = 2131297481;

  public static final int rv_class_select = 2131297482;

  public static final int rv_collect = 2131297483;

  public static final int rv_commonApp = 2131297484;

  public static final int rv_content = 2131297485;

  public static final int rv_curriculum_data = 2131297486;

  public static final int rv_data_comment = 2131297487;

  public static final int rv_data_recommend = 2131297488;

  public static final int rv_discuss = 2131297489;

  public static final int rv_grade = 2131297490;

  public static final int rv_grade_list = 2131297491;

  public static final int rv_home_data = 2131297492;

  public static final int rv_img = 2131297493;

  public static final int rv_info = 2131297494;

  public static final int rv_list = 2131297495;

  public static final int rv_menu = 2131297496;

  public static final int rv_msg = 2131297497;

  public static final int rv_question = 2131297498;

  public static final int rv_recommend = 2131297499;

  public static final int rv_recommendApp = 2131297500;

  public static final int rv_reply_list = 2131297501;

  public static final int rv_settingApp = 2131297502;

  public static final int rv_study_history = 2131297503;

  public static final int rv_subject = 2131297504;

  public static final int rv_tag = 2131297505;

  public static final int rv_task = 2131297506;

  public static final int rv_timetable = 2131297507;

  public static final int rv_topbar = 2131297508;

  public static final int rv_topic = 2131297509;

  public static final int rv_topic_dynamic = 2131297510;

  public static final int rv_zone = 2131297511;

  public static final int save_non_transition_alpha = 2131297512;

  public static final int save_overlay_view = 2131297513;

  public static final int sawtooth = 2131297514;

  public static final int sb_allowVisitors = 2131297515;

  public static final int sb_open = 2131297516;

  public static final int scale = 2131297517;

  public static final int screen = 2131297518;

  public static final int scroll = 2131297519;

  public static final int scrollIndicator = 2131297520;

  public static final int scrollIndicatorDown = 2131297521;

  public static final int scrollIndicatorUp = 2131297522;

  public static final int scrollView = 2131297523;

  public static final int scroll_layout = 2131297524;

  public static final int scroll_view = 2131297525;

  public static final int scrollable = 2131297526;

  public static final int search_badge = 2131297527;

  public static final int search_bar = 2131297528;

  public static final int search_button = 2131297529;

  public static final int search_close_btn = 2131297530;

  public static final int search_edit_frame = 2131297531;

  public static final int search_go_btn = 2131297532;

  public static final int search_mag_icon = 2131297533;

  public static final int search_plate = 2131297534;

  public static final int search_src_text = 2131297535;

  public static final int search_voice_btn = 2131297536;

  public static final int second = 2131297537;

  public static final int seek_all_time_pop_tv = 2131297538;

  public static final int seek_bar = 2131297539;

  public static final int seek_have_time_pop_tv = 2131297540;

  public static final int seek_pop_iv = 2131297541;

  public static final int seek_pop_ly = 2131297542;

  public static final int seekbar = 2131297543;

  public static final int seekbar_value = 2131297544;

  public static final int segment_tab_layout = 2131297545;

  public static final int select_dialog_listview = 2131297546;

  public static final int selected = 2131297547;

  public static final int selected_album = 2131297548;

  public static final int selection_type = 2131297549;

  public static final int setting_entrance = 2131297550;

  public static final int setting_title = 2131297551;

  public static final int shortcut = 2131297552;

  public static final int showCustom = 2131297553;

  public static final int showHome = 2131297554;

  public static final int showTitle = 2131297555;

  public static final int sin = 2131297556;

  public static final int size = 2131297557;

  public static final int size_layout = 2131297558;

  public static final int skipCollapsed = 2131297559;

  public static final int slide = 2131297560;

  public static final int smallLabel = 2131297561;

  public static final int smartRefresh = 2131297562;

  public static final int snackbar_action = 2131297563;

  public static final int snackbar_text = 2131297564;

  public static final int snap = 2131297565;

  public static final int snapMargins = 2131297566;

  public static final int socialize_image_view = 2131297567;

  public static final int socialize_text_view = 2131297568;

  public static final int space_around = 2131297569;

  public static final int space_between = 2131297570;

  public static final int space_evenly = 2131297571;

  public static final int spacer = 2131297572;

  public static final int special_effects_controller_view_tag = 2131297573;

  /**
   * speedOne (2131297574) and speedTwo (2131297575) precede the speed_ names, because 'O' and 'T'
   * sort below '_'.
   */
  public static final int speedOne = 2131297574;

  public static final int speedTwo = 2131297575;

  /**
   * speed_rate10_iv through speed_rate20_ly hold 2131297576 to 2131297581, and speed_rate_iv
   * follows at 2131297582, because digits sort below '_'. Each rate has an _iv value one below its
   * _ly value: 10 at 2131297576/2131297577, 15 at 2131297578/2131297579, 20 at
   * 2131297580/2131297581.
   */
  public static final int speed_rate10_iv = 2131297576;

  public static final int speed_rate10_ly = 2131297577;

  public static final int speed_rate15_iv = 2131297578;

  public static final int speed_rate15_ly = 2131297579;

  public static final int speed_rate20_iv = 2131297580;

  public static final int speed_rate20_ly = 2131297581;

  public static final int speed_rate_iv = 2131297582;

  public static final int speed_tv = 2131297583;

  public static final int spinner = 2131297584;

  public static final int spline = 2131297585;

  public static final int split_action_bar = 2131297586;

  public static final int spread = 2131297587;

  public static final int spread_inside = 2131297588;

  public static final int square = 2131297589;

  public static final int src_atop = 2131297590;

  public static final int src_in = 2131297591;

  public static final int src_over = 2131297592;

  /**
   * The six srl_ names occupy 2131297593 to 2131297598. The five srl_classics_ names come before
   * srl_tag.
   */
  public static final int srl_classics_arrow = 2131297593;

  public static final int srl_classics_center = 2131297594;

  public static final int srl_classics_progress = 2131297595;

  public static final int srl_classics_title = 2131297596;

  public static final int srl_classics_update = 2131297597;

  public static final int srl_tag = 2131297598;

  public static final int standard = 2131297599;

  public static final int start = 2131297600;

  public static final int startHorizontal = 2131297601;

  public static final int startToEnd = 2131297602;

  public static final int startVertical = 2131297603;

  public static final int start_layout = 2131297604;

  public static final int staticLayout = 2131297605;

  public static final int staticPostLayout = 2131297606;

  public static final int status_bar_latest_event_content = 2131297607;

  public static final int status_loading = 2131297608;

  public static final int stop = 2131297609;

  public static final int stretch = 2131297610;

  public static final int sub_panel_1 = 2131297611;

  public static final int sub_panel_2 = 2131297612;

  public static final int submenuarrow = 2131297613;

  public static final int submit_area = 2131297614;

  public static final int super_file_view = 2131297615;

  public static final int surface_container = 2131297616;

  public static final int sv_post = 2131297617;

  public static final int switchWidget = 2131297618;

  public static final int switch_entrance = 2131297619;

  public static final int switch_iv = 2131297620;

  public static final int sys_msg_content_tv = 2131297621;

  public static final int sys_msg_tip_iv = 2131297622;

  public static final int sys_msg_tip_ly = 2131297623;

  /**
   * tabMode (2131297624) precedes the six tab_ names, which run from 2131297625 to 2131297630.
   */
  public static final int tabMode = 2131297624;

  public static final int tab_class = 2131297625;

  public static final int tab_discover = 2131297626;

  public static final int tab_home = 2131297627;

  public static final int tab_message = 2131297628;

  public static final int tab_mine = 2131297629;

  public static final int tab_zone = 2131297630;

  /**
   * The eight tag_ names span 2131297631 to 2131297638.
   */
  public static final int tag_accessibility_actions = 2131297631;

  public static final int tag_accessibility_clickable_spans = 2131297632;

  public static final int tag_accessibility_heading = 2131297633;

  public static final int tag_accessibility_pane_title = 2131297634;

  public static final int tag_screen_reader_focusable = 2131297635;

  public static final int tag_transition_group = 2131297636;

  public static final int tag_unhandled_key_event_manager = 2131297637;

  public static final int tag_unhandled_key_listeners = 2131297638;

  public static final int test_checkbox_android_button_tint = 2131297639;

  public static final int test_checkbox_app_button_tint = 2131297640;

  public static final int test_radiobutton_android_button_tint = 2131297641;

  public static final int test_radiobutton_app_button_tint = 2131297642;

  /**
   * text (2131297643) is followed by text2 (2131297644), then by textEnd through textTop
   * (2131297645 to 2131297649), then by text_input_ names from 2131297650. The order follows digit
   * < uppercase < '_', and the textinput_ names come after those at 2131297653.
   */
  public static final int text = 2131297643;

  public static final int text2 = 2131297644;

  public static final int textEnd = 2131297645;

  public static final int textSpacerNoButtons = 2131297646;

  public static final int textSpacerNoTitle = 2131297647;

  public static final int textStart = 2131297648;

  public static final int textTop = 2131297649;

  public static final int text_input_end_icon = 2131297650;

  public static final int text_input_error_icon = 2131297651;

  public static final int text_input_start_icon = 2131297652;

  public static final int textinput_counter = 2131297653;

  public static final int textinput_error = 2131297654;

  public static final int textinput_helper_text = 2131297655;

  public static final int textinput_placeholder = 2131297656;

  public static final int textinput_prefix_text = 2131297657;

  public static final int textinput_suffix_text = 2131297658;

  public static final int third_app_dl_progress_text = 2131297659;

  public static final int third_app_dl_progressbar = 2131297660;

  public static final int third_app_warn_text = 2131297661;

  public static final int thumb = 2131297662;

  public static final int time = 2131297663;

  public static final int timeLine = 2131297664;

  public static final int time_tv = 2131297665;

  public static final int timepicker = 2131297666;

  public static final int tip_empty_view = 2131297667;

  public static final int tips = 2131297668;

  public static final int title = 2131297669;

  public static final int titleDividerNoCustom = 2131297670;

  public static final int titleLayout = 2131297671;

  public static final int title_container = 2131297672;

  public static final int title_index = 2131297673;

  public static final int title_info = 2131297674;

  public static final int title_line = 2131297675;

  public static final int title_ly = 2131297676;

  public static final int title_password = 2131297677;

  public static final int title_sms = 2131297678;

  public static final int title_template = 2131297679;

  public static final int title_text = 2131297680;

  public static final int title_tv = 2131297681;

  public static final int title_unusual = 2131297682;

  public static final int toggle = 2131297683;

  public static final int toolbar = 2131297684;

  public static final int toolbar_layout = 2131297685;

  public static final int toolbar_title = 2131297686;

  public static final int top = 2131297687;

  public static final int topFloatView = 2131297688;

  public static final int topLine = 2131297689;

  public static final int topPanel = 2131297690;

  public static final int top_iv = 2131297691;

  public static final int top_iv_ref = 2131297692;

  public static final int top_iv_ref_tip = 2131297693;

  public static final int top_left = 2131297694;

  public static final int top_right = 2131297695;

  public static final int top_title = 2131297696;

  public static final int top_toolbar = 2131297697;

  public static final int total = 2131297698;

  public static final int touch_outside = 2131297699;

  public static final int touch_rl = 2131297700;

  public static final int transitionToEnd = 2131297701;

  public static final int transitionToStart = 2131297702;

  public static final int transition_current_scene = 2131297703;

  public static final int transition_layout_save = 2131297704;

  public static final int transition_position = 2131297705;

  public static final int transition_scene_layoutid_cache = 2131297706;

  public static final int transition_transform = 2131297707;

  public static final int triangle = 2131297708;

  /**
   * tvDef through tvTitle, at 2131297709 to 2131297714, precede every tv_ name, since their
   * uppercase third letters sort below '_'.
   */
  public static final int tvDef = 2131297709;

  public static final int tvIndicator = 2131297710;

  public static final int tvNetSwitch = 2131297711;

  public static final int tvProgress = 2131297712;

  public static final int tvRichpushTitle = 2131297713;

  public static final int tvTitle = 2131297714;

  /**
   * tv_86 holds 2131297715. It is the first of 240 tv_ names running to tv_zone_type at
   * 2131297954, because digits sort below letters.
   */
  public static final int tv_86 = 2131297715;

  public static final int tv_account = 2131297716;

  public static final int tv_accountId = 2131297717;

  public static final int tv_account_password = 2131297718;

  public static final int tv_activities = 2131297719;

  public static final int tv_activity_tag = 2131297720;

  public static final int tv_activity_time = 2131297721;

  public static final int tv_add = 2131297722;

  public static final int tv_all = 2131297723;

  public static final int tv_annexName = 2131297724;

  public static final int tv_appSection = 2131297725;

  public static final int tv_audio_time = 2131297726;

  public static final int tv_badge = 2131297727;

  public static final int tv_birthday = 2131297728;

  public static final int tv_bottom = 2131297729;

  public static final int tv_brightness = 2131297730;

  public static final int tv_cancel = 2131297731;

  public static final int tv_certificate_time = 2131297732;

  public static final int tv_certificate_title = 2131297733;

  public static final int tv_changePhone = 2131297734;

  public static final int tv_circleName = 2131297735;

  public static final int tv_comment = 2131297736;

  public static final int tv_commentCount = 2131297737;

  public static final int tv_commentNum = 2131297738;

  public static final int tv_comment_send = 2131297739;

  public static final int tv_complete = 2131297740;

  public static final int tv_completeSubject = 2131297741;

  public static final int tv_complete_info = 2131297742;

  public static final int tv_confirm = 2131297743;

  public static final int tv_content = 2131297744;

  public static final int tv_content_org = 2131297745;

  public static final int tv_content_personal = 2131297746;

  public static final int tv_course_mark = 2131297747;

  public static final int tv_course_time = 2131297748;

  public static final int tv_course_title = 2131297749;

  public static final int tv_create_time = 2131297750;

  public static final int tv_current = 2131297751;

  public static final int tv_deadline = 2131297752;

  public static final int tv_delete = 2131297753;

  public static final int tv_des = 2131297754;

  /**
   * tv_desc_ holds 2131297755, one above tv_des (2131297754), because tv_des is its prefix. The
   * three tv_dilog_base_ names follow at 2131297756 to 2131297758.
   */
  public static final int tv_desc_ = 2131297755;

  public static final int tv_dilog_base_cancel = 2131297756;

  public static final int tv_dilog_base_confirm = 2131297757;

  public static final int tv_dilog_base_line = 2131297758;

  public static final int tv_discuss_comment = 2131297759;

  public static final int tv_discuss_like = 2131297760;

  public static final int tv_documentNumber = 2131297761;

  public static final int tv_document_title = 2131297762;

  public static final int tv_download_detail = 2131297763;

  public static final int tv_duration = 2131297764;

  public static final int tv_education = 2131297765;

  public static final int tv_empty = 2131297766;

  public static final int tv_exam_title = 2131297767;

  public static final int tv_extra_file = 2131297768;

  public static final int tv_file_name = 2131297769;

  public static final int tv_filter = 2131297770;

  public static final int tv_finish_date = 2131297771;

  public static final int tv_forgetPhone = 2131297772;

  public static final int tv_function_explain = 2131297773;

  public static final int tv_getCode = 2131297774;

  public static final int tv_get_verify = 2131297775;

  public static final int tv_go_set = 2131297776;

  public static final int tv_go_study = 2131297777;

  public static final int tv_grade = 2131297778;

  public static final int tv_gradeName = 2131297779;

  public static final int tv_hd = 2131297780;

  public static final int tv_head_title = 2131297781;

  public static final int tv_homeApp = 2131297782;

  public static final int tv_hotTopic = 2131297783;

  public static final int tv_info = 2131297784;

  public static final int tv_info_name = 2131297785;

  public static final int tv_info_time = 2131297786;

  public static final int tv_introdution = 2131297787;

  public static final int tv_introdution_line1 = 2131297788;

  public static final int tv_introdution_line2 = 2131297789;

  public static final int tv_introdution_title = 2131297790;

  public static final int tv_isMe = 2131297791;

  public static final int tv_isTop = 2131297792;

  public static final int tv_issuer = 2131297793;

  public static final int tv_job = 2131297794;

  public static final int tv_jobTitle = 2131297795;

  public static final int tv_left = 2131297796;

  public static final int tv_license = 2131297797;

  public static final int tv_like = 2131297798;

  public static final int tv_likeCount = 2131297799;

  public static final int tv_like_comment = 2131297800;

  public static final int tv_live_time = 2131297801;

  public static final int tv_live_title = 2131297802;

  public static final int tv_living = 2131297803;

  public static final int tv_living_person = 2131297804;

  public static final int tv_login = 2131297805;

  public static final int tv_look_person = 2131297806;

  public static final int tv_manager = 2131297807;

  public static final int tv_members = 2131297808;

  public static final int tv_menuName = 2131297809;

  public static final int tv_message = 2131297810;

  public static final int tv_more = 2131297811;

  public static final int tv_more2 = 2131297812;

  public static final int tv_msg_content = 2131297813;

  public static final int tv_msg_name = 2131297814;

  public static final int tv_msg_time = 2131297815;

  public static final int tv_msg_title = 2131297816;

  public static final int tv_name = 2131297817;

  /**
   * tv_name, tv_name1 and tv_name2 hold 2131297817 to 2131297819. tv_net_enr follows at
   * 2131297820.
   */
  public static final int tv_name1 = 2131297818;

  public static final int tv_name2 = 2131297819;

  public static final int tv_net_enr = 2131297820;

  public static final int tv_next = 2131297821;

  public static final int tv_noComment = 2131297822;

  public static final int tv_notice = 2131297823;

  public static final int tv_num = 2131297824;

  public static final int tv_number = 2131297825;

  public static final int tv_other = 2131297826;

  public static final int tv_outTime = 2131297827;

  public static final int tv_pager_indicator = 2131297828;

  public static final int tv_parent = 2131297829;

  public static final int tv_password = 2131297830;

  public static final int tv_performing = 2131297831;

  public static final int tv_phone = 2131297832;

  public static final int tv_phoneNum = 2131297833;

  public static final int tv_plan = 2131297834;

  public static final int tv_plan_title = 2131297835;

  public static final int tv_position = 2131297836;

  public static final int tv_post_finished = 2131297837;

  public static final int tv_praise = 2131297838;

  public static final int tv_prompt = 2131297839;

  public static final int tv_protocol = 2131297840;

  public static final int tv_protocol2 = 2131297841;

  public static final int tv_publish = 2131297842;

  public static final int tv_pyq = 2131297843;

  public static final int tv_qq = 2131297844;

  public static final int tv_questionnaire_time = 2131297845;

  public static final int tv_questionnaire_title = 2131297846;

  public static final int tv_readNum = 2131297847;

  public static final int tv_recommend = 2131297848;

  public static final int tv_register = 2131297849;

  public static final int tv_register_explain = 2131297850;

  public static final int tv_reply = 2131297851;

  public static final int tv_reply1 = 2131297852;

  public static final int tv_reply2 = 2131297853;

  public static final int tv_replyCount = 2131297854;

  public static final int tv_reply_more = 2131297855;

  public static final int tv_repost = 2131297856;

  public static final int tv_resetPassword = 2131297857;

  public static final int tv_resetPassword2 = 2131297858;

  public static final int tv_resources = 2131297859;

  public static final int tv_retry = 2131297860;

  public static final int tv_right = 2131297861;

  public static final int tv_right_spare = 2131297862;

  public static final int tv_role = 2131297863;

  public static final int tv_round = 2131297864;

  public static final int tv_safe = 2131297865;

  public static final int tv_save = 2131297866;

  public static final int tv_scan = 2131297867;

  public static final int tv_school = 2131297868;

  public static final int tv_score = 2131297869;

  public static final int tv_score_name = 2131297870;

  public static final int tv_score_time = 2131297871;

  public static final int tv_score_total = 2131297872;

  public static final int tv_sd = 2131297873;

  public static final int tv_section = 2131297874;

  public static final int tv_select = 2131297875;

  public static final int tv_share = 2131297876;

  public static final int tv_sign_in = 2131297877;

  public static final int tv_sign_in_duration = 2131297878;

  public static final int tv_sign_in_time = 2131297879;

  public static final int tv_sign_time = 2131297880;

  public static final int tv_sign_up = 2131297881;

  public static final int tv_sing_round = 2131297882;

  public static final int tv_speaker = 2131297883;

  public static final int tv_speaker_title = 2131297884;

  public static final int tv_state = 2131297885;

  /**
   * The eight tv_step names run from 2131297886 to 2131297893. Within each step the _bottom value
   * is one below the _top value, because 'b' sorts below 't'. For example, tv_step3_bottom is
   * 2131297890 and tv_step3_top is 2131297891.
   */
  public static final int tv_step1_bottom = 2131297886;

  public static final int tv_step1_top = 2131297887;

  public static final int tv_step2_bottom = 2131297888;

  public static final int tv_step2_top = 2131297889;

  public static final int tv_step3_bottom = 2131297890;

  public static final int tv_step3_top = 2131297891;

  public static final int tv_step4_bottom = 2131297892;

  public static final int tv_step4_top = 2131297893;

  public static final int tv_student = 2131297894;

  public static final int tv_study_person = 2131297895;

  public static final int tv_study_progress = 2131297896;

  public static final int tv_study_type = 2131297897;

  public static final int tv_subject = 2131297898;

  public static final int tv_submit = 2131297899;

  public static final int tv_switch = 2131297900;

  public static final int tv_tab = 2131297901;

  public static final int tv_tab_title = 2131297902;

  public static final int tv_tag = 2131297903;

  public static final int tv_tag2 = 2131297904;

  public static final int tv_tag_content = 2131297905;

  public static final int tv_task = 2131297906;

  public static final int tv_taskMore = 2131297907;

  public static final int tv_taskType = 2131297908;

  public static final int tv_teacher = 2131297909;

  public static final int tv_test = 2131297910;

  public static final int tv_text = 2131297911;

  public static final int tv_text_clock = 2131297912;

  public static final int tv_th = 2131297913;

  public static final int tv_time = 2131297914;

  public static final int tv_time_msg = 2131297915;

  public static final int tv_timer = 2131297916;

  public static final int tv_timetable = 2131297917;

  public static final int tv_tip = 2131297918;

  public static final int tv_tips = 2131297919;

  public static final int tv_title = 2131297920;

  public static final int tv_title2 = 2131297921;

  public static final int tv_title_head = 2131297922;

  public static final int tv_title_lubo = 2131297923;

  public static final int tv_title_msg = 2131297924;

  public static final int tv_title_name = 2131297925;

  public static final int tv_titles = 2131297926;

  public static final int tv_top = 2131297927;

  /**
   * tv_topic1 through tv_topic6 hold 2131297928 to 2131297933, so tv_topicn equals 2131297927 + n
   * for these single-digit suffixes.
   */
  public static final int tv_topic1 = 2131297928;

  public static final int tv_topic2 = 2131297929;

  public static final int tv_topic3 = 2131297930;

  public static final int tv_topic4 = 2131297931;

  public static final int tv_topic5 = 2131297932;

  public static final int tv_topic6 = 2131297933;

  public static final int tv_totalTime = 2131297934;

  public static final int tv_type = 2131297935;

  public static final int tv_type_en = 2131297936;

  public static final int tv_type_zh = 2131297937;

  public static final int tv_unread = 2131297938;

  public static final int tv_updateInfo = 2131297939;

  public static final int tv_user_name = 2131297940;

  public static final int tv_videoName = 2131297941;

  public static final int tv_video_title = 2131297942;

  public static final int tv_visitors = 2131297943;

  public static final int tv_volume = 2131297944;

  public static final int tv_wx = 2131297945;

  public static final int tv_year = 2131297946;

  /**
   * tv_zone (2131297947) is followed by tv_zoneContent, tv_zoneMore and tv_zoneName (2131297948 to
   * 2131297950), and then by the four tv_zone_ names (2131297951 to 2131297954). That last group
   * closes the tv_ run.
   */
  public static final int tv_zone = 2131297947;

  public static final int tv_zoneContent = 2131297948;

  public static final int tv_zoneMore = 2131297949;

  public static final int tv_zoneName = 2131297950;

  public static final int tv_zone_detail = 2131297951;

  public static final int tv_zone_name = 2131297952;

  public static final int tv_zone_title = 2131297953;

  public static final int tv_zone_type = 2131297954;

  /**
   * The eight txt names span 2131297955 to 2131297962, from txtCloseVideo to txtVideoDef.
   */
  public static final int txtCloseVideo = 2131297955;

  public static final int txtDiagnose = 2131297956;

  public static final int txtDocDef = 2131297957;

  public static final int txtHandTime = 2131297958;

  public static final int txtPowerPercent = 2131297959;

  public static final int txtShare = 2131297960;

  public static final int txtTitle = 2131297961;

  public static final int txtVideoDef = 2131297962;

  public static final int umeng_back = 2131297963;

  public static final int umeng_del = 2131297964;

  public static final int umeng_image_edge = 2131297965;

  public static final int umeng_share_btn = 2131297966;

  public static final int umeng_share_icon = 2131297967;

  public static final int umeng_socialize_follow = 2131297968;

  public static final int umeng_socialize_follow_check = 2131297969;

  public static final int umeng_socialize_share_bottom_area = 2131297970;

  public static final int umeng_socialize_share_edittext = 2131297971;

  public static final int umeng_socialize_share_titlebar = 2131297972;

  public static final int umeng_socialize_share_word_num = 2131297973;

  public static final int umeng_socialize_titlebar = 2131297974;

  public static final int umeng_title = 2131297975;

  public static final int umeng_web_title = 2131297976;

  public static final int unchecked = 2131297977;

  public static final int uniform = 2131297978;

  public static final int unlabeled = 2131297979;

  public static final int up = 2131297980;

  public static final int up_down = 2131297981;

  public static final int upush_notification1 = 2131297982;

  public static final int upush_notification2 = 2131297983;

  public static final int useLogo = 2131297984;

  /**
   * The four utv names hold 2131297985 to 2131297988 in the order Bottom, Left, Right, Top.
   */
  public static final int utvBottomIconView = 2131297985;

  public static final int utvLeftIconView = 2131297986;

  public static final int utvRightIconView = 2131297987;

  public static final int utvTopIconView = 2131297988;

  /**
   * v21 holds 2131297989. It precedes version_layout (2131297990) because the digit '2' (50) sorts
   * below 'e' (101).
   */
  public static final int v21 = 2131297989;

  public static final int version_layout = 2131297990;

  public static final int version_textview = 2131297991;

  /**
   * videoLayout (2131297992) and videoView (2131297993) come before the eleven video_ names. Those
   * run from video_current_time at 2131297994 to video_view at 2131298004.
   */
  public static final int videoLayout = 2131297992;

  public static final int videoView = 2131297993;

  public static final int video_current_time = 2131297994;

  public static final int video_duration = 2131297995;

  public static final int video_have_close_iv = 2131297996;

  public static final int video_have_rl = 2131297997;

  public static final int video_have_tv = 2131297998;

  public static final int video_item = 2131297999;

  public static final int video_play_button = 2131298000;

  public static final int video_quality_wrapper_area = 2131298001;

  public static final int video_shoot_tip = 2131298002;

  public static final int video_thumb_listview = 2131298003;

  public static final int video_view = 2131298004;

  /**
   * viewLine (2131298005) and viewPager (2131298006) precede the ten view_ names, which hold
   * 2131298007 to 2131298016.
   */
  public static final int viewLine = 2131298005;

  public static final int viewPager = 2131298006;

  public static final int view_animate = 2131298007;

  public static final int view_bottom = 2131298008;

  public static final int view_empty = 2131298009;

  public static final int view_indicator = 2131298010;

  public static final int view_line = 2131298011;

  public static final int view_offset_helper = 2131298012;

  public static final int view_pager = 2131298013;

  public static final int view_tree_lifecycle_owner = 2131298014;

  public static final int view_tree_saved_state_registry_owner = 2131298015;

  public static final int view_tree_view_model_store_owner = 2131298016;

  public static final int visible = 2131298017;

  public static final int visible_removing_fragment_view_tag = 2131298018;

  /**
   * The five vod_ names hold 2131298019 to 2131298023.
   */
  public static final int vod_chapter_ly = 2131298019;

  public static final int vod_chapter_xlv = 2131298020;

  public static final int vod_chat_ly = 2131298021;

  public static final int vod_qa_ly = 2131298022;

  public static final int vod_video_playe_bar_ly = 2131298023;

  public static final int voice_left = 2131298024;

  public static final int voice_right = 2131298025;

  public static final int volume_bright_ly = 2131298026;

  public static final int volume_image_tip = 2131298027;

  public static final int volume_iv = 2131298028;

  public static final int volume_ly = 2131298029;

  public static final int volume_progressbar = 2131298030;

  public static final int volume_tv = 2131298031;

  /**
   * The 24 vote_ names form the run 2131298032 to 2131298055, from vote_answer_multi_iv to
   * vote_text_tv.
   */
  public static final int vote_answer_multi_iv = 2131298032;

  public static final int vote_answer_single_iv = 2131298033;

  public static final int vote_answer_success_iv = 2131298034;

  public static final int vote_answer_tv = 2131298035;

  public static final int vote_bottom_commit_ly = 2131298036;

  public static final int vote_bottom_count_ly = 2131298037;

  public static final int vote_close_iv = 2131298038;

  public static final int vote_commit_btn = 2131298039;

  public static final int vote_count_iv = 2131298040;

  public static final int vote_count_tv = 2131298041;

  public static final int vote_force_ly = 2131298042;

  public static final int vote_force_tv = 2131298043;

  public static final int vote_ly = 2131298044;

  public static final int vote_name_tv = 2131298045;

  public static final int vote_not_text_ly = 2131298046;

  public static final int vote_options_ly = 2131298047;

  public static final int vote_progree_count_tv = 2131298048;

  public static final int vote_progress_bar_pb = 2131298049;

  public static final int vote_progress_ly = 2131298050;

  public static final int vote_question_name_tv = 2131298051;

  public static final int vote_scrollview_sc = 2131298052;

  public static final int vote_text_edt = 2131298053;

  public static final int vote_text_ly = 2131298054;

  public static final int vote_text_tv = 2131298055;

  public static final int vp = 2131298056;

  public static final int webView = 2131298057;

  public static final int web_parent_layout_id = 2131298058;

  public static final int withText = 2131298059;

  public static final int withinBounds = 2131298060;

  /**
   * wrap (2131298061) is a prefix of wrap_content (2131298062) and wrap_reverse (2131298063),
   * which sort by 'c' < 'r'.
   */
  public static final int wrap = 2131298061;

  public static final int wrap_content = 2131298062;

  public static final int wrap_reverse = 2131298063;

  public static final int wvPopwin = 2131298064;

  public static final int wv_wrong = 2131298065;

  public static final int xpopup_divider = 2131298066;

  public static final int xpopup_divider_h = 2131298067;

  public static final int year = 2131298068;

  public static final int zero_corner_chip = 2131298069;

  public static final int zhou_default_image_tag_id = 2131298070;

  public static final int zone_rv = 2131298071;

  /**
   * The highest value, 2131298072, which is 1816 above the first field's 2131296256. That matches
   * 1817 fields with one value each. The largest int is 2147483647, so this value is 16185575
   * below it.
   */
  public static final int zxingview = 2131298072;
}
