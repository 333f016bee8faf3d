package net.zenvotro.wincrm.winjsbridge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {


	public static final class drawable {

		public static final int bg_addphoto = 2130837580;

		public static final int bg_movie_add_shoot = 2130837586;

		public static final int bg_movie_add_shoot_select = 2130837587;

		public static final int btn_dlg_left_nor = 2130837612;

		public static final int btn_dlg_left_prs = 2130837613;

		public static final int btn_dlg_mid_nor = 2130837614;

		public static final int btn_dlg_mid_prs = 2130837615;

		public static final int btn_dlg_right_nor = 2130837616;

		public static final int btn_dlg_right_prs = 2130837617;

		public static final int clear_edit_selector = 2130837619;

		public static final int component_address_icon = 2130837620;

		public static final int component_addressee_icon = 2130837621;

		public static final int component_addressee_phone_icon = 2130837622;

		public static final int component_bg_add_cost_vacc_title = 2130837623;

		public static final int component_bg_add_vacc_date_edit = 2130837624;

		public static final int component_bg_addphoto = 2130837625;

		public static final int component_bg_ams_close_light = 2130837626;

		public static final int component_bg_ams_close_normal = 2130837627;

		public static final int component_bg_ams_hunting_medal = 2130837628;

		public static final int component_bg_ams_medal_finished = 2130837629;

		public static final int component_bg_ams_medal_unfinished = 2130837630;

		public static final int component_bg_ba_unreadmsg_oval = 2130837631;

		public static final int component_bg_border_picker = 2130837632;

		public static final int component_bg_car4s_btn_normal = 2130837633;

		public static final int component_bg_car4s_field_bg = 2130837634;

		public static final int component_bg_chat_bottom = 2130837635;

		public static final int component_bg_chat_edittext = 2130837636;

		public static final int component_bg_chat_listitem_nor = 2130837637;

		public static final int component_bg_chat_listitem_prs = 2130837638;

		public static final int component_bg_chat_search_bar_edit_nor = 2130837639;

		public static final int component_bg_chat_search_bar_edit_prs = 2130837640;

		public static final int component_bg_chat_selected = 2130837641;

		public static final int component_bg_chat_unselected = 2130837642;

		public static final int component_bg_cldr_log_sct = 2130837643;

		public static final int component_bg_cldr_new_event_edit = 2130837644;

		public static final int component_bg_cldr_new_event_main = 2130837645;

		public static final int component_bg_cldr_today = 2130837646;

		public static final int component_bg_cldr_vacc_remind_title_left = 2130837647;

		public static final int component_bg_cldr_vacc_remind_title_right = 2130837648;

		public static final int component_bg_cldr_vacc_sct = 2130837649;

		public static final int component_bg_cldr_vacc_type = 2130837650;

		public static final int component_bg_cmmn_dlg_address_item_prs = 2130837651;

		public static final int component_bg_cmmn_dlg_address_pick = 2130837652;

		public static final int component_bg_cmmn_empty_dlg = 2130837653;

		public static final int component_bg_cmmn_empty_dlg1 = 2130837654;

		public static final int component_bg_cmmn_progress_dlg = 2130837655;

		public static final int component_bg_cmmn_progressbar = 2130837656;

		public static final int component_bg_cmmn_progressbar_second = 2130837657;

		public static final int component_bg_cmmn_score_dlg = 2130837658;

		public static final int component_bg_cmmn_score_dlg1 = 2130837659;

		public static final int component_bg_cont_fcx002_scan_bar = 2130837660;

		public static final int component_bg_count_time = 2130837661;

	}

	public static final class id {

		public static final int btn_close;
		public static final int couponDetailIV;
		public static final int img;
		public static final int imgView;
		public static final int indicator;
		public static final int rl_loading;
		public static final int search_editview = 2131625551;
		public static final int search_editview_layout = 2131625549;
		public static final int search_et = 2131624940;
		public static final int search_layout = 2131625548;
		public static final int secrap_layout = 2131624804;
		public static final int secrap_left_units = 2131624816;
		public static final int secrap_left_units_nums_layout = 2131624813;
		public static final int secrap_left_units_slash = 2131624812;
		public static final int secrap_left_units_total = 2131624811;
		public static final int secrap_name = 2131624808;
		public static final int secrap_original_price = 2131624815;
		public static final int secrap_original_price_label = 2131624814;
		public static final int secrap_price = 2131624810;
		public static final int secrap_seprater = 2131624817;
		public static final int secrap_underline = 2131624822;
		public static final int selectCB = 2131625848;
		public static final int select_count = 2131625464;
		public static final int select_hint = 2131625466;
		public static final int select_promotion = 2131625856;
		public static final int selected_product = 2131625439;
		public static final int seltags_brandpreference = 2131624920;
		public static final int seltags_buyhabit = 2131624924;
		public static final int seltags_cancle = 2131624926;
		public static final int seltags_carehabit = 2131624925;
		public static final int seltags_confirm = 2131624927;
		public static final int seltags_functionpreference = 2131624921;
		public static final int seltags_jobconnect = 2131624923;
		public static final int seltags_pricepreference = 2131624922;
		public static final int send_msg = 2131624367;
		public static final int send_question_btn = 2131625003;
		public static final int serviceok = 2131624729;
		public static final int set_passwd = 2131625354;
		public static final int sex_et = 2131624879;
		public static final int shakeBg;
		public static final int shakeBgInfoTV;
		public static final int shakeProgressLL;
		public static final int shakeSuccessFL = 2131624554;
		public static final int share_button = 2131624755;
		public static final int share_con = 2131625481;
		public static final int share_copy_progress = 2131624754;
		public static final int share_file_name = 2131624753;
		public static final int share_list_gridview = 2131624666;
		public static final int share_list_gridview_cancer = 2131624667;

		public static final int sharkeBgLL;
		public static final int shipPrice_tv = 2131625091;
		public static final int shoot_button = 2131624125;
		public static final int shopAddressTV = 2131625454;
		public static final int shop_rel1 = 2131625847;
		public static final int shoppingCartOver = 2131624968;
		public static final int shoppingList = 2131624966;
		public static final int shoptitlename = 2131626056;
		public static final int showLoadTitle;
		public static final int sidebar = 2131626173;
		public static final int singleChoice = 2131623969;
		public static final int singlePriceTV = 2131625083;
		public static final int skip = 2131625362;
		public static final int sku_balanceTV = 2131625564;
		public static final int slide_menu_content = 2131626169;
		public static final int sliding_drawer_handler = 2131626079;
		public static final int sliding_drawer_main = 2131626078;
		public static final int sliding_drawer_top = 2131626077;
		public static final int slidingview = 2131624227;
		public static final int slv = 2131624732;
		public static final int smart = 2131624075;
		public static final int software = 2131623995;
		public static final int sp2 = 2131624704;
		public static final int space = 2131625413;

		public static final int spicy_article_num = 2131625974;
		public static final int split_line = 2131624275;
		public static final int star = 2131625908;
		public static final int starbucks_btn = 2131624763;
		public static final int start_img = 2131624768;
		public static final int startfragmentactivity_background = 2131624761;
		public static final int startfragmentactivity_container = 2131624762;
		public static final int startimg = 2131624758;
		public static final int startlayout = 2131624757;
		public static final int state_iv = 2131624568;
		public static final int state_tv = 2131624567;
		public static final int statusTV = 2131626026;
		public static final int statusbarid = 2131624344;
		public static final int stockTV = 2131625569;
		public static final int submitBtn = 2131624583;
		public static final int submit_btv_login = 2131625119;
		public static final int submit_orderbtn = 2131625085;
		public static final int sunlie_lv = 2131625437;
		public static final int sunlie_mmbr_desc = 2131625979;
		public static final int sunlie_mmbr_head = 2131625975;
		public static final int sunlie_mmbr_img = 2131625978;
		public static final int sunlie_mmbr_name = 2131625976;
		public static final int sunlie_mmbr_time = 2131625977;
		public static final int sure_btn = 2131624937;
		public static final int surface = 2131625594;
		public static final int surfaceview = 2131624517;
		public static final int suspension_button = 2131625598;
		public static final int swipe_load_more_footer = 2131624514;
		public static final int swipe_refresh_header = 2131624512;
		public static final int swipe_target = 2131624513;
		public static final int swipe_to_load = 2131624511;
		public static final int switch_shop = 2131624764;
		public static final int switchbtn = 2131624613;
		public static final int tab_growth_daily = 2131624638;
		public static final int tab_growth_tree = 2131624639;
		public static final int tab_host = 2131624365;
		public static final int tab_icon = 2131624280;
		public static final int tab_layout = 2131624288;
		public static final int tab_name = 2131624281;
		public static final int tabwidget = 2131624198;
		public static final int tag_content = 2131625883;
		public static final int tag_photowall_icon = 2131623957;
		public static final int tag_photowall_loadinglabel = 2131623958;
		public static final int tag_photowall_picauthor = 2131623959;
		public static final int tag_photowall_text = 2131623960;
		public static final int tag_selected = 2131625884;
		public static final int tags_content = 2131625881;
		public static final int tags_select = 2131625882;
		public static final int taskStatusIV = 2131624279;
		public static final int test = 2131625743;
		public static final int text = 2131624363;
		public static final int textEnd = 2131624004;
		public static final int textStart = 2131624005;
		public static final int textView = 2131625982;
		public static final int textView1 = 2131624584;
		public static final int textView2 = 2131624930;
		public static final int textView3 = 2131624935;
		public static final int text_view = 2131624316;
		public static final int textview = 2131624277;
		public static final int tianqi = 2131625748;
		public static final int tianqidetail = 2131625749;
		public static final int tianqilog = 2131625750;
		public static final int tianqizhuangkuang = 2131625755;
		public static final int ticket_bottom_layout = 2131626027;
		public static final int ticket_buy = 2131626039;
		public static final int ticket_buy_ended = 2131626035;
		public static final int ticket_info_layout = 2131626038;
		public static final int ticket_left = 2131626042;
		public static final int ticket_left_des = 2131626041;
		public static final int ticket_left_layout = 2131626040;
		public static final int ticket_lv = 2131625476;
		public static final int ticket_order_no = 2131626006;
		public static final int ticket_start_time = 2131626029;
		public static final int ticket_start_time_des = 2131626030;
		public static final int ticket_time_left_des = 2131626032;

		public static final int time = 2131624448;
		public static final int timeIV = 2131625578;
		public static final int timeInfoTV = 2131625580;
		public static final int timeTV = 2131625579;
		public static final int timeView = 2131626020;
		public static final int time_counter = 2131626033;
		public static final int time_textview = 2131626060;
		public static final int time_tv = 2131625541;
		public static final int tip_image = 2131624373;
		public static final int tip_layout = 2131624895;
		public static final int tip_switcher = 2131624896;
		public static final int tit = 2131624772;
		public static final int tit_time = 2131624773;
		public static final int title = 2131624086;
		public static final int titleInfoRL = 2131625451;
		public static final int title_bar;
		public static final int title_container = 2131624348;
		public static final int title_img = 2131624349;
		public static final int titleba_center = 2131624696;
		public static final int titleba_center_txt = 2131624697;
		public static final int titleba_container = 2131624691;
		public static final int titleba_left_btn = 2131624692;
		public static final int titleba_right = 2131624693;
		public static final int titleba_right_btn = 2131624695;
		public static final int titleba_right_txt = 2131624694;
		public static final int today_task = 2131625909;
		public static final int toolbar;
		public static final int top = 2131623975;
		public static final int topImageview = 2131624213;
		public static final int topLinearLayout = 2131625741;
		public static final int top_layout = 2131624790;
		public static final int top_text = 2131624825;
		public static final int toreturn = 2131626088;
		public static final int toreturnNum = 2131626090;
		public static final int totalMoneyTV = 2131625837;
		public static final int totalPrice_tv = 2131624972;
		public static final int total_money_tv = 2131626045;
		public static final int total_score = 2131625225;
		public static final int totalnumber = 2131624709;
		public static final int tv = 2131626170;
		public static final int tv11 = 2131625929;
		public static final int tv12 = 2131625930;
		public static final int tv21 = 2131625931;
		public static final int tv22 = 2131625932;
		public static final int tv31 = 2131625933;
		public static final int tv32 = 2131625934;
		public static final int tv41 = 2131625935;
		public static final int tv42 = 2131625936;
		public static final int tv51 = 2131625937;
		public static final int tv52 = 2131625938;
		public static final int tv6 = 2131625941;
		public static final int tv_apartment = 2131624912;
		public static final int tv_bookPrice = 2131625474;
		public static final int tv_brand_name = 2131624900;
		public static final int tv_code = 2131625349;
		public static final int tv_count_time_hour = 2131624240;
		public static final int tv_count_time_minute = 2131624241;
		public static final int tv_count_time_second = 2131624242;
		public static final int tv_count_time_tip = 2131624238;
		public static final int tv_download = 2131625656;
		public static final int tv_exchange = 2131624191;
		public static final int tv_forgetpwd_voice_verification_code = 2131625386;
		public static final int tv_forgetpwd_voice_verification_code_prompt = 2131625389;
		public static final int tv_homename = 2131624910;
		public static final int tv_idcard = 2131625475;
		public static final int tv_item = 2131625589;
		public static final int tv_msg = 2131625611;
		public static final int tv_name = 2131624579;
		public static final int tv_orderApartment = 2131625473;
		public static final int tv_orderNo = 2131625469;
		public static final int tv_orderPrice = 2131625472;
		public static final int tv_orderTime = 2131625470;
		public static final int tv_orderType = 2131625471;
		public static final int tv_paymode = 2131626146;
		public static final int tv_perprice = 2131624911;
		public static final int tv_price = 2131624913;
		public static final int tv_reduce = 2131626148;
		public static final int tv_register_tip = 2131625331;
		public static final int tv_retail_dealer = 2131626168;
		public static final int tv_retail_identity = 2131626163;
		public static final int tv_retail_name = 2131626162;
		public static final int tv_retail_phone = 2131626164;
		public static final int tv_schedule_manager = 2131625998;
		public static final int tv_search_result = 2131624210;
		public static final int tv_title = 2131624504;
		public static final int tv_toast_text = 2131626175;
		public static final int tv_warning = 2131625940;
		public static final int two_button_container = 2131624270;
		public static final int type_default = 2131624070;
		public static final int type_sample = 2131624073;
		public static final int type_text = 2131624071;
		public static final int update_btn = 2131624364;
		public static final int update_notification_progress_data = 2131626066;
		public static final int update_notification_progressbar = 2131626065;
		public static final int update_notification_progresstext = 2131626067;
		public static final int update_userinfo = 2131625218;
		public static final int use_couponBT;
		public static final int use_coupon_code = 2131624943;
		public static final int use_coupon_des = 2131625633;
		public static final int use_coupon_pwd_et = 2131625634;
		public static final int use_coupon_title = 2131625632;
		public static final int user = 2131625356;
		public static final int userInfoLL = 2131626119;
		public static final int user_agreement = 2131625303;
		public static final int user_birthday = 2131625259;
		public static final int user_birthday_label = 2131625271;
		public static final int user_birthday_layout = 2131625257;
		public static final int user_birthday_layout_arrow = 2131625258;
		public static final int user_college = 2131625261;
		public static final int user_college_label = 2131625274;
		public static final int user_edit = 2131625357;
		public static final int user_enteryear = 2131625264;
		public static final int user_enteryear_label = 2131625276;
		public static final int user_enteryear_layout = 2131625263;
		public static final int user_gendar_layout = 2131625252;
		public static final int user_gender = 2131625253;
		public static final int user_gender_label = 2131625270;
		public static final int user_headpic_layout = 2131625248;
		public static final int user_infos_save = 2131625266;
		public static final int user_loc = 2131625256;
		public static final int user_loc_label = 2131625272;
		public static final int user_loc_layout = 2131625254;
		public static final int user_loc_layout_arrow = 2131625255;
		public static final int user_login = 2131625334;
		public static final int user_major = 2131625262;
		public static final int user_major_label = 2131625275;
		public static final int user_name = 2131625251;
		public static final int user_name_label = 2131625269;
		public static final int user_please_perfectinfo = 2131625265;
		public static final int user_regiseter_agree = 2131625325;
		public static final int user_regiseter_agree_url = 2131625326;
		public static final int user_register_invide_code = 2131625318;
		public static final int user_register_invide_note = 2131625319;
		public static final int user_university = 2131625260;
		public static final int user_university_label = 2131625273;
		public static final int userdesc = 2131625910;
		public static final int userdetail = 2131624720;
		public static final int userdetailimg = 2131624721;
		public static final int userdetaillevel = 2131624723;
		public static final int userdetailname = 2131624722;
		public static final int userguitai = 2131625904;
		public static final int userinfo = 2131625900;
		public static final int username = 2131625903;
		public static final int usernameTV = 2131625453;
		public static final int userpicrly = 2131625901;
		public static final int usertouxiang = 2131625902;
		public static final int userzhuguan = 2131625905;
		public static final int vacc_def_to_cal_cb = 2131624650;
		public static final int vacc_to_sys_cal_cb = 2131624651;
		public static final int validcode = 2131625323;
		public static final int vcode_label = 2131625238;
		public static final int vedio_icon = 2131625691;
		public static final int vertical = 2131623982;
		public static final int videoFullScreen_close;
		public static final int videoFullScreen_container;
		public static final int videoRL = 2131625770;
		public static final int video_container;
		public static final int video_view = 2131625468;
		public static final int videoview = 2131624756;
		public static final int view = 2131625384;
		public static final int view2V = 2131625030;
		public static final int viewEnd = 2131624006;
		public static final int viewPager;
		public static final int viewPagerv = 2131624759;
		public static final int viewStart = 2131624007;
		public static final int viewV = 2131625025;
		public static final int viewV3 = 2131625836;
		public static final int view_content = 2131624306;
		public static final int view_interval = 2131626149;
		public static final int viewpager = 2131624179;
		public static final int vipInfoGV = 2131624699;
		public static final int vip_login = 2131625335;
		public static final int vip_number = 2131625458;
		public static final int visible = 2131623980;
		public static final int visit_setting_confirm = 2131625185;
		public static final int visit_setting_name = 2131625182;
		public static final int visit_setting_remark = 2131625184;
		public static final int visit_setting_time = 2131625183;
		public static final int vote = 2131624705;
		public static final int voteCount = 2131625773;
		public static final int voteLayout = 2131625772;
		public static final int vp = 2131624341;
		public static final int warn_tip = 2131626061;
		public static final int warn_tv = 2131624878;
		public static final int weatherState = 2131625756;
		public static final int weatherTemperature = 2131625751;
		public static final int webView;
		public static final int webView1 = 2131626182;
		public static final int web_view;
		public static final int webview_holder = 2131624212;
		public static final int weight_et = 2131624884;
		public static final int weight_unit = 2131625615;
		public static final int welcome_label = 2131625315;
		public static final int wgt_cmmn_top_indicator = 2131624807;
		public static final int wgt_cmmn_top_vp = 2131624805;
		public static final int wgt_qa_tab_imageview = 2131626134;
		public static final int wgt_qa_tab_textview = 2131626135;
		public static final int wheel_city = 2131624254;
		public static final int wheel_province = 2131624253;
		public static final int wheel_view_wv = 2131625595;
		public static final int willListDel_btn = 2131624981;
		public static final int willListOver = 2131624979;
		public static final int willListView = 2131624977;
		public static final int willlist_all_check = 2131624980;
		public static final int win_calendar_day_img_1 = 2131624324;
		public static final int win_calendar_day_img_2 = 2131624325;
		public static final int win_calendar_day_img_ll = 2131624323;
		public static final int win_calendar_day_tv = 2131624322;

		public static final int win_calendar_main = 2131624329;
		public static final int win_calendar_next_month = 2131624328;
		public static final int win_calendar_pre_month = 2131624326;
		public static final int win_calendar_title = 2131624327;
		public static final int win_dialog_left_btn = 2131624256;
		public static final int win_dialog_main = 2131624127;
		public static final int win_dialog_main_btn_line = 2131624260;
		public static final int win_dialog_mid_btn = 2131624388;

		public static final int win_dialog_one_btn = 2131624264;
		public static final int win_dialog_right_btn = 2131624131;
		public static final int win_dialog_two_btn = 2131624261;
		public static final int win_dot = 2131626177;
		public static final int win_sliding_drawer = 2131624606;
		public static final int win_switch = 2131626180;
		public static final int winedittext = 2131626136;
		public static final int winsdk_toast_iv = 2131626185;
		public static final int winsdk_toast_tv = 2131626186;
		public static final int winsearch = 2131626179;
		public static final int wintabhost = 2131624737;
		public static final int wtl_tablayout = 2131626181;
		public static final int xicheimg = 2131625758;
		public static final int xlistview_footer_content = 2131624297;
		public static final int xlistview_footer_hint_textview = 2131624299;
		public static final int xlistview_footer_progressbar = 2131624298;
		public static final int xlistview_header_arrow = 2131624304;
		public static final int xlistview_header_content = 2131624300;
		public static final int xlistview_header_hint_textview = 2131624302;
		public static final int xlistview_header_progressbar = 2131624305;
		public static final int xlistview_header_text = 2131624301;
		public static final int xlistview_header_time = 2131624303;
		public static final int yanzhengedittext = 2131624727;
		public static final int yes = 2131624009;
		public static final int yugao_img = 2131624819;
		public static final int yugao_label = 2131624820;
		public static final int yugao_price = 2131624823;
		public static final int yugao_seperator_line = 2131624821;
		public static final int yugao_seprator = 2131624818;
		public static final int zhishu = 2131625757;
		public static final int zipcode_input = 2131625409;
		public static final int zipcode_title = 2131625410;

		static {
			sharkeBgLL = 2131624139;
			shakeBgInfoTV = 2131624556;
			shakeBg = 2131624140;
			shakeProgressLL = 2131624141;
			title_bar = 2131624134;
			showLoadTitle = 2131624516;
			use_couponBT = 2131624558;
			toolbar = 2131625435;

			btn_close = 2131624553;
			couponDetailIV = 2131624557;
			video_container = 2131626050;
			videoFullScreen_container = 2131626051;
			videoFullScreen_close = 2131626052;
			img = 2131625637;
			imgView = 2131625636;
			rl_loading = 2131625638;

			indicator = 2131624706;
			viewPager = 2131624703;
			web_view = 2131624214;
			webView = 2131624321;
		}
	}
}
