package net.zenvotro.wincrm.winjsbridge;

/**
 * Resource identifier constants for this package.
 */
public final class R {

    public static final class string {

        public static final int already;

        public static final int collection;

        public static final int mall_product_loading;

        public static final int share_by_weibo_fail_for_reason = 0x7f070a24;

        public static final int share_by_weibo_success = 0x7f070a25;

        public static final int share_canceled = 0x7f070a26;

        public static final int share_completed = 0x7f070a27;

        public static final int share_fail = 0x7f070a28;

        public static final int share_failed = 0x7f070a29;

        public static final int share_failed_twice = 0x7f070a2a;

        public static final int share_success = 0x7f070a2b;

        public static final int share_title = 0x7f070a2c;

        public static final int share_to = 0x7f070a2d;

        public static final int share_to_point = 0x7f070a2e;

        public static final int share_to_qa = 0x7f070a2f;

        public static final int sharefrom = 0x7f070a30;

        public static final int sharestorysuccess = 0x7f070a31;

        public static final int shareto = 0x7f070a32;

        public static final int sharing = 0x7f070a33;

        public static final int shop_assistant = 0x7f0701d5;

        public static final int shopping_address_new = 0x7f070a35;

        public static final int shopping_cart_success = 0x7f070a36;

        public static final int shopping_check_store = 0x7f070a37;

        public static final int shopping_continue = 0x7f070a38;

        public static final int shopping_coupons = 0x7f070a39;

        public static final int shopping_get_score = 0x7f070a3a;

        public static final int shopping_mail_method = 0x7f070a3b;

        public static final int shopping_mail_methods = 0x7f070a3c;

        public static final int shopping_order_num = 0x7f070a3d;

        public static final int shopping_order_state = 0x7f070a3e;

        public static final int shopping_order_time = 0x7f070a3f;

        public static final int shopping_order_unpay = 0x7f070a40;

        public static final int shopping_over_and_begin = 0x7f070a41;

        public static final int shopping_pay_method = 0x7f070a42;

        public static final int shopping_pay_methods = 0x7f070a43;

        public static final int shopping_phone = 0x7f070a44;

        public static final int shopping_prod_counts = 0x7f070a45;

        public static final int shopping_product_no_choice = 0x7f070a46;

        public static final int shopping_receiver = 0x7f070a47;

        public static final int shopping_receiver_infomation = 0x7f070a48;

        public static final int shopping_reference_price = 0x7f070a49;

        public static final int shopping_should_pay_money = 0x7f070a4a;

        public static final int shopping_total = 0x7f070a4b;

        public static final int signin = 0x7f070a4c;

        public static final int skip = 0x7f070a4e;

        public static final int sm_network_error = 0x7f070a4f;

        public static final int smrepeat_register = 0x7f070a50;

        public static final int sms_content = 0x7f070a51;

        public static final int sms_notify = 0x7f070a52;

        public static final int smscode_err = 0x7f070a53;

        public static final int space_nickname = 0x7f0701d6;

        public static final int space_password = 0x7f0701d7;

        public static final int speaking_interval_setting = 0x7f0701d8;

        public static final int speaking_interval_setting_details = 0x7f0701d9;

        public static final int src_name = 0x7f070a60;

        public static final int start_activity_nonet_connect = 0x7f070a62;

        public static final int start_activity_waiting = 0x7f070a63;

        public static final int started = 0x7f0701da;

        public static final int step_length_setting = 0x7f0701db;

        public static final int step_length_setting_details = 0x7f0701dc;

        public static final int step_length_setting_title = 0x7f0701dd;

        public static final int steps = 0x7f0701de;

        public static final int steps_per_minute = 0x7f0701df;

        public static final int steps_settings_title = 0x7f0701e0;

        public static final int stopped = 0x7f0701e1;

        public static final int store_manager = 0x7f0701e2;

        public static final int store_name = 0x7f0701e3;

        public static final int string2_modify = 0x7f0701e4;

        public static final int storyname = 0x7f070a6b;

        public static final int storynamehint = 0x7f070a6c;

        public static final int subject = 0x7f070a6d;

        public static final int submit = 0x7f070a6e;

        public static final int subs_fail = 0x7f0701e5;

        public static final int subs_ok = 0x7f0701e6;

        public static final int subs_wait = 0x7f0701e7;

        public static final int success;

