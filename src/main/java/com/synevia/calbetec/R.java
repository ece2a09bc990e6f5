package com.synevia.calbetec;

/**
 * The app's own resource ids, as used by the custom views in this package. Each nested class
 * holds the ids of one resource type.
 */
public final class R {
    /**
     * Resource IDs for the app's drawables, one int per name. Each ID packs three fields as
     * 0xPPTTEEEE: package byte 0x7f (the application's own package), type byte 0x08 (the drawable type
     * in this table) and a 16-bit entry index. The fields are static final compile-time constants, so
     * javac copies their values into every class that reads them. A changed value therefore only takes
     * effect in callers that are recompiled too. Being constant also lets these fields serve as case
     * labels in a switch.
     */
    public static final class drawable {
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
        private drawable() {
        }
    }

    /**
     * Fraction resource IDs use type byte 0x0a; act_flowchild_percent is entry 0.
     */
    public static final class fraction {
        public static final int act_flowchild_percent = 0x7f0a0000;

        private fraction() {
        }
    }

    /**
     * These fields are IDs, not the integers themselves. For example, psd_min_len is 0x7f0c0021; read
     * its value with Resources.getInteger.
     */
    public static final class integer {
        public static final int name_max_len_default = 0x7f0c001e;
        public static final int name_max_len_store_sche = 0x7f0c001f;
        public static final int psd_max_len = 0x7f0c0020;
        public static final int psd_min_len = 0x7f0c0021;
        public static final int seek_max_bright = 0x7f0c0022;
        public static final int seek_min_bright = 0x7f0c0023;
        public static final int seek_min_bright_value = 0x7f0c0024;
        public static final int time_ani_dialog = 0x7f0c0027;
        public static final int time_ani_normalwin = 0x7f0c0028;

        private integer() {
        }
    }

