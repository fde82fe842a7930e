/*
 * Payment options response: the sorted payment methods come from the "payTypeList" array and the
 * coupon from the "payCoupon" object. Both keys are required, and either missing throws
 * JSONException. A bad entry inside the list only empties the list.
 */
package com.lanravex.mmsdk.Model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MMPayTypeModel extends MMBaseModel {
	private ArrayList<MMPayTypeItemModel> payTypeList;
	private MMPayCouponModel payCouponModel;
	@Override
	public void createModelFromJsonObject(JSONObject jso) throws JSONException {
		payTypeList  = MMPayTypeItemModel.modelsWithArray(jso.getJSONArray("payTypeList"));
		payCouponModel = new MMPayCouponModel();
		payCouponModel.createModelFromJsonObject(jso.getJSONObject("payCoupon"));
		
	}
	public ArrayList<MMPayTypeItemModel> getPayTypeList() {
		return payTypeList;
	}
	public void setPayTypeList(ArrayList<MMPayTypeItemModel> payTypeList) {
		this.payTypeList = payTypeList;
	}
	public MMPayCouponModel getPayCouponModel() {
		return payCouponModel;
	}

}
