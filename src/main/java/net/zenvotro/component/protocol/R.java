package net.zenvotro.component.protocol;

/* 零散的资源ID */
public final class R {
	
	/* string */
	public static final class string {
		
		public static final int sdk_need_navi_first = 2131167733;
		public static final int sdk_network_fail = 2131167734;
		public static final int sdk_no_active_network = 2131167735;
		
		public static final int exsit_app = 2131166518;
		public static final int activate_app = 2131165861;
		public static final int pay_request = 2131167479;
		public static final int pay_success = 2131167480;
		public static final int paying = 2131167481;
		public static final int load_acvt_no_nw;
		public static final int nw_failed = 2131167456;
		public static final int remote_call_failed = 2131167630;
		public static final int check_sign_failed = 2131166254;
		public static final int menu_settings = 2131167091;
		
		/**以下是服务器返回的错误码***/
		public static final int finish = 2131166566;
		public static final int server_err_code_0 = 2131165552;
		public static final int server_err_code_102100 = 2131165553;
		public static final int server_err_code_102201 = 2131165554;
		public static final int server_err_code_102202 = 2131165555;
		public static final int server_err_code_102203 = 2131165556;
		public static final int server_err_code_102210 = 2131165557;
		public static final int server_err_code_102211 = 2131165558;
		public static final int server_err_code_102800 = 2131165559;
		public static final int server_err_code_102900 = 2131165560;
		public static final int server_err_code_103100 = 2131165561;
		public static final int server_err_code_103101 = 2131165562;
		public static final int server_err_code_103231 = 2131165563;
		public static final int server_err_code_103232 = 2131165564;
		public static final int server_err_code_103800 = 2131165565;
		public static final int server_err_code_103900 = 2131165566;
		public static final int server_err_code_104001 = 2131165567;
		public static final int server_err_code_104002 = 2131165568;
		public static final int server_err_code_104900 = 2131165569;
		public static final int server_err_code_107100 = 2131165570;
		public static final int server_err_code_107104 = 2131165571;
		public static final int server_err_code_107800 = 2131165572;
		public static final int server_err_code_110100 = 2131165573;
		public static final int server_err_code_110109 = 2131165574;
		public static final int server_err_code_110200 = 2131165575;
		public static final int server_err_code_110201 = 2131165576;
		public static final int server_err_code_110241 = 2131165577;
		public static final int server_err_code_110800 = 2131165578;
		public static final int server_err_code_113003 = 2131165579;
		public static final int server_err_code_113100 = 2131165580;
		public static final int server_err_code_113800 = 2131165581;
		public static final int server_err_code_115100 = 2131165582;
		public static final int server_err_code_115101 = 2131165583;
		public static final int server_err_code_115201 = 2131165584;
		public static final int server_err_code_115252 = 2131165585;
		public static final int server_err_code_115800 = 2131165586;
		public static final int server_err_code_115900 = 2131165587;
		public static final int server_err_code_122100 = 2131165588;
		public static final int server_err_code_122101 = 2131165589;
		public static final int server_err_code_122220 = 2131165590;
		public static final int server_err_code_122221 = 2131165591;
		public static final int server_err_code_122230 = 2131165592;
		public static final int server_err_code_122800 = 2131165593;
		public static final int server_err_code_158900 = 2131165594;
		public static final int server_err_code_158901 = 2131165595;
		public static final int server_err_code_158902 = 2131165596;
		public static final int server_err_code_341001 = 2131165597;
		public static final int server_err_code_341002 = 2131165598;
		public static final int server_err_code_341003 = 2131165599;
		public static final int server_err_code_38701 = 2131165600;
		public static final int server_err_code_39201 = 2131165601;
		public static final int server_err_code_39202 = 2131165602;
		public static final int server_err_code_416000 = 2131165603;
		public static final int server_err_code_416100 = 2131165604;
		public static final int server_err_code_416101 = 2131165605;
		public static final int server_err_code_416102 = 2131165606;
		public static final int server_err_code_416107 = 2131165607;
		public static final int server_err_code_416108 = 2131165608;
		public static final int server_err_code_416109 = 2131165609;
		public static final int server_err_code_416113 = 2131165610;
		public static final int server_err_code_416541 = 2131165611;
		public static final int server_err_code_416542 = 2131165612;
		public static final int server_err_code_416543 = 2131165613;
		public static final int server_err_code_416702 = 2131165614;
		public static final int server_err_code_416900 = 2131165615;
		public static final int server_err_code_417000 = 2131165616;
		public static final int server_err_code_417100 = 2131165617;
		public static final int server_err_code_417601 = 2131165618;
		public static final int server_err_code_417602 = 2131165619;
		public static final int server_err_code_417603 = 2131165620;
		public static final int server_err_code_417604 = 2131165621;
		public static final int server_err_code_417701 = 2131165622;
		public static final int server_err_code_417702 = 2131165623;
		public static final int server_err_code_417900 = 2131165624;
		public static final int server_err_code_43602 = 2131165625;
		public static final int server_err_code_43603 = 2131165626;
		public static final int server_err_code_43604 = 2131165627;
		public static final int server_err_code_47601 = 2131165628;
		public static final int server_err_code_47602 = 2131165629;
		public static final int server_err_failed_getoilprice = 2131165630;
		public static final int server_err_failed_getweather = 2131165631;
		public static final int server_err_nw_failed_desc = 2131165632;
		public static final int server_err_nw_failed = 2131165206;
		public static final int server_err_unkonw = 2131165633;
		public static final int server_error_code_29101 = 2131167769;
		public static final int server_error_code_29103 = 2131167770;
		public static final int server_error_code_29104 = 2131167771;
		public static final int server_error_code_358001 = 2131165634;
		public static final int server_error_code_358002 = 2131165635;
		public static final int server_error_code_358003 = 2131165636;
		public static final int server_error_code_42901 = 2131165637;
		public static final int server_error_code_42902 = 2131165638;
		public static final int server_error_code_42903 = 2131165639;
		public static final int server_error_code_42904 = 2131165640;
		public static final int server_error_code_42905 = 2131165641;
		public static final int server_error_code_42906 = 2131165642;
		public static final int server_error_code_44701 = 2131165643;
		public static final int server_error_code_44703 = 2131165644;
		public static final int server_error_code_44704 = 2131165645;
		public static final int server_error_code_44705 = 2131165646;
		public static final int server_error_code_44706 = 2131165647;
		public static final int server_error_code_44707 = 2131165648;
		public static final int server_error_code_44708 = 2131165649;

