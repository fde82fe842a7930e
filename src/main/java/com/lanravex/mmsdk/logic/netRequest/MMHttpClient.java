/*
 * Builds the signed, RSA-encrypted request for one API action, posts it through its own HttpUtil,
 * and turns the decrypted reply into an MMResult for an MMClientCallBack. The constructor fixes
 * the parameter map, putting device defaults first and then caller values. startPostClient signs
 * that map, wraps the encrypted JSON in an action/data envelope, and sends it to the decoded base
 * URL. Results carry code 0 on success, the server's code on a server error, -1 for local or
 * parsing failures and -2 for network failures, always together with the action type and extra
 * data.
 */
package com.lanravex.mmsdk.logic.netRequest;

import android.util.Base64;
import android.util.Log;

import com.lanravex.mmsdk.MMConst;
import com.lanravex.mmsdk.MMSDK;
import com.lanravex.mmsdk.logic.MMAnomalyInfoCheck;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.utils.DeviceInfo;
import com.lanravex.mmsdk.utils.MMEncrypt;
import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.NetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MMHttpClient {

    /**
     * Sent as the "action" field and copied into each MMResult so callers can tell replies apart.
     */
    protected int actionType;
    /**
     * Public so that MMNetRequest can cancel the connection.
     */
    public HttpUtil httpClient;
    /**
     * Signed and encrypted as a whole; it holds the defaults, the caller's parameters and, after
     * startPostClient, the "sign" entry.
     */
    private HashMap<String, String> requestParamMap;

    private Object extraParam;
    /**
     * Non-null only from apiHttpStart until the first success callback; failure paths leave it
     * set.
     */
    private MMAnomalyInfoCheck anomalyInfoCheck;

    public MMHttpClient(int mmActionType, HashMap<String, String> requestParam,
                        Object extraData) {
        actionType = mmActionType;
        extraParam = extraData;
        requestParamMap = new HashMap<String, String>();
        // Defaults go in first, so a caller key such as "appId" overwrites the default value.
        addDefaultParams();
        if (requestParam != null && !requestParam.isEmpty()) {
            requestParamMap.putAll(requestParam);
        }
        httpClient = new HttpUtil();
    }

    public void startPostClient(final MMClientCallBack clientCallBack) {
        try {
            // The signature covers every entry present at this point, then is added under "sign",
            // so it travels inside the encrypted payload.
            String sign = MMEncrypt.createSignWith(requestParamMap);
            requestParamMap.put("sign", sign);
            MMLog.d("kk", "请求数据：" + requestParamMap.toString());
            final String requestJsonStr = new JSONObject(requestParamMap).toString();
            MMLog.d("kk", "请求数据：" + requestJsonStr);
            // The whole signed JSON becomes the single encrypted "data" field; only "action"
            // travels beside it in the outer body.
            String data = MMEncrypt.encryptByRSA(requestJsonStr);
            HashMap<String, String> requestParams = new HashMap<String, String>();
            requestParams.put("action", Integer.toString(actionType));
            requestParams.put("data", data);
            MMLog.d("request", Integer.toString(actionType) + " ==== "
                    + requestParamMap.toString());
            String baseUrl = MMConst.getUrl();
            byte[] urlBytes = Base64.decode(baseUrl, Base64.DEFAULT);
            final String decodeBaseUrl = new String(urlBytes);
            MMLog.d("MMHttpClient", "■■■■■■■■■■■■■startPostClient■■■■■■■■■■■■■■■ \n" + decodeBaseUrl);
            final String actionUrl = decodeBaseUrl + "/v3/sdk/api";

			// API_TYPE_SYSTEM_ERROR_LOG skips the start/end timing check, so the check is never reported for it.
			if (actionType != MMRequestActionType.API_TYPE_SYSTEM_ERROR_LOG) {
				anomalyInfoCheck = new MMAnomalyInfoCheck();
				anomalyInfoCheck.apiHttpStart();
			}
			MMLog.d("MMHttpClient","■■■■■■■■■■■■■startPostClient■■■■■■■■■■■■■■■ \n" + actionUrl);
            Log.e("kk---url", actionUrl);
            httpClient.post(actionUrl, requestParams, new HttpUtil.ReqCallBack() {
                @Override
                public void onReqSuccess(String result) {

                    Log.e("kk", "服务器返回:" + result);
                    if (anomalyInfoCheck != null) {
                        // Timing is reported only on success, together with the decoded base URL
                        // and the unencrypted request JSON.
                        anomalyInfoCheck.apiHttpEnd(actionType, decodeBaseUrl,requestJsonStr);
                        anomalyInfoCheck = null;
                    }
                    try {
                        JSONObject resultJSON = new JSONObject(result);
                        // The reply is an envelope whose "data" string is RSA-encrypted; a missing
                        // field or a failed decryption throws and ends in the -1 branch.
                        String data = resultJSON.getString("data");
                        data = MMEncrypt.decryptByRSA(data);
                        MMLog.d("kk", "解密后:" + data+"   actionType: "+actionType);
                        MMLog.d("result", data);
                        resultJSON = new JSONObject(data);

                        //服务器返回非成年人标记时弹出对话框
                        if(actionType==MMRequestActionType.API_TYPE_REGIEST&&resultJSON.optInt("result") ==0&&!resultJSON.optJSONObject("data").optBoolean("adult")){
                                MMSDK.getInstance().OpenDialog();
                        }
                        MMResult mmResponse = new MMResult();
                        mmResponse.setActionType(actionType);
                        mmResponse.setExtendData(extraParam);
                        JSONObject json = new JSONObject(data);
                        // Code 0 carries the payload from "data"; any other code carries the
                        // server's "msg" text, and a missing "msg" throws into the -1 branch.
                        int code = json.getInt("result");
                        mmResponse.setCode(code);
                        if (code == 0) {
                            mmResponse.setData(MMDataParser.parseJsonObject(
                                    json.get("data"), actionType));
                        } else {
                            mmResponse.setErrorMsg(json.getString("msg"));
                        }
                        // The parsed json is passed along so that callers can read fields MMResult
                        // does not hold.
                        clientCallBack.clientFinished(mmResponse, json);
                    } catch (Exception e) {
                        Log.e("kk", "222");
                        e.printStackTrace();
                        // Code -1 here marks a reply that arrived but could not be decrypted or
                        // parsed; json is null.
                        MMResult errorResult = new MMResult();
                        errorResult.setCode(-1);
                        errorResult.setActionType(actionType);
                        errorResult.setErrorMsg("数据异常");
                        errorResult.setExtendData(extraParam);
                        clientCallBack.clientFinished(errorResult, null);
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    Log.e("kk", "333");
                    // Code -2 marks a transport failure; the HttpUtil message is only logged, and
                    // callers receive a fixed message instead.
                    MMResult errorResult = new MMResult();
                    errorResult.setActionType(actionType);
                    errorResult.setCode(-2);
                    errorResult.setErrorMsg("网络请求失败,请稍后再试");
                    errorResult.setExtendData(extraParam);
                    MMLog.e(errorMsg);
                    clientCallBack.clientFinished(errorResult, null);
                }
            });
        } catch (Exception e) {
            // Reached when signing, encryption or URL decoding fails before anything is sent; it
            // is also reported as -1, told apart from a bad reply only by its message.
            e.printStackTrace();
            MMResult errorResult = new MMResult();
            errorResult.setCode(-1);
            errorResult.setActionType(actionType);
            errorResult.setErrorMsg("数据签名异常");
            errorResult.setExtendData(extraParam);
            clientCallBack.clientFinished(errorResult, null);
        }

    }

    /**
     * Device, app and OS details are read once, at construction, so the request carries the values
     * current at that moment. osInfo is nested as a JSON string, and a JSONException keeps only
     * the fields added before it.
     */
    private void addDefaultParams() {
        DeviceInfo deviceInfo = DeviceInfo.getI();
        requestParamMap.put("appId", MMContext.getI().getAppID());
        requestParamMap.put("udid", deviceInfo.getUdid());
        requestParamMap.put("imei", deviceInfo.getImei());
        requestParamMap.put("imsi", deviceInfo.getImsi());
        requestParamMap.put("mac", deviceInfo.getMac());
        requestParamMap.put("gameVer", deviceInfo.getApkVersion());
        requestParamMap.put("sdkVersion", MMConst.getSDKVersion());
        requestParamMap.put("deviceInfo", deviceInfo.getDeviceName() + "&" + deviceInfo.getDpi());
        requestParamMap.put("requestId", deviceInfo.getRequestId());
        requestParamMap.put("source", deviceInfo.getSource());
        requestParamMap.put("sourceVer", MMContext.getI().getZipVersion());
        requestParamMap.put("bundleId", MMContext.getGameActivity()
                .getPackageName());//游戏包名
        requestParamMap.put("platform", "android");
        requestParamMap.put("gameVerNum", deviceInfo.getApkVersionCode());
        JSONObject osInfoJSON = new JSONObject();
        try {
            osInfoJSON.put("deviceName", deviceInfo.getDeviceName());
            osInfoJSON.put("systemVersion", deviceInfo.getOsVersion());
            osInfoJSON.put("phoneModel", deviceInfo.getDeviceName());
            osInfoJSON.put("carrierName", deviceInfo.getCarrierName());
            // Written as width*height, for example 1080*1920.
            osInfoJSON.put("resolution", deviceInfo.getScreenWidth() + "*"
                    + deviceInfo.getScreenHeight());
            osInfoJSON.put("netType", NetworkUtils.getNetworkType());
        } catch (JSONException e) {
        }
        requestParamMap.put("osInfo", osInfoJSON.toString());
    }

}
