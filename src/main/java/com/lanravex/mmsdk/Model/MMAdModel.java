/*
 * Holds one ad's image and link URL, read from the keys "adImg" and "adUrl". modelsWithArray turns
 * a JSON array into a list of these by calling createModelFromJsonObject on each element. It
 * returns an empty list if any entry fails.
 */
package com.lanravex.mmsdk.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMAdModel extends MMBaseModel{
	private String adImage;
	private String adUrl;
	@Override
	public void createModelFromJsonObject(JSONObject jso)throws JSONException {
		adImage = jso.getString("adImg");
		adUrl = jso.getString("adUrl");
	}
	 /**
	  * The result is all or nothing: a missing key in any entry clears the list, so three good
	  * entries followed by one bad one give an empty list, not three models.
	  */
	 public static ArrayList<MMAdModel> modelsWithArray(JSONArray array) {
			ArrayList<MMAdModel> _ads = new ArrayList<MMAdModel>();
			JSONObject jso = null;
			try {
				for (int i = 0; i < array.length(); i++) {
					jso = (JSONObject) array.get(i);
					MMAdModel adModel = new MMAdModel();
					adModel.createModelFromJsonObject(jso);
					_ads.add(adModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				_ads.clear();
			}
			return _ads;
		}
	
	public String getAdImage() {
		return adImage;
	}
	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}
	public String getAdUrl() {
		return adUrl;
	}
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
	
	
}