    /**
     * Holds the integer IDs of this package's string resources. Every field is a static final int set
     * from a literal, so Java treats it as a compile-time constant and copies the number into each
     * class that reads it. If a value here changes, every class that reads it must be rebuilt.
     * Otherwise that class keeps the old ID, and Resources.getString returns a different string or
     * throws Resources.NotFoundException.
     */
    public static final class string {
        /**
         * Each ID packs three parts: the top byte is the package (0x7f for the app itself), the next
         * byte is the resource type, and the low 16 bits are the entry index. For example, 0x7f130026
         * splits into 0x7f, 0x13 and 0x0026, which is entry 38. Every field in this class shares the
         * 0x7f13 prefix, so only the low half tells two strings apart.
         */
        public static final int about_us = 0x7f130026;
        /**
         * Because these fields are final constants, they can serve as case labels in a switch. Making
         * them non-final would stop any such switch from compiling. All values are positive and
         * nonzero, and that must hold, since 0 is what Android uses for "no resource".
         */
        public static final int acc_psd_empty_msg = 0x7f130027;
        public static final int account_security = 0x7f130028;
        public static final int actwn_title = 0x7f130029;
        public static final int add_device = 0x7f13002a;
        public static final int add_sound = 0x7f13002b;
        public static final int advance_time = 0x7f13002c;
        public static final int agree = 0x7f13002d;
        public static final int agree_fir = 0x7f13002e;
        public static final int agree_prosy_login = 0x7f13002f;
        public static final int agree_prosy_reg = 0x7f130030;
        public static final int agree_userprosy = 0x7f130031;
        /**
         * Field order here does not follow numeric order. album and all (low parts 0x38 and 0x39) are
         * declared before the alarm entries (0x32 to 0x37). Code must not assume these fields are
         * sorted by value or derive an ID from its position in this file.
         */
        public static final int album = 0x7f130038;
        public static final int all = 0x7f130039;
        public static final int alarm_exist = 0x7f130032;
        public static final int alarm_max = 0x7f130033;
        public static final int alarm_maxlimit = 0x7f130034;
        public static final int alarm_same_time = 0x7f130035;
        public static final int alarm_sound_audio_alloff = 0x7f130036;
        public static final int alarmcome_tip = 0x7f130037;
        /**
         * The values are not contiguous: all is 0x7f130039 and app is 0x7f13003b, with no field here
         * at 0x7f13003a. Adding 1 to an ID does not reliably give the next string. A range check
         * between two IDs can also match numbers that no field names.
         */
        public static final int app = 0x7f13003b;
        public static final int app_name = 0x7f13003c;
        public static final int app_update_msg = 0x7f13003d;
        public static final int app_version = 0x7f13003e;
        public static final int audio_bluetooth_connected = 0x7f130040;
        public static final int audio_selection = 0x7f130041;
        public static final int audionocon_msg = 0x7f130042;
        public static final int backtotop = 0x7f130043;
        public static final int battery = 0x7f130045;
        public static final int bind_dev_fail = 0x7f130046;
        public static final int bind_fail = 0x7f130047;
        public static final int bind_selectdev_msg = 0x7f130048;
        public static final int bind_start = 0x7f130049;
        public static final int bind_sucess = 0x7f13004a;
        public static final int bind_unlock_sound = 0x7f13004b;
        public static final int bindstep_conclasicbt = 0x7f13004c;
        public static final int bindstep_inparemode = 0x7f13004d;
        public static final int bindstep_opendev = 0x7f13004e;
        public static final int bindstep_rename = 0x7f13004f;
        public static final int bindstep_selectdev = 0x7f130050;
        public static final int birthday = 0x7f130051;
        public static final int birthday_select_error = 0x7f130052;
        public static final int bottom_menu_1 = 0x7f130053;
        public static final int breate_mode_title = 0x7f130056;
        public static final int breath = 0x7f130057;
        public static final int breath_mode_msg = 0x7f130058;
        public static final int brightness = 0x7f130059;
        public static final int broken_mdeia = 0x7f13005a;
        public static final int button_alloff_warn = 0x7f13005f;
        public static final int buttonkey_conflict = 0x7f130060;
        public static final int buy_now = 0x7f130061;
        public static final int calibration_time = 0x7f130062;
        public static final int cancel = 0x7f130063;
        public static final int cancel_destroy_acc = 0x7f130064;
        public static final int cb_audionocon = 0x7f130065;
        public static final int cfg_bottom_menu_custom = 0x7f130066;
        public static final int cfg_bottom_menu_library = 0x7f130067;
        public static final int cfg_bottom_menu_overview = 0x7f130068;
        public static final int cfg_bottom_menu_program = 0x7f130069;
        public static final int cfg_bottom_menu_sound = 0x7f13006a;
        public static final int change_password = 0x7f13006b;
        public static final int check_code = 0x7f13006f;
        public static final int checking = 0x7f130070;
        public static final int childlock = 0x7f130071;
        public static final int choice_dev_color = 0x7f130073;
        public static final int clam_sounds = 0x7f130074;
        public static final int classbt_skip = 0x7f130075;
        public static final int clear_all = 0x7f130076;
        public static final int close = 0x7f130078;
        public static final int close_account = 0x7f130079;
        public static final int color = 0x7f13007a;
        public static final int color_exist = 0x7f13007b;
        public static final int colorcst_limit = 0x7f13007c;
        public static final int con_classbluetooth = 0x7f13008f;
        public static final int con_classbt_0101 = 0x7f130090;
        public static final int con_classbt_0201 = 0x7f130091;
        public static final int con_classbt_0202 = 0x7f130092;
        public static final int con_classbt_0501 = 0x7f130093;
        public static final int con_classic_msg = 0x7f130094;
        public static final int conclass_tip = 0x7f130095;
        public static final int confirm = 0x7f130096;
        public static final int confirm_psd = 0x7f130097;
        public static final int congratulation = 0x7f130098;
        public static final int connect_fail = 0x7f130099;
        public static final int connect_the_audio_bluetooth = 0x7f13009a;
        public static final int connected = 0x7f13009b;
        public static final int connecting = 0x7f13009c;
        public static final int contact_empty_msg = 0x7f13009d;
        public static final int contact_information = 0x7f13009e;
        public static final int contact_us = 0x7f13009f;
        public static final int contect_empty_msg = 0x7f1300a0;
        public static final int content_label = 0x7f1300a1;
        public static final int content_suggestions = 0x7f1300a2;
        public static final int continu_ota_msg = 0x7f1300a3;
        /**
         * The trailing underscore is required because continue is a reserved word in Java and cannot
         * name a field.
         */
        public static final int continue_ = 0x7f1300a4;
        public static final int create_acc = 0x7f1300a5;
        public static final int create_psd = 0x7f1300a6;
        public static final int custom = 0x7f1300a7;
        public static final int customization = 0x7f1300a8;
        public static final int debug = 0x7f1300a9;
        /**
         * default_web_client_id, gcm_defaultSenderId, the google_ entries and project_id carry the
         * names the Google services Gradle plugin produces. Firebase finds several of these resources
         * by name at runtime, so renaming them breaks that lookup even though the code here would
         * still compile.
         */
        public static final int default_web_client_id = 0x7f1300aa;
        public static final int del_playfavor = 0x7f1300ab;
        public static final int del_scene_msg = 0x7f1300ac;
        public static final int del_schedule_msg = 0x7f1300ad;
        public static final int delall_hist_msg = 0x7f1300ae;
        public static final int delete = 0x7f1300af;
        public static final int delete_scene = 0x7f1300b0;
        public static final int delete_schedule = 0x7f1300b1;
        public static final int describe = 0x7f1300b2;
        public static final int destroyacc_msg = 0x7f1300b3;
        public static final int dev_dis = 0x7f1300b4;
        public static final int dev_dis_msg = 0x7f1300b5;
        public static final int dev_mode_offline = 0x7f1300b6;
        public static final int dev_mode_online = 0x7f1300b7;
        public static final int dev_mode_speacker = 0x7f1300b8;
        public static final int dev_mode_wn = 0x7f1300b9;
        public static final int dev_no_con = 0x7f1300ba;
        public static final int dev_not_syn = 0x7f1300bb;
        public static final int dev_reset = 0x7f1300bc;
        public static final int device = 0x7f1300bd;
        public static final int device_buttons = 0x7f1300be;
        public static final int device_color = 0x7f1300bf;
        public static final int device_settings = 0x7f1300c0;
        public static final int devices = 0x7f1300c1;
        public static final int devmode_msg = 0x7f1300c2;
        public static final int devmode_msg2 = 0x7f1300c3;
        public static final int disagree = 0x7f1300c4;
        public static final int disconnect = 0x7f1300c5;
        public static final int disconnected = 0x7f1300c6;
        public static final int disdev_msg = 0x7f1300c7;
        public static final int diy = 0x7f1300c8;
        public static final int diy_mix = 0x7f1300c9;
        public static final int done = 0x7f1300ca;
        public static final int download_fail = 0x7f1300cb;
        public static final int download_wn_limit = 0x7f1300cc;
        public static final int downloading = 0x7f1300cd;
        public static final int duration = 0x7f1300ce;
        public static final int edit = 0x7f1300cf;
        public static final int email = 0x7f1300d0;
        public static final int email_empty_msg = 0x7f1300d1;
        public static final int email_error = 0x7f1300d2;
        public static final int empty_bind_teach1 = 0x7f1300d3;
        public static final int empty_bind_teach2 = 0x7f1300d4;
        public static final int empty_data = 0x7f1300d5;
        public static final int empty_scene_actctr = 0x7f1300d6;
        public static final int everyday = 0x7f1300d8;
        public static final int exclusive = 0x7f1300d9;
        public static final int exit = 0x7f1300da;
        /**
         * From exit (0x7f1300da) to fail (0x7f130113) the index jumps by 57, another place where
         * neighbouring fields are not neighbouring IDs.
         */
        public static final int fail = 0x7f130113;
        public static final int faq = 0x7f130114;
        /**
         * favorites (0x7f130115) and favorites_ (0x7f130116) are two separate resources. Swapping one
         * for the other at a call site changes which text appears. favourite, my_favorite and
         * my_favourite are likewise four more distinct IDs, not aliases.
         */
        public static final int favorites = 0x7f130115;
        public static final int favorites_ = 0x7f130116;
        public static final int favourite = 0x7f130117;
        public static final int featured_collect = 0x7f130118;
        public static final int feedback = 0x7f130119;
        public static final int feedback_msg = 0x7f13011a;
        public static final int feedback_type = 0x7f13011b;
        public static final int finish = 0x7f13011c;
        public static final int firmware_upgrade_notification = 0x7f13011d;
        public static final int forgetpsd_tip = 0x7f13011e;
        public static final int frag_device_bt_adddev = 0x7f13011f;
        public static final int frag_device_pro_msg = 0x7f130120;
        public static final int frag_email_verify_msg = 0x7f130121;
        public static final int frag_email_verify_resend_msg = 0x7f130122;
        public static final int frag_email_verify_title = 0x7f130123;
        public static final int frag_home_rec_msg = 0x7f130124;
        public static final int frag_home_rec_seeall = 0x7f130125;
        public static final int frag_home_rec_title = 0x7f130126;
        public static final int frag_home_rec_wn_msg = 0x7f130127;
        public static final int frag_home_wn_pri_and = 0x7f130128;
        public static final int frag_home_wn_pripolicy = 0x7f130129;
        public static final int frag_home_wn_title = 0x7f13012a;
        public static final int frag_inputemail_pri_tv = 0x7f13012b;
        public static final int frag_login_fgpsd = 0x7f13012c;
        public static final int frag_login_incropsd = 0x7f13012d;
        public static final int frag_login_need_acc = 0x7f13012e;
        public static final int frag_login_pri_term = 0x7f13012f;
        public static final int frag_login_pri_tv = 0x7f130130;
        public static final int freedit = 0x7f130131;
        public static final int fron_server_msg = 0x7f130132;
        /**
         * This is one of the resource names from the Google services Gradle plugin. Keep it as it
         * stands for the by-name lookup described at default_web_client_id.
         */
        public static final int gcm_defaultSenderId = 0x7f130133;
        public static final int get_checkcode = 0x7f130134;
        public static final int getit = 0x7f130135;
        public static final int giveup_modify = 0x7f130136;
        public static final int go2connect = 0x7f130137;
        public static final int go_setting_page = 0x7f130138;
        public static final int good_afternoon = 0x7f130139;
        public static final int good_evening = 0x7f13013a;
        public static final int good_morning = 0x7f13013b;
        public static final int good_night = 0x7f13013c;
        /**
         * This group of four google_ names must keep their exact spelling for the same by-name lookup.
         */
        public static final int google_api_key = 0x7f13013d;
        public static final int google_app_id = 0x7f13013e;
        public static final int google_crash_reporting_api_key = 0x7f13013f;
        public static final int google_storage_bucket = 0x7f130140;
        public static final int havedonethat = 0x7f130141;
        public static final int help = 0x7f130142;
        public static final int help_routine_0 = 0x7f130143;
        public static final int help_you_sleep_batter = 0x7f130144;
        public static final int calbetec_small = 0x7f130146;
        public static final int hours = 0x7f130147;
        public static final int hoursshort = 0x7f130148;
        public static final int how_to_set_device_pairing_status = 0x7f130149;
        public static final int i_need_some_help = 0x7f13014a;
        public static final int if_you_cancel_your_account = 0x7f13014c;
        public static final int ignore = 0x7f13014d;
        public static final int illegal_name = 0x7f13014e;
        public static final int input_again = 0x7f130150;
        public static final int input_email = 0x7f130151;
        public static final int input_name = 0x7f130152;
        public static final int input_name_store = 0x7f130153;
        public static final int input_newmsg = 0x7f130154;
        public static final int input_newpsd = 0x7f130155;
        public static final int input_newpsd_again = 0x7f130156;
        public static final int input_oold_psd = 0x7f130157;
        public static final int input_psd = 0x7f130158;
        public static final int inputcode_msg = 0x7f130159;
        public static final int inputpsd_msg = 0x7f13015a;
        public static final int item_isnew = 0x7f13015b;
        public static final int later = 0x7f13015d;
        public static final int ledlight_night = 0x7f13015e;
        public static final int ledlight_normal = 0x7f13015f;
        public static final int library = 0x7f130160;
        public static final int light = 0x7f130161;
        public static final int light_diy = 0x7f130162;
        public static final int light_mode = 0x7f130163;
        public static final int light_selec = 0x7f130164;
        public static final int lighting_selection = 0x7f130165;
        public static final int lightmode_breath = 0x7f130166;
        public static final int lightmode_static = 0x7f130167;
        public static final int like_us = 0x7f130168;
        public static final int load_fail = 0x7f130169;
        public static final int loading = 0x7f13016a;
        public static final int loadres = 0x7f13016b;
        public static final int login = 0x7f13016c;
        public static final int login_bycode = 0x7f13016d;
        public static final int login_bypsd = 0x7f13016e;
        public static final int logout = 0x7f13016f;
        public static final int logout_msg = 0x7f130170;
        public static final int macadress = 0x7f130171;
        public static final int make_sure_your_device_is_powered_on_and_paired = 0x7f130172;
        public static final int make_your_avatar = 0x7f130173;
        public static final int menu_diy_msg = 0x7f130188;
        public static final int menu_fav_msg = 0x7f130189;
        public static final int menu_preserts_msg = 0x7f13018a;
        public static final int menu_subject_msg = 0x7f13018b;
        public static final int message = 0x7f13018c;
        public static final int min_psd = 0x7f13018d;
        public static final int minbig = 0x7f13018e;
        public static final int minnutes = 0x7f13018f;
        public static final int minshort = 0x7f130190;
        public static final int mode_switch = 0x7f130191;
        public static final int modechange_msg = 0x7f130192;
        public static final int more = 0x7f130193;
        public static final int ms_validtime = 0x7f130194;
        public static final int msg_butthonkey_change = 0x7f130195;
        public static final int msg_buydev_vip = 0x7f130196;
        public static final int msg_delallscene = 0x7f130197;
        public static final int msg_dev_unpared = 0x7f130198;
        public static final int msg_editscenwarn = 0x7f130199;
        public static final int msg_nonewfw = 0x7f13019a;
        public static final int msg_reqbatteryignore = 0x7f13019b;
        public static final int msg_reset = 0x7f13019c;
        public static final int msg_turnoff_scene = 0x7f13019d;
        public static final int msg_unpare_dev = 0x7f13019e;
        public static final int my_favorite = 0x7f1301c2;
        public static final int my_favourite = 0x7f1301c3;
        public static final int my_news = 0x7f1301c4;
        public static final int myalarm = 0x7f1301c5;
        public static final int myomini = 0x7f1301c6;
        public static final int myroutine = 0x7f1301c7;
        public static final int myscene = 0x7f1301c8;
        public static final int mysheduler = 0x7f1301c9;
        public static final int name = 0x7f1301ca;
        public static final int name_toolong = 0x7f1301cb;
        /**
         * The trailing underscore is required because new is a reserved word in Java.
         */
        public static final int new_ = 0x7f1301cc;
        public static final int new_version = 0x7f1301cd;
        public static final int newuser_msg = 0x7f1301ce;
        public static final int next = 0x7f1301cf;
        public static final int nickname = 0x7f1301d0;
        public static final int no = 0x7f1301d1;
        public static final int no_audio = 0x7f1301d2;
        public static final int no_media = 0x7f1301d3;
        public static final int no_result_for_em = 0x7f1301d4;
        public static final int no_result_kw = 0x7f1301d5;
        public static final int no_timer = 0x7f1301d6;
        public static final int no_wnoise = 0x7f1301d7;
        public static final int nomoredata = 0x7f1301d8;
        public static final int none = 0x7f1301d9;
        public static final int nonewver = 0x7f1301da;
        public static final int norepeat = 0x7f1301db;
        public static final int notifychannelname_play_music = 0x7f1301dc;
        public static final int offline = 0x7f1301dd;
        public static final int offlinesounds = 0x7f1301de;
        public static final int ok_big = 0x7f1301df;
        public static final int okay = 0x7f1301e0;
        public static final int online = 0x7f1301e1;
        public static final int open = 0x7f1301e2;
        public static final int open_bluetooth_msg = 0x7f1301e3;
        public static final int open_gps_msg = 0x7f1301e4;
        public static final int ota_lowpower_msg = 0x7f1301e5;
        public static final int ota_update = 0x7f1301e6;
        public static final int ota_update_msg = 0x7f1301e7;
        public static final int ota_updating = 0x7f1301e8;
        public static final int other = 0x7f1301e9;
        public static final int password = 0x7f1301ea;
        public static final int personal_data = 0x7f1301f0;
        public static final int phone_china = 0x7f1301f1;
        public static final int picker_am = 0x7f1301f2;
        public static final int picker_pm = 0x7f1301f3;
        public static final int picker_today = 0x7f1301f4;
        public static final int plan_change_save = 0x7f1301f5;
        public static final int plan_msg_meditation = 0x7f1301f6;
        public static final int plan_msg_nursery = 0x7f1301f7;
        public static final int plan_msg_recommand = 0x7f1301f8;
        public static final int plan_msg_relax = 0x7f1301f9;
        public static final int plan_msg_sleep = 0x7f1301fa;
        public static final int player_pause = 0x7f1301fb;
        public static final int player_start = 0x7f1301fc;
        public static final int playfav_maxlimit = 0x7f1301fd;
        public static final int please_a_pit = 0x7f1301fe;
        public static final int please_connect_to_your_device_first = 0x7f1301ff;
        public static final int please_enter_feedback = 0x7f130200;
        public static final int please_enter_your_phone_number_or_email_address = 0x7f130201;
        public static final int please_select_a_place = 0x7f130202;
        public static final int please_select_button = 0x7f130203;
        public static final int policy_msg = 0x7f130204;
        public static final int pop_saveplaymsg = 0x7f130205;
        public static final int preset = 0x7f130206;
        public static final int preset_lights = 0x7f130207;
        public static final int presets = 0x7f130208;
        public static final int privacy_poliy = 0x7f130209;
        /**
         * The numeric suffixes here match those on the con_classbt_, teach_pair_ and teach_power_
         * entries, but not every code has every kind of string. 0301 has only a product name, and 0501
         * has no product name. Any switch or map keyed on a suffix needs a fallback for a code that
         * has no match.
         */
        public static final int product_name_0101 = 0x7f13020a;
        public static final int product_name_0201 = 0x7f13020b;
        public static final int product_name_0301 = 0x7f13020c;
        public static final int product_suggestions = 0x7f13020d;
        public static final int profile = 0x7f13020e;
        /**
         * This also comes from the Google services plugin naming and must keep this exact name.
         */
        public static final int project_id = 0x7f13020f;
        public static final int prompt_tone_volume = 0x7f130210;
        public static final int psd_error = 0x7f130211;
        public static final int psd_minlen = 0x7f130212;
        public static final int psd_set = 0x7f130213;
        public static final int psd_setting = 0x7f130214;
        public static final int psd_update = 0x7f130215;
        public static final int read_devstate = 0x7f130216;
        public static final int rec_feedback = 0x7f130217;
        public static final int recommend = 0x7f130218;
        public static final int recommended_sound_scenes = 0x7f130219;
        public static final int refrshfreq = 0x7f13021a;
        public static final int reg_newcustom = 0x7f13021b;
        public static final int remove = 0x7f13021c;
        public static final int rename = 0x7f13021d;
        public static final int rename_timming = 0x7f13021e;
        public static final int rename_your_omini = 0x7f13021f;
        public static final int repeat = 0x7f130220;
        public static final int replace = 0x7f130221;
        public static final int replace_this_album = 0x7f130222;
        public static final int replace_this_single = 0x7f130223;
        public static final int req_correct_phone = 0x7f130224;
        public static final int req_per = 0x7f130225;
        public static final int req_store_msg = 0x7f130226;
        public static final int request_fail = 0x7f130227;
        public static final int request_per_local = 0x7f130228;
        public static final int request_per_local_s = 0x7f130229;
        public static final int resend = 0x7f13022a;
        public static final int reset_psd = 0x7f13022b;
        public static final int save = 0x7f13022c;
        public static final int save_as = 0x7f13022d;
        public static final int save_light = 0x7f13022e;
        public static final int save_light_as_scene = 0x7f13022f;
        public static final int save_light_as_sch = 0x7f130230;
        public static final int scene_isoff = 0x7f130231;
        public static final int scene_mode = 0x7f130232;
        public static final int scene_until_tap = 0x7f130233;
        public static final int scenes = 0x7f130234;
        public static final int schedulers = 0x7f130235;
        public static final int search = 0x7f130236;
        public static final int search_1 = 0x7f130237;
        public static final int search_2 = 0x7f130238;
        public static final int search_history = 0x7f130239;
        public static final int searching = 0x7f13023b;
        public static final int searching_dev = 0x7f13023c;
        public static final int searching_for_devices = 0x7f13023d;
        public static final int see_all = 0x7f13023e;
        public static final int see_allcalsound = 0x7f13023f;
        public static final int see_more = 0x7f130240;
        public static final int seeall_diy = 0x7f130241;
        public static final int select_device = 0x7f130242;
        public static final int select_light = 0x7f130243;
        public static final int select_this_sound = 0x7f130244;
        public static final int selectlabel_msg = 0x7f130245;
        public static final int send_email = 0x7f130246;
        public static final int send_to_dev = 0x7f130247;
        public static final int send_to_mydev = 0x7f130248;
        public static final int serial = 0x7f130249;
        public static final int server_client_id = 0x7f13024a;
        public static final int skip = 0x7f13024b;
        public static final int slotkey_musci = 0x7f13024c;
        public static final int slotkey_noise = 0x7f13024d;
        public static final int slotkey_rain = 0x7f13024e;
        public static final int smscode_len_error = 0x7f13024f;
        public static final int sound = 0x7f130250;
        public static final int sound_mode = 0x7f130251;
        public static final int srl_component_falsify = 0x7f130252;
        public static final int srl_content_empty = 0x7f130253;
        public static final int start = 0x7f130263;
        public static final int stop = 0x7f130265;
        public static final int store_mydiy = 0x7f130266;
        public static final int store_myvideo = 0x7f130267;
        public static final int subject = 0x7f130268;
        public static final int submit = 0x7f130269;
        public static final int sucess_big = 0x7f13026a;
        public static final int sun_effect = 0x7f13026b;
        public static final int support = 0x7f13026c;
        public static final int support_email = 0x7f13026d;
        public static final int switch_mode_error = 0x7f13026e;
        public static final int tab_account = 0x7f13026f;
        public static final int tab_device = 0x7f130270;
        public static final int tab_home = 0x7f130271;
        public static final int tab_lib = 0x7f130272;
        public static final int teach_pair_message_0101 = 0x7f130273;
        public static final int teach_pair_message_0202 = 0x7f130274;
        public static final int teach_pair_message_0501 = 0x7f130275;
        public static final int teach_pair_title_0101 = 0x7f130276;
        public static final int teach_power_message_0101 = 0x7f130277;
        public static final int teach_power_message_0202 = 0x7f130278;
        public static final int teach_power_title_0101 = 0x7f130279;
        public static final int time_light = 0x7f13027a;
        public static final int time_off_at = 0x7f13027b;
        public static final int time_on_at = 0x7f13027c;
        public static final int time_zero_msg = 0x7f13027d;
        public static final int timedown_title = 0x7f13027e;
        public static final int timer_conflict = 0x7f13027f;
        public static final int timer_conflictshort = 0x7f130280;
        public static final int timing = 0x7f130281;
        public static final int tip_done = 0x7f130282;
        public static final int tip_modifyfail = 0x7f130283;
        public static final int tip_modifyok = 0x7f130284;
        public static final int tip_msg_routine = 0x7f130285;
        public static final int tip_schedule = 0x7f130286;
        public static final int tip_setfail = 0x7f130287;
        public static final int tip_setok = 0x7f130288;
        public static final int tip_touch_button = 0x7f130289;
        public static final int touch_button = 0x7f13028a;
        public static final int turn_off = 0x7f13028b;
        public static final int turn_on = 0x7f13028c;
        public static final int turn_on_at = 0x7f13028d;
        public static final int two_psd_different = 0x7f13028e;
        public static final int unpare_msg = 0x7f13028f;
        public static final int update = 0x7f130290;
        public static final int update_info = 0x7f130291;
        public static final int user_agreement = 0x7f130292;
        public static final int user_guide = 0x7f130293;
        public static final int user_posy = 0x7f130294;
        public static final int user_private = 0x7f130295;
        public static final int user_prosyandpri = 0x7f130296;
        public static final int version = 0x7f130297;
        /**
         * version and version_ are two different strings. Here the underscore is part of the name
         * itself rather than an escape, since version is not a reserved word.
         */
        public static final int version_ = 0x7f130298;
        public static final int view_details = 0x7f130299;
        public static final int volume = 0x7f13029a;
        public static final int volume_model = 0x7f13029b;
        public static final int warn = 0x7f13029c;
        public static final int weekends = 0x7f13029d;
        public static final int when = 0x7f13029e;
        public static final int white = 0x7f13029f;
        public static final int white_noise = 0x7f1302a0;
        public static final int workday = 0x7f1302a1;
        public static final int writebt_fail = 0x7f1302a2;
        public static final int writebt_sucess = 0x7f1302a3;
        public static final int yes = 0x7f1302a4;
        public static final int zhuanti = 0x7f1302a5;

