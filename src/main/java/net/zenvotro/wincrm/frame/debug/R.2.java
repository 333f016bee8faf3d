package net.zenvotro.wincrm.frame.debug;

public final class R {
	
	public static final class string {
		
		public static final int COMMON_EDIT_INFO_CLICK = 2131165719;
		public static final int COMMON_EXIT_CLICK = 2131165720;
		public static final int COMMON_FORGET_PWD_PAGE = 2131165721;
		public static final int COMMON_GET_CODE_CLICK = 2131165722;
		public static final int COMMON_LOGIN_PAGE = 2131165723;
		public static final int COMMON_PHOTO_ALBUM_CLICK = 2131165724;
		public static final int COMMON_REFRESH_CLICK = 2131165725;
		public static final int COMMON_REGISTER_PAGE = 2131165726;
		public static final int COMMON_RESET_PWD_PAGE = 2131165727;
		public static final int COMMON_SAVE_INFO_CLICK = 2131165728;
		public static final int COMMON_TAKE_PHOTO_CLICK = 2131165729;

		public static final int Close = 2131165731;
		public static final int FC_2113_Registration = 2131165738;
		public static final int FC_2121_Active = 2131165739;
		public static final int FC_2121_GetVerifyCode = 2131165740;
		public static final int FC_2132_ActiveUser = 2131165741;
		public static final int FC_2132_COMMON_USER_LOGIN = 2131165742;
		public static final int FC_2132_ForgetPwd = 2131165743;
		public static final int FC_2132_LOGIN_ENTER = 2131165744;
		public static final int FC_2132_LOGIN_EXIT = 2131165745;
		public static final int FC_2132_Login = 2131165746;
		public static final int FC_2132_Registe = 2131165747;
		public static final int FC_2132_VIP_USER_LOGIN = 2131165748;
		public static final int FC_2134_enter_action = 2131165749;
		public static final int FC_2134_login = 2131165750;
		public static final int FC_2134_login_action = 2131165751;
		public static final int FC_2137_LOGIN = 2131165752;
		public static final int FC_2137_enter_action = 2131165753;
		public static final int FC_2137_login_action = 2131165754;
		public static final int FC_2142_GetVerifyCode = 2131165755;
		public static final int FC_2142_Ok = 2131165756;
		public static final int FC_2160_ResetPwd = 2131165757;
		public static final int FC_2200_Logout = 2131165758;
		public static final int FC_2200_Ok = 2131165759;
		public static final int FC_2200_ResetPwd = 2131165760;
		public static final int FC_2202AIRPORTPICKUPINFO_CLOSE = 2131165761;
		public static final int FC_2202_ACTIVITY_CLOSE = 2131165762;
		public static final int FC_2202_ACTIVITY_OPEN = 2131165763;
		public static final int FC_2202_AIRPORTOFFINFO_CALL = 2131165764;
		public static final int FC_2202_AIRPORTOFFINFO_CLOSE = 2131165765;
		public static final int FC_2202_AIRPORTOFFINFO_OPEN = 2131165766;
		public static final int FC_2202_AIRPORTPICKUPINFO_OPEN = 2131165767;
		public static final int FC_2202_AirportPickUpInfo_CALL = 2131165768;
		public static final int FC_2202_HOTELINFO_CALL = 2131165769;
		public static final int FC_2202_HOTELINFO_CLOSE = 2131165770;
		public static final int FC_2202_HOTELINFO_OPEN = 2131165771;
		public static final int FC_2204 = 2131165772;
		public static final int FC_2230_Logout = 2131165773;
		public static final int FC_2250 = 2131165774;
		public static final int FC_2260 = 2131165775;
		public static final int FC_2270 = 2131165776;
		public static final int FC_2300_Exchange = 2131165777;
		public static final int FC_2400_ExchangeRule = 2131165778;
		public static final int FC_2420_ExchangeNow = 2131165779;
		public static final int FC_2440_Commit = 2131165780;
		public static final int FC_2440_Share = 2131165781;
		public static final int FC_2520_Apply = 2131165782;
		public static final int FC_2520_TryRule = 2131165783;
		public static final int FC_2540_Commit = 2131165784;
		public static final int FC_2540_Share = 2131165785;
		public static final int FC_3100_ClickShare = 2131165786;
		public static final int FC_4210_ClickShare = 2131165787;
		public static final int FC_7000_ClickUA = 2131165788;
		public static final int FC_7000_ClickVer = 2131165789;
		public static final int FC_7000_ClickWin = 2131165790;
		public static final int FC_A100_display_list = 2131165792;
		public static final int FC_A200_display_map = 2131165793;
		public static final int FC_B000 = 2131165794;
		public static final int FC_B100 = 2131165795;
		public static final int FC_B101 = 2131165796;
		public static final int FC_B102 = 2131165797;
		public static final int FC_B103 = 2131165798;
		public static final int FC_B104 = 2131165799;
		public static final int FC_B105 = 2131165800;
		public static final int FC_B106_DETAIL = 2131165801;
		public static final int FC_B107_MODIFY = 2131165802;
		public static final int FC_B108_DEL = 2131165803;
		public static final int FC_B110 = 2131165804;
		public static final int FC_B111 = 2131165805;
		public static final int FC_B112 = 2131165806;
		public static final int FC_B201 = 2131165807;
		public static final int FC_B202 = 2131165808;
		public static final int FC_B203 = 2131165809;
		public static final int FC_CHECKIN = 2131165810;
		public static final int FC_CITY_CHOOSE = 2131165811;
		public static final int FC_IDREGISTER = 2131165812;
		public static final int FC_QUERY_MY_CONSULTANT = 2131165813;
		public static final int FC_SCAN_CHECKIN_EXIT = 2131165814;
		public static final int FC_SCAN_CHECKIN_Enter = 2131165815;
		public static final int FC_SCAN_INPUT_NAME = 2131165816;
		public static final int FC_SCAN_SCAN_TWO_2D = 2131165817;
		public static final int FC_SHOW_BIGPHOTO = 2131165818;
		public static final int FC_VACCINE_CLDR_2 = 2131165819;
		public static final int FC_VACCINE_SYS_CLDR_1 = 2131165820;
		public static final int FC_VACCINE_SYS_CLDR_2 = 2131165821;
		public static final int FC_X002_QUERY = 2131165822;
		public static final int FC_X002_SCAN = 2131165823;
		public static final int FH_FORGET_PWD = 2131165824;
		public static final int FH_FORGET_PWD_BTN_CLICK = 2131165825;
		public static final int FH_LOGIN_VIEW = 2131165826;
		public static final int FH_LOING_BTN_CLICK = 2131165827;
		public static final int FH_MY_INFO_EDIT_AGE = 2131165828;
		public static final int FH_MY_INFO_EDIT_CITY = 2131165829;
		public static final int FH_MY_INFO_EDIT_HIGHT = 2131165830;
		public static final int FH_MY_INFO_EDIT_NICK_NAME = 2131165831;
		public static final int FH_MY_INFO_EDIT_PHOTO = 2131165832;
		public static final int FH_MY_INFO_EDIT_WEIGHT = 2131165833;
		public static final int FH_MY_INFO_SAVE_BTN_CLICK = 2131165834;
		public static final int FH_OBTAIN_VERIFY_CODE_BTN_CLICK = 2131165835;
		public static final int FH_REGIST_BTN_CLICK = 2131165836;
		public static final int FH_RESET_PWD_BTN_CLICK = 2131165837;

		
		public static final int Network_error = 2131165841;
		public static final int Please_input = 2131165842;
		public static final int RETAIL_CALL_CUSTOM_CLICK = 2131165843;
		public static final int RETAIL_HOMEPAGE_CLICK = 2131165844;
		public static final int RETAIL_MSG_CUSTOM_CLICK = 2131165845;
		
		
		
