/*
 * One payment method, with its flag, name, icon and sort order, all read as required keys with
 * strict getters. modelsWithArray builds the list, empties it if any entry fails, then sorts it
 * ascending by sortOrder.
 */
package com.lanravex.mmsdk.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMPayTypeItemModel extends MMBaseModel {
	private  String payFlag;
	private String  payName;
	private String iconUrl;
	private  int sortOrder;
	@Override
	public void createModelFromJsonObject(JSONObject jso) throws JSONException {
		payFlag = jso.getString("payFlag");
		sortOrder = jso.getInt("sortOrder");
		payName = jso.getString("payName");
		iconUrl = jso.getString("iconUrl");
	}
	 public static ArrayList<MMPayTypeItemModel> modelsWithArray(JSONArray array) {
			ArrayList<MMPayTypeItemModel> payTypes = new ArrayList<MMPayTypeItemModel>();
			JSONObject jso = null;
			try {
				for (int i = 0; i < array.length(); i++) {
					jso = (JSONObject) array.get(i);
					MMPayTypeItemModel payType = new MMPayTypeItemModel();
					payType.createModelFromJsonObject(jso);
					payTypes.add(payType);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				payTypes.clear();
			}
			// Collections.sort is stable, so entries with equal sortOrder keep their server order.
			// Entries with sortOrder 3, 1, 2 come out as 1, 2, 3. After a failure the sort runs on
			// the empty list and changes nothing.
			Collections.sort(payTypes, new Comparator<MMPayTypeItemModel>() {

				@Override
				public int compare(MMPayTypeItemModel lhs,
						MMPayTypeItemModel rhs) {
					return lhs.getSortOrder() - rhs.getSortOrder(); 
				}
			});
			return payTypes;
		}
	public String getPayFlag() {
		return payFlag;
	}
	public void setPayFlag(String payFlag) {
		this.payFlag = payFlag;
	}
	public String getPayName() {
		return payName;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	 
	
}