        public static final int sucess = 0x7f070a6f;

        public static final int sun100ps_isseckillhouse = 0x7f070a70;

        public static final int sun100ps_orderhouse = 0x7f070a71;

        public static final int sun100ps_seckillhouse = 0x7f070a72;

        public static final int sure_open_gps = 0x7f070a73;

        public static final int sure_to_clear_cart = 0x7f070a75;

        public static final int sure_to_del_prod = 0x7f070a76;

        public static final int sure_to_delete_info = 0x7f0701e9;

        public static final int sure_to_exit_info = 0x7f0701ea;

        public static final int sure_to_update_info = 0x7f0701eb;

        public static final int swin_pool = 0x7f0701ec;

        public static final int sync_points = 0x7f0701ed;

        public static final int sysm_exit_cancle = 0x7f0701ee;

        public static final int sysm_exit_msg = 0x7f0701ef;

        public static final int sysm_exit_ok = 0x7f0701f0;

        public static final int sysm_exit_title = 0x7f0701f1;

        public static final int tag_loading = 0x7f070a7d;

        public static final int take_face_macth = 0x7f070a7e;

        public static final int take_photo = 0x7f070a7f;

        public static final int tell_calories_setting = 0x7f0701f2;

        public static final int tell_calories_setting_details = 0x7f0701f3;

        public static final int tell_distance_setting = 0x7f0701f4;

        public static final int tell_distance_setting_details = 0x7f0701f5;

        public static final int tell_fasterslower_setting = 0x7f0701f6;

        public static final int tell_fasterslower_setting_details = 0x7f0701f7;

        public static final int tell_pace_setting = 0x7f0701f8;

        public static final int tell_pace_setting_details = 0x7f0701f9;

        public static final int tell_speed_setting = 0x7f0701fa;

        public static final int tell_speed_setting_details = 0x7f0701fb;

        public static final int tell_steps_setting = 0x7f0701fc;

        public static final int tell_steps_setting_details = 0x7f0701fd;

        public static final int tell_what = 0x7f0701fe;

        public static final int the = 0x7f070a8e;

        public static final int thin_index = 0x7f0701ff;

        public static final int this_platform_service_agreement = 0x7f070200;

        public static final int tian = 0x7f070a91;

        public static final int time = 0x7f070201;

        public static final int time_error = 0x7f070a92;

        public static final int timeout_msg1 = 0x7f070a93;

        public static final int timeout_msg2 = 0x7f070a94;

        public static final int timeout_msg3 = 0x7f070a95;

        public static final int tip_openGps = 0x7f070a96;

        public static final int title_activity_web_view_pdf = 0x7f070a98;

        public static final int title_activity_win_crmacvitity = 0x7f070a99;

        public static final int title_integral_query = 0x7f070a9b;

        public static final int title_luck_draw = 0x7f070a9c;

        public static final int title_member = 0x7f070a9d;

        public static final int title_member_enjoy = 0x7f070a9e;

        public static final int title_shengming = 0x7f070a9f;

        public static final int to_chat_kefu_username = 0x7f070aa0;

        public static final int today_is = 0x7f070aa1;

        public static final int try_login_fail_forbid = 0x7f070aa5;

        public static final int try_login_fail_remain_chances = 0x7f070aa6;

        public static final int try_login_fail_three_chances = 0x7f070aa7;

        public static final int ugc_takephoto_edt_hint = 0x7f070aa9;

        public static final int ugc_takephoto_release = 0x7f070aaa;

        public static final int ugc_takephoto_title = 0x7f070aab;

        public static final int units_imperial = 0x7f070202;

        public static final int units_metric = 0x7f070203;

        public static final int units_setting = 0x7f070204;

        public static final int units_setting_details = 0x7f070205;

        public static final int units_setting_title = 0x7f070206;

        public static final int unzip_failed = 0x7f070aac;

        public static final int update = 0x7f070aad;

        public static final int update_fail = 0x7f070207;

        public static final int updateing_info_wait = 0x7f070208;

        public static final int upgrade_donot = 0x7f070aae;

        public static final int upgrade_left_txt = 0x7f070aaf;

        public static final int upgrade_now = 0x7f070ab0;

        public static final int upgrade_right_txt = 0x7f070ab1;

        public static final int upload_img_success = 0x7f070ab2;

        public static final int upload_picture_waitting = 0x7f070209;

