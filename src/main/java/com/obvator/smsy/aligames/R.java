package com.obvator.smsy.aligames;

public final class R {
  public static final class color {
    public static final int color_primary = 0x7f010000;
    public static final int color_primary_dark = 0x7f010001;
  }
  public static final class drawable {
    public static final int app_icon = 0x7f020000;
    public static final int bg_loading_view = 0x7f020001;
    public static final int cert = 0x7f020002;
    public static final int float_logo = 0x7f020003;
    public static final int float_view_selector = 0x7f020004;
    public static final int ic_launcher = 0x7f020005;
    public static final int ic_launcher_uc = 0x7f020006;
    public static final int icon_close = 0x7f020007;
    public static final int jpush_btn_blue_bg = 0x7f020008;
    public static final int jpush_btn_grey_bg = 0x7f020009;
    public static final int jpush_cancel_btn_bg = 0x7f02000a;
    public static final int jpush_close = 0x7f02000b;
    public static final int jpush_ic_action_cancle = 0x7f02000c;
    public static final int jpush_ic_action_close = 0x7f02000d;
    public static final int jpush_ic_action_close2 = 0x7f02000e;
    public static final int jpush_ic_richpush_actionbar_back = 0x7f02000f;
    public static final int jpush_ic_richpush_actionbar_divider = 0x7f020010;
    public static final int jpush_interstitial_bg = 0x7f020011;
    public static final int jpush_richpush_btn_selector = 0x7f020012;
    public static final int jpush_richpush_progressbar = 0x7f020013;
    public static final int left = 0x7f020014;
    public static final int line = 0x7f020015;
    public static final int logo = 0x7f020016;
    public static final int retry_btn_default = 0x7f020017;
    public static final int retry_btn_press = 0x7f020018;
    public static final int retry_btn_selector = 0x7f020019;
    public static final int right = 0x7f02001a;
    public static final int sdk_init_loading = 0x7f02001b;
    public static final int service = 0x7f02001c;
    public static final int weibosdk_common_shadow_top = 0x7f02001d;
    public static final int weibosdk_empty_failed = 0x7f02001e;
    public static final int www = 0x7f02001f;
  }
  public static final class id {
    public static final int actionbarLayoutId = 0x7f030000;
    public static final int banner = 0x7f030001;
    public static final int banner_body = 0x7f030002;
    public static final int banner_content = 0x7f030003;
    public static final int banner_content_root = 0x7f030004;
    public static final int banner_image = 0x7f030005;
    public static final int banner_image_only = 0x7f030006;
    public static final int banner_root = 0x7f030007;
    public static final int banner_text_container = 0x7f030008;
    public static final int banner_title = 0x7f030009;
    public static final int bg_view = 0x7f03000a;
    public static final int btn_access = 0x7f03000b;
    public static final int btn_back = 0x7f03000c;
    public static final int btn_close = 0x7f03000d;
    public static final int btn_countdown = 0x7f03000e;
    public static final int btn_finish = 0x7f03000f;
    public static final int btn_one = 0x7f030010;
    public static final int btn_parent_view = 0x7f030011;
    public static final int btn_two = 0x7f030012;
    public static final int container_layout = 0x7f030013;
    public static final int content_view = 0x7f030014;
    public static final int countdown_container = 0x7f030015;
    public static final int frame = 0x7f030016;
    public static final int image = 0x7f030017;
    public static final int image_close = 0x7f030018;
    public static final int image_only = 0x7f030019;
    public static final int image_small = 0x7f03001a;
    public static final int imgRichpushBtnBack = 0x7f03001b;
    public static final int imgView = 0x7f03001c;
    public static final int img_bottom_close = 0x7f03001d;
    public static final int img_close = 0x7f03001e;
    public static final int img_top_close = 0x7f03001f;
    public static final int iv_icon = 0x7f030020;
    public static final int layout = 0x7f030021;
    public static final int layout1 = 0x7f030022;
    public static final int layout_version_2 = 0x7f030023;
    public static final int line = 0x7f030024;
    public static final int ll_content = 0x7f030025;
    public static final int ly1 = 0x7f030026;
    public static final int ly2 = 0x7f030027;
    public static final int margeview = 0x7f030028;
    public static final int popLayoutId = 0x7f030029;
    public static final int pushPrograssBar = 0x7f03002a;
    public static final int push_notification_banner_icon = 0x7f03002b;
    public static final int push_notification_banner_img = 0x7f03002c;
    public static final int push_notification_banner_layout = 0x7f03002d;
    public static final int push_notification_big_icon = 0x7f03002e;
    public static final int push_notification_content = 0x7f03002f;
    public static final int push_notification_content_one_line = 0x7f030030;
    public static final int push_notification_date = 0x7f030031;
    public static final int push_notification_dot = 0x7f030032;
    public static final int push_notification_fb_content = 0x7f030033;
    public static final int push_notification_fb_content_no_like1 = 0x7f030034;
    public static final int push_notification_fb_content_no_like2 = 0x7f030035;
    public static final int push_notification_fb_content_no_like3 = 0x7f030036;
    public static final int push_notification_fb_content_no_like4 = 0x7f030037;
    public static final int push_notification_for_bottom_margin = 0x7f030038;
    public static final int push_notification_header_expand = 0x7f030039;
    public static final int push_notification_header_neg_fb = 0x7f03003a;
    public static final int push_notification_layout_lefttop = 0x7f03003b;
    public static final int push_notification_layout_time = 0x7f03003c;
    public static final int push_notification_main_layout = 0x7f03003d;
    public static final int push_notification_null = 0x7f03003e;
    public static final int push_notification_small_icon = 0x7f03003f;
    public static final int push_notification_style_1 = 0x7f030040;
    public static final int push_notification_style_1_banner_icon = 0x7f030041;
    public static final int push_notification_style_1_big_icon = 0x7f030042;
    public static final int push_notification_style_1_content = 0x7f030043;
    public static final int push_notification_style_1_date = 0x7f030044;
    public static final int push_notification_style_1_main_layout = 0x7f030045;
    public static final int push_notification_style_1_title = 0x7f030046;
    public static final int push_notification_style_default = 0x7f030047;
    public static final int push_notification_sub_title = 0x7f030048;
    public static final int push_notification_title = 0x7f030049;
    public static final int push_root_view = 0x7f03004a;
    public static final int rlRichpushTitleBar = 0x7f03004b;
    public static final int scroll = 0x7f03004c;
    public static final int scroll1 = 0x7f03004d;
    public static final int solar_engine_tag_ignore_view = 0x7f03004e;
    public static final int solar_engine_tag_view_id = 0x7f03004f;
    public static final int solar_engine_tag_view_properties = 0x7f030050;
    public static final int symbol_view = 0x7f030051;
    public static final int text_content = 0x7f030052;
    public static final int text_title = 0x7f030053;
    public static final int text_web = 0x7f030054;
    public static final int text_web_1 = 0x7f030055;
    public static final int tvRichpushTitle = 0x7f030056;
    public static final int tv_text = 0x7f030057;
    public static final int v21 = 0x7f030058;
    public static final int web = 0x7f030059;
    public static final int web_view = 0x7f03005a;
    public static final int wvPopwin = 0x7f03005b;
  }
  public static final class layout {
    public static final int activity_dialog = 0x7f040000;
    public static final int activity_ycweb = 0x7f040001;
    public static final int activity_ycweb_dialog = 0x7f040002;
    public static final int fragment_web_dialog = 0x7f040003;
    public static final int jpush_banner = 0x7f040004;
    public static final int jpush_full = 0x7f040005;
    public static final int jpush_inapp_banner = 0x7f040006;
    public static final int jpush_interstitial = 0x7f040007;
    public static final int jpush_popwin_layout = 0x7f040008;
    public static final int jpush_webview_layout = 0x7f040009;
    public static final int loading_view = 0x7f04000a;
    public static final int push_notification = 0x7f04000b;
    public static final int push_notification_large = 0x7f04000c;
    public static final int push_notification_middle = 0x7f04000d;
  }
  public static final class string {
    public static final int TENCENT_APPKEY = 0x7f050000;
    public static final int TENCENT_SCHEME = 0x7f050001;
    public static final int TENCENT_SCHEME_DATA = 0x7f050002;
    public static final int WECHAT_APPKEY = 0x7f050003;
    public static final int WEIBO_APPKEY = 0x7f050004;
    public static final int app_name = 0x7f050005;
    public static final int game_view_content_description = 0x7f050006;
    public static final int jg_channel_name_p_default = 0x7f050007;
    public static final int jg_channel_name_p_high = 0x7f050008;
    public static final int jg_channel_name_p_low = 0x7f050009;
    public static final int jg_channel_name_p_min = 0x7f05000a;
    public static final int secret_value = 0x7f05000b;
    public static final int secret_value_1 = 0x7f05000c;
  }
  public static final class style {
    public static final int JPushTheme = 0x7f060000;
    public static final int MyDialogStyle = 0x7f060001;
  }
  public static final class xml {
    public static final int filepaths = 0x7f070000;
    public static final int sdk_file_paths = 0x7f070001;
  }
}
