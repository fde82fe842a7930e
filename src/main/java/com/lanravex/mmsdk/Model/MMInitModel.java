/*
 * Startup settings from the server, read through the JsonBuilde wrapper: two flags, the float icon
 * URL, a menu list and the resource URL, MD5 and version. createModelFromJsonObject turns the
 * log-upload switch into a boolean and the timeout into milliseconds. It stores any non-empty
 * version in the "MMSDK" shared preferences, which needs MMContext.getGameActivity() to return a
 * non-null activity at that point.
 */
package com.lanravex.mmsdk.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.utils.JsonBuilde;
import com.lanravex.mmsdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MMInitModel extends MMBaseModel {
	private int isFastLogin;
	// 浮窗icon
	private String floatIconUrl;
	private int	 isShowDock;
	private String souceUrl;
	private String souceMd5;
	private String souceVer;
	/**
	 * In milliseconds: 10 000 when the server value is empty or "null", else the seconds given, so
	 * "5" becomes 5000.
	 */
	private int uploadLogTimeout = 10 * 1000;
	private boolean uploadLogSwitch;
	private ArrayList<MMMenuItemModel> menuList;
	@Override
	public void createModelFromJsonObject(JSONObject jso) {
		 JsonBuilde build = JsonUtils.seleJson(jso);		
		 isFastLogin = build.getInt("isFastLogin");
		 isShowDock = build.getInt("isShowDock");
		 menuList = MMMenuItemModel.modelsWithArray(build.getJSONArray("menuList"));
		 floatIconUrl = build.getString("floatIconUrl");
		 souceUrl = build.getString("souceUrl");
		 souceMd5 = build.getString("souceMd5");
		 souceVer = build.getString("souceVer");
		 String uploadSwitch = build.getString("uploadLogSwitch");
		 // Only the exact string "1" turns the switch on; "true", "01" or an absent value leave it
		 // false.
		 uploadLogSwitch = "1".equals(uploadSwitch);
		 String timeOut = build.getString("uploadLogTimeout");
		 // Any other value must be a decimal integer. "abc" makes Integer.parseInt throw
		 // NumberFormatException out of this method before the version is saved.
		 if(!TextUtils.isEmpty(timeOut) && !"null".equals(timeOut)){
			 uploadLogTimeout = Integer.parseInt(timeOut)*1000 ;//秒
		 }
		 if(!TextUtils.isEmpty(souceVer)){
			SharedPreferences sp = MMContext.getGameActivity().getSharedPreferences("MMSDK", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("souceVer", souceVer);
			// commit writes synchronously on the calling thread, so the stored "souceVer" is on
			// disk when this method returns.
			edit.commit();
		 }
	}
	public int getIsFastLogin() {
		return isFastLogin;
	}
	public String getFloatIconUrl() {
		return floatIconUrl;
	}
	
	public String getSouceUrl() {
		return souceUrl;
	}
	public String getSouceMd5() {
		return souceMd5;
	}
	public int getUploadLogTimeout() {
		return uploadLogTimeout;
	}
	public boolean getUploadLogSwitch() {
		return uploadLogSwitch;
	}
	public int getIsShowDock() {
		return isShowDock;
	}
	
	
	}