        /**
         * Together with final on the class, this private constructor means the type is never
         * instantiated or subclassed. It exists only for its constants.
         */
        private string() {}
    }

    /**
     * Style IDs, under the same inlining rule as the string IDs. Here the type byte is 0x14 instead of
     * 0x13.
     */
    public static final class style {
        public static final int APPFULLNOSTATUS = 0x7f140000;
        public static final int MatchWidthDialog = 0x7f14010c;
        public static final int MyTabDefStyle = 0x7f140117;
        public static final int RoundStyle_10dp = 0x7f140126;
        public static final int RoundStyle_4dp = 0x7f140127;
        public static final int SmartRefreshStyle = 0x7f14014e;
        public static final int Theme_Android12 = 0x7f1401b3;
        public static final int Theme_App = 0x7f1401b4;
        /**
         * Theme_App2 (0x7f1401b7) is declared before Theme_App_Lacnher (0x7f1401b5), so field order is
         * not ID order here either.
         */
        public static final int Theme_App2 = 0x7f1401b7;
        public static final int Theme_App_Lacnher = 0x7f1401b5;
        public static final int Theme_App_Starting = 0x7f1401b6;
        public static final int Theme_Hotmoom = 0x7f1401d4;
        public static final int WheelDefault = 0x7f14023a;
        public static final int popwin_style_alph = 0x7f140309;
        public static final int popwin_style_audio = 0x7f14030a;
        public static final int popwin_style_bottom = 0x7f14030b;
        public static final int popwin_style_r2l_tran = 0x7f14030c;
        public static final int popwin_style_scale = 0x7f14030d;
        public static final int round_dev_bg = 0x7f14030e;
        public static final int selectText = 0x7f14030f;
        public static final int unSelectText = 0x7f140310;

