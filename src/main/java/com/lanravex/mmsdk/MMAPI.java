/*
 * Static entry point that obtains the SDK implementation at runtime and forwards calls to it. init
 * picks an SDK version from the bundled constant and a saved preference, asks the server for a
 * hot-update dex to download, may initialise FixDexManager, then gets an IMMAPI instance of
 * com.lanravex.mmsdk.MMSDK through FixDexManager and stores it in realize. Every other method
 * passes straight through to realize, often registering a callback first, so init must run before
 * any of them.
 */
package com.lanravex.mmsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanravex.hotfix.Hotfix;
import com.lanravex.hotfix.network.MMNetwork;
import com.lanravex.hotfix.network.Network;
import com.lanravex.hotfix.special.FixDexManager;
import com.lanravex.hotfix.utils.ChannelUtils;
import com.lanravex.hotfix.utils.MMWaitingView;
import com.lanravex.hotfix.utils.download.MMDownload;
import com.lanravex.mmsdk.publicapi.IMMAPI;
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

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 初始化 注册登陆节点
 */
public class MMAPI {

    /**
     * Base64-encoded base URL; init decodes whichever value mApiUrl holds before adding request
     * paths.
     */
    public static String MM_TEST_URL = "aHR0cDovL2FwaS5idXR0ZXJmbHkueGpoZ2FtZS5uZXQ=";

    public static String MM_RELEASE_URL = "aHR0cDovLzE5Mi4xNjguMC4xNTg6ODA4NQ==";

    /**
     * Kept encoded here: the hot-update request uses the decoded form, while setRuntime receives
     * this encoded value as it is.
     */
    public static String mApiUrl = MM_TEST_URL;

    /**
     * Log level handed to setRuntime; stays 0 unless ChannelUtils.getLog returns something other
     * than -1.
     */
    public static int mLog = 0;

    /**
     * Null until init assigns it, so any forwarding method called before init throws
     * NullPointerException.
     */
    private static IMMAPI realize = null;

    /**
     * 初始化
     */
    public static void init(final Activity activity,final String mmAppID,
                            final HashMap mmGameExt, final InitCallBack callBack){
        // Stored on MMNetwork before the hot-update request below is made.
        MMNetwork.mmAppID=mmAppID;
        Hotfix.getI().init(activity);

        //获取当前Assets版本
        try {
            // Reads SDK_VERSION by reflection; a missing class or field drops into the catch
            // below, which still initialises FixDexManager.
            Class<?> cl = Class.forName("com.lanravex.mmsdk.MMConst");
            Field field = cl.getDeclaredField("SDK_VERSION");
            String assVar = (String) field.get(null);
            //获取保存的
            SharedPreferences settings = activity.getSharedPreferences("dexVar",
                    Activity.MODE_PRIVATE);
            // Version saved under key var in the dexVar preferences, or null if none was ever
            // saved.
            String getVar = settings.getString("var",null);
            String var =null;
            if (TextUtils.isEmpty(getVar)){
                var = assVar;
            }
            //保存过且比Asstes高用保存
            if (var == null){
                // Versions compare as integers after removing the dots, e.g. saved 1.0.02 gives
                // 1002 and bundled 1.0.00 gives 1000, so the saved one wins; on a tie the bundled
                // one is used. A non-numeric value throws into the catch.
                if ( Integer.parseInt(getVar.replace(".", "")) > Integer.parseInt(assVar.replace(".", ""))){
                    var = getVar;
                }else {
                    var = assVar;
                }
            }

            //重新赋值
            int mmLog = ChannelUtils.getLog(activity.getApplicationInfo());
            // -1 means the channel gives no log level, so the current value is kept.
            if (mmLog !=-1){
                mLog = mmLog;
            }

            // The chosen version is published on MMNetwork before the request is sent.
            MMNetwork.curSDKVar = var;

            String ApiUrl = new String(Base64.decode(mApiUrl, Base64.DEFAULT));
            MMNetwork.getI().doMMPost(ApiUrl + "/v2/switch/hotUpdate").setSucessListener(new Network.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject data) {
                    try {
                        // The response's data member is itself a JSON string and is parsed again
                        // to reach url and ver; a missing field is swallowed by the empty catch.
                        JSONObject jsonObject = new JSONObject(data.getString("data"));
                        String url = jsonObject.getString("url");
                        String newVar = jsonObject.getString("ver");
                        // Downloads the dex as fix.dex for version newVar; the error listener
                        // below does nothing, so a failed request produces no download.
                        MMDownload.fixDexDownload(activity, newVar, url, "fix.dex");

                    }catch (Exception e){ }
                }
            }).setErrorListener(new Network.ErrorListener() {

                @Override
                public void onErrorResponse() {
                }
            }).MMStart();