		/***分享**/
		public static final int share = 2131167776;
		public static final int share_to = 2131167789;
		public static final int multi_share = 2131167369;
		public static final int sharing = 2131167795;
		public static final int share_failed_twice = 2131167786;
		public static final int share_canceled = 2131167782;
		public static final int select_one_plat_at_least = 2131167755;
		
		public static final int list_friends = 2131166664;
		
		public static final int alert_title = 2131165942;
		public static final int confirm = 2131166283;
		public static final int cancel = 2131166160;
		public static final int p_name = 2131167472;
		public static final int s_name = 2131167674;
		public static final int g_name = 2131166599;
				
		public static final int format_order_num = 2131166586;
		public static final int info_start_time = 2131166636;
		
		public static final int pull_to_refresh = 2131167559;
		public static final int release_to_refresh = 2131167628;
		public static final int refreshing = 2131167590;
		
		public static final int confirm_install = 2131166285;
		public static final int confirm_install_hint = 2131166286;
		public static final int input_password = 2131166638;
		public static final int password_error_pls_input_repeat = 2131167477;
		public static final int password_continually_wrong_input_five = 2131167476;
		/*** 下载 **/
		public static final int download_app_now = 2131166451;
		public static final int download_app_ticker = 2131166452;
		public static final int download_audio_ticker = 2131166454;
		public static final int download_img_ticker = 2131166466;
		public static final int download_other_ticker = 2131166475;
		public static final int download_video_ticker = 2131166485;
		public static final int update = 2131167917;
		
		public static final int reminder_time_out = 2131167629;
		public static final int timeout_msg1 = 2131167891;
		public static final int timeout_msg2 = 2131167892;
		public static final int timeout_msg3 = 2131167893;
		
		public static final int box_conn_msg = 2131166032;
		public static final int box_conn_msg1 = 2131166033;
		public static final int box_switch_failed_msg = 2131166034;
		public static final int box_switch_msg = 2131166035;
		public static final int box_switch_ok_msg = 2131166036;

		public static final int dis_box_msg1 = 2131166409;
		public static final int dis_box_msg2 = 2131166410;
		public static final int dis_box_msg3 = 2131166411;
		public static final int dis_box_msg4 = 2131166412;
        
        public static final int chinamobile = 2131166259;
        public static final int chinaunicom = 2131166261;
        public static final int chinatelecom = 2131166260;
        public static final int alipay_callback_address = 2131165943;

		static {
			load_acvt_no_nw = 2131166665;
		}
        
	}
	
	/** Theme 样式 **/
	public static final class style {
		public static final int Theme_UPPay = 2131361824;
		public static final int AppTheme = 2131361805;
		public static final int AppBaseTheme = 2131361804;
	}

	public static final class layout {
		public static final int winsdk_ali_pay_wap_layout = 2130903747;
		public static final int winsdk_download_progress = 2130903748;
		public static final int winsdk_win_toast_layout = 2130903749;
	}

