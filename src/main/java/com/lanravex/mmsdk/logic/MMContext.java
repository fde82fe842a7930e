/*
 * Holds the SDK's session state in one lazily created instance: the game activity, app id, pay
 * order, user model, login token, profile, screen orientation, social app ids, downloaded UI zip
 * config and the bind-phone callback. Other classes read it through getI(), for example the window
 * helpers that build page parameters from the pay info and user id. The token, nickname, avatar
 * URL, backup token and user name can be persisted with saveInfo and restored with readInfo. Both
 * go through the application context taken from the static game activity, so setGameActivity must
 * run before either does any work.
 */
package com.lanravex.mmsdk.logic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanravex.mmsdk.Model.MMGameRECModel;
import com.lanravex.mmsdk.Model.MMInitModel;
import com.lanravex.mmsdk.Model.MMMenuItemModel;
import com.lanravex.mmsdk.Model.MMUserModel;
import com.lanravex.mmsdk.Model.MMZipConfigModel;
import com.lanravex.mmsdk.publicapi.bean.PayInfo;
import com.lanravex.mmsdk.publicapi.interfaces.ExtendCallBack;
import com.lanravex.mmsdk.utils.CacheDataUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MMContext{
    /**
     * Static rather than per instance, so the static context getters work without getI(); clear()
     * also nulls it.
     */
    public static Activity gameActivity;
    private String appID = "";
    private PayInfo mGamePayInfo;
    private MMUserModel mUserModel;
    private MMInitModel mInitModel;
    private String userToken;//用户token
    private boolean isTokenLogin = false;//用户token登陆
    private String nickName;//用户昵称
    private String headUrl;//用户头像路径
    private String userName;//用户账号 用于初始化传给页面H5
    private boolean isPortrait;//是否是竖屏游戏
    private String backupUserToken;
    private MMGameRECModel mGameRECModel;
    private ArrayList<MMMenuItemModel> mMenuItems;
    private String mWXAppid;
    private String mQQAppid;
    private MMZipConfigModel mZipConfigModel;
    private String mZipVersion;
    private ExtendCallBack bindPhoneCallBack;
    private static MMContext instance;

    private MMContext() {}

    /**
     * Creates the instance on the first call and returns that same object until clear() drops it,
     * after which the next call starts from default field values.
     */
    public static MMContext getI() {
        if (instance == null) {
            instance = new MMContext();
        }
        return instance;
    }
    /**
     * Discards every held field at once, because the next getI() builds a fresh object; it also
     * forgets the activity, so saveInfo and readInfo fail until setGameActivity is called again.
     */
    public void clear(){
        instance = null;
        gameActivity = null;
    }
    public String getAppID() {
        return appID;
    }
    public void setAppID(String appID) {
        this.appID = appID;
    }
    public void setGameActivity(Activity activity){
        gameActivity = activity;
    }
    public static Context getApplicationContext() {
        // Throws NullPointerException when no activity has been set.
        return gameActivity.getApplicationContext();
    }
    //获取游戏上下文
    public static Activity getGameActivity(){
        return gameActivity;
    }

    /**
     * Returns "" rather than null before a user model is set, so callers can test it with
     * TextUtils.isEmpty.
     */
    public String getUserId() {
        if(mUserModel == null)
            return "";
        return mUserModel.getUid();
    }
    public String getUserName() {
        return userName;
    }

    public String getScore() {
        if(mUserModel == null)
            return "";
        return mUserModel.getScore();
    }

    public boolean isBindPhone() {
        if(mUserModel == null)
            return false;
        return mUserModel.isBindPhone();
    }

    public boolean isAuth(){
        if(mUserModel == null)
            return false;
        return mUserModel.isAuth();
    }

    public void setGamePayInfo(PayInfo info) {
        this.mGamePayInfo = info;
    }

    public void setUserModel(MMUserModel mUserModel) {
        this.mUserModel = mUserModel;
    }

    public MMUserModel getUserModel() {
        return mUserModel;
    }

    public ArrayList<MMMenuItemModel> getMenuItems() {
        return mMenuItems;
    }

    public void setInitModel(MMInitModel initModel) {
        this.mInitModel = initModel;
    }

    public MMInitModel getInitModel() {
        return mInitModel;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        // Changing the token blanks the nickname and avatar URL, so set those after the token or
        // they are erased.
        this.userToken = userToken;
        nickName = "";
        headUrl = "";
    }

    public String getBackupUserToken() {
        return backupUserToken;
    }

    public void setBackupUserToken(String backupUserToken) {
        this.backupUserToken = backupUserToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setMenuItems(ArrayList<MMMenuItemModel> menuItems) {
        this.mMenuItems = menuItems;
    }

    public PayInfo getGamePayInfo() {
        return mGamePayInfo;
    }

    public MMGameRECModel getGameRECModel() {
        return mGameRECModel;
    }
    public void setWXAppId(String wXAppid) {this.mWXAppid= wXAppid;};

    public String getWXAppId() {return mWXAppid;};
    public void setQQAppid(String qQAppid) {this.mQQAppid = qQAppid;};

    public String getQQAppid() {return mQQAppid;};

    public MMZipConfigModel getZipConfigModel() {
        return mZipConfigModel;
    }

    public void setZipConfigModel(MMZipConfigModel mZipConfigModel) {
        this.mZipConfigModel = mZipConfigModel;
    }

    public String getZipVersion() {
        return mZipVersion;
    }

    public void setZipVersion(String zipVersion) {
        this.mZipVersion = zipVersion;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public boolean isTokenLogin() {
        return isTokenLogin;
    }

    public void setTokenLogin(boolean tokenLogin) {
        isTokenLogin = tokenLogin;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    public ExtendCallBack getBindPhoneCallBack() {
        return bindPhoneCallBack;
    }

    public void setBindPhoneCallBack(ExtendCallBack bindPhoneCallBack) {
        this.bindPhoneCallBack = bindPhoneCallBack;
    }

    /**
     * Builds a string map and writes it under the "sdkInfo" preferences name; any exception,
     * including a missing activity, is only printed and never reaches the caller.
     */
    public void saveInfo(){
        try{
            HashMap<String,String> map = new HashMap<String,String>();
            if(!TextUtils.isEmpty(userToken)){
                map.put("userToken", userToken);
                map.put("headUrl",headUrl);
                map.put("nickName",nickName);
            }else{
                // With no token, the profile fields are stored as "" so a stale nickname or avatar
                // is not kept beside an empty token.
                map.put("userToken", "");
                map.put("headUrl","");
                map.put("nickName","");
            }
            if(!TextUtils.isEmpty(userToken)){
                Log.e("kk-token","333  ");
                // A non-empty token is also recorded as the backup, both in the stored map and in
                // memory.
                map.put("backupUserToken", userToken);
                backupUserToken = userToken;
            }
            Log.e("kk-token","444  "+ userName);
            // Written in both branches, even when null.
            map.put("userName", userName);
            CacheDataUtil.saveToSharedPreferences(MMContext.getApplicationContext(), "sdkInfo", map);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Restores what saveInfo wrote. A token that was never saved, or saved empty, comes back as "".
     */
    public void readInfo(){
        Log.e("kk-token","***" );
        try{
            HashMap<String,String> map = CacheDataUtil.readFromSharedPreferences(MMContext.getApplicationContext(), "sdkInfo");
            String user_token = map.get("userToken");
            String headUrl = map.get("headUrl");
            String nickName = map.get("nickName");
            Log.e("kk-token", headUrl+"   "+nickName);
            // Assigns the field directly; going through setUserToken would blank the nickname and
            // avatar that are restored on the next two lines.
            if(!TextUtils.isEmpty(user_token)){
                userToken = user_token;
                setHeadUrl(headUrl);
                setNickName(nickName);
                Log.e("kk-token","userToken 读取：  ");
            }else{
                Log.e("kk-token","userToken 读取失败" );
                // A missing or empty stored token resets all three fields to "", whatever profile
                // values were stored.
                userToken = "";
                setHeadUrl("");
                setNickName("");
            }
            String backup_userToken = map.get("backupUserToken");
            // Normalises a missing backup token to "" rather than null.
            if(!TextUtils.isEmpty(backup_userToken)){
                backupUserToken = backup_userToken;
            }else{
                backupUserToken = "";
            }
            // Taken as stored, so it is null when the key is absent.
            userName =  map.get("userName");
            Log.e("kk-token","userName 读取：  "+ userName);
        }catch(Exception e){
            Log.e("kk-token","错误" );
            e.printStackTrace();
        }
    }


}
