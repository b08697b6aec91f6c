package com.lib.share;

public final class R {

    public static final class anim {
        public static final int lib_share_push_down_up_in = 2131034152;
        public static final int lib_share_push_down_up_out = 2131034153;
    }

    public static final class color {
        public static final int lib_color_text_highlight = 2131558695;
        public static final int lib_color_text_highlight_enable_false = 2131558696;
        public static final int lib_color_text_highlight_selected = 2131558697;
        public static final int lib_share_color_background = 2131558712;
        public static final int lib_share_color_textview_black = 2131558713;
        public static final int lib_share_color_transparent = 2131558714;
        public static final int lib_share_color_white = 2131558715;
    }

    public static final class dimen {
        public static final int lib_share_text_big = 2131296604;
        public static final int lib_share_text_medium = 2131296605;
        public static final int lib_share_text_small = 2131296606;
    }

    public static final class drawable {
        public static final int btn_blue = 2130837790;
        public static final int btn_blue_down = 2130837791;
        public static final int share_btn_highlight_selector = 2130838458;
        public static final int share_image_dx = 2130838459;
        public static final int share_image_email = 2130838460;
        public static final int share_image_friend = 2130838461;
        public static final int share_image_other = 2130838462;
        public static final int share_image_qq = 2130838463;
        public static final int share_image_qq_zone = 2130838464;
        public static final int share_image_weibo = 2130838465;
        public static final int share_image_weixin = 2130838466;
        public static final int share_selector = 2130838467;
    }

    public static final class id {
        public static final int cancle_pop_share_window_button = 2131690291;
        public static final int framelayout = 2131690292;
        public static final int pop_layout = 2131690289;
        public static final int share_gridview = 2131690290;
        public static final int share_img = 2131690293;
        public static final int share_tv = 2131690294;
    }

    public static final class layout {
        public static final int pop_share_window = 2130968783;
        public static final int popou_window_share_item = 2130968785;
    }

    public static final class string {
        public static final int auth_cancel = 2131231642;
        public static final int auth_complete = 2131231643;
        public static final int auth_error = 2131231644;
        public static final int cancle_pop_share_window = 2131231655;
        public static final int pop_share_window = 2131231709;
        public static final int share_Email = 2131231724;
        public static final int share_Moments = 2131231725;
        public static final int share_Other = 2131231726;
        public static final int share_QQ = 2131231727;
        public static final int share_QQ_reminder_message = 2131231728;
        public static final int share_Qzone = 2131231729;
        public static final int share_SMS = 2131231730;
        public static final int share_WeChat = 2131231731;
        public static final int share_Weibo = 2131231732;
        public static final int share_cancel = 2131231733;
        public static final int share_error = 2131231734;
        public static final int share_success = 2131231735;
        public static final int share_wx_btn = 2131231736;
        public static final int share_wx_reminder = 2131231737;
        public static final int share_wx_reminder_message = 2131231738;
        public static final int share_wx_support_friend = 2131231739;
    }

    public static final class style {
        public static final int Share_Theme_Lib_Push_Down_Up = 2131362012;
        public static final int ShareLibTheme = 2131362013;
    }
}
