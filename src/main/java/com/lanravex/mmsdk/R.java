package com.lanravex.mmsdk;

public final class R {
	public static final class color {

	 

		private color() {
		}


		public static final int mm_menu_item_line =  0x7f010000;

		public static final int mm_other =  0x7f010001;

		public static final int mm_transparent =  0x7f010002;
	}


	public static final class drawable {





		public static final int mm_bt_common_hnit_no = 0x7f020000;

		public static final int mm_bt_common_hnit_par = 0x7f020001;

		public static final int mm_bt_common_hnit_sele = 0x7f020002;

		public static final int mm_dialog = 0x7f020003;

		public static final int mm_float_bg =  0x7f020004;

		public static final int mm_float_loge = 0x7f020005;

		public static final int mm_float_loge_left = 0x7f020006;

		public static final int mm_float_loge_right = 0x7f020007;

		public static final int mm_float_loge_small = 0x7f020008;

		public static final int mm_float_red = 0x7f020009;

		public static final int mm_kefu = 0x7f02000a;

		public static final int mm_popupwindow_bg = 0x7f02000b;

		public static final int mm_title_bar_close = 0x7f02000c;

		public static final int mm_title_bar_return = 0x7f02000d;

		public static final int mm_user = 0x7f02000e;

		public static final int mm_wait = 0x7f02000f;

		public static final int mm_waitint_shap = 0x7f020010;

		public static final int mm_web_bg = 0x7f020011;


		private drawable() {
		}

	}


	public static final class id {
		public static final int bt = 0x7f030000;

		public static final int bt_1 = 0x7f030001;

		public static final int bt_2 = 0x7f030002;

		public static final int bt_3 = 0x7f030003;

		public static final int float_view =  0x7f030004;

		public static final int float_view_icon_imageView  =  0x7f030005;

		public static final int  im_left =  0x7f030006;

		public static final int  im_right = 0x7f030007;

		public static final int  im_wait = 0x7f030008;

		public static final int  iv_icon =  0x7f030009;

		public static final int  ll_menu = 0x7f03000a;

		public static final int  ll_super = 0x7f03000b;

		public static final int  loading_container = 0x7f03000c;

		public static final int  loading_tv = 0x7f03000d;

		public static final int  mm_layout_web =  0x7f03000e;

		public static final int  mm_v = 0x7f03000f;

		public static final int  pj_float_view_icon_imageView = 0x7f030010;

		public static final int  tbv_title = 0x7f030011;

		public static final int  tv1 = 0x7f030012;

		public static final int  tv2 = 0x7f030013;

		public static final int  tv_account =  0x7f030014;

		public static final int  tv_hint = 0x7f030015;

		public static final int  tv_kefu =  0x7f030016;

		public static final int  tv_line =  0x7f030017;

		public static final int  tv_name = 0x7f030018;

		public static final int  tv_red = 0x7f030019;

		public static final int  tv_red_dot =  0x7f03001a;

		public static final int  tv_temp =  0x7f03001b;

		public static final int  tv_title =  0x7f03001c;

		public static final int  web_content =  0x7f03001d;

		public static final int  web_view =  0x7f03001e;

		private id() {
		}

	}

	public static final class layout {
		public static final int mm_common_dialog =  0x7f040000;

		public static final int mm_dialog_addiction_view =  0x7f040001;

		public static final int mm_dialog_view = 0x7f040002;

		public static final int mm_float_item = 0x7f040003;

		public static final int mm_float_view = 0x7f040004;

		public static final int mm_title_bar = 0x7f040005;

		public static final int mm_wait_pay = 0x7f040006;

		public static final int mm_wait_progress = 0x7f040007;

		public static final int mm_web = 0x7f040008;

		public static final int mm_widget_float_view = 0x7f040009;

		private layout() {
		}

	}

	public static final class string {

		public static final int app_name = 0x7f060000;

		private string() {
		}

	}

	public static final class style {

		public static final int MMDialogStyle= 0x7f070000;

		public static final int MM_MyDialog= 0x7f070001;

		private style() {
		}

	}

	private R() {
	}

}
