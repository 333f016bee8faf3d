package net.zenvotro.wincrm.winjsbridge;

public final class R {
    public static final class string {
        public static final int contract_done_perfectinfo_bt=0x7f07005b;

        public static final int contract_done_share=0x7f07005c;

        public static final int contract_done_share_1=0x7f07005d;

        public static final int contract_done_share_2=0x7f07005e;

        public static final int contract_fail_advise=0x7f07005f;

        public static final int contract_fail_alert=0x7f070060;

        public static final int contract_fail_back=0x7f070061;

        public static final int contract_fail_rejoin=0x7f070062;

        public static final int contract_impadres_msg=0x7f070063;

        public static final int contract_impadres_title=0x7f070064;

        public static final int contract_improve_address_notnull=0x7f070065;

        public static final int contract_improve_adress_hint=0x7f070066;

        public static final int contract_improve_adress_tag=0x7f070067;

        public static final int contract_improve_remarks_hint=0x7f070068;

        public static final int contract_improve_remarks_tag=0x7f070069;

        public static final int contract_improve_submit=0x7f07006a;

        public static final int contract_improve_submit_fail=0x7f07006b;

        public static final int contract_improve_submit_sucess=0x7f07006c;

        public static final int contract_improve_title=0x7f07006d;

        public static final int contract_join=0x7f07006e;

        public static final int contract_prize_details_noprize=0x7f07006f;

        public static final int contract_prize_details_prize=0x7f070070;

        public static final int contract_prize_details_title=0x7f070071;

        public static final int contract_prize_tag=0x7f070072;

        public static final int contract_quotas=0x7f070073;

        public static final int contract_see=0x7f070074;

        public static final int conversation_close=0x7f07045a;

        public static final int conversation_close_tast=0x7f07045b;

        public static final int convert_process_desc=0x7f07045c;

        public static final int convert_process_title=0x7f07045d;

        public static final int copy=0x7f07045e;

        public static final int courseware_content=0x7f070460;

        public static final int createalbumsuccess=0x7f070461;

        public static final int createstory_adddelete=0x7f070462;

        public static final int customer_service_phone=0x7f070075;

        public static final int data_error_and_tryagain=0x7f070464;

        public static final int date=0x7f070076;

        public static final int date_month_day_hour_minute=0x7f070465;

        public static final int date_sign=0x7f070077;

        public static final int days_before_born=0x7f070466;

        public static final int dbg_cancel=0x7f070489;

        public static final int dbg_define=0x7f07048c;

        public static final int dbg_enter_pwd=0x7f070494;

        public static final int dbg_pwd=0x7f0704ab;

        public static final int default_classification_info=0x7f0704bb;

        public static final int del=0x7f0704bc;

        public static final int delete=0x7f0704bd;

        public static final int delete_info_fail=0x7f070078;

        public static final int delete_info_success=0x7f070079;

        public static final int deleteing_info_wait=0x7f07007a;

        public static final int delivergoods=0x7f0704c3;

        public static final int department=0x7f0704c4;

        public static final int desired_pace=0x7f07007b;

        public static final int desired_speed=0x7f07007c;

        public static final int dialog_del_notice=0x7f0704c6;

        public static final int dieseloil=0x7f0704c7;

        public static final int dignity_qrcode=0x7f0704c8;

        public static final int diner_address=0x7f07007d;

        public static final int dis_box_msg1=0x7f0704c9;

        public static final int dis_box_msg2=0x7f0704ca;

        public static final int dis_box_msg3=0x7f0704cb;

        public static final int dis_box_msg4=0x7f0704cc;

        public static final int discriminate_fail=0x7f0704cd;

        public static final int discriminate_succ=0x7f0704ce;

        public static final int discriminating=0x7f0704cf;

        public static final int discussion_detail=0x7f0704d0;

        public static final int discussion_members=0x7f0704d1;

        public static final int discussions=0x7f0704d2;

        public static final int dlg_warn=0x7f0704e0;

        public static final int do_question=0x7f0704e1;

        public static final int doc_43001=0x7f07007e;

        public static final int doc_43002=0x7f07007f;

        public static final int doc_43009=0x7f070080;

        public static final int doc_default_title=0x7f070081;