        public static final int use_web_account = 0x7f07020a;

        public static final int user = 0x7f070ab3;

        public static final int user_address_edit = 0x7f070ab4;

        public static final int user_agreement = 0x7f070ab5;

        public static final int user_agreement_title = 0x7f070ab6;

        public static final int user_bind_alipay_num = 0x7f070ab7;

        public static final int user_change_phonenum = 0x7f070ab9;

        public static final int user_checkcode = 0x7f070aba;

        public static final int user_checkcode_nestle = 0x7f070abb;

        public static final int user_college = 0x7f070abc;

        public static final int user_confirm = 0x7f070abd;

        public static final int user_current_mobilenum = 0x7f070abe;

        public static final int user_enteryear = 0x7f070abf;

        public static final int user_gender = 0x7f070ac0;

        public static final int user_gender_female = 0x7f070ac1;

        public static final int user_gender_female_fromdb = 0x7f070ac2;

        public static final int user_gender_male = 0x7f070ac3;

        public static final int user_gender_male_fromdb = 0x7f070ac4;

        public static final int user_get_checkcode = 0x7f070ac5;

        public static final int user_id = 0x7f070ac6;

        public static final int user_loc = 0x7f070ac7;

        public static final int user_login = 0x7f070ac8;

        public static final int user_major = 0x7f070ac9;

        public static final int user_name = 0x7f070aca;

        public static final int user_name_label = 0x7f070acb;

        public static final int user_new_mobilenum = 0x7f070acc;

        public static final int user_notselect_img = 0x7f070ace;

        public static final int user_please_perfectinfo = 0x7f070acf;

        public static final int user_profile_img = 0x7f070ad0;

        public static final int user_register_invide_code = 0x7f070ad1;

        public static final int user_register_invide_note = 0x7f070ad2;

        public static final int user_registration = 0x7f070ad3;

        public static final int user_sign_failed_img = 0x7f070ad4;

        public static final int user_sign_img = 0x7f070ad5;

        public static final int user_submit_invide_pic = 0x7f070ad6;

        public static final int user_totalscore = 0x7f070ad7;

        public static final int user_university = 0x7f070ad8;

        public static final int user_upload_max_img = 0x7f070ad9;

        public static final int value_animation_start_offset = 0x7f070ada;

        public static final int value_bubble_margin_ers = 0x7f070adb;

        public static final int value_bubble_margin_sans = 0x7f070adc;

        public static final int value_bubble_margin_sesw = 0x7f070add;

        public static final int value_bubble_margin_shib = 0x7f070ade;

        public static final int value_bubble_margin_shie = 0x7f070adf;

        public static final int value_image_start_diameter = 0x7f070ae0;

        public static final int value_path_radius = 0x7f070ae1;

        public static final int verification_code = 0x7f07020b;

        public static final int verify = 0x7f070ae2;

        public static final int very_high = 0x7f07020c;

        public static final int very_low = 0x7f07020d;

        public static final int video_play_error = 0x7f07020e;

        public static final int video_submit_point_failed = 0x7f07020f;

        public static final int videoshare = 0x7f070ae4;

        public static final int view_details = 0x7f070ae5;

        public static final int vip_cashcoupon = 0x7f070ae6;

        public static final int vip_consumeexp_all = 0x7f070ae7;

        public static final int vip_consumeexp_available = 0x7f070ae8;

        public static final int vip_golden_card = 0x7f070ae9;

        public static final int vip_points_activities_all = 0x7f070aea;

        public static final int vip_points_activities_available = 0x7f070aeb;

        public static final int vip_points_title = 0x7f070aec;

        public static final int vip_regular_card = 0x7f070aed;

        public static final int vip_silver_card = 0x7f070aee;

        public static final int voice_setting = 0x7f070210;

        public static final int voice_setting_details = 0x7f070211;

        public static final int voice_settings_title = 0x7f070212;

        public static final int voice_verification_code_not_phone_num = 0x7f070af1;

        public static final int vote = 0x7f070af2;

        public static final int voted = 0x7f070af3;

        public static final int waiting_promote = 0x7f070af4;

        public static final int warm_warning = 0x7f070af5;

        public static final int warn_photo_choice_no_support = 0x7f070af6;

        public static final int warning = 0x7f070af7;

        public static final int wechat_client_is_not_installed_correctly = 0x7f070af8;

        public static final int weibo_auth = 0x7f070af9;

