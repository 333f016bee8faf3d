package net.zenvotro.wincrm.wincordova;

public final class R {
    public static final class bool {
        public static final int default_circle_indicator_centered=0x7f080008;
        public static final int default_circle_indicator_snap=0x7f080009;
        public static final int default_doc_label_vertival_length=0x7f08000a;
    }
    public static final class color {
        public static final int C0=0x7f0d0000;
        public static final int C1=0x7f0d0001;
        public static final int C10=0x7f0d0002;
        public static final int C11=0x7f0d0003;
        public static final int C12=0x7f0d0004;
        public static final int C13=0x7f0d0005;
        public static final int C14=0x7f0d0006;
        public static final int C15=0x7f0d0007;
        public static final int C16=0x7f0d0008;
        public static final int C2=0x7f0d0009;
        public static final int C20=0x7f0d000a;
        public static final int C21=0x7f0d000b;
        public static final int C22=0x7f0d000c;
        public static final int C23=0x7f0d000d;
        public static final int C24=0x7f0d000e;
        public static final int C3=0x7f0d000f;
        public static final int C4=0x7f0d0010;
        public static final int C5=0x7f0d0011;
        public static final int Trans_black=0x7f0d0012;
        public static final int acvt_feedback_1_txt_color=0x7f0d0019;
        public static final int acvt_feedback_2_txt_color=0x7f0d001a;
        public static final int acvt_feedback_3_txt_color=0x7f0d001b;
        public static final int acvt_feedback_4_txt_color=0x7f0d001c;
        public static final int bg_activity_color=0x7f0d0023;
        public static final int bg_button=0x7f0d0025;
        public static final int bg_cmmn_drawer_tab=0x7f0d0026;
        public static final int bg_color_choice=0x7f0d0027;
        public static final int bg_color_glod=0x7f0d0028;
        public static final int bg_color_golden=0x7f0d0029;

        /**
         * 灰色背景
         */
        public static final int bg_color_grey=0x7f0d002a;

        /**
         * 淡蓝色的背景
         */
        public static final int bg_color_light_blue=0x7f0d002b;
        public static final int bg_color_photo_blue=0x7f0d002c;
        public static final int bg_color_photo_red=0x7f0d002d;
        public static final int bg_item_title=0x7f0d002f;
        public static final int bg_login_register=0x7f0d0030;
        public static final int bg_person_info=0x7f0d0031;
        public static final int bg_pulltorefreshly_loadmore=0x7f0d0032;
        public static final int bg_pulltorefreshly_refresh=0x7f0d0033;
        public static final int bg_register=0x7f0d0034;
        public static final int bg_scoreforgift=0x7f0d0035;
        public static final int black=0x7f0d0036;
        public static final int black_1e2a74=0x7f0d0037;

        /**
         * 黑色
         */
        public static final int black_202020=0x7f0d0038;
        public static final int black_222222=0x7f0d0039;
        public static final int blue_00ccff=0x7f0d003c;
        public static final int blue_25adfb=0x7f0d003d;
        public static final int blue_b1e3ff=0x7f0d003e;
        public static final int blue_color=0x7f0d003f;
        public static final int bounder_line_color=0x7f0d0042;
        public static final int btn_text=0x7f0d0057;
        public static final int btn_text_pressed=0x7f0d0058;
        public static final int buy_bg_dark=0x7f0d005d;
        public static final int buy_bg_light=0x7f0d005e;
        public static final int car4s_btn_unselect_color=0x7f0d0062;
        public static final int car4s_txt_color=0x7f0d0063;
        public static final int cef3684=0x7f0d0064;
        public static final int chat_background=0x7f0d0065;
        public static final int choice_wonder_color=0x7f0d0066;
        public static final int color_ff333333=0x7f0d0067;
        public static final int component_general_btn_text_color=0x7f0d014d;
        public static final int component_general_text_link_color=0x7f0d014e;
        public static final int component_general_text_link_hightlight_color=0x7f0d014f;
        public static final int component_general_text_link_inverse_color=0x7f0d0150;
        public static final int component_selector_dlg_btn_text_color=0x7f0d0151;
        public static final int component_selector_titlebar_calendar_txt_color=0x7f0d0152;
        public static final int component_tab_txt_selector=0x7f0d0153;
        public static final int contents_text=0x7f0d006e;