        public static final int doc_from_gallery=0x7f070082;

        public static final int doc_from_photo=0x7f070083;

        public static final int doc_get_template_error=0x7f070084;

        public static final int doc_hint_input=0x7f0704e2;

        public static final int doc_input_err_regx=0x7f0704e3;

        public static final int doc_input_too_long=0x7f0704e4;

        public static final int doc_no_choice=0x7f0704e5;

        public static final int doc_no_edit=0x7f0704e6;

        public static final int doc_no_evaluate=0x7f0704e7;

        public static final int doc_no_required=0x7f0704e8;

        public static final int doc_num_result=0x7f0704e9;

        public static final int doc_photo_maxcount=0x7f0704ea;

        public static final int doc_submit=0x7f0704ed;

        public static final int doc_submit_fail=0x7f070085;

        public static final int doc_submit_succ=0x7f070086;

        public static final int doc_submit_succ1=0x7f070087;

        public static final int doc_submit_succ_without_share=0x7f070088;

        public static final int doc_thank_for_partake=0x7f070089;

        public static final int double_click_quit=0x7f0704f0;

        public static final int down_step=0x7f0704f1;

        public static final int download_app_isnew=0x7f0704f2;

        public static final int download_app_now=0x7f0704f3;

        public static final int download_app_ticker=0x7f0704f4;

        public static final int download_app_title=0x7f0704f5;

        public static final int download_audio_ticker=0x7f0704f6;

        public static final int download_center=0x7f0704f7;

        public static final int download_check_app_fail=0x7f0704f8;

        public static final int download_check_app_upd=0x7f0704f9;

        public static final int download_close=0x7f0704fa;

        public static final int download_confirm_ticker=0x7f0704fb;

        public static final int download_continue_label=0x7f0704fc;

        public static final int download_delete_label=0x7f0704fd;

        public static final int download_fc_cont_show_tips=0x7f0704fe;

        public static final int download_finish_ticker=0x7f0704ff;

        public static final int download_img_ticker=0x7f070502;

        public static final int download_item_desc_label=0x7f070503;

        public static final int download_item_info=0x7f070504;

        public static final int download_item_info_format=0x7f070505;

        public static final int download_item_info_label=0x7f070506;

        public static final int download_item_loading_msg=0x7f070507;

        public static final int download_item_size_format_frame=0x7f070508;

        public static final int download_list_empty=0x7f070509;

        public static final int download_noupdate_msg=0x7f07050a;

        public static final int download_other_ticker=0x7f07050b;

        public static final int download_pause_label=0x7f07050c;

        public static final int download_refresh_label=0x7f07050d;

        public static final int download_refresh_msg=0x7f07050e;

        public static final int download_resource_alert=0x7f07050f;

        public static final int download_resume_label=0x7f070510;

        public static final int download_start_label=0x7f070511;

        public static final int download_startall_label=0x7f070512;

        public static final int download_stop_label=0x7f070513;

        public static final int download_stopall_label=0x7f070514;

        public static final int download_video_ticker=0x7f070515;

        public static final int download_view_failure=0x7f070516;

        public static final int download_view_label=0x7f070517;

        public static final int download_wait_label=0x7f070518;

        public static final int downloading=0x7f070519;

        public static final int dressingindex=0x7f07051a;

        public static final int duty=0x7f07051b;

        public static final int edit=0x7f07008a;

        public static final int edit_bubble=0x7f07051c;

        public static final int edit_scene=0x7f07051d;

        public static final int editborthlimits=0x7f07051e;

        public static final int editbubblelimits=0x7f07051f;

        public static final int editpicturedescription=0x7f070520;

        public static final int editscenelimits=0x7f070521;

        public static final int ejoy365_down_tips=0x7f07008b;

        public static final int ejoy365_down_url=0x7f07008c;

        public static final int ejoy365_member_success_explain=0x7f070522;

        public static final int ejoy365_register_protocal=0x7f070523;

        public static final int ejoy365_register_success=0x7f070524;

        public static final int ejoy365s_user_get_awardcode=0x7f070525;

        public static final int ejoy365s_user_get_awardcode_tip=0x7f070526;

        public static final int ellipsis=0x7f070527;

        public static final int email=0x7f070529;

        public static final int empty_cities=0x7f07008d;