	public static final class id {
		public static final int icon = 2131624085;
		public static final int progress = 2131626183;
		public static final int progress_txt = 2131626184;
		public static final int textView1 = 2131624584;
		public static final int webView1 = 2131626182;
		public static final int winsdk_toast_iv = 2131626185;
		public static final int winsdk_toast_tv = 2131626186;
	}

	public static final class drawable {
		public static final int ic_launcher = 2130838079;
		public static final int winsdk_bg_win_toast = 2130839006;
		public static final int winsdk_info = 2130839007;
		public static final int winsdk_infoicon = 2130839008;
		public static final int winsdk_progress_color_layer = 2130839009;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131296349;
		public static final int activity_vertical_margin = 2131296350;
		public static final int button = 2131296353;
		public static final int button_sign = 2131296357;
		public static final int call_button_padding_left = 2131296359;
		public static final int call_button_padding_right = 2131296360;
		public static final int call_button_padding_vertical = 2131296361;
		public static final int choice_img_height = 2131296364;
		public static final int choice_img_width = 2131296365;
		public static final int default_alert_dlg_msg_size = 2131296372;
		public static final int default_alert_dlg_title_size = 2131296373;
		public static final int default_titlebar_btn_marginLR = 2131296379;
		public static final int default_titlebar_btn_marginTB = 2131296380;
		public static final int default_titlebar_btn_padding = 2131296381;
		public static final int default_titlebar_btn_size = 2131296382;
		public static final int default_titlebar_height = 2131296383;
		public static final int default_titlebar_title_size = 2131296384;
		public static final int desired_pace = 2131296406;
		public static final int desired_pace_width = 2131296407;
		public static final int distance = 2131296410;
		public static final int documentfv_ratiobar_leftmargin = 2131296411;
		public static final int fc_3150_prod_name_txt_size = 2131296412;
		public static final int fc_3150_prod_price_txt_size = 2131296413;
		public static final int fc_3150_prod_sub_txt_size = 2131296414;
		public static final int fc_3150_prod_title_size = 2131296415;
		public static final int fc_4200_leftdraw_txt_size = 2131296416;
		public static final int fc_4200_leftdraw_width = 2131296417;
		public static final int field_margin_right = 2131296418;
		public static final int field_textsize = 2131296419;
		public static final int half_padding = 2131296426;
		public static final int headpic_width_me = 2131296428;
		public static final int headpic_width_myinfo = 2131296429;
		public static final int headpic_width_padding_me = 2131296430;
		public static final int headpic_width_padding_myinfo = 2131296431;
		public static final int height_row_weixin = 2131296445;
		public static final int height_top_bar = 2131296447;
		public static final int ibeacon_mgr_detail_item_label = 2131296457;
		public static final int icontext_icon_brand_downloadbar_padding = 2131296458;
		public static final int icontext_icon_brand_downloadbar_width = 2131296459;
		public static final int icontext_icon_brand_normal_img_paddbottom = 2131296460;
		public static final int icontext_icon_brand_normal_img_paddleft = 2131296461;
		public static final int icontext_icon_brand_normal_img_paddtop = 2131296462;
		public static final int icontext_icon_brand_normal_imgsize = 2131296463;
		public static final int image_thumbnail_size = 2131296467;
		public static final int image_thumbnail_spacing = 2131296468;
		public static final int item_choice_img_height = 2131296469;
		public static final int item_choice_img_width = 2131296470;
		public static final int item_day_content_height = 2131296471;
		public static final int item_day_content_width = 2131296472;
		public static final int item_day_img_height = 2131296473;
		public static final int item_day_img_width = 2131296474;
		public static final int item_day_item_height = 2131296475;
		public static final int item_day_item_width = 2131296476;
		public static final int item_day_teng_heighth = 2131296477;
		public static final int item_day_teng_heightl = 2131296478;
		public static final int item_day_teng_width = 2131296479;
		public static final int item_head_photo_height = 2131296480;
		public static final int item_head_photo_marginLeft = 2131296481;
		public static final int item_head_photo_marginTop = 2131296482;
		public static final int item_head_photo_widtht = 2131296483;
		public static final int item_head_sun_height = 2131296484;
		public static final int item_head_sun_width = 2131296485;
		public static final int item_margin_es = 2131296486;
		public static final int item_margin_ew = 2131296487;
		public static final int item_margin_ffive = 2131296488;
		public static final int item_margin_five = 2131296489;
		public static final int item_margin_ften = 2131296490;
		public static final int item_margin_left = 2131296491;
		public static final int item_margin_right = 2131296492;
		public static final int item_margin_ss = 2131296493;
		public static final int item_margin_sw = 2131296494;
		public static final int item_margin_ten = 2131296495;
		public static final int item_margin_top = 2131296496;
		public static final int item_margin_two = 2131296497;
		public static final int item_margin_ws = 2131296498;
		public static final int item_margin_yll = 2131296499;
		public static final int item_padding_left = 2131296500;
		public static final int item_pading_five = 2131296501;
		public static final int item_pading_ten = 2131296502;
		public static final int item_paopao_img_height = 2131296503;
		public static final int item_paopao_img_width = 2131296504;
		public static final int item_record_img_height = 2131296505;
		public static final int item_record_img_size = 2131296506;
		public static final int item_record_img_width = 2131296507;
		public static final int item_record_pk_height = 2131296508;
		public static final int large_half = 2131296512;
		public static final int line_width = 2131296513;
		public static final int list_item_icon_height = 2131296514;
		public static final int list_item_icon_width = 2131296515;
		public static final int list_title_txt_size = 2131296516;
		public static final int login_button_login_txt_size = 2131296517;
		public static final int login_button_marginbottom = 2131296518;
		public static final int login_margintop = 2131296519;
		public static final int login_pas_margintop = 2131296520;
		public static final int margin = 2131296547;
		public static final int margin_chat_activity = 2131296548;
		public static final int marginleft = 2131296549;
		public static final int pace = 2131296559;
		public static final int padding = 2131296560;
		public static final int padding_search_bar = 2131296561;
		public static final int pas_to_name_margintop = 2131296562;
		public static final int personal_info_margin = 2131296563;
		public static final int personal_info_padding = 2131296564;
		public static final int personal_info_txt_size = 2131296565;
		public static final int product_title_txt_size = 2131296566;
		public static final int row_spacing = 2131296569;
		public static final int sidebar_text_size = 2131296571;
		public static final int size_avatar = 2131296572;
		public static final int standard_padding = 2131296573;
		public static final int step_count = 2131296574;
		public static final int text_size_l = 2131296578;
		public static final int text_size_m = 2131296579;
		public static final int text_size_n = 2131296581;
		public static final int text_size_s = 2131296582;
		public static final int text_size_t = 2131296583;
		public static final int text_size_x = 2131296584;
		public static final int text_size_xl = 2131296585;
		public static final int text_size_xxl = 2131296586;
		public static final int title_text_maxWidth = 2131296587;
		public static final int titlebar_btn_txt_size = 2131296588;
		public static final int titlebar_title_txt_size = 2131296592;
		public static final int wincrm_item_txt_size = 2131296597;
		public static final int wincrm_txt_size = 2131296598;
	}

