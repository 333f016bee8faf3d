package net.zenvotro.winwebaction;

public final class R {

    public static final class dimen {
        public static final int T11 = 0x7f09001b;

        public static final int T11_ls = 0x7f09001c;

        public static final int T12 = 0x7f09001d;

        public static final int T12_ls = 0x7f09001e;

        public static final int T13 = 0x7f09001f;

        public static final int T13_ls = 0x7f090020;

        public static final int T14 = 0x7f090021;

        public static final int T14_ls = 0x7f090022;

        public static final int T15 = 0x7f090023;

        public static final int T15_ls = 0x7f090024;

        public static final int T16 = 0x7f090025;

        public static final int T16_ls = 0x7f090026;

        public static final int T18 = 0x7f090027;

        public static final int T18_ls = 0x7f090028;

        public static final int T21 = 0x7f090029;

        public static final int T21_ls = 0x7f09002a;

        public static final int activity_horizontal_margin = 0x7f09005d;

        public static final int activity_vertical_margin = 0x7f09005e;

        public static final int banner_titlebar_height = 0x7f09005f;

        public static final int bottom_navi_bar_height = 0x7f090060;

        public static final int button = 0x7f090061;

        public static final int button_T28 = 0x7f090062;

        public static final int button_T32 = 0x7f090063;

        public static final int button_T36 = 0x7f090064;

        public static final int button_sign = 0x7f090065;

        public static final int call_button_padding_left = 0x7f090067;

        public static final int call_button_padding_right = 0x7f090068;

        public static final int call_button_padding_vertical = 0x7f090069;

        public static final int catagory_height = 0x7f09006a;

        public static final int catagory_margin = 0x7f09006b;

        public static final int choice_img_height = 0x7f09006c;

        public static final int choice_img_width = 0x7f09006d;

        public static final int conner_button = 0x7f09006e;

        public static final int content_view_bottommargin = 0x7f09006f;

        public static final int content_view_leftmargin = 0x7f090070;

        public static final int content_view_rightmargin = 0x7f090071;

        public static final int content_view_topmargin = 0x7f090072;

        public static final int default_alert_dlg_msg_size = 0x7f090074;

        public static final int default_alert_dlg_title_size = 0x7f090075;

        public static final int default_circle_indicator_big_radius = 0x7f090076;

        public static final int default_circle_indicator_small_radius = 0x7f090077;

        public static final int default_circle_indicator_stroke_width = 0x7f090078;

        public static final int default_circle_indicator_text_size = 0x7f090079;

        public static final int default_select_province_name_size = 0x7f09007a;

        public static final int default_titlebar_btn_marginLR = 0x7f09007b;

        public static final int default_titlebar_btn_marginTB = 0x7f09007c;

        public static final int default_titlebar_btn_padding = 0x7f09007d;

        public static final int default_titlebar_btn_size = 0x7f09007e;

        public static final int default_titlebar_height = 0x7f09007f;

        public static final int default_titlebar_title_size = 0x7f090080;

        public static final int desired_pace = 0x7f090096;

        public static final int desired_pace_width = 0x7f090097;

        public static final int distance = 0x7f09009a;

        public static final int documentfv_ratiobar_leftmargin = 0x7f09009b;

        public static final int fc_3150_prod_name_txt_size = 0x7f09009c;

        public static final int fc_3150_prod_price_txt_size = 0x7f09009d;

        public static final int fc_3150_prod_sub_txt_size = 0x7f09009e;

        public static final int fc_3150_prod_title_size = 0x7f09009f;

        public static final int fc_4200_leftdraw_txt_size = 0x7f0900a0;

        public static final int fc_4200_leftdraw_width = 0x7f0900a1;

        public static final int field_margin_right = 0x7f0900a2;

        public static final int field_textsize = 0x7f0900a3;

        public static final int fv_3000_tab_margin_bottom = 0x7f0900a4;

        public static final int fv_3000_tab_margin_left = 0x7f0900a5;

        public static final int fv_3000_tab_margin_right = 0x7f0900a6;

        public static final int fv_3000_tab_margin_top = 0x7f0900a7;

        public static final int gongnengmokuai_pingpai_banner_height = 0x7f0900a8;

        public static final int gongnengmokuai_titlebar_height = 0x7f0900a9;

        public static final int half_padding = 0x7f0900aa;

