package com.synevia.calbetec;

/**
 * Holds the integer IDs of this package's string resources. Every field is a static final int set
 * from a literal, so Java treats it as a compile-time constant and copies the number into each
 * class that reads it. If a value here changes, every class that reads it must be rebuilt.
 * Otherwise that class keeps the old ID, and Resources.getString returns a different string or
 * throws Resources.NotFoundException.
 */
public final class R$string {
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
    private R$string() {}
}
