/*
 * One unpaid order record. createModelFromJsonObject copies five keys as strings via jsonToString,
 * so amounts such as payMoney stay text. Any missing key becomes "" instead of failing the parse.
 * The fields are package-private and exposed only through getters.
 */
package com.lanravex.mmsdk.Model;

import org.json.JSONObject;

public class MMNonPaymentModel extends MMBaseModel{
	
	String orderSn;
	String payMoney;
	String couponMoney;
	String createDate;
	String payStatus;

	@Override
	public void createModelFromJsonObject(JSONObject jso) {
		orderSn = jsonToString(jso, "orderSn");
		payMoney = jsonToString(jso, "payMoney");
		couponMoney = jsonToString(jso, "couponMoney");
		createDate = jsonToString(jso, "createDate");
		payStatus = jsonToString(jso, "payStatus");
	}

	public String getOrderSn() {
		return orderSn;
	}

	public String getPayMoney() {
		return payMoney;
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getPayStatus() {
		return payStatus;
	}

}
