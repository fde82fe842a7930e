/*
 * Singleton receiver for finished network requests that branches on each result's action code. A
 * login-type result with code 0 builds a user model from the result data, stores it in MMContext
 * and signals success through MMCallbackManage. Any other code reports the error message as a
 * login failure. Player-info reports go to the player-info callback, a successful error-log upload
 * empties the saved exception text, and online-time replies are only logged.
 */
package com.lanravex.mmsdk.logic.netRequest;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanravex.mmsdk.Model.MMUserModel;
import com.lanravex.mmsdk.logic.MMCallbackManage;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.utils.MMLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 请求回执
 * 
 *
 */
public class MMRequestResult implements MMRequestCallBack {

	private static MMRequestResult instance = null;
	/**
	 * Creates the single instance on first use; after clear() the next call builds a fresh one.
	 */
	public static MMRequestResult getI() {
		if (instance == null) {
			instance = new MMRequestResult();
		}
		return instance;
	}

	private MMRequestResult() {
	}

	@Override
	public void onReqFinished(HashMap<String, String> reqProp, MMResult result,
							  JSONObject json) {
		switch (result.getActionType()) {
			case MMRequestActionType.API_TYPE_LOGIN:
			case MMRequestActionType.API_TYPE_REGIEST_QUICK:
			case MMRequestActionType.API_TYPE_WX_LOGIN:
			case MMRequestActionType.API_TYPE_TOKEY:
				// Code 0 is the only value treated as success; every other code goes to
				// loginFailed with the result's error message.
				if (result.getCode() == 0) {
					MMUserModel userModel = new MMUserModel();
					userModel.createModelFromJsonObject((JSONObject) result.getData());
					MMLog.d("MMRequestResult", "■■■■■■■■■■■■■onReqFinished■■■■■■■■■■■■■■■ \n" + result.getData());
					MMContext.getI().setUserModel(userModel);
					MMCallbackManage.getI().LoginSucceed();
				} else {
					MMCallbackManage.getI().loginFailed(result.getErrorMsg());
				}
				break;
			case MMRequestActionType.API_TYPE_QQ_LOGIN:
				if (result.getCode() == 0) {
					MMUserModel userModel = new MMUserModel();
					userModel.createModelFromJsonObject((JSONObject) result.getData());
					// For QQ login the nickname and avatar come from the request parameters rather
					// than the response, overwriting what createModelFromJsonObject set, and the
					// union id is blanked.
					String nicName = reqProp.get("nickName");
					String headImg = reqProp.get("headImgUrl");
					userModel.setNickName(nicName);
					userModel.setHeadImgUrl(headImg);
					userModel.setUnionId("");
					MMLog.d("MMRequestResult", "■■■■■■■■■■■■■onReqFinished■■■■■■■■■■■■■■■ \n" + result.getData());
					MMContext.getI().setUserModel(userModel);
					MMCallbackManage.getI().LoginSucceed();
				} else {
					MMCallbackManage.getI().loginFailed(result.getErrorMsg());
				}
				break;

			case MMRequestActionType.API_TYPE_SUBMIT_PLAYER_INFO:
				if (result.getCode() == 0){
					// On success the callback gets the original request parameters back; on
					// failure it gets an empty message rather than the server's.
					MMCallbackManage.getI().getPlayerInfoCallBack().onSuccess(reqProp);

				}else {
					MMCallbackManage.getI().getPlayerInfoCallBack().onFailure("");
				}
				break;
			case MMRequestActionType.API_TYPE_SYSTEM_ERROR_LOG:
				if(result.getCode() == 0){//异常接口
					Application application = MMContext.getGameActivity().getApplication();
					SharedPreferences sp = application.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					// Only a code 0 reply empties the saved exception text in the errorInfo
					// preferences; on failure the text stays stored.
					edit.putString("exceptionInfo","");
					edit.commit();
					edit.clear();
				}
				break;
			case MMRequestActionType.API_ONLINE_TIME:
				Log.e("kkk", "00000" + json.toString());
				break;
			default:
		}

	}

	public void clear() {
		instance = null;
	}

}
