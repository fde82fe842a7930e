/*
 * One recommended game entry: createModelFromJsonObject copies six string fields through
 * jsonToString, so a missing key leaves "" rather than throwing. The download state, click flag
 * and current size are never read from JSON; they start at 0, false and 0 and change only through
 * their setters.
 */
package com.lanravex.mmsdk.Model;

import org.json.JSONObject;

public class MMGameRECItemModel extends MMBaseModel {
	private String gameName;
	private String iconUrl;
	private String gameDesc;
	private String gameSize;
	private String gameType;
	private int downState = 0; // 下载状态
	private boolean isUserClickDownload = false; // 用户是否点击了下载
	private String downUrl;
	private long gameCurrent; //当前游戏大小
	
	@Override
	public void createModelFromJsonObject(JSONObject jso)  {
		gameName = jsonToString(jso, "gameName");
		iconUrl = jsonToString(jso, "iconUrl");
		gameDesc = jsonToString(jso, "gameDesc");
		gameSize = jsonToString(jso, "gameSize");
		gameType = jsonToString(jso, "gameType");
		downUrl = jsonToString(jso, "downUrl");
	}
	public String getGameName() {
		return gameName;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getGameDesc() {
		return gameDesc;
	}
	public String getGameSize() {
		return gameSize;
	}
	public String getGameType() {
		return gameType;
	}
	public String getDownUrl() {
		return downUrl;
	}
	public boolean isUserClickDownload() {
		return isUserClickDownload;
	}
	public void setUserClickDownload(boolean isUserClickDownload) {
		this.isUserClickDownload = isUserClickDownload;
	}
	public long getGameCurrent() {
		return gameCurrent;
	}
	public void setGameCurrent(long gameCurrent) {
		this.gameCurrent = gameCurrent;
	}
	
	public int getDownState() {
		return downState;
	}
	public void setDownState(int downState) {
		this.downState = downState;
	}
	
	
	
}