        /**
         * 深灰色
         */
        public static final int dark_grey=0x7f0d006f;
        public static final int default_alert_dlg_msg_color=0x7f0d0070;
        public static final int default_alert_dlg_title_color=0x7f0d0071;
        public static final int default_circle_indicator_fill_color=0x7f0d0072;
        public static final int default_circle_indicator_page_color=0x7f0d0073;
        public static final int default_circle_indicator_stroke_color=0x7f0d0074;
        public static final int default_dlg_split_line_color=0x7f0d0075;
        public static final int default_line_color=0x7f0d0076;
        public static final int default_select_province_name_color=0x7f0d0077;
        public static final int dimgrey=0x7f0d0086;
        public static final int dlg_btn_bg=0x7f0d008a;
        public static final int doc_apply_btn_txt_color=0x7f0d008b;
        public static final int doc_edit_solid=0x7f0d008c;
        public static final int doc_edit_stroke=0x7f0d008d;
        public static final int doc_num_color=0x7f0d008e;
        public static final int doc_txt_color=0x7f0d008f;
        public static final int empty_dlg_right_btn_nor=0x7f0d0090;
        public static final int empty_dlg_right_btn_prs=0x7f0d0091;
        public static final int encode_view=0x7f0d0092;
        public static final int fc4210_item_bg=0x7f0d0094;
        public static final int fc4210_item_text=0x7f0d0095;
        public static final int fc4240_item_bg=0x7f0d0096;
        public static final int fc4240_item_text=0x7f0d0097;
        public static final int fc_4200_leftdraw_bg=0x7f0d0098;
        public static final int fc_4200_leftdraw_select_txtcolor=0x7f0d0099;
        public static final int fc_4200_leftdraw_top_bg=0x7f0d009a;
        public static final int fc_4200_leftdraw_unselect_txtcolor=0x7f0d009b;
        public static final int fc_9003_list_bg=0x7f0d009c;
        public static final int fc_9003_list_divider=0x7f0d009d;
        public static final int fc_cont_show_bgcolor=0x7f0d009e;
        public static final int fc_cont_show_prg_bgcolor=0x7f0d009f;
        public static final int fc_cont_show_prg_color=0x7f0d00a0;
        public static final int fc_cont_show_txtcolor=0x7f0d00a1;
        public static final int food_color=0x7f0d00a2;
        public static final int food_record_card_back_color=0x7f0d00a3;
        public static final int food_record_color=0x7f0d00a4;
        public static final int fv_3000_nor_txt_color=0x7f0d00a7;
        public static final int fv_3000_sel_txt_color=0x7f0d00a8;

        /**
         * 灰色
         */
        public static final int gray=0x7f0d00a9;
        public static final int gray_393939=0x7f0d00aa;
        public static final int gray_5b5a5a=0x7f0d00ab;
        public static final int gray_66=0x7f0d00ac;
        public static final int gray_6a7379=0x7f0d00ae;
        public static final int gray_6e=0x7f0d00af;
        public static final int gray_9f9f9f=0x7f0d00b0;
        public static final int gray_bcbcbc=0x7f0d00b2;
        public static final int gray_d7d7d7=0x7f0d00b3;
        public static final int gray_e4=0x7f0d00b4;
        public static final int gray_e5e7e8=0x7f0d00b5;
        public static final int gray_ec=0x7f0d00b6;
        public static final int gray_f3f5f7=0x7f0d00b7;
        public static final int green=0x7f0d00ba;
        public static final int green_00ff74=0x7f0d00bb;
        public static final int green_72b942=0x7f0d00bc;
        public static final int grey=0x7f0d00bd;
        public static final int headphone_border_color=0x7f0d00c0;
        public static final int indicator_color=0x7f0d00c5;
        public static final int indicator_selector_color=0x7f0d00c6;
        public static final int land_btn_select=0x7f0d00c7;
        public static final int land_btn_unselect=0x7f0d00c8;
        public static final int left_draw_selected_color=0x7f0d00c9;
        public static final int light_black=0x7f0d00ca;
        public static final int light_black_deep_grey=0x7f0d00cb;

        /**
         * 淡灰色
         */
        public static final int light_grey=0x7f0d00cc;