        private style() {}
    }

    /**
     * Each int constant below is a position in the int[] named by its prefix. For example,
     * BitmapScrollPicker_spv_max_scale = 3 names the fourth entry of BitmapScrollPicker. When such an
     * array is passed to obtainStyledAttributes, the returned TypedArray is read at these positions,
     * so an index and its array must change together.
     */
    public static final class styleable {
      /**
       * These are compile-time constants, so classes compiled against them hold copies of the numbers.
       * Changing a value here does not reach those classes until they are compiled again.
       */
      public static final int BitmapScrollPicker_spv_draw_bitmap_height = 0;

      public static final int BitmapScrollPicker_spv_draw_bitmap_mode = 1;

      public static final int BitmapScrollPicker_spv_draw_bitmap_width = 2;

      public static final int BitmapScrollPicker_spv_max_scale = 3;

      public static final int BitmapScrollPicker_spv_min_scale = 4;

      public static final int BounceScrollView_bounceDelay = 0;

      public static final int BounceScrollView_damping = 1;

      public static final int BounceScrollView_disableBounce = 2;

      public static final int BounceScrollView_incrementalDamping = 3;

      public static final int BounceScrollView_nestedScrollingEnabled = 4;

      public static final int BounceScrollView_scrollOrientation = 5;

      public static final int BounceScrollView_triggerOverScrollThreshold = 6;