		public static final int SMS_activation = 2131165848;
		public static final int STARTAPP_ADVERTISTING_CLICK = 2131165849;
		public static final int about = 2131165856;
		public static final int about_product = 2131165857;

		public static final int acct_not_null = 2131165859;
		public static final int activate_app = 2131165861;
		public static final int activate_btv_active = 2131165862;
		public static final int activate_btv_active_phonenum_prompt = 2131165863;
		public static final int activate_btv_recognize = 2131165864;
		public static final int activate_tv_input_email = 2131165865;
		public static final int activate_tv_input_phonenumber = 2131165866;
		public static final int activate_tv_input_pwd = 2131165867;
		public static final int activate_tv_input_pwd_again = 2131165868;
		public static final int activate_tv_input_vcode = 2131165869;
		public static final int activate_tv_input_vcode_hint = 2131165870;
		public static final int activate_tv_member_active = 2131165871;
		public static final int active_get_smscode_failed = 2131165872;
		public static final int active_get_smscode_success = 2131165873;
		public static final int active_get_smscode_success_2 = 2131165874;
		public static final int active_not_valid_password = 2131165875;
		public static final int active_not_valid_phone_number = 2131165876;
		public static final int active_password_not_consistent = 2131165877;
		public static final int active_password_same_to_user = 2131165878;
		public static final int active_pd_message = 2131165879;
		public static final int active_pls_input_password = 2131165880;
		public static final int active_pls_wait_active = 2131165881;
		public static final int active_pls_wait_get_smscode = 2131165882;

