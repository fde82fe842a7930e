/*
 * Coupon details shown at payment, filled by MMPayTypeModel from its "payCoupon" object. The four
 * keys are read leniently through jsonToString, so absent ones come back as "".
 */
package com.lanravex.mmsdk.Model;

import org.json.JSONObject;

public class MMPayCouponModel extends MMBaseModel {
	String desc;
	String parValue;
	String couponUserId;
	String nextCouponDesc;

	@Override
	public void createModelFromJsonObject(JSONObject jso) {
		desc = jsonToString(jso, "desc");
		parValue = jsonToString(jso, "parValue");
		couponUserId = jsonToString(jso, "couponUserId");
		nextCouponDesc = jsonToString(jso, "nextCouponDesc");
	}

	public String getDesc() {
		return desc;
	}

	public String getParValue() {
		return parValue;
	}

	public String getCouponUserId() {
		return couponUserId;
	}

	public String getNextCouponDesc() {
		return nextCouponDesc;
	}

}