        public static final int weibo_auth_connect = 0x7f070afa;

        public static final int weibo_auth_fail = 0x7f070afb;

        public static final int weibo_auth_success = 0x7f070afc;

        public static final int weibo_auth_tips = 0x7f070afd;

        public static final int welcome = 0x7f070afe;

        public static final int wifi_video_explain = 0x7f070aff;

        public static final int wincrm_jump = 0x7f070b01;

        public static final int wincrm_retrieve_password_success = 0x7f070b02;

        public static final int wincrm_verify_code_error = 0x7f070b03;

        public static final int wingui_search_title = 0x7f070b04;

        public static final int wingui_switch_off = 0x7f070b05;

        public static final int wingui_switch_on = 0x7f070b06;

        public static final int winscanner_checkinalreardy = 0x7f070b07;

        public static final int winscanner_checkinnoexist = 0x7f070b08;

        public static final int winscanner_checkinplacenoexist = 0x7f070b09;

        public static final int without_date = 0x7f070b0a;

        public static final int wonder_discovery_content = 0x7f070b0b;

        public static final int wonder_discovery_info = 0x7f070b0c;

        public static final int working_conditions = 0x7f070b0d;

        public static final int wp450_contract_no_existorvalid = 0x7f070213;

        public static final int wp450_contract_number_full = 0x7f070214;

        public static final int wp450_user_no_existorinvalid = 0x7f070215;

        public static final int wr_next_step = 0x7f070b0e;

        public static final int writestory = 0x7f070b0f;

        public static final int wrong_pic_path_and_tryagain = 0x7f070b10;

        public static final int xlistview_footer_hint_normal = 0x7f070b11;

        public static final int xlistview_footer_hint_ready = 0x7f070b12;

        public static final int xlistview_header_hint_loading = 0x7f070b13;

        public static final int xlistview_header_hint_normal = 0x7f070b14;

        public static final int xlistview_header_hint_ready = 0x7f070b15;

        public static final int xlistview_header_last_time = 0x7f070b16;

        public static final int xlistview_top_right_detail = 0x7f070b17;

        public static final int xlistview_top_right_info = 0x7f070b18;

        public static final int yes = 0x7f070b19;

        public static final int yes_to_login = 0x7f070b1a;

        public static final int yesterday = 0x7f070b1b;

        public static final int your_driver_group = 0x7f070216;

        public static final int yue = 0x7f070b1c;

        public static final int zhou = 0x7f070b1d;

        static {
            already = 0x7f0702fa;
            collection = 0x7f070444;
            mall_product_loading = 0x7f070690;
            success = 0x7f0701e8;
        }
    }

    public static final class raw {

        public static final int awe;

        public static final int new_schema = 0x7f060001;

        static {
            awe = 0x7f060000;
        }
    }

    public static final class menu {

        public static final int wincrm_activity_win_crmacvitity = 0x7f0f0001;

        public static final int wincrm_download_item_menu = 0x7f0f0002;
    }

    public static final class layout {

        public static final int act_movie_recorder = 0x7f030019;

        public static final int act_show_pictrue = 0x7f03001a;

        public static final int activity_dialog = 0x7f03001b;

        public static final int acvt_coupon_shake_layout;

        public static final int component_acvt_ams_fv_2000_gride_layout = 0x7f03002a;

        public static final int component_acvt_chat_ba_contact_list_layout = 0x7f03002b;

        public static final int component_acvt_cmmn_drawer_tabs_layout = 0x7f03002c;

        public static final int component_acvt_cmmn_fragment_container_layout = 0x7f03002d;

        public static final int component_acvt_cmmn_fragment_tabs_layout = 0x7f03002e;

        public static final int component_acvt_cmmn_full_tabs_layout = 0x7f03002f;

        public static final int component_acvt_cmmn_fv_1000_list_layout = 0x7f030030;

        public static final int component_acvt_cmmn_search_result_layout = 0x7f030031;

        public static final int component_acvt_default_dector_blank_layout = 0x7f030033;

        public static final int component_acvt_fc_force_upgrade = 0x7f030034;

        public static final int component_acvt_fc_not_found = 0x7f030035;

        public static final int component_acvt_mmbr_contact_listview_layout = 0x7f030036;

        public static final int component_acvt_mmbr_invite_friend_layout = 0x7f030037;