		public static final int active_success = 2131165884;
		public static final int active_tv_obtain_vcode = 2131165885;

		public static final int acvt_add_to_calendar_fail = 2131165890;
		public static final int acvt_add_to_calendar_succ = 2131165891;
		public static final int acvt_choice_place = 2131165892;
		public static final int acvt_content_cont = 2131165893;
		public static final int acvt_content_des = 2131165894;
		public static final int acvt_content_time = 2131165895;
		public static final int acvt_exchange_finish = 2131165896;
		public static final int acvt_exchange_money = 2131165897;
		public static final int acvt_exchange_num = 2131165898;
		public static final int acvt_feed_0 = 2131165899;
		public static final int acvt_feed_1 = 2131165900;
		public static final int acvt_feed_2 = 2131165901;
		public static final int acvt_feed_intro = 2131165902;
		public static final int acvt_feed_unkonw = 2131165903;
		public static final int acvt_in_calendar = 2131165904;
		public static final int acvt_name = 2131165905;
		public static final int acvt_not_active = 2131165906;
		public static final int acvt_ok_num = 2131165907;
		public static final int acvt_product_errors = 2131165908;
		public static final int acvt_product_errors1 = 2131165909;
		public static final int acvt_product_errors3 = 2131165910;
		public static final int acvt_product_model = 2131165911;
		public static final int acvt_product_name = 2131165912;
		public static final int acvt_retrospective_bonus = 2131165913;
		public static final int acvt_scan_num = 2131165914;
		public static final int acvt_sealer = 2131165915;
		public static final int acvt_site = 2131165916;
		public static final int acvt_sku = 2131165917;
		public static final int acvt_validate = 2131165918;
		public static final int acvt_validate_introduce = 2131165919;
		public static final int add_userinfo_explain_0 = 2131165923;
		public static final int add_userinfo_explain_1 = 2131165924;
		public static final int add_userinfo_failed = 2131165925;
		public static final int add_userinfo_success = 2131165926;
		public static final int address = 2131165929;
		public static final int agree_protocol = 2131165934;
		public static final int agree_regist_protocol = 2131165935;
		public static final int agreement = 2131165936;
		public static final int alert_title = 2131165942;
		public static final int alipay_callback_address = 2131165943;
		public static final int amapkey = 2131165947;
		public static final int app_background_download = 2131165949;
		public static final int app_bar_downloaded_label = 2131165950;
		public static final int app_bar_installed_label = 2131165951;
		public static final int app_download_empty_label = 2131165952;
		public static final int app_file_notexist_label = 2131165953;
		public static final int app_install_label = 2131165955;
		public static final int app_management_label = 2131165956;
		public static final int app_manager_empty_label = 2131165957;
		public static final int app_uninstall_label = 2131165959;

