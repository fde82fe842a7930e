/*
 * Base for the SDK's JSON-backed models: each subclass fills itself in createModelFromJsonObject.
 * jsonToString and jsonToInt read one key and catch any failure, handing back "" or 0 so a single
 * missing key does not abort parsing.
 */
package com.lanravex.mmsdk.Model;

import com.lanravex.mmsdk.utils.MMLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MMBaseModel {
    public abstract void createModelFromJsonObject(JSONObject jso) throws JSONException;
    
    public String jsonToString(JSONObject jso,String key){
    	String res = "";
    	try{
    		res = jso.getString(key);
    	}catch (Exception e) {
			MMLog.isExceptionInfo(e);
		}
    	
		return res;
    }
    public int jsonToInt(JSONObject jso,String key){
    	int res = 0;
    	try{
    		res = jso.getInt(key);
    	}catch (Exception e) {
    		MMLog.isExceptionInfo(e);
    	}
    	
    	return res;
    } 
   
}