      public static final int DotPollingView_dotP_dot_color = 0;

      public static final int DotPollingView_dotP_dot_count = 1;

      public static final int DotPollingView_dotP_dot_max_radius = 2;

      public static final int DotPollingView_dotP_dot_radius = 3;

      public static final int DotPollingView_dotP_dot_selected_color = 4;

      public static final int DotPollingView_dotP_dot_size_change_rate = 5;

      public static final int DotPollingView_dotP_dot_spacing = 6;

      public static final int EasySwipeMenuLayout_canLeftSwipe = 0;

      public static final int EasySwipeMenuLayout_canRightSwipe = 1;

      public static final int EasySwipeMenuLayout_contentView = 2;

      public static final int EasySwipeMenuLayout_fraction = 3;

      public static final int EasySwipeMenuLayout_leftMenuView = 4;

      public static final int EasySwipeMenuLayout_rightMenuView = 5;

      public static final int LikeQQCropView_bgColor = 0;

      public static final int LikeQQCropView_borderColor = 1;

      public static final int LikeQQCropView_doubleClickScale = 2;

      public static final int LikeQQCropView_maskColor = 3;

      public static final int LikeQQCropView_maxScale = 4;

      public static final int LikeQQCropView_radius = 5;

      public static final int RadarView_circleColor2 = 0;