        public static final int err_get_my_info=0x7f07052c;

        public static final int err_get_my_info_not_login=0x7f07052d;

        public static final int error_promote=0x7f070531;

        public static final int error_response_info=0x7f070532;

        public static final int error_store_info=0x7f07008e;

        public static final int error_with_server=0x7f070533;

        public static final int errorcode_34901=0x7f07008f;

        public static final int errorcode_34902=0x7f070090;

        public static final int errorcode_34909=0x7f070091;

        public static final int errorcode_48501=0x7f070092;

        public static final int errorcode_48503=0x7f070093;

        public static final int errorcode_48504=0x7f070094;

        public static final int errorcode_48601=0x7f070095;

        public static final int errorcode_48602=0x7f070096;

        public static final int errorcode_48603=0x7f070097;

        public static final int errorcode_48604=0x7f070098;

        public static final int errorcode_48609=0x7f070099;

        public static final int exchange_storage=0x7f07009a;

        public static final int exchange_storage_points=0x7f07009b;

        public static final int exchange_storage_unit=0x7f07009c;

        public static final int exercise_type_running=0x7f07009d;

        public static final int exercise_type_setting=0x7f07009e;

        public static final int exercise_type_setting_details=0x7f07009f;

        public static final int exercise_type_setting_title=0x7f0700a0;

        public static final int exercise_type_walking=0x7f0700a1;

        public static final int exsit_app=0x7f070536;

        public static final int face_show=0x7f070537;

        public static final int fail=0x7f0700a2;

        public static final int faild_keshi=0x7f070538;

        public static final int faild_notice=0x7f070539;

        public static final int fashion_healthy_encourage=0x7f0700a3;

        public static final int fashion_healthy_warnning=0x7f0700a4;

        public static final int fast_pay_cookieurl=0x7f07053e;

        public static final int fc_2000_change_pic=0x7f07053f;

        public static final int fc_3460_add3450=0x7f070540;

        public static final int fc_3460_delete=0x7f070541;

        public static final int fc_3460_goconfirming=0x7f070542;

        public static final int fc_3470_add3460=0x7f070543;

        public static final int fc_3470_delete=0x7f070544;

        public static final int fc_3800_detail_goothershop=0x7f070545;

        public static final int fc_exchange_detail_exchange=0x7f070546;

        public static final int fc_exchange_detail_share=0x7f070547;

        public static final int fc_filterlist_mode_ok=0x7f070548;

        public static final int fc_filterlist_mode_reset=0x7f070549;

        public static final int fc_login_forget_password=0x7f07054a;

        public static final int fc_login_forget_password_confirm=0x7f07054b;

        public static final int fc_login_input_birthday_next=0x7f07054c;

        public static final int fc_login_input_birthday_skip=0x7f07054d;

        public static final int fc_login_input_mobile_next=0x7f07054e;

        public static final int fc_login_input_mobile_web_user_login=0x7f07054f;

        public static final int fc_login_login=0x7f070550;

        public static final int fc_login_select_sex_next=0x7f070551;

        public static final int fc_ml530_share=0x7f070552;

        public static final int fc_order_pay=0x7f070553;

        public static final int fc_order_shipping=0x7f070554;

        public static final int fc_order_submit=0x7f070555;

        public static final int fc_personal_info_add_baby=0x7f070556;

        public static final int fc_personal_info_change_city=0x7f070557;

        public static final int fc_personal_info_change_nick_name=0x7f070558;

        public static final int fc_personal_info_change_password=0x7f070559;

        public static final int fc_personal_info_change_pre_birth=0x7f07055a;

        public static final int fc_personal_info_edit_baby_info=0x7f07055b;

        public static final int fc_product_favorite=0x7f07055c;

        public static final int fc_product_search=0x7f07055d;

        public static final int fc_product_share=0x7f07055e;

        public static final int fc_productlist_order=0x7f07055f;

        public static final int fc_register_get_code=0x7f070560;

        public static final int fc_register_register=0x7f070561;

        public static final int feedback_style=0x7f070563;

        public static final int fen=0x7f0700a5;

        public static final int fh_net_disconnect=0x7f0700a6;

        public static final int fh_weather_nogain=0x7f0700a7;

