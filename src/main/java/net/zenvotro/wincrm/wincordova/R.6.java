package net.zenvotro.wincrm.wincordova;

/**
 * Resource identifier constants for the string, raw, menu and layout
 * resource groups.
 */
public final class R {
	
    public static final class layout {
                /** layout/act_movie_recorder.xml */
                public static final int act_movie_recorder = 2130903065;
                /** layout/act_show_pictrue.xml */
                public static final int act_show_pictrue = 2130903066;
                /** layout/activity_dialog.xml */
                public static final int activity_dialog = 2130903067;
                /** layout/acvt_glucose_analysis_detail_4_layout.xml */
                public static final int acvt_glucose_analysis_detail_4_layout = 2130903074;
                /** layout/component_acvt_ams_fv_2000_gride_layout.xml */
                public static final int component_acvt_ams_fv_2000_gride_layout = 2130903082;
                /** layout/component_acvt_chat_ba_contact_list_layout.xml */
                public static final int component_acvt_chat_ba_contact_list_layout = 2130903083;
                /** layout/component_acvt_cmmn_drawer_tabs_layout.xml */
                public static final int component_acvt_cmmn_drawer_tabs_layout = 2130903084;
                /** layout/component_acvt_cmmn_fragment_container_layout.xml */
                public static final int component_acvt_cmmn_fragment_container_layout = 2130903085;
                /** layout/component_acvt_cmmn_fragment_tabs_layout.xml */
                public static final int component_acvt_cmmn_fragment_tabs_layout = 2130903086;
                /** layout/component_acvt_cmmn_full_tabs_layout.xml */
                public static final int component_acvt_cmmn_full_tabs_layout = 2130903087;
                /** layout/component_acvt_cmmn_fv_1000_list_layout.xml */
                public static final int component_acvt_cmmn_fv_1000_list_layout = 2130903088;
                /** layout/component_acvt_cmmn_search_result_layout.xml */
                public static final int component_acvt_cmmn_search_result_layout = 2130903089;
                /** layout/component_acvt_cmmn_webaction_common_layout.xml */
                public static final int component_acvt_cmmn_webaction_common_layout = 2130903090;
                /** layout/component_acvt_default_dector_blank_layout.xml */
                public static final int component_acvt_default_dector_blank_layout = 2130903091;
                /** layout/component_acvt_fc_force_upgrade.xml */
                public static final int component_acvt_fc_force_upgrade = 2130903092;
                /** layout/component_acvt_fc_not_found.xml */
                public static final int component_acvt_fc_not_found = 2130903093;
                /** layout/component_acvt_mmbr_contact_listview_layout.xml */
                public static final int component_acvt_mmbr_contact_listview_layout = 2130903094;
                /** layout/component_acvt_mmbr_invite_friend_layout.xml */
                public static final int component_acvt_mmbr_invite_friend_layout = 2130903095;
                /** layout/component_acvt_retatil_saler_show_img.xml */
                public static final int component_acvt_retatil_saler_show_img = 2130903096;
                /** layout/component_anim_angel_layout.xml */
                public static final int component_anim_angel_layout = 2130903097;
                /** layout/component_bg_cmmn_info_item.xml */
                public static final int component_bg_cmmn_info_item = 2130903098;
                /** layout/component_count_time_view.xml */
                public static final int component_count_time_view = 2130903099;
                /** layout/component_dlg_ams_1000_layout.xml */
                public static final int component_dlg_ams_1000_layout = 2130903100;
                /** layout/component_dlg_cldr_address_picker_layout.xml */
                public static final int component_dlg_cldr_address_picker_layout = 2130903101;
                /** layout/component_dlg_cldr_address_picker_layout_sun.xml */
                public static final int component_dlg_cldr_address_picker_layout_sun = 2130903102;
                /** layout/component_dlg_cmmn_area_selector_layout.xml */
                public static final int component_dlg_cmmn_area_selector_layout = 2130903103;
                /** layout/component_dlg_cmmn_city_selector.xml */
                public static final int component_dlg_cmmn_city_selector = 2130903104;
                /** layout/component_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout.xml */
                public static final int component_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout = 2130903105;
                /** layout/component_dlg_cmmn_confirmdialog_normal_layout.xml */
                public static final int component_dlg_cmmn_confirmdialog_normal_layout = 2130903106;
                /** layout/component_dlg_cmmn_confirmdialog_scrollablemsg_layout.xml */
                public static final int component_dlg_cmmn_confirmdialog_scrollablemsg_layout = 2130903107;
                /** layout/component_dlg_cmmn_container_dialog_layout.xml */
                public static final int component_dlg_cmmn_container_dialog_layout = 2130903108;
                /** layout/component_dlg_cmmn_messagedialog_normal_layout.xml */
                public static final int component_dlg_cmmn_messagedialog_normal_layout = 2130903109;
                /** layout/component_dlg_cmmn_messagedialog_scrollablemsg_layout.xml */
                public static final int component_dlg_cmmn_messagedialog_scrollablemsg_layout = 2130903110;
                /** layout/component_dlg_cmmn_nobutton_dialog_layout.xml */
                public static final int component_dlg_cmmn_nobutton_dialog_layout = 2130903111;
                /** layout/component_dlg_cmmn_score_dialog_layout.xml */
                public static final int component_dlg_cmmn_score_dialog_layout = 2130903112;
                /** layout/component_dlg_cmmn_special_dialog_layout.xml */
                public static final int component_dlg_cmmn_special_dialog_layout = 2130903113;
                /** layout/component_item_ams_sign_textview.xml */
                public static final int component_item_ams_sign_textview = 2130903114;
                /** layout/component_item_cmmn_1000_layout.xml */
                public static final int component_item_cmmn_1000_layout = 2130903115;
                /** layout/component_item_cmmn_1n00_layout.xml */
                public static final int component_item_cmmn_1n00_layout = 2130903116;
                /** layout/component_item_cmmn_drawer_tabwidget_layout.xml */
                public static final int component_item_cmmn_drawer_tabwidget_layout = 2130903117;
                /** layout/component_item_cmmn_fc_2250_layout.xml */
                public static final int component_item_cmmn_fc_2250_layout = 2130903118;
                /** layout/component_item_cmmn_tabwidget_layout.xml */
                public static final int component_item_cmmn_tabwidget_layout = 2130903119;
                /** layout/component_item_fashion_health_contract_details_friends_layout.xml */
                public static final int component_item_fashion_health_contract_details_friends_layout = 2130903120;
                /** layout/component_item_mmbr_task_popup_layout.xml */
                public static final int component_item_mmbr_task_popup_layout = 2130903121;
                /** layout/component_item_photowall_show_mainpage_tabview.xml */
                public static final int component_item_photowall_show_mainpage_tabview = 2130903122;
                /** layout/component_item_photowall_show_xlistview_footer.xml */
                public static final int component_item_photowall_show_xlistview_footer = 2130903123;
                /** layout/component_item_photowall_show_xlistview_header.xml */
                public static final int component_item_photowall_show_xlistview_header = 2130903124;
                /** layout/component_item_slide_listview_delete.xml */
                public static final int component_item_slide_listview_delete = 2130903125;
                /** layout/component_item_view.xml */
                public static final int component_item_view = 2130903126;
                /** layout/component_item_widget_menu_dropdown_layout.xml */
                public static final int component_item_widget_menu_dropdown_layout = 2130903127;
                /** layout/component_pick_item_layout.xml */
                public static final int component_pick_item_layout = 2130903128;
                /** layout/component_slect_dialog_layout.xml */
                public static final int component_slect_dialog_layout = 2130903129;
                /** layout/component_webview_layout.xml */
                public static final int component_webview_layout = 2130903130;
                /** layout/component_wgt_chat_xlistview_footer_layout.xml */
                public static final int component_wgt_chat_xlistview_footer_layout = 2130903131;
                /** layout/component_wgt_chat_xlistview_header_layout.xml */
                public static final int component_wgt_chat_xlistview_header_layout = 2130903132;
                /** layout/component_wgt_cldr_day_layout.xml */
                public static final int component_wgt_cldr_day_layout = 2130903133;
                /** layout/component_wgt_cldr_layout.xml */
                public static final int component_wgt_cldr_layout = 2130903134;
                /** layout/component_wgt_cmmn_contact.xml */
                public static final int component_wgt_cmmn_contact = 2130903135;
                /** layout/component_wgt_cmmn_cordova_webview_layout.xml */
                public static final int component_wgt_cmmn_cordova_webview_layout = 2130903136;
                /** layout/component_wgt_cmmn_drawer_tabwidget_layout.xml */
                public static final int component_wgt_cmmn_drawer_tabwidget_layout = 2130903137;
                /** layout/component_wgt_cmmn_fvlist_content_layout.xml */
                public static final int component_wgt_cmmn_fvlist_content_layout = 2130903138;
                /** layout/component_wgt_cmmn_homepage_flipperview_layout.xml */
                public static final int component_wgt_cmmn_homepage_flipperview_layout = 2130903139;
                /** layout/component_wgt_cmmn_resizeable_imageview_layout.xml */
                public static final int component_wgt_cmmn_resizeable_imageview_layout = 2130903140;
                /** layout/component_wgt_cmmn_title_bar_layout.xml */
                public static final int component_wgt_cmmn_title_bar_layout = 2130903141;
                /** layout/component_wgt_dcmt_check_layout.xml */
                public static final int component_wgt_dcmt_check_layout = 2130903142;
                /** layout/component_wgt_dcmt_checkbox_layout.xml */
                public static final int component_wgt_dcmt_checkbox_layout = 2130903143;
                /** layout/component_wgt_dcmt_container_layout.xml */
                public static final int component_wgt_dcmt_container_layout = 2130903144;
                /** layout/component_wgt_dcmt_edit_layout.xml */
                public static final int component_wgt_dcmt_edit_layout = 2130903145;
                /** layout/component_wgt_dcmt_label_layout.xml */
                public static final int component_wgt_dcmt_label_layout = 2130903146;
                /** layout/component_wgt_dcmt_photo_item_layout.xml */
                public static final int component_wgt_dcmt_photo_item_layout = 2130903147;
                /** layout/component_wgt_dcmt_photo_layout.xml */
                public static final int component_wgt_dcmt_photo_layout = 2130903148;
                /** layout/component_wgt_dcmt_radio_layout.xml */
                public static final int component_wgt_dcmt_radio_layout = 2130903149;
                /** layout/component_wgt_dcmt_radiobutton_layout.xml */
                public static final int component_wgt_dcmt_radiobutton_layout = 2130903150;
                /** layout/component_wgt_dcmt_rating_bar_layout.xml */
                public static final int component_wgt_dcmt_rating_bar_layout = 2130903151;
                /** layout/component_wgt_default_fv_blank_layout.xml */
                public static final int component_wgt_default_fv_blank_layout = 2130903152;
                /** layout/component_wgt_photowall_show_mainpage_tabhost.xml */
                public static final int component_wgt_photowall_show_mainpage_tabhost = 2130903153;
                /** layout/component_wgt_photowall_show_toppage_tabhost.xml */
                public static final int component_wgt_photowall_show_toppage_tabhost = 2130903154;
                /** layout/component_wgt_retail_order_contact_dialog.xml */
                public static final int component_wgt_retail_order_contact_dialog = 2130903155;
                /** layout/component_wgt_widget_loading_image_layout.xml */
                public static final int component_wgt_widget_loading_image_layout = 2130903156;
                /** layout/component_wgt_widget_menu_dropdown_layout.xml */
                public static final int component_wgt_widget_menu_dropdown_layout = 2130903157;
                /** layout/component_wgt_widget_progress_dialog_layout.xml */
                public static final int component_wgt_widget_progress_dialog_layout = 2130903158;
                /** layout/component_wgt_widget_tips_window_layout.xml */
                public static final int component_wgt_widget_tips_window_layout = 2130903159;
                /** layout/dialog_network_changed_layout.xml */
                public static final int dialog_network_changed_layout = 2130903174;
                /** layout/hxsdk_commom_back_btn.xml */
                public static final int hxsdk_commom_back_btn = 2130903186;
                /** layout/layout_super_refresh_recycler.xml */
                public static final int layout_super_refresh_recycler = 2130903223;
                /** layout/load.xml */
                public static final int load = 2130903224;
                /** layout/movie_recorder_view.xml */
                public static final int movie_recorder_view = 2130903225;
                /** layout/wgt_pulltorefreshly_loadmore_footer.xml */
                public static final int wgt_pulltorefreshly_loadmore_footer = 2130903248;
                /** layout/wgt_pulltorefreshly_refresh_head.xml */
                public static final int wgt_pulltorefreshly_refresh_head = 2130903249;
                /** layout/widget_dlg_spec_layout.xml */
                public static final int widget_dlg_spec_layout = 2130903251;
                /** layout/wincrm_activity_retail_time.xml */
                public static final int wincrm_activity_retail_time = 2130903253;
                /** layout/wincrm_acvt_ams_image_vote_layout.xml */
                public static final int wincrm_acvt_ams_image_vote_layout = 2130903254;
                /** layout/wincrm_acvt_ams_input_phone_layout.xml */
                public static final int wincrm_acvt_ams_input_phone_layout = 2130903255;
                /** layout/wincrm_acvt_ams_pai_layout.xml */
                public static final int wincrm_acvt_ams_pai_layout = 2130903256;
                /** layout/wincrm_acvt_ams_pai_result_layout.xml */
                public static final int wincrm_acvt_ams_pai_result_layout = 2130903257;
                /** layout/wincrm_acvt_appstore_list_layout.xml */
                public static final int wincrm_acvt_appstore_list_layout = 2130903258;
                /** layout/wincrm_acvt_article_take_and_edit_photo_layout.xml */
                public static final int wincrm_acvt_article_take_and_edit_photo_layout = 2130903259;
                /** layout/wincrm_acvt_audia3_listview_layout.xml */
                public static final int wincrm_acvt_audia3_listview_layout = 2130903260;
                /** layout/wincrm_acvt_audia3_scanlist_layout.xml */
                public static final int wincrm_acvt_audia3_scanlist_layout = 2130903261;
                /** layout/wincrm_acvt_cldr_event_tips_layout.xml */
                public static final int wincrm_acvt_cldr_event_tips_layout = 2130903262;
                /** layout/wincrm_acvt_cldr_growth_calendar.xml */
                public static final int wincrm_acvt_cldr_growth_calendar = 2130903263;
                /** layout/wincrm_acvt_cldr_growth_daily.xml */
                public static final int wincrm_acvt_cldr_growth_daily = 2130903264;
                /** layout/wincrm_acvt_cldr_growth_event.xml */
                public static final int wincrm_acvt_cldr_growth_event = 2130903265;
                /** layout/wincrm_acvt_cldr_growth_tree_layout.xml */
                public static final int wincrm_acvt_cldr_growth_tree_layout = 2130903266;
                /** layout/wincrm_acvt_cldr_growthlog_layout.xml */
                public static final int wincrm_acvt_cldr_growthlog_layout = 2130903267;
                /** layout/wincrm_acvt_cldr_height_weight_spec_layout.xml */
                public static final int wincrm_acvt_cldr_height_weight_spec_layout = 2130903268;
                /** layout/wincrm_acvt_cldr_main_layout.xml */
                public static final int wincrm_acvt_cldr_main_layout = 2130903269;
                /** layout/wincrm_acvt_cldr_new_event_layout.xml */
                public static final int wincrm_acvt_cldr_new_event_layout = 2130903270;
                /** layout/wincrm_acvt_cldr_vaccine_layout.xml */
                public static final int wincrm_acvt_cldr_vaccine_layout = 2130903271;
        }
        public static final class menu {
                /** menu/wincrm_activity_win_crmacvitity.xml */
                public static final int wincrm_activity_win_crmacvitity = 2131689473;
                /** menu/wincrm_download_item_menu.xml */
                public static final int wincrm_download_item_menu = 2131689474;
        }
        public static final class raw {
                /** raw/new_schema */
                public static final int new_schema = 2131099649;
        }
        public static final class string {
                /** string/about */
                public static final int about = 2131165856;
                /** string/agreement */
                public static final int agreement = 2131165936;
                /** string/already */
                public static final int already = 2131165946;
                /** string/article_detail */
                public static final int article_detail = 2131165978;
                /** string/back */
                public static final int back = 2131166025;
                /** string/calendar_add_fail */
                public static final int calendar_add_fail = 2131166049;
                /** string/calendar_add_succ */
                public static final int calendar_add_succ = 2131166051;
                /** string/calendar_onprocing */
                public static final int calendar_onprocing = 2131166112;
                /** string/chat_send */
                public static final int chat_send = 2131166239;
                /** string/close_debug_mode */
                public static final int close_debug_mode = 2131166272;
                /** string/collection */
                public static final int collection = 2131166276;
                /** string/fast_pay_cookieurl */
                public static final int fast_pay_cookieurl = 2131166526;
                /** string/group_name */
                public static final int group_name = 2131166615;
                /** string/lookup_msg */
                public static final int lookup_msg = 2131166743;
                /** string/lorealba_speak_tip */
                public static final int lorealba_speak_tip = 2131166763;
                /** string/mall_product_loading */
                public static final int mall_product_loading = 2131166864;
                /** string/member_enjoyable_title */
                public static final int member_enjoyable_title = 2131166946;
                /** string/member_exchange_gift_rule */
                public static final int member_exchange_gift_rule = 2131166950;
                /** string/member_free_try */
                public static final int member_free_try = 2131166958;
                /** string/member_try_rule */
                public static final int member_try_rule = 2131167086;
                /** string/mmbr_collect_fail */
                public static final int mmbr_collect_fail = 2131167131;
                /** string/mmbr_collect_repeat */
                public static final int mmbr_collect_repeat = 2131167132;
                /** string/mmbr_collect_succ */
                public static final int mmbr_collect_succ = 2131167133;
                /** string/nestle_connection_error */
                public static final int nestle_connection_error = 2131167383;
                /** string/open_debug_mode */
                public static final int open_debug_mode = 2131167465;
                /** string/platform_name */
                public static final int platform_name = 2131167492;
                /** string/product_detail_tab_details */
                public static final int product_detail_tab_details = 2131167538;
                /** string/res_download_err_message */
                public static final int res_download_err_message = 2131167634;
                /** string/server_err_nw_failed */
                public static final int server_err_nw_failed = 2131165206;
                /** string/share_title */
                public static final int share_title = 2131167788;
                public static final int shopping_cart_success = 2131167798;
                public static final int shopping_check_store = 2131167799;
                public static final int shopping_continue = 2131167800;
                public static final int shopping_coupons = 2131167801;
                public static final int shopping_get_score = 2131167802;
                public static final int shopping_mail_method = 2131167803;
                public static final int shopping_mail_methods = 2131167804;
                public static final int shopping_order_num = 2131167805;
                public static final int shopping_order_state = 2131167806;
                public static final int shopping_order_time = 2131167807;
                public static final int shopping_order_unpay = 2131167808;
                public static final int shopping_over_and_begin = 2131167809;
                public static final int shopping_pay_method = 2131167810;
                public static final int shopping_pay_methods = 2131167811;
                public static final int shopping_phone = 2131167812;
                public static final int shopping_prod_counts = 2131167813;
                public static final int shopping_product_no_choice = 2131167814;
                public static final int shopping_receiver = 2131167815;
                public static final int shopping_receiver_infomation = 2131167816;
                public static final int shopping_reference_price = 2131167817;
                public static final int shopping_should_pay_money = 2131167818;
                public static final int shopping_total = 2131167819;
                /** string/signin */
                public static final int signin = 2131167820;
                /** string/skip */
                public static final int skip = 2131167822;
                /** string/sm_network_error */
                public static final int sm_network_error = 2131167823;
                /** string/smrepeat_register */
                public static final int smrepeat_register = 2131167824;
                /** string/sms_content */
                public static final int sms_content = 2131167825;
                /** string/sms_notify */
                public static final int sms_notify = 2131167826;
                /** string/smscode_err */
                public static final int smscode_err = 2131167827;
                /** string/space_nickname */
                public static final int space_nickname = 2131165654;
                /** string/space_password */
                public static final int space_password = 2131165655;
                /** string/speaking_interval_setting */
                public static final int speaking_interval_setting = 2131165656;
                /** string/speaking_interval_setting_details */
                public static final int speaking_interval_setting_details = 2131165657;
                /** string/src_name */
                public static final int src_name = 2131167840;
                /** string/start_activity_nonet_connect */
                public static final int start_activity_nonet_connect = 2131167842;
                /** string/start_activity_waiting */
                public static final int start_activity_waiting = 2131167843;
                /** string/started */
                public static final int started = 2131165658;
                /** string/step_length_setting */
                public static final int step_length_setting = 2131165659;
                /** string/step_length_setting_details */
                public static final int step_length_setting_details = 2131165660;
                /** string/step_length_setting_title */
                public static final int step_length_setting_title = 2131165661;
                /** string/steps */
                public static final int steps = 2131165662;
                /** string/steps_per_minute */
                public static final int steps_per_minute = 2131165663;
                /** string/steps_settings_title */
                public static final int steps_settings_title = 2131165664;
                /** string/stopped */
                public static final int stopped = 2131165665;
                /** string/store_manager */
                public static final int store_manager = 2131165666;
                /** string/store_name */
                public static final int store_name = 2131165667;
                /** string/storyname */
                public static final int storyname = 2131167851;
                /** string/storynamehint */
                public static final int storynamehint = 2131167852;
                /** string/string2_modify */
                public static final int string2_modify = 2131165668;
                /** string/subject */
                public static final int subject = 2131167853;
                /** string/submit */
                public static final int submit = 2131167854;
                /** string/subs_fail */
                public static final int subs_fail = 2131165669;
                /** string/subs_ok */
                public static final int subs_ok = 2131165670;
                /** string/subs_wait */
                public static final int subs_wait = 2131165671;
                /** string/success */
                public static final int success = 2131165672;
                /** string/sucess */
                public static final int sucess = 2131167855;
                /** string/sun100ps_isseckillhouse */
                public static final int sun100ps_isseckillhouse = 2131167856;
                /** string/sun100ps_orderhouse */
                public static final int sun100ps_orderhouse = 2131167857;
                /** string/sun100ps_seckillhouse */
                public static final int sun100ps_seckillhouse = 2131167858;
                /** string/sure_open_gps */
                public static final int sure_open_gps = 2131167859;
                /** string/sure_to_clear_cart */
                public static final int sure_to_clear_cart = 2131167861;
                /** string/sure_to_del_prod */
                public static final int sure_to_del_prod = 2131167862;
                /** string/sure_to_delete_info */
                public static final int sure_to_delete_info = 2131165673;
                /** string/sure_to_exit_info */
                public static final int sure_to_exit_info = 2131165674;
                /** string/sure_to_update_info */
                public static final int sure_to_update_info = 2131165675;
                /** string/swin_pool */
                public static final int swin_pool = 2131165676;
                public static final int sync_points = 2131165677;
                public static final int sysm_exit_cancle = 2131165678;
                public static final int sysm_exit_msg = 2131165679;
                public static final int sysm_exit_ok = 2131165680;
                public static final int sysm_exit_title = 2131165681;
                public static final int tag_loading = 2131167869;
                public static final int take_face_macth = 2131167870;
                public static final int take_photo = 2131167871;
                public static final int tell_calories_setting = 2131165682;
                public static final int tell_calories_setting_details = 2131165683;
                public static final int tell_distance_setting = 2131165684;
                public static final int tell_distance_setting_details = 2131165685;
                public static final int tell_fasterslower_setting = 2131165686;
                public static final int tell_fasterslower_setting_details = 2131165687;
                public static final int tell_pace_setting = 2131165688;
                public static final int tell_pace_setting_details = 2131165689;
                public static final int tell_speed_setting = 2131165690;
                public static final int tell_speed_setting_details = 2131165691;
                public static final int tell_steps_setting = 2131165692;
                public static final int tell_steps_setting_details = 2131165693;
                public static final int tell_what = 2131165694;
                public static final int the = 2131167886;
                public static final int thin_index = 2131165695;
                public static final int this_platform_service_agreement = 2131165696;
                public static final int tian = 2131167889;
                public static final int time = 2131165697;
                public static final int time_error = 2131167890;
                public static final int timeout_msg1 = 2131167891;
                public static final int timeout_msg2 = 2131167892;
                public static final int timeout_msg3 = 2131167893;
                public static final int tip_openGps = 2131167894;
                public static final int title_activity_web_view_pdf = 2131167896;
                public static final int title_activity_win_crmacvitity = 2131167897;
                public static final int title_integral_query = 2131167899;
                public static final int title_luck_draw = 2131167900;
                public static final int title_member = 2131167901;
                public static final int title_member_enjoy = 2131167902;
                public static final int title_shengming = 2131167903;
                public static final int to_chat_kefu_username = 2131167904;
                public static final int today_is = 2131167905;
                public static final int try_login_fail_forbid = 2131167909;
                public static final int try_login_fail_remain_chances = 2131167910;
                public static final int try_login_fail_three_chances = 2131167911;
                public static final int ugc_takephoto_edt_hint = 2131167913;
                public static final int ugc_takephoto_release = 2131167914;
                public static final int ugc_takephoto_title = 2131167915;
                public static final int units_imperial = 2131165698;
                public static final int units_metric = 2131165699;
                public static final int units_setting = 2131165700;
                public static final int units_setting_details = 2131165701;
                public static final int units_setting_title = 2131165702;
                public static final int unzip_failed = 2131167916;
                public static final int update = 2131167917;
                public static final int update_fail = 2131165703;
                public static final int updateing_info_wait = 2131165704;
                public static final int upgrade_donot = 2131167918;
                public static final int upgrade_left_txt = 2131167919;
                public static final int upgrade_now = 2131167920;
                public static final int upgrade_right_txt = 2131167921;
                public static final int upload_img_success = 2131167922;
                public static final int upload_picture_waitting = 2131165705;
                public static final int use_web_account = 2131165706;
                public static final int user = 2131167923;
                public static final int user_address_edit = 2131167924;
                public static final int user_agreement = 2131167925;
                public static final int user_agreement_title = 2131167926;
                public static final int user_bind_alipay_num = 2131167927;
                public static final int user_change_phonenum = 2131167929;
                public static final int user_checkcode = 2131167930;
                public static final int user_checkcode_nestle = 2131167931;
                public static final int user_college = 2131167932;
                public static final int user_confirm = 2131167933;
                public static final int user_current_mobilenum = 2131167934;
                public static final int user_enteryear = 2131167935;
                public static final int user_gender = 2131167936;
                public static final int user_gender_female = 2131167937;
                public static final int user_gender_female_fromdb = 2131167938;
                public static final int user_gender_male = 2131167939;
                public static final int user_gender_male_fromdb = 2131167940;
                public static final int user_get_checkcode = 2131167941;
                public static final int user_id = 2131167942;
                public static final int user_loc = 2131167943;
                public static final int user_login = 2131167944;
                public static final int user_major = 2131167945;
                public static final int user_name = 2131167946;
                public static final int user_name_label = 2131167947;
                public static final int user_new_mobilenum = 2131167948;
                public static final int user_notselect_img = 2131167950;
                public static final int user_please_perfectinfo = 2131167951;
                public static final int user_profile_img = 2131167952;
                public static final int user_register_invide_code = 2131167953;
                public static final int user_register_invide_note = 2131167954;
                public static final int user_registration = 2131167955;
                public static final int user_sign_failed_img = 2131167956;
                public static final int user_sign_img = 2131167957;
                public static final int user_submit_invide_pic = 2131167958;
                public static final int user_totalscore = 2131167959;
                public static final int user_university = 2131167960;
                public static final int user_upload_max_img = 2131167961;
                public static final int value_animation_start_offset = 2131167962;
                public static final int value_bubble_margin_ers = 2131167963;
                public static final int value_bubble_margin_sans = 2131167964;
                public static final int value_bubble_margin_sesw = 2131167965;
                public static final int value_bubble_margin_shib = 2131167966;
                public static final int value_bubble_margin_shie = 2131167967;
                public static final int value_image_start_diameter = 2131167968;
                public static final int value_path_radius = 2131167969;
                public static final int verification_code = 2131165707;
                public static final int verify = 2131167970;
                public static final int very_high = 2131165708;
                public static final int very_low = 2131165709;
                public static final int video_play_error = 2131165710;
                public static final int video_submit_point_failed = 2131165711;
                public static final int videoshare = 2131167972;
                public static final int view_details = 2131167973;
                public static final int vip_cashcoupon = 2131167974;
                public static final int vip_consumeexp_all = 2131167975;
                public static final int vip_consumeexp_available = 2131167976;
                public static final int vip_golden_card = 2131167977;
                public static final int vip_points_activities_all = 2131167978;
                public static final int vip_points_activities_available = 2131167979;
                public static final int vip_points_title = 2131167980;
                public static final int vip_regular_card = 2131167981;
                public static final int vip_silver_card = 2131167982;
                public static final int voice_setting = 2131165712;
                public static final int voice_setting_details = 2131165713;
                public static final int voice_settings_title = 2131165714;
                public static final int voice_verification_code_not_phone_num = 2131167985;
                public static final int vote = 2131167986;
                public static final int voted = 2131167987;
                public static final int waiting_promote = 2131167988;
                public static final int warm_warning = 2131167989;
                public static final int warn_photo_choice_no_support = 2131167990;
                public static final int warning = 2131167991;
                public static final int wechat_client_is_not_installed_correctly = 2131167992;
                public static final int weibo_auth = 2131167993;
                public static final int weibo_auth_connect = 2131167994;
                public static final int weibo_auth_fail = 2131167995;
                public static final int weibo_auth_success = 2131167996;
                public static final int weibo_auth_tips = 2131167997;
                public static final int welcome = 2131167998;
                public static final int wifi_video_explain = 2131167999;
                public static final int wincrm_jump = 2131168001;
                public static final int wincrm_retrieve_password_success = 2131168002;
                public static final int wincrm_verify_code_error = 2131168003;
                public static final int wingui_search_title = 2131168004;
                public static final int wingui_switch_off = 2131168005;
                public static final int wingui_switch_on = 2131168006;
                public static final int winscanner_checkinalreardy = 2131168007;
                public static final int winscanner_checkinnoexist = 2131168008;
                public static final int winscanner_checkinplacenoexist = 2131168009;
                public static final int without_date = 2131168010;
                public static final int wonder_discovery_content = 2131168011;
                public static final int wonder_discovery_info = 2131168012;
                public static final int working_conditions = 2131168013;
                /** string/wp450_contract_no_existorvalid */
                public static final int wp450_contract_no_existorvalid = 2131165715;
                /** string/wp450_contract_number_full */
                public static final int wp450_contract_number_full = 2131165716;
                /** string/wp450_user_no_existorinvalid */
                public static final int wp450_user_no_existorinvalid = 2131165717;
                /** string/wr_next_step */
                public static final int wr_next_step = 2131168014;
                /** string/writestory */
                public static final int writestory = 2131168015;
                /** string/wrong_pic_path_and_tryagain */
                public static final int wrong_pic_path_and_tryagain = 2131168016;
                /** string/xlistview_footer_hint_normal */
                public static final int xlistview_footer_hint_normal = 2131168017;
                /** string/xlistview_footer_hint_ready */
                public static final int xlistview_footer_hint_ready = 2131168018;
                /** string/xlistview_header_hint_loading */
                public static final int xlistview_header_hint_loading = 2131168019;
                /** string/xlistview_header_hint_normal */
                public static final int xlistview_header_hint_normal = 2131168020;
                /** string/xlistview_header_hint_ready */
                public static final int xlistview_header_hint_ready = 2131168021;
                /** string/xlistview_header_last_time */
                public static final int xlistview_header_last_time = 2131168022;
                /** string/xlistview_top_right_detail */
                public static final int xlistview_top_right_detail = 2131168023;
                /** string/xlistview_top_right_info */
                public static final int xlistview_top_right_info = 2131168024;
                /** string/yes */
                public static final int yes = 2131168025;
                /** string/yes_to_login */
                public static final int yes_to_login = 2131168026;
                /** string/yesterday */
                public static final int yesterday = 2131168027;
                /** string/your_driver_group */
                public static final int your_driver_group = 2131165718;
                /** string/yue */
                public static final int yue = 2131168028;
                /** string/zhou */
                public static final int zhou = 2131168029;
        }
}