        public static final int component_acvt_retatil_saler_show_img = 0x7f030038;

        public static final int component_anim_angel_layout = 0x7f030039;

        public static final int component_bg_cmmn_info_item = 0x7f03003a;

        public static final int component_count_time_view = 0x7f03003b;

        public static final int component_dlg_ams_1000_layout = 0x7f03003c;

        public static final int component_dlg_cldr_address_picker_layout = 0x7f03003d;

        public static final int component_dlg_cldr_address_picker_layout_sun = 0x7f03003e;

        public static final int component_dlg_cmmn_area_selector_layout = 0x7f03003f;

        public static final int component_dlg_cmmn_city_selector = 0x7f030040;

        public static final int component_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout = 0x7f030041;

        public static final int component_dlg_cmmn_confirmdialog_normal_layout = 0x7f030042;

        public static final int component_dlg_cmmn_confirmdialog_scrollablemsg_layout = 0x7f030043;

        public static final int component_dlg_cmmn_container_dialog_layout = 0x7f030044;

        public static final int component_dlg_cmmn_messagedialog_normal_layout = 0x7f030045;

        public static final int component_dlg_cmmn_messagedialog_scrollablemsg_layout = 0x7f030046;

        public static final int component_dlg_cmmn_nobutton_dialog_layout = 0x7f030047;

        public static final int component_dlg_cmmn_score_dialog_layout = 0x7f030048;

        public static final int component_dlg_cmmn_special_dialog_layout = 0x7f030049;

        public static final int component_item_ams_sign_textview = 0x7f03004a;

        public static final int component_item_cmmn_1000_layout = 0x7f03004b;

        public static final int component_item_cmmn_1n00_layout = 0x7f03004c;

        public static final int component_item_cmmn_drawer_tabwidget_layout = 0x7f03004d;

        public static final int component_item_cmmn_fc_2250_layout = 0x7f03004e;

        public static final int component_item_cmmn_tabwidget_layout = 0x7f03004f;

        public static final int component_item_fashion_health_contract_details_friends_layout = 0x7f030050;

        public static final int component_item_mmbr_task_popup_layout = 0x7f030051;

        public static final int component_item_photowall_show_mainpage_tabview = 0x7f030052;

        public static final int component_item_photowall_show_xlistview_footer = 0x7f030053;

        public static final int component_item_photowall_show_xlistview_header = 0x7f030054;

        public static final int component_item_slide_listview_delete = 0x7f030055;

        public static final int component_item_view = 0x7f030056;

        public static final int component_item_widget_menu_dropdown_layout = 0x7f030057;

        public static final int component_pick_item_layout = 0x7f030058;

        public static final int component_slect_dialog_layout = 0x7f030059;

        public static final int component_webview_layout = 0x7f03005a;

        public static final int component_wgt_chat_xlistview_footer_layout = 0x7f03005b;

        public static final int component_wgt_chat_xlistview_header_layout = 0x7f03005c;

        public static final int component_wgt_cldr_day_layout = 0x7f03005d;

        public static final int component_wgt_cldr_layout = 0x7f03005e;

        public static final int component_wgt_cmmn_contact = 0x7f03005f;

        public static final int component_wgt_cmmn_drawer_tabwidget_layout = 0x7f030061;

        public static final int component_wgt_cmmn_fvlist_content_layout = 0x7f030062;

        public static final int component_wgt_cmmn_homepage_flipperview_layout = 0x7f030063;

        public static final int component_wgt_cmmn_resizeable_imageview_layout = 0x7f030064;

        public static final int component_wgt_cmmn_title_bar_layout = 0x7f030065;

        public static final int component_wgt_dcmt_check_layout = 0x7f030066;

        public static final int component_wgt_dcmt_checkbox_layout = 0x7f030067;

        public static final int component_wgt_dcmt_container_layout = 0x7f030068;

        public static final int component_wgt_dcmt_edit_layout = 0x7f030069;

        public static final int component_wgt_dcmt_label_layout = 0x7f03006a;

        public static final int component_wgt_dcmt_photo_item_layout = 0x7f03006b;

        public static final int component_wgt_dcmt_photo_layout = 0x7f03006c;

        public static final int component_wgt_dcmt_radio_layout = 0x7f03006d;

        public static final int component_wgt_dcmt_radiobutton_layout = 0x7f03006e;