		public static final int appoint_choosecitycode = 2131165961;
		public static final int appointfail = 2131165962;
		public static final int appointment = 2131165963;
		public static final int appointmentout24 = 2131165964;
		public static final int appointmentsuccess = 2131165965;
		public static final int appointsearchnumberfail = 2131165966;
		public static final int area_beijing = 2131165968;
		public static final int area_beijing_haidian = 2131165969;
		public static final int article_all = 2131165970;
		public static final int article_coments_autho = 2131165971;
		public static final int article_coments_hint = 2131165972;
		public static final int article_coments_maxlength = 2131165973;
		public static final int article_coments_num = 2131165974;
		public static final int article_coments_review = 2131165975;
		public static final int article_coments_time_before = 2131165976;
		public static final int article_content = 2131165977;
		public static final int article_detail = 2131165978;
		public static final int article_time = 2131165980;
		public static final int article_title = 2131165981;
		public static final int authorize = 2131165988;
		public static final int award_buton_go_award = 2131165989;
		public static final int award_buton_go_takepart_in = 2131165990;
		public static final int award_buton_ok_share = 2131165991;
	}	
	
	public static final class style {
		public static final int AppBaseTheme = 2131361804;
		public static final int AppTheme = 2131361805;
		public static final int StartTheme = 2131361823;
		public static final int Theme_UPPay = 2131361824;
		public static final int win_dialog_style = 2131361825;

		public static final int AnimFade2 = 2131361936;

		public static final int AnimImageScale = 2131361938;

		public static final int AnimTop2 = 2131361940;

		public static final int ContactFontNameInList = 2131361992;
		public static final int ContactListCatalog = 2131361993;
		public static final int ContactListItem = 2131361994;
		public static final int FullScreenDialog = 2131361995;

		public static final int ImageScale = 2131361997;

		public static final int MyDialogStyleTop = 2131362012;
		public static final int PopupAnimation_arc = 2131362013;
		public static final int PopupAnimation_buttom = 2131362014;
		public static final int PopupAnimation_left = 2131362015;
		public static final int PopupAnimation_right = 2131362016;
		public static final int PopupAnimation_thin = 2131362017;
		public static final int PopupWindowAnimation = 2131362018;

		public static final int ScoreDialogStyle = 2131362023;

		public static final int Theme_Transparent = 2131362098;