        public static final int headpic_width_me = 0x7f0900ac;

        public static final int headpic_width_myinfo = 0x7f0900ad;

        public static final int headpic_width_padding_me = 0x7f0900ae;

        public static final int headpic_width_padding_myinfo = 0x7f0900af;

        public static final int height_112 = 0x7f0900b0;

        public static final int height_136 = 0x7f0900b1;

        public static final int height_152 = 0x7f0900b2;

        public static final int height_264 = 0x7f0900b3;

        public static final int height_376 = 0x7f0900b4;

        public static final int height_48 = 0x7f0900b5;

        public static final int height_72 = 0x7f0900b6;

        public static final int height_80 = 0x7f0900b7;

        public static final int height_96 = 0x7f0900b8;

        public static final int height_button_56 = 0x7f0900b9;

        public static final int height_button_80 = 0x7f0900ba;

        public static final int height_button_88 = 0x7f0900bb;

        public static final int height_button_96 = 0x7f0900bc;

        public static final int height_row_weixin = 0x7f0900bd;

        public static final int height_toast = 0x7f0900be;

        public static final int height_top_bar = 0x7f0900bf;

        public static final int huitoutiao_bottommargin = 0x7f0900c3;

        public static final int huitoutiao_height = 0x7f0900c4;

        public static final int huitoutiao_leftmargin = 0x7f0900c5;

        public static final int huitoutiao_rightmargin = 0x7f0900c6;

        public static final int huitoutiao_topmargin = 0x7f0900c7;

        public static final int hunpai_margin = 0x7f0900c8;

        public static final int ibeacon_mgr_detail_item_label = 0x7f0900c9;

        public static final int icontext_icon_brand_downloadbar_padding = 0x7f0900ca;

        public static final int icontext_icon_brand_downloadbar_width = 0x7f0900cb;

        public static final int icontext_icon_brand_normal_img_paddbottom = 0x7f0900cc;

        public static final int icontext_icon_brand_normal_img_paddleft = 0x7f0900cd;

        public static final int icontext_icon_brand_normal_img_paddtop = 0x7f0900ce;

        public static final int icontext_icon_brand_normal_imgsize = 0x7f0900cf;

        public static final int im_bottom_navi_bar_height = 0x7f0900d0;

        public static final int im_content_view_leftmargin = 0x7f0900d1;

        public static final int im_content_view_rightmargin = 0x7f0900d2;

        public static final int image_thumbnail_size = 0x7f0900d3;

        public static final int image_thumbnail_spacing = 0x7f0900d4;

        public static final int item_choice_img_height = 0x7f0900d5;

        public static final int item_choice_img_width = 0x7f0900d6;

        public static final int item_day_content_height = 0x7f0900d7;

        public static final int item_day_content_width = 0x7f0900d8;

        public static final int item_day_img_height = 0x7f0900d9;

        public static final int item_day_img_width = 0x7f0900da;

        public static final int item_day_item_height = 0x7f0900db;

        public static final int item_day_item_width = 0x7f0900dc;

        public static final int item_day_teng_heighth = 0x7f0900dd;

        public static final int item_day_teng_heightl = 0x7f0900de;

        public static final int item_day_teng_width = 0x7f0900df;

        public static final int item_head_photo_height = 0x7f0900e0;

        public static final int item_head_photo_marginLeft = 0x7f0900e1;

        public static final int item_head_photo_marginTop = 0x7f0900e2;

        public static final int item_head_photo_widtht = 0x7f0900e3;

        public static final int item_head_sun_height = 0x7f0900e4;

        public static final int item_head_sun_width = 0x7f0900e5;

        public static final int item_margin_es = 0x7f0900e6;

        public static final int item_margin_ew = 0x7f0900e7;

        public static final int item_margin_ffive = 0x7f0900e8;

        public static final int item_margin_five = 0x7f0900e9;

        public static final int item_margin_ften = 0x7f0900ea;

        public static final int item_margin_left = 0x7f0900eb;

        public static final int item_margin_right = 0x7f0900ec;

        public static final int item_margin_ss = 0x7f0900ed;

        public static final int item_margin_sw = 0x7f0900ee;

        public static final int item_margin_ten = 0x7f0900ef;

        public static final int item_margin_top = 0x7f0900f0;

