package com.vallelix.learningapp;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static final int array_dot_active = 0x7f030000;

    public static final int array_dot_inactive = 0x7f030001;

    public static final int colour_array = 0x7f030005;

    public static final int funny_colors = 0x7f030007;

    public static final int select_batch = 0x7f030008;
  }

  public static final class attr {
    private attr() {}

    public static final int gapBetweenProgressBar = 0x7f040269;

    public static final int pendingIndicatorColor = 0x7f04045b;

    public static final int progressBarHeight = 0x7f040498;

    public static final int progressBarPrimaryColor = 0x7f04049a;

    public static final int progressBarSecondaryColor = 0x7f04049b;

    public static final int singleStoryDisplayTime = 0x7f040546;

    public static final int spaceBetweenImageAndIndicator = 0x7f04055f;

    public static final int storyImageRadius = 0x7f040588;

    public static final int storyItemIndicatorWidth = 0x7f040589;

    public static final int visitedIndicatorColor = 0x7f040696;
  }

  public static final class color {
    private color() {}

    public static final int app_btn_color = 0x7f060023;

    public static final int app_text = 0x7f060024;

    public static final int bg_alt = 0x7f06002b;

    public static final int bg_app = 0x7f06002c;

    public static final int bg_light_one = 0x7f06002d;

    public static final int bg_text_a = 0x7f06002e;

    public static final int bg_text_heading = 0x7f06002f;

    public static final int bg_video_player = 0x7f060030;

    public static final int bg_video_player_alt = 0x7f060031;

    public static final int black = 0x7f060032;

    public static final int blue = 0x7f060036;

    public static final int bottomNavigationCheckedState = 0x7f060039;

    public static final int bottomNavigationEnabledState = 0x7f06003a;

    public static final int bottomNavigationIdealState = 0x7f06003b;

    public static final int bottomNavigationPressedState = 0x7f06003c;

    public static final int card_bg = 0x7f06004a;

    public static final int card_bg_a = 0x7f06004b;

    public static final int card_bg_b = 0x7f06004c;

    public static final int card_bg_c = 0x7f06004d;

    public static final int color1 = 0x7f060052;

    public static final int color2 = 0x7f060053;

    public static final int color3 = 0x7f060054;

    public static final int color4 = 0x7f060055;

    public static final int color5 = 0x7f060056;

    public static final int color6 = 0x7f060057;

    public static final int colorAccent = 0x7f060058;

    public static final int colorAccent_alt = 0x7f060059;

    public static final int colorAccent_one = 0x7f06005a;

    public static final int colorPrimary = 0x7f060060;

    public static final int colorPrimary_alt = 0x7f060063;

    public static final int darkNavyBlue = 0x7f060077;

    public static final int day_top_color = 0x7f060078;

    public static final int fab_color = 0x7f0600bb;

    public static final int gradient_center = 0x7f0600bf;

    public static final int gradient_end = 0x7f0600c0;

    public static final int gradient_start = 0x7f0600c1;

    public static final int green = 0x7f0600c8;

    public static final int intro_text_color = 0x7f0600cd;

    public static final int intro_text_color_alt = 0x7f0600ce;

    public static final int king_blue = 0x7f0600d1;

    public static final int lan_text_selector = 0x7f0600d2;

    public static final int lb = 0x7f0600d3;

    public static final int lb_tab = 0x7f0600d4;

    public static final int lb_tab_under = 0x7f0600d5;

    public static final int lightGrey = 0x7f0600d6;

    public static final int lock_tint = 0x7f0600da;

    public static final int orange = 0x7f0602ee;

    public static final int player_transp = 0x7f0602f0;

    public static final int purple_200 = 0x7f0602fa;

    public static final int purple_500 = 0x7f0602fb;

    public static final int purple_700 = 0x7f0602fc;

    public static final int red = 0x7f0602fe;

    public static final int ripple_color = 0x7f060302;

    public static final int signInBlue = 0x7f06030f;

    public static final int spot_shadow = 0x7f060310;

    public static final int status_color_abc = 0x7f060311;

    public static final int status_color_abc_dash = 0x7f060312;

    public static final int status_color_abc_sign = 0x7f060313;

    public static final int status_color_main = 0x7f060314;

    public static final int status_color_one = 0x7f060315;

    public static final int subscribe_now_bg = 0x7f060316;

    public static final int teal_200 = 0x7f06031f;

    public static final int teal_700 = 0x7f060320;

    public static final int textColorBlack = 0x7f060322;

    public static final int textColorGrey = 0x7f060323;

    public static final int text_color = 0x7f060324;

    public static final int text_color_app = 0x7f060325;

    public static final int text_color_day = 0x7f060326;

    public static final int text_color_night = 0x7f060327;

    public static final int text_color_title = 0x7f060328;

    public static final int text_video_player = 0x7f060329;

    public static final int tintone = 0x7f06032a;

    public static final int transparent = 0x7f06032e;

    public static final int tro_chat_four = 0x7f060330;

    public static final int tro_chat_one = 0x7f060331;

    public static final int tro_chat_three = 0x7f060332;

    public static final int tro_chat_two = 0x7f060333;

    public static final int white = 0x7f060353;

    public static final int white_bg = 0x7f060354;

    public static final int white_two = 0x7f060355;

    public static final int yellow = 0x7f060356;
  }

  public static final class dimen {
    private dimen() {}

    public static final int chat_bottom_margin = 0x7f07005e;

    public static final int croner_radius_chat_bubble = 0x7f070068;

    public static final int desc_padding = 0x7f07006a;

    public static final int design_bottom_navigation_active_text_size = 0x7f07006e;

    public static final int design_bottom_navigation_text_size = 0x7f070077;

    public static final int dots_height = 0x7f0700a4;

    public static final int dots_margin_bottom = 0x7f0700a5;

    public static final int icon_size_dash = 0x7f0700e3;

    public static final int size_video_item = 0x7f07030b;

    public static final int size_video_item_margin = 0x7f07030c;

    public static final int slide_desc = 0x7f07030d;

    public static final int slide_title = 0x7f07030e;

    public static final int toolbar_bottom_margin = 0x7f070325;

    public static final int video_bottom_margin = 0x7f070341;
  }

  public static final class drawable {
    private drawable() {}

    public static final int acting = 0x7f0800a4;

    public static final int arrow_down_normal = 0x7f0800a5;

    public static final int arrow_left = 0x7f0800a6;

    public static final int arrow_right = 0x7f0800a7;

    public static final int arrow_y = 0x7f0800a8;

    public static final int arrow_y_back = 0x7f0800a9;

    public static final int attachment_icon = 0x7f0800aa;

    public static final int baseline_access_time_white_24dp = 0x7f0800ae;

    public static final int baseline_arrow_back_ios_white_24dp = 0x7f0800af;

    public static final int baseline_assignment_white_24dp = 0x7f0800b0;

    public static final int baseline_call_white_24dp = 0x7f0800b1;

    public static final int baseline_cart_tip_black_24dp = 0x7f0800b2;

    public static final int baseline_delete_outline_black_24dp = 0x7f0800b3;

    public static final int baseline_download_black_24dp = 0x7f0800b4;

    public static final int baseline_download_green_400_24dp = 0x7f0800b5;

    public static final int baseline_fullscreen_exit_white_24dp = 0x7f0800b6;

    public static final int baseline_fullscreen_white_24dp = 0x7f0800b7;

    public static final int baseline_group_black_18dp = 0x7f0800b8;

    public static final int baseline_home_black_24dp = 0x7f0800b9;

    public static final int baseline_info_black_24dp = 0x7f0800ba;

    public static final int baseline_keyboard_arrow_down_24dp = 0x7f0800bb;

    public static final int baseline_keyboard_arrow_right_black_24dp = 0x7f0800bc;

    public static final int baseline_keyboard_arrow_up_24dp = 0x7f0800bd;

    public static final int baseline_lessons_18dp = 0x7f0800be;

    public static final int baseline_logout_black_24dp = 0x7f0800bf;

    public static final int baseline_manage_accounts_black_24dp = 0x7f0800c0;

    public static final int baseline_pause_white_36dp = 0x7f0800c1;

    public static final int baseline_play_arrow_white_36dp = 0x7f0800c2;

    public static final int baseline_privacy_tip_black_24dp = 0x7f0800c3;

    public static final int baseline_rss_feed_black_24dp = 0x7f0800c4;

    public static final int baseline_search_black_24dp = 0x7f0800c5;

    public static final int baseline_star_rate_24dp = 0x7f0800c6;

    public static final int baseline_swap_24dp = 0x7f0800c7;

    public static final int baseline_swap_vert_white_24dp = 0x7f0800c8;

    public static final int bg_bottom_one = 0x7f0800c9;

    public static final int bg_dash_subject_one = 0x7f0800ca;

    public static final int bg_day_top_two = 0x7f0800cb;

    public static final int bg_label_a = 0x7f0800cf;

    public static final int bg_lb_chapter_one = 0x7f0800d0;

    public static final int bg_lb_one = 0x7f0800d1;

    public static final int bg_lb_one_border = 0x7f0800d2;

    public static final int bg_lb_tabindicator_one = 0x7f0800d3;

    public static final int bg_one_alt = 0x7f0800d4;

    public static final int bg_overlay = 0x7f0800d5;

    public static final int bg_overlay_end = 0x7f0800d6;

    public static final int bg_overlay_label_a = 0x7f0800d7;

    public static final int bg_overlay_rounded = 0x7f0800d8;

    public static final int bg_red_round = 0x7f0800e5;

    public static final int bg_round_a = 0x7f0800e6;

    public static final int bg_top_item_one = 0x7f0800e8;

    public static final int bg_top_item_two = 0x7f0800e9;

    public static final int bg_transp_one = 0x7f0800ea;

    public static final int bg_transparent = 0x7f0800eb;

    public static final int bgaa = 0x7f0800ec;

    public static final int books = 0x7f0800ef;

    public static final int border1 = 0x7f0800f0;

    public static final int border_btn_one = 0x7f0800f1;

    public static final int border_btn_two = 0x7f0800f2;

    public static final int border_lead_one = 0x7f0800f3;

    public static final int border_nopadding = 0x7f0800f4;

    public static final int border_transp_otp = 0x7f0800f5;

    public static final int bot_account_24dp = 0x7f0800f6;

    public static final int bot_home_black_24dp = 0x7f0800f7;

    public static final int bot_ic_account = 0x7f0800f8;

    public static final int bot_ic_feed = 0x7f0800f9;

    public static final int bot_ic_home = 0x7f0800fa;

    public static final int bot_ic_mycourse = 0x7f0800fb;

    public static final int bot_my_course_black_24dp = 0x7f0800fc;

    public static final int bot_notifications_black_24dp = 0x7f0800fd;

    public static final int bottom_nav_icon_color_selector = 0x7f0800fe;

    public static final int boy_lap_a = 0x7f080106;

    public static final int btn_gradient_four = 0x7f080111;

    public static final int btn_gradient_one = 0x7f080112;

    public static final int btn_gradient_three = 0x7f080113;

    public static final int btn_gradient_two = 0x7f080114;

    public static final int btn_rounded_corner = 0x7f08011b;

    public static final int btn_white_one = 0x7f080120;

    public static final int button_bg = 0x7f080123;

    public static final int button_bg_white = 0x7f080124;

    public static final int chat_input_bg = 0x7f080125;

    public static final int cinematography = 0x7f080126;

    public static final int circle2 = 0x7f080127;

    public static final int circle_gradient = 0x7f08012a;

    public static final int circle_stroke = 0x7f08012c;

    public static final int circle_white_rating = 0x7f08012d;

    public static final int close_icon = 0x7f08012e;

    public static final int current_affairs = 0x7f080144;

    public static final int day_top_a = 0x7f080145;

    public static final int dotted_border_a = 0x7f080154;

    public static final int down = 0x7f080155;

    public static final int downloads_d = 0x7f080156;

    public static final int exam_24dp = 0x7f080162;

    public static final int fab_add = 0x7f0801b2;

    public static final int film_editing = 0x7f0801b3;

    public static final int frame_one = 0x7f08029d;

    public static final int frame_two = 0x7f08029e;

    public static final int hari_video_baseline_fullscreen_exit_white_24dp = 0x7f0802a7;

    public static final int hari_video_baseline_fullscreen_white_24dp = 0x7f0802a8;

    public static final int hari_video_ic_quality_control = 0x7f0802a9;

    public static final int humburger_e = 0x7f0802aa;

    public static final int ic_add_white_24dp = 0x7f0802ac;

    public static final int ic_arrow_back_white_24dp = 0x7f0802d0;

    public static final int ic_chat_bubble_outline_white_24dp = 0x7f0802f0;

    public static final int ic_chat_mic = 0x7f0802f1;

    public static final int ic_chat_send = 0x7f0802f4;

    public static final int ic_group_tool_chat = 0x7f080344;

    public static final int ic_group_tool_liveclass = 0x7f080345;

    public static final int ic_group_tool_material = 0x7f080346;

    public static final int ic_group_tool_quiz = 0x7f080347;

    public static final int ic_home_a_download = 0x7f08034a;

    public static final int ic_home_a_download_ = 0x7f08034b;

    public static final int ic_home_a_feed = 0x7f08034c;

    public static final int ic_home_a_quiz = 0x7f08034d;

    public static final int ic_home_a_quiz_ = 0x7f08034e;

    public static final int ic_home_a_user = 0x7f08034f;

    public static final int ic_home_a_video = 0x7f080350;

    public static final int ic_home_a_video_ = 0x7f080351;

    public static final int ic_home_a_whatsapp = 0x7f080352;

    public static final int ic_launcher_background = 0x7f08037d;

    public static final int ic_menu_tips = 0x7f08038a;

    public static final int ic_noti = 0x7f0803a3;

    public static final int ic_ondemand_video_white_24dp = 0x7f0803a7;

    public static final int ic_quality_control = 0x7f0803cb;

    public static final int ic_search_one = 0x7f0803d8;

    public static final int ic_whatsapp_one = 0x7f080419;

    public static final int icon = 0x7f080429;

    public static final int icon_arrow_right_dark = 0x7f08042b;

    public static final int icon_camera = 0x7f08042e;

    public static final int icon_download = 0x7f080431;

    public static final int icon_full_screen = 0x7f080434;

    public static final int icon_hori = 0x7f080436;

    public static final int icon_meeting_audio = 0x7f080438;

    public static final int icon_meeting_audio_mute = 0x7f080439;

    public static final int icon_meeting_noaudio = 0x7f08043a;

    public static final int icon_meeting_video = 0x7f08043b;

    public static final int icon_meeting_video_mute = 0x7f08043c;

    public static final int icon_noti = 0x7f08043d;

    public static final int icon_share_pause = 0x7f080442;

    public static final int icon_share_resume = 0x7f080443;

    public static final int icon_shrink = 0x7f080444;

    public static final int icon_switch_camera = 0x7f080445;

    public static final int icon_transp = 0x7f080447;

    public static final int icon_user = 0x7f080448;

    public static final int icon_user_alter = 0x7f080449;

    public static final int icon_view_apps = 0x7f080451;

    public static final int illus_a = 0x7f080453;

    public static final int illus_b = 0x7f080454;

    public static final int illus_c = 0x7f080455;

    public static final int illus_d = 0x7f080456;

    public static final int image_placeholder = 0x7f080457;

    public static final int input_back = 0x7f08045c;

    public static final int input_trans = 0x7f08045d;

    public static final int message_type_camera = 0x7f080478;

    public static final int message_type_photo = 0x7f080479;

    public static final int message_type_video = 0x7f08047a;

    public static final int no_data_found_one = 0x7f0804a2;

    public static final int online_class_a = 0x7f0804af;

    public static final int outline_download_black_24dp = 0x7f0804b0;

    public static final int outline_format_quote_white_24dp = 0x7f0804b1;

    public static final int outline_perm_phone_msg_white_24dp = 0x7f0804b2;

    public static final int outline_picture_as_image_black_24dp = 0x7f0804b3;

    public static final int outline_picture_as_pdf_black_24dp = 0x7f0804b4;

    public static final int outline_slow_motion_video_white_24dp = 0x7f0804b5;

    public static final int plan_a = 0x7f0804b7;

    public static final int play_circle_outline_white_24dp = 0x7f0804b8;

    public static final int premium_lock = 0x7f0804bb;

    public static final int progressbar_states = 0x7f0804bd;

    public static final int qv_ic_image_one = 0x7f0804bf;

    public static final int qv_ic_pdf_one = 0x7f0804c0;

    public static final int qv_video_play = 0x7f0804c1;

    public static final int ripple_one = 0x7f0804fa;

    public static final int round_account_circle_black_24dp = 0x7f0804fb;

    public static final int round_call_white_24dp = 0x7f0804fc;

    public static final int round_close_black_18dp = 0x7f0804fd;

    public static final int round_delete_outline_red_500_24dp = 0x7f0804fe;

    public static final int round_email_white_24dp = 0x7f0804ff;

    public static final int round_fullscreen_purple_900_24dp = 0x7f080500;

    public static final int round_work_black_24dp = 0x7f080501;

    public static final int rounded_corners_pb_video = 0x7f080502;

    public static final int rounded_custom_blue_button = 0x7f080503;

    public static final int rounded_edittext = 0x7f080504;

    public static final int rounded_edittext_one = 0x7f080505;

    public static final int rounded_edittext_one1 = 0x7f080506;

    public static final int rounded_round_edittext_one = 0x7f080507;

    public static final int rounded_search_et = 0x7f080508;

    public static final int rounded_spinner = 0x7f080509;

    public static final int rv_scrollbar_one = 0x7f08050a;

    public static final int rv_scrollbar_track_one = 0x7f08050b;

    public static final int script_writing = 0x7f080515;

    public static final int selector_lans = 0x7f080516;

    public static final int share = 0x7f08051a;

    public static final int splash = 0x7f08051b;

    public static final int switch_custom_thumb_off = 0x7f080521;

    public static final int switch_custom_thumb_on = 0x7f080522;

    public static final int switch_custom_thumb_selector = 0x7f080523;

    public static final int switch_custom_track_off = 0x7f080524;

    public static final int switch_custom_track_on = 0x7f080525;

    public static final int switch_custom_track_selector = 0x7f080526;

    public static final int task_answer_key_24dp = 0x7f080534;

    public static final int task_audio_24dp = 0x7f080535;

    public static final int task_live_24dp = 0x7f080536;

    public static final int task_question_24dp = 0x7f080537;

    public static final int task_upload_24dp = 0x7f080538;

    public static final int task_uploaded_files_24dp = 0x7f080539;

    public static final int trash_one_24dp = 0x7f080544;

    public static final int tro_chat_arrow_left = 0x7f080545;

    public static final int tro_chat_circle_gradient_play_pause = 0x7f080546;

    public static final int tro_chat_input_bg = 0x7f080547;

    public static final int tro_chat_input_trans = 0x7f080548;

    public static final int tro_shape_incoming_message = 0x7f080549;

    public static final int tro_shape_outgoing_message = 0x7f08054a;

    public static final int tutorprologotexta = 0x7f08054b;

    public static final int video_active_item_bg = 0x7f080558;

    public static final int video_bg = 0x7f080559;

    public static final int video_item_bg = 0x7f08055a;

    public static final int video_list_bg = 0x7f08055b;

    public static final int video_not_found = 0x7f08055c;

    public static final int wave_top = 0x7f08055f;

    public static final int whatsapp = 0x7f080560;

    public static final int whatsapp_white_48dp = 0x7f080561;

    public static final int wishlist_empty = 0x7f080562;

    public static final int wishlist_fill = 0x7f080563;

    public static final int wishlist_filled = 0x7f080564;

    public static final int zm_rc_control = 0x7f080d05;

    public static final int zm_rc_control_highlight = 0x7f080d06;

    public static final int zm_rc_control_normal = 0x7f080d07;

    public static final int zm_rc_control_reverse_bg = 0x7f080d08;

    public static final int zm_rc_drawer = 0x7f080d09;

    public static final int zm_rc_one_finger_tap = 0x7f080d11;

    public static final int zoom_one = 0x7f080f25;
  }

  public static final class font {
    private font() {}

    public static final int cera_pro_bold = 0x7f090000;

    public static final int poppins_bold = 0x7f090001;

    public static final int poppins_light = 0x7f090002;

    public static final int poppins_regular = 0x7f090003;
  }

  public static final class id {
    private id() {}

    public static final int JcPlayerView = 0x7f0a001e;

    public static final int OTPButton = 0x7f0a0024;

    public static final int SliderView_banner = 0x7f0a003a;

    public static final int actionListView = 0x7f0a007f;

    public static final int action_bar_container = 0x7f0a008f;

    public static final int action_settings = 0x7f0a009e;

    public static final int actions = 0x7f0a00a2;

    public static final int active_video_view = 0x7f0a00a6;

    public static final int activity_root_view = 0x7f0a00a9;

    public static final int added_date = 0x7f0a00cf;

    public static final int age_limit = 0x7f0a00dd;

    public static final int alert_referral_one = 0x7f0a00e6;

    public static final int anonymouslyRequestBtn = 0x7f0a00ff;

    public static final int applicationLogo = 0x7f0a010f;

    public static final int arrow_direction = 0x7f0a011d;

    public static final int audioSenseiPlayerView = 0x7f0a0130;

    public static final int audioStatusImage = 0x7f0a0132;

    public static final int backButton = 0x7f0a014a;

    public static final int bg_toolbar_top = 0x7f0a0162;

    public static final int big_video = 0x7f0a0164;

    public static final int bottomNavigationView = 0x7f0a017c;

    public static final int bottom_bar = 0x7f0a017f;

    public static final int bottom_ll = 0x7f0a0183;

    public static final int btnAnnotate = 0x7f0a019f;

    public static final int btnArrow = 0x7f0a01a5;

    public static final int btnAudio = 0x7f0a01a9;

    public static final int btnBack = 0x7f0a01af;

    public static final int btnCamera = 0x7f0a01bb;

    public static final int btnChats = 0x7f0a01c8;

    public static final int btnClear = 0x7f0a01ca;

    public static final int btnClose = 0x7f0a01cf;

    public static final int btnColorIndicator = 0x7f0a01d4;

    public static final int btnErase = 0x7f0a0216;

    public static final int btnHighlight = 0x7f0a0226;

    public static final int btnLeaveZoomMeeting = 0x7f0a024b;

    public static final int btnPen = 0x7f0a028b;

    public static final int btnRedo = 0x7f0a02a1;

    public static final int btnShare = 0x7f0a02c7;

    public static final int btnSpotlight = 0x7f0a02da;

    public static final int btnStartMeeting = 0x7f0a02de;

    public static final int btnSwitchCamera = 0x7f0a02f0;

    public static final int btnUndo = 0x7f0a0304;

    public static final int btnVerify = 0x7f0a030d;

    public static final int btn_add = 0x7f0a0324;

    public static final int btn_add_lead = 0x7f0a0327;

    public static final int btn_apply_coupon_course = 0x7f0a0329;

    public static final int btn_arr = 0x7f0a032a;

    public static final int btn_auto_connect_audio = 0x7f0a032c;

    public static final int btn_auto_switch_video = 0x7f0a032d;

    public static final int btn_cancel = 0x7f0a032f;

    public static final int btn_create_live = 0x7f0a0333;

    public static final int btn_custom_ui = 0x7f0a0334;

    public static final int btn_date = 0x7f0a0335;

    public static final int btn_delete = 0x7f0a033b;

    public static final int btn_done = 0x7f0a033d;

    public static final int btn_end = 0x7f0a033f;

    public static final int btn_enroll_course = 0x7f0a0340;

    public static final int btn_external_video_source = 0x7f0a0344;

    public static final int btn_f_date = 0x7f0a0345;

    public static final int btn_f_time = 0x7f0a0346;

    public static final int btn_features = 0x7f0a0347;

    public static final int btn_force_start_video = 0x7f0a0348;

    public static final int btn_force_stop_video = 0x7f0a0349;

    public static final int btn_gallery_video = 0x7f0a034a;

    public static final int btn_hidden_bottom_bar = 0x7f0a034c;

    public static final int btn_hidden_dial_in_via_phone = 0x7f0a034d;

    public static final int btn_hidden_dial_out_via_phone = 0x7f0a034e;

    public static final int btn_hidden_disconnect_audio = 0x7f0a034f;

    public static final int btn_hidden_invite = 0x7f0a0350;

    public static final int btn_hidden_record = 0x7f0a0351;

    public static final int btn_hidden_title_bar = 0x7f0a0352;

    public static final int btn_hide_no_video_user = 0x7f0a0353;

    public static final int btn_hide_screen_share_toolbar_annotation = 0x7f0a0354;

    public static final int btn_hide_screen_share_toolbar_stopshare = 0x7f0a0355;

    public static final int btn_host = 0x7f0a0356;

    public static final int btn_in = 0x7f0a0358;

    public static final int btn_join = 0x7f0a035a;

    public static final int btn_join_bo = 0x7f0a035b;

    public static final int btn_lan1 = 0x7f0a035c;

    public static final int btn_lan2 = 0x7f0a035d;

    public static final int btn_leave = 0x7f0a035e;

    public static final int btn_login = 0x7f0a0360;

    public static final int btn_mute_my_mic = 0x7f0a0364;

    public static final int btn_mute_original = 0x7f0a0365;

    public static final int btn_next = 0x7f0a0366;

    public static final int btn_no_audio = 0x7f0a0368;

    public static final int btn_no_drive_mode = 0x7f0a0369;

    public static final int btn_no_end_dialog = 0x7f0a036a;

    public static final int btn_no_leave_btn = 0x7f0a036b;

    public static final int btn_no_meeting_error_message = 0x7f0a036c;

    public static final int btn_no_share = 0x7f0a036d;

    public static final int btn_no_tips_user_event = 0x7f0a036e;

    public static final int btn_no_video = 0x7f0a036f;

    public static final int btn_no_video_title_share = 0x7f0a0370;

    public static final int btn_ok = 0x7f0a0371;

    public static final int btn_overview = 0x7f0a0372;

    public static final int btn_package_buy_now = 0x7f0a0373;

    public static final int btn_package_enrol = 0x7f0a0374;

    public static final int btn_pay_course = 0x7f0a0377;

    public static final int btn_prev = 0x7f0a0379;

    public static final int btn_raw_data = 0x7f0a037b;

    public static final int btn_request_help = 0x7f0a037c;

    public static final int btn_settings = 0x7f0a037f;

    public static final int btn_show_audio_select_dialog = 0x7f0a0381;

    public static final int btn_show_tool_bar = 0x7f0a0383;

    public static final int btn_submit = 0x7f0a0388;

    public static final int btn_switch_domain = 0x7f0a0389;

    public static final int btn_switch_share = 0x7f0a038c;

    public static final int btn_switch_source = 0x7f0a038d;

    public static final int btn_syllabus = 0x7f0a038e;

    public static final int btn_t_date = 0x7f0a038f;

    public static final int btn_t_time = 0x7f0a0390;

    public static final int btn_turn_off_video = 0x7f0a0391;

    public static final int btn_update = 0x7f0a0392;

    public static final int button_pause = 0x7f0a03a6;

    public static final int button_play = 0x7f0a03a7;

    public static final int buttons_frame = 0x7f0a03a8;

    public static final int cancelBtn = 0x7f0a03b8;

    public static final int card_view = 0x7f0a03c9;

    public static final int category = 0x7f0a03e6;

    public static final int categoryCardView = 0x7f0a03e7;

    public static final int cb_complete = 0x7f0a03e9;

    public static final int ccp = 0x7f0a03eb;

    public static final int ccp1 = 0x7f0a03ec;

    public static final int ccp_wa = 0x7f0a03ed;

    public static final int chapter_name = 0x7f0a0412;

    public static final int chatLabel = 0x7f0a0415;

    public static final int chooseDisplayImage = 0x7f0a04a7;

    public static final int circleImageView = 0x7f0a04aa;

    public static final int civ_photo = 0x7f0a04ad;

    public static final int civ_user_image = 0x7f0a04ae;

    public static final int colorImage = 0x7f0a04f6;

    public static final int colorTable = 0x7f0a04f7;

    public static final int color_select = 0x7f0a04f8;

    public static final int connectingTxt = 0x7f0a051c;

    public static final int container = 0x7f0a052d;

    public static final int content = 0x7f0a0534;

    public static final int controls_root = 0x7f0a0546;

    public static final int count_chapter_videos = 0x7f0a054d;

    public static final int courseThumbnail = 0x7f0a0551;

    public static final int courseTitle = 0x7f0a0552;

    public static final int course_name = 0x7f0a0553;

    public static final int course_title = 0x7f0a0554;

    public static final int cpb_course_progress_bar = 0x7f0a0557;

    public static final int custom_share_view = 0x7f0a0569;

    public static final int date = 0x7f0a056d;

    public static final int date_time = 0x7f0a0572;

    public static final int debug_text_view = 0x7f0a0574;

    public static final int declineBtn = 0x7f0a0577;

    public static final int department = 0x7f0a0585;

    public static final int description = 0x7f0a058a;

    public static final int disableBtn = 0x7f0a05a9;

    public static final int discount = 0x7f0a05b3;

    public static final int displayImageView = 0x7f0a05b5;

    public static final int dl = 0x7f0a05c9;

    public static final int downloadMaterialBtn = 0x7f0a05d2;

    public static final int drawingView = 0x7f0a05e1;

    public static final int drawingtools = 0x7f0a05e2;

    public static final int due_date = 0x7f0a05ea;

    public static final int duration = 0x7f0a05eb;

    public static final int edit_custom_meeting_id = 0x7f0a0616;

    public static final int edit_name = 0x7f0a0617;

    public static final int edit_participant_id = 0x7f0a0618;

    public static final int edit_pwd = 0x7f0a0619;

    public static final int edtCode = 0x7f0a0625;

    public static final int edtCountry = 0x7f0a062a;

    public static final int edtNumber = 0x7f0a063e;

    public static final int efab_call = 0x7f0a0657;

    public static final int efab_change = 0x7f0a0658;

    public static final int efab_contact = 0x7f0a0659;

    public static final int efab_mail = 0x7f0a065a;

    public static final int efab_whatsapp = 0x7f0a065b;

    public static final int email = 0x7f0a065d;

    public static final int emptyVideoScreen = 0x7f0a0682;

    public static final int enableBtn = 0x7f0a068e;

    public static final int errorBot = 0x7f0a06a5;

    public static final int et__up_parent_name = 0x7f0a06b0;

    public static final int et_apply_coupon_course = 0x7f0a06b5;

    public static final int et_f_date = 0x7f0a06b8;

    public static final int et_f_time = 0x7f0a06b9;

    public static final int et_in = 0x7f0a06ba;

    public static final int et_lecture_note = 0x7f0a06bb;

    public static final int et_msg = 0x7f0a06bc;

    public static final int et_name = 0x7f0a06bd;

    public static final int et_new_msg = 0x7f0a06be;

    public static final int et_note = 0x7f0a06bf;

    public static final int et_otp = 0x7f0a06c0;

    public static final int et_phone = 0x7f0a06c1;

    public static final int et_phone_wa = 0x7f0a06c2;

    public static final int et_query = 0x7f0a06c4;

    public static final int et_search = 0x7f0a06c5;

    public static final int et_t_date = 0x7f0a06c7;

    public static final int et_t_time = 0x7f0a06c8;

    public static final int et_zoom_id = 0x7f0a06c9;

    public static final int et_zoom_pwd = 0x7f0a06ca;

    public static final int exo_track_selection_view = 0x7f0a0701;

    public static final int fab_add = 0x7f0a070c;

    public static final int fab_call = 0x7f0a070d;

    public static final int fab_down = 0x7f0a070e;

    public static final int fab_mic = 0x7f0a070f;

    public static final int fab_new = 0x7f0a0710;

    public static final int fab_send = 0x7f0a0711;

    public static final int fab_wa = 0x7f0a0712;

    public static final int feature = 0x7f0a071b;

    public static final int fl_exo = 0x7f0a0757;

    public static final int fl_shadow_container = 0x7f0a0758;

    public static final int followup_date = 0x7f0a076d;

    public static final int fullScreenLessonVimeo = 0x7f0a0786;

    public static final int goToCategoryWiseCourseList = 0x7f0a079f;

    public static final int homePageFrameLayout = 0x7f0a07ec;

    public static final int homePageLayout = 0x7f0a07ed;

    public static final int homePageScrollView = 0x7f0a07ee;

    public static final int html5Player = 0x7f0a07fa;

    public static final int icon = 0x7f0a0809;

    public static final int image = 0x7f0a0825;

    public static final int imageSlider = 0x7f0a082e;

    public static final int imageView = 0x7f0a0831;

    public static final int img_bak = 0x7f0a0913;

    public static final int index = 0x7f0a092f;

    public static final int instructor = 0x7f0a096b;

    public static final int instructor_name = 0x7f0a096c;

    public static final int interpreter = 0x7f0a096e;

    public static final int invite_copy_url = 0x7f0a097e;

    public static final int invite_disable_all = 0x7f0a097f;

    public static final int invite_enable_all = 0x7f0a0980;

    public static final int invite_via_email = 0x7f0a0988;

    public static final int invite_via_sms = 0x7f0a0989;

    public static final int item_contain = 0x7f0a0993;

    public static final int item_name = 0x7f0a0995;

    public static final int item_user_name = 0x7f0a0998;

    public static final int item_videoView = 0x7f0a0999;

    public static final int iv_attachment = 0x7f0a09ce;

    public static final int iv_auto_image_slider = 0x7f0a09d0;

    public static final int iv_back = 0x7f0a09d1;

    public static final int iv_banner = 0x7f0a09d2;

    public static final int iv_bookmark = 0x7f0a09d3;

    public static final int iv_chat_message_image = 0x7f0a09d8;

    public static final int iv_chat_message_video = 0x7f0a09d9;

    public static final int iv_close = 0x7f0a09db;

    public static final int iv_counsellor_dash_image = 0x7f0a09dc;

    public static final int iv_delete = 0x7f0a09dd;

    public static final int iv_download = 0x7f0a09e1;

    public static final int iv_favourite = 0x7f0a09e6;

    public static final int iv_fullscreen = 0x7f0a09e7;

    public static final int iv_gif_container = 0x7f0a09e8;

    public static final int iv_icon = 0x7f0a09e9;

    public static final int iv_image = 0x7f0a09ea;

    public static final int iv_interactive_image = 0x7f0a09eb;

    public static final int iv_material = 0x7f0a09ee;

    public static final int iv_premium = 0x7f0a09f7;

    public static final int iv_share = 0x7f0a09f9;

    public static final int iv_trash = 0x7f0a09fb;

    public static final int iv_view_apps = 0x7f0a09ff;

    public static final int label_category = 0x7f0a0a18;

    public static final int label_demo_quizzes = 0x7f0a0a19;

    public static final int label_our_course = 0x7f0a0a1a;

    public static final int label_testimonial = 0x7f0a0a1b;

    public static final int label_top_course = 0x7f0a0a1c;

    public static final int lan_1 = 0x7f0a0a20;

    public static final int lan_2 = 0x7f0a0a21;

    public static final int languageList = 0x7f0a0a25;

    public static final int last_date = 0x7f0a0a2b;

    public static final int last_message = 0x7f0a0a2e;

    public static final int lav = 0x7f0a0a33;

    public static final int layoutDots = 0x7f0a0a3e;

    public static final int layout_lans = 0x7f0a0a4d;

    public static final int layout_name = 0x7f0a0a52;

    public static final int layout_pwd = 0x7f0a0a53;

    public static final int layout_root = 0x7f0a0a54;

    public static final int lead_source = 0x7f0a0a66;

    public static final int lead_status = 0x7f0a0a67;

    public static final int lesson_count = 0x7f0a0a7d;

    public static final int link = 0x7f0a0a98;

    public static final int liveImageView = 0x7f0a0abf;

    public static final int liveStatus = 0x7f0a0ac0;

    public static final int liveTitle = 0x7f0a0ac1;

    public static final int live_class_slider = 0x7f0a0ac3;

    public static final int live_type = 0x7f0a0ac4;

    public static final int ll_1 = 0x7f0a0ae7;

    public static final int ll_2 = 0x7f0a0ae8;

    public static final int ll_3 = 0x7f0a0ae9;

    public static final int ll_4 = 0x7f0a0aea;

    public static final int ll_5 = 0x7f0a0aeb;

    public static final int ll_6 = 0x7f0a0aec;

    public static final int ll_add_note = 0x7f0a0aed;

    public static final int ll_batch = 0x7f0a0af0;

    public static final int ll_bg = 0x7f0a0af1;

    public static final int ll_bottom = 0x7f0a0af2;

    public static final int ll_camera = 0x7f0a0af4;

    public static final int ll_content = 0x7f0a0afa;

    public static final int ll_controls = 0x7f0a0afb;

    public static final int ll_coupon = 0x7f0a0afc;

    public static final int ll_course = 0x7f0a0afd;

    public static final int ll_course_one = 0x7f0a0afe;

    public static final int ll_course_two = 0x7f0a0aff;

    public static final int ll_delete = 0x7f0a0b01;

    public static final int ll_delete_option = 0x7f0a0b02;

    public static final int ll_disc = 0x7f0a0b03;

    public static final int ll_enrol_buy = 0x7f0a0b04;

    public static final int ll_et_phone = 0x7f0a0b05;

    public static final int ll_lecture_note = 0x7f0a0b06;

    public static final int ll_logout = 0x7f0a0b08;

    public static final int ll_message_item = 0x7f0a0b0a;

    public static final int ll_name = 0x7f0a0b0c;

    public static final int ll_new = 0x7f0a0b0d;

    public static final int ll_past = 0x7f0a0b0e;

    public static final int ll_photo = 0x7f0a0b0f;

    public static final int ll_plans_layout = 0x7f0a0b10;

    public static final int ll_player = 0x7f0a0b11;

    public static final int ll_player_exo = 0x7f0a0b12;

    public static final int ll_salary_claim = 0x7f0a0b14;

    public static final int ll_sl = 0x7f0a0b18;

    public static final int ll_sub_spinner = 0x7f0a0b19;

    public static final int ll_subscribe_now = 0x7f0a0b1a;

    public static final int ll_text = 0x7f0a0b1c;

    public static final int ll_time_read = 0x7f0a0b1d;

    public static final int ll_toolbar = 0x7f0a0b1e;

    public static final int ll_upgrade_to_next = 0x7f0a0b1f;

    public static final int ll_video = 0x7f0a0b20;

    public static final int ll_zoom_teacher = 0x7f0a0b22;

    public static final int llt1 = 0x7f0a0b23;

    public static final int llt2 = 0x7f0a0b24;

    public static final int llt3 = 0x7f0a0b25;

    public static final int llt4 = 0x7f0a0b26;

    public static final int llt5 = 0x7f0a0b27;

    public static final int llt7 = 0x7f0a0b28;

    public static final int ln_tool_head = 0x7f0a0b29;

    public static final int loadingVideoPlayer = 0x7f0a0b30;

    public static final int local_share_content_view = 0x7f0a0b34;

    public static final int local_share_content_view_render = 0x7f0a0b35;

    public static final int lottie_audio = 0x7f0a0b3b;

    public static final int mBtn_1 = 0x7f0a0b45;

    public static final int mBtn_2 = 0x7f0a0b46;

    public static final int mBtn_3 = 0x7f0a0b47;

    public static final int mBtn_next = 0x7f0a0b48;

    public static final int mPlayTimeTextView = 0x7f0a0b4d;

    public static final int mcv_banner = 0x7f0a0b75;

    public static final int mcv_bookmark = 0x7f0a0b76;

    public static final int mcv_chat_message_image = 0x7f0a0b77;

    public static final int mcv_chat_message_video = 0x7f0a0b78;

    public static final int mcv_course = 0x7f0a0b79;

    public static final int mcv_delete = 0x7f0a0b7a;

    public static final int mcv_down = 0x7f0a0b7b;

    public static final int mcv_download = 0x7f0a0b7c;

    public static final int mcv_get = 0x7f0a0b7d;

    public static final int mcv_pause = 0x7f0a0b7e;

    public static final int mcv_schedule = 0x7f0a0b7f;

    public static final int mcv_whatsapp = 0x7f0a0b80;

    public static final int meetingNumber = 0x7f0a0b88;

    public static final int meetingVideoView = 0x7f0a0b8f;

    public static final int meeting_option_contain = 0x7f0a0b90;

    public static final int menu_analysis = 0x7f0a0ba1;

    public static final int menu_hamburger = 0x7f0a0ba6;

    public static final int menu_noti = 0x7f0a0bac;

    public static final int menu_profile = 0x7f0a0baf;

    public static final int month_year = 0x7f0a0bda;

    public static final int moreActionImg = 0x7f0a0bdc;

    public static final int myCourseView = 0x7f0a0c17;

    public static final int my_next = 0x7f0a0c19;

    public static final int my_pause = 0x7f0a0c1a;

    public static final int my_prev = 0x7f0a0c1b;

    public static final int my_uploads = 0x7f0a0c1c;

    public static final int name = 0x7f0a0c1d;

    public static final int nav_item_contact = 0x7f0a0c22;

    public static final int nav_item_logout = 0x7f0a0c23;

    public static final int nav_item_privacy_policy = 0x7f0a0c24;

    public static final int nav_item_report_a_problem = 0x7f0a0c25;

    public static final int nav_item_share = 0x7f0a0c26;

    public static final int navigation_course = 0x7f0a0c34;

    public static final int navigation_feed = 0x7f0a0c35;

    public static final int navigation_jobs = 0x7f0a0c38;

    public static final int navigation_my_course = 0x7f0a0c3b;

    public static final int navigation_profile = 0x7f0a0c3d;

    public static final int ncv_telegram_group = 0x7f0a0c40;

    public static final int ncv_whatsapp_group = 0x7f0a0c41;

    public static final int noContentPlaceHolder = 0x7f0a0c52;

    public static final int no_btn_audio = 0x7f0a0c5a;

    public static final int no_btn_leave = 0x7f0a0c5b;

    public static final int no_btn_more = 0x7f0a0c5c;

    public static final int no_btn_participants = 0x7f0a0c5d;

    public static final int no_btn_share = 0x7f0a0c5e;

    public static final int no_btn_switch_audio_source = 0x7f0a0c5f;

    public static final int no_btn_switch_camera = 0x7f0a0c60;

    public static final int no_btn_video = 0x7f0a0c61;

    public static final int no_chat_msg_toast = 0x7f0a0c62;

    public static final int no_text_meeting_id = 0x7f0a0c64;

    public static final int no_text_password = 0x7f0a0c65;

    public static final int no_unmute_confirm_dialog = 0x7f0a0c67;

    public static final int no_webinar_register_dialog = 0x7f0a0c68;

    public static final int nodataPlaceHolder = 0x7f0a0c69;

    public static final int note = 0x7f0a0c72;

    public static final int note_index = 0x7f0a0c7a;

    public static final int note_text = 0x7f0a0c7b;

    public static final int nsv_data = 0x7f0a0c87;

    public static final int nv = 0x7f0a0c91;

    public static final int orientation_button = 0x7f0a0d86;

    public static final int package_name = 0x7f0a0d97;

    public static final int package_title = 0x7f0a0d98;

    public static final int pageTitle = 0x7f0a0d9f;

    public static final int panelTitle = 0x7f0a0ee8;

    public static final int panelTitleRight = 0x7f0a0eed;

    public static final int payable_amount = 0x7f0a0f56;

    public static final int payment_amount = 0x7f0a0f57;

    public static final int pb = 0x7f0a0f58;

    public static final int pb_progress = 0x7f0a0f5d;

    public static final int pdfFullscreenFromFiles = 0x7f0a0f60;

    public static final int pdfFullscreenImageview = 0x7f0a0f61;

    public static final int pdfFullscreenProgressBar = 0x7f0a0f62;

    public static final int pdfFullscreenViewLayout = 0x7f0a0f63;

    public static final int pdfFullscreenWebview = 0x7f0a0f64;

    public static final int pdfView = 0x7f0a0f68;

    public static final int phone = 0x7f0a0f70;

    public static final int phone_secondary = 0x7f0a0f75;

    public static final int photo = 0x7f0a0f76;

    public static final int placeholder_no_courses_enrolled = 0x7f0a0f82;

    public static final int player_view = 0x7f0a0f86;

    public static final int posted_date = 0x7f0a0fa4;

    public static final int previewSection = 0x7f0a0fb8;

    public static final int price = 0x7f0a0fc2;

    public static final int progressBar = 0x7f0a0fce;

    public static final int progressBarView = 0x7f0a0fda;

    public static final int progressTextview = 0x7f0a0fde;

    public static final int progressbar = 0x7f0a0fea;

    public static final int qualification = 0x7f0a0ff4;

    public static final int rating = 0x7f0a1010;

    public static final int rawdata_settings_contain = 0x7f0a1012;

    public static final int rb_rating = 0x7f0a1014;

    public static final int rc_content_span = 0x7f0a1015;

    public static final int rc_control = 0x7f0a1016;

    public static final int rc_float = 0x7f0a1018;

    public static final int rc_float_panel = 0x7f0a1019;

    public static final int rc_hidden_edit = 0x7f0a101a;

    public static final int rc_keyboard = 0x7f0a101b;

    public static final int rc_mouse = 0x7f0a101c;

    public static final int rc_question = 0x7f0a101d;

    public static final int read_status = 0x7f0a1026;

    public static final int recycler = 0x7f0a103b;

    public static final int recyclerView = 0x7f0a103c;

    public static final int recyclerViewForChapters = 0x7f0a1040;

    public static final int recyclerViewForLiveclasses = 0x7f0a1041;

    public static final int recyclerViewForNotifications = 0x7f0a1042;

    public static final int recyclerView_category = 0x7f0a1045;

    public static final int recyclerView_demo_quizzes = 0x7f0a1046;

    public static final int recyclerView_feed = 0x7f0a1047;

    public static final int recyclerView_testimonial = 0x7f0a1048;

    public static final int recyclerView_top_courses = 0x7f0a1049;

    public static final int recyclerView_videos = 0x7f0a104a;

    public static final int recycler_chat_room = 0x7f0a104b;

    public static final int recycler_free = 0x7f0a104d;

    public static final int recycler_premium = 0x7f0a104e;

    public static final int recycler_video_list = 0x7f0a104f;

    public static final int recyclerview_material = 0x7f0a1052;

    public static final int recyclerview_videos = 0x7f0a1053;

    public static final int refreshView = 0x7f0a1058;

    public static final int rel_whole_page = 0x7f0a105b;

    public static final int remark = 0x7f0a1062;

    public static final int requestBtn = 0x7f0a107f;

    public static final int requestTv = 0x7f0a1080;

    public static final int resentButton = 0x7f0a1085;

    public static final int review = 0x7f0a108f;

    public static final int rl_module = 0x7f0a10ac;

    public static final int rl_players = 0x7f0a10ad;

    public static final int rl_y_player = 0x7f0a10af;

    public static final int role_label = 0x7f0a10b2;

    public static final int root = 0x7f0a10b3;

    public static final int root_view = 0x7f0a10b5;

    public static final int rv1 = 0x7f0a10bf;

    public static final int rv_chapters = 0x7f0a10cb;

    public static final int rv_course = 0x7f0a10cc;

    public static final int rv_features = 0x7f0a10cd;

    public static final int rv_lecture_note = 0x7f0a10ce;

    public static final int rv_module_videos = 0x7f0a10d0;

    public static final int rv_new = 0x7f0a10d1;

    public static final int rv_past = 0x7f0a10d2;

    public static final int rv_plans = 0x7f0a10d4;

    public static final int rv_sections = 0x7f0a10d5;

    public static final int rv_story = 0x7f0a10d7;

    public static final int rv_video_index = 0x7f0a10da;

    public static final int rv_videos = 0x7f0a10db;

    public static final int scrollView = 0x7f0a10ff;

    public static final int scrollViewForUserData = 0x7f0a1101;

    public static final int search_bar = 0x7f0a1113;

    public static final int section_name = 0x7f0a1136;

    public static final int seekBar_y_player = 0x7f0a113b;

    public static final int seekbar = 0x7f0a113d;

    public static final int seekbar_audio = 0x7f0a1140;

    public static final int select_tracks_button = 0x7f0a1153;

    public static final int settings_contain = 0x7f0a1174;

    public static final int shareEditBtn = 0x7f0a117d;

    public static final int shareStatusImage = 0x7f0a1184;

    public static final int share_contain = 0x7f0a118b;

    public static final int sharingView = 0x7f0a119d;

    public static final int short_description = 0x7f0a11a0;

    public static final int signInButton = 0x7f0a11c4;

    public static final int signUpBtn = 0x7f0a11c5;

    public static final int slno = 0x7f0a11e2;

    public static final int splash_logo = 0x7f0a1206;

    public static final int spn_category = 0x7f0a120c;

    public static final int spn_course = 0x7f0a120d;

    public static final int spn_lead_source = 0x7f0a120e;

    public static final int spn_lead_status = 0x7f0a120f;

    public static final int spn_subject = 0x7f0a1210;

    public static final int srl = 0x7f0a1219;

    public static final int status_text = 0x7f0a1236;

    public static final int stop = 0x7f0a123b;

    public static final int storyImage = 0x7f0a123d;

    public static final int storyTime = 0x7f0a123e;

    public static final int storyUserName = 0x7f0a123f;

    public static final int storyView = 0x7f0a1240;

    public static final int student_name = 0x7f0a1244;

    public static final int student_phone = 0x7f0a1245;

    public static final int submitButton = 0x7f0a1273;

    public static final int submit_answer = 0x7f0a1274;

    public static final int summary = 0x7f0a127c;

    public static final int sv_data = 0x7f0a1284;

    public static final int swipe_refresh = 0x7f0a1288;

    public static final int tab_layout = 0x7f0a12a7;

    public static final int task_slider = 0x7f0a12c1;

    public static final int task_type = 0x7f0a12c2;

    public static final int text_audio = 0x7f0a12f1;

    public static final int text_connecting = 0x7f0a12f2;

    public static final int text_more = 0x7f0a12f7;

    public static final int text_plist = 0x7f0a12f8;

    public static final int text_share = 0x7f0a12f9;

    public static final int text_video = 0x7f0a12fa;

    public static final int text_video1 = 0x7f0a12fb;

    public static final int text_video2 = 0x7f0a12fc;

    public static final int thumbnail = 0x7f0a1315;

    public static final int time = 0x7f0a131a;

    public static final int title = 0x7f0a1336;

    public static final int toggle_switch = 0x7f0a1355;

    public static final int tool_bar = 0x7f0a1357;

    public static final int toolbar = 0x7f0a1358;

    public static final int toolbar_back = 0x7f0a135d;

    public static final int toolbar_course_one = 0x7f0a135f;

    public static final int toolbar_dash_one = 0x7f0a1360;

    public static final int toolbar_feed_one = 0x7f0a1361;

    public static final int toolbar_without_search = 0x7f0a1363;

    public static final int toolbara = 0x7f0a1364;

    public static final int top_bar = 0x7f0a136f;

    public static final int top_ll = 0x7f0a1371;

    public static final int total_amount = 0x7f0a1378;

    public static final int track_selection_dialog_cancel_button = 0x7f0a137d;

    public static final int track_selection_dialog_ok_button = 0x7f0a137e;

    public static final int track_selection_dialog_tab_layout = 0x7f0a137f;

    public static final int track_selection_dialog_view_pager = 0x7f0a1380;

    public static final int tv_app_version = 0x7f0a1428;

    public static final int tv_approve = 0x7f0a1429;

    public static final int tv_auto_image_slider = 0x7f0a142b;

    public static final int tv_chat_message = 0x7f0a1431;

    public static final int tv_choose_subject = 0x7f0a1432;

    public static final int tv_clear = 0x7f0a1433;

    public static final int tv_content = 0x7f0a1436;

    public static final int tv_count_noti = 0x7f0a1437;

    public static final int tv_coupon_status_course = 0x7f0a1438;

    public static final int tv_course_name = 0x7f0a1439;

    public static final int tv_course_progress_text = 0x7f0a143a;

    public static final int tv_course_progress_text_student = 0x7f0a143b;

    public static final int tv_data = 0x7f0a143c;

    public static final int tv_description = 0x7f0a143f;

    public static final int tv_down_progress = 0x7f0a1445;

    public static final int tv_file_answer_key = 0x7f0a1449;

    public static final int tv_file_material = 0x7f0a144a;

    public static final int tv_file_upload_file = 0x7f0a144b;

    public static final int tv_file_uploaded_files = 0x7f0a144c;

    public static final int tv_hi = 0x7f0a1451;

    public static final int tv_instructor_name = 0x7f0a1452;

    public static final int tv_live = 0x7f0a1457;

    public static final int tv_message = 0x7f0a145d;

    public static final int tv_otp_instruction = 0x7f0a1463;

    public static final int tv_page_sub_title = 0x7f0a1464;

    public static final int tv_page_title = 0x7f0a1465;

    public static final int tv_pay_amount_course = 0x7f0a1466;

    public static final int tv_pay_item_course = 0x7f0a1467;

    public static final int tv_play_audio = 0x7f0a1468;

    public static final int tv_progress = 0x7f0a1469;

    public static final int tv_reject = 0x7f0a146c;

    public static final int tv_salary_claim_text = 0x7f0a146e;

    public static final int tv_schedule_date = 0x7f0a1470;

    public static final int tv_section_name = 0x7f0a1471;

    public static final int tv_sender_name = 0x7f0a1472;

    public static final int tv_student = 0x7f0a147a;

    public static final int tv_text = 0x7f0a147e;

    public static final int tv_timer = 0x7f0a1480;

    public static final int tv_title = 0x7f0a1483;

    public static final int tv_user_course_name = 0x7f0a148a;

    public static final int tv_user_name = 0x7f0a148b;

    public static final int tv_video_index = 0x7f0a148e;

    public static final int tv_video_name = 0x7f0a148f;

    public static final int txtLabel = 0x7f0a15d0;

    public static final int txtLineWidth = 0x7f0a15e0;

    public static final int txtPassword = 0x7f0a165b;

    public static final int txtTopic = 0x7f0a16fe;

    public static final int txt_head = 0x7f0a1754;

    public static final int txt_privacy_policy = 0x7f0a1765;

    public static final int updatePasswordTitle = 0x7f0a1792;

    public static final int userName = 0x7f0a17a7;

    public static final int userVideoList = 0x7f0a17aa;

    public static final int user_name = 0x7f0a17ac;

    public static final int vacancy = 0x7f0a17b4;

    public static final int value = 0x7f0a17b5;

    public static final int videoList = 0x7f0a17c4;

    public static final int videoListLayout = 0x7f0a17c5;

    public static final int videoList_indicator = 0x7f0a17c6;

    public static final int videoPlayerWebView = 0x7f0a17c8;

    public static final int videoRawdataCanvas = 0x7f0a17cb;

    public static final int videoView = 0x7f0a17cc;

    public static final int video_count = 0x7f0a17cd;

    public static final int video_list_contain = 0x7f0a17cf;

    public static final int videotatusImage = 0x7f0a17d3;

    public static final int view_dash = 0x7f0a17f2;

    public static final int view_one = 0x7f0a17f5;

    public static final int view_option_contain = 0x7f0a17f6;

    public static final int view_pager = 0x7f0a17f8;

    public static final int view_solution = 0x7f0a17f9;

    public static final int vimeoPlayerLib = 0x7f0a180c;

    public static final int voicePlayerView = 0x7f0a1818;

    public static final int waitJoinView = 0x7f0a1820;

    public static final int waitingRoom = 0x7f0a1823;

    public static final int webView = 0x7f0a182d;

    public static final int webinar_token = 0x7f0a1839;

    public static final int webview = 0x7f0a183a;

    public static final int youtubePlayer = 0x7f0a185f;

    public static final int yvfWebView = 0x7f0a1860;

    public static final int zm_btn_send = 0x7f0a1893;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_about_us = 0x7f0d001d;

    public static final int activity_account = 0x7f0d001e;

    public static final int activity_add_assignment = 0x7f0d001f;

    public static final int activity_add_leads = 0x7f0d0020;

    public static final int activity_add_lecture_note = 0x7f0d0021;

    public static final int activity_add_live_class = 0x7f0d0022;

    public static final int activity_assign_list = 0x7f0d0023;

    public static final int activity_assignment_view = 0x7f0d0024;

    public static final int activity_category_detail = 0x7f0d0026;

    public static final int activity_ccavenue_webview = 0x7f0d0027;

    public static final int activity_change_course = 0x7f0d0028;

    public static final int activity_chapter_list = 0x7f0d0029;

    public static final int activity_course_detail = 0x7f0d002b;

    public static final int activity_course_videos_tab = 0x7f0d002c;

    public static final int activity_current_affairs_list = 0x7f0d002d;

    public static final int activity_day_details = 0x7f0d002e;

    public static final int activity_day_list = 0x7f0d002f;

    public static final int activity_day_wise_activities_new_lesson = 0x7f0d0030;

    public static final int activity_day_wise_activities_tab = 0x7f0d0031;

    public static final int activity_edit_profile = 0x7f0d0032;

    public static final int activity_exam = 0x7f0d0033;

    public static final int activity_feed_list = 0x7f0d0034;

    public static final int activity_feedback = 0x7f0d0035;

    public static final int activity_full_screen_current_affairs = 0x7f0d0039;

    public static final int activity_full_screen_img = 0x7f0d003a;

    public static final int activity_full_screen_pdf = 0x7f0d003b;

    public static final int activity_full_screen_pdf_study_material = 0x7f0d003c;

    public static final int activity_full_screen_pdf_with_download = 0x7f0d003d;

    public static final int activity_full_screen_slider_view = 0x7f0d003e;

    public static final int activity_full_screen_uploads_view = 0x7f0d003f;

    public static final int activity_job_details = 0x7f0d0040;

    public static final int activity_launcher = 0x7f0d0041;

    public static final int activity_liveclass = 0x7f0d0042;

    public static final int activity_main = 0x7f0d0043;

    public static final int activity_meeting_setting = 0x7f0d0045;

    public static final int activity_my_download_list = 0x7f0d0047;

    public static final int activity_myuploads = 0x7f0d0048;

    public static final int activity_new_exam_list = 0x7f0d0049;

    public static final int activity_new_material_list = 0x7f0d004a;

    public static final int activity_new_practices_list = 0x7f0d004b;

    public static final int activity_no_data = 0x7f0d004c;

    public static final int activity_noti_list = 0x7f0d004d;

    public static final int activity_otp = 0x7f0d004e;

    public static final int activity_payment = 0x7f0d004f;

    public static final int activity_payment_status = 0x7f0d0050;

    public static final int activity_plans_list = 0x7f0d0051;

    public static final int activity_practice = 0x7f0d0052;

    public static final int activity_rawdata = 0x7f0d0056;

    public static final int activity_sign_in = 0x7f0d0057;

    public static final int activity_sign_up = 0x7f0d0058;

    public static final int activity_story_player = 0x7f0d005e;

    public static final int activity_student_list = 0x7f0d005f;

    public static final int activity_tab_counsellor_leads = 0x7f0d0060;

    public static final int activity_update_leads = 0x7f0d0061;

    public static final int activity_welcome = 0x7f0d0063;

    public static final int activity_yvideo_new_player = 0x7f0d0064;

    public static final int activity_zoom = 0x7f0d0065;

    public static final int activity_zoom_host_one = 0x7f0d0066;

    public static final int alert_enrol = 0x7f0d0069;

    public static final int alert_gallery_camera_type = 0x7f0d006a;

    public static final int alert_message_type = 0x7f0d006b;

    public static final int annocolorlayout = 0x7f0d006c;

    public static final int annotatebar = 0x7f0d006d;

    public static final int api_user_start_join = 0x7f0d006e;

    public static final int assignment_list_item = 0x7f0d006f;

    public static final int back_prompt_quiz = 0x7f0d0070;

    public static final int banner_slider_item = 0x7f0d0071;

    public static final int bottom_navigation_view = 0x7f0d0072;

    public static final int category_cell_home = 0x7f0d0077;

    public static final int category_cell_home_square = 0x7f0d0078;

    public static final int change_course_cell = 0x7f0d0079;

    public static final int chapter_cell = 0x7f0d007a;

    public static final int course_cell_category_page = 0x7f0d007c;

    public static final int course_cell_course_fragment_hori = 0x7f0d007d;

    public static final int course_cell_course_fragment_vertical = 0x7f0d007e;

    public static final int course_cell_dash_fragment = 0x7f0d007f;

    public static final int course_video_list_cell = 0x7f0d0080;

    public static final int current_affairs_list_cell = 0x7f0d0081;

    public static final int custom_player = 0x7f0d0084;

    public static final int day_list_cell_free = 0x7f0d0085;

    public static final int day_list_cell_premium = 0x7f0d0086;

    public static final int delete_account_prompt = 0x7f0d0088;

    public static final int delete_account_response_prompt = 0x7f0d0089;

    public static final int delete_option_layout = 0x7f0d008a;

    public static final int demo_quizzes_cell = 0x7f0d008b;

    public static final int dialog_live_transcription_request_handle = 0x7f0d009c;

    public static final int dialog_meeting_interpretation = 0x7f0d009d;

    public static final int dialog_request_live_transcription = 0x7f0d009e;

    public static final int dialog_verify_phone = 0x7f0d00a0;

    public static final int download_material_listing_cell = 0x7f0d00a2;

    public static final int drop_down_small_cell = 0x7f0d00a3;

    public static final int exam_list_cell = 0x7f0d00a4;

    public static final int feed_cell = 0x7f0d00b1;

    public static final int feed_fragment = 0x7f0d00b2;

    public static final int fragment_account = 0x7f0d00b6;

    public static final int fragment_counsellor_leads = 0x7f0d00ba;

    public static final int fragment_course = 0x7f0d00bb;

    public static final int fragment_course_videos_tab = 0x7f0d00bc;

    public static final int fragment_dash = 0x7f0d00bf;

    public static final int fragment_dash_counsellor = 0x7f0d00c0;

    public static final int fragment_dash_teacher = 0x7f0d00c1;

    public static final int fragment_dwa_task = 0x7f0d00c3;

    public static final int fragment_job = 0x7f0d00ca;

    public static final int fragment_live_class = 0x7f0d00cb;

    public static final int fragment_noti = 0x7f0d00d2;

    public static final int full_screen_exo_video_activity = 0x7f0d00e1;

    public static final int fullscreen_activity = 0x7f0d00e2;

    public static final int fullscreen_exo_activity = 0x7f0d00e3;

    public static final int fullscreen_qv_video_activity = 0x7f0d00e4;

    public static final int fullscreen_video_activity = 0x7f0d00e5;

    public static final int hari_video_activity = 0x7f0d00e9;

    public static final int hari_video_activity_new = 0x7f0d00ea;

    public static final int hari_video_activity_vimeo = 0x7f0d00eb;

    public static final int hari_video_exo_track_selection_dialog = 0x7f0d00ec;

    public static final int hari_video_track_selection_dialog = 0x7f0d00ed;

    public static final int hari_videos_cell = 0x7f0d00ee;

    public static final int image_pdf_list_cell = 0x7f0d00ef;

    public static final int image_slider_layout_item_myuploads = 0x7f0d00f0;

    public static final int instructor_live_cls_holder = 0x7f0d00f2;

    public static final int item_attend = 0x7f0d00f3;

    public static final int item_user_video = 0x7f0d00f4;

    public static final int job_announcement_list_cell = 0x7f0d00f5;

    public static final int layout_input_password_name = 0x7f0d00f7;

    public static final int layout_interpretaion_admin = 0x7f0d00f8;

    public static final int layout_interpretaion_item = 0x7f0d00f9;

    public static final int layout_meeting_bottombar = 0x7f0d00fa;

    public static final int layout_meeting_content_normal = 0x7f0d00fb;

    public static final int layout_meeting_option = 0x7f0d00fc;

    public static final int layout_meeting_window = 0x7f0d00fd;

    public static final int layout_option_topbar = 0x7f0d00fe;

    public static final int layout_video_list = 0x7f0d0101;

    public static final int layout_video_list_indicator = 0x7f0d0102;

    public static final int lecture_note_cell = 0x7f0d0105;

    public static final int liveclass_cell = 0x7f0d0106;

    public static final int logout_prompt = 0x7f0d0107;

    public static final int menu_item = 0x7f0d011e;

    public static final int module_chapter_cell = 0x7f0d0121;

    public static final int module_video_cell = 0x7f0d0122;

    public static final int my_meeting_layout = 0x7f0d014c;

    public static final int no_content_placeholder = 0x7f0d014d;

    public static final int no_course_enrolled_placeholder = 0x7f0d014e;

    public static final int no_data_placeholder = 0x7f0d014f;

    public static final int no_data_placeholder_vertical = 0x7f0d0150;

    public static final int noti_list_cell = 0x7f0d0151;

    public static final int nv_header = 0x7f0d0164;

    public static final int plan_feature_list_item = 0x7f0d0166;

    public static final int plan_list_item = 0x7f0d0167;

    public static final int plans_layout = 0x7f0d0168;

    public static final int popupwindow = 0x7f0d016b;

    public static final int prompt_data_collection = 0x7f0d0170;

    public static final int qv_dwa_cell_tasks = 0x7f0d0171;

    public static final int qv_dwa_cell_video = 0x7f0d0172;

    public static final int qv_dwa_task_cell = 0x7f0d0173;

    public static final int qv_tab_cell_material = 0x7f0d0174;

    public static final int qv_tab_cell_quiz = 0x7f0d0175;

    public static final int qv_tab_cell_video = 0x7f0d0176;

    public static final int rcmource_layout = 0x7f0d0177;

    public static final int report_problem_prompt = 0x7f0d017d;

    public static final int rv_downloaded_video = 0x7f0d017e;

    public static final int rv_sections_cell_new = 0x7f0d017f;

    public static final int rv_subjects_cell_new_if_single = 0x7f0d0180;

    public static final int salary_claim_request_cell = 0x7f0d0183;

    public static final int salary_claim_ui = 0x7f0d0184;

    public static final int show_description = 0x7f0d018d;

    public static final int show_features = 0x7f0d018e;

    public static final int story_cell = 0x7f0d0197;

    public static final int student_cell = 0x7f0d0198;

    public static final int student_cell_leads = 0x7f0d0199;

    public static final int subscribe_now_ui = 0x7f0d019a;

    public static final int task_slider = 0x7f0d019c;

    public static final int testimonial_list_cell = 0x7f0d019d;

    public static final int toolbar = 0x7f0d01a1;

    public static final int toolbar_back_qv = 0x7f0d01a2;

    public static final int toolbar_exam = 0x7f0d01a3;

    public static final int toolbar_feed_one = 0x7f0d01a4;

    public static final int toolbar_main = 0x7f0d01a5;

    public static final int toolbar_transp = 0x7f0d01a6;

    public static final int toolbar_transp_text = 0x7f0d01a7;

    public static final int toolbar_with_white_back_transp = 0x7f0d01a8;

    public static final int track_selection_dialog = 0x7f0d01a9;

    public static final int tro_chat_activity_home = 0x7f0d01aa;

    public static final int tro_chat_activity_new_users = 0x7f0d01ab;

    public static final int tro_chat_activity_room = 0x7f0d01ac;

    public static final int tro_chat_full_screen_img_activity = 0x7f0d01ad;

    public static final int tro_chat_home_contact_list_item = 0x7f0d01ae;

    public static final int tro_chat_message_item_long_click_prompt = 0x7f0d01af;

    public static final int tro_chat_new_chat_users_list_item = 0x7f0d01b0;

    public static final int tro_chat_new_message_start_prompt = 0x7f0d01b1;

    public static final int tro_chat_room_msg_item = 0x7f0d01b2;

    public static final int tro_chat_toolbar_chat = 0x7f0d01b3;

    public static final int tro_chat_toolbar_chat_user = 0x7f0d01b4;

    public static final int tro_chat_toolbar_chat_x = 0x7f0d01b5;

    public static final int update_prompt = 0x7f0d01bc;

    public static final int upgrade_now_ui = 0x7f0d01bd;

    public static final int video_index_cell = 0x7f0d01bf;

    public static final int video_listing_cell = 0x7f0d01c0;

    public static final int welcome_slide1 = 0x7f0d01e2;

    public static final int welcome_slide2 = 0x7f0d01e3;

    public static final int welcome_slide3 = 0x7f0d01e4;

    public static final int welcome_slide4 = 0x7f0d01e5;

    public static final int zm_rc_fingers_question_sdk = 0x7f0d05d5;

    public static final int zm_rc_float_view_sdk = 0x7f0d05d7;
  }

  public static final class menu {
    private menu() {}

    public static final int bottom_nav_menu = 0x7f0f0000;

    public static final int menu_test_koko_list = 0x7f0f0005;

    public static final int nav_menu_course_fragment = 0x7f0f0006;

    public static final int nav_menu_test = 0x7f0f0007;

    public static final int nav_menu_test_t = 0x7f0f0008;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f100000;

    public static final int ic_launcher_round = 0x7f100001;
  }

  public static final class raw {
    private raw() {}

    public static final int info_a = 0x7f120002;

    public static final int success_a = 0x7f120016;
  }

  public static final class string {
    private string() {}

    public static final int alert_other_is_sharing = 0x7f13001e;

    public static final int app_name = 0x7f130024;

    public static final int close = 0x7f13003b;

    public static final int default_web_client_id = 0x7f130081;

    public static final int error_generic = 0x7f13009d;

    public static final int error_instantiating_decoder = 0x7f13009f;

    public static final int error_no_decoder = 0x7f1300a0;

    public static final int error_no_secure_decoder = 0x7f1300a1;

    public static final int error_querying_decoders = 0x7f1300a2;

    public static final int error_unsupported_audio = 0x7f1300a3;

    public static final int error_unsupported_video = 0x7f1300a4;

    public static final int exo_track_selection_title_audio = 0x7f1300d2;

    public static final int exo_track_selection_title_text = 0x7f1300d3;

    public static final int exo_track_selection_title_video = 0x7f1300d4;

    public static final int gcm_defaultSenderId = 0x7f1300e3;

    public static final int google_api_key = 0x7f1300e4;

    public static final int google_app_id = 0x7f1300e5;

    public static final int google_crash_reporting_api_key = 0x7f1300e6;

    public static final int google_storage_bucket = 0x7f1300e7;

    public static final int invite_acitivity_name = 0x7f1300ef;

    public static final int live_classes = 0x7f1300f4;

    public static final int login = 0x7f1300f7;

    public static final int lorem = 0x7f1300f8;

    public static final int open = 0x7f130168;

    public static final int please_wait = 0x7f130186;

    public static final int powered_by = 0x7f130187;

    public static final int project_id = 0x7f13018f;

    public static final int received_message = 0x7f130194;

    public static final int search = 0x7f130196;

    public static final int settings_custom_ui = 0x7f1301a0;

    public static final int settings_hide_screen_share_toolbar_annotation = 0x7f1301a1;

    public static final int settings_hide_screen_share_toolbar_stopshare = 0x7f1301a2;

    public static final int settings_switch_domain = 0x7f1301a4;

    public static final int settings_video_source = 0x7f1301a6;

    public static final int slide_1_desc = 0x7f1301aa;

    public static final int slide_1_title = 0x7f1301ab;

    public static final int slide_2_desc = 0x7f1301ac;

    public static final int slide_2_title = 0x7f1301ad;

    public static final int slide_3_desc = 0x7f1301ae;

    public static final int slide_3_title = 0x7f1301af;

    public static final int slide_4_desc = 0x7f1301b0;

    public static final int slide_4_title = 0x7f1301b1;

    public static final int track_selection_title = 0x7f1301cb;

    public static final int tro_chat_seen = 0x7f1301cc;

    public static final int trogon = 0x7f1301cd;

    public static final int version_1_0 = 0x7f1301df;

    public static final int zm_msg_interpreter = 0x7f13164e;

    public static final int zm_rc_mouse_icon = 0x7f131b98;

    public static final int zm_rc_mouse_icon_description = 0x7f131b99;

    public static final int zm_rc_one_finger_double_taps = 0x7f131b9a;

    public static final int zm_rc_one_finger_double_taps_description = 0x7f131b9b;

    public static final int zm_rc_one_finger_tap = 0x7f131b9c;

    public static final int zm_rc_one_finger_tap_description = 0x7f131b9d;

    public static final int zm_rc_one_long_tap = 0x7f131b9e;

    public static final int zm_rc_one_long_tap_description = 0x7f131b9f;

    public static final int zm_rc_tap_notice = 0x7f131ba0;

    public static final int zm_rc_two_fingers_pinch = 0x7f131ba1;

    public static final int zm_rc_two_fingers_pinch_description = 0x7f131ba2;

    public static final int zm_rc_two_fingers_scroll = 0x7f131ba3;

    public static final int zm_rc_two_fingers_scroll_description = 0x7f131ba4;

    public static final int zm_rc_using_fingers_for_remote_control = 0x7f131ba5;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme_splash = 0x7f14000e;

    public static final int CustomShapeAppearance = 0x7f14013b;

    public static final int PlayerTheme = 0x7f140196;

    public static final int Theme_BaseAppTheme = 0x7f1402af;

    public static final int TrackSelectionDialogThemeOverlay = 0x7f14038e;

    public static final int Widget_BottomNavigationView = 0x7f140450;

    public static final int button_form_submit = 0x7f140727;

    public static final int cera_pro_bold = 0x7f140728;

    public static final int et_form_style = 0x7f14072a;

    public static final int et_form_style_multiline = 0x7f14072b;

    public static final int headerTitleLabel = 0x7f14072c;

    public static final int label_form_one = 0x7f14072d;

    public static final int tab_style_one = 0x7f14072e;

    public static final int toggle_one = 0x7f14072f;

    public static final int toolbar_page_sub_title = 0x7f140730;

    public static final int toolbar_page_title = 0x7f140731;
  }

  public static final class styleable {
    private styleable() {}

    public static final int StoryPlayerProgressView_gapBetweenProgressBar = 0;

    public static final int StoryPlayerProgressView_progressBarHeight = 1;

    public static final int StoryPlayerProgressView_progressBarPrimaryColor = 2;

    public static final int StoryPlayerProgressView_progressBarSecondaryColor = 3;

    public static final int StoryPlayerProgressView_singleStoryDisplayTime = 4;

    public static final int StoryView_pendingIndicatorColor = 0;

    public static final int StoryView_spaceBetweenImageAndIndicator = 1;

    public static final int StoryView_storyImageRadius = 2;

    public static final int StoryView_storyItemIndicatorWidth = 3;

    public static final int StoryView_visitedIndicatorColor = 4;

    public static final int[] StoryPlayerProgressView = {
      0x7f040269, 0x7f040498, 0x7f04049a, 0x7f04049b,
      0x7f040546
    };

    public static final int[] StoryView = {
      0x7f04045b, 0x7f04055f, 0x7f040588, 0x7f040589,
      0x7f040696
    };
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f160000;

    public static final int data_extraction_rules = 0x7f160002;
  }
}