        public static final int file_download_confirm=0x7f0700a8;

        public static final int finish=0x7f070566;

        public static final int finish_information_for_recommend=0x7f0700a9;

        public static final int finish_user_info=0x7f070567;

        public static final int firends_can_see_your_nick=0x7f0700aa;

        public static final int first_tab=0x7f070568;

        public static final int first_title=0x7f070569;

        public static final int flight_number=0x7f0700ab;

        public static final int fly_away_landing_time=0x7f0700ac;

        public static final int forget_password_ask=0x7f0700ad;

        public static final int forget_pwd=0x7f0700ae;

        public static final int forget_pwd_btv_reset=0x7f07056a;

        public static final int forget_pwd_confirm=0x7f07056b;

        public static final int forget_pwd_email=0x7f07056c;

        public static final int forget_pwd_got_verifycode=0x7f07056d;

        public static final int forget_pwd_got_verifycode_failed=0x7f07056e;

        public static final int forget_pwd_new_pwd=0x7f07056f;

        public static final int forget_pwd_new_pwd_again=0x7f070570;

        public static final int forget_pwd_phone_number=0x7f070571;

        public static final int forget_pwd_reset_failed=0x7f070572;

        public static final int forget_pwd_reset_note=0x7f070573;

        public static final int forget_pwd_reset_success=0x7f070574;

        public static final int forget_pwd_send_mail=0x7f070575;

        public static final int forget_pwd_send_mail_title=0x7f070576;

        public static final int forget_pwd_verifycode_input_check=0x7f070577;

        public static final int forget_pwd_wait_reset=0x7f070578;

        public static final int forget_pwd_wait_verifycode=0x7f070579;

        public static final int format_order_num=0x7f07057a;

        public static final int formated_more_title=0x7f07057b;

        public static final int forth_title=0x7f07057c;

        public static final int friends_dialog_agree=0x7f0700af;

        public static final int friends_dialog_continue=0x7f0700b0;

        public static final int friends_dialog_login=0x7f0700b1;

        public static final int friends_dialog_mesg1=0x7f0700b2;

        public static final int friends_dialog_mesg2=0x7f0700b3;

        public static final int friends_dialog_refuse=0x7f0700b4;

        public static final int friends_dialog_title=0x7f0700b5;

        public static final int friends_dynamic_nogain=0x7f0700b6;

        public static final int friends_dynamic_title=0x7f0700b7;

        public static final int friends_info_age=0x7f0700b8;

        public static final int friends_info_city=0x7f0700b9;

        public static final int friends_info_nick=0x7f0700ba;

        public static final int friends_info_seebt=0x7f0700bb;

        public static final int friends_info_stature=0x7f0700bc;

        public static final int friends_info_title=0x7f0700bd;

        public static final int friends_info_weight=0x7f0700be;

        public static final int friends_sysncontact_bt=0x7f0700bf;

        public static final int friends_sysncontact_bt_warnning=0x7f0700c0;

        public static final int friends_sysncontact_fail=0x7f0700c1;

        public static final int friends_sysncontact_gainfriend_fail=0x7f0700c2;

        public static final int friends_sysncontact_loging_warning=0x7f0700c3;

        public static final int friends_sysncontact_nodata=0x7f0700c4;

        public static final int friends_sysncontact_nofriends=0x7f0700c5;

        public static final int fs_delete_msg=0x7f07057e;

        public static final int fs_empty_msg=0x7f07057f;

        public static final int fs_file_info=0x7f070580;

        public static final int fs_file_name=0x7f070581;

        public static final int fs_file_size=0x7f070582;

        public static final int fs_file_ts=0x7f070583;

        public static final int fs_nomore=0x7f070584;

        public static final int fs_refresh_folder=0x7f070585;

        public static final int fs_save_gallery=0x7f070586;

        public static final int g_name=0x7f070587;

        public static final int gain_poi_fail=0x7f070588;

        public static final int gasoline90=0x7f070589;

        public static final int gasoline93=0x7f07058a;

        public static final int gasoline98=0x7f07058b;

        public static final int general_dialog_text=0x7f07058c;

        public static final int get_clerks_fail=0x7f0700c6;

        public static final int get_register_code=0x7f070591;

        public static final int get_sms_code=0x7f070592;

