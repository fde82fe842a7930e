/*
 * A notice entry. Its createModelFromJsonObject does nothing, so entries are built only through
 * the static modelsWithArray. That method reads url, title and isNew through the JsonBuilde
 * wrapper from JsonUtils.seleJson, and createDate through the inherited jsonToString.
 */
package com.lanravex.mmsdk.Model;

import com.lanravex.mmsdk.utils.JsonBuilde;
import com.lanravex.mmsdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMInformItemModel extends MMBaseModel {
	private String title;
	private String url;
	private int isNew;
	private String createDate;
	
	@Override
	public void createModelFromJsonObject(JSONObject jso) {
	}

	/**
	 * The catch only prints the stack trace and does not skip the element, so the steps after it
	 * still run for that index with tmpJson null.
	 */
	public static List<MMInformItemModel>modelsWithArray(JSONArray args){
		List<MMInformItemModel> models = new ArrayList<MMInformItemModel>();
		for(int i = 0 ;i < args.length();i++){
			JSONObject tmpJson = null;
			try {
				tmpJson = args.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JsonBuilde jsonBuilde = JsonUtils.seleJson(tmpJson);
			MMInformItemModel mmInformItemModel = new MMInformItemModel();
			mmInformItemModel.setUrl(jsonBuilde.getString("url"));
			mmInformItemModel.setTitle(jsonBuilde.getString("title"));
			mmInformItemModel.setIsNew(jsonBuilde.getInt("isNew"));
			// Assigned directly because createDate has no setter; getDateTime returns it.
			mmInformItemModel.createDate = mmInformItemModel.jsonToString(tmpJson, "createDate");
			models.add(mmInformItemModel);
		}
		return models;
		
	}

	public int getIsNew() {
		return isNew;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDateTime() {
		return createDate;
	}

	

}