      public static final int RadarView_circleNum = 1;

      public static final int RadarView_flicker = 2;

      public static final int RadarView_raindropColor = 3;

      public static final int RadarView_raindropNum = 4;

      public static final int RadarView_showCross = 5;

      public static final int RadarView_showRaindrop = 6;

      public static final int RadarView_speed = 7;

      public static final int RadarView_sweepColor = 8;

      public static final int ScrollPickerView_spv_center_item_background = 0;

      public static final int ScrollPickerView_spv_center_item_position = 1;

      public static final int ScrollPickerView_spv_disallow_intercept_touch = 2;

      public static final int ScrollPickerView_spv_is_circulation = 3;

      public static final int ScrollPickerView_spv_orientation = 4;

      public static final int ScrollPickerView_spv_visible_item_count = 5;

      public static final int ShimmerFrameLayout_shimmer_auto_start = 0;

      public static final int ShimmerFrameLayout_shimmer_base_alpha = 1;

      public static final int ShimmerFrameLayout_shimmer_base_color = 2;

      public static final int ShimmerFrameLayout_shimmer_clip_to_children = 3;

      public static final int ShimmerFrameLayout_shimmer_colored = 4;

      public static final int ShimmerFrameLayout_shimmer_direction = 5;

      public static final int ShimmerFrameLayout_shimmer_dropoff = 6;

      public static final int ShimmerFrameLayout_shimmer_duration = 7;

      public static final int ShimmerFrameLayout_shimmer_fixed_height = 8;

      public static final int ShimmerFrameLayout_shimmer_fixed_width = 9;

      public static final int ShimmerFrameLayout_shimmer_height_ratio = 10;

      public static final int ShimmerFrameLayout_shimmer_highlight_alpha = 11;

      public static final int ShimmerFrameLayout_shimmer_highlight_color = 12;

      public static final int ShimmerFrameLayout_shimmer_intensity = 13;

      public static final int ShimmerFrameLayout_shimmer_repeat_count = 14;

      public static final int ShimmerFrameLayout_shimmer_repeat_delay = 15;

      public static final int ShimmerFrameLayout_shimmer_repeat_mode = 16;

      public static final int ShimmerFrameLayout_shimmer_shape = 17;

      public static final int ShimmerFrameLayout_shimmer_start_delay = 18;

      public static final int ShimmerFrameLayout_shimmer_tilt = 19;

      public static final int ShimmerFrameLayout_shimmer_width_ratio = 20;

      public static final int SingleDateAndTimePicker_android_fontFamily = 0;

      public static final int SingleDateAndTimePicker_fontFamily = 1;

      public static final int SingleDateAndTimePicker_picker_curved = 2;

      public static final int SingleDateAndTimePicker_picker_curvedMaxAngle = 3;

      public static final int SingleDateAndTimePicker_picker_cyclic = 4;

      public static final int SingleDateAndTimePicker_picker_dayCount = 5;

      public static final int SingleDateAndTimePicker_picker_displayDays = 6;

      public static final int SingleDateAndTimePicker_picker_displayDaysOfMonth = 7;

      public static final int SingleDateAndTimePicker_picker_displayHours = 8;

      public static final int SingleDateAndTimePicker_picker_displayMinutes = 9;

      public static final int SingleDateAndTimePicker_picker_displayMonth = 10;

      public static final int SingleDateAndTimePicker_picker_displayMonthNumbers = 11;

      public static final int SingleDateAndTimePicker_picker_displayYears = 12;

      public static final int SingleDateAndTimePicker_picker_itemSpacing = 13;

      public static final int SingleDateAndTimePicker_picker_monthFormat = 14;

      public static final int SingleDateAndTimePicker_picker_mustBeOnFuture = 15;

      public static final int SingleDateAndTimePicker_picker_selectedTextColor = 16;

      public static final int SingleDateAndTimePicker_picker_selectorColor = 17;

      public static final int SingleDateAndTimePicker_picker_selectorHeight = 18;

      public static final int SingleDateAndTimePicker_picker_stepSizeHours = 19;

      public static final int SingleDateAndTimePicker_picker_stepSizeMinutes = 20;

      public static final int SingleDateAndTimePicker_picker_textAlign = 21;

      public static final int SingleDateAndTimePicker_picker_textColor = 22;

      public static final int SingleDateAndTimePicker_picker_textSize = 23;

      public static final int SingleDateAndTimePicker_picker_todayText = 24;

      public static final int SingleDateAndTimePicker_picker_visibleItemCount = 25;

      /**
       * SmartRefreshLayout_Layout is a separate array, so its indexes 0 and 1 repeat the values of
       * SmartRefreshLayout_android_clipChildren and clipToPadding. An index means something only
       * against its own array. Using a SmartRefreshLayout_Layout index on a TypedArray built from
       * SmartRefreshLayout reads a different attribute.
       */
      public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;

      public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;

      public static final int SmartRefreshLayout_android_clipChildren = 0;

      public static final int SmartRefreshLayout_android_clipToPadding = 1;

      public static final int SmartRefreshLayout_srlAccentColor = 2;

      public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 3;

      public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 4;

      public static final int SmartRefreshLayout_srlDragRate = 5;

      public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 6;

      public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 7;

      public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 8;

      public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 9;

      public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 10;

      public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 11;

      public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 12;

      public static final int SmartRefreshLayout_srlEnableLoadMore = 13;

      public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 14;

      public static final int SmartRefreshLayout_srlEnableNestedScrolling = 15;

      public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 16;

      public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 17;

      public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 18;

      public static final int SmartRefreshLayout_srlEnablePureScrollMode = 19;

      public static final int SmartRefreshLayout_srlEnableRefresh = 20;

      public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 21;

      public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 22;

      public static final int SmartRefreshLayout_srlFixedFooterViewId = 23;

      public static final int SmartRefreshLayout_srlFixedHeaderViewId = 24;

      public static final int SmartRefreshLayout_srlFooterHeight = 25;

      public static final int SmartRefreshLayout_srlFooterInsetStart = 26;