        public static final int getvc_pd_message=0x7f070594;

        public static final int go_to_join_fitness_program=0x7f0700c7;

        public static final int group_contacts=0x7f070595;

        public static final int group_detail=0x7f070596;

        public static final int group_name=0x7f070597;

        public static final int gsk_sign_in_reminder=0x7f070598;

        public static final int gsk_sign_in_today=0x7f070599;

        public static final int has_answered_by_self=0x7f07059a;

        public static final int have_no_hotel_information=0x7f0700c8;

        public static final int head_photo_update_wait=0x7f07059b;

        public static final int healthy_index=0x7f0700c9;

        public static final int high=0x7f0700ca;

        public static final int hint_baby_height=0x7f07059d;

        public static final int hint_baby_weight=0x7f07059e;

        public static final int hint_record_text=0x7f07059f;

        public static final int home_number=0x7f0700cb;

        public static final int hot_topoic=0x7f0705a1;

        public static final int hotel_name=0x7f0700cc;

        public static final int hours=0x7f0705a2;

        public static final int i_known=0x7f0705a3;

        public static final int ibeacon_ble_not_support=0x7f0705a4;

        public static final int identity=0x7f0700cd;

        public static final int illegal_phone=0x7f0705a5;

        public static final int illegal_register_phone=0x7f0705a6;

        public static final int im_opposite_has_closed_conversition=0x7f0705a7;

        public static final int im_received538_okbtn_text=0x7f0705a8;

        public static final int immediate_updates_content=0x7f0705a9;

        public static final int immediate_updates_ticker=0x7f0705aa;

        public static final int immediate_updates_title=0x7f0705ab;

        public static final int inches=0x7f0700ce;

        public static final int incorrect_step_length=0x7f0700cf;

        public static final int info_start_time=0x7f0705ac;

        public static final int input_content_error=0x7f0700d0;

        public static final int input_new_pwd=0x7f0700d1;

        public static final int input_olde_password=0x7f0705ad;

        public static final int input_password=0x7f0705ae;

        public static final int input_phone_hint=0x7f0700d2;

        public static final int input_record_newinfo=0x7f0705b0;

        public static final int input_record_textinfo=0x7f0705b1;

        public static final int input_register_code=0x7f0705b2;

        public static final int input_search_key=0x7f0700d3;

        public static final int input_special_string=0x7f0700d4;

        public static final int input_valid_phone=0x7f0705b4;

        public static final int input_vcode=0x7f0700d5;

        public static final int input_your_login_phone=0x7f0700d6;

        public static final int interval_10_minutes=0x7f0700d7;

        public static final int interval_15_seconds=0x7f0700d8;

        public static final int interval_1_minute=0x7f0700d9;

        public static final int interval_2_minutes=0x7f0700da;

        public static final int interval_30_seconds=0x7f0700db;

        public static final int interval_5_minutes=0x7f0700dc;

        public static final int invalid_phone=0x7f0705b5;

        public static final int invent_num_err=0x7f0705b6;

        public static final int inventory_insufficient=0x7f0700dd;

        public static final int is_checking_wait_please=0x7f070014;

        public static final int is_loading_question=0x7f070015;

        public static final int is_loading_question_picture=0x7f0700de;

        public static final int is_loading_question_video=0x7f0700df;

        public static final int is_notice_other=0x7f0705bb;

        public static final int its_your_first_record=0x7f0705bc;

        public static final int its_your_the_record=0x7f0705bd;

        public static final int job_number=0x7f0705be;

        public static final int jump_btn_txt=0x7f0700e0;

        public static final int keshi=0x7f0705bf;

        public static final int keshi_not_null=0x7f0705c0;

        public static final int key_error=0x7f0705c1;

        public static final int kilograms=0x7f0700e1;

        public static final int kilometers=0x7f0700e2;

        public static final int kilometers_per_hour=0x7f0700e3;

        public static final int label_classification_content=0x7f0705c2;

        public static final int label_classification_first=0x7f0705c3;

        public static final int label_classification_info=0x7f0705c4;

        public static final int landing_goto_select=0x7f0705c5;

        public static final int landing_new_year_message2=0x7f0705c6;

        public static final int landing_title=0x7f0705c7;