        public static final int item_margin_two = 0x7f0900f1;

        public static final int item_margin_ws = 0x7f0900f2;

        public static final int item_margin_yll = 0x7f0900f3;

        public static final int item_padding_left = 0x7f0900f4;

        public static final int item_pading_five = 0x7f0900f5;

        public static final int item_pading_ten = 0x7f0900f6;

        public static final int item_paopao_img_height = 0x7f0900f7;

        public static final int item_paopao_img_width = 0x7f0900f8;

        public static final int item_record_img_height = 0x7f0900f9;

        public static final int item_record_img_size = 0x7f0900fa;

        public static final int item_record_img_width = 0x7f0900fb;

        public static final int item_record_pk_height = 0x7f0900fc;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0900fd;

        public static final int large_half = 0x7f090100;

        public static final int line_width = 0x7f090101;

        public static final int list_item_icon_height = 0x7f090102;

        public static final int list_item_icon_width = 0x7f090103;

        public static final int list_title_txt_size = 0x7f090104;

        public static final int login_button_login_txt_size = 0x7f090105;

        public static final int login_button_marginbottom = 0x7f090106;

        public static final int login_margintop = 0x7f090107;

        public static final int login_pas_margintop = 0x7f090108;

        public static final int magin_12 = 0x7f090109;

        public static final int magin_16 = 0x7f09010a;

        public static final int magin_24 = 0x7f09010b;

        public static final int magin_32 = 0x7f09010c;

        public static final int mall_fcml102_space = 0x7f09010d;

        public static final int mall_fcml120_cate_horline_width = 0x7f09010e;

        public static final int mall_fcml120_cate_textsize = 0x7f09010f;

        public static final int mall_fcml120_cate_verline_height = 0x7f090110;

        public static final int mall_fcml120_paddingBottom = 0x7f090111;

        public static final int mall_fcml120_paddingLeft = 0x7f090112;

        public static final int mall_fcml120_paddingRight = 0x7f090113;

        public static final int mall_fcml120_paddingTop = 0x7f090114;

        public static final int mall_fcml510_space = 0x7f090115;

        public static final int mall_fcml530_img_height = 0x7f090116;

        public static final int mall_fcml530_img_width = 0x7f090117;

        public static final int mall_prod_att_selector_title_marginTop = 0x7f090118;

        public static final int mall_prod_att_selector_title_size = 0x7f090119;

        public static final int mall_prod_att_selector_value_size = 0x7f09011a;

        public static final int mall_prod_attri_selector_space = 0x7f09011b;

        public static final int mall_prod_detail_name_txtsize = 0x7f09011c;

        public static final int mall_prod_detail_price_txtsize = 0x7f09011d;

        public static final int mall_prod_hot_search_space = 0x7f09011e;

        public static final int mall_prod_list_icon_height = 0x7f09011f;

        public static final int mall_prod_list_icon_width = 0x7f090120;

        public static final int mall_prod_search_hottxt_size = 0x7f090121;

        public static final int mall_prod_search_title_size = 0x7f090122;

        public static final int margin = 0x7f090123;

        public static final int margin_chat_activity = 0x7f090124;

        public static final int marginleft = 0x7f090125;

        public static final int mmbr_default_input_padding = 0x7f090126;

        public static final int mmbr_default_label_size = 0x7f090127;

        public static final int mmbr_default_value_size = 0x7f090128;

        public static final int mmbr_fc2136_login_size = 0x7f090129;

        public static final int mmbr_fc2205_tips_txt_size = 0x7f09012a;

        public static final int module_gap = 0x7f09012b;

        public static final int pace = 0x7f09012f;

        public static final int padding = 0x7f090130;

        public static final int padding_search_bar = 0x7f090131;

        public static final int pas_to_name_margintop = 0x7f090132;

        public static final int personal_info_margin = 0x7f090133;

        public static final int personal_info_padding = 0x7f090134;

        public static final int personal_info_txt_size = 0x7f090135;

        public static final int product_title_txt_size = 0x7f090136;

        public static final int register_list_icon_height = 0x7f090137;

        public static final int register_list_icon_width = 0x7f090138;

        public static final int row_spacing = 0x7f090139;

        public static final int sidebar_text_size = 0x7f09013b;

        public static final int size_avatar = 0x7f09013c;

