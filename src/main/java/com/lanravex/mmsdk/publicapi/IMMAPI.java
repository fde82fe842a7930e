/*
 * Abstract base for the SDK's public entry points, in which every method has an empty body, so
 * calling one on a subclass that does not override it does nothing. Host code is expected to
 * register result listeners through the set…CallBack and setSwitchAccountListener methods, then
 * trigger actions such as login, pay or bindPhone whose outcomes reach those listeners. The
 * lifecycle, permission, activity-result and back-key hooks are meant to be forwarded from the
 * game's own Activity callbacks so an implementation can react to them. GetPropsInfo and
 * UpdateProps instead take their callback per call, keyed by an integer user id.
 */
package com.lanravex.mmsdk.publicapi;

import android.app.Activity;
import android.content.Intent;

import com.lanravex.mmsdk.publicapi.bean.PayInfo;
import com.lanravex.mmsdk.publicapi.interfaces.BindPhoneCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.ExtendCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.GetUserPropsCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.InitCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.LoginCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.LoginOutCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.OnlineTimeCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.PayCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.SwitchAccountCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.UpUserPropsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK的api接口，接入方的回调接口使用对应接口进行实例化，如设置登录回调
 * setLoginCallBack(new LoginCallBack() {}
 */
public abstract class IMMAPI {

    /**
     * 初始化SDK
     *
     * @param activity
     */
    public void init(Activity activity, String appKey, HashMap params,
                     InitCallBack initCallBack) {}

    /**
     * 设置登录回调，登陆成功回调
     *
     * @param loginCallBack
     */
    public void setLoginCallBack(LoginCallBack loginCallBack) {}

    /**
     * 设置登出回调
     *
     * @param loginOutCallBack
     */
    public void setLogoutCallBack(LoginOutCallBack loginOutCallBack) {}

    /**
     * 设置支付回调
     *
     * @param payCallBack
     */
    public void setPayCallBack(PayCallBack payCallBack) {}

    /**
     * 设置在线时长回调
     *
     * @param onlineTimeCallBack
     */
    public void setOnlineTime(OnlineTimeCallBack onlineTimeCallBack) {}

    /**
     * 设置绑定手机回调
     *
     * @param bindPhoneCallBack
     */
    public void setBindCallBack(BindPhoneCallBack bindPhoneCallBack) {}

    /**
     * 框架对应activity生命周期方法<br />
     * 需要在游戏中对应的activity生命周期进行相应的生命周期方法调用
     */
    public void onStart() {};

    /**
     * Among the forwarded lifecycle hooks, onResume is the only one that receives the Activity, so
     * an implementation can pick up the current Activity instance each time the game comes back to
     * the foreground.
     */
    public void onResume(Activity activity) {};

    /**
     * Like the other lifecycle hooks, onPause carries no arguments and does nothing here; an
     * implementation relies on the host calling it from the matching Activity method.
     */
    public void onPause() {};

    /**
     * No-op unless overridden; it should be forwarded from the host Activity's onStop.
     */
    public void onStop() {};

    /**
     * No-op unless overridden; it should be forwarded from the host Activity's onDestroy.
     */
    public void onDestroy() {};

    /**
     * No-op unless overridden; it should be forwarded from the host Activity's onRestart.
     */
    public void onRestart() {};

    /**
     *  微信登陆/分享时在游戏activity的onCreate方法中调用此方法.
     */
    public void onWXonCreate(Activity activity) {};

    /**
     * 权限处理：取得权限后执行的方法的处理
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {};

    /**
     * 打开对话框
     */
    public void OpenDialog() {};

    /**
     * 页面按返回键时调用,请在主Activity的onBackPressed方法内使用此方法.
     */
    public void onBackPressed() {};

    /**
     * 对应Activity的onActivityResult(int requestCode, int resultCode, Intent data){}
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){};

    /**
     * 游戏退出时调用
     */
    public void onExit() {};

    /**
     * 游戏登录验证，登录回调为setLoginCallBack()
     */
    public void login() {};

    /**
     * 游戏一键登陆
     */
    public void quickLogin() {};

    /**
     *
     * 账号密码登陆
     */
    public void login(String user,String pwd) {};

    /**
     *
     * qq登录，传入json格式参数
     */
    public void qqLogin(String params) {};

    /**
     *
     * weixin登录，传入json格式参数
     */
    public void weixinLogin(String params) {};

    /**
     * 切换账号
     */
    public void accountLogin() {};

    /**
     * 游戏支付
     *
     * @param payInfo
     */
    public void pay(PayInfo payInfo) {};


    /**
     * 悬浮框显示 默认位置
     */
    public void showFloat() {};

    /**
     * 悬浮窗显示
     * @param orientation 悬浮窗显示在哪一侧: MMConst.FLOAT_LEFT 或 MMConst.FLOAT_RIGHT
     * @param proportion 悬浮窗所在高度占屏幕高度的比例
     */
    public void showFloat(int orientation, double proportion) {};

    /**
     * 悬浮框隐藏
     */
    public void hideFloat() {};

    /**
     * 显示用户中心
     */
    public void showUserCenter() {};

    /**
     * 登陆账户注销
     */
    public void logout() {};

    /**
     * 用户绑定手机
     */
    public void bindPhone() {};

    /**
     * 联系客服
     */
    public void contactService() {};
    /**
     * 扩展方法调用
     */
    public void callExtendMethod(String methodName, Map args, ExtendCallBack extendCallBack) {};

    /**
     * 获取玩家道具库信息
     * @param callBack
     */
    public void GetPropsInfo(int uId, GetUserPropsCallBack callBack) {}

    /**
     * 更新道具库信息
     * @param propInfo
     */
    public void UpdateProps(int uId, JSONObject propInfo, UpUserPropsCallBack callBack) {}
    /**
     * 设置账号切换回调
     * @param callBack
     */
    public void setSwitchAccountListener(SwitchAccountCallBack callBack){}
}