	public static final class anim {
		public static final int component_alpha_in = 2130968586;
		public static final int component_alpha_out = 2130968587;
		public static final int component_alpha_score_in = 2130968588;
		public static final int component_alpha_score_out = 2130968589;
		public static final int component_img_scale_in = 2130968590;
		public static final int component_img_scale_out = 2130968591;
		public static final int component_in_from_top = 2130968592;
		public static final int component_in_to_top = 2130968593;
		public static final int component_indoornavi_popup_btm2up = 2130968594;
		public static final int component_indoornavi_popup_up2btm = 2130968595;
		public static final int component_out_to_top = 2130968596;
		public static final int component_pophidden_anim = 2130968597;
		public static final int component_popshow_anim = 2130968598;
		public static final int component_popup_arc_in = 2130968599;
		public static final int component_popup_arc_out = 2130968600;
		public static final int component_popup_buttom_enter = 2130968601;
		public static final int component_popup_buttom_exit = 2130968602;
		public static final int component_popup_fade_ins = 2130968603;
		public static final int component_popup_left_enter = 2130968604;
		public static final int component_popup_left_exit = 2130968605;
		public static final int component_popup_right_enter = 2130968606;
		public static final int component_popup_right_exit = 2130968607;
		public static final int component_popup_thin_enter = 2130968608;
		public static final int component_popup_thin_exit = 2130968609;
		public static final int component_progress_rotate = 2130968610;
		public static final int component_push_bottom_in = 2130968611;
		public static final int component_push_bottom_in_photo = 2130968612;
		public static final int component_push_bottom_out = 2130968613;
		public static final int component_push_left_in = 2130968614;
		public static final int component_push_left_out = 2130968615;
		public static final int component_push_out = 2130968616;
		public static final int component_push_right_in = 2130968617;
		public static final int component_push_right_out = 2130968618;
		public static final int component_push_top_in2 = 2130968619;
		public static final int component_push_top_out2 = 2130968620;
		public static final int component_scale_in = 2130968621;
		public static final int component_slide_in_right = 2130968622;
		public static final int component_slide_out_left = 2130968623;
		public static final int component_treasure_radar_rotate = 2130968624;
	}
}