      public static final int SmartRefreshLayout_srlFooterMaxDragRate = 27;

      public static final int SmartRefreshLayout_srlFooterTranslationViewId = 28;

      public static final int SmartRefreshLayout_srlFooterTriggerRate = 29;

      public static final int SmartRefreshLayout_srlHeaderHeight = 30;

      public static final int SmartRefreshLayout_srlHeaderInsetStart = 31;

      public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 32;

      public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 33;

      public static final int SmartRefreshLayout_srlHeaderTriggerRate = 34;

      public static final int SmartRefreshLayout_srlPrimaryColor = 35;

      public static final int SmartRefreshLayout_srlReboundDuration = 36;

      /**
       * Constants are listed by name, not by index. alignStatusWithCurrent is 1 and android_entries is
       * 0 because each index is the position of its entry in the StatusViewScroller array. If that
       * array is reordered, every StatusViewScroller index must move with it.
       */
      public static final int StatusViewScroller_alignStatusWithCurrent = 1;

      public static final int StatusViewScroller_android_entries = 0;

      public static final int StatusViewScroller_circleColorCurrent = 2;

      public static final int StatusViewScroller_circleColorIncomplete = 3;

      public static final int StatusViewScroller_circleColorType = 4;

      public static final int StatusViewScroller_circleColors = 5;

      public static final int StatusViewScroller_circleRadius = 6;

      public static final int StatusViewScroller_circleStrokeColor = 7;

      public static final int StatusViewScroller_circleStrokeColorCurrent = 8;

      public static final int StatusViewScroller_circleStrokeColorIncomplete = 9;

      public static final int StatusViewScroller_circleStrokeWidth = 10;

      public static final int StatusViewScroller_completeDrawable = 11;

      public static final int StatusViewScroller_currentCount = 12;

      public static final int StatusViewScroller_currentDrawable = 13;

      public static final int StatusViewScroller_currentStepZoom = 14;

      public static final int StatusViewScroller_drawLabels = 15;

      public static final int StatusViewScroller_incompleteDrawable = 16;

      public static final int StatusViewScroller_labelFont = 17;

      public static final int StatusViewScroller_lineColor = 18;

      public static final int StatusViewScroller_lineColorCurrent = 19;

      public static final int StatusViewScroller_lineColorIncomplete = 20;

      public static final int StatusViewScroller_lineGap = 21;

      public static final int StatusViewScroller_lineLength = 22;

      public static final int StatusViewScroller_lineWidth = 23;

      public static final int StatusViewScroller_minStatusAdjacentMargin = 24;

      public static final int StatusViewScroller_statusFont = 25;

      public static final int StatusViewScroller_statusTopMargin = 26;

      public static final int StatusViewScroller_stepCount = 27;

      public static final int StatusViewScroller_strictObeyLineLength = 28;

      public static final int StatusViewScroller_textColorLabels = 29;

      public static final int StatusViewScroller_textColorLabelsCurrent = 30;

      public static final int StatusViewScroller_textColorLabelsIncomplete = 31;

      public static final int StatusViewScroller_textColorStatus = 32;

      public static final int StatusViewScroller_textSizeLabels = 33;

      public static final int StatusViewScroller_textSizeStatus = 34;

      public static final int VConStep_step_current = 0;

      public static final int VConStep_step_icon_cur = 1;

      public static final int VConStep_step_icon_error = 2;

      public static final int VConStep_step_icon_finish = 3;

      public static final int VConStep_step_icon_future = 4;

      public static final int WheelPicker_wheel_atmospheric = 0;

      public static final int WheelPicker_wheel_curtain = 1;

      public static final int WheelPicker_wheel_curtain_color = 2;

      public static final int WheelPicker_wheel_curved = 3;

      public static final int WheelPicker_wheel_cyclic = 4;

      public static final int WheelPicker_wheel_data = 5;

      public static final int WheelPicker_wheel_indicator = 6;

      public static final int WheelPicker_wheel_indicator_color = 7;

      public static final int WheelPicker_wheel_indicator_size = 8;

      public static final int WheelPicker_wheel_item_align = 9;

      public static final int WheelPicker_wheel_item_index = 10;

      public static final int WheelPicker_wheel_item_same_size = 11;

      public static final int WheelPicker_wheel_item_space = 12;

      public static final int WheelPicker_wheel_item_text_color = 13;

      public static final int WheelPicker_wheel_item_text_size = 14;

      public static final int WheelPicker_wheel_line_color = 15;

      public static final int WheelPicker_wheel_line_width = 16;

      public static final int WheelPicker_wheel_maximum_width_text = 17;

      public static final int WheelPicker_wheel_maximum_width_text_position = 18;

      public static final int WheelPicker_wheel_same_width = 19;

      public static final int WheelPicker_wheel_selected_item_position = 20;

      public static final int WheelPicker_wheel_selected_item_text_color = 21;

      public static final int WheelPicker_wheel_text_color = 22;

      public static final int WheelPicker_wheel_text_size = 23;

      public static final int WheelPicker_wheel_visible_item_count = 24;

      public static final int WheelView_wheel_atmosphericEnabled = 0;

      public static final int WheelView_wheel_curtainColor = 1;

      public static final int WheelView_wheel_curtainCorner = 2;

      public static final int WheelView_wheel_curtainEnabled = 3;

      public static final int WheelView_wheel_curtainRadius = 4;

      public static final int WheelView_wheel_curvedEnabled = 5;

      public static final int WheelView_wheel_curvedIndicatorSpace = 6;

      public static final int WheelView_wheel_curvedMaxAngle = 7;

      public static final int WheelView_wheel_cyclicEnabled = 8;

      public static final int WheelView_wheel_indicatorColor = 9;

      public static final int WheelView_wheel_indicatorEnabled = 10;

      public static final int WheelView_wheel_indicatorSize = 11;

      public static final int WheelView_wheel_itemSpace = 12;

      public static final int WheelView_wheel_itemTextAlign = 13;

      public static final int WheelView_wheel_itemTextBoldSelected = 14;

      public static final int WheelView_wheel_itemTextColor = 15;

      public static final int WheelView_wheel_itemTextColorSelected = 16;

      public static final int WheelView_wheel_itemTextSize = 17;

      public static final int WheelView_wheel_itemTextSizeSelected = 18;

      public static final int WheelView_wheel_maxWidthText = 19;

      public static final int WheelView_wheel_sameWidthEnabled = 20;

      public static final int WheelView_wheel_visibleItemCount = 21;

      public static final int circle_view_style_color2 = 0;

      public static final int circle_view_style_height2 = 1;

      public static final int circle_view_style_radius2 = 2;

      public static final int circle_view_style_width2 = 3;