        public static final int standard_padding = 0x7f09013d;

        public static final int step_count = 0x7f09013e;

        public static final int stroken_width_button = 0x7f09013f;

        public static final int text_size_l = 0x7f090142;

        public static final int text_size_m = 0x7f090143;

        public static final int text_size_n = 0x7f090145;

        public static final int text_size_s = 0x7f090146;

        public static final int text_size_t = 0x7f090147;

        public static final int text_size_x = 0x7f090148;

        public static final int text_size_xl = 0x7f090149;

        public static final int text_size_xxl = 0x7f09014a;

        public static final int title_text_maxWidth = 0x7f09014b;

        public static final int titlebar_btn_txt_size = 0x7f09014c;

        public static final int titlebar_height = 0x7f09014d;

        public static final int titlebar_leftpadding = 0x7f09014e;

        public static final int titlebar_rightpadding = 0x7f09014f;

        public static final int titlebar_title_txt_size = 0x7f090150;

        public static final int width_button_145 = 0x7f090151;

        public static final int width_button_240 = 0x7f090152;

        public static final int width_button_280 = 0x7f090153;

        public static final int width_button_686 = 0x7f090154;

        public static final int wincrm_item_txt_size = 0x7f090155;

        public static final int wincrm_txt_size = 0x7f090156;
    }

    public static final class drawable {
        public static final int img_star_light1;

        public static final int img_star_not_light1;

        public static final int wincrm_selector_btn_ams_fc_cont_show = 0x7f020558;

        public static final int wincrm_selector_btn_ams_pai = 0x7f020559;

        public static final int wincrm_selector_btn_ams_wifi = 0x7f02055a;

        public static final int wincrm_selector_btn_cmmn_a = 0x7f02055b;

        public static final int wincrm_selector_btn_cmmn_b = 0x7f02055c;

        public static final int wincrm_selector_btn_cmmn_c = 0x7f02055d;

        public static final int wincrm_selector_btn_cmmn_d = 0x7f02055e;

        public static final int wincrm_selector_btn_cmmn_dao = 0x7f02055f;

        public static final int wincrm_selector_btn_cmmn_ranking = 0x7f020560;

        public static final int wincrm_selector_btn_cmmn_rules = 0x7f020561;

        public static final int wincrm_selector_btn_date_switchover = 0x7f020562;

        public static final int wincrm_selector_btn_download = 0x7f020563;

        public static final int wincrm_selector_btn_download_continue = 0x7f020564;

        public static final int wincrm_selector_btn_draw_left = 0x7f020565;

        public static final int wincrm_selector_btn_enter_shop = 0x7f020566;

        public static final int wincrm_selector_btn_filter = 0x7f020567;

        public static final int wincrm_selector_btn_general = 0x7f020568;

        public static final int wincrm_selector_btn_growth = 0x7f020569;

        public static final int wincrm_selector_btn_land = 0x7f02056a;

        public static final int wincrm_selector_btn_login = 0x7f02056b;

        public static final int wincrm_selector_btn_login_send = 0x7f02056c;

        public static final int wincrm_selector_btn_login_skip = 0x7f02056d;

        public static final int wincrm_selector_btn_minor = 0x7f02056e;

        public static final int wincrm_selector_btn_mmbr_getvcode = 0x7f02056f;

        public static final int wincrm_selector_btn_nestel = 0x7f020570;

        public static final int wincrm_selector_btn_paiming = 0x7f020571;

        public static final int wincrm_selector_btn_poi = 0x7f020572;

        public static final int wincrm_selector_btn_register = 0x7f020573;

        public static final int wincrm_selector_btn_signin = 0x7f020574;

        public static final int wincrm_selector_btn_switch_shop = 0x7f020575;

        public static final int wincrm_selector_btn_wrap_quit = 0x7f020576;

        public static final int wincrm_selector_checkbox_c4 = 0x7f020577;

        public static final int wincrm_selector_checkbox_nestlebaby = 0x7f020578;

        public static final int wincrm_selector_cmmn_radiobutton = 0x7f020579;

        public static final int wincrm_selector_color_mmbr_login_btn = 0x7f02057a;

        public static final int wincrm_selector_ejoy365s_register_checkbox = 0x7f02057b;

        public static final int wincrm_selector_fh_contract_detail_right_btn = 0x7f02057c;

