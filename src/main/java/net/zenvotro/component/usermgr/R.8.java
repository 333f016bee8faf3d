package net.zenvotro.component.usermgr;

public final class R {

	public static final class bool {
		// 是否居中
		public static final int default_circle_indicator_centered = 2131230728;
		// 是否贴边
		public static final int default_circle_indicator_snap = 2131230729;
		public static final int default_doc_label_vertival_length = 2131230730;
	}

	public static final class color {
		public static final int C0 = 2131558400;
		public static final int C1 = 2131558401;
		public static final int C10 = 2131558402;
		public static final int C11 = 2131558403;
		public static final int C12 = 2131558404;
		public static final int C13 = 2131558405;
		public static final int C14 = 2131558406;
		public static final int C15 = 2131558407;
		public static final int C16 = 2131558408;
		public static final int C2 = 2131558409;
		public static final int C20 = 2131558410;
		public static final int C21 = 2131558411;
		public static final int C22 = 2131558412;
		public static final int C23 = 2131558413;
		public static final int C24 = 2131558414;
		public static final int C3 = 2131558415;
		public static final int C4 = 2131558416;
		public static final int C5 = 2131558417;
		public static final int red = 2131558682;
		public static final int black_1e2a74 = 2131558455;
		public static final int black = 2131558454;
		public static final int tx_pulltorefreshly = 2131558713;
		public static final int grey = 2131558589;
		public static final int bg_pulltorefreshly_refresh = 2131558451;
		public static final int light_black = 2131558602;
		public static final int bg_pulltorefreshly_loadmore = 2131558450;
		public static final int tx_shop_desc = 2131558714;
		public static final int text_dealerchose_dealer_distance = 2131558706;
		public static final int tab_rfds_pressed = 2131558705;
		public static final int tab_pressed = 2131558704;
		public static final int gray_f3f5f7 = 2131558583;
		public static final int gray_5b5a5a = 2131558571;
		public static final int line_2a3b9f = 2131558607;
		public static final int line_color = 2131558608;
		public static final int transparent = 2131558711;
		public static final int empty_dlg_right_btn_prs = 2131558545;
		public static final int empty_dlg_right_btn_nor = 2131558544;
		public static final int black_202020 = 2131558456;
		public static final int theme = 2131558708;
		public static final int bg_color_photo_blue = 2131558444;
		public static final int gray_d7d7d7 = 2131558579;
		public static final int default_dlg_split_line_color = 2131558517;
		public static final int weekend_color = 2131558719;
		public static final int bg_register = 2131558452;
		public static final int wincrm_dialog_btn_txt_color = 2131558722;
		public static final int normal_background = 2131558658;
		public static final int blue_00ccff = 2131558460;
		public static final int color_ff333333 = 2131558503;
		public static final int transparent_grey = 2131558712;
		public static final int car4s_txt_color = 2131558499;
		public static final int car4s_btn_unselect_color = 2131558498;
		public static final int title_text_color = 2131558709;
		public static final int wingui_switch_custom_text_state_color = 2131558754;
		public static final int wingui_selector_dlg_btn_text_color = 2131558753;
		public static final int doc_txt_color = 2131558543;
		public static final int doc_num_color = 2131558542;
		public static final int doc_edit_stroke = 2131558541;
		public static final int doc_edit_solid = 2131558540;
		public static final int doc_apply_btn_txt_color = 2131558539;
		public static final int dlg_btn_bg = 2131558538;
		public static final int dimgrey = 2131558534;
		public static final int receive_goods_msg_background = 2131558680;
		public static final int receive_goods_msg_font = 2131558681;
		public static final int component_selector_titlebar_calendar_txt_color = 2131558738;
		public static final int component_general_btn_text_color = 2131558733;
		public static final int component_general_text_link_hightlight_color = 2131558735;
		public static final int component_general_text_link_inverse_color = 2131558736;
		public static final int component_tab_txt_selector = 2131558739;
		public static final int component_general_text_link_color = 2131558734;
		public static final int component_selector_dlg_btn_text_color = 2131558737;
		
