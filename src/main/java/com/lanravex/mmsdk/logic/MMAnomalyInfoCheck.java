/*
 * Records slow API calls and crashes as error logs for the server. apiHttpStart stamps the start
 * time on the instance, and apiHttpEnd compares the elapsed time with a shared threshold, so each
 * timed call needs a start call on the same instance before it. exceptionArrive writes a crash as
 * one JSON record to the private "errorInfo" preferences, and readException later posts that
 * record with the same action type. The threshold and the on/off switch are static, so they apply
 * to every instance.
 */
package com.lanravex.mmsdk.logic;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanravex.mmsdk.logic.netRequest.MMNetRequest;
import com.lanravex.mmsdk.logic.netRequest.MMRequestActionType;
import com.lanravex.mmsdk.logic.netRequest.MMRequestResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MMAnomalyInfoCheck {


    private long startTime;
    private static int uploadLogTimeout  = 10*1000; //默认超时10秒
    private static boolean uploadLogSwitch = true;//默认发送日志开关

    public void apiHttpStart(){
        this.startTime = System.currentTimeMillis();
    }
    public  void apiHttpEnd(int actionType,String url, String requestParam){
        long endTime = System.currentTimeMillis();
        // Example: a start at 1000 and an end at 12000 give 11000 ms, which meets the default
        // 10000 and posts a log; 9999 ms would not.
        if(uploadLogSwitch && (endTime - startTime  >=  uploadLogTimeout)){
                pushErrorToServer(endTime, actionType, url,  requestParam);
        }
    }
    public void pushErrorToServer(long endTime, int actionType, String url, String requestParam){

        HashMap<String, String> params = new HashMap<String, String>();
        // Type 1 marks a slow-call log; crash records carry type 2.
        params.put("logType",String.valueOf(1));
        params.put("uid", MMContext.getI().getUserId());
        JSONObject  contentParams = new JSONObject();
        try {
            contentParams.put("actionType",actionType);
            // Both times are sent as strings of epoch milliseconds, and startTime comes from the
            // last apiHttpStart on this instance.
            contentParams.put("startTime",String.valueOf(startTime));
            contentParams.put("endTime",String.valueOf(endTime));
            contentParams.put("desc","api接口大于"+3+"秒");
            contentParams.put("requestParam",requestParam);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("content",contentParams.toString());
        MMNetRequest.getI().postClient(MMRequestActionType.API_TYPE_SYSTEM_ERROR_LOG, params,
                MMRequestResult.getI());
    }

    public void exceptionArrive(String msg, Thread.UncaughtExceptionHandler defaultHandler, Thread t, Throwable e){

        // 保存到本地，下次读取后上报
        JSONObject  contentParams = new JSONObject();
        try {
            contentParams.put("logType",String.valueOf(2));
            contentParams.put("uid",MMContext.getI().getUserId());
            // The message bytes use the platform default charset before Base64 encoding.
            contentParams.put("content", Base64.encodeToString(msg.getBytes(), Base64.DEFAULT));

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Application  application =  MMContext.getGameActivity().getApplication();

        // Only one record is kept: each crash overwrites the earlier "exceptionInfo" value.
        SharedPreferences sp = application.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("exceptionInfo",contentParams.toString());
        editor.commit();
        editor.clear();

    }
    public void readException(){

        Application  application =  MMContext.getGameActivity().getApplication();
        SharedPreferences sp = application.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        // The empty default means there is no stored record, so nothing is posted. The record
        // stays in place after posting, so each call sends it again until a newer crash replaces
        // it.
        String exceptionInfo = sp.getString("exceptionInfo", "");
        if(TextUtils.isEmpty(exceptionInfo)){
            return;
        }else {
            HashMap<String, String> params = null;
            try {
                JSONObject exceptionObj = new JSONObject(exceptionInfo);
                params = new HashMap<String, String>();
                params.put("logType", exceptionObj.getString("logType"));
                params.put("uid", exceptionObj.getString("uid"));
                params.put("content",exceptionObj.getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // params stays null only when the stored text is not valid JSON. A record missing a
            // key still posts with the keys read before the failure.
            if(params ==null){
                return;
            }
            MMNetRequest.getI().postClient(MMRequestActionType.API_TYPE_SYSTEM_ERROR_LOG, params,
                    MMRequestResult.getI());
        }


    }


    public static void setUploadLogTimeout(int timeoutMillis){

        // Zero keeps the current threshold. Any other value is raised to at least 5000 ms: 2000 or
        // -1 become 5000, and 15000 stays 15000.
        if(timeoutMillis == 0){
            return;
        }
        MMAnomalyInfoCheck.uploadLogTimeout = Math.max(timeoutMillis,5*1000);

    }
    public static void setUploadLogSwitch(boolean open){

        MMAnomalyInfoCheck.uploadLogSwitch = open;
    }



}