        public static final int component_wgt_dcmt_rating_bar_layout = 0x7f03006f;

        public static final int component_wgt_default_fv_blank_layout = 0x7f030070;

        public static final int component_wgt_photowall_show_mainpage_tabhost = 0x7f030071;

        public static final int component_wgt_photowall_show_toppage_tabhost = 0x7f030072;

        public static final int component_wgt_retail_order_contact_dialog = 0x7f030073;

        public static final int component_wgt_widget_loading_image_layout = 0x7f030074;

        public static final int component_wgt_widget_menu_dropdown_layout = 0x7f030075;

        public static final int component_wgt_widget_progress_dialog_layout = 0x7f030076;

        public static final int component_wgt_widget_tips_window_layout = 0x7f030077;

        public static final int dialog_network_changed_layout = 0x7f030086;

        public static final int hxsdk_commom_back_btn = 0x7f030092;

        public static final int layout_super_refresh_recycler = 0x7f0300b7;

        public static final int load;

        public static final int movie_recorder_view = 0x7f0300b9;

        public static final int wgt_coupon_result_dialog_layout;

        public static final int wgt_pulltorefreshly_loadmore_footer = 0x7f0300d0;

        public static final int wgt_pulltorefreshly_refresh_head = 0x7f0300d1;

        public static final int widget_dlg_spec_layout = 0x7f0300d3;

        public static final int wincrm_act_webcontent;

        public static final int wincrm_activity_retail_time = 0x7f0300d5;

        public static final int wincrm_acvt_ams_image_vote_layout = 0x7f0300d6;

        public static final int wincrm_acvt_ams_input_phone_layout = 0x7f0300d7;

        public static final int wincrm_acvt_ams_pai_layout = 0x7f0300d8;

        public static final int wincrm_acvt_ams_pai_result_layout = 0x7f0300d9;

        public static final int wincrm_acvt_appstore_list_layout = 0x7f0300da;

        public static final int wincrm_acvt_article_take_and_edit_photo_layout = 0x7f0300db;

        public static final int wincrm_acvt_audia3_listview_layout = 0x7f0300dc;

        public static final int wincrm_acvt_audia3_scanlist_layout = 0x7f0300dd;

        public static final int wincrm_acvt_cldr_event_tips_layout = 0x7f0300de;

        public static final int wincrm_acvt_cldr_growth_calendar = 0x7f0300df;

        public static final int wincrm_acvt_cldr_growth_daily = 0x7f0300e0;

        public static final int wincrm_acvt_cldr_growth_event = 0x7f0300e1;

        public static final int wincrm_acvt_cldr_growth_tree_layout = 0x7f0300e2;

        public static final int wincrm_acvt_cldr_growthlog_layout = 0x7f0300e3;

        public static final int wincrm_acvt_cldr_height_weight_spec_layout = 0x7f0300e4;

        public static final int wincrm_acvt_cldr_main_layout = 0x7f0300e5;

        public static final int wincrm_acvt_cldr_new_event_layout = 0x7f0300e6;

        public static final int wincrm_acvt_cldr_vaccine_layout = 0x7f0300e7;

        public static final int wincrm_acvt_cldr_vaccine_tips_layout = 0x7f0300e8;

        public static final int wincrm_acvt_cmmn_advert_img_layout = 0x7f0300ea;

        public static final int wincrm_acvt_cmmn_advert_mp4_layout = 0x7f0300eb;

        public static final int wincrm_acvt_cmmn_advertactivity_layout = 0x7f0300ec;

        public static final int wincrm_acvt_cmmn_alert_layout = 0x7f0300ed;

        public static final int wincrm_acvt_cmmn_checkin_perday_layout = 0x7f0300ee;

        public static final int wincrm_acvt_cmmn_content_share_gride_layout = 0x7f0300ef;

        public static final int wincrm_acvt_cmmn_download_detail_layout = 0x7f0300f0;

        public static final int wincrm_acvt_cmmn_download_layout = 0x7f0300f1;

        public static final int wincrm_acvt_cmmn_fc2136_login_layout = 0x7f0300f2;

        public static final int wincrm_acvt_cmmn_fc_9003_layout = 0x7f0300f3;

        public static final int wincrm_acvt_cmmn_fv_1002_list_layout = 0x7f0300f4;

        public static final int wincrm_acvt_cmmn_fv_1003_list_layout = 0x7f0300f5;
    }

}