		public static final int green_00ff74 = 2131558587;
		public static final int green_72b942 = 2131558588;
		public static final int gray = 2131558569;
		public static final int login_enabled_color = 2131558611;
		
		public static final int blue_25adfb = 2131558461;
		public static final int chat_background = 2131558501;
		
		public static final int default_alert_dlg_title_color = 2131558513;
		public static final int default_alert_dlg_msg_color = 2131558512;
		
		//Circle Indicator
		public static final int default_circle_indicator_page_color = 2131558515;
		public static final int default_circle_indicator_fill_color = 2131558514;
		public static final int default_circle_indicator_stroke_color = 2131558516;
	
		public static final int light_black_deep_grey = 2131558603;
		
		//省份选择器
		public static final int default_select_province_name_color = 2131558519;
		public static final int contents_text = 2131558510;
		public static final int blue_color = 2131558463;
		public static final int encode_view = 2131558546;
		public static final int switcher_high_color = 2131558703;
		public static final int switcher_default_color = 2131558702;
		
		public static final int black_222222 = 2131558457;
		public static final int bg_cmmn_drawer_tab = 2131558438;
		public static final int white = 2131558720;
	}

	public static final class dimen {
		public static final int margin = 2131296547;
		public static final int margin_chat_activity = 2131296548;
		
		public static final int default_titlebar_height  = 2131296383;
		
		public static final int default_titlebar_title_size  = 2131296384;
		
		
		public static final int default_titlebar_btn_marginTB  = 2131296380;
		
		public static final int titlebar_btn_txt_size  = 2131296588;
		
		public static final int default_titlebar_btn_marginLR  = 2131296379;

		public static final int default_titlebar_btn_size  = 2131296382;
		
		
		public static final int default_titlebar_btn_padding  = 2131296381;
		
		
		//默认的对话框部分
		public static final int default_alert_dlg_title_size = 2131296373;
		public static final int default_alert_dlg_msg_size = 2131296372;

		//Circle Indicator
		public static final int default_circle_indicator_big_radius = 2131296374;
		public static final int default_circle_indicator_small_radius = 2131296375;
		public static final int default_circle_indicator_stroke_width = 2131296376;
		public static final int default_circle_indicator_text_size = 2131296377;
		
		public static final int call_button_padding_vertical = 2131296361;

		public static final int call_button_padding_right = 2131296360;

		public static final int call_button_padding_left = 2131296359;

		public static final int stroken_width_button = 2131296575;

		public static final int width_button_686 = 2131296596;

		public static final int width_button_280 = 2131296595;

		public static final int width_button_240 = 2131296594;

		public static final int width_button_145 = 2131296593;

		public static final int height_button_96 = 2131296444;

		public static final int height_button_88 = 2131296443;

		public static final int height_button_80 = 2131296442;

		public static final int height_button_56 = 2131296441;

		public static final int button_sign = 2131296357;

		public static final int button_T36 = 2131296356;

		public static final int button_T32 = 2131296355;

		public static final int button_T28 = 2131296354;

		public static final int button = 2131296353;

		public static final int hunpai_margin = 2131296456;

		public static final int choice_img_width = 2131296365;

		public static final int choice_img_height = 2131296364;

		public static final int item_day_teng_width = 2131296479;

		public static final int item_day_teng_heightl = 2131296478;

		public static final int item_day_teng_heighth = 2131296477;

		public static final int item_day_item_height = 2131296475;

		public static final int item_day_item_width = 2131296476;

		public static final int item_day_img_height = 2131296473;

		public static final int item_day_img_width = 2131296474;

		public static final int item_day_content_width = 2131296472;

		public static final int item_day_content_height = 2131296471;

		public static final int item_paopao_img_height = 2131296503;

		public static final int item_paopao_img_width = 2131296504;

		public static final int item_margin_left = 2131296491;

		public static final int item_margin_es = 2131296486;

		public static final int item_margin_five = 2131296489;

