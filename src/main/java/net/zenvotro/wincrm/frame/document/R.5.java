package net.zenvotro.wincrm.frame.document;

public final class R {
    public static final class raw {
        public static final int new_schema = 0x7f060001;
    }

    public static final class layout {
        public static final int act_movie_recorder = 0x7f030019;
        public static final int act_show_pictrue = 0x7f03001a;
        public static final int activity_dialog = 0x7f03001b;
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
        public static final int component_wgt_dcmt_check_layout;
        public static final int component_wgt_dcmt_checkbox_layout;
        public static final int component_wgt_dcmt_container_layout;
        public static final int component_wgt_dcmt_edit_layout;
        public static final int component_wgt_dcmt_label_layout;
        public static final int component_wgt_dcmt_photo_item_layout;
        public static final int component_wgt_dcmt_photo_layout;
        public static final int component_wgt_dcmt_radio_layout;
        public static final int component_wgt_dcmt_radiobutton_layout;
        public static final int component_wgt_dcmt_rating_bar_layout;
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
        public static final int movie_recorder_view = 0x7f0300b9;
        public static final int wgt_pulltorefreshly_loadmore_footer = 0x7f0300d0;
        public static final int wgt_pulltorefreshly_refresh_head = 0x7f0300d1;
        public static final int widget_dlg_spec_layout = 0x7f0300d3;
        public static final int wincrm_acvt_dcmt_fcx004_layout;
        public static final int wincrm_item_poi_expandable_provinces_layout = 0x7f030266;
        public static final int wingui_clearable_edit_text_impl = 0x7f03029d;
        public static final int wingui_dialog_network_changed_layout = 0x7f03029e;
        public static final int wingui_dlg_cldr_address_picker_layout = 0x7f03029f;
        public static final int wingui_dlg_cldr_address_picker_layout_sun = 0x7f0302a0;
        public static final int wingui_dlg_cmmn_area_selector_layout = 0x7f0302a1;
        public static final int wingui_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout = 0x7f0302a2;
        public static final int wingui_dlg_cmmn_confirmdialog_normal_layout = 0x7f0302a3;
        public static final int wingui_dlg_cmmn_confirmdialog_scrollablemsg_layout = 0x7f0302a4;
        public static final int wingui_dlg_cmmn_container_dialog_layout = 0x7f0302a5;
        public static final int wingui_dlg_cmmn_messagedialog_normal_layout = 0x7f0302a6;
        public static final int wingui_dlg_cmmn_messagedialog_scrollablemsg_layout = 0x7f0302a7;
        public static final int wingui_dlg_cmmn_nobutton_dialog_layout = 0x7f0302a8;
        public static final int wingui_dlg_cmmn_score_dialog_layout = 0x7f0302a9;
        public static final int wingui_dlg_cmmn_special_dialog_layout = 0x7f0302aa;
        public static final int wingui_dlg_spec_layout = 0x7f0302ab;
        public static final int wingui_listview_item_cmmn_order_layout = 0x7f0302ac;
        public static final int wingui_listview_item_contact_person = 0x7f0302ad;
        public static final int wingui_listview_item_icon2text_layout = 0x7f0302ae;
        public static final int wingui_listview_item_image = 0x7f0302af;
        public static final int wingui_listview_item_order_management_layout = 0x7f0302b0;
        public static final int wingui_listview_item_retaildealer_person_mng = 0x7f0302b1;
        public static final int wingui_listview_item_slide_view = 0x7f0302b2;
        public static final int wingui_listview_item_text = 0x7f0302b3;
        public static final int wingui_listview_select_contact_person_layout = 0x7f0302b4;
        public static final int wingui_pullrefresh_listview_footer_layout = 0x7f0302b5;
        public static final int wingui_pullrefresh_listview_header_layout = 0x7f0302b6;
        public static final int wingui_toast = 0x7f0302b7;
        public static final int wingui_ui_clearable_edit_text_edit_text = 0x7f0302b8;
        public static final int wingui_wgt_widget_progress_dialog_layout = 0x7f0302b9;
        public static final int wingui_wincheckbox_system = 0x7f0302ba;
        public static final int wingui_windot_dot = 0x7f0302bb;
        public static final int wingui_windot_text = 0x7f0302bc;
        public static final int wingui_winradiobutton_system = 0x7f0302bd;
        public static final int wingui_winsearch_clearable = 0x7f0302be;
        public static final int wingui_winswitch_system = 0x7f0302bf;
        public static final int wingui_winswitch_thumb = 0x7f0302c0;
        public static final int wingui_wintablayout = 0x7f0302c1;
        public static final int winsdk_ali_pay_wap_layout = 0x7f0302c3;
        public static final int winsdk_download_progress = 0x7f0302c4;
        public static final int winsdk_win_toast_layout = 0x7f0302c5;
        static {
            component_wgt_dcmt_check_layout = 0x7f030066;
            component_wgt_dcmt_checkbox_layout = 0x7f030067;
            component_wgt_dcmt_container_layout = 0x7f030068;
            component_wgt_dcmt_edit_layout = 0x7f030069;
            component_wgt_dcmt_label_layout = 0x7f03006a;
            component_wgt_dcmt_photo_item_layout = 0x7f03006b;
            component_wgt_dcmt_photo_layout = 0x7f03006c;
            component_wgt_dcmt_radio_layout = 0x7f03006d;
            component_wgt_dcmt_radiobutton_layout = 0x7f03006e;
            component_wgt_dcmt_rating_bar_layout = 0x7f03006f;
            wincrm_acvt_dcmt_fcx004_layout = 0x7f030129;
        }
    }