        public static final int left_bracket=0x7f0700e4;

        public static final int list_friends=0x7f0705c8;

        public static final int loacation_address=0x7f0700e5;

        public static final int load_acvt_no_nw=0x7f0705c9;

        public static final int load_acvt_wait=0x7f0700e6;

        public static final int load_fail=0x7f0705ca;

        public static final int load_fial_to_click=0x7f0705cb;

        public static final int load_more=0x7f0700e7;

        public static final int load_succeed=0x7f0705cc;

        public static final int loading=0x7f0705cd;

        public static final int loading_default_tip=0x7f0705ce;

        public static final int location_failed=0x7f0705cf;

        public static final int location_message=0x7f0705d0;

        public static final int lock_photo_dialoginfo=0x7f0705d3;

        public static final int login=0x7f0705d5;

        public static final int login_auto=0x7f0700e8;

        public static final int login_btv_close=0x7f0705d6;

        public static final int login_btv_login=0x7f0705d7;

        public static final int login_btv_register=0x7f0705d8;

        public static final int login_by_weibo_user=0x7f0700e9;

        public static final int login_fail=0x7f0700ea;

        public static final int login_failed_msg=0x7f0705d9;

        public static final int login_failed_phone=0x7f0705da;

        public static final int login_failed_tip=0x7f0705db;

        public static final int login_getnavi_boxnotnetwor=0x7f0705dc;

        public static final int login_getnavi_failed=0x7f0705dd;

        public static final int login_getnavi_timeout=0x7f0705de;

        public static final int login_identity_fail=0x7f0705df;

        public static final int login_input_username=0x7f0705e1;

        public static final int login_invalid_102114=0x7f0705e2;

        public static final int login_invalid_password=0x7f0705e3;

        public static final int login_invalid_userinfo=0x7f0705e4;

        public static final int login_label=0x7f0705e5;

        public static final int login_not_loaded=0x7f0705e6;

        public static final int login_or_register_label=0x7f0705e7;

        public static final int login_passward_no_register=0x7f0705e8;

        public static final int login_pd_message=0x7f0705e9;

        public static final int login_pd_title=0x7f0705ea;

        public static final int login_pwd_edv_vcode=0x7f0705eb;

        public static final int login_rd_born=0x7f0705ec;

        public static final int login_rd_born_time=0x7f0705ed;

        public static final int login_rd_expected_time=0x7f0705ee;

        public static final int login_rd_pregnant=0x7f0705ef;

        public static final int login_regist=0x7f0705f0;

        public static final int login_resp_unknown=0x7f0705f1;

        public static final int login_resp_user_not_find=0x7f0705f2;

        public static final int login_resp_user_pwd_not_match=0x7f0705f3;

        public static final int login_success=0x7f0700eb;

        public static final int login_success_msg=0x7f0705f4;

        public static final int login_success_msg_award=0x7f0705f5;

        public static final int login_tv_account_hint=0x7f0705f6;

        public static final int login_tv_attention_mom=0x7f0705f7;

        public static final int login_tv_baby_birthday=0x7f0705f8;

        public static final int login_tv_baby_borntime=0x7f0705f9;

        public static final int login_tv_baby_constellation=0x7f0705fa;

        public static final int login_tv_baby_gender=0x7f0705fb;

        public static final int login_tv_baby_name=0x7f0705fc;

        public static final int login_tv_baby_ngender=0x7f0705fd;

        public static final int login_tv_baby_zodiac=0x7f0705fe;

        public static final int login_tv_birthday=0x7f0705ff;

        public static final int login_tv_city=0x7f070600;

        public static final int login_tv_colon=0x7f070601;

        public static final int login_tv_constellation=0x7f070602;

        public static final int login_tv_drop_out_perfect=0x7f070603;

        public static final int login_tv_emailorphone=0x7f070604;

        public static final int login_tv_forget_password=0x7f070605;

        public static final int login_tv_member_active=0x7f070606;

        public static final int login_tv_member_is=0x7f070607;

        public static final int login_tv_nestle_phone=0x7f070608;

        public static final int login_tv_nickname=0x7f070609;

        public static final int login_tv_not_member=0x7f07060a;

        public static final int login_tv_password=0x7f07060b;
    }
}