      /**
       * v_audio_icon, v_circlebase_adssubenable and v_lightaddsub_circleColor are all 0. The value
       * alone does not tell which array it belongs to; only the name prefix does.
       */
      public static final int v_audio_icon = 0;

      public static final int v_circlebase_adssubenable = 0;

      public static final int v_circlebase_adssubicon = 1;

      public static final int v_lightaddsub_circleColor = 0;

      public static final int v_lightaddsub_icon_ = 1;

      /**
       * Every array keeps its entries in ascending numeric order, and the index constants above follow
       * that order. BitmapScrollPicker has 5 entries, matching indexes 0 to 4, and no index here
       * reaches past its array's length. final fixes only the array reference: elements can still be
       * assigned, and a changed element alters what every reader of the array resolves.
       */
      public static final int[] BitmapScrollPicker = new int[] { 2130969602, 2130969603, 2130969604, 2130969606, 2130969607 };

      /**
       * 7 entries for BounceScrollView indexes 0 to 6.
       */
      public static final int[] BounceScrollView = new int[] { 2130968712, 2130968919, 2130968935, 2130969150, 2130969394, 2130969506, 2130969848 };

      /**
       * 7 entries for DotPollingView indexes 0 to 6.
       */
      public static final int[] DotPollingView = new int[] { 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952 };

      /**
       * 6 entries for EasySwipeMenuLayout indexes 0 to 5.
       */
      public static final int[] EasySwipeMenuLayout = new int[] { 2130772132, 2130772133, 2130772258, 2130772466, 2130772669, 2130772887 };

      /**
       * 6 entries for LikeQQCropView indexes 0 to 5.
       */
      public static final int[] LikeQQCropView = new int[] { 2130968702, 2130968703, 2130968962, 2130969308, 2130969345, 2130969479 };

      /**
       * 9 entries for RadarView indexes 0 to 8.
       */
      public static final int[] RadarView = new int[] { 2130968785, 2130968791, 2130969039, 2130969481, 2130969482, 2130969562, 2130969570, 2130969593, 2130969710 };

      /**
       * ScrollPickerView and BitmapScrollPicker values interleave but never repeat each other, and
       * both use the spv_ prefix. Even so, each index is valid only against its own array.
       * ScrollPickerView has 6 entries for indexes 0 to 5.
       */
      public static final int[] ScrollPickerView = new int[] { 2130969599, 2130969600, 2130969601, 2130969605, 2130969608, 2130969609 };

      /**
       * 21 entries, one for each ShimmerFrameLayout index from 0 to 20, in the same order as the
       * constants.
       */
      public static final int[] ShimmerFrameLayout = new int[] { 
          2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 
          2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 
          2130969558 };

      /**
       * 26 entries for indexes 0 to 25. android_fontFamily at 0 and fontFamily at 1 are distinct
       * entries, so the two font attributes are read separately.
       */
      public static final int[] SingleDateAndTimePicker = new int[] { 
          16843692, 2130969061, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 
          2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 
          2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452 };

      /**
       * 37 entries for SmartRefreshLayout indexes 0 to 36. The first two entries are the smallest
       * values, which is why the android_clipChildren and android_clipToPadding constants hold 0 and
       * 1.
       */
      public static final int[] SmartRefreshLayout = new int[] { 
          16842986, 16842987, 2130969611, 2130969613, 2130969614, 2130969615, 2130969622, 2130969623, 2130969624, 2130969625, 
          2130969626, 2130969627, 2130969628, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 
          2130969638, 2130969639, 2130969640, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 
          2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655 };

      public static final int[] SmartRefreshLayout_Layout = new int[] { 2130969274, 2130969275 };

      /**
       * 35 entries for indexes 0 to 34. The first and smallest entry is the one android_entries reads
       * at index 0, which is why that constant sits out of alphabetical order above.
       */
      public static final int[] StatusViewScroller = new int[] { 
          16842930, 2130968624, 2130968786, 2130968787, 2130968788, 2130968789, 2130968792, 2130968793, 2130968794, 2130968795, 
          2130968796, 2130968843, 2130968890, 2130968891, 2130968893, 2130968967, 2130969149, 2130969196, 2130969281, 2130969282, 
          2130969283, 2130969284, 2130969286, 2130969288, 2130969354, 2130969685, 2130969686, 2130969687, 2130969694, 2130969772, 
          2130969773, 2130969774, 2130969776, 2130969784, 2130969785 };

      /**
       * 5 entries for VConStep indexes 0 to 4.
       */
      public static final int[] VConStep = new int[] { 2130773080, 2130773081, 2130773082, 2130773083, 2130773084 };

      /**
       * 25 entries for WheelPicker indexes 0 to 24. The values interleave with those of WheelView
       * without overlap, so an index from one cannot stand in for the other, even where attribute
       * names look alike.
       */
      public static final int[] WheelPicker = new int[] { 
          2130969869, 2130969871, 2130969876, 2130969877, 2130969881, 2130969883, 2130969884, 2130969888, 2130969889, 2130969897, 
          2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969906, 2130969907, 2130969909, 
          2130969910, 2130969911, 2130969912, 2130969913, 2130969915 };

      /**
       * 22 entries, one for each WheelView index from 0 to 21, in the same order as the constants.
       */
      public static final int[] WheelView = new int[] { 
          2130969870, 2130969872, 2130969873, 2130969874, 2130969875, 2130969878, 2130969879, 2130969880, 2130969882, 2130969885, 
          2130969886, 2130969887, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969905, 
          2130969908, 2130969914 };

      /**
       * 4 entries for circle_view_style indexes 0 to 3.
       */
      public static final int[] circle_view_style = new int[] { 2130968819, 2130969083, 2130969480, 2130969916 };

      /**
       * A one-entry array, so v_audio_icon at 0 is its only valid index.
       */
      public static final int[] v_audio = new int[] { 2130772528 };

      /**
       * Two entries: adssubenable reads index 0 and adssubicon reads index 1.
       */
      public static final int[] v_circlebase = new int[] { 2130772008, 2130772009 };

      /**
       * Two entries: circleColor reads index 0 and icon_ reads index 1.
       */
      public static final int[] v_lightaddsub = new int[] { 2130772176, 2130772536 };

      /**
       * The constructor is private and never called, so the class has no instances and every member is
       * static.
       */
      private styleable() {}
    }

    /**
     * Compile-time constants: code compiled against them keeps these numbers until it is rebuilt.
     */
    public static final class xml {
      public static final int backup_rules = 2132148224;

      public static final int data_extraction_rules = 2132148225;

      public static final int file_paths = 2132148226;

      public static final int locales_config = 2132148227;

      public static final int widget_player = 2132148233;

      private xml() {}
    }
}