            // Uses getVar read before the request, so a dex fetched by that request does not
            // change this decision. A saved value that is empty but not null makes parseInt throw,
            // which also reaches FixDexManager.init through the catch.
            if (getVar != null){
                int cloud = Integer.parseInt(getVar.replace(".",""));
                int game = Integer.parseInt(assVar.replace(".",""));
                //保存过且比Asstes高用保存
                if (cloud > game ){
                    FixDexManager.init(activity);
                }
            }
        }catch (Exception e){
            FixDexManager.init(activity);
        }
        //初始化
        realize = (IMMAPI) FixDexManager.getInstance(activity, "com.lanravex.mmsdk.MMSDK");

        //设置调试模式和Url
        try{
            // setRuntime is looked up by exact signature (String, int) on the returned object's
            // class; if it is absent the error is printed and init goes on to realize.init.
            Method method = realize.getClass().getDeclaredMethod("setRuntime", String.class,int.class);
            method.setAccessible(true);
            method.invoke(realize, mApiUrl,mLog);

        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Exceptions are printed and not rethrown, so init returns normally either way.
            realize.init(activity,mmAppID, mmGameExt, callBack);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached even when the reflective call or realize.init fails, since both are caught
        // above.
        MMWaitingView.dismissprogress();
    }
    
    /**
     *  登录游戏
     */
    public static void login(final LoginCallBack callBack) {
        // The callback is registered before login starts, so realize already has it when the login
        // runs.
        realize.setLoginCallBack(callBack);
    	realize.login();
    }
    
    /**
     * 账号密码登陆
     * @param account
     * @param password
     * @param callBack
     */
    public static void login(String account, String password, final LoginCallBack callBack) {
        realize.setLoginCallBack(callBack);
    	realize.login(account, password);
    }
  
    /**
     * 退出游戏
     */
    public static void logout(final LoginOutCallBack callBack) {
        realize.setLogoutCallBack(callBack);
		realize.logout();
	}

    /**
     * 设置退出回调
     */
    public static void setLogoutCallBack(final LoginOutCallBack callBack) {
        realize.setLogoutCallBack(callBack);
    }

    public static void showUserCenter(){
        realize.showUserCenter();
    }

    public static void bindPhone(final BindPhoneCallBack callBack){
        realize.setBindCallBack(callBack);
        realize.bindPhone();
    }

    /**
     * Registers no callback of its own, unlike the overload above.
     */
    public static void bindPhone(){
        realize.bindPhone();
    }
	 
    /**
     * 联系客服
     */
    public static void contactService() {
    	realize.contactService();
    }
    
    /**
     * 支付
     */
    public static void pay(PayInfo payInfo, final PayCallBack callBack) {
        // Registers callBack before the payment starts, the same order the login methods use.
        realize.setPayCallBack(callBack);
        realize.pay(payInfo);
    }

    public static void showFloat(){
        realize.showFloat();
    }

    public static void hideFloat(){
        realize.hideFloat();
    }


    /**
     * 注销
     */
    public static void onExit(){
        realize.onExit();
    }

    /**
     * 回调
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        realize.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 回调
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        realize.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Lifecycle hooks for the host to call from the matching Activity callbacks; each forwards
     * straight to realize.
     */
    public static void onStop(){
        realize.onStop();
    }

    public static void onStart(){
        realize.onStart();
    }

    public static void onResume(final Activity activity){
        realize.onResume(activity);
    }

    public static void onPause(){
        realize.onPause();
    }

    public static void onDestroy(){
        realize.onDestroy();
    }

    public static void onBackPressed(){
        realize.onBackPressed();
    }

    public static void onRestart(){
        realize.onRestart();
    }

    /**
     * Forwards the method name, argument map and callback unchanged; which names are accepted is
     * decided by realize.
     */
    public static void callExtendMethod(String method, Map map, final ExtendCallBack callBack){
        realize.callExtendMethod(method, map, callBack);
    }

    public static void onWXonCreate(Activity activity){
        realize.onWXonCreate(activity);
    }

    public static void weixinLogin(String info, final LoginCallBack callBack){
        realize.setLoginCallBack(callBack);
        realize.weixinLogin(info);
    }

    public static void qqLogin(String info,final LoginCallBack callBack){
        realize.setLoginCallBack(callBack);
        realize.qqLogin(info);
    }

    public static void quickLogin(final LoginCallBack callBack){
        realize.setLoginCallBack(callBack);
        realize.quickLogin();
    }


    public static void accountLogin(final LoginCallBack callBack){
        realize.setLoginCallBack(callBack);
        realize.accountLogin();
    }

    /**
     * Overload of showFloat that passes orientation and proportion through unchanged.
     */
    public static void showFloat(int orientation,double proportion){
        realize.showFloat(orientation, proportion);
    }

    static public  void setOnlineTime( final OnlineTimeCallBack onlineTimeCallBack) {
        realize.setOnlineTime(onlineTimeCallBack);
    }

    public static void setSwitchAccountListener(SwitchAccountCallBack switchAccountListener){
        realize.setSwitchAccountListener(switchAccountListener);
    }

    /**
     * Both props calls forward uId and the callback as given, without first registering a callback
     * the way login and pay do.
     */
    public static void GetPropsInfo(int uId, GetUserPropsCallBack getUserPropsCallBack){
        realize.GetPropsInfo(uId, getUserPropsCallBack);
    }

    public static void UpdateProps(int uId, JSONObject content, UpUserPropsCallBack upUserPropsCallBack){
        realize.UpdateProps(uId, content, upUserPropsCallBack);
    }
}
