/*
 * One entry of the floating menu. createModelFromJsonObject reads every field with the strict
 * JSONObject getters, so all ten keys must be present. A negative web width or height is replaced
 * with the screen size from DeviceInfo. modelsWithArray builds the list MMInitModel keeps, and
 * empties it if any entry fails.
 */
package com.lanravex.mmsdk.Model;

import com.lanravex.mmsdk.utils.DeviceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMMenuItemModel extends MMBaseModel {

	private int floatPilotType;
	private String itemTitle;
	private String itemUrl;
	private int msgCount;
	private int webWidth;
	private int webHeight;
	private int bExternalWeb;
	private int titleBarStyle;
	private String webUrl;
	private String nextParam;

	@Override
	public void createModelFromJsonObject(JSONObject jso) throws JSONException {
		floatPilotType = jso.getInt("floatPilotType");
		itemTitle = jso.getString("itemTitle");
		itemUrl = jso.getString("itemUrl");
		msgCount = jso.getInt("msgCount");
		webWidth = jso.getInt("webWidth");
		webHeight = jso.getInt("webHeight");
		// A negative size means use the screen size: webWidth -1 on a screen 1080 wide becomes
		// 1080. Zero is kept as is.
		if (webWidth < 0) {
			webWidth = DeviceInfo.getI().getScreenWidth();
		}

		if (webHeight < 0) {
			webHeight = DeviceInfo.getI().getScreenHeight();
		}
		bExternalWeb = jso.getInt("bExternalWeb");
		titleBarStyle = jso.getInt("titleBarStyle");
		webUrl = jso.getString("webUrl");
		nextParam = jso.getString("nextParam");
	}

	/**
	 * A missing key in any entry is caught and yields an empty list. For an element that is not an
	 * object, the cast throws ClassCastException instead, which this catch does not handle, so it
	 * reaches the caller.
	 */
	public static ArrayList<MMMenuItemModel> modelsWithArray(JSONArray array) {
		ArrayList<MMMenuItemModel> _menus = new ArrayList<MMMenuItemModel>();
		JSONObject jso = null;
		try {
			for (int i = 0; i < array.length(); i++) {
				jso = (JSONObject) array.get(i);
				MMMenuItemModel menu = new MMMenuItemModel();
				menu.createModelFromJsonObject(jso);
				_menus.add(menu);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			_menus.clear();
		}
		return _menus;
	}

	public int getFloatPilotType() {
		return floatPilotType;
	}

	public void setFloatPilotType(int floatPilotType) {
		this.floatPilotType = floatPilotType;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getWebWidth() {
		return webWidth;
	}

	public void setWebWidth(int webWidth) {
		this.webWidth = webWidth;
	}

	public int getWebHeight() {
		return webHeight;
	}

	public void setWebHeight(int webHeight) {
		this.webHeight = webHeight;
	}

	public int getbExternalWeb() {
		return bExternalWeb;
	}

	public void setbExternalWeb(int bExternalWeb) {
		this.bExternalWeb = bExternalWeb;
	}

	public int getTitleBarStyle() {
		return titleBarStyle;
	}

	public void setTitleBarStyle(int titleBarStyle) {
		this.titleBarStyle = titleBarStyle;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getNextParam() {
		return nextParam;
	}

	public void setNextParam(String nextParam) {
		this.nextParam = nextParam;
	}

}