        /**
         * 比普通灰色淡一些的灰色
         */
        public static final int light_than_normal_grey=0x7f0d00cd;
        public static final int light_yello=0x7f0d00ce;
        public static final int line_2a3b9f=0x7f0d00cf;
        public static final int line_color=0x7f0d00d0;
        public static final int list_item_bg_color=0x7f0d00d1;
        public static final int list_item_bg_color_focus=0x7f0d00d2;
        public static final int login_enabled_color=0x7f0d00d3;
        public static final int login_txt_color=0x7f0d00d4;
        public static final int loginbutton__txt_color=0x7f0d00d5;
        public static final int mall_fcml120_cate_textcolor=0x7f0d00d6;
        public static final int mall_fcml120_item_bgcolor=0x7f0d00d7;
        public static final int mall_fcml120_linecolor=0x7f0d00d8;
        public static final int mall_hightlight_btn_txt_color=0x7f0d00d9;
        public static final int mall_minor_btn_txt_color=0x7f0d00da;
        public static final int mall_prod_att_selector_pop_bg_color=0x7f0d00db;
        public static final int mall_prod_att_selector_title_color=0x7f0d00dc;
        public static final int mall_prod_att_selector_value_color=0x7f0d00dd;
        public static final int mall_prod_detail_name_txtcolor=0x7f0d00de;
        public static final int mall_prod_detail_price_txtcolor=0x7f0d00df;
        public static final int mall_prod_search_hottxt_color=0x7f0d00e0;
        public static final int mall_prod_search_title_color=0x7f0d00e1;
        public static final int mall_prod_search_txt_color=0x7f0d00e2;
        public static final int mall_product_detail_bgcolor=0x7f0d00e3;
        public static final int mall_product_list_bgcolor=0x7f0d00e4;
        public static final int mall_product_list_op_bgcolor=0x7f0d00e5;
        public static final int mall_product_list_op_cur_txtcolor=0x7f0d00e6;
        public static final int mall_product_list_op_def_txtcolor=0x7f0d00e7;
        public static final int mall_product_list_op_split_color=0x7f0d00e8;
        public static final int mall_product_pop_bgcolor=0x7f0d00e9;
        public static final int mall_product_txtcolor_gray=0x7f0d00ea;
        public static final int mall_product_txtcolor_red=0x7f0d00eb;
        public static final int mmbr_default_label_color=0x7f0d00f8;
        public static final int mmbr_default_star_color=0x7f0d00f9;
        public static final int mmbr_default_value_color=0x7f0d00fa;
        public static final int mmbr_fc2116_getactcode_color=0x7f0d00fb;
        public static final int mmbr_fc2136_regis_color=0x7f0d00fc;
        public static final int mmbr_fc_2205_tips_txt_color=0x7f0d00fd;
        public static final int nestle_fillcolor=0x7f0d00fe;
        public static final int nestle_menu_color=0x7f0d00ff;
        public static final int nestle_strokecolor=0x7f0d0100;
        public static final int nestle_title_color=0x7f0d0101;
        public static final int normal_background=0x7f0d0102;
        public static final int oilpricetextcolor=0x7f0d0104;

        /**
         * 粉色
         */
        public static final int pink=0x7f0d0106;
        public static final int product_bg_fc_3150=0x7f0d010f;
        public static final int product_detail_tab_getfocus=0x7f0d0110;
        public static final int product_detail_tab_lostfocus=0x7f0d0111;
        public static final int product_fc_3150_frame=0x7f0d0112;
        public static final int product_fc_3150_price_txt_color=0x7f0d0113;
        public static final int product_fc_3150_sub_txt_color=0x7f0d0114;
        public static final int product_fc_3150_txt_color=0x7f0d0115;
        public static final int product_tab_getfocus=0x7f0d0116;
        public static final int product_tab_lostfocus=0x7f0d0117;
        public static final int receive_goods_msg_background=0x7f0d0118;
        public static final int receive_goods_msg_font=0x7f0d0119;
        public static final int red=0x7f0d011a;
        public static final int selected_forground_color=0x7f0d0126;
        public static final int sport_record_color=0x7f0d0127;
        public static final int strokecolor=0x7f0d0128;
        public static final int subtitle_color=0x7f0d0129;
        public static final int switcher_default_color=0x7f0d012e;
        public static final int switcher_high_color=0x7f0d012f;
        public static final int tab_pressed=0x7f0d0130;
        public static final int tab_rfds_pressed=0x7f0d0131;
        public static final int text_dealerchose_dealer_distance=0x7f0d0132;

        /**
         * 主题色定义。
         */
        public static final int theme=0x7f0d0134;
        public static final int title_text_color=0x7f0d0135;
        public static final int transparent=0x7f0d0137;

        /**
         * 透明灰色
         */
        public static final int transparent_grey=0x7f0d0138;
        public static final int tx_pulltorefreshly=0x7f0d0139;
        public static final int tx_shop_desc=0x7f0d013a;
        public static final int unchoice_wonder_color=0x7f0d013b;
        public static final int unselected_forground_color=0x7f0d013c;
        public static final int webcontent_bg_color=0x7f0d013e;
        public static final int weekend_color=0x7f0d013f;

        /**
         * 白色
         */
        public static final int white=0x7f0d0140;
        public static final int wincrm_dialog_btn_txt_color=0x7f0d0142;
        public static final int wincrm_general_small_btn_text_color=0x7f0d0156;
        public static final int wincrm_poi_btn_text_color=0x7f0d0157;
        public static final int wincrm_selector_btn_minor_txt_color=0x7f0d0158;
        public static final int wincrm_selector_btn_text=0x7f0d0159;
        public static final int wincrm_selector_mall_prod_comment_type_text=0x7f0d015a;
        public static final int wincrm_selector_mall_prod_list_op_text=0x7f0d015b;
        public static final int wincrm_selector_mmbr_coupon_tab_txt_color=0x7f0d015c;
        public static final int wincrm_selector_qa_tab_txt_color=0x7f0d015d;
        public static final int wincrm_selector_txt_fv1p00_btn1=0x7f0d015e;
        public static final int wincrm_selector_txt_fv1p00_btn2=0x7f0d015f;
        public static final int wincrm_wr_theme_text_color=0x7f0d0160;
        public static final int wingui_selector_dlg_btn_text_color=0x7f0d0161;
        public static final int wingui_switch_custom_text_state_color=0x7f0d0162;
    }

}
