package com.melberen.projectNeko.resources;

public final class R {
    private R() {
    }


    public static final class xml {
        private xml() {
        }

        public static final int hjprovider_paths = 2131623936;
        public static final int network_security_config = 2131623937;
    }
    public static final class style {
        private style() {
        }

        public static final int HJ_AlertDialog = 2131493030;
    }
    public static final class string {
        private string() {
        }

        public static final int app_name = 2131427360;
        public static final int forbid_login = 2131427361;
        public static final int forbid_login_msg = 2131427362;
        public static final int hj_account = 2131427364;
        public static final int hj_back_game = 2131427365;
        public static final int hj_exit_game = 2131427366;
        public static final int hj_exit_tip = 2131427367;
        public static final int hj_password = 2131427368;
    }
    public static final class layout {
        private layout() {
        }

        public static final int activity_main = 2131296283;
        public static final int com_gaeagame_bbs_dialog = 2131296284;
        public static final int com_hjgame_exit_dialog = 2131296285;
        public static final int com_hjgame_login_dialog = 2131296286;
        public static final int com_hjsdk_pop_active_dialog = 2131296287;
        public static final int hj_float_layout = 2131296288;
        public static final int hj_layout_alertdialog = 2131296289;
        public static final int hj_layout_updatedialog = 2131296290;
        public static final int hj_layout_web = 2131296291;
        public static final int hj_pop_active_dialog = 2131296292;
        public static final int hj_popuplayout = 2131296293;
    }
    public static final class id {
        private id() {
        }

        public static final int active = 2131165210;
        public static final int back_bbs = 2131165216;
        public static final int close = 2131165224;
        public static final int close_bbs = 2131165225;
        public static final int forward_bbs = 2131165239;
        public static final int hj_AccountEditText = 2131165240;
        public static final int hj_AccountTextView = 2131165241;
        public static final int hj_PasswordEidtText = 2131165242;
        public static final int hj_PasswordTextView = 2131165243;
        public static final int hj_alertdialog_content = 2131165244;
        public static final int hj_alertdialog_negative = 2131165245;
        public static final int hj_alertdialog_positive = 2131165246;
        public static final int hj_alertdialog_title = 2131165247;
        public static final int hj_antiAddictionQuery = 2131165248;
        public static final int hj_btn_cancel = 2131165249;
        public static final int hj_btn_close = 2131165250;
        public static final int hj_btn_ok = 2131165251;
        public static final int hj_com_gaeagame_float = 2131165252;
        public static final int hj_createFlow = 2131165253;
        public static final int hj_exit = 2131165254;
        public static final int hj_island = 2131165255;
        public static final int hj_linear = 2131165256;
        public static final int hj_login = 2131165257;
        public static final int hj_logout = 2131165258;
        public static final int hj_logout_btn = 2131165259;
        public static final int hj_other = 2131165260;
        public static final int hj_pay = 2131165261;
        public static final int hj_personal_btn = 2131165262;
        public static final int hj_popuplayout = 2131165263;
        public static final int hj_removeFlow = 2131165264;
        public static final int hj_switchAccount = 2131165265;
        public static final int hj_switchlogin_btn = 2131165266;
        public static final int hj_tv_message = 2131165267;
        public static final int hj_tv_title = 2131165268;
        public static final int hj_updatedialog_cancel = 2131165269;
        public static final int hj_updatedialog_content = 2131165270;
        public static final int hj_updatedialog_ok = 2131165271;
        public static final int hj_updatedialog_title = 2131165272;
        public static final int hj_updatedialog_web = 2131165273;
        public static final int hj_userCenter = 2131165274;
        public static final int reload_bbs = 2131165301;
        public static final int rl_bbs = 2131165304;
        public static final int title_bbs = 2131165340;
        public static final int wv_zixun = 2131165349;
    }
    public static final class drawable {
        private drawable() {
        }

        public static final int app_icon = 2131099732;
        public static final int com_gaeagame_bbs_gb = 2131099733;
        public static final int com_gaeagame_bbs_ht = 2131099734;
        public static final int com_gaeagame_bbs_qj = 2131099735;
        public static final int com_gaeagame_bbs_sx = 2131099736;
        public static final int com_hjgame_back = 2131099737;
        public static final int com_hjgame_bg_exitdialog = 2131099738;
        public static final int com_hjgame_exitbtn = 2131099739;
        public static final int com_hjgame_exitbtn_effect = 2131099740;
        public static final int com_hjgame_exitbtn_selector_comm = 2131099741;
        public static final int com_hjgame_message_bg = 2131099742;
        public static final int hj_float = 2131099743;
        public static final int hj_float_bg_line = 2131099744;
        public static final int hj_float_focus_left = 2131099745;
        public static final int hj_float_focus_right = 2131099746;
        public static final int hj_float_logoff_press = 2131099747;
        public static final int hj_float_menu_left = 2131099748;
        public static final int hj_float_menu_right = 2131099749;
        public static final int hj_float_switch_press = 2131099750;
        public static final int hj_float_usercenter_press = 2131099751;
        public static final int hj_shape_alertdialog_bottom = 2131099752;
        public static final int hj_shape_alertdialog_nagetive = 2131099753;
        public static final int hj_shape_alertdialog_positive = 2131099754;
        public static final int hj_shape_alertdialog_top = 2131099755;
        public static final int hj_web_back = 2131099756;
        public static final int hj_web_close = 2131099757;
        public static final int hj_web_forward = 2131099758;
        public static final int hj_web_reload = 2131099759;
    }
}