		public static final int item_pading_five = 2131296501;

		public static final int item_pading_ten = 2131296502;

		public static final int item_margin_ew = 2131296487;

		public static final int item_margin_ss = 2131296493;

		public static final int item_margin_sw = 2131296494;

		public static final int item_padding_left = 2131296500;

		public static final int item_head_photo_widtht = 2131296483;

		public static final int item_head_photo_marginTop = 2131296482;

		public static final int item_margin_ffive = 2131296488;

		public static final int item_margin_two = 2131296497;

		public static final int item_margin_ten = 2131296495;

		public static final int item_head_photo_height = 2131296480;

		public static final int item_head_photo_marginLeft = 2131296481;

		public static final int item_margin_ws = 2131296498;

		public static final int item_margin_yll = 2131296499;

		public static final int item_margin_ften = 2131296490;

		// 高
		public static final int item_head_sun_height = 2131296484;
		// 宽
		public static final int item_head_sun_width = 2131296485;

		public static final int item_margin_top = 2131296496;

		public static final int fc_4200_leftdraw_width = 2131296417;

		public static final int fc_4200_leftdraw_txt_size = 2131296416;

		public static final int field_textsize = 2131296419;

		public static final int field_margin_right = 2131296418;

		public static final int documentfv_ratiobar_leftmargin = 2131296411;

		public static final int icontext_icon_brand_downloadbar_width = 2131296459;

		public static final int icontext_icon_brand_downloadbar_padding = 2131296458;

		public static final int icontext_icon_brand_normal_img_paddbottom = 2131296460;

		public static final int icontext_icon_brand_normal_img_paddleft = 2131296461;

		public static final int icontext_icon_brand_normal_img_paddtop = 2131296462;

		public static final int icontext_icon_brand_normal_imgsize = 2131296463;
		
		public static final int product_title_txt_size = 2131296566;
		
		public static final int fc_3150_prod_title_size = 2131296415;
		public static final int fc_3150_prod_sub_txt_size = 2131296414;
		public static final int fc_3150_prod_name_txt_size = 2131296412;
		public static final int fc_3150_prod_price_txt_size = 2131296413;
		public static final int row_spacing = 2131296569;
		public static final int catagory_height = 2131296362;
		public static final int catagory_margin = 2131296363;
		public static final int item_record_img_height = 2131296505;
		public static final int item_record_img_width = 2131296507;
		public static final int item_record_img_size = 2131296506;
		public static final int titlebar_height = 2131296589;
		public static final int banner_titlebar_height = 2131296351;
		public static final int bottom_navi_bar_height = 2131296352;
		public static final int gongnengmokuai_titlebar_height = 2131296425;
		public static final int gongnengmokuai_pingpai_banner_height = 2131296424;
		
		public static final int list_item_icon_width = 2131296515;
		public static final int list_item_icon_height = 2131296514;
		public static final int list_title_txt_size = 2131296516;
		
		//文字大小
		public static final int text_size_x = 2131296584;
		public static final int text_size_s = 2131296582;
		public static final int text_size_m = 2131296579;
		public static final int text_size_l = 2131296578;
		public static final int text_size_t = 2131296583;
		public static final int text_size_xl = 2131296585;
		public static final int text_size_n = 2131296581;
		public static final int text_size_xxl = 2131296586;
		public static final int line_width = 2131296513;
		
		public static final int size_avatar = 2131296572;
		//  内容区域四边距
		public static final int content_view_leftmargin = 2131296368;		
		public static final int content_view_rightmargin = 2131296369;
		public static final int content_view_topmargin = 2131296370;
		public static final int content_view_bottommargin = 2131296367;
		// headWidth
		public static final int headpic_width_me = 2131296428;
		// headpadding
		public static final int headpic_width_padding_me = 2131296430;
		// headWidth
		public static final int headpic_width_myinfo = 2131296429;
		// headpadding
		public static final int headpic_width_padding_myinfo = 2131296431;
		public static final int title_text_maxWidth = 2131296587;
		public static final int login_pas_margintop = 2131296520;
		public static final int pas_to_name_margintop = 2131296562;
		
