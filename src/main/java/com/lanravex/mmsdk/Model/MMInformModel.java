/*
 * One page of notices. createModelFromJsonObject wraps the object with JsonUtils.seleJson and
 * takes the four paging counters through that wrapper. It hands the "items" array to
 * MMInformItemModel.modelsWithArray to build the entry list.
 */
package com.lanravex.mmsdk.Model;

import com.lanravex.mmsdk.utils.JsonBuilde;
import com.lanravex.mmsdk.utils.JsonUtils;

import java.util.List;

import org.json.JSONObject;

public class MMInformModel extends MMBaseModel {
	private int            totalItems;
	private int            currentPage;
	private int            itemsPrePage;
	private int            totalPages;
	private List<MMInformItemModel> mItemModels;
	@Override
	public void createModelFromJsonObject(JSONObject jso) {
		JsonBuilde jsonBuilde = JsonUtils.seleJson(jso);
		totalItems = jsonBuilde.getInt("totalItems");
		currentPage = jsonBuilde.getInt("currentPage");
		itemsPrePage = jsonBuilde.getInt("itemsPrePage");
		totalPages = jsonBuilde.getInt("totalPages");
		// Unlike MMGameRECModel, no checked exception is thrown here; the list comes straight from
		// modelsWithArray.
		mItemModels =MMInformItemModel.modelsWithArray(jsonBuilde.getJSONArray("items"));
		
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

	public List<MMInformItemModel> getItemModels() {
		return mItemModels;
	}

	
	

}