		public static final int TransparentDialog = 2131362105;
		public static final int Widget_GifView = 2131362185;
		public static final int WinToastAnimation = 2131362186;
		public static final int add_vacc_dlg_anim = 2131362189;
		public static final int back_btn_style = 2131362193;
		public static final int big_button_style = 2131362194;
		public static final int big_button_style_simple = 2131362195;
		public static final int button = 2131362197;
		public static final int calendar_growth_input_style = 2131362198;
		public static final int calendar_growth_input_style_2 = 2131362199;
		public static final int calendar_tab_style = 2131362200;
		public static final int chat_content_date_style = 2131362201;
		public static final int chat_text_date_style = 2131362202;
		public static final int chat_text_name_style = 2131362203;
		public static final int content = 2131362204;
		public static final int debug_group = 2131362207;
		public static final int debug_group_item = 2131362208;
		public static final int debug_group_seprator = 2131362209;
		public static final int debug_item_button = 2131362210;
		public static final int debug_item_button_first = 2131362211;
		public static final int debug_item_button_last = 2131362212;
		public static final int debug_item_title = 2131362213;
		public static final int debug_item_value = 2131362214;
		public static final int dialog = 2131362216;
		public static final int docRatingBar = 2131362219;
		public static final int enter_button = 2131362221;
		public static final int et = 2131362222;
		public static final int general_button_style = 2131362227;
		public static final int general_dialog_theme = 2131362228;
		public static final int general_text_link_hight_style = 2131362229;
		public static final int general_text_link_inverse_style = 2131362230;
		public static final int general_text_link_style = 2131362231;
		public static final int growthLog_item_dot_style = 2131362232;
		public static final int growthLog_item_line_style = 2131362233;
		public static final int growth_birth_block_style = 2131362234;
		public static final int growth_birth_style = 2131362235;
		public static final int growth_event_style = 2131362236;
		public static final int horizontal_slide = 2131362237;
		public static final int ibeacon_detail_group_container = 2131362238;
		public static final int ibeacon_detail_group_title = 2131362239;
		public static final int ibeacon_detail_item_info = 2131362240;
		public static final int ibeacon_detail_item_label = 2131362241;
		public static final int ibeacon_mgr_item_beaconname = 2131362242;
		public static final int ibeacon_mgr_item_infoname = 2131362243;
		public static final int ibeacon_mgr_item_labelname = 2131362244;
		public static final int ibeacon_mgr_item_subtitle = 2131362245;
		public static final int item_cmmn_fv1m01_go_style = 2131362246;
		public static final int item_cmmn_fv1m01_icon_style = 2131362247;

		public static final int item_cmmn_fv1m01_msg_style = 2131362248;
		public static final int item_cmmn_fv1m01_msgdate_style = 2131362249;
		public static final int item_cmmn_fv1m01_style = 2131362250;
		public static final int item_cmmn_fv1m01_t1_style = 2131362251;
		public static final int item_cmmn_fv1m01_t2_style = 2131362252;
		public static final int item_cmmn_fv1m01_t3_style = 2131362253;
		public static final int item_cmmn_fv1m02_bg_style = 2131362254;

		public static final int item_cmmn_fv1m02_go_style = 2131362255;
		public static final int item_cmmn_fv1m02_icon_style = 2131362256;
		public static final int item_cmmn_fv1m02_logo_style = 2131362257;
		public static final int item_cmmn_fv1m02_style = 2131362258;
		public static final int item_cmmn_fv1m02_t1_style = 2131362259;
		public static final int item_cmmn_fv1m02_t2_style = 2131362260;
		public static final int item_cmmn_fv1m02_tt_style = 2131362261;
		public static final int item_cmmn_fv1p00_btm_btn_style = 2131362262;
		public static final int item_cmmn_fv1p00_btm_style = 2131362263;
		public static final int item_cmmn_fv1p00_icon_style = 2131362264;
		public static final int item_cmmn_fv1p00_price_style = 2131362265;
		public static final int item_cmmn_fv1p00_style = 2131362266;
		public static final int item_cmmn_fv1p00_t1_style = 2131362267;
		public static final int item_cmmn_fv1p00_t2_style = 2131362268;
		public static final int item_cmmn_fv1p00_t3_style = 2131362269;
		public static final int item_cmmn_fv1p00_top_style = 2131362270;
		public static final int item_cmmn_fv1p01_style = 2131362271;
		public static final int item_cmmn_fv1p01_t1_style = 2131362272;
		public static final int item_cmmn_fv1p02_icon_style = 2131362273;
		public static final int item_cmmn_fv1p02_price_style = 2131362274;
		public static final int item_cmmn_fv1p02_style = 2131362275;
		public static final int item_cmmn_fv1p02_t1_style = 2131362276;

