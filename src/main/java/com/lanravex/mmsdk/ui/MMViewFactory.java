/*
 * Turns a view-type code into an MMBaseView and wraps that view in a styled MMDialog. Only
 * VIEW_TYPE_WEB_VIEW and view_Type_wait_pay produce a dialog; every other code returns null, which
 * MMDialogManager.showDialog treats as nothing to show. The static curView and isFullScreen fields
 * are overwritten on each supported call and are shared by all callers.
 */
package com.lanravex.mmsdk.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;

import com.lanravex.mmsdk.ui.view.MMBaseView;
import com.lanravex.mmsdk.ui.view.MMWaitPayView;
import com.lanravex.mmsdk.ui.view.MMWebView;
import com.lanravex.mmsdk.utils.DeviceInfo;
import com.lanravex.mmsdk.utils.MMRes;

import java.util.HashMap;

public class MMViewFactory {
	/**
	 * Of these codes, createView handles only 19 and 22; the rest fall to the default branch.
	 */
	public static final int view_Type_Login = 1;//登陆
	public static final int view_Type_Login_Phone = 2;//手机登录
	public static final int view_Type_Pay = 3;//支付
	public static final int view_Type_Service_Center = 6;//客服中心
	public static final int view_Type_Register = 7;//注册
	public static final int view_Type_ForgetPwd = 8;//忘记密码
	public static final int view_Type_ForgetPwd_Phone = 9;//忘记密码手机验证码
	public static final int view_Type_ForgetPwd_Service = 10;//忘记密码联系客服
	public static final int view_Type_User_Procotol = 11;//用户使用协议
	public static final int view_Type_Web_Page = 12;//web页面
	public static final int view_Type_Bind_Phone = 13;//绑定手机
	public static final int view_Type_Bind_Phone_Finish = 14;//绑定手机成功
	public static final int view_Type_Change_Pwd = 15;//修改密码
	public static final int view_Type_Change_Pwd_Finish = 16;//修改密码成功
	public static final int view_Type_Certification = 17;//实名认证
	public static final int view_Type_Login_Waiting = 18;//等待登录
	public static final int view_Type_wait_pay = 19;//等待支付

	public static final int VIEW_TYPE_NON_PAYMENT = 20;//未支付对话框
	public static final int VIEW_TYPE_INFORM = 21;//公告
	public static final int VIEW_TYPE_WEB_VIEW = 22;//webView页面
	public static final int VIEW_TYPE_GAME_REC = 23;//游戏推荐
	public static final int VIEW_TYPE_AUTONYM = 24;//实名制
	public static final int VIEW_TYPE_AUTONYM_SUCC = 25;//实名制成功
	public static final int view_Type_User_Center_Web = 26;//用户中心页面的webview




	private static MMBaseView curView;
	private static boolean isFullScreen;
	public static MMDialog createView(@NonNull Context context, int viewType, HashMap<String, String> params) {
		View view = null;
		switch (viewType) {
			case VIEW_TYPE_WEB_VIEW:
				curView = new MMWebView(context, viewType, params, MMRes.layout("mm_web"));
				view = curView.getView();

				// The window is treated as full screen only when both web page dimensions equal
				// the screen's; for example, a 1080x1920 page on a 1080x1920 screen qualifies, but
				// 1080x1800 does not.
				isFullScreen = false;
				if (((MMWebView)curView).getWebPageHeight() == DeviceInfo.getI().getScreenHeight()
						&& ((MMWebView)curView).getWebPageWidth() == DeviceInfo.getI().getScreenWidth()) {
					isFullScreen = true;
				}

				break;
			case view_Type_wait_pay:
				curView = new MMWaitPayView(context, viewType, params, MMRes.layout("mm_wait_pay"));
				view = curView.getView();
				isFullScreen = false;
				break;
			default:
				// Unsupported types leave view null and do not touch curView, so curView still
				// holds the last supported view.
				break;
		}
		
		MMDialog dialog = null;
		if(view != null) {
			dialog = new MMDialog(context, MMRes.style("MMDialogStyle"));
			// The view fills the dialog's content area; the window itself keeps the style's size
			// unless the full-screen branch widens it.
			dialog.addContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
			dialog.setView(view);
			dialog.setMMView(curView);

			if (isFullScreen) {
				// Only the full-screen case stretches the window to the whole screen.
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT);
			}
			// Dims the content behind the dialog to 60 percent.
			dialog.getWindow().getAttributes().dimAmount = 0.6f;
		}
		return dialog;
	}

	/**
	 * The cast assumes the last supported view created was a web view; after a wait-pay view, it
	 * throws ClassCastException.
	 */
	public static MMWebView getCurView() {
		return (MMWebView) curView;
	}
}
