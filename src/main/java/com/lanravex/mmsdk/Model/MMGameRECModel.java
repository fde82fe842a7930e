/*
 * One page of recommended games. The paging counters are read leniently with jsonToInt, so an
 * absent one becomes 0. The "items" array is required, and each of its elements becomes an
 * MMGameRECItemModel in array order.
 */
package com.lanravex.mmsdk.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMGameRECModel extends MMBaseModel {
	/**
	 * 游戏总条数
	 */
	private int totalItems;
	/**
	 * 当前第几页
	 */
	private int currentPage;
	/**
	 * 每页条数
	 */
	private int itemsPrePage;
	/**
	 * 总页数
	 */
	private int totalPages;
	private List<MMGameRECItemModel> mItemModels;
	@Override
	public void createModelFromJsonObject(JSONObject jso)throws JSONException  {
		totalItems = jsonToInt(jso, "totalItems");
		currentPage = jsonToInt(jso, "currentPage");
		itemsPrePage = jsonToInt(jso, "itemsPrePage");
		totalPages = jsonToInt(jso, "totalPages");
		// getJSONArray throws JSONException if "items" is missing or not an array, ending the
		// parse before mItemModels is assigned (null on a fresh object). getJSONObject below
		// likewise throws for an element that is not an object.
		JSONArray jsonArray = jso.getJSONArray("items");
		mItemModels = new ArrayList<MMGameRECItemModel>();
		for (int i = 0; i < jsonArray.length(); i++) {
			
			MMGameRECItemModel recItemModel = new MMGameRECItemModel();
			recItemModel.createModelFromJsonObject(jsonArray.getJSONObject(i));
			mItemModels.add(recItemModel);
		}
	}
	public List<MMGameRECItemModel> getItemModels() {
		return mItemModels;
	}
	public int getTotalItems() {
		return totalItems;
	}
	public int getCurrentPage() {
		return currentPage;
	}
	public int getItemsPrePage() {
		return itemsPrePage;
	}
	public int getTotalPages() {
		return totalPages;
	}

}