		// 登陆字的TextSize
		public static final int login_button_login_txt_size = 2131296517;
		
		public static final int login_margintop = 2131296519;
		
		public static final int login_button_marginbottom = 2131296518;
		
		public static final int huitoutiao_height = 2131296452;
		public static final int huitoutiao_topmargin = 2131296455;
		public static final int huitoutiao_leftmargin = 2131296453;
		public static final int huitoutiao_bottommargin = 2131296451;
		public static final int huitoutiao_rightmargin = 2131296454;
		
		public static final int image_thumbnail_spacing = 2131296468;
		public static final int image_thumbnail_size = 2131296467;
		
		public static final int wincrm_txt_size = 2131296598;
		public static final int wincrm_item_txt_size = 2131296597;
		
		public static final int standard_padding = 2131296573;
		public static final int padding = 2131296560;
		
		public static final int module_gap = 2131296555;
		
		public static final int pace = 2131296559;
		public static final int default_select_province_name_size = 2131296378;
		
		public static final int step_count = 2131296574;
		
		public static final int ibeacon_mgr_detail_item_label = 2131296457;
		
		public static final int distance = 2131296410;
		
		public static final int magin_12 = 2131296521;
		
		public static final int magin_16 = 2131296522;
		
		// 控件间距
		public static final int magin_24 = 2131296523;
		
		public static final int magin_32 = 2131296524;
		
		public static final int personal_info_txt_size = 2131296565;
		
		public static final int padding_search_bar = 2131296561;
		
		public static final int personal_info_padding = 2131296564;
		
		public static final int personal_info_margin = 2131296563;
		
		public static final int height_row_weixin = 2131296445;
		
		public static final int item_choice_img_height = 2131296469;
		
		public static final int item_choice_img_width = 2131296470;
		
		public static final int half_padding = 2131296426;
		
		public static final int T11 = 2131296283;
		public static final int T11_ls = 2131296284;
		public static final int T12 = 2131296285;
		public static final int T12_ls = 2131296286;
		public static final int T13 = 2131296287;
		public static final int T13_ls = 2131296288;
		public static final int T14 = 2131296289;
		public static final int T14_ls = 2131296290;
		public static final int T15 = 2131296291;
		public static final int T15_ls = 2131296292;
		public static final int T16 = 2131296293;
		public static final int T16_ls = 2131296294;
		public static final int T18 = 2131296295;
		public static final int T18_ls = 2131296296;
		public static final int T21 = 2131296297;
		public static final int T21_ls = 2131296298;
		public static final int activity_horizontal_margin = 2131296349;
		public static final int activity_vertical_margin = 2131296350;
		public static final int conner_button = 2131296366;
		public static final int desired_pace = 2131296406;
		public static final int desired_pace_width = 2131296407;
		public static final int height_112 = 2131296432;
		public static final int height_136 = 2131296433;
		public static final int height_152 = 2131296434;
		public static final int height_264 = 2131296435;
		public static final int height_376 = 2131296436;
		public static final int height_48 = 2131296437;
		public static final int height_72 = 2131296438;
		public static final int height_80 = 2131296439;
		public static final int height_96 = 2131296440;
		public static final int height_toast = 2131296446;
		public static final int height_top_bar = 2131296447;
		public static final int im_bottom_navi_bar_height = 2131296464;
		public static final int im_content_view_leftmargin = 2131296465;
		public static final int im_content_view_rightmargin = 2131296466;
		public static final int item_margin_right = 2131296492;
		public static final int item_record_pk_height = 2131296508;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296509;
		public static final int large_half = 2131296512;
		public static final int marginleft = 2131296549;
		public static final int sidebar_text_size = 2131296571;
		public static final int titlebar_leftpadding = 2131296590;
		public static final int titlebar_rightpadding = 2131296591;
		public static final int titlebar_title_txt_size = 2131296592;
	}
}