        public static final int wincrm_selector_fh_contract_detail_step_control = 0x7f02057d;

        public static final int wincrm_selector_mmbr_activate_btn = 0x7f02057e;

        public static final int wincrm_selector_mmbr_bg_radiobutton = 0x7f02057f;

        public static final int wincrm_selector_mmbr_coupon_tab_center_item = 0x7f020580;

        public static final int wincrm_selector_mmbr_coupon_tab_left_item = 0x7f020581;

        public static final int wincrm_selector_mmbr_coupon_tab_right_item = 0x7f020582;

        public static final int wincrm_selector_mmbr_ok_btn_normal = 0x7f020583;

        public static final int wincrm_selector_prod_production_detail_info_bg = 0x7f020584;

        public static final int wincrm_selector_radio_mall_feed_back = 0x7f020585;

        public static final int wincrm_selector_retailsaler_listitem_arrow_right = 0x7f020586;

        public static final int wincrm_selector_seckill_dot = 0x7f020587;

        public static final int wincrm_send_msg = 0x7f020588;

        public static final int wincrm_sharesdk_btn_cancel_back = 0x7f020589;

        public static final int wincrm_shuzi_bj = 0x7f02058a;

        public static final int wincrm_small_gray_oval = 0x7f02058b;

        public static final int wincrm_star_empty = 0x7f02058c;

        public static final int wincrm_star_full = 0x7f02058d;

        public static final int wincrm_star_half = 0x7f02058e;

        public static final int wincrm_transparent = 0x7f02058f;

        public static final int wincrm_wallet_pic_money = 0x7f020590;

        public static final int wincrm_welcome_gotoapp = 0x7f020591;

        public static final int wincrm_wgt_wheel_bg = 0x7f020592;

        public static final int wincrm_wgt_wheel_btn = 0x7f020593;

        public static final int wingui_bg_border_red = 0x7f020594;

        public static final int wingui_bg_cldr_event_img = 0x7f020595;

        public static final int wingui_bg_cmmn_empty_dlg = 0x7f020596;

        public static final int wingui_bg_cmmn_empty_dlg1 = 0x7f020597;

        public static final int wingui_bg_cmmn_progress_dlg = 0x7f020598;

        public static final int wingui_bg_shape_dot = 0x7f020599;

        public static final int wingui_bg_shape_tablerow_error = 0x7f02059a;

        public static final int wingui_bg_shape_tablerow_focused = 0x7f02059b;

        public static final int wingui_bg_shape_tablerow_normal = 0x7f02059c;

        public static final int wingui_bg_shape_tablerow_warning = 0x7f02059d;

        public static final int wingui_btn_cmmn_empty_dlg_left_nor = 0x7f02059e;

        public static final int wingui_btn_cmmn_empty_dlg_left_prs = 0x7f02059f;

        public static final int wingui_btn_cmmn_empty_dlg_one_nor = 0x7f0205a0;

        public static final int wingui_btn_cmmn_empty_dlg_one_prs = 0x7f0205a1;

        public static final int wingui_btn_cmmn_empty_dlg_right_nor = 0x7f0205a2;

        public static final int wingui_btn_cmmn_empty_dlg_right_prs = 0x7f0205a3;

        public static final int wingui_btn_dlg_left_nor = 0x7f0205a4;

        public static final int wingui_btn_dlg_left_prs = 0x7f0205a5;

        public static final int wingui_btn_dlg_mid_nor = 0x7f0205a6;

        public static final int wingui_btn_dlg_mid_prs = 0x7f0205a7;

        public static final int wingui_btn_dlg_right_nor = 0x7f0205a8;

        public static final int wingui_btn_dlg_right_prs = 0x7f0205a9;

        public static final int wingui_btn_switch_off = 0x7f0205aa;

        public static final int wingui_btn_switch_on = 0x7f0205ab;

        public static final int wingui_conect_chat_icon = 0x7f0205ac;

        public static final int wingui_ic_checkbox = 0x7f0205ad;

        public static final int wingui_ic_search_bar_icon = 0x7f0205ae;

        public static final int wingui_ic_visibility_blue_grey_500_24dp = 0x7f0205af;

        public static final int wingui_ic_visibility_off_blue_grey_500_24dp = 0x7f0205b0;

        public static final int wingui_iv_clear_edit = 0x7f0205b1;

