/*
 * Bridges JavaScript running in a WebView to native SDK features. The page calls
 * wakeUpNativeObject with a JSON command whose numeric type selects an action: managing the stack
 * of dialog pages, showing toasts or menus, running a network request, reading user or device
 * data, storing key/value strings, driving game downloads, and applying login, binding, real-name
 * and payment notices. Results go back through CallJS, which posts to the WebView and calls a
 * named JavaScript function with Base64-encoded JSON. Each instance holds its WebView, the extra
 * parameter text given when the page opened, an optional title bar, a lazily created preferences
 * handle and the last download listener it built, which onWebViewDismiss detaches from MMDownload.
 */
package com.lanravex.mmsdk.logic.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanravex.mmsdk.MMConst;
import com.lanravex.mmsdk.MMSDK;
import com.lanravex.mmsdk.Model.MMUserModel;
import com.lanravex.mmsdk.logic.MMCallbackManage;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.logic.MMOpenWindow;
import com.lanravex.mmsdk.logic.netRequest.MMNetRequest;
import com.lanravex.mmsdk.logic.netRequest.MMRequestCallBack;
import com.lanravex.mmsdk.logic.netRequest.MMResult;
import com.lanravex.mmsdk.publicapi.interfaces.ExtendCallBack;
import com.lanravex.mmsdk.ui.MMDialog;
import com.lanravex.mmsdk.ui.MMDialogManager;
import com.lanravex.mmsdk.ui.custom.MMTitleBarView;
import com.lanravex.mmsdk.ui.custom.MMWaitingView;
import com.lanravex.mmsdk.ui.dialog.CommonHintDialog;
import com.lanravex.mmsdk.ui.view.MMWebView;
import com.lanravex.mmsdk.utils.AppUtils;
import com.lanravex.mmsdk.utils.DeviceInfo;
import com.lanravex.mmsdk.utils.JsonBuilde;
import com.lanravex.mmsdk.utils.JsonUtils;
import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.ThreadUtil;
import com.lanravex.mmsdk.utils.ToastUtils;
import com.lanravex.mmsdk.utils.download.DownloadBean;
import com.lanravex.mmsdk.utils.download.JsGameDownloadListener;
import com.lanravex.mmsdk.utils.download.MMDownload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MMJSInteractive {
	
	/**
	 * Every callback and reWillShow call is posted to and loaded in this view, so it must be the
	 * view this object is exposed to.
	 */
	private WebView mWebView;

	/**
	 * JSON object text supplied when the page was opened; type 303 parses it again on every
	 * request and returns it as paramDic, using an empty object when it is null or empty.
	 */
	private final String mNextParam;

	/**
	 * May be null; type 204 then does nothing.
	 */
	private final MMTitleBarView mMmTitleBarView;

	/**
	 * Created on first use by type 304 or 305 from the game activity under the preferences name
	 * "MMSDK"; both cases read and write the same store.
	 */
	private SharedPreferences sp;
	
	public MMJSInteractive(WebView view,String nextParam,MMTitleBarView mMmTitleBarView) {
		mWebView = view;
		mNextParam = nextParam;
		this.mMmTitleBarView = mMmTitleBarView;
	}

	
	/**
	 * Command codes sent by the page in "type", grouped by hundreds: 1xx page stack, 2xx dialogs
	 * and UI, 3xx data, 4xx downloads and copying, 5xx notices from the page, 6xx third-party
	 * login. The values must match the numbers the page sends.
	 */
	private final int TYPE_ADD_NEW_PAGE = 100;
	private final int TYPE_CLOSE_PAGE = 101;
	private final int TYPE_DEL_PAGE_TO = 102;
	private final int TYPE_CLOSE_BOTTOM_PAGE = 103;
	private final int TYPE_CLOSE_ALL_PAGE = 104;
	private final int TYPE_DEL_WEB_PAGE = 105;

	private final int TYPE_OPEN_ALERT_MSG = 200;
	private final int TYPE_OPEN_ASK_DIALOG = 201;//询问弹出框
	private final int TYPE_CALL_QQ_SERVICE = 202;//接入客服
	private final int TYPE_CALL_PHONE = 203;
	private final int TYPE_SET_NAV_TITLE = 204;

	private final int TYPE_GET_NET_DATA = 300;
	private final int TYPE_GET_USER_INFO = 301;
	private final int TYPE_GET_DEVICE_INFO = 302;
	private final int TYPE_GET_CURRENT_EXTRA_PARAM = 303;
	private final int TYPE_SAVE_H5_DATA = 304;//H5数据保存
	private final int TYPE_GET_LOCAL_DATA = 305;
	private final int TYPE_CLEAR_USER_INFO = 306;



	private final int TYPE_DOWN_ANDROID_APP = 400;
	private final int TYPE_DOWN_IOS_APP = 401;
	private final int TYPE_COPY_INFO = 402;
	private final int TYPE_ACTION_STATISTICS = 403;

	private final int TYPE_SEND_LOGIN_NOTICE = 500;

	private final int TYPE_SEND_LOGOUT_NOTICE = 501;
	private final int TYPE_SEND_BIND_NOTICE = 502;
	private final int TYPE_SET_REAL_NAME_AUTH = 503;
	private final int TYPE_SEND_CHANGE_PWDNOTICE = 504;
	
	private final int TYPE_ORDER_CREATE_FINISHED = 505;

	private final int TYPE_MESSAGE_RECEIPT = 506;//接收消息回执

	private final int TYPE_SET_NATIVE_DATA = 507;

	/**
	 * 微信登录 600
	 */
	private final int TYPE_WX_LOGIN = 600;

	/**
	 * qq登录601
	 */
	private final int TYPE_QQ_LOGIN = 601;

	/**
	 * 微博登录602
	 */
	private final int TYPE_WEIBO_LOGIN = 602;
	
	
	
	/**
	 * Expects {"type": int, "param": string} where param is itself JSON text, e.g.
	 * {"type":204,"param":"{\"title\":\"Shop\"}"}. Methods marked JavascriptInterface run on a
	 * WebView background thread, which is why UI work below is posted to the main thread. Any
	 * parse error or missing key throws, is caught at the end and drops the command without
	 * calling back.
	 */
	@JavascriptInterface
	public void wakeUpNativeObject(String params){//type 唤醒原生功能  param 参数 callback 执行JS或触发网络请求后 返回回调
		
		MMLog.d("wakeUpNativeObject", "wakeUpNativeObject:" + params);

		try {
			JSONObject jsonObject = new JSONObject(params);
			int type = jsonObject.getInt("type");
			String paramStr = jsonObject.getString("param");
			// Parsed a second time because param arrives as a string, not a nested object.
			JSONObject param = new JSONObject(paramStr);
			JsonBuilde param1 = JsonUtils.seleJson(param);
			MMLog.i("js",params);

			// Types not listed here fall through without effect or callback.
			switch(type){
			case TYPE_ADD_NEW_PAGE:addWebPage(param1);break;
			// If the top dialog is the login page, the login is reported as cancelled before
			// closing, so the login listener is told even though the page was closed from script.
			case TYPE_CLOSE_PAGE:
                List<MMDialog> arrayList = MMDialogManager.getInstance().getArrayList();
                if(arrayList.size()>=1){
                    int viewType = arrayList.get(arrayList.size() - 1).getViewType();
                    if(viewType==MMWebView.LOGIN_WEB_TYPE){
                    	MMCallbackManage.getI().loginCannel();
					}
                }

				// Closes num dialogs from the top, one call per step; num 2 pops two pages, and 0
				// or a negative value closes none.
				int num = param1.getInt("num");
				for (int i = 0; i < num; i++) {
					MMOpenWindow.closeDialog();
				}
				break;
            case TYPE_DEL_PAGE_TO:
                break;
			case TYPE_CLOSE_BOTTOM_PAGE://关闭排在第一位的页面
				MMOpenWindow.closeBeforeDialog();
				break;
			case TYPE_CLOSE_ALL_PAGE:
				MMOpenWindow.closeAllDialog();
				break;//退出所有页面

			// Closes the dialog at the given position instead of the top one.
			case TYPE_DEL_WEB_PAGE:MMOpenWindow.closeIndexDialog(param1.getInt("index"));break;
			case TYPE_OPEN_ALERT_MSG:
                String mstTitle = param1.getString("mstTitle");
                String msgContent = param1.getString("msgContent");
                // With both title and content set only the title is shown; the content is toasted
                // only when the title is empty.
                if(!TextUtils.isEmpty(mstTitle)&&!TextUtils.isEmpty(msgContent)){
                    ToastUtils.ToastShort(mstTitle);
                }else if(!TextUtils.isEmpty(mstTitle)){
                    ToastUtils.ToastShort(mstTitle);
                }else if(!TextUtils.isEmpty(msgContent)){
                    ToastUtils.ToastShort(msgContent);
                }
				break;
            // Builds a dialog with one button per menuTitles entry; each button calls back with
            // its zero-based position, e.g. titles ["OK","Cancel"] and a tap on Cancel send
            // {"menuItem":1}. msgContent falls back to mstTitle when empty.
            case TYPE_OPEN_ASK_DIALOG:
                String askMessage = param1.getString("msgContent");
                final String callback = param1.getString("callback");
                JSONArray menuTitles = param1.getJSONArray("menuTitles");
                if (TextUtils.isEmpty(askMessage)) {
                    askMessage = param1.getString("mstTitle");
                }
                final CommonHintDialog dialog = CommonHintDialog.builder(MMContext.getGameActivity()).setMessage(askMessage);
                for (int i = 0; i < menuTitles.length(); i++) {
                    // Each listener needs its own effectively final copy of the loop index.
                    final int finalI = i;
                    dialog.addButton((String) menuTitles.get(i), new CommonHintDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonHintDialog dialog, View view) {
                            MMJSInteractive.this.CallJS(callback, JsonUtils.newJson()
                                    .put("menuItem", finalI).end());
                        }
                    });
                }
                dialog.show();
                break;

            case TYPE_SET_NAV_TITLE:
				if (mMmTitleBarView != null) {
					// Bridge calls arrive off the UI thread, so the title change is handed to the
					// main thread.
					ThreadUtil.executeOnMain(new TimerTask() {
						@Override
						public void run() {
							mMmTitleBarView.setTitle(param1.getString("title"));
						}
					});

				}
                break;

            // Only customUrl is passed on, as the page id for MMWebQQLogic.
            case TYPE_CALL_QQ_SERVICE:
                String qq = param1.getString("customQ");//qq号码
                String pageId = param1.getString("customUrl");
                MMWebQQLogic.init(pageId);
                break;

            case TYPE_CALL_PHONE://拨打电话
                String phone = param1.getString("phone");
                AppUtils.call(phone);
                break;
            /**
             * 请求网路数据、获取用户信息
             */
            case TYPE_GET_NET_DATA:
				// Copies every key of param.param into a string map, optionally shows the loading
				// view when bShowLoading is 1, and posts the request for apiType. The callback
				// receives extraParam echoed back, the apiType, and data: the server JSON when the
				// result code is 0, otherwise {"result":-1,"msg":error}.
				int apiType = param1.getInt("apiType");
				boolean bShowLoding = param1.getInt("bShowLoading") == 1;
				JSONObject data = param1.getJSONObject("param");
				final String extraParam = param1.getString("extraParam");
				final String apiCallBack = param1.getString("callback");
                HashMap<String, String> paramMap = new HashMap<>();
                Iterator<String> iterator = data.keys();
                while (iterator.hasNext()){
                    String next = iterator.next();
                    // org.json getString turns numbers and booleans into their text form, so
                    // non-string values are sent as strings.
                    paramMap.put(next,data.getString(next));
                }

                if (bShowLoding) {
                    MMWaitingView.showprogress();
                }
                MMNetRequest.getI().postClient(apiType, paramMap, new MMRequestCallBack() {
					    @Override
					    public void onReqFinished(HashMap<String, String> map, MMResult result, JSONObject data) {
                        JSONObject obj = new JSONObject();
                        MMLog.d("kk---kk", String.valueOf(data));
						if (result.getCode() == 0) {
							JsonUtils.seleJson(obj).put("extraParam", extraParam).put("data", data).put("apiType", apiType);
						}else{
							JsonUtils.seleJson(obj).put("extraParam", extraParam)
									.put("data",JsonUtils.newJson().put("result", -1).put("msg", result.getErrorMsg()).end()).put("apiType", apiType);
						}
						CallJS(apiCallBack, obj);
                    }
                }, null);
                break;

            case TYPE_GET_USER_INFO:
                MMUserModel model = MMContext.getI().getUserModel();
                String userInfoCallback = param1.getString("callback");

                // Without a user model only the backup token and user name are returned, with no
                // uid or profile fields.
                if (model == null) {
                    CallJS(userInfoCallback, JsonUtils.newJson().put("token", MMContext.getI().getBackupUserToken())
                            .put("uname", MMContext.getI().getUserName()).end());
                }else {
                    String shownRealName = model.getRealName();
                    String shownCardId = model.getCardID();
                    // Both name and ID must be non-null and not the literal text "null"; otherwise
                    // both are sent as empty strings.
                    if (shownRealName != null && shownCardId != null && !"null".equals(shownRealName) && !"null".equals(shownCardId)) {
                        String maskedName = shownRealName;
                        String maskedCardId = shownCardId;
                        // Name masking keeps the first and last characters: "AB" becomes "A*",
                        // "ABCD" becomes "A**D"; a one-character name is left as is.
                        if (shownRealName.length() == 2) {
                            maskedName = shownRealName.substring(0, 1) + "*";
                        } else if (shownRealName.length() >= 3) {
                            maskedName = shownRealName.substring(0, 1);
                            int len = shownRealName.length() - 2;
                            for (int i = 0; i < len; i++) {
                                maskedName += "*";
                            }
                            maskedName += shownRealName.substring(shownRealName.length() - 1);
                        }
                        // IDs of 16 or more characters keep the first four and the last one with
                        // length-5 stars between, so an 18-character ID becomes 4 characters, 13
                        // stars and 1 character; shorter IDs pass through unmasked.
                        if (shownCardId.length() >= 16) {
                            maskedCardId = shownCardId.substring(0, 4);
                            int len = shownCardId.length() - 5;
                            for (int i = 0; i < len; i++) {
                                maskedCardId += "*";
                            }
                            maskedCardId += shownCardId.substring(shownCardId.length() - 1);
                        }
                        shownRealName = maskedName;
                        shownCardId = maskedCardId;
                    }else {
                        shownRealName = "";
                        shownCardId = "";
                    }

                    // isBindPhone is sent as the string "1" or "0", and the token here comes from
                    // getUserToken, not the backup token used above.
                    CallJS(userInfoCallback, JsonUtils.newJson()
							.put("uid",model.getUid())
							.put("uname",MMContext.getI().getUserName())
							.put("score",model.getScore())
							.put("isBindPhone",(model.isBindPhone() ? "1" : "0"))
							.put("expire",model.getLevelDate())
							.put("isMember",model.getIsMember())
							.put("realName",shownRealName)
							.put("cardID",shownCardId)
							.put("token",MMContext.getI().getUserToken())
							.put("levelName",model.getLevelName())
							.put("level",model.getLevelId())
							.end());
				}
				break;
            case TYPE_GET_DEVICE_INFO:
                JSONObject objData = new JSONObject();
                String deviceInfoCallback = param1.getString("callback");
                DeviceInfo deviceInfo = DeviceInfo.getI();
				objData.put("appId", MMContext.getI().getAppID());
                objData.put("udid", deviceInfo.getUdid());
                objData.put("imei", deviceInfo.getImei());
                objData.put("imsi", deviceInfo.getImsi());
                objData.put("mac", deviceInfo.getMac());
                objData.put("sdkVersion", MMConst.getSDKVersion());
                objData.put("osInfo", deviceInfo.getOsVersion());
                // Device name and dpi are joined into one value with "&".
                objData.put("deviceInfo", deviceInfo.getDeviceName() + "&" + deviceInfo.getDpi());
                objData.put("requestId", deviceInfo.getRequestId());
                objData.put("source", deviceInfo.getSource());
                CallJS(deviceInfoCallback, objData);
                break;
            // Returns the page's own param untouched and paramDic built from mNextParam, with uid
            // added when a user model with a non-empty uid exists. mNextParam must be JSON object
            // text or the command is dropped by the catch.
            case TYPE_GET_CURRENT_EXTRA_PARAM://更加页面ID返回扩展数据
                String extraParamCallback = param1.getString("callback");
                JSONObject nextParamJson;
                if(!TextUtils.isEmpty(mNextParam)){
                    nextParamJson = new JSONObject(mNextParam);
                }else{
                    nextParamJson = new JSONObject();
                }
                if (MMContext.getI().getUserModel() != null && !TextUtils.isEmpty(MMContext.getI().getUserModel().getUid())){
                	 nextParamJson.put("uid",MMContext.getI().getUserModel().getUid());
                }
                JSONObject objd = JsonUtils.newJson().put("param", param1.get("param")).put("paramDic", nextParamJson).end();
                CallJS(extraParamCallback, objd);
                break;
            case TYPE_SAVE_H5_DATA://H5码保存
                String k = param1.getString("dataKey");
                String v = param1.getString("dataString");
                String saveDataCallback = param1.getString("callback");
				if (sp == null) {
					sp = MMContext.getGameActivity().getSharedPreferences("MMSDK", Context.MODE_PRIVATE);
				}
				// commit writes synchronously, so the value is stored before the callback echoes
				// {dataKey: dataString}.
				SharedPreferences.Editor edit = sp.edit();
				edit.putString(k, v);
				edit.commit();
                JSONObject savedData = new JSONObject();
                savedData.put(k,v);
                CallJS(saveDataCallback,savedData);
                break;
            case TYPE_GET_LOCAL_DATA://获取本地数据
				if (sp == null) {
					sp = MMContext.getGameActivity().getSharedPreferences("MMSDK", Context.MODE_PRIVATE);

                }
                String key = param1.getString("dataKey");
                String localDataCallback = param1.getString("callback");
                // A key never saved yields "", so the page gets {key: ""}.
                String string = sp.getString(key, "");
                JSONObject localData = new JSONObject();
                localData.put(key,string);
                CallJS(localDataCallback,localData);
                break;
                //清除用户信息
			case TYPE_CLEAR_USER_INFO:
				/**
				 *安卓需要传一个参数，当前的用户名:如果和缓存中的账号相同，这清除缓存。
				 */
				String userAccount = param1.getString("userAccount");
				String clearUserCallback = param1.getString("callback");
				String userName = MMContext.getI().getUserName();
				// The cache is cleared only when the given account equals the current user name;
				// the callback echoes userAccount either way, so the page cannot tell from it
				// whether anything was cleared.
				if (!TextUtils.isEmpty(userAccount)) {
					if (userAccount.equals(userName)) {
						MMCallbackManage.getI().clearUserInfo();
					}
				}
				JSONObject clearResult = new JSONObject();
				clearResult.put("userAccount", userAccount);
				CallJS(clearUserCallback, clearResult);
				break;
            /**
             * 下载 复制
             */
			case TYPE_DOWN_ANDROID_APP:
                // downEvent 1 starts a download, passing the value 300 as given, 2 pauses, 3
                // cancels, 4 installs the file already recorded for the URL, and -1 registers the
                // callback for progress reports. Other values do nothing.
                int downEvent = param1.getInt("downEvent");
                String downlUrl = param1.getString("downlUrl");
                int gameId = param1.getInt("gameid");
                if(downEvent ==1){
                    MMDownload.downloadGame(gameId, downlUrl, 300);
					
                }else if(downEvent ==2){
                    MMDownload.pauseDownGame(downlUrl);
					
				}else if(downEvent ==3){
                    MMDownload.cancelDownGame(downlUrl);
					
				}else if(downEvent ==4){
                    // If no bean is returned for the URL, the access to filePath throws and the
                    // outer catch drops the command.
                    DownloadBean downBean = MMDownload.getDownBean(downlUrl);
                    AppUtils.installUseAS(MMContext.getGameActivity(),downBean.filePath);

                }else if(downEvent ==-1){
                    String downloadCallback = param1.getString("callback");
                    // The listener field on MMDownload holds one listener, so registering replaces
                    // any earlier page callback.
                    MMDownload.jsGmaeDownloadListener = initJsGameDownload(downloadCallback);
					
				}
				break;
            case TYPE_DOWN_IOS_APP:
                break;

			case TYPE_COPY_INFO:
				String content = param1.getString("content");
				String alertMsg = param1.getString("alertMsg");
				AppUtils.copyText(content);
				// The toast shows only when alertMsg is non-empty; the text is copied either way.
				if (!TextUtils.isEmpty(alertMsg)) {
					ToastUtils.ToastShort(alertMsg);
                }
                break;
            case  TYPE_ACTION_STATISTICS:

                break;
            case TYPE_SEND_LOGIN_NOTICE:
                // Reads param.data.data as nested JSON objects, builds a user model from it,
                // stores it and reports login success.
                JSONObject loginData = param1.getJSONObject("param").getJSONObject("data").getJSONObject("data");
                MMUserModel loginUser = new MMUserModel();
                loginUser.createModelFromJsonObject(loginData);
                MMContext.getI().setUserModel(loginUser);
                MMCallbackManage.getI().LoginSucceed();
                break;

            case TYPE_SEND_CHANGE_PWDNOTICE:
                JSONObject pwdChangeData = param1.getJSONObject("param").getJSONObject("data").getJSONObject("data");
                // Updates the stored name and token, then saveInfo persists them; a missing key
                // throws before anything is saved.
                MMContext.getI().setUserName(pwdChangeData.getString("userName"));
                MMContext.getI().setUserToken(pwdChangeData.getString("token"));
                MMContext.getI().saveInfo();
                break;

            case TYPE_SEND_LOGOUT_NOTICE:
                // Logs out and closes every dialog page; the account listener's back() runs on the
                // activity's UI thread.
                MMSDK.getInstance().logout();
                MMOpenWindow.closeAllDialog();
                if (MMSDK.getInstance().switchAccountListener != null) {
                    Log.e("kk", "发送注销的消息");
                    MMSDK.getInstance().activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MMSDK.getInstance().switchAccountListener.back();
                        }
                    });
                } else {
                    Log.e("kk", "回调对象为空");
                }
                break;
            case TYPE_SEND_BIND_NOTICE:
                // The user is marked as bound and success is reported before the phone number is
                // parsed. Each level of param.data.data is parsed from string-encoded JSON; any
                // failure leaves mobile empty, so the bind callback gets onFailure("") instead of
                // {"phone": mobile}.
                MMContext.getI().getUserModel().setBindPhone(true);
                MMCallbackManage.getI().onBindPhoneSucceed();
                String mobile = "";
                try {
                    JSONObject bindParam = new JSONObject(param1.getString("param"));
                    String outerDataStr = bindParam.getString("data");

                    JSONObject outerData = new JSONObject(outerDataStr);
                    String innerDataStr = outerData.getString("data");

                    JSONObject innerData = new JSONObject(innerDataStr);
                    mobile = innerData.getString("mobile");
                }catch (Exception e){
                }
                ExtendCallBack bindPhoneCallBack = MMContext.getI().getBindPhoneCallBack();
                if (bindPhoneCallBack != null){
                    if (TextUtils.isEmpty(mobile)){
                        bindPhoneCallBack.onFailure("");
					}else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phone",mobile);
                        bindPhoneCallBack.onSuccess(map);
					}
				}
				break;
            case TYPE_SET_REAL_NAME_AUTH:
                // Marks the current user as authenticated with the given name and ID, derives the
                // adult flag from the ID, then reports login success again.
                JsonBuilde authParam = param1.getJsonBuilde("param");
                String realName = authParam.getString("realName");
                String cardID = authParam.getString("cardID");
                MMUserModel authUser = MMContext.getI().getUserModel();
                authUser.setAuth(true);
                authUser.setRealName(realName);
                authUser.setCardID(cardID);
                authUser.setAdult(AppUtils.isAdult(cardID));
                MMCallbackManage.getI().LoginSucceed();
                break;
            case TYPE_SET_NATIVE_DATA:
                break;
            case TYPE_ORDER_CREATE_FINISHED:
                JsonBuilde payParam = param1.getJsonBuilde("payParam");
                MMLog.d("MMJSInteractive","■■■■■■■■■■■■■wakeUpNativeObject■■■■■■■■■■■■■■■ \n"+payParam.end().toString());
                String payUrl = payParam.getString("payUrl");
                String payFlag = payParam.getString("payFlag");
                // needPay must be the exact text "true". orderType defaults to "0", which counts
                // as a normal order; if reading it throws, the order is treated as not normal.
                Boolean isNeedPay = payParam.getString("needPay").equals("true");
                Boolean isNormalOrder = false;
                try {
                    isNormalOrder = payParam.getString("orderType", "0").equals("0");
				}catch (Exception e){
				}
                if (isNeedPay) {
					if (isNormalOrder) {
                        // Normal orders with one of these pay flags open the wait page; other
                        // normal orders open a landscape pay web page, and non-normal orders open
                        // the wait page with the JS pay type.
                        if (payFlag.equals("alipay_webpay") || payFlag.equals("heepay_unionpay") ||
								payFlag.equals("ipaynow_weixin") || payFlag.equals("heepay_weixin") ||
								payFlag.equals("wc_wxpay_h5") || payFlag.equals("wc_alipay_webpay")) {
                            MMOpenWindow.openWaitPage(payUrl, MMWebView.PAY_WEB_TYPE);
						}else {

							MMOpenWindow.openWebPage(payUrl,"","",MMWebView.PAY_WEB_TYPE, MMWebView.ORIENTATION_LANDSCAPE,0,0,null,true);

                        }
					}else {
                        MMOpenWindow.openWaitPage(payUrl, MMWebView.JS_PAY_WEB_TYPE);
					}
                }else {
					// When no payment is needed, success is reported only for normal orders; other
					// orders produce no callback.
					if (isNormalOrder){
						MMCallbackManage.getI().PaySucceed();
					}
				}

                break;
            case TYPE_MESSAGE_RECEIPT://接收消息回执
				if (MMSDK.getInstance().getMmFloatView() != null) {
                    // Reads readCount from the raw param text, not param1, to update the float
                    // view's unread dot; nothing happens when there is no float view.
                    JSONObject receipt = new JSONObject(paramStr);
                    int readCount = receipt.getInt("readCount");
					MMSDK.getInstance().getMmFloatView().updataRedDot(readCount);
                }
                break;
                /**
                 * 微信登录
                 */
                case TYPE_WX_LOGIN: {
                    // Starts the login with the app id held in MMContext.
                    MMSDK.getInstance().weixinLogin(MMContext.getI().getWXAppId());
                    break;
                }
                /**
                 * qq登录
                 */
                case TYPE_QQ_LOGIN:{
                    MMSDK.getInstance().qqLogin(MMContext.getI().getQQAppid());
                    break;
                }
                case TYPE_WEIBO_LOGIN:{
                    break;
                }
			}
		}catch (Exception e) {
			// Every failure in any case ends here, so the page receives no callback for a failed
			// command.
			MMLog.isExceptionInfo(e);
        }
	}
	
	
	/**
	 * Posts to the WebView because loadUrl must run on its thread. The JSON is Base64-encoded and
	 * Base64.DEFAULT line breaks are removed so the argument stays one single-quoted literal; e.g.
	 * callback "onRes" with {} loads javascript:onRes('e30='). Null data passes an empty string.
	 * The callback name is inserted as written.
	 */
	private void CallJS(final String callback,final JSONObject data){
        MMLog.i("callback", callback, data);

		mWebView.post(new Runnable() {
			@Override
			public void run() {
				String message = "";
				if(data!=null){
					message = Base64.encodeToString(data.toString().getBytes(), Base64.DEFAULT);
					message = message.replace("\n", "");
					message = message.replace("\t", "");
				}
				String x = "javascript:"+callback+"('"+message+"')";
				Log.e("2525",x);
				mWebView.loadUrl("javascript:"+callback+"('"+message+"')");
			}
		});
	}

    /**
     * Asks the page to run its reWillShow function, posted to the WebView thread like CallJS.
     */
    public void upDataPage(){
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:reWillShow()");
            }
        });
	}
	
	
	/**
	 * Reads url, size, nextParam and titleBarStyle; nextParam must be JSON object text or the
	 * method throws into the caller's catch.
	 */
	private void addWebPage(JsonBuilde params) throws Exception {
		String url = params.getString("url");
		
		int webWidth = params.getInt("webWidth");
		int webHeight = params.getInt("webHeight");
		String bExternalWeb = params.getString("bExternalWeb");
		String url_parame = params.getString("nextParam");
		String titleBarStyle = params.getString("titleBarStyle");//0 有title 其他 没有title

		JSONObject nextParamJson = new JSONObject(url_parame);
		// For URLs containing "editpwd", isBindPhone "true" or "false" becomes "1" or "0"; other
		// values are left as they are, and a missing key throws.
		if(url.contains("editpwd")){
			url_parame = nextParamJson.getString("isBindPhone");
			if(url_parame.equals("true")){
				nextParamJson.remove("isBindPhone");
				nextParamJson.put("isBindPhone","1");
			}else if(url_parame.equals("false")){
				nextParamJson.remove("isBindPhone");
				nextParamJson.put("isBindPhone","0");
			}
		}



        // An empty style counts as "0", which opens the page with a title bar.
        if (TextUtils.isEmpty(titleBarStyle)){
            titleBarStyle = "0";
        }
		// Negative sizes mean full screen, e.g. -1 becomes the device's screen width or height.
		if(webWidth<0) {
            webWidth = DeviceInfo.getI().getScreenWidth();
        }
        if(webHeight<0) {
            webHeight = DeviceInfo.getI().getScreenHeight();
        }
		// URLs containing "://" open as web pages without nextParam; other URLs open as local HTML
		// pages carrying nextParam, with or without a title bar.
		if (url.contains("://")) {
            MMOpenWindow.openWebPage(url, "", 0, webHeight, webWidth);
        }

		else if ("0".equals(titleBarStyle)) {
            MMOpenWindow.openHtmlPage(url, "", webHeight, webWidth,nextParamJson.toString());
		} else {
            MMOpenWindow.openHtmlNotitleBarPage(url, "", webHeight, webWidth,nextParamJson.toString());
        }
	}



	/**
	 * Unlike type 300 this always shows the loading view and passes the caller's tag to the
	 * request.
	 */
	public void startNetClient(int apiType, HashMap<String, String> params, Object tag, MMRequestCallBack callBack) {
		MMWaitingView.showprogress(MMContext.getGameActivity(), null);
		MMNetRequest.getI().postClient(apiType, params, callBack, tag);
	}

    /**
     * Sends a downloadList array with one entry holding the URL, status code, game id, bytes done
     * and total size.
     */
    public void onDownload(String callback, int id, String urlp, int downLoadStatus, long gameCurrent, long gameSize) {
        JSONObject p = JsonUtils.newJson().put("url", urlp).put("donwType", downLoadStatus).put("gameid", id).
                put("gameCurrent", gameCurrent).put("gameSize", gameSize).end();
        JSONArray array = new JSONArray();
        array.put(p);
        JSONObject obj = JsonUtils.newJson().put("downloadList", array).end();
        CallJS(callback, obj);
	}

    private JsGameDownloadListener mJsGameDownloadListener;

    /**
     * The listener keeps the last total and current values from progress reports so success and
     * failure can resend them; both are 0 if no progress arrived. Success installs the file before
     * reporting.
     */
    private JsGameDownloadListener initJsGameDownload(final String callback) {
        mJsGameDownloadListener = new JsGameDownloadListener() {
            private long mTotal;
            private long mCurrent;

            @Override
            public void onStart(DownloadBean downBean) {

            }

            @Override
            public void onProgressChange(DownloadBean downBean, long total, long current) {
                mTotal = total;
                mCurrent = current;
                onDownload(callback, downBean.getId(), downBean.url, MMDownload.START_DOWNLOAD_STATE, current, total);
            }

            @Override
            public void onSuccess(DownloadBean downBean) {
                AppUtils.installUseAS(MMContext.getGameActivity(), downBean.filePath);

                onDownload(callback, downBean.getId(), downBean.url, MMDownload.SUCCEED_DOWNLOAD_STATE, mCurrent, mTotal);

            }

            @Override
            public void onFailure(DownloadBean downBean) {
                onDownload(callback, downBean.getId(), downBean.url, MMDownload.FAILURE_DOWNLOAD_STATE, mCurrent, mTotal);

            }
        };
        return mJsGameDownloadListener;

    }

    /**
     * Detaches the shared MMDownload listener only if this object has built one, so no progress is
     * sent to a page that has gone.
     */
    public void onWebViewDismiss() {
        if (mJsGameDownloadListener != null) {

            MMDownload.jsGmaeDownloadListener = null;
        }
    }
}
