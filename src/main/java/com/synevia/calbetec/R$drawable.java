package com.synevia.calbetec;

/**
 * Resource IDs for the app's drawables, one int per name. Each ID packs three fields as
 * 0xPPTTEEEE: package byte 0x7f (the application's own package), type byte 0x08 (the drawable type
 * in this table) and a 16-bit entry index. The fields are static final compile-time constants, so
 * javac copies their values into every class that reads them. A changed value therefore only takes
 * effect in callers that are recompiled too. Being constant also lets these fields serve as case
 * labels in a switch.
 */
public final class R$drawable {
    /**
     * Worked example: 0x7f080063 splits into package 0x7f, type 0x08 and entry 0x0063, which is
     * entry 99. Pass the whole int to calls such as Resources.getDrawable or
     * ImageView.setImageResource. The entry number on its own does not identify a resource.
     */
    public static final int add_circle = 0x7f080063;
    public static final int bar_indicator = 0x7f080066;
    public static final int bar_indicator_searchresult = 0x7f080067;
    public static final int bg_adddev_bt = 0x7f080068;
    public static final int bg_alaming = 0x7f080069;
    public static final int bg_alarm = 0x7f08006a;
    public static final int bg_alarm2 = 0x7f08006b;
    /**
     * bg_alarm_sw_1 happens to equal bg_alarm_sw_0 + 1 because entries are numbered in name order.
     * The same holds for the other _0/_1 pairs here, but only as a side effect of that sorting.
     * Choose between the two members of a pair by field name rather than by adding a state index
     * to the first ID.
     */
    public static final int bg_alarm_sw_0 = 0x7f08006c;
    public static final int bg_alarm_sw_1 = 0x7f08006d;
    public static final int bg_alarm_switch_0 = 0x7f08006e;
    public static final int bg_alarm_switch_1 = 0x7f08006f;
    public static final int bg_alarm_switch_small_0 = 0x7f080070;
    public static final int bg_alarm_switch_small_1 = 0x7f080071;
    public static final int bg_alarm_white = 0x7f080072;
    public static final int bg_alarming_close = 0x7f080073;
    public static final int bg_back_bg = 0x7f080074;
    public static final int bg_black33_20dp = 0x7f080075;
    public static final int bg_black55_co = 0x7f080076;
    public static final int bg_black55_co16 = 0x7f080077;
    public static final int bg_black_co = 0x7f080078;
    public static final int bg_blackaa_co = 0x7f080079;
    public static final int bg_blackfull_co = 0x7f08007a;
    public static final int bg_buttonkey_group = 0x7f08007b;
    public static final int bg_buttonkey_group_select = 0x7f08007c;
    public static final int bg_buttonkey_slot_0 = 0x7f08007d;
    public static final int bg_buttonkey_slot_1 = 0x7f08007e;
    public static final int bg_co8_black30p = 0x7f08007f;
    public static final int bg_co_ = 0x7f080080;
    public static final int bg_co_lb_10 = 0x7f080081;
    public static final int bg_co_lb_10_yesno = 0x7f080082;
    public static final int bg_co_main = 0x7f080083;
    public static final int bg_co_main2 = 0x7f080084;
    public static final int bg_co_main_ann_ok = 0x7f080085;
    public static final int bg_co_rb_10 = 0x7f080086;
    public static final int bg_co_rb_10_yesno = 0x7f080087;
    public static final int bg_co_rb_10_yesno_se_yes = 0x7f080088;
    public static final int bg_co_scene_select = 0x7f080089;
    public static final int bg_co_timepicker = 0x7f08008a;
    public static final int bg_co_white = 0x7f08008b;
    public static final int bg_co_white_10 = 0x7f08008c;
    public static final int bg_co_yesno_bl_br = 0x7f08008d;
    public static final int bg_co_yesno_bl_br_one = 0x7f08008e;
    public static final int bg_color = 0x7f08008f;
    public static final int bg_colorbar = 0x7f080090;
    public static final int bg_del_slide = 0x7f080091;
    public static final int bg_del_slide_fav = 0x7f080092;
    public static final int bg_destroyacc_com = 0x7f080093;
    public static final int bg_destryacc_no = 0x7f080094;
    public static final int bg_destryacc_yes = 0x7f080095;
    public static final int bg_devcfg_menue = 0x7f080096;
    public static final int bg_devices = 0x7f080097;
    public static final int bg_devices_slide_bg = 0x7f080098;
    public static final int bg_devstatus = 0x7f080099;
    public static final int bg_edit_code = 0x7f08009a;
    public static final int bg_edit_slide = 0x7f08009b;
    public static final int bg_edit_slide_fav = 0x7f08009c;
    public static final int bg_et = 0x7f08009d;
    public static final int bg_et_input = 0x7f08009e;
    public static final int bg_fav = 0x7f08009f;
    public static final int bg_fav_right = 0x7f0800a0;
    /**
     * The IDs are not contiguous. bg_fav_right is 0x7f0800a0, and the next ID in this class is
     * 0x7f0800a2. Never step from one drawable to another by adding 1, and never loop over a
     * numeric range expecting every value in it to be a drawable listed here.
     */
    public static final int bg_getcode_bt = 0x7f0800a2;
    public static final int bg_grad_main = 0x7f0800a3;
    public static final int bg_grad_main_noalpha = 0x7f0800a4;
    public static final int bg_isnew = 0x7f0800a5;
    public static final int bg_item_max = 0x7f0800a6;
    public static final int bg_item_routine = 0x7f0800a7;
    public static final int bg_item_routine2 = 0x7f0800a8;
    public static final int bg_item_scene_0 = 0x7f0800a9;
    public static final int bg_label_0 = 0x7f0800aa;
    public static final int bg_label_1 = 0x7f0800ab;
    public static final int bg_label_empty = 0x7f0800ac;
    public static final int bg_label_finish = 0x7f0800ad;
    public static final int bg_ledleveltv = 0x7f0800ae;
    public static final int bg_light_savebt = 0x7f0800af;
    public static final int bg_lightcolor = 0x7f0800b0;
    public static final int bg_login_button = 0x7f0800b1;
    public static final int bg_main_gradiet = 0x7f0800b2;
    public static final int bg_mine_icon = 0x7f0800b3;
    public static final int bg_new_unread = 0x7f0800b4;
    public static final int bg_notify_img = 0x7f0800b5;
    public static final int bg_notify_music = 0x7f0800b6;
    public static final int bg_over_popbt = 0x7f0800b7;
    public static final int bg_plancaroy_co_white = 0x7f0800b8;
    public static final int bg_play_black_cover = 0x7f0800b9;
    public static final int bg_play_subject_black_cover = 0x7f0800ba;
    public static final int bg_popsaveplayer = 0x7f0800bb;
    public static final int bg_popsaveplayer_gray = 0x7f0800bc;
    public static final int bg_product_bottom = 0x7f0800bd;
    public static final int bg_routine_img_no = 0x7f0800be;
    public static final int bg_routine_img_ok = 0x7f0800bf;
    public static final int bg_savedevfov = 0x7f0800c0;
    public static final int bg_savetodev = 0x7f0800c1;
    public static final int bg_search = 0x7f0800c2;
    public static final int bg_shape_gray_over = 0x7f0800c3;
    public static final int bg_shape_vip_lock = 0x7f0800c4;
    public static final int bg_subject_button = 0x7f0800c5;
    public static final int bg_subject_tv = 0x7f0800c6;
    public static final int bg_tab_bottom = 0x7f0800c7;
    public static final int bg_top_cor_main2 = 0x7f0800c8;
    public static final int bg_tran_co = 0x7f0800c9;
    public static final int bg_w_1dp_r20 = 0x7f0800ca;
    public static final int bg_webview_announce = 0x7f0800cb;
    public static final int bg_white11_co = 0x7f0800cc;
    public static final int bg_white55_co = 0x7f0800cd;
    public static final int bg_white_r20 = 0x7f0800ce;
    public static final int bg_wn_label_0 = 0x7f0800cf;
    public static final int bg_wn_label_1 = 0x7f0800d0;
    public static final int branch_bottom = 0x7f0800d1;
    public static final int bright_bar_bg = 0x7f0800d2;
    public static final int bright_bar_proc = 0x7f0800d3;
    public static final int bright_seek = 0x7f0800d4;
    public static final int button_text_color = 0x7f0800dd;
    public static final int cb_cir_0 = 0x7f0800de;
    public static final int cb_cir_1 = 0x7f0800df;
    public static final int cb_circle = 0x7f0800e0;
    public static final int cb_devselect_1 = 0x7f0800e1;
    public static final int cb_downtime = 0x7f0800e2;
    public static final int cb_downtime_0 = 0x7f0800e3;
    public static final int cb_downtime_1 = 0x7f0800e4;
    public static final int cb_message = 0x7f0800e5;
    public static final int cb_msg_0 = 0x7f0800e6;
    public static final int cb_msg_1 = 0x7f0800e7;
    public static final int clip_drawble = 0x7f0800e8;
    /**
     * The four con_step_* entries are consecutive, running from 0xfe to 0x101, but that is again a
     * product of name order. A new resource whose name sorts between them would split the run, so
     * map states to these IDs through the fields themselves and not through offsets from
     * con_step_cur.
     */
    public static final int con_step_cur = 0x7f0800fe;
    public static final int con_step_error = 0x7f0800ff;
    public static final int con_step_finish = 0x7f080100;
    public static final int con_step_future = 0x7f080101;
    public static final int devres_seek = 0x7f080107;
    public static final int double_date_picker_button_background_selector = 0x7f080109;
    public static final int double_date_picker_button_background_selector_ios = 0x7f08010a;
    public static final int draw_bar_svwhite = 0x7f08010b;
    public static final int edit_cursor = 0x7f08010c;
    public static final int gou_circle = 0x7f08015e;
    public static final int ic_animated_vector_center_icon = 0x7f08015f;
    public static final int ic_bluetooth_0 = 0x7f080160;
    public static final int ic_bluetooth_1 = 0x7f080161;
    public static final int ic_plan_switchmode = 0x7f08016c;
    public static final int ic_store_mark = 0x7f08016d;
    public static final int ic_svg_rubish_0 = 0x7f08016e;
    public static final int ic_svg_rubish_1 = 0x7f08016f;
    public static final int ic_tmp_svg_vip = 0x7f080170;
    public static final int ic_unlock = 0x7f080171;
    public static final int icon_3point = 0x7f080172;
    public static final int icon_add_circle = 0x7f080173;
    public static final int icon_cfg_adjust = 0x7f080175;
    public static final int icon_cfg_downtime_0 = 0x7f080176;
    public static final int icon_cfg_downtime_1 = 0x7f080177;
    public static final int icon_downtime_un = 0x7f080178;
    public static final int icon_nolight = 0x7f080179;
    public static final int icon_novoice = 0x7f08017a;
    public static final int lancher_1 = 0x7f08017b;
    public static final int lancher_2 = 0x7f08017c;
    public static final int lancher_3 = 0x7f08017d;
    public static final int lancher_bg_jianbian = 0x7f08017e;
    public static final int layer_addbutton = 0x7f08017f;
    public static final int layer_audio_icon = 0x7f080180;
    public static final int layer_audio_icon1p25 = 0x7f080181;
    public static final int layer_button_state_pause = 0x7f080182;
    public static final int layer_button_state_play = 0x7f080183;
    public static final int layer_dev_jianbian_0 = 0x7f080184;
    public static final int layer_dev_jianbian_1 = 0x7f080185;
    public static final int layer_dev_nolight = 0x7f080186;
    public static final int layer_dev_nolight_0 = 0x7f080187;
    public static final int layer_dev_nolight_1 = 0x7f080188;
    public static final int layer_dev_nolight_3seek = 0x7f080189;
    public static final int layer_dev_novoice = 0x7f08018a;
    public static final int layer_wn_state_pause = 0x7f08018b;
    public static final int layer_wn_state_play = 0x7f08018c;
    public static final int line_1dp_g = 0x7f08018d;
    public static final int line_1dp_w = 0x7f08018e;
    public static final int picker_default_divider = 0x7f0801b0;
    public static final int picker_divider = 0x7f0801b1;
    public static final int ring_audio_alarm = 0x7f0801b2;
    public static final int ring_btkey_cover = 0x7f0801b3;
    public static final int ring_icon = 0x7f0801b4;
    public static final int ring_scene_color = 0x7f0801b5;
    public static final int ring_scene_nolight = 0x7f0801b6;
    public static final int ring_vgbox = 0x7f0801b7;
    public static final int ring_white = 0x7f0801b8;
    public static final int ring_white_buttonkey = 0x7f0801b9;
    public static final int ring_white_real = 0x7f0801ba;
    public static final int seek_colorbar = 0x7f0801bb;
    public static final int select_yesno_yes = 0x7f0801bc;
    public static final int shape_color_over = 0x7f0801be;
    public static final int shape_lightswitch_0 = 0x7f0801bf;
    public static final int shape_lightswitch_1 = 0x7f0801c0;
    public static final int shape_over = 0x7f0801c1;
    public static final int shape_player_indi_0 = 0x7f0801c2;
    public static final int shape_player_indi_1 = 0x7f0801c3;
    public static final int shape_svgwhite = 0x7f0801c4;
    public static final int shape_white = 0x7f0801c5;
    public static final int spash = 0x7f0801c6;
    public static final int sub_pause = 0x7f0801c9;
    public static final int svg_3seek = 0x7f0801ca;
    public static final int svg_3seek_white = 0x7f0801cb;
    public static final int svg_acc_man = 0x7f0801cc;
    public static final int svg_add = 0x7f0801cd;
    public static final int svg_add_white = 0x7f0801ce;
    public static final int svg_adds = 0x7f0801cf;
    public static final int svg_adjust = 0x7f0801d0;
    public static final int svg_alarm = 0x7f0801d1;
    public static final int svg_arrow_down = 0x7f0801d2;
    public static final int svg_arrow_down_white = 0x7f0801d3;
    public static final int svg_arrow_up = 0x7f0801d4;
    public static final int svg_art = 0x7f0801d5;
    public static final int svg_audio_bt_0 = 0x7f0801d6;
    public static final int svg_audio_bt_1 = 0x7f0801d7;
    public static final int svg_audio_bt_green = 0x7f0801d8;
    public static final int svg_back_white = 0x7f0801d9;
    public static final int svg_bat_1 = 0x7f0801da;
    public static final int svg_bat_2 = 0x7f0801db;
    public static final int svg_bat_3 = 0x7f0801dc;
    public static final int svg_bat_4 = 0x7f0801dd;
    public static final int svg_bat_5 = 0x7f0801de;
    public static final int svg_bat_changing = 0x7f0801df;
    public static final int svg_bat_full = 0x7f0801e0;
    public static final int svg_bigplayer_pause = 0x7f0801e1;
    public static final int svg_bigplayer_playing = 0x7f0801e2;
    public static final int svg_breath = 0x7f0801e3;
    public static final int svg_breath_white = 0x7f0801e4;
    public static final int svg_bright = 0x7f0801e5;
    public static final int svg_bright_off = 0x7f0801e6;
    public static final int svg_buttonslot_lib = 0x7f0801e7;
    public static final int svg_buttonslot_music = 0x7f0801e8;
    public static final int svg_buttonslot_plan = 0x7f0801e9;
    public static final int svg_buttonslot_rain = 0x7f0801ea;
    public static final int svg_buttonslot_sleep = 0x7f0801eb;
    public static final int svg_buttonslot_sound = 0x7f0801ec;
    public static final int svg_chacircle = 0x7f0801ed;
    public static final int svg_close = 0x7f0801ee;
    public static final int svg_close_cir = 0x7f0801ef;
    public static final int svg_close_notice = 0x7f0801f0;
    public static final int svg_colorpanel = 0x7f0801f1;
    public static final int svg_downtime_0 = 0x7f0801f2;
    public static final int svg_downtime_0_white = 0x7f0801f3;
    public static final int svg_downtime_1 = 0x7f0801f4;
    public static final int svg_downtime_1_white = 0x7f0801f5;
    public static final int svg_empty = 0x7f0801f6;
    public static final int svg_exclusive = 0x7f0801f7;
    public static final int svg_eye_0 = 0x7f0801f8;
    public static final int svg_eye_1 = 0x7f0801f9;
    public static final int svg_faq = 0x7f0801fa;
    public static final int svg_favo = 0x7f0801fb;
    public static final int svg_favomenu = 0x7f0801fc;
    public static final int svg_google = 0x7f0801fd;
    public static final int svg_gou = 0x7f0801fe;
    public static final int svg_gou_black = 0x7f0801ff;
    public static final int svg_gou_devcolor = 0x7f080200;
    public static final int svg_gou_main = 0x7f080201;
    public static final int svg_gou_white = 0x7f080202;
    public static final int svg_history = 0x7f080203;
    public static final int svg_holder_circle = 0x7f080204;
    public static final int svg_holder_circle_maincolor = 0x7f080205;
    public static final int svg_icon_wn = 0x7f080206;
    public static final int svg_light = 0x7f080207;
    public static final int svg_light_switch = 0x7f080208;
    public static final int svg_light_white = 0x7f080209;
    public static final int svg_listen = 0x7f08020a;
    public static final int svg_lock = 0x7f08020b;
    public static final int svg_lock_vip = 0x7f08020c;
    public static final int svg_mine_aboutus = 0x7f08020d;
    public static final int svg_mine_favo = 0x7f08020e;
    public static final int svg_mine_feedback = 0x7f08020f;
    public static final int svg_mine_help = 0x7f080210;
    public static final int svg_mine_help20 = 0x7f080211;
    public static final int svg_mine_likeus = 0x7f080212;
    public static final int svg_mine_secacc = 0x7f080213;
    public static final int svg_mynews = 0x7f080214;
    public static final int svg_new_icon = 0x7f080215;
    public static final int svg_nobright = 0x7f080216;
    public static final int svg_nobright_gray = 0x7f080217;
    public static final int svg_notice_smallicon = 0x7f080218;
    public static final int svg_novolume = 0x7f080219;
    public static final int svg_order = 0x7f08021a;
    public static final int svg_pause = 0x7f08021b;
    public static final int svg_pause_notice = 0x7f08021c;
    public static final int svg_pause_wn = 0x7f08021d;
    public static final int svg_plan_mode_grid = 0x7f08021e;
    public static final int svg_plan_mode_list = 0x7f08021f;
    public static final int svg_playing = 0x7f080220;
    public static final int svg_playing_notice = 0x7f080221;
    public static final int svg_playing_wn = 0x7f080222;
    public static final int svg_power_nocircle = 0x7f080223;
    public static final int svg_power_nocircle_off = 0x7f080224;
    public static final int svg_presets = 0x7f080225;
    public static final int svg_recory = 0x7f080226;
    public static final int svg_rename = 0x7f080227;
    public static final int svg_rountine = 0x7f080228;
    /**
     * svg_rountine and svg_routine are two separate drawables with IDs 0x7f080228 and 0x7f080229;
     * neither is an alias of the other. Merging or deleting either one changes which image its
     * callers receive. A removed field becomes a compile error at every use, but a swapped one
     * compiles silently.
     */
    public static final int svg_routine = 0x7f080229;
    public static final int svg_routine_close = 0x7f08022a;
    public static final int svg_rubish_small = 0x7f08022b;
    public static final int svg_scene = 0x7f08022c;
    public static final int svg_schel = 0x7f08022d;
    public static final int svg_schel_black = 0x7f08022e;
    public static final int svg_search = 0x7f08022f;
    public static final int svg_setting_1 = 0x7f080230;
    public static final int svg_setting_color = 0x7f080231;
    public static final int svg_setting_gray = 0x7f080232;
    public static final int svg_setting_white = 0x7f080233;
    public static final int svg_shixin = 0x7f080234;
    public static final int svg_shixin_1 = 0x7f080235;
    public static final int svg_smartscene = 0x7f080236;
    public static final int svg_store_0 = 0x7f080237;
    public static final int svg_store_1 = 0x7f080238;
    public static final int svg_store_star_0 = 0x7f080239;
    public static final int svg_store_star_0_sw = 0x7f08023a;
    public static final int svg_store_star_1 = 0x7f08023b;
    public static final int svg_subs = 0x7f08023c;
    public static final int svg_sucess = 0x7f08023d;
    public static final int svg_switchall = 0x7f08023e;
    public static final int svg_tab_dev_0 = 0x7f08023f;
    public static final int svg_tab_dev_1 = 0x7f080240;
    public static final int svg_tab_home_0 = 0x7f080241;
    public static final int svg_tab_home_1 = 0x7f080242;
    public static final int svg_tab_library_0 = 0x7f080243;
    public static final int svg_tab_library_1 = 0x7f080244;
    public static final int svg_tab_mine_0 = 0x7f080245;
    public static final int svg_tab_mine_1 = 0x7f080246;
    public static final int svg_third_google = 0x7f080247;
    public static final int svg_tmp_wenhao = 0x7f080248;
    public static final int svg_update = 0x7f080249;
    public static final int svg_userguide = 0x7f08024a;
    public static final int svg_vip = 0x7f08024b;
    public static final int svg_volume = 0x7f08024c;
    public static final int svg_volume_off = 0x7f08024d;
    public static final int svg_volume_on = 0x7f08024e;
    public static final int svg_warmicon = 0x7f08024f;
    public static final int svg_warn = 0x7f080250;
    public static final int svg_wn = 0x7f080251;
    public static final int svg_zhuanti = 0x7f080252;
    public static final int switch_seekbar_0 = 0x7f080253;
    public static final int switch_seekbar_1 = 0x7f080254;
    public static final int tab_account = 0x7f080255;
    public static final int tab_device = 0x7f080256;
    public static final int tab_home = 0x7f080257;
    public static final int tab_library = 0x7f080258;
    public static final int tab_selector = 0x7f080259;
    public static final int test = 0x7f08025a;
    public static final int thum_seek_layer = 0x7f08025d;
    public static final int timer_seek = 0x7f08025e;
    public static final int tmp_lay = 0x7f08025f;
    public static final int wxp_0 = 0x7f080264;
    public static final int wxp_1 = 0x7f080265;
    public static final int wxp_white = 0x7f080266;
    /**
     * This is the highest ID in the class: entry 0x0269, which is 617, well inside the 16-bit
     * entry field's limit of 65535. Because IDs follow name order, adding or renaming a drawable
     * can renumber every later entry on the next build. Store resource names, not these ints, in
     * saved settings, databases or messages sent to devices.
     */
    public static final int zygote_bgjpg = 0x7f080267;
    public static final int zygote_icon = 0x7f080268;
    public static final int zygote_text = 0x7f080269;

    /**
     * Private so the class cannot be instantiated; it only carries constants and is used solely
     * through its static fields.
     */
    private R$drawable() {
    }
}
