package com.evbevan.shenzhi;

public final class R {
    public static final class anim {
        public static final int anim_shake_lock_message=0x7f040000;
        public static final int cycle_interpolator_lock_message=0x7f040001;
        public static final int layout_anim_wallpaper_item=0x7f040002;
        public static final int push_up_in=0x7f040003;
        public static final int push_up_out=0x7f040004;
        public static final int slide_bottom_in=0x7f040005;
        public static final int slide_in_top=0x7f040006;
        public static final int slide_out_buttom=0x7f040007;
    }
    public static final class array {
        public static final int list_entries=0x7f070000;
        public static final int list_entries_value=0x7f070001;
        public static final int list_entries_value2=0x7f070002;
    }
    public static final class attr {
        public static final int arrowGreenUp=0x7f010014;
        public static final int arrowRedUp=0x7f010015;
        public static final int aspect=0x7f01000d;
        public static final int btnNormal=0x7f01000f;
        public static final int btnTouched=0x7f010010;
        public static final int circleGreen=0x7f010012;
        public static final int circleNormal=0x7f010011;
        public static final int circleRed=0x7f010013;
        public static final int edgeHeight=0x7f01000b;
        public static final int filterType=0x7f01000c;
        public static final int height=0x7f01001c;
        public static final int initValue=0x7f010016;
        public static final int line=0x7f01000e;
        public static final int maxVal=0x7f010017;
        public static final int minVal=0x7f010018;
        public static final int pstsDividerColor=0x7f010002;
        public static final int pstsDividerPadding=0x7f010005;
        public static final int pstsIndicatorColor=0x7f010000;
        public static final int pstsIndicatorHeight=0x7f010003;
        public static final int pstsScrollOffset=0x7f010007;
        public static final int pstsShouldExpand=0x7f010009;
        public static final int pstsTabBackground=0x7f010008;
        public static final int pstsTabPaddingLeftRight=0x7f010006;
        public static final int pstsTextAllCaps=0x7f01000a;
        public static final int pstsUnderlineColor=0x7f010001;
        public static final int pstsUnderlineHeight=0x7f010004;
        public static final int scaleType=0x7f01001d;
        public static final int step=0x7f010019;
        public static final int wheel_src=0x7f01001a;
        public static final int width=0x7f01001b;
    }
    public static final class bool {
        public static final int accessibility_service_enabled=0x7f080000;
        public static final int keyguard_enabled=0x7f080003;
        public static final int notification_listener_service_enabled=0x7f080001;
        public static final int remote_music_and_notification_listener_service_enabled=0x7f080002;
    }
    public static final class color {
        public static final int background_tab_pressed=0x7f09001d;
        public static final int battery_cell_color_charging=0x7f090040;
        public static final int battery_cell_color_low=0x7f090041;
        public static final int battery_cell_color_normal=0x7f090042;
        public static final int battery_cell_color_transparent=0x7f090043;
        public static final int bgbeijing=0x7f090000;
        public static final int black=0x7f090002;
        public static final int blue=0x7f09000b;
        public static final int christmas_green=0x7f09002c;
        public static final int christmas_org=0x7f09002b;
        public static final int christmas_red=0x7f09002a;
        public static final int common_setting_line=0x7f090046;
        public static final int common_title_bg=0x7f090044;
        public static final int common_title_line=0x7f090045;
        public static final int cuimian_blue=0x7f090023;
        public static final int cuimian_fen=0x7f090024;
        public static final int cuimian_grey=0x7f09004b;
        public static final int cursor=0x7f09001e;
        public static final int cursor_bg=0x7f09001f;
        public static final int danhong=0x7f090011;
        public static final int danhuang=0x7f090012;
        public static final int danlan=0x7f090015;
        public static final int danzhise=0x7f090013;
        public static final int default_flashscreen=0x7f09000a;
        public static final int dialog_content=0x7f090048;
        public static final int dialog_line=0x7f090047;
        public static final int erweima_item_title=0x7f090038;
        public static final int erweima_spinner=0x7f090037;
        public static final int find_text=0x7f090021;
        public static final int find_title=0x7f090003;
        public static final int findbg=0x7f090027;
        public static final int frameborder=0x7f090035;
        public static final int green=0x7f090009;
        public static final int home_bottom_qianse=0x7f090005;
        public static final int home_bottom_sengse=0x7f090004;
        public static final int liner_bule=0x7f090032;
        public static final int liner_red=0x7f090033;
        public static final int mengguihong=0x7f090014;
        public static final int notifi_layout_p=0x7f09003e;
        public static final int notifi_layout_slip=0x7f09003f;
        public static final int notifi_text_n=0x7f09003d;
        public static final int notifi_text_y=0x7f09003c;
        public static final int ohter_bg=0x7f090006;
        public static final int orange=0x7f09000d;
        public static final int popup_item_normal=0x7f09003a;
        public static final int popup_item_press=0x7f09003b;
        public static final int preview_text_color=0x7f090039;
        public static final int purple=0x7f09000c;
        public static final int qianhui=0x7f09001a;
        public static final int red=0x7f090007;
        public static final int reportdefaulttext=0x7f090026;
        public static final int reporttext=0x7f090025;
        public static final int result_view=0x7f090036;
        public static final int setbg=0x7f090016;
        public static final int setitemw=0x7f09001c;
        public static final int setothertext=0x7f090018;
        public static final int setting_title=0x7f09001b;
        public static final int text_kuaijie=0x7f090031;
        public static final int text_light=0x7f090030;
        public static final int text_normal=0x7f09002f;
        public static final int textnormal=0x7f090028;
        public static final int textselector=0x7f090029;
        public static final int theme_name=0x7f090020;
        public static final int thmem_size_black=0x7f090022;
        public static final int titletext=0x7f090017;
        public static final int titleviewbg=0x7f090019;
        public static final int tran_black=0x7f09000e;
        public static final int transparent=0x7f09000f;
        public static final int transparent_background=0x7f090010;
        public static final int userhelpanswer=0x7f09002e;
        public static final int userhelptitle=0x7f09002d;
        public static final int viewfinder_mask=0x7f090034;
        public static final int wallpaper_tab_normal=0x7f09004a;
        public static final int wallpaper_tab_selected=0x7f090049;
        public static final int white=0x7f090001;
        public static final int yellow=0x7f090008;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
        public static final int battery_total_height=0x7f0a0006;
        public static final int battery_total_width=0x7f0a0007;
        public static final int cell_full_height=0x7f0a0008;
        public static final int cell_full_width=0x7f0a0009;
        public static final int cell_start_x=0x7f0a000a;
        public static final int cell_start_y=0x7f0a000b;
        public static final int falsh_type=0x7f0a0002;
        public static final int gps_size=0x7f0a0003;
        public static final int longitude_latitude_size=0x7f0a0004;
        public static final int unlock_arrow_animation_distance=0x7f0a000c;
        public static final int unlock_arrow_gap=0x7f0a000d;
        public static final int unlock_arrow_height=0x7f0a000f;
        public static final int unlock_arrow_stroke_width=0x7f0a0010;
        public static final int unlock_arrow_width=0x7f0a000e;
        public static final int wanneng_size=0x7f0a0005;
    }
    public static final class drawable {
        public static final int about_button=0x7f020000;
        public static final int about_dianliang=0x7f020001;
        public static final int about_qq=0x7f020002;
        public static final int about_szqd=0x7f020003;
        public static final int about_textimage=0x7f020004;
        public static final int about_weixin=0x7f020005;
        public static final int abouticon=0x7f020006;
        public static final int abput_sina=0x7f020007;
        public static final int alarm=0x7f020008;
        public static final int anzhuangbtnse=0x7f020009;
        public static final int background=0x7f02000a;
        public static final int background_tab=0x7f02000b;
        public static final int bg_dialog=0x7f02000c;
        public static final int bg_edittext_answer=0x7f02000d;
        public static final int bg_img_loading=0x7f02000e;
        public static final int bg_spinner=0x7f02000f;
        public static final int biaochi_jiesuo=0x7f020010;
        public static final int biaochi_suoding=0x7f020011;
        public static final int btn_guide_security_selector=0x7f020012;
        public static final int btn_help_n=0x7f020013;
        public static final int btn_help_p=0x7f020014;
        public static final int btn_help_selector=0x7f020015;
        public static final int btn_lock_number_selector=0x7f020016;
        public static final int btn_lockscreen_bubble=0x7f020017;
        public static final int btn_lockscreen_camera=0x7f020018;
        public static final int btn_lockscreen_torch_off=0x7f020019;
        public static final int btn_lockscreen_torch_on=0x7f02001a;
        public static final int btn_more_n=0x7f02001b;
        public static final int btn_more_p=0x7f02001c;
        public static final int btn_more_selector=0x7f02001d;
        public static final int btn_negative_selector=0x7f02001e;
        public static final int btn_noti_layout=0x7f02001f;
        public static final int btn_noti_setting=0x7f020020;
        public static final int btn_noti_theme=0x7f020021;
        public static final int btn_player_next_n=0x7f020022;
        public static final int btn_player_next_p=0x7f020023;
        public static final int btn_player_next_selector=0x7f020024;
        public static final int btn_player_pause_n=0x7f020025;
        public static final int btn_player_pause_p=0x7f020026;
        public static final int btn_player_pause_selector=0x7f020027;
        public static final int btn_player_play_n=0x7f020028;
        public static final int btn_player_play_p=0x7f020029;
        public static final int btn_player_play_selector=0x7f02002a;
        public static final int btn_player_previous_n=0x7f02002b;
        public static final int btn_player_previous_p=0x7f02002c;
        public static final int btn_player_previous_selector=0x7f02002d;
        public static final int btn_positive_selector=0x7f02002e;
        public static final int btn_screenfilter_n=0x7f02002f;
        public static final int btn_screenfilter_p=0x7f020030;
        public static final int btn_screenfilter_selector=0x7f020031;
        public static final int btn_share_selector=0x7f020032;
        public static final int btn_theme_switch=0x7f020033;
        public static final int btn_wallpaper_delete=0x7f020034;
        public static final int button_anzhuang=0x7f020035;
        public static final int button_anzhuangdown=0x7f020036;
        public static final int button_back_bg=0x7f020037;
        public static final int button_back_set_bg=0x7f020038;
        public static final int button_clear_checkbox=0x7f020039;
        public static final int button_dialog_cancel=0x7f02003a;
        public static final int button_dialog_download_selector=0x7f02003b;
        public static final int button_dialog_ok=0x7f02003c;
        public static final int button_erweima_his=0x7f02003d;
        public static final int button_erweima_light=0x7f02003e;
        public static final int button_erweima_photo=0x7f02003f;
        public static final int button_overflow_bg=0x7f020040;
        public static final int button_welcome_install=0x7f020041;
        public static final int button_welcome_install_n=0x7f020042;
        public static final int button_welcome_install_p=0x7f020043;
        public static final int cj_seekbar_style=0x7f020044;
        public static final int close_ac=0x7f020045;
        public static final int common_progress_bar=0x7f020046;
        public static final int cuimian_addshengyin=0x7f020047;
        public static final int cuimian_audio_jiantou=0x7f020048;
        public static final int cuimian_btn_selector_lastone=0x7f020049;
        public static final int cuimian_btn_selector_nextone=0x7f02004a;
        public static final int cuimian_btn_selector_pause=0x7f02004b;
        public static final int cuimian_btn_selector_play=0x7f02004c;
        public static final int cuimian_btn_selector_shenyinadd=0x7f02004d;
        public static final int cuimian_btn_selector_shenyinashorten=0x7f02004e;
        public static final int cuimian_icon=0x7f02004f;
        public static final int cuimian_jianxiaoshengyin_button=0x7f020050;
        public static final int cuimian_lastone=0x7f020051;
        public static final int cuimian_lastone_onclick=0x7f020052;
        public static final int cuimian_listview_selector_music=0x7f020053;
        public static final int cuimian_next=0x7f020054;
        public static final int cuimian_next_onclick=0x7f020055;
        public static final int cuimian_pauseonclick=0x7f020056;
        public static final int cuimian_play=0x7f020057;
        public static final int cuimian_seekbar_jindu=0x7f020058;
        public static final int cuimian_time_prompt=0x7f020059;
        public static final int dialog_download_n=0x7f02005a;
        public static final int dialog_download_p=0x7f02005b;
        public static final int dialog_share_item_selector=0x7f02005c;
        public static final int earthbase=0x7f02005d;
        public static final int earthsignal=0x7f02005e;
        public static final int earthsignalnormal=0x7f02005f;
        public static final int earthsound=0x7f020060;
        public static final int erweima_his_checkbox=0x7f020061;
        public static final int erweima_his_list_ietm_bg=0x7f020062;
        public static final int erweima_his_normal=0x7f020063;
        public static final int erweima_his_press=0x7f020064;
        public static final int erweima_ligth_normal=0x7f020065;
        public static final int erweima_ligth_select=0x7f020066;
        public static final int erweima_line=0x7f020067;
        public static final int erweima_photo_normal=0x7f020068;
        public static final int erweima_photo_press=0x7f020069;
        public static final int erweima_spinner=0x7f02006a;
        public static final int erweimacheboxnormal=0x7f02006b;
        public static final int erweimacheboxselect=0x7f02006c;
        public static final int fangweibiao=0x7f02006d;
        public static final int fangweibtn=0x7f02006e;
        public static final int fangweibtn_press=0x7f02006f;
        public static final int fangweidialog=0x7f020070;
        public static final int fangweimap=0x7f020071;
        public static final int feedback_edit_bg=0x7f020072;
        public static final int feedback_submitbtn_selector=0x7f020073;
        public static final int findnews=0x7f020074;
        public static final int forward_checkbox_selector=0x7f020075;
        public static final int forwardchecenomarl=0x7f020076;
        public static final int forwardcheceselect=0x7f020077;
        public static final int gridview_item_selector=0x7f020078;
        public static final int gridview_nomarl=0x7f020079;
        public static final int gridview_press=0x7f02007a;
        public static final int guide_change_theme=0x7f02007b;
        public static final int guide_locker=0x7f02007c;
        public static final int guide_lockscreen_torch=0x7f02007d;
        public static final int guide_screenfilter_1=0x7f02007e;
        public static final int guide_screenfilter_2=0x7f02007f;
        public static final int guide_screenfilter_3=0x7f020080;
        public static final int guide_security_360=0x7f020081;
        public static final int guide_security_baidu=0x7f020082;
        public static final int guide_security_tencent=0x7f020083;
        public static final int guidmain_orther=0x7f020084;
        public static final int guidtaff=0x7f020085;
        public static final int haiba_bg=0x7f020086;
        public static final int haibobg=0x7f020087;
        public static final int haveaward=0x7f020088;
        public static final int ic_arrow_back=0x7f020089;
        public static final int ic_arrow_enter=0x7f02008a;
        public static final int ic_arrow_jump=0x7f02008b;
        public static final int ic_bianpao=0x7f02008c;
        public static final int ic_biaoci=0x7f02008d;
        public static final int ic_btn_back_n=0x7f02008e;
        public static final int ic_btn_back_p=0x7f02008f;
        public static final int ic_btn_down=0x7f020090;
        public static final int ic_btn_rigth=0x7f020091;
        public static final int ic_btn_set_back_n=0x7f020092;
        public static final int ic_btn_set_back_p=0x7f020093;
        public static final int ic_btn_up=0x7f020094;
        public static final int ic_cancel=0x7f020095;
        public static final int ic_candle=0x7f020096;
        public static final int ic_cuimian=0x7f020097;
        public static final int ic_danhong=0x7f020098;
        public static final int ic_danhuang=0x7f020099;
        public static final int ic_danlan=0x7f02009a;
        public static final int ic_danzhise=0x7f02009b;
        public static final int ic_delete=0x7f02009c;
        public static final int ic_dialog_bottom=0x7f02009d;
        public static final int ic_dialog_cancel_n=0x7f02009e;
        public static final int ic_dialog_cancel_p=0x7f02009f;
        public static final int ic_dialog_ok_n=0x7f0200a0;
        public static final int ic_dialog_ok_p=0x7f0200a1;
        public static final int ic_dialog_top=0x7f0200a2;
        public static final int ic_dialog_weiji=0x7f0200a3;
        public static final int ic_dizhen=0x7f0200a4;
        public static final int ic_dot_new=0x7f0200a5;
        public static final int ic_earthquake_guice=0x7f0200a6;
        public static final int ic_earthquake_logo=0x7f0200a7;
        public static final int ic_erweima=0x7f0200a8;
        public static final int ic_eye=0x7f0200a9;
        public static final int ic_find_icon_bg=0x7f0200aa;
        public static final int ic_find_title_bg=0x7f0200ab;
        public static final int ic_find_type_update=0x7f0200ac;
        public static final int ic_home_find_n=0x7f0200ad;
        public static final int ic_home_find_p=0x7f0200ae;
        public static final int ic_home_new_update=0x7f0200af;
        public static final int ic_home_prize=0x7f0200b0;
        public static final int ic_initial_item_selected=0x7f0200b1;
        public static final int ic_item_bg=0x7f0200b2;
        public static final int ic_item_edit=0x7f0200b3;
        public static final int ic_item_refresh=0x7f0200b4;
        public static final int ic_item_search=0x7f0200b5;
        public static final int ic_item_setting=0x7f0200b6;
        public static final int ic_jingping=0x7f0200b7;
        public static final int ic_keyguard=0x7f0200b8;
        public static final int ic_keyguard_mode_number=0x7f0200b9;
        public static final int ic_keyguard_mode_pattern=0x7f0200ba;
        public static final int ic_keyguard_mode_selected=0x7f0200bb;
        public static final int ic_keyguard_mode_time=0x7f0200bc;
        public static final int ic_launcher=0x7f0200bd;
        public static final int ic_lighter=0x7f0200be;
        public static final int ic_lightsticks=0x7f0200bf;
        public static final int ic_location=0x7f0200c0;
        public static final int ic_location_search=0x7f0200c1;
        public static final int ic_location_search_clear=0x7f0200c2;
        public static final int ic_location_selected=0x7f0200c3;
        public static final int ic_location_success=0x7f0200c4;
        public static final int ic_lock_number_have=0x7f0200c5;
        public static final int ic_lock_number_none=0x7f0200c6;
        public static final int ic_lock_pattern_normal=0x7f0200c7;
        public static final int ic_lock_pattern_pressed=0x7f0200c8;
        public static final int ic_lock_pattern_wrong=0x7f0200c9;
        public static final int ic_locker=0x7f0200ca;
        public static final int ic_lockscreen=0x7f0200cb;
        public static final int ic_lockscreen_status_bluetooth=0x7f0200cc;
        public static final int ic_lockscreen_status_power=0x7f0200cd;
        public static final int ic_lockscreen_status_power_charging=0x7f0200ce;
        public static final int ic_lockscreen_status_power_low=0x7f0200cf;
        public static final int ic_lockscreen_status_signal_0=0x7f0200d0;
        public static final int ic_lockscreen_status_signal_1=0x7f0200d1;
        public static final int ic_lockscreen_status_signal_2=0x7f0200d2;
        public static final int ic_lockscreen_status_signal_3=0x7f0200d3;
        public static final int ic_lockscreen_status_signal_4=0x7f0200d4;
        public static final int ic_lockscreen_status_signal_5=0x7f0200d5;
        public static final int ic_lockscreen_status_wifi_0=0x7f0200d6;
        public static final int ic_lockscreen_status_wifi_1=0x7f0200d7;
        public static final int ic_lockscreen_status_wifi_2=0x7f0200d8;
        public static final int ic_lockscreen_status_wifi_3=0x7f0200d9;
        public static final int ic_lockscreen_status_wifi_4=0x7f0200da;
        public static final int ic_lockscreen_status_wifi_5=0x7f0200db;
        public static final int ic_main_cuimian=0x7f0200dc;
        public static final int ic_main_pianpao=0x7f0200dd;
        public static final int ic_main_weiji=0x7f0200de;
        public static final int ic_maroon=0x7f0200df;
        public static final int ic_meiguihong=0x7f0200e0;
        public static final int ic_menu_fenxiang=0x7f0200e1;
        public static final int ic_menu_fuzhi=0x7f0200e2;
        public static final int ic_menu_preferences=0x7f0200e3;
        public static final int ic_menu_quanxuan=0x7f0200e4;
        public static final int ic_menu_shanchu=0x7f0200e5;
        public static final int ic_mirror=0x7f0200e6;
        public static final int ic_new_chajia=0x7f0200e7;
        public static final int ic_noti_bl_n=0x7f0200e8;
        public static final int ic_noti_bl_y=0x7f0200e9;
        public static final int ic_noti_gps_n=0x7f0200ea;
        public static final int ic_noti_gps_y=0x7f0200eb;
        public static final int ic_noti_guang_qiang=0x7f0200ec;
        public static final int ic_noti_guang_ruo=0x7f0200ed;
        public static final int ic_noti_guang_zhong=0x7f0200ee;
        public static final int ic_noti_guang_zidong=0x7f0200ef;
        public static final int ic_noti_setting_n=0x7f0200f0;
        public static final int ic_noti_setting_p=0x7f0200f1;
        public static final int ic_noti_shuju_n=0x7f0200f2;
        public static final int ic_noti_shuju_y=0x7f0200f3;
        public static final int ic_noti_theme_n=0x7f0200f4;
        public static final int ic_noti_theme_p=0x7f0200f5;
        public static final int ic_noti_wifi_n=0x7f0200f6;
        public static final int ic_noti_wifi_y=0x7f0200f7;
        public static final int ic_notification_assistant=0x7f0200f8;
        public static final int ic_notification_cancel=0x7f0200f9;
        public static final int ic_notifity=0x7f0200fa;
        public static final int ic_overflow_n=0x7f0200fb;
        public static final int ic_overflow_p=0x7f0200fc;
        public static final int ic_pifu=0x7f0200fd;
        public static final int ic_progress=0x7f0200fe;
        public static final int ic_pulltorefresh_arrow=0x7f0200ff;
        public static final int ic_pulltorefresh_arrow_up=0x7f020100;
        public static final int ic_report=0x7f020101;
        public static final int ic_screen_bai=0x7f020102;
        public static final int ic_screen_huang=0x7f020103;
        public static final int ic_screen_lv=0x7f020104;
        public static final int ic_screen_nan=0x7f020105;
        public static final int ic_screen_progress=0x7f020106;
        public static final int ic_screen_red=0x7f020107;
        public static final int ic_screen_selceted=0x7f020108;
        public static final int ic_screen_thmub=0x7f020109;
        public static final int ic_screen_unselcet=0x7f02010a;
        public static final int ic_search=0x7f02010b;
        public static final int ic_share_n=0x7f02010c;
        public static final int ic_share_p=0x7f02010d;
        public static final int ic_share_qq=0x7f02010e;
        public static final int ic_share_qzone=0x7f02010f;
        public static final int ic_share_renn=0x7f020110;
        public static final int ic_share_sina=0x7f020111;
        public static final int ic_share_wx=0x7f020112;
        public static final int ic_share_wxcircle=0x7f020113;
        public static final int ic_shenqu=0x7f020114;
        public static final int ic_shezhi=0x7f020115;
        public static final int ic_star_off=0x7f020116;
        public static final int ic_star_on=0x7f020117;
        public static final int ic_theme_default=0x7f020118;
        public static final int ic_theme_del_item_selected_bg=0x7f020119;
        public static final int ic_theme_downloaded=0x7f02011a;
        public static final int ic_theme_item_bg=0x7f02011b;
        public static final int ic_theme_item_selected_bg=0x7f02011c;
        public static final int ic_theme_loadingfailure=0x7f02011d;
        public static final int ic_theme_new=0x7f02011e;
        public static final int ic_theme_recommend=0x7f02011f;
        public static final int ic_theme_switchbtn_n=0x7f020120;
        public static final int ic_theme_switchbtn_p=0x7f020121;
        public static final int ic_theme_used=0x7f020122;
        public static final int ic_theme_yinse=0x7f020123;
        public static final int ic_title_bg=0x7f020124;
        public static final int ic_title_setting=0x7f020125;
        public static final int ic_togglebtn_no=0x7f020126;
        public static final int ic_togglebtn_yes=0x7f020127;
        public static final int ic_troublelight=0x7f020128;
        public static final int ic_wallpaper_delete=0x7f020129;
        public static final int ic_wallpaper_downloaded=0x7f02012a;
        public static final int ic_wallpaper_selected=0x7f02012b;
        public static final int ic_warninglamp=0x7f02012c;
        public static final int ic_weiji=0x7f02012d;
        public static final int icon_pianpao=0x7f02012e;
        public static final int img_lockscreen_push=0x7f02012f;
        public static final int kuaijieicon=0x7f020130;
        public static final int led_dark=0x7f020131;
        public static final int led_light=0x7f020132;
        public static final int lightsticksbule=0x7f020133;
        public static final int lightsticksgreen=0x7f020134;
        public static final int lightstickspink=0x7f020135;
        public static final int lightsticksstarone=0x7f020136;
        public static final int lightsticksstartwo=0x7f020137;
        public static final int locker_key_0=0x7f020138;
        public static final int locker_key_1=0x7f020139;
        public static final int locker_key_2=0x7f02013a;
        public static final int locker_key_3=0x7f02013b;
        public static final int locker_key_4=0x7f02013c;
        public static final int locker_key_5=0x7f02013d;
        public static final int locker_key_6=0x7f02013e;
        public static final int locker_key_7=0x7f02013f;
        public static final int locker_key_8=0x7f020140;
        public static final int locker_key_9=0x7f020141;
        public static final int locker_key_bg_p=0x7f020142;
        public static final int locker_key_delete=0x7f020143;
        public static final int lookforward=0x7f020144;
        public static final int lookforward_item_bg=0x7f020145;
        public static final int music_seekbar_style=0x7f020146;
        public static final int note=0x7f020147;
        public static final int notify_panel_notification_icon_bg=0x7f020148;
        public static final int notify_panel_notification_icon_bg_tile=0x7f020149;
        public static final int point_selected=0x7f02014a;
        public static final int point_unselect=0x7f02014b;
        public static final int popup_item_selector=0x7f02014c;
        public static final int popup_window_bg=0x7f02014d;
        public static final int progress_bar=0x7f02014e;
        public static final int radio_button_normal=0x7f02014f;
        public static final int radio_button_selected=0x7f020150;
        public static final int rb_keyguard_selector=0x7f020151;
        public static final int rbflashtype_text_color=0x7f020152;
        public static final int report_btn_selector=0x7f020153;
        public static final int sd_baojing=0x7f020154;
        public static final int sd_kaiguan=0x7f020155;
        public static final int sd_kaiguan_down=0x7f020156;
        public static final int sd_kaiguan_press=0x7f020157;
        public static final int sd_leixione=0x7f020158;
        public static final int sd_leixione_hover=0x7f020159;
        public static final int sd_leixithree=0x7f02015a;
        public static final int sd_leixithree_hover=0x7f02015b;
        public static final int sd_leixitwo=0x7f02015c;
        public static final int sd_leixitwo_hover=0x7f02015d;
        public static final int sd_zhennanzhen_rotato=0x7f02015e;
        public static final int sd_zhinanzhen_bg=0x7f02015f;
        public static final int seekbar_style=0x7f020160;
        public static final int set_about_versionbg=0x7f020161;
        public static final int set_buttom_title=0x7f020162;
        public static final int set_item_background_select=0x7f020163;
        public static final int set_item_buttombg=0x7f020164;
        public static final int set_item_buttombg_press=0x7f020165;
        public static final int set_item_buttombg_selector=0x7f020166;
        public static final int set_item_centerbg=0x7f020167;
        public static final int set_item_centerbg_press=0x7f020168;
        public static final int set_item_centerbg_selector=0x7f020169;
        public static final int set_item_topbg=0x7f02016a;
        public static final int set_item_topbg_press=0x7f02016b;
        public static final int set_item_topbg_selector=0x7f02016c;
        public static final int set_seekbar=0x7f02016d;
        public static final int set_shakeswitch_background=0x7f02016e;
        public static final int setseekbarthum=0x7f02016f;
        public static final int setting_click_normal=0x7f0201e2;
        public static final int setting_click_press=0x7f0201e3;
        public static final int setting_click_selector=0x7f020170;
        public static final int shape_bg_guide_miui_floating=0x7f020171;
        public static final int shape_bg_initial_item_normal=0x7f020172;
        public static final int shape_bg_initial_item_selected=0x7f020173;
        public static final int shape_bg_progress_common=0x7f020174;
        public static final int shape_bg_search_city=0x7f020175;
        public static final int shape_btn_guide_security_normal=0x7f020176;
        public static final int shape_btn_guide_security_press=0x7f020177;
        public static final int shape_btn_negative_normal=0x7f020178;
        public static final int shape_btn_negative_press=0x7f020179;
        public static final int shape_btn_positive_normal=0x7f02017a;
        public static final int shape_btn_positive_press=0x7f02017b;
        public static final int shape_item_grid_city_normal=0x7f02017c;
        public static final int shape_item_grid_city_selected=0x7f02017d;
        public static final int shenqu_btn_selector_playorpause=0x7f02017e;
        public static final int shenqu_btn_selector_qingzhu=0x7f02017f;
        public static final int shenqu_btn_selector_shengdan=0x7f020180;
        public static final int shenqu_btn_selector_shengri=0x7f020181;
        public static final int shenqu_btn_selector_yanbao=0x7f020182;
        public static final int shenqu_pause_press=0x7f020183;
        public static final int shenqu_play_pause=0x7f020184;
        public static final int shenqu_qingzhu=0x7f020185;
        public static final int shenqu_qingzhu_onclick=0x7f020186;
        public static final int shenqu_selector_unseleced=0x7f020187;
        public static final int shenqu_shengdan=0x7f020188;
        public static final int shenqu_shengdan_onclick=0x7f020189;
        public static final int shenqu_shengri=0x7f02018a;
        public static final int shenqu_shengri_onclick=0x7f02018b;
        public static final int shenqu_yanbao=0x7f02018c;
        public static final int shenqu_yanbao_onclick=0x7f02018d;
        public static final int shortcut_baofangwei=0x7f02018e;
        public static final int shortcut_biaochi=0x7f02018f;
        public static final int shortcut_candle=0x7f020190;
        public static final int shortcut_cuimian=0x7f020191;
        public static final int shortcut_dizhengyi=0x7f020192;
        public static final int shortcut_erweima=0x7f020193;
        public static final int shortcut_eye=0x7f020194;
        public static final int shortcut_guzhangdeng=0x7f020195;
        public static final int shortcut_jingyongdeng=0x7f020196;
        public static final int shortcut_jingzi=0x7f020197;
        public static final int shortcut_keyguard=0x7f020198;
        public static final int shortcut_lighter=0x7f020199;
        public static final int shortcut_shenqu=0x7f02019a;
        public static final int shortcut_yingguangbang=0x7f02019b;
        public static final int star3=0x7f02019c;
        public static final int star4=0x7f02019d;
        public static final int star5=0x7f02019e;
        public static final int theme_btn_del_normal=0x7f02019f;
        public static final int theme_btn_del_press=0x7f0201a0;
        public static final int theme_btn_selector_delete=0x7f0201a1;
        public static final int theme_del_layout_bg=0x7f0201a2;
        public static final int toggle_keyguard_off=0x7f0201a3;
        public static final int toggle_keyguard_on=0x7f0201a4;
        public static final int toggle_select_all=0x7f0201a5;
        public static final int toggle_unselect_all=0x7f0201a6;
        public static final int traff_left=0x7f0201a7;
        public static final int traff_rigth=0x7f0201a8;
        public static final int troubleligtn_l=0x7f0201a9;
        public static final int troubleligtn_m=0x7f0201aa;
        public static final int tuijianline=0x7f0201ab;
        public static final int umeng_common_gradient_green=0x7f0201ac;
        public static final int umeng_common_gradient_orange=0x7f0201ad;
        public static final int umeng_common_gradient_red=0x7f0201ae;
        public static final int umeng_update_button_cancel_bg_focused=0x7f0201af;
        public static final int umeng_update_button_cancel_bg_normal=0x7f0201b0;
        public static final int umeng_update_button_cancel_bg_selector=0x7f0201b1;
        public static final int umeng_update_button_cancel_bg_tap=0x7f0201b2;
        public static final int umeng_update_button_close_bg_selector=0x7f0201b3;
        public static final int umeng_update_button_ok_bg_focused=0x7f0201b4;
        public static final int umeng_update_button_ok_bg_normal=0x7f0201b5;
        public static final int umeng_update_button_ok_bg_selector=0x7f0201b6;
        public static final int umeng_update_button_ok_bg_tap=0x7f0201b7;
        public static final int umeng_update_close_bg_normal=0x7f0201b8;
        public static final int umeng_update_close_bg_tap=0x7f0201b9;
        public static final int umeng_update_dialog_bg=0x7f0201ba;
        public static final int umeng_update_title_bg=0x7f0201bb;
        public static final int umeng_update_wifi_disable=0x7f0201bc;
        public static final int userhelp=0x7f0201bd;
        public static final int wallpaper_default=0x7f0201be;
        public static final int wallpaper_default_thumbnails=0x7f0201bf;
        public static final int weather_cloudy=0x7f0201c0;
        public static final int weather_dust=0x7f0201c1;
        public static final int weather_duststorm=0x7f0201c2;
        public static final int weather_foggy=0x7f0201c3;
        public static final int weather_haze=0x7f0201c4;
        public static final int weather_heavyrain=0x7f0201c5;
        public static final int weather_heavyraintostorm=0x7f0201c6;
        public static final int weather_heavysnow=0x7f0201c7;
        public static final int weather_heavysnowtosnowstorm=0x7f0201c8;
        public static final int weather_heavystorm=0x7f0201c9;
        public static final int weather_heavytoseverestorm=0x7f0201ca;
        public static final int weather_icerain=0x7f0201cb;
        public static final int weather_lightrain=0x7f0201cc;
        public static final int weather_lightsnow=0x7f0201cd;
        public static final int weather_lighttomoderaterain=0x7f0201ce;
        public static final int weather_lighttomoderatesnow=0x7f0201cf;
        public static final int weather_moderaterain=0x7f0201d0;
        public static final int weather_moderatesnow=0x7f0201d1;
        public static final int weather_moderatetoheavyrain=0x7f0201d2;
        public static final int weather_moderatetoheavysnow=0x7f0201d3;
        public static final int weather_overcast=0x7f0201d4;
        public static final int weather_sand=0x7f0201d5;
        public static final int weather_sandstorm=0x7f0201d6;
        public static final int weather_severestorm=0x7f0201d7;
        public static final int weather_shower=0x7f0201d8;
        public static final int weather_sleet=0x7f0201d9;
        public static final int weather_snowflurry=0x7f0201da;
        public static final int weather_snowstorm=0x7f0201db;
        public static final int weather_storm=0x7f0201dc;
        public static final int weather_stormtoheavystorm=0x7f0201dd;
        public static final int weather_sunny=0x7f0201de;
        public static final int weather_thundershower=0x7f0201df;
        public static final int weather_thundershowerwithhail=0x7f0201e0;
        public static final int welcome_bottom_bg=0x7f0201e1;
    }
    public static final class id {
        public static final int about_about_weixin=0x7f0b0020;
        public static final int about_liner=0x7f0b0019;
        public static final int about_qqiamge=0x7f0b0026;
        public static final int aboutqq=0x7f0b0027;
        public static final int aboutsina=0x7f0b001e;
        public static final int aboutszqd=0x7f0b0024;
        public static final int aboutversion=0x7f0b001b;
        public static final int aboutweixin=0x7f0b0021;
        public static final int all=0x7f0b00ab;
        public static final int app_upgrade_img=0x7f0b0162;
        public static final int app_upgrade_name=0x7f0b0163;
        public static final int app_upgrade_progressbar=0x7f0b0166;
        public static final int app_upgrade_progressblock=0x7f0b0165;
        public static final int app_upgrade_progresstext=0x7f0b0164;
        public static final int appdown=0x7f0b0190;
        public static final int appimage=0x7f0b018e;
        public static final int appjieshao=0x7f0b0192;
        public static final int appname=0x7f0b0191;
        public static final int appstart=0x7f0b0193;
        public static final int arrow=0x7f0b0148;
        public static final int auto_focus=0x7f0b0000;
        public static final int back=0x7f0b0058;
        public static final int bg=0x7f0b0043;
        public static final int biaochisuo=0x7f0b0185;
        public static final int bottom_flag=0x7f0b00fc;
        public static final int brightness=0x7f0b002c;
        public static final int brightness_bg=0x7f0b00f9;
        public static final int btn_alarm=0x7f0b0049;
        public static final int btn_dialog_confirm=0x7f0b00dd;
        public static final int btn_his=0x7f0b00e4;
        public static final int btn_install=0x7f0b00bb;
        public static final int btn_light=0x7f0b00e2;
        public static final int btn_negative=0x7f0b00ca;
        public static final int btn_notification=0x7f0b0064;
        public static final int btn_positive=0x7f0b00c9;
        public static final int btn_security=0x7f0b0041;
        public static final int btn_share=0x7f0b0067;
        public static final int btn_switch=0x7f0b005e;
        public static final int btn_title=0x7f0b0129;
        public static final int btn_xiangce=0x7f0b00e3;
        public static final int buttommenu=0x7f0b00ec;
        public static final int button1=0x7f0b0055;
        public static final int cancle=0x7f0b00c2;
        public static final int clearxuanz=0x7f0b00a6;
        public static final int clock=0x7f0b0142;
        public static final int close=0x7f0b00fa;
        public static final int compassimage=0x7f0b004c;
        public static final int content=0x7f0b00c1;
        public static final int cropCenter=0x7f0b0014;
        public static final int cuimian_download_jindu=0x7f0b0138;
        public static final int cuimian_icon=0x7f0b010a;
        public static final int cuimian_lastone=0x7f0b010b;
        public static final int cuimian_layout=0x7f0b0109;
        public static final int cuimian_name=0x7f0b0137;
        public static final int cuimian_nextone=0x7f0b010d;
        public static final int cuimian_playorpause=0x7f0b010c;
        public static final int cuimian_shenyin_add=0x7f0b0117;
        public static final int cuimian_shenyin_shorten=0x7f0b0115;
        public static final int cuimian_time_1=0x7f0b010e;
        public static final int cuimian_time_2=0x7f0b010f;
        public static final int cuimian_time_3=0x7f0b0110;
        public static final int cuimian_time_4=0x7f0b0111;
        public static final int cuimian_time_5=0x7f0b0112;
        public static final int cursor=0x7f0b00af;
        public static final int date=0x7f0b0143;
        public static final int decode=0x7f0b0001;
        public static final int decode_failed=0x7f0b0002;
        public static final int decode_succeeded=0x7f0b0003;
        public static final int dialog_content=0x7f0b00c8;
        public static final int dianliang=0x7f0b001a;
        public static final int earthsignal=0x7f0b002a;
        public static final int editText1=0x7f0b0054;
        public static final int encode_failed=0x7f0b0004;
        public static final int encode_succeeded=0x7f0b0005;
        public static final int erweimaspinner=0x7f0b0104;
        public static final int et_answer=0x7f0b00cc;
        public static final int et_search=0x7f0b00a2;
        public static final int ewmcheckBox=0x7f0b00e5;
        public static final int ewmlistView=0x7f0b00eb;
        public static final int fangweichongxinhuoqu=0x7f0b0170;
        public static final int fangweijiazai=0x7f0b016f;
        public static final int fangweisure=0x7f0b0171;
        public static final int feedback_contach=0x7f0b00f3;
        public static final int feedback_content=0x7f0b00f1;
        public static final int feedback_submit=0x7f0b00f4;
        public static final int flashlight_switch=0x7f0b0189;
        public static final int flashlight_switch_bg=0x7f0b0188;
        public static final int flashlightcontrolview=0x7f0b004b;
        public static final int flashligtcontrolcontainer=0x7f0b004a;
        public static final int forwardbtn=0x7f0b003c;
        public static final int frame=0x7f0b00f5;
        public static final int grid_city=0x7f0b00a4;
        public static final int grid_index_app=0x7f0b0135;
        public static final int grid_wallpaper=0x7f0b00ff;
        public static final int grid_weather_forecast=0x7f0b01b8;
        public static final int gridview=0x7f0b00f8;
        public static final int gridview_theme=0x7f0b00fd;
        public static final int guid_close=0x7f0b0102;
        public static final int guid_image=0x7f0b0101;
        public static final int guide_image=0x7f0b0100;
        public static final int haibagaodu=0x7f0b0045;
        public static final int haibobg=0x7f0b0044;
        public static final int header=0x7f0b00ea;
        public static final int ibtn_cancel=0x7f0b00db;
        public static final int icon=0x7f0b00bd;
        public static final int icon_image=0x7f0b012d;
        public static final int image=0x7f0b012c;
        public static final int imageView1=0x7f0b00ed;
        public static final int imageView12=0x7f0b0106;
        public static final int imageView1233=0x7f0b0105;
        public static final int imageView2=0x7f0b00ee;
        public static final int imageView3=0x7f0b00ef;
        public static final int imageView4=0x7f0b00f0;
        public static final int imageView_line=0x7f0b00a7;
        public static final int imageView_quanxuan=0x7f0b00a9;
        public static final int imageView_shanchu=0x7f0b00aa;
        public static final int imageViewcollect=0x7f0b00e6;
        public static final int imageViewlightsticks=0x7f0b01a6;
        public static final int imageViewlightsticksstar=0x7f0b01a7;
        public static final int image_about=0x7f0b007a;
        public static final int image_about_szqd=0x7f0b0023;
        public static final int image_app_pic=0x7f0b00ba;
        public static final int image_auto_open=0x7f0b006a;
        public static final int image_bottom=0x7f0b018c;
        public static final int image_dog=0x7f0b006d;
        public static final int image_extend=0x7f0b0070;
        public static final int image_feedback=0x7f0b0078;
        public static final int image_givemescore=0x7f0b007c;
        public static final int image_notification=0x7f0b006e;
        public static final int image_screen=0x7f0b006c;
        public static final int image_shade=0x7f0b007e;
        public static final int image_shake_switch=0x7f0b0072;
        public static final int image_systemvoice=0x7f0b0069;
        public static final int image_time=0x7f0b0076;
        public static final int image_top=0x7f0b018b;
        public static final int image_usehelp=0x7f0b0074;
        public static final int imageviewsina=0x7f0b001d;
        public static final int index=0x7f0b0133;
        public static final int index_view=0x7f0b0057;
        public static final int indicator=0x7f0b00b8;
        public static final int initial_desc_1=0x7f0b0082;
        public static final int initial_desc_3=0x7f0b0087;
        public static final int initial_desc_4=0x7f0b008b;
        public static final int initial_item_1=0x7f0b007f;
        public static final int initial_item_3=0x7f0b0084;
        public static final int initial_item_4=0x7f0b0088;
        public static final int initial_line_1=0x7f0b0083;
        public static final int initial_name_1=0x7f0b0080;
        public static final int initial_name_3=0x7f0b0085;
        public static final int initial_name_4=0x7f0b0089;
        public static final int initial_selected_1=0x7f0b0081;
        public static final int initial_selected_3=0x7f0b0086;
        public static final int initial_selected_4=0x7f0b008a;
        public static final int item_image=0x7f0b00f6;
        public static final int item_text=0x7f0b00f7;
        public static final int iv_camera=0x7f0b014b;
        public static final int iv_cancel=0x7f0b01ad;
        public static final int iv_clear=0x7f0b00a3;
        public static final int iv_delete=0x7f0b0130;
        public static final int iv_downloaded=0x7f0b012f;
        public static final int iv_find=0x7f0b004d;
        public static final int iv_guide=0x7f0b0053;
        public static final int iv_location=0x7f0b00a1;
        public static final int iv_new_initial=0x7f0b008f;
        public static final int iv_next=0x7f0b01b3;
        public static final int iv_play_pause=0x7f0b01b2;
        public static final int iv_previous=0x7f0b01b1;
        public static final int iv_pushpad=0x7f0b0052;
        public static final int iv_selected=0x7f0b012b;
        public static final int iv_share=0x7f0b0051;
        public static final int iv_theme_img=0x7f0b013c;
        public static final int iv_torch=0x7f0b014a;
        public static final int iv_torch_guide=0x7f0b00c4;
        public static final int iv_update_point=0x7f0b004e;
        public static final int iv_weather=0x7f0b0131;
        public static final int jibuqi=0x7f0b0036;
        public static final int jingdu=0x7f0b0047;
        public static final int key_0=0x7f0b0125;
        public static final int key_1=0x7f0b011c;
        public static final int key_2=0x7f0b011d;
        public static final int key_3=0x7f0b011e;
        public static final int key_4=0x7f0b011f;
        public static final int key_5=0x7f0b0120;
        public static final int key_6=0x7f0b0121;
        public static final int key_7=0x7f0b0122;
        public static final int key_8=0x7f0b0123;
        public static final int key_9=0x7f0b0124;
        public static final int key_delete=0x7f0b0126;
        public static final int label=0x7f0b012e;
        public static final int launch_product_query=0x7f0b0006;
        public static final int layout_bottom=0x7f0b0114;
        public static final int layout_close_time=0x7f0b0062;
        public static final int layout_collapse=0x7f0b014c;
        public static final int layout_feedback=0x7f0b0066;
        public static final int layout_floating=0x7f0b003e;
        public static final int layout_header=0x7f0b00e9;
        public static final int layout_how2use=0x7f0b0065;
        public static final int layout_item=0x7f0b012a;
        public static final int layout_lock=0x7f0b01ac;
        public static final int layout_music=0x7f0b0178;
        public static final int layout_open_time=0x7f0b0060;
        public static final int layout_palyer=0x7f0b0145;
        public static final int layout_qq=0x7f0b00d4;
        public static final int layout_qzone=0x7f0b00d6;
        public static final int layout_renn=0x7f0b00d8;
        public static final int layout_root=0x7f0b003d;
        public static final int layout_security=0x7f0b0040;
        public static final int layout_setting_initial=0x7f0b008d;
        public static final int layout_shengyin=0x7f0b017e;
        public static final int layout_sina=0x7f0b00d5;
        public static final int layout_time_picker=0x7f0b005f;
        public static final int layout_wx=0x7f0b00d3;
        public static final int layout_wxcircle=0x7f0b00d7;
        public static final int left=0x7f0b00fb;
        public static final int linearLayout1=0x7f0b018f;
        public static final int liner_bule=0x7f0b01a9;
        public static final int linertitles=0x7f0b0103;
        public static final int list_app=0x7f0b0056;
        public static final int list_city=0x7f0b00a5;
        public static final int listview=0x7f0b018d;
        public static final int listview1=0x7f0b0113;
        public static final int liviewpager=0x7f0b0042;
        public static final int lockHeight=0x7f0b0011;
        public static final int lockWidth=0x7f0b0012;
        public static final int lockscreen_pager=0x7f0b0141;
        public static final int main_text_one=0x7f0b004f;
        public static final int main_text_two=0x7f0b0050;
        public static final int none=0x7f0b0015;
        public static final int notificationView=0x7f0b0147;
        public static final int notification_button=0x7f0b00c0;
        public static final int notification_changetheme=0x7f0b0151;
        public static final int notification_image1=0x7f0b0154;
        public static final int notification_image1_text=0x7f0b0155;
        public static final int notification_image2=0x7f0b0157;
        public static final int notification_image2_text=0x7f0b0158;
        public static final int notification_image3=0x7f0b015a;
        public static final int notification_image3_text=0x7f0b015b;
        public static final int notification_image4=0x7f0b015d;
        public static final int notification_image4_text=0x7f0b015e;
        public static final int notification_image5=0x7f0b0160;
        public static final int notification_image5_text=0x7f0b0161;
        public static final int notification_layout=0x7f0b014e;
        public static final int notification_layout1=0x7f0b0153;
        public static final int notification_layout2=0x7f0b0156;
        public static final int notification_layout3=0x7f0b0159;
        public static final int notification_layout4=0x7f0b015c;
        public static final int notification_layout5=0x7f0b015f;
        public static final int notification_setting=0x7f0b0152;
        public static final int notification_text=0x7f0b00bf;
        public static final int notification_text1=0x7f0b014f;
        public static final int notification_text2=0x7f0b0150;
        public static final int notification_title=0x7f0b00be;
        public static final int ok=0x7f0b00c3;
        public static final int pager=0x7f0b0108;
        public static final int platform_icon=0x7f0b0176;
        public static final int platform_name=0x7f0b0177;
        public static final int player=0x7f0b01a8;
        public static final int points=0x7f0b002d;
        public static final int preview_view=0x7f0b00de;
        public static final int progressBar1=0x7f0b00b2;
        public static final int progressBarjibuqi=0x7f0b0038;
        public static final int progressBarshuipingyi=0x7f0b0035;
        public static final int progressBaryingyongsuo=0x7f0b003b;
        public static final int progressBarzaoying=0x7f0b0032;
        public static final int progress_download=0x7f0b0140;
        public static final int progress_layout=0x7f0b0127;
        public static final int progress_text=0x7f0b0128;
        public static final int pull_to_load_image=0x7f0b0169;
        public static final int pull_to_load_progress=0x7f0b0168;
        public static final int pull_to_load_text=0x7f0b016a;
        public static final int pull_to_refresh_header=0x7f0b0167;
        public static final int pull_to_refresh_image=0x7f0b016c;
        public static final int pull_to_refresh_progress=0x7f0b016b;
        public static final int pull_to_refresh_text=0x7f0b016d;
        public static final int pull_to_refresh_updated_at=0x7f0b016e;
        public static final int pwd_1=0x7f0b0118;
        public static final int pwd_2=0x7f0b0119;
        public static final int pwd_3=0x7f0b011a;
        public static final int pwd_4=0x7f0b011b;
        public static final int quit=0x7f0b0007;
        public static final int rb_all=0x7f0b01a5;
        public static final int rb_brightness=0x7f0b01a3;
        public static final int rb_flashlight=0x7f0b01a4;
        public static final int rb_mode_number=0x7f0b0099;
        public static final int rb_mode_pattern=0x7f0b0098;
        public static final int rb_mode_time=0x7f0b009a;
        public static final int recycler_notification=0x7f0b01ae;
        public static final int relativeLayout1=0x7f0b00e1;
        public static final int relative_about=0x7f0b0079;
        public static final int relative_extend=0x7f0b006f;
        public static final int relative_feedback=0x7f0b0077;
        public static final int relative_give_me_score=0x7f0b007b;
        public static final int relative_shade=0x7f0b007d;
        public static final int relative_shake_switch=0x7f0b0071;
        public static final int relative_update=0x7f0b0075;
        public static final int relative_usehelp=0x7f0b0073;
        public static final int relativeaboutqq=0x7f0b0025;
        public static final int relativeaboutsina=0x7f0b001c;
        public static final int relativeaboutszqd=0x7f0b0022;
        public static final int relativeaboutweixin=0x7f0b001f;
        public static final int relativetaff=0x7f0b0182;
        public static final int restart_preview=0x7f0b0008;
        public static final int return_scan_result=0x7f0b0009;
        public static final int rg_flashlight_type=0x7f0b0048;
        public static final int rg_keyguard_mode=0x7f0b0097;
        public static final int right=0x7f0b005a;
        public static final int rotating=0x7f0b0187;
        public static final int sb_shenyin_control=0x7f0b0116;
        public static final int scaleToFill=0x7f0b0016;
        public static final int scaleToFit=0x7f0b0017;
        public static final int scale_bg=0x7f0b0186;
        public static final int screen=0x7f0b006b;
        public static final int screen_brightness=0x7f0b0172;
        public static final int search_book_contents_failed=0x7f0b000a;
        public static final int search_book_contents_succeeded=0x7f0b000b;
        public static final int seek_bar_filter_setting=0x7f0b005c;
        public static final int seekbarshakeswitch=0x7f0b0174;
        public static final int shakesensitivity=0x7f0b0175;
        public static final int shakeswitchconent=0x7f0b0173;
        public static final int shenqu_playorpause=0x7f0b0179;
        public static final int shenqu_qingzhu=0x7f0b017d;
        public static final int shenqu_sb_shenyin_control=0x7f0b0180;
        public static final int shenqu_shengdan=0x7f0b017b;
        public static final int shenqu_shengri=0x7f0b017a;
        public static final int shenqu_shenyin_add=0x7f0b0181;
        public static final int shenqu_shenyin_shorten=0x7f0b017f;
        public static final int shenqu_yanbao=0x7f0b017c;
        public static final int shuipingyi=0x7f0b0033;
        public static final int sp_question=0x7f0b00ce;
        public static final int square=0x7f0b0013;
        public static final int status_bar_latest_event_content=0x7f0b00bc;
        public static final int surfaceView1=0x7f0b014d;
        public static final int tab_hot=0x7f0b00b6;
        public static final int tab_local=0x7f0b00b4;
        public static final int tab_new=0x7f0b00b5;
        public static final int tab_recommend=0x7f0b00b7;
        public static final int tab_title=0x7f0b00ac;
        public static final int tabs=0x7f0b0107;
        public static final int taff_image_left=0x7f0b0183;
        public static final int taff_image_rigth=0x7f0b0184;
        public static final int tag_floating_view=0x7f0b000f;
        public static final int tag_keyguard_view=0x7f0b0010;
        public static final int tag_pager_current=0x7f0b000d;
        public static final int tag_pager_keyguard=0x7f0b000e;
        public static final int tag_password_enable=0x7f0b000c;
        public static final int textView1=0x7f0b00b3;
        public static final int textViewcontent=0x7f0b00e8;
        public static final int textViewtype=0x7f0b00e7;
        public static final int text_saomiao=0x7f0b00e0;
        public static final int texta001=0x7f0b01a1;
        public static final int textdizhen=0x7f0b002b;
        public static final int textfeedback=0x7f0b01a2;
        public static final int textjibuqi=0x7f0b0037;
        public static final int texttitle=0x7f0b002f;
        public static final int textviewshuiping=0x7f0b0034;
        public static final int textviewyingyongsuo=0x7f0b003a;
        public static final int textxuanzhong=0x7f0b00a8;
        public static final int textzaoying=0x7f0b0031;
        public static final int theme_failure=0x7f0b00fe;
        public static final int theme_img_downloaded=0x7f0b013d;
        public static final int theme_img_flag=0x7f0b013e;
        public static final int theme_local=0x7f0b00ad;
        public static final int theme_name=0x7f0b013a;
        public static final int theme_online=0x7f0b00ae;
        public static final int theme_size=0x7f0b013f;
        public static final int title=0x7f0b0018;
        public static final int title_name=0x7f0b0059;
        public static final int titleview=0x7f0b018a;
        public static final int toggle=0x7f0b0134;
        public static final int toggle_fast_torch=0x7f0b0094;
        public static final int toggle_keyguard=0x7f0b008c;
        public static final int toggle_keyguard_password=0x7f0b0096;
        public static final int toggle_weather=0x7f0b009c;
        public static final int toggle_weather_type=0x7f0b009e;
        public static final int top=0x7f0b0068;
        public static final int tv_360=0x7f0b00cf;
        public static final int tv_360_lite=0x7f0b00d0;
        public static final int tv_aqi=0x7f0b01b5;
        public static final int tv_baidu=0x7f0b00d2;
        public static final int tv_bubble=0x7f0b0149;
        public static final int tv_city=0x7f0b00a0;
        public static final int tv_close_time=0x7f0b0063;
        public static final int tv_declare=0x7f0b0028;
        public static final int tv_dialog_msg=0x7f0b00dc;
        public static final int tv_dialog_title=0x7f0b00da;
        public static final int tv_edit_password=0x7f0b009b;
        public static final int tv_lock_forget=0x7f0b01aa;
        public static final int tv_lock_message=0x7f0b01ab;
        public static final int tv_message=0x7f0b003f;
        public static final int tv_more=0x7f0b00d9;
        public static final int tv_music_desc=0x7f0b01b0;
        public static final int tv_music_title=0x7f0b01af;
        public static final int tv_number=0x7f0b00c6;
        public static final int tv_open_time=0x7f0b0061;
        public static final int tv_pattern=0x7f0b00c5;
        public static final int tv_percent=0x7f0b005d;
        public static final int tv_preview=0x7f0b005b;
        public static final int tv_question=0x7f0b00cb;
        public static final int tv_realtime=0x7f0b01b7;
        public static final int tv_setting_full_version=0x7f0b0095;
        public static final int tv_setting_initial=0x7f0b008e;
        public static final int tv_setting_notification=0x7f0b0090;
        public static final int tv_setting_password=0x7f0b0092;
        public static final int tv_setting_wallpaper=0x7f0b0091;
        public static final int tv_setting_weather=0x7f0b0093;
        public static final int tv_submit=0x7f0b00cd;
        public static final int tv_switch_city=0x7f0b009f;
        public static final int tv_temperature=0x7f0b0132;
        public static final int tv_temperature_type=0x7f0b01b6;
        public static final int tv_tencent=0x7f0b00d1;
        public static final int tv_time=0x7f0b00c7;
        public static final int tv_weather=0x7f0b01b4;
        public static final int tv_weather_type=0x7f0b009d;
        public static final int umeng_common_notification=0x7f0b0198;
        public static final int umeng_common_notification_controller=0x7f0b0195;
        public static final int umeng_common_progress_bar=0x7f0b019a;
        public static final int umeng_common_progress_text=0x7f0b0194;
        public static final int umeng_common_rich_notification_cancel=0x7f0b0197;
        public static final int umeng_common_rich_notification_continue=0x7f0b0196;
        public static final int umeng_common_title=0x7f0b0199;
        public static final int umeng_update_content=0x7f0b019d;
        public static final int umeng_update_id_cancel=0x7f0b019f;
        public static final int umeng_update_id_close=0x7f0b019c;
        public static final int umeng_update_id_ignore=0x7f0b01a0;
        public static final int umeng_update_id_ok=0x7f0b019e;
        public static final int umeng_update_wifi_indicator=0x7f0b019b;
        public static final int vPager=0x7f0b00b0;
        public static final int view_img_area=0x7f0b013b;
        public static final int view_name_area=0x7f0b0139;
        public static final int viewfinder_view=0x7f0b00df;
        public static final int viewpager=0x7f0b002e;
        public static final int vs_player=0x7f0b0146;
        public static final int wallpaper=0x7f0b0029;
        public static final int wallpaper_pager=0x7f0b00b9;
        public static final int weather=0x7f0b0144;
        public static final int webView1=0x7f0b00b1;
        public static final int weidu=0x7f0b0046;
        public static final int when=0x7f0b0136;
        public static final int words_num=0x7f0b00f2;
        public static final int yingyongsuo=0x7f0b0039;
        public static final int zaoying=0x7f0b0030;
    }
    public static final class layout {
        public static final int activity_about=0x7f030000;
        public static final int activity_base_wallpaper=0x7f030001;
        public static final int activity_declare=0x7f030002;
        public static final int activity_earthquake=0x7f030003;
        public static final int activity_find=0x7f030004;
        public static final int activity_forward=0x7f030005;
        public static final int activity_guide_initial=0x7f030006;
        public static final int activity_guide_security=0x7f030007;
        public static final int activity_keyguard=0x7f030008;
        public static final int activity_ligthsticks=0x7f030009;
        public static final int activity_main=0x7f03000a;
        public static final int activity_news_share=0x7f03000b;
        public static final int activity_notification_assistant=0x7f03000c;
        public static final int activity_screenfilter=0x7f03000d;
        public static final int activity_screenfilter_use=0x7f03000e;
        public static final int activity_setting=0x7f03000f;
        public static final int activity_setting_initial=0x7f030010;
        public static final int activity_setting_keyguard=0x7f030011;
        public static final int activity_setting_password=0x7f030012;
        public static final int activity_setting_weather=0x7f030013;
        public static final int activity_switch_city=0x7f030014;
        public static final int activity_theme=0x7f030015;
        public static final int activity_time=0x7f030016;
        public static final int activity_wallpaper=0x7f030017;
        public static final int activity_welcome=0x7f030018;
        public static final int custom_notification=0x7f030019;
        public static final int dialog_download_prompt=0x7f03001a;
        public static final int dialog_guide_lockscreen_torch=0x7f03001b;
        public static final int dialog_keyguard_mode=0x7f03001c;
        public static final int dialog_lockscreen_description=0x7f03001d;
        public static final int dialog_notification_assistant=0x7f03001e;
        public static final int dialog_safe_answer=0x7f03001f;
        public static final int dialog_safe_question=0x7f030020;
        public static final int dialog_security_app=0x7f030021;
        public static final int dialog_share_action_sheet=0x7f030022;
        public static final int dialog_version_update=0x7f030023;
        public static final int erweima=0x7f030024;
        public static final int erweima_his_item=0x7f030025;
        public static final int erweima_item_header=0x7f030026;
        public static final int erweima_listview=0x7f030027;
        public static final int feedback=0x7f030028;
        public static final int find_bottom_item=0x7f030029;
        public static final int find_viewpager_item=0x7f03002a;
        public static final int fragment_screen_alarm=0x7f03002b;
        public static final int fragment_screen_base=0x7f03002c;
        public static final int fragment_screen_brightness=0x7f03002d;
        public static final int fragment_theme=0x7f03002e;
        public static final int fragment_wallpaper_common=0x7f03002f;
        public static final int fragment_wallpaper_recommend=0x7f030030;
        public static final int gridview_item=0x7f030031;
        public static final int guide_change_theme=0x7f030032;
        public static final int guiditem_orther=0x7f030033;
        public static final int historymemory=0x7f030034;
        public static final int hypbosis=0x7f030035;
        public static final int include_lock_number=0x7f030036;
        public static final int include_progress_common=0x7f030037;
        public static final int include_setting_title=0x7f030038;
        public static final int item_grid_city=0x7f030039;
        public static final int item_grid_image=0x7f03003a;
        public static final int item_grid_index_app=0x7f03003b;
        public static final int item_grid_wallpaper_common=0x7f03003c;
        public static final int item_grid_wallpaper_recommend=0x7f03003d;
        public static final int item_grid_weather_forecast=0x7f03003e;
        public static final int item_list_city=0x7f03003f;
        public static final int item_list_index_app=0x7f030040;
        public static final int item_list_main_notification=0x7f030041;
        public static final int item_list_sub_notification=0x7f030042;
        public static final int item_music=0x7f030043;
        public static final int item_theme_local=0x7f030044;
        public static final int item_theme_online=0x7f030045;
        public static final int lockscreen=0x7f030046;
        public static final int lockscreen_include_keyguard=0x7f030047;
        public static final int lockscreen_include_main=0x7f030048;
        public static final int lockscreen_include_sub=0x7f030049;
        public static final int mirror=0x7f03004a;
        public static final int mytex=0x7f03004b;
        public static final int notification_big=0x7f03004c;
        public static final int notification_download=0x7f03004d;
        public static final int notification_small=0x7f03004e;
        public static final int popup_find_new=0x7f03004f;
        public static final int refresh_footer=0x7f030050;
        public static final int refresh_header=0x7f030051;
        public static final int report=0x7f030052;
        public static final int screen_falshlight_view=0x7f030053;
        public static final int setview=0x7f030054;
        public static final int share_dialog_item=0x7f030055;
        public static final int shengqu=0x7f030056;
        public static final int spinner_drop_down=0x7f030057;
        public static final int spinner_item=0x7f030058;
        public static final int spinner_item_d=0x7f030059;
        public static final int taff=0x7f03005a;
        public static final int time_close_view=0x7f03005b;
        public static final int title=0x7f03005c;
        public static final int troubleligth=0x7f03005d;
        public static final int tuijian=0x7f03005e;
        public static final int tuijian_item=0x7f03005f;
        public static final int umeng_common_download_notification=0x7f030060;
        public static final int umeng_update_dialog=0x7f030061;
        public static final int usehelp=0x7f030062;
        public static final int view_flashlight_type=0x7f030063;
        public static final int viewpagerlayout=0x7f030064;
        public static final int viewstub_player=0x7f030065;
        public static final int warninglamp=0x7f030066;
        public static final int widget_keyguard=0x7f030067;
        public static final int widget_lockscreen_notification=0x7f030068;
        public static final int widget_lockscreen_player=0x7f030069;
        public static final int widget_lockscreen_weather=0x7f03006a;
        public static final int widget_lockscreen_weather_forecast=0x7f03006b;
    }
    public static final class raw {
        public static final int alarm=0x7f060000;
        public static final int beep=0x7f060001;
        public static final int cell_move=0x7f060002;
        public static final int closeflashlightoff=0x7f060003;
        public static final int dog=0x7f060004;
        public static final int openflashlighton=0x7f060005;
        public static final int seekchange=0x7f060006;
        public static final int shutter_down=0x7f060007;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f0c009d;
        public static final int UMBreak_Network=0x7f0c0095;
        public static final int UMDialog_InstallAPK=0x7f0c00a1;
        public static final int UMGprsCondition=0x7f0c009b;
        public static final int UMIgnore=0x7f0c009f;
        public static final int UMNewVersion=0x7f0c0097;
        public static final int UMNotNow=0x7f0c009e;
        public static final int UMTargetSize=0x7f0c009a;
        public static final int UMToast_IsUpdating=0x7f0c00a0;
        public static final int UMUpdateContent=0x7f0c0098;
        public static final int UMUpdateNow=0x7f0c009c;
        public static final int UMUpdateSize=0x7f0c0099;
        public static final int UMUpdateTitle=0x7f0c0096;
        public static final int about=0x7f0c000c;
        public static final int about_description=0x7f0c0005;
        public static final int action_answer_call_desc=0x7f0c0082;
        public static final int action_answer_call_name=0x7f0c0081;
        public static final int action_capture_screen_desc=0x7f0c007c;
        public static final int action_capture_screen_name=0x7f0c007b;
        public static final int action_end_call_desc=0x7f0c0084;
        public static final int action_end_call_name=0x7f0c0083;
        public static final int action_next_song_desc=0x7f0c0080;
        public static final int action_next_song_name=0x7f0c007f;
        public static final int action_screen_on_desc=0x7f0c0086;
        public static final int action_screen_on_name=0x7f0c0085;
        public static final int action_show_app_desc=0x7f0c007a;
        public static final int action_show_app_name=0x7f0c0079;
        public static final int action_start_app_desc=0x7f0c0088;
        public static final int action_start_app_name=0x7f0c0087;
        public static final int action_toggle_music_desc=0x7f0c0078;
        public static final int action_toggle_music_name=0x7f0c0077;
        public static final int action_uninstall_app_desc=0x7f0c007e;
        public static final int action_uninstall_app_name=0x7f0c007d;
        public static final int alarm=0x7f0c003f;
        public static final int alarm_toast=0x7f0c002a;
        public static final int app_name=0x7f0c0000;
        public static final int bfzb=0x7f0c004e;
        public static final int btn_find=0x7f0c0012;
        public static final int camera_no_avaliable=0x7f0c004a;
        public static final int check_update=0x7f0c0019;
        public static final int close=0x7f0c001f;
        public static final int cuimian=0x7f0c0036;
        public static final int declare=0x7f0c004f;
        public static final int dog=0x7f0c0016;
        public static final int earth=0x7f0c002c;
        public static final int erweima=0x7f0c000b;
        public static final int erweima_his=0x7f0c0045;
        public static final int erweima_light_off=0x7f0c0047;
        public static final int erweima_light_on=0x7f0c0046;
        public static final int erweima_photo=0x7f0c0044;
        public static final int erweimatext=0x7f0c0043;
        public static final int exit_app_toast=0x7f0c002b;
        public static final int fankui=0x7f0c000a;
        public static final int feedback_toask=0x7f0c0030;
        public static final int find=0x7f0c0008;
        public static final int flashlight=0x7f0c0010;
        public static final int flashlight_no_avaliable=0x7f0c0049;
        public static final int forward=0x7f0c0037;
        public static final int forwardtitletext=0x7f0c0039;
        public static final int give_me_score=0x7f0c001d;
        public static final int liangdu=0x7f0c004d;
        public static final int loader_theme_failure=0x7f0c0031;
        public static final int lock_switch=0x7f0c0018;
        public static final int locker=0x7f0c0065;
        public static final int locker_str_first_set_pwd=0x7f0c0066;
        public static final int locker_str_forget_pwd=0x7f0c006b;
        public static final int locker_str_get_pwd=0x7f0c006c;
        public static final int locker_str_input_confirm_pwd=0x7f0c006f;
        public static final int locker_str_input_new_pwd=0x7f0c006e;
        public static final int locker_str_input_old_pwd=0x7f0c006d;
        public static final int locker_str_input_pwd=0x7f0c006a;
        public static final int locker_str_repeat_set_pwd=0x7f0c0068;
        public static final int locker_str_set_pwd=0x7f0c0067;
        public static final int locker_str_set_question=0x7f0c0069;
        public static final int locker_str_type_5mins=0x7f0c0072;
        public static final int locker_str_type_instant=0x7f0c0071;
        public static final int locker_str_type_screen=0x7f0c0070;
        public static final int luck=0x7f0c0041;
        public static final int maxsensitivity=0x7f0c0020;
        public static final int menu_about=0x7f0c0001;
        public static final int menu_exit=0x7f0c0003;
        public static final int menu_share=0x7f0c0002;
        public static final int mirror=0x7f0c0042;
        public static final int notification_content_text=0x7f0c003e;
        public static final int notification_ticker_text=0x7f0c003d;
        public static final int official_website=0x7f0c0022;
        public static final int open_automatically=0x7f0c0014;
        public static final int pull_to_refresh_footer_pull_label=0x7f0c002e;
        public static final int pull_to_refresh_footer_refreshing_label=0x7f0c002f;
        public static final int pull_to_refresh_footer_release_label=0x7f0c002d;
        public static final int pull_to_refresh_pull_label=0x7f0c0027;
        public static final int pull_to_refresh_refreshing_label=0x7f0c0029;
        public static final int pull_to_refresh_release_label=0x7f0c0028;
        public static final int push=0x7f0c001a;
        public static final int qq=0x7f0c0024;
        public static final int report=0x7f0c0034;
        public static final int screen=0x7f0c000f;
        public static final int screen_flashlight=0x7f0c0011;
        public static final int screen_ligth=0x7f0c0015;
        public static final int screenfilter=0x7f0c0050;
        public static final int screenfilter_close=0x7f0c0059;
        public static final int screenfilter_close_time=0x7f0c0053;
        public static final int screenfilter_declare_p_1=0x7f0c005c;
        public static final int screenfilter_declare_p_2=0x7f0c005e;
        public static final int screenfilter_declare_p_3=0x7f0c0060;
        public static final int screenfilter_declare_p_4=0x7f0c0062;
        public static final int screenfilter_declare_t_1=0x7f0c005b;
        public static final int screenfilter_declare_t_2=0x7f0c005d;
        public static final int screenfilter_declare_t_3=0x7f0c005f;
        public static final int screenfilter_declare_t_4=0x7f0c0061;
        public static final int screenfilter_how2use=0x7f0c0056;
        public static final int screenfilter_open=0x7f0c0058;
        public static final int screenfilter_open_time=0x7f0c0052;
        public static final int screenfilter_percent=0x7f0c0054;
        public static final int screenfilter_preview=0x7f0c0055;
        public static final int screenfilter_share=0x7f0c0057;
        public static final int screenfilter_share_content=0x7f0c005a;
        public static final int screenfilter_top_text=0x7f0c0051;
        public static final int sensitivity_adjustment=0x7f0c001e;
        public static final int setitemDescription=0x7f0c0021;
        public static final int setting=0x7f0c0009;
        public static final int shake_switch=0x7f0c0017;
        public static final int shansuo=0x7f0c004c;
        public static final int share_main_content=0x7f0c0063;
        public static final int share_main_target=0x7f0c0064;
        public static final int shenqu=0x7f0c0033;
        public static final int sina=0x7f0c0025;
        public static final int sos=0x7f0c004b;
        public static final int start_app_cancel=0x7f0c0006;
        public static final int start_app_ok=0x7f0c0007;
        public static final int systemvoice=0x7f0c0013;
        public static final int szqd=0x7f0c0023;
        public static final int text_accessibility_service_desc=0x7f0c0073;
        public static final int text_player_unknown_album=0x7f0c0076;
        public static final int text_player_unknown_artist=0x7f0c0075;
        public static final int text_player_unknown_title=0x7f0c0074;
        public static final int theme_install_failure=0x7f0c0048;
        public static final int theme_title=0x7f0c0026;
        public static final int time_c=0x7f0c001b;
        public static final int timer_not_open_toast=0x7f0c0032;
        public static final int toast_start_service_failed=0x7f0c0004;
        public static final int traff=0x7f0c0038;
        public static final int troubleligth=0x7f0c000d;
        public static final int tuijian=0x7f0c0035;
        public static final int tuijianwomeng=0x7f0c0040;
        public static final int type_all=0x7f0c003c;
        public static final int type_brightness=0x7f0c003a;
        public static final int type_flashlight=0x7f0c003b;
        public static final int umeng_common_action_cancel=0x7f0c008d;
        public static final int umeng_common_action_continue=0x7f0c008c;
        public static final int umeng_common_action_info_exist=0x7f0c0089;
        public static final int umeng_common_action_pause=0x7f0c008b;
        public static final int umeng_common_download_failed=0x7f0c0092;
        public static final int umeng_common_download_finish=0x7f0c0093;
        public static final int umeng_common_download_notification_prefix=0x7f0c008e;
        public static final int umeng_common_info_interrupt=0x7f0c008a;
        public static final int umeng_common_network_break_alert=0x7f0c0091;
        public static final int umeng_common_patch_finish=0x7f0c0094;
        public static final int umeng_common_start_download_notification=0x7f0c008f;
        public static final int umeng_common_start_patch_notification=0x7f0c0090;
        public static final int userhelp=0x7f0c001c;
        public static final int warninglamp=0x7f0c000e;
    }
    public static final class style {
        public static final int ActionSheet=0x7f0d0007;
        public static final int ActionSheetAnimation=0x7f0d0008;
        public static final int AppBaseTheme=0x7f0d0000;
        public static final int AppTheme=0x7f0d0001;
        public static final int BackgroundOnly=0x7f0d0004;
        public static final int DarkHoloTheme=0x7f0d0002;
        public static final int Theme=0x7f0d0009;
        public static final int Theme_Activity=0x7f0d000a;
        public static final int Theme_Dialog=0x7f0d000c;
        public static final int Theme_Transparent=0x7f0d000b;
        public static final int Theme_dialog=0x7f0d0005;
        public static final int dialogWindowAnim=0x7f0d0006;
        public static final int perference_set_activity=0x7f0d0003;
    }
    public static final class styleable {
        public static final int[] FadingEdgeRecyclerView={
        	0x7f01000b
        };
        public static final int FadingEdgeRecyclerView_edgeHeight=0;
        public static final int[] LockPatternView={
        	0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 
        	0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 
        	0x7f010015
        };
        public static final int LockPatternView_arrowGreenUp=7;
        public static final int LockPatternView_arrowRedUp=8;
        public static final int LockPatternView_aspect=0;
        public static final int LockPatternView_btnNormal=2;
        public static final int LockPatternView_btnTouched=3;
        public static final int LockPatternView_circleGreen=5;
        public static final int LockPatternView_circleNormal=4;
        public static final int LockPatternView_circleRed=6;
        public static final int LockPatternView_line=1;
        /**
          * Attributes that can be used with a NotificationView.
          * <p>Includes the following attributes:</p>
          * <table>
          * <colgroup align="left" />
          * <colgroup align="left" />
          * <tr><th>Attribute</th><th>Description</th></tr>
          * <tr><td><code>{@link #NotificationView_filterType com.evbevan.shenzhi:filterType}</code></td><td></td></tr>
          * </table>
          * @see #NotificationView_filterType
         */
        public static final int[] NotificationView={
        	0x7f01000c
        };
        public static final int NotificationView_filterType=0;
        /**
          * Attributes that can be used with a PagerSlidingTabStrip.
          * <p>Includes the following attributes:</p>
          * <table>
          * <colgroup align="left" />
          * <colgroup align="left" />
          * <tr><th>Attribute</th><th>Description</th></tr>
          * <tr><td><code>{@link #PagerSlidingTabStrip_pstsDividerColor com.evbevan.shenzhi:pstsDividerColor}</code></td><td>Divider color</td></tr>
          * <tr><td><code>{@link #PagerSlidingTabStrip_pstsDividerPadding com.evbevan.shenzhi:pstsDividerPadding}</code></td><td>Top and bottom padding for the divider</td></tr>
          * <tr><td><code>{@link #PagerSlidingTabStrip_pstsIndicatorColor com.evbevan.shenzhi:pstsIndicatorColor}</code></td><td>Indicator color</td></tr>
          * <tr><td><code>{@link #PagerSlidingTabStrip_pstsIndicatorHeight com.evbevan.shenzhi:pstsIndicatorHeight}</code></td><td>Indicator height</td></tr>
          * <tr><td><code>{@link #PagerSlidingTabStrip_pstsScrollOffset com.evbevan.shenzhi:pstsScrollOffset}</code></td><td>Scroll offset of the tabs</td></tr>
          * <tr><td><code>{@link #PagerSlidingTabStrip_pstsShouldExpand com.evbevan.shenzhi:pstsShouldExpand}</code></td><td>Whether the tabs should expand to fit their enclosing space</td></tr>
          * <tr><td><code>{@link #PagerSlidingTabStrip_pstsTabBackground com.evbevan.shenzhi:pstsTabBackground}</code></td><td>Background drawable for the tabs</td></tr>
          * <tr><td><code>{@link #PagerSlidingTabStrip_pstsTabPaddingLeftRight com.evbevan.shenzhi:pstsTabPaddingLeftRight}</code></td><td>Left and right padding for each tab</td></tr>
          * <tr><td><code>{@link #PagerSlidingTabStrip_pstsTextAllCaps com.evbevan.shenzhi:pstsTextAllCaps}</code></td><td>Whether the tab labels are in ALL CAPS</td></tr>
          * <tr><td><code>{@link #PagerSlidingTabStrip_pstsUnderlineColor com.evbevan.shenzhi:pstsUnderlineColor}</code></td><td>Underline color</td></tr>
          * <tr><td><code>{@link #PagerSlidingTabStrip_pstsUnderlineHeight com.evbevan.shenzhi:pstsUnderlineHeight}</code></td><td>Underline height</td></tr>
          * </table>
          * @see #PagerSlidingTabStrip_pstsDividerColor
          * @see #PagerSlidingTabStrip_pstsDividerPadding
          * @see #PagerSlidingTabStrip_pstsIndicatorColor
          * @see #PagerSlidingTabStrip_pstsIndicatorHeight
          * @see #PagerSlidingTabStrip_pstsScrollOffset
          * @see #PagerSlidingTabStrip_pstsShouldExpand
          * @see #PagerSlidingTabStrip_pstsTabBackground
          * @see #PagerSlidingTabStrip_pstsTabPaddingLeftRight
          * @see #PagerSlidingTabStrip_pstsTextAllCaps
          * @see #PagerSlidingTabStrip_pstsUnderlineColor
          * @see #PagerSlidingTabStrip_pstsUnderlineHeight
         */
        public static final int[] PagerSlidingTabStrip={
        	0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
        	0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
        	0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int PagerSlidingTabStrip_pstsDividerColor=2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding=5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor=0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset=7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand=9;
        public static final int PagerSlidingTabStrip_pstsTabBackground=8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps=10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor=1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight=4;
        /**
          * Attributes that can be used with a ProgressBar.
          * <p>Includes the following attributes:</p>
          * <table>
          * <colgroup align="left" />
          * <colgroup align="left" />
          * <tr><th>Attribute</th><th>Description</th></tr>
          * <tr><td><code>{@link #ProgressBar_android_max android:max}</code></td><td>Defines the maximum value the progress can take.</td></tr>
          * <tr><td><code>{@link #ProgressBar_android_maxHeight android:maxHeight}</code></td><td>Defines the maximum height for the visual progress indicator.</td></tr>
          * <tr><td><code>{@link #ProgressBar_android_maxWidth android:maxWidth}</code></td><td>Defines the maximum width for the visual progress indicator.</td></tr>
          * <tr><td><code>{@link #ProgressBar_android_minHeight android:minHeight}</code></td><td>Defines the minimum height for the visual progress indicator.</td></tr>
          * <tr><td><code>{@link #ProgressBar_android_minWidth android:minWidth}</code></td><td>Defines the minimum width for the visual progress indicator.</td></tr>
          * <tr><td><code>{@link #ProgressBar_android_progress android:progress}</code></td><td>Defines the default progress value, between 0 and ?android:attr/max.</td></tr>
          * <tr><td><code>{@link #ProgressBar_android_progressDrawable android:progressDrawable}</code></td><td>Defines the drawable used for the visual progress indicator.</td></tr>
          * <tr><td><code>{@link #ProgressBar_android_secondaryProgress android:secondaryProgress}</code></td><td>Defines the default secondary progress value, between 0 and ?android:attr/max.</td></tr>
          * </table>
          * @see #ProgressBar_android_max
          * @see #ProgressBar_android_maxHeight
          * @see #ProgressBar_android_maxWidth
          * @see #ProgressBar_android_minHeight
          * @see #ProgressBar_android_minWidth
          * @see #ProgressBar_android_progress
          * @see #ProgressBar_android_progressDrawable
          * @see #ProgressBar_android_secondaryProgress
         */
        public static final int[] ProgressBar={
        	0x0101011f, 0x01010120, 0x01010136, 0x01010137, 
        	0x01010138, 0x0101013c, 0x0101013f, 0x01010140
        };
        /**
          * <p>Defines the maximum value the progress can take.
          * @attr name android:max
         */
        public static final int ProgressBar_android_max=2;
        /**
          * <p>Defines the maximum height for the visual progress indicator.
          * @attr name android:maxHeight
         */
        public static final int ProgressBar_android_maxHeight=1;
        /**
          * <p>Defines the maximum width for the visual progress indicator.
          * @attr name android:maxWidth
         */
        public static final int ProgressBar_android_maxWidth=0;
        /**
          * <p>Defines the minimum height for the visual progress indicator.
          * @attr name android:minHeight
         */
        public static final int ProgressBar_android_minHeight=7;
        /**
          * <p>Defines the minimum width for the visual progress indicator.
          * @attr name android:minWidth
         */
        public static final int ProgressBar_android_minWidth=6;
        /**
          * <p>Defines the default progress value, between 0 and
          * ?android:attr/max.
          * @attr name android:progress
         */
        public static final int ProgressBar_android_progress=3;
        /**
          * <p>Defines the drawable used for the visual progress indicator.
          * @attr name android:progressDrawable
         */
        public static final int ProgressBar_android_progressDrawable=5;
        /**
          * <p>Defines the default secondary progress value, between 0 and
          * ?android:attr/max.
          * @attr name android:secondaryProgress
         */
        public static final int ProgressBar_android_secondaryProgress=4;
        /**
          * Attributes that can be used with a SeekBar.
          * <p>Includes the following attributes:</p>
          * <table>
          * <colgroup align="left" />
          * <colgroup align="left" />
          * <tr><th>Attribute</th><th>Description</th></tr>
          * <tr><td><code>{@link #SeekBar_android_thumb android:thumb}</code></td><td>Drawable for the thumb that is dragged back and forth to indicate position.</td></tr>
          * <tr><td><code>{@link #SeekBar_android_thumbOffset android:thumbOffset}</code></td><td>An offset for the thumb that allows it to extend out of the range of the track.</td></tr>
          * </table>
          * @see #SeekBar_android_thumb
          * @see #SeekBar_android_thumbOffset
         */
        public static final int[] SeekBar={
        	0x01010142, 0x01010143
        };
        /**
          * <p>Drawable for the thumb that is dragged back and forth to indicate position.
          * @attr name android:thumb
         */
        public static final int SeekBar_android_thumb=0;
        /**
          * <p>An offset for the thumb that allows it to extend out of the range of the track.
          * @attr name android:thumbOffset
         */
        public static final int SeekBar_android_thumbOffset=1;
        public static final int[] StaffView={
        	0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 
        	0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d
        };
        public static final int StaffView_height=6;
        public static final int StaffView_initValue=0;
        public static final int StaffView_maxVal=1;
        public static final int StaffView_minVal=2;
        public static final int StaffView_scaleType=7;
        public static final int StaffView_step=3;
        public static final int StaffView_wheel_src=4;
        public static final int StaffView_width=5;
        /**
          * Attributes that can be used with a Theme.
          * <p>Includes the following attributes:</p>
          * <table>
          * <colgroup align="left" />
          * <colgroup align="left" />
          * <tr><th>Attribute</th><th>Description</th></tr>
          * <tr><td><code>{@link #Theme_android_disabledAlpha android:disabledAlpha}</code></td><td></td></tr>
          * </table>
          * @see #Theme_android_disabledAlpha
         */
        public static final int[] Theme={
        	0x01010033
        };
        /**
          * <p>This symbol is the offset where the {@link android.R.attr#disabledAlpha}
          * attribute's value can be found in the {@link #Theme} array.
          * @attr name android:disabledAlpha
         */
        public static final int Theme_android_disabledAlpha=0;
    }
    public static final class xml {
        public static final int system_accessibility_service=0x7f050000;
    }
}