		public static final int item_cmmn_fv1p02_t2_style = 2131362277;
		public static final int item_cmmn_fv1p03_btm_btn_style = 2131362278;
		public static final int item_cmmn_fv1p03_btm_style = 2131362279;
		public static final int item_cmmn_fv1p03_icon_style = 2131362280;
		public static final int item_cmmn_fv1p03_price_style = 2131362281;
		public static final int item_cmmn_fv1p03_style = 2131362282;
		public static final int item_cmmn_fv1p03_t1_style = 2131362283;
		public static final int item_cmmn_fv1p03_t2_style = 2131362284;
		public static final int item_cmmn_fv1p03_t3_style = 2131362285;
		public static final int item_cmmn_fv1p03_top_style = 2131362286;
		public static final int item_cont_fc4500_btm_style = 2131362287;
		public static final int item_cont_fc4500_desc_style = 2131362288;
		public static final int item_cont_fc4500_icon_style = 2131362289;
		public static final int item_cont_fc4500_style = 2131362290;

		public static final int item_cont_fc4500_tag_style = 2131362291;
		public static final int item_cont_fc4500_title_style = 2131362292;
		public static final int item_cont_fc4500_top_style = 2131362293;
		public static final int item_cont_fc7610_desc_style = 2131362294;
		public static final int item_cont_fc7610_foot_style = 2131362295;
		public static final int item_cont_fc7610_icon_style = 2131362296;
		public static final int item_cont_fc7610_style = 2131362297;
		public static final int item_cont_fc7610_title_style = 2131362298;
		public static final int item_cont_fc_likecount_style = 2131362299;
		public static final int item_widget_icontext_brand_download_btn_style = 2131362300;
		public static final int item_widget_icontext_brand_download_icon_style = 2131362301;
		
		public static final int item_widget_icontext_brand_download_left_style = 2131362302;
		public static final int item_widget_icontext_brand_download_prgbar_style = 2131362303;
		public static final int item_widget_icontext_brand_download_right_style = 2131362304;
		public static final int item_widget_icontext_brand_icon_style = 2131362305;
		public static final int item_widget_icontext_brand_left_style = 2131362306;
		public static final int item_widget_icontext_brand_right_style = 2131362307;
		public static final int item_widget_icontext_brand_state_style = 2131362308;

		public static final int list_item_title_text_style = 2131362313;
		public static final int listview_cmmn_fv1m01_style = 2131362314;
		public static final int listview_cmmn_fv1m02_style = 2131362315;
		public static final int listview_cmmn_fv1p00_style = 2131362316;
		public static final int listview_cmmn_fv1p02_style = 2131362317;
		public static final int listview_cont_fc4500_style = 2131362318;
		public static final int mask_style = 2131362335;
		public static final int note_textview_style = 2131362339;

		public static final int poi_text_style = 2131362340;

		public static final int poi_text_style_title = 2131362341;

		public static final int popupAnimation = 2131362342;
		public static final int red_ProgressBar = 2131362343;
		public static final int small_button_style = 2131362344;
		public static final int space = 2131362345;
		public static final int tab_child = 2131362346;
		public static final int text = 2131362347;
		public static final int title = 2131362349;
		public static final int transmit_setting = 2131362350;
		public static final int vacc_checkbox_style = 2131362351;
		public static final int vacc_input_date_style = 2131362352;

		public static final int vacc_r_block_style = 2131362353;

		public static final int vacc_r_img_style = 2131362354;

		public static final int vacc_r_img_style_2 = 2131362355;

		public static final int vacc_r_row_style = 2131362356;

		public static final int vacc_r_title_left_style = 2131362357;

		public static final int vacc_r_title_right_style = 2131362358;

		public static final int vacc_r_title_style = 2131362359;

		public static final int vacc_r_title_style_2 = 2131362360;

		public static final int vacc_r_txt_style = 2131362361;

		public static final int winTost = 2131362362;
		public static final int win_calendar_week_style = 2131362363;

		public static final int wincrm_dialog_button_style = 2131362364;

	}
	
}
