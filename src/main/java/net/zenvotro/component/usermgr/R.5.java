package net.zenvotro.component.usermgr;

/** AUTO-GENERATED FILE.  DO NOT MODIFY.
 */

/**
 * Used to access resources.
 */
public final class R {

    /**
     * Layout resources.
     */
    public static final class layout {
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/act_movie_recorder" /&gt;</pre>
         */
        public static final int act_movie_recorder = 0x7f030019;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/act_show_pictrue" /&gt;</pre>
         */
        public static final int act_show_pictrue = 0x7f03001a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/activity_dialog" /&gt;</pre>
         */
        public static final int activity_dialog = 0x7f03001b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_ams_fv_2000_gride_layout" /&gt;</pre>
         */
        public static final int component_acvt_ams_fv_2000_gride_layout = 0x7f03002a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_chat_ba_contact_list_layout" /&gt;</pre>
         */
        public static final int component_acvt_chat_ba_contact_list_layout = 0x7f03002b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_drawer_tabs_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_drawer_tabs_layout = 0x7f03002c;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_fragment_container_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_fragment_container_layout = 0x7f03002d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_fragment_tabs_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_fragment_tabs_layout = 0x7f03002e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_full_tabs_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_full_tabs_layout = 0x7f03002f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_fv_1000_list_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_fv_1000_list_layout = 0x7f030030;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_search_result_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_search_result_layout = 0x7f030031;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_default_dector_blank_layout" /&gt;</pre>
         */
        public static final int component_acvt_default_dector_blank_layout = 0x7f030033;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_fc_force_upgrade" /&gt;</pre>
         */
        public static final int component_acvt_fc_force_upgrade = 0x7f030034;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_fc_not_found" /&gt;</pre>
         */
        public static final int component_acvt_fc_not_found = 0x7f030035;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_mmbr_contact_listview_layout" /&gt;</pre>
         */
        public static final int component_acvt_mmbr_contact_listview_layout = 0x7f030036;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_mmbr_invite_friend_layout" /&gt;</pre>
         */
        public static final int component_acvt_mmbr_invite_friend_layout = 0x7f030037;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_retatil_saler_show_img" /&gt;</pre>
         */
        public static final int component_acvt_retatil_saler_show_img = 0x7f030038;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_anim_angel_layout" /&gt;</pre>
         */
        public static final int component_anim_angel_layout = 0x7f030039;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_bg_cmmn_info_item" /&gt;</pre>
         */
        public static final int component_bg_cmmn_info_item = 0x7f03003a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_count_time_view" /&gt;</pre>
         */
        public static final int component_count_time_view = 0x7f03003b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_ams_1000_layout" /&gt;</pre>
         */
        public static final int component_dlg_ams_1000_layout = 0x7f03003c;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cldr_address_picker_layout" /&gt;</pre>
         */
        public static final int component_dlg_cldr_address_picker_layout = 0x7f03003d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cldr_address_picker_layout_sun" /&gt;</pre>
         */
        public static final int component_dlg_cldr_address_picker_layout_sun = 0x7f03003e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_area_selector_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_area_selector_layout = 0x7f03003f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_city_selector" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_city_selector = 0x7f030040;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout = 0x7f030041;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_confirmdialog_normal_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_confirmdialog_normal_layout = 0x7f030042;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_confirmdialog_scrollablemsg_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_confirmdialog_scrollablemsg_layout = 0x7f030043;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_container_dialog_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_container_dialog_layout = 0x7f030044;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_messagedialog_normal_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_messagedialog_normal_layout = 0x7f030045;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_messagedialog_scrollablemsg_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_messagedialog_scrollablemsg_layout = 0x7f030046;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_nobutton_dialog_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_nobutton_dialog_layout = 0x7f030047;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_score_dialog_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_score_dialog_layout = 0x7f030048;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_special_dialog_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_special_dialog_layout = 0x7f030049;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_ams_sign_textview" /&gt;</pre>
         */
        public static final int component_item_ams_sign_textview = 0x7f03004a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_cmmn_1000_layout" /&gt;</pre>
         */
        public static final int component_item_cmmn_1000_layout = 0x7f03004b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_cmmn_1n00_layout" /&gt;</pre>
         */
        public static final int component_item_cmmn_1n00_layout = 0x7f03004c;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_cmmn_drawer_tabwidget_layout" /&gt;</pre>
         */
        public static final int component_item_cmmn_drawer_tabwidget_layout = 0x7f03004d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_cmmn_fc_2250_layout" /&gt;</pre>
         */
        public static final int component_item_cmmn_fc_2250_layout = 0x7f03004e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_cmmn_tabwidget_layout" /&gt;</pre>
         */
        public static final int component_item_cmmn_tabwidget_layout = 0x7f03004f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_fashion_health_contract_details_friends_layout" /&gt;</pre>
         */
        public static final int component_item_fashion_health_contract_details_friends_layout = 0x7f030050;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_mmbr_task_popup_layout" /&gt;</pre>
         */
        public static final int component_item_mmbr_task_popup_layout = 0x7f030051;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_photowall_show_mainpage_tabview" /&gt;</pre>
         */
        public static final int component_item_photowall_show_mainpage_tabview = 0x7f030052;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_photowall_show_xlistview_footer" /&gt;</pre>
         */
        public static final int component_item_photowall_show_xlistview_footer = 0x7f030053;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_photowall_show_xlistview_header" /&gt;</pre>
         */
        public static final int component_item_photowall_show_xlistview_header = 0x7f030054;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_slide_listview_delete" /&gt;</pre>
         */
        public static final int component_item_slide_listview_delete = 0x7f030055;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_view" /&gt;</pre>
         */
        public static final int component_item_view = 0x7f030056;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_widget_menu_dropdown_layout" /&gt;</pre>
         */
        public static final int component_item_widget_menu_dropdown_layout = 0x7f030057;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_pick_item_layout" /&gt;</pre>
         */
        public static final int component_pick_item_layout = 0x7f030058;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_slect_dialog_layout" /&gt;</pre>
         */
        public static final int component_slect_dialog_layout = 0x7f030059;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_webview_layout" /&gt;</pre>
         */
        public static final int component_webview_layout = 0x7f03005a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_chat_xlistview_footer_layout" /&gt;</pre>
         */
        public static final int component_wgt_chat_xlistview_footer_layout = 0x7f03005b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_chat_xlistview_header_layout" /&gt;</pre>
         */
        public static final int component_wgt_chat_xlistview_header_layout = 0x7f03005c;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cldr_day_layout" /&gt;</pre>
         */
        public static final int component_wgt_cldr_day_layout = 0x7f03005d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cldr_layout" /&gt;</pre>
         */
        public static final int component_wgt_cldr_layout = 0x7f03005e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_contact" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_contact = 0x7f03005f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_drawer_tabwidget_layout" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_drawer_tabwidget_layout = 0x7f030061;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_fvlist_content_layout" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_fvlist_content_layout = 0x7f030062;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_homepage_flipperview_layout" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_homepage_flipperview_layout = 0x7f030063;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_resizeable_imageview_layout" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_resizeable_imageview_layout = 0x7f030064;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_title_bar_layout" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_title_bar_layout = 0x7f030065;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_check_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_check_layout = 0x7f030066;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_checkbox_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_checkbox_layout = 0x7f030067;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_container_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_container_layout = 0x7f030068;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_edit_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_edit_layout = 0x7f030069;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_label_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_label_layout = 0x7f03006a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_photo_item_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_photo_item_layout = 0x7f03006b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_photo_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_photo_layout = 0x7f03006c;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_radio_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_radio_layout = 0x7f03006d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_radiobutton_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_radiobutton_layout = 0x7f03006e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_rating_bar_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_rating_bar_layout = 0x7f03006f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_default_fv_blank_layout" /&gt;</pre>
         */
        public static final int component_wgt_default_fv_blank_layout = 0x7f030070;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_photowall_show_mainpage_tabhost" /&gt;</pre>
         */
        public static final int component_wgt_photowall_show_mainpage_tabhost = 0x7f030071;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_photowall_show_toppage_tabhost" /&gt;</pre>
         */
        public static final int component_wgt_photowall_show_toppage_tabhost = 0x7f030072;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_retail_order_contact_dialog" /&gt;</pre>
         */
        public static final int component_wgt_retail_order_contact_dialog = 0x7f030073;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_widget_loading_image_layout" /&gt;</pre>
         */
        public static final int component_wgt_widget_loading_image_layout = 0x7f030074;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_widget_menu_dropdown_layout" /&gt;</pre>
         */
        public static final int component_wgt_widget_menu_dropdown_layout = 0x7f030075;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_widget_progress_dialog_layout" /&gt;</pre>
         */
        public static final int component_wgt_widget_progress_dialog_layout = 0x7f030076;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_widget_tips_window_layout" /&gt;</pre>
         */
        public static final int component_wgt_widget_tips_window_layout = 0x7f030077;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/dialog_network_changed_layout" /&gt;</pre>
         */
        public static final int dialog_network_changed_layout = 0x7f030086;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/hxsdk_commom_back_btn" /&gt;</pre>
         */
        public static final int hxsdk_commom_back_btn = 0x7f030092;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/layout_super_refresh_recycler" /&gt;</pre>
         */
        public static final int layout_super_refresh_recycler = 0x7f0300b7;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/movie_recorder_view" /&gt;</pre>
         */
        public static final int movie_recorder_view = 0x7f0300b9;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wgt_pulltorefreshly_loadmore_footer" /&gt;</pre>
         */
        public static final int wgt_pulltorefreshly_loadmore_footer = 0x7f0300d0;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wgt_pulltorefreshly_refresh_head" /&gt;</pre>
         */
        public static final int wgt_pulltorefreshly_refresh_head = 0x7f0300d1;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/widget_dlg_spec_layout" /&gt;</pre>
         */
        public static final int widget_dlg_spec_layout = 0x7f0300d3;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wincrm_item_poi_expandable_provinces_layout" /&gt;</pre>
         */
        public static final int wincrm_item_poi_expandable_provinces_layout = 0x7f030266;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_clearable_edit_text_impl" /&gt;</pre>
         */
        public static final int wingui_clearable_edit_text_impl = 0x7f03029d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dialog_network_changed_layout" /&gt;</pre>
         */
        public static final int wingui_dialog_network_changed_layout = 0x7f03029e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cldr_address_picker_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cldr_address_picker_layout = 0x7f03029f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cldr_address_picker_layout_sun" /&gt;</pre>
         */
        public static final int wingui_dlg_cldr_address_picker_layout_sun = 0x7f0302a0;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_area_selector_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_area_selector_layout = 0x7f0302a1;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout = 0x7f0302a2;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_confirmdialog_normal_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_confirmdialog_normal_layout = 0x7f0302a3;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_confirmdialog_scrollablemsg_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_confirmdialog_scrollablemsg_layout = 0x7f0302a4;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_container_dialog_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_container_dialog_layout = 0x7f0302a5;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_messagedialog_normal_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_messagedialog_normal_layout = 0x7f0302a6;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_messagedialog_scrollablemsg_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_messagedialog_scrollablemsg_layout = 0x7f0302a7;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_nobutton_dialog_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_nobutton_dialog_layout = 0x7f0302a8;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_score_dialog_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_score_dialog_layout = 0x7f0302a9;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_special_dialog_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_special_dialog_layout = 0x7f0302aa;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_spec_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_spec_layout = 0x7f0302ab;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_cmmn_order_layout" /&gt;</pre>
         */
        public static final int wingui_listview_item_cmmn_order_layout = 0x7f0302ac;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_contact_person" /&gt;</pre>
         */
        public static final int wingui_listview_item_contact_person = 0x7f0302ad;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_icon2text_layout" /&gt;</pre>
         */
        public static final int wingui_listview_item_icon2text_layout = 0x7f0302ae;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_image" /&gt;</pre>
         */
        public static final int wingui_listview_item_image = 0x7f0302af;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_order_management_layout" /&gt;</pre>
         */
        public static final int wingui_listview_item_order_management_layout = 0x7f0302b0;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_retaildealer_person_mng" /&gt;</pre>
         */
        public static final int wingui_listview_item_retaildealer_person_mng = 0x7f0302b1;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_slide_view" /&gt;</pre>
         */
        public static final int wingui_listview_item_slide_view = 0x7f0302b2;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_text" /&gt;</pre>
         */
        public static final int wingui_listview_item_text = 0x7f0302b3;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_select_contact_person_layout" /&gt;</pre>
         */
        public static final int wingui_listview_select_contact_person_layout = 0x7f0302b4;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_pullrefresh_listview_footer_layout" /&gt;</pre>
         */
        public static final int wingui_pullrefresh_listview_footer_layout = 0x7f0302b5;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_pullrefresh_listview_header_layout" /&gt;</pre>
         */
        public static final int wingui_pullrefresh_listview_header_layout = 0x7f0302b6;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_toast" /&gt;</pre>
         */
        public static final int wingui_toast = 0x7f0302b7;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_ui_clearable_edit_text_edit_text" /&gt;</pre>
         */
        public static final int wingui_ui_clearable_edit_text_edit_text = 0x7f0302b8;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_wgt_widget_progress_dialog_layout" /&gt;</pre>
         */
        public static final int wingui_wgt_widget_progress_dialog_layout = 0x7f0302b9;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_wincheckbox_system" /&gt;</pre>
         */
        public static final int wingui_wincheckbox_system = 0x7f0302ba;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_windot_dot" /&gt;</pre>
         */
        public static final int wingui_windot_dot = 0x7f0302bb;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_windot_text" /&gt;</pre>
         */
        public static final int wingui_windot_text = 0x7f0302bc;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_winradiobutton_system" /&gt;</pre>
         */
        public static final int wingui_winradiobutton_system = 0x7f0302bd;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_winsearch_clearable" /&gt;</pre>
         */
        public static final int wingui_winsearch_clearable = 0x7f0302be;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_winswitch_system" /&gt;</pre>
         */
        public static final int wingui_winswitch_system = 0x7f0302bf;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_winswitch_thumb" /&gt;</pre>
         */
        public static final int wingui_winswitch_thumb = 0x7f0302c0;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_wintablayout" /&gt;</pre>
         */
        public static final int wingui_wintablayout = 0x7f0302c1;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/winsdk_ali_pay_wap_layout" /&gt;</pre>
         */
        public static final int winsdk_ali_pay_wap_layout = 0x7f0302c3;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/winsdk_download_progress" /&gt;</pre>
         */
        public static final int winsdk_download_progress = 0x7f0302c4;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/winsdk_win_toast_layout" /&gt;</pre>
         */
        public static final int winsdk_win_toast_layout = 0x7f0302c5;
    }

    public static final class integer {

        public static final int default_circle_indicator_orientation = 0x7f0b0006;
        public static final int default_doc_label_vertival_length = 0x7f0b0007;
    }
}