    public static final class string {
        public static final int doc_default_title;
        public static final int doc_from_gallery;
        public static final int doc_from_photo;
        public static final int doc_input_err_regx;
        public static final int doc_input_too_long;
        public static final int doc_no_choice;
        public static final int doc_no_edit;
        public static final int doc_no_evaluate;
        public static final int doc_no_required;
        public static final int doc_photo_maxcount;
        public static final int doc_share_completed;
        public static final int doc_share_failed;
        public static final int doc_submit_fail;
        public static final int doc_submit_succ;
        public static final int doc_submit_succ1;
        public static final int doc_submit_succ_without_share;
        public static final int doc_thank_for_partake;
        public static final int doc_upload_photo;
        public static final int doc_wechat_client_is_not_installed_correctly;
        public static final int ok;
        public static final int share;
        public static final int share_title;
        public static final int user_address_edit;
        static {
            doc_default_title = 0x7f070081;
            doc_from_gallery = 0x7f070082;
            doc_from_photo = 0x7f070083;
            doc_input_err_regx = 0x7f0704e3;
            doc_input_too_long = 0x7f0704e4;
            doc_no_choice = 0x7f0704e5;
            doc_no_edit = 0x7f0704e6;
            doc_no_evaluate = 0x7f0704e7;
            doc_no_required = 0x7f0704e8;
            doc_photo_maxcount = 0x7f0704ea;
            doc_share_completed = 0x7f0704eb;
            doc_share_failed = 0x7f0704ec;
            doc_submit_fail = 0x7f070085;
            doc_submit_succ = 0x7f070086;
            doc_submit_succ1 = 0x7f070087;
            doc_submit_succ_without_share = 0x7f070088;
            doc_thank_for_partake = 0x7f070089;
            doc_upload_photo = 0x7f0704ee;
            doc_wechat_client_is_not_installed_correctly = 0x7f0704ef;
            ok = 0x7f0708e2;
            share = 0x7f070a20;
            share_title = 0x7f070a2c;
            user_address_edit = 0x7f070ab4;
        }
    }

    public static final class integer {
        public static final int default_circle_indicator_orientation = 0x7f0b0006;
        public static final int default_doc_label_vertival_length;
        static {
            default_doc_label_vertival_length = 0x7f0b0007;
        }
    }

}