        public static final int wingui_iv_clear_edit_pressed = 0x7f0205b2;

        public static final int wingui_listitem_arrow_right = 0x7f0205b3;

        public static final int wingui_listitem_arrow_right_normal = 0x7f0205b4;

        public static final int wingui_listitem_arrow_right_pressed = 0x7f0205b5;

        public static final int wingui_listitem_retaildealer_icon_msg = 0x7f0205b6;

        public static final int wingui_listitem_retaildealer_icon_phone = 0x7f0205b7;

        public static final int wingui_listitem_retaildealer_icon_role = 0x7f0205b8;

        public static final int wingui_loading = 0x7f0205b9;

        public static final int wingui_loading_progressbar = 0x7f0205ba;

        public static final int wingui_saler_order_info_shop_icon = 0x7f0205bb;

        public static final int wingui_selector_bg_wincheckbox = 0x7f0205bc;

        public static final int wingui_selector_bg_winradiobutton = 0x7f0205bd;

        public static final int wingui_selector_btn_cmmn_big = 0x7f0205be;

        public static final int wingui_selector_btn_cmmn_empty_dlg_left = 0x7f0205bf;

        public static final int wingui_selector_btn_cmmn_empty_dlg_one = 0x7f0205c0;

        public static final int wingui_selector_btn_cmmn_empty_dlg_right = 0x7f0205c1;

        public static final int wingui_selector_btn_cmmn_empty_dlg_right1 = 0x7f0205c2;

        public static final int wingui_selector_btn_cmmn_wrap = 0x7f0205c3;

        public static final int wingui_selector_btn_dlg_left = 0x7f0205c4;

        public static final int wingui_selector_btn_dlg_mid = 0x7f0205c5;

        public static final int wingui_selector_btn_dlg_right = 0x7f0205c6;

        public static final int wingui_selector_btn_winswitch = 0x7f0205c7;

        public static final int wingui_sidebar_background = 0x7f0205c8;

        public static final int wingui_switch_back_drawable = 0x7f0205c9;

        public static final int wingui_switch_thumb_drawable = 0x7f0205ca;

        public static final int wingui_windialog_address_item_prs = 0x7f0205cb;

        public static final int wingui_windialog_bg_cmmn_dlg_address_pick = 0x7f0205cc;

        public static final int wingui_windialog_bg_cmmn_score_dlg = 0x7f0205cd;

        public static final int wingui_windialog_bg_cmmn_score_dlg1 = 0x7f0205ce;

        public static final int wingui_windialog_btn_cmmn_big_dis = 0x7f0205cf;

        public static final int wingui_windialog_btn_cmmn_big_nor = 0x7f0205d0;

        public static final int wingui_windialog_btn_cmmn_big_prs = 0x7f0205d1;

        public static final int wingui_windialog_btn_cmmn_wrap_nor = 0x7f0205d2;

        public static final int wingui_windialog_btn_cmmn_wrap_prs = 0x7f0205d3;

        public static final int wingui_windialog_empty_dialog_cancel_1 = 0x7f0205d4;

        public static final int wingui_windialog_img_cmmn_progress = 0x7f0205d5;

        public static final int wingui_windialog_img_cmmn_progress_full = 0x7f0205d6;

        public static final int wingui_windialog_img_gift = 0x7f0205d7;

        public static final int wingui_windialog_img_score_txt = 0x7f0205d8;

        public static final int wingui_xlistview_img_arrow = 0x7f0205d9;

        public static final int winretail_icon_title_search = 0x7f0205da;

        public static final int winretailsaler_ic_wr_address_checked = 0x7f0205db;

        public static final int winretailsaler_ic_wr_address_unchecked = 0x7f0205dc;

        public static final int winretial_btn_delete = 0x7f0205dd;

        public static final int winsdk_bg_win_toast = 0x7f0205de;

        public static final int winsdk_info = 0x7f0205df;

        public static final int winsdk_infoicon = 0x7f0205e0;

        public static final int winsdk_progress_color_layer = 0x7f0205e1;

        public static final int winwheel_img_slide_top = 0x7f0205e2;

        // Assigned at class initialisation, so these two are not compile-time constants.
        static {
            img_star_light1 = 0x7f02024a;
            img_star_not_light1 = 0x7f02024b;
        }
    }
}
