package net.zenvotro.wincrm.wincordova;

public final class R {
    public static final class xml {
        public static final int component_black_round_corner_shape_radius4=0x7f050000;
        public static final int component_bottom_menu_window=0x7f050001;
        public static final int component_document_editview_bg=0x7f050002;
        public static final int config=0x7f050003;
        public static final int configuration_fcfv=0x7f050004;
        public static final int configuration_fcfv_wincordova=0x7f050005;
        public static final int wincrm_account_preferences=0x7f050009;
        public static final int wincrm_authenticator=0x7f05000a;
        public static final int wincrm_black_round_corner_shape=0x7f05000b;
        public static final int wincrm_blue_round_corner_shape=0x7f05000c;
        public static final int wincrm_edit_text_input_shape=0x7f05000d;
        public static final int wincrm_grey_ccc_round_corner_shape=0x7f05000e;
        public static final int wincrm_grey_round_corner_shape=0x7f05000f;
        public static final int wincrm_red_ee3a86_round_corner_shape=0x7f050010;
        public static final int wincrm_red_round_corner_shape=0x7f050011;
        public static final int wincrm_round_corner_shape=0x7f050012;
        public static final int wincrm_white_round_corner4_shape=0x7f050013;
        public static final int wincrm_white_round_corner8_shape=0x7f050014;
        public static final int wincrm_yellow_round_corner_shape=0x7f050015;
    }
}
