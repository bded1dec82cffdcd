package com.evmerel.account.base.passport;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int account_common_activity_bg = 2131099675;
        public static final int account_input_label_text_color = 2131099676;
        public static final int account_login_bg_new = 2131099678;
        public static final int account_normal_text_color = 2131099679;
        public static final int account_text_hint_text_color = 2131099680;
        public static final int account_tips_text_color = 2131099681;
        public static final int account_title_bg = 2131099682;
        public static final int account_title_new_bg = 2131099684;
        public static final int account_vsb_name_title = 2131099685;
        public static final int account_vsb_title_bg_color = 2131099686;
        public static final int account_vsb_verify_select = 2131099687;
        public static final int accountsdk_account_other_login_btn_color = 2131099688;
        public static final int accountsdk_account_vsb_verify_code_btn_color = 2131099689;
        public static final int accountsdk_checkbox_part_checked = 2131099690;
        public static final int accountsdk_checkbox_part_unchecked = 2131099691;
        public static final int accountsdk_vigour_checkbox_part_color = 2131099692;
        public static final int bind_cancel_color = 2131099700;
        public static final int common_label_light = 2131100131;
        public static final int func_list_item_bg = 2131100186;
        public static final int func_list_item_select_bg = 2131100187;
        public static final int func_list_item_space_line_bg = 2131100188;
        public static final int input_layout_bg = 2131100192;
        public static final int login_onekey_other_way = 2131100195;
        public static final int login_onekey_pwd_hint = 2131100196;
        public static final int login_title_new = 2131100197;
        public static final int login_title_sub = 2131100198;
        public static final int reg_account_bg = 2131100680;
        public static final int small_title_text_color = 2131100691;
        public static final int text_color_login_color_selected = 2131100767;
        public static final int text_color_register_color_selected = 2131100770;
        public static final int text_color_small = 2131100771;
        public static final int text_color_title = 2131100772;
        public static final int title_btn_text_defualt_disable = 2131100774;
        public static final int title_btn_text_defualt_normal = 2131100775;
        public static final int title_btn_text_defualt_pressed = 2131100776;
        public static final int transparent = 2131100781;
        public static final int account_layout_bg;
        public static final int account_title_line_bg;
        public static final int accountsdk_vivo_theme_blue_color;
        public static final int header_view_middle_title_color;
        public static final int text_color_login_color;
        public static final int text_color_middle;
        public static final int text_color_register_color;

        private color() {
        }

        static {
            account_layout_bg = 2131099677;
            account_title_line_bg = 2131099683;
            accountsdk_vivo_theme_blue_color = 2131099693;
            header_view_middle_title_color = 2131100189;
            text_color_login_color = 2131100766;
            text_color_middle = 2131100768;
            text_color_register_color = 2131100769;
        }
    }

    public static final class dimen {
        public static final int account_activity_title_size = 2131165265;
        public static final int account_input_box_hint_width = 2131165266;
        public static final int account_input_list_height = 2131165267;
        public static final int account_input_text_size = 2131165268;
        public static final int account_lable_width = 2131165269;
        public static final int account_layout_page_fore_height = 2131165270;
        public static final int account_list_item_height = 2131165271;
        public static final int account_login_page_content_margin_top = 2131165272;
        public static final int account_page_content_margin_top = 2131165273;
        public static final int account_page_content_padding = 2131165274;
        public static final int account_text_hint_text_size = 2131165275;
        public static final int account_title_line_height = 2131165276;
        public static final int account_verification_code_size = 2131165277;
        public static final int account_vsb_reg_suc_margin_top = 2131165278;
        public static final int account_vsb_textsize_14sp = 2131165279;
        public static final int account_vsb_textsize_19sp = 2131165280;
        public static final int account_vsb_verify_height_225dip = 2131165281;
        public static final int account_vsb_verify_height_257dip = 2131165282;
        public static final int account_vsb_verify_height_50dip = 2131165283;
        public static final int account_vsb_verify_width_315dip = 2131165284;
        public static final int appname_textsize = 2131165287;
        public static final int change_pwd_lable_paddingLeft = 2131165294;
        public static final int change_pwd_lable_paddingRight = 2131165295;
        public static final int first_view_marginTop = 2131165394;
        public static final int green_btn_hight = 2131165395;
        public static final int green_btn_marginLeft = 2131165396;
        public static final int green_btn_marginRight = 2131165397;
        public static final int header_view_left_right_padding = 2131165398;
        public static final int identify_top_margin = 2131165406;
        public static final int loginLayout_marginTop = 2131165414;
        public static final int login_find_pwd_top_margin = 2131165415;
        public static final int login_second_view_marginTop = 2131165416;
        public static final int logintips_marginBottom = 2131165417;
        public static final int logintips_marginTop = 2131165418;
        public static final int oauth_title_textsize = 2131165822;
        public static final int one_key_pwd_lable = 2131165823;
        public static final int one_key_tips_size = 2131165824;
        public static final int one_key_title_sub_size = 2131165825;
        public static final int phone_or_email_verify_intro_marginTop = 2131165826;
        public static final int reg_account_height = 2131165827;
        public static final int reg_account_lable_width = 2131165828;
        public static final int reg_account_right_marigin = 2131165829;
        public static final int reg_btn_top_marigin = 2131165830;
        public static final int reg_line_height = 2131165831;
        public static final int reg_verify_btn = 2131165832;
        public static final int small_title_text_size = 2131165833;
        public static final int text_size_button = 2131165860;
        public static final int text_size_middle = 2131165861;
        public static final int text_size_small = 2131165862;
        public static final int titleBarDefaultHeight = 2131165863;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int accountsdk_account_delete_all_input = 2131230805;
        public static final int accountsdk_account_dialog_background = 2131230806;
        public static final int accountsdk_account_loading_dialog_progress = 2131230807;
        public static final int accountsdk_account_loading_pic = 2131230808;
        public static final int accountsdk_account_verify_layout_rom4_bg = 2131230810;
        public static final int accountsdk_account_vsb_verify_close = 2131230811;
        public static final int accountsdk_account_vsb_verify_layout_bg = 2131230812;
        public static final int accountsdk_account_webview_connect_fail = 2131230816;
        public static final int accountsdk_bbk_title_back_black = 2131230817;
        public static final int accountsdk_bbk_title_back_black_normal = 2131230818;
        public static final int accountsdk_bbk_title_back_black_pressed = 2131230819;
        public static final int accountsdk_bbk_title_back_white = 2131230820;
        public static final int accountsdk_bbk_title_back_white_normal = 2131230821;
        public static final int accountsdk_bbk_title_back_white_pressed = 2131230822;
        public static final int accountsdk_bbkcloud_title_text = 2131230825;
        public static final int accountsdk_bind_cancel_btn = 2131230826;
        public static final int accountsdk_bind_commit_btn = 2131230827;
        public static final int accountsdk_bind_phone_cancel_default = 2131230828;
        public static final int accountsdk_bind_phone_cancel_pressed = 2131230829;
        public static final int accountsdk_bind_phone_commit_default = 2131230830;
        public static final int accountsdk_bind_phone_commit_pressed = 2131230831;
        public static final int accountsdk_checkbox_checked = 2131230833;
        public static final int accountsdk_checkbox_unchecked = 2131230834;
        public static final int accountsdk_color_cursor = 2131230835;
        public static final int accountsdk_common_btn_white_bg = 2131230836;
        public static final int accountsdk_down_arrow = 2131230837;
        public static final int accountsdk_login_btn = 2131230838;
        public static final int accountsdk_login_btn_new = 2131230839;
        public static final int accountsdk_login_color_selector = 2131230840;
        public static final int accountsdk_new_account_login_btn_pressed = 2131230841;
        public static final int accountsdk_new_account_reg_btn_pressed = 2131230842;
        public static final int accountsdk_new_reg_btn = 2131230845;
        public static final int accountsdk_title_close_btn_bg_default = 2131230847;
        public static final int accountsdk_title_close_btn_bg_selected = 2131230848;
        public static final int accountsdk_vigour_btn_check_light = 2131230849;
        public static final int accountsdk_account_title_bg;
        public static final int accountsdk_account_webprogress_head;
        public static final int accountsdk_account_webprogress_highlight;
        public static final int accountsdk_account_webprogress_tail;
        public static final int accountsdk_bbkcloud_btn_bbk_title_back_black;
        public static final int accountsdk_bbkcloud_btn_bbk_title_back_white;
        public static final int accountsdk_btn_selector;
        public static final int accountsdk_new_pwd_hid;
        public static final int accountsdk_new_pwd_show;
        public static final int accountsdk_title_close_btn;

        private drawable() {
        }

        static {
            accountsdk_account_title_bg = 2131230809;
            accountsdk_account_webprogress_head = 2131230813;
            accountsdk_account_webprogress_highlight = 2131230814;
            accountsdk_account_webprogress_tail = 2131230815;
            accountsdk_bbkcloud_btn_bbk_title_back_black = 2131230823;
            accountsdk_bbkcloud_btn_bbk_title_back_white = 2131230824;
            accountsdk_btn_selector = 2131230832;
            accountsdk_new_pwd_hid = 2131230843;
            accountsdk_new_pwd_show = 2131230844;
            accountsdk_title_close_btn = 2131230846;
        }
    }

    public static final class id {
        public static final int account_findpassword;
        public static final int account_login;
        public static final int account_login_layout;
        public static final int account_login_pwd_lable;
        public static final int account_num_input;
        public static final int account_password_input;
        public static final int account_register;
        public static final int account_register_lable;
        public static final int bind_cancel_btn;
        public static final int bind_commit_verify_code_btn;
        public static final int bind_down_arrow;
        public static final int bind_get_verify_code_btn;
        public static final int bind_phone_number_input;
        public static final int bind_region_phone_code_text;
        public static final int bind_verify_code_input;
        public static final int btn_account_dialog_negative;
        public static final int btn_account_dialog_positive;
        public static final int btn_login;
        public static final int btn_register;
        public static final int cet_login_account_input;
        public static final int cet_login_verify_input;
        public static final int cet_password;
        public static final int comm_retry_btn;
        public static final int commit_pwd_btn;
        public static final int commit_verify_btn;
        public static final int confirm_password_input;
        public static final int confirm_password_input_label;
        public static final int content_main_layout;
        public static final int custom_delete_btn;
        public static final int custom_switch_pwd_btn;
        public static final int edit_Text;
        public static final int get_verify_code;
        public static final int identify_tip_text;
        public static final int iv_net_error = 2131362587;
        public static final int layout_error_page;
        public static final int layout_more_login_type;
        public static final int left_button;
        public static final int left_button_layout;
        public static final int left_text;
        public static final int login_by_account_pwd;
        public static final int login_layout;
        public static final int login_msg_layout;
        public static final int middle_title;
        public static final int new_password_input;
        public static final int new_password_input_label;
        public static final int oauth_icon_layout;
        public static final int off = 2131363138;
        public static final int on = 2131363139;
        public static final int phone_num_verify_input;
        public static final int policy_check;
        public static final int policy_layout;
        public static final int policy_text;
        public static final int progressBar;
        public static final int region_phone_layout;
        public static final int region_phone_text;
        public static final int right_button;
        public static final int right_button_layout;
        public static final int small_title;
        public static final int switch_login_acc_btn;
        public static final int titleLayout;
        public static final int title_bar;
        public static final int title_bottom_line;
        public static final int tv_account_dialog_message;
        public static final int tv_account_dialog_title;
        public static final int tv_account_name;
        public static final int tv_get_verification_code;
        public static final int tv_loading_message;
        public static final int tv_login_verify_input_label;
        public static final int tv_more_auth_login_type = 2131363797;
        public static final int tv_net_error_hint = 2131363823;
        public static final int tv_password_label;
        public static final int tv_region_phone_code;
        public static final int tv_user_agreement;
        public static final int verify_code_input_label;
        public static final int verify_code_label;
        public static final int verify_identify_tip;
        public static final int vivo_verify_webview;
        public static final int web_progress;
        public static final int webview_layout;

        private id() {
        }

        static {
            account_findpassword = 2131361858;
            account_login = 2131361859;
            account_login_layout = 2131361860;
            account_login_pwd_lable = 2131361861;
            account_num_input = 2131361862;
            account_password_input = 2131361863;
            account_register = 2131361864;
            account_register_lable = 2131361865;
            bind_cancel_btn = 2131361922;
            bind_commit_verify_code_btn = 2131361923;
            bind_down_arrow = 2131361924;
            bind_get_verify_code_btn = 2131361925;
            bind_phone_number_input = 2131361926;
            bind_region_phone_code_text = 2131361927;
            bind_verify_code_input = 2131361928;
            btn_account_dialog_negative = 2131361940;
            btn_account_dialog_positive = 2131361941;
            btn_login = 2131361970;
            btn_register = 2131361994;
            cet_login_account_input = 2131362043;
            cet_login_verify_input = 2131362044;
            cet_password = 2131362045;
            comm_retry_btn = 2131362081;
            commit_pwd_btn = 2131362082;
            commit_verify_btn = 2131362083;
            confirm_password_input = 2131362087;
            confirm_password_input_label = 2131362088;
            content_main_layout = 2131362094;
            custom_delete_btn = 2131362112;
            custom_switch_pwd_btn = 2131362113;
            edit_Text = 2131362165;
            get_verify_code = 2131362300;
            identify_tip_text = 2131362337;
            layout_error_page = 2131362899;
            layout_more_login_type = 2131362900;
            left_button = 2131362905;
            left_button_layout = 2131362906;
            left_text = 2131362907;
            login_by_account_pwd = 2131363044;
            login_layout = 2131363045;
            login_msg_layout = 2131363046;
            middle_title = 2131363075;
            new_password_input = 2131363123;
            new_password_input_label = 2131363124;
            oauth_icon_layout = 2131363137;
            phone_num_verify_input = 2131363160;
            policy_check = 2131363164;
            policy_layout = 2131363165;
            policy_text = 2131363166;
            progressBar = 2131363173;
            region_phone_layout = 2131363226;
            region_phone_text = 2131363227;
            right_button = 2131363235;
            right_button_layout = 2131363236;
            small_title = 2131363403;
            switch_login_acc_btn = 2131363452;
            titleLayout = 2131363524;
            title_bar = 2131363525;
            title_bottom_line = 2131363526;
            tv_account_dialog_message = 2131363548;
            tv_account_dialog_title = 2131363549;
            tv_account_name = 2131363550;
            tv_get_verification_code = 2131363712;
            tv_loading_message = 2131363776;
            tv_login_verify_input_label = 2131363777;
            tv_password_label = 2131363860;
            tv_region_phone_code = 2131363928;
            tv_user_agreement = 2131364139;
            verify_code_input_label = 2131364267;
            verify_code_label = 2131364268;
            verify_identify_tip = 2131364269;
            vivo_verify_webview = 2131364298;
            web_progress = 2131364369;
            webview_layout = 2131364371;
        }
    }

    public static final class layout {
        public static final int accountsdk_account_custom_editview;
        public static final int accountsdk_account_dialog_alert_layout;
        public static final int accountsdk_account_dialog_loading_layout;
        public static final int accountsdk_account_register_activity;
        public static final int accountsdk_activity_bind_phone_layout;
        public static final int accountsdk_activity_change_password;
        public static final int accountsdk_activity_common_web;
        public static final int accountsdk_activity_login_layout;
        public static final int accountsdk_activity_login_msg_verify;
        public static final int accountsdk_activity_verify_popup;
        public static final int accountsdk_activity_verify_popup_rom4;
        public static final int accountsdk_bbkaccount_common_header_view = 2131558439;
        public static final int accountsdk_phone_email_verify_activity;
        public static final int accountsdk_priv_layout = 2131558441;
        public static final int accountsdk_setpwd_msg_register_activity;

        private layout() {
        }

        static {
            accountsdk_account_custom_editview = 2131558428;
            accountsdk_account_dialog_alert_layout = 2131558429;
            accountsdk_account_dialog_loading_layout = 2131558430;
            accountsdk_account_register_activity = 2131558431;
            accountsdk_activity_bind_phone_layout = 2131558432;
            accountsdk_activity_change_password = 2131558433;
            accountsdk_activity_common_web = 2131558434;
            accountsdk_activity_login_layout = 2131558435;
            accountsdk_activity_login_msg_verify = 2131558436;
            accountsdk_activity_verify_popup = 2131558437;
            accountsdk_activity_verify_popup_rom4 = 2131558438;
            accountsdk_phone_email_verify_activity = 2131558440;
            accountsdk_setpwd_msg_register_activity = 2131558442;
        }
    }

    public static final class string {
        public static final int accountsdk_account_login = 2131755038;
        public static final int accountsdk_account_login_by_pwd = 2131755039;
        public static final int accountsdk_account_num_label = 2131755042;
        public static final int accountsdk_account_password_label = 2131755043;
        public static final int accountsdk_account_vsb_verify_code = 2131755047;
        public static final int accountsdk_account_vsb_verify_title = 2131755051;
        public static final int accountsdk_bind_cancel_text = 2131755053;
        public static final int accountsdk_bind_msg_tips = 2131755054;
        public static final int accountsdk_bind_phone_tips = 2131755056;
        public static final int accountsdk_confirm_password_label = 2131755062;
        public static final int accountsdk_email_name_login = 2131755064;
        public static final int accountsdk_finish_label = 2131755067;
        public static final int accountsdk_input_email_name_hint = 2131755068;
        public static final int accountsdk_loading = 2131755069;
        public static final int accountsdk_login_one_key_set_pwd_commit = 2131755070;
        public static final int accountsdk_login_one_key_set_pwd_hint = 2131755071;
        public static final int accountsdk_login_title_skip = 2131755073;
        public static final int accountsdk_more_login_ways = 2131755074;
        public static final int accountsdk_new_password_label = 2131755078;
        public static final int accountsdk_oauth_bind_register_account_tip = 2131755079;
        public static final int accountsdk_permission_contacts_tips;
        public static final int accountsdk_permission_phone_tips;
        public static final int accountsdk_permission_set;
        public static final int accountsdk_permission_sms_tips;
        public static final int accountsdk_permission_storage_tips;
        public static final int accountsdk_permission_tips;
        public static final int accountsdk_phone_num_login;
        public static final int accountsdk_phone_number_hint;
        public static final int accountsdk_register = 2131755096;
        public static final int accountsdk_register_account_verify = 2131755097;
        public static final int accountsdk_set_pwd_tips = 2131755103;
        public static final int accountsdk_unlock_more_function = 2131755110;
        public static final int accountsdk_vivo_account_login = 2131755114;
        public static final int accountsdk_vsb_app_name = 2131755119;
        public static final int accountsdk_webview_error_hint = 2131755120;
        public static final int accountsdk_webview_refresh = 2131755121;
        public static final int accountsdk_account_agreement_title;
        public static final int accountsdk_bbk_account;
        public static final int accountsdk_bind_msg_tips_email;
        public static final int accountsdk_bind_phone_title;
        public static final int accountsdk_cancel;
        public static final int accountsdk_chose_region_name;
        public static final int accountsdk_chose_region_phone;
        public static final int accountsdk_confim_pwd_is_null;
        public static final int accountsdk_cue;
        public static final int accountsdk_email_vivo_id_login;
        public static final int accountsdk_email_vivoid_login_hint;
        public static final int accountsdk_account_findpassword;
        public static final int accountsdk_account_locked_tip;
        public static final int accountsdk_login_one_key_title;
        public static final int accountsdk_account_loginempty_wrong;
        public static final int accountsdk_msg_login_phone_error;
        public static final int accountsdk_msg_login_phone_hint;
        public static final int accountsdk_account_net_work_not_connect_info;
        public static final int accountsdk_net_work_not_connect_title;
        public static final int accountsdk_ok_label;
        public static final int accountsdk_oauth_login_wait;
        public static final int accountsdk_password_complex_condition;
        public static final int accountsdk_password_to_long;
        public static final int accountsdk_password_to_short;
        public static final int accountsdk_policy_not_check_tips;
        public static final int accountsdk_policy_text;
        public static final int accountsdk_pwd_is_not_same;
        public static final int accountsdk_account_reget_verify_code;
        public static final int accountsdk_register_account_verify_input;
        public static final int accountsdk_register_title;
        public static final int accountsdk_register_user_agreement;
        public static final int accountsdk_set_network;
        public static final int accountsdk_set_password_label;
        public static final int accountsdk_sim_pwd_dialog_content;
        public static final int accountsdk_sim_pwd_dialog_logout;
        public static final int accountsdk_sim_pwd_dialog_reset;
        public static final int accountsdk_sim_pwd_dialog_skip;
        public static final int accountsdk_sim_pwd_dialog_title;
        public static final int accountsdk_toast_input_password;
        public static final int accountsdk_vivo_account_web_ssl_error_content;
        public static final int accountsdk_vivo_account_web_ssl_error_continue;
        public static final int accountsdk_vivo_account_web_ssl_error_exit;
        public static final int accountsdk_vivo_account_web_ssl_error_title;
        public static final int accountsdk_verify_identify_num_label;
        public static final int accountsdk_verify_identify_num_label_tip;
        public static final int accountsdk_verify_identify_tips;
        public static final int accountsdk_account_vsb_network_error_tips;
        public static final int accountsdk_account_vsb_phone_hint;
        public static final int accountsdk_account_vsb_verify_code_empty_toast;
        public static final int accountsdk_account_vsb_verify_code_get;
        public static final int accountsdk_account_vsb_verify_code_toast;

        private string() {
        }

        static {
            accountsdk_account_agreement_title = 2131755035;
            accountsdk_account_findpassword = 2131755036;
            accountsdk_account_locked_tip = 2131755037;
            accountsdk_account_loginempty_wrong = 2131755040;
            accountsdk_account_net_work_not_connect_info = 2131755041;
            accountsdk_account_reget_verify_code = 2131755044;
            accountsdk_account_vsb_network_error_tips = 2131755045;
            accountsdk_account_vsb_phone_hint = 2131755046;
            accountsdk_account_vsb_verify_code_empty_toast = 2131755048;
            accountsdk_account_vsb_verify_code_get = 2131755049;
            accountsdk_account_vsb_verify_code_toast = 2131755050;
            accountsdk_bbk_account = 2131755052;
            accountsdk_bind_msg_tips_email = 2131755055;
            accountsdk_bind_phone_title = 2131755057;
            accountsdk_cancel = 2131755058;
            accountsdk_chose_region_name = 2131755059;
            accountsdk_chose_region_phone = 2131755060;
            accountsdk_confim_pwd_is_null = 2131755061;
            accountsdk_cue = 2131755063;
            accountsdk_email_vivo_id_login = 2131755065;
            accountsdk_email_vivoid_login_hint = 2131755066;
            accountsdk_login_one_key_title = 2131755072;
            accountsdk_msg_login_phone_error = 2131755075;
            accountsdk_msg_login_phone_hint = 2131755076;
            accountsdk_net_work_not_connect_title = 2131755077;
            accountsdk_oauth_login_wait = 2131755080;
            accountsdk_ok_label = 2131755081;
            accountsdk_password_complex_condition = 2131755082;
            accountsdk_password_to_long = 2131755083;
            accountsdk_password_to_short = 2131755084;
            accountsdk_permission_contacts_tips = 2131755085;
            accountsdk_permission_phone_tips = 2131755086;
            accountsdk_permission_set = 2131755087;
            accountsdk_permission_sms_tips = 2131755088;
            accountsdk_permission_storage_tips = 2131755089;
            accountsdk_permission_tips = 2131755090;
            accountsdk_phone_num_login = 2131755091;
            accountsdk_phone_number_hint = 2131755092;
            accountsdk_policy_not_check_tips = 2131755093;
            accountsdk_policy_text = 2131755094;
            accountsdk_pwd_is_not_same = 2131755095;
            accountsdk_register_account_verify_input = 2131755098;
            accountsdk_register_title = 2131755099;
            accountsdk_register_user_agreement = 2131755100;
            accountsdk_set_network = 2131755101;
            accountsdk_set_password_label = 2131755102;
            accountsdk_sim_pwd_dialog_content = 2131755104;
            accountsdk_sim_pwd_dialog_logout = 2131755105;
            accountsdk_sim_pwd_dialog_reset = 2131755106;
            accountsdk_sim_pwd_dialog_skip = 2131755107;
            accountsdk_sim_pwd_dialog_title = 2131755108;
            accountsdk_toast_input_password = 2131755109;
            accountsdk_verify_identify_num_label = 2131755111;
            accountsdk_verify_identify_num_label_tip = 2131755112;
            accountsdk_verify_identify_tips = 2131755113;
            accountsdk_vivo_account_web_ssl_error_content = 2131755115;
            accountsdk_vivo_account_web_ssl_error_continue = 2131755116;
            accountsdk_vivo_account_web_ssl_error_exit = 2131755117;
            accountsdk_vivo_account_web_ssl_error_title = 2131755118;
        }
    }

    public static final class style {
        public static final int accountsdk_account_dialog;
        public static final int accountsdk_checkbox = 2131821767;
        public static final int accountsdk_theme = 2131821768;
        public static final int accountsdk_verify_dialog = 2131821769;

        private style() {
        }

        static {
            accountsdk_account_dialog = 2131821766;
        }
    }
}
