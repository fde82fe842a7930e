/*
 * Logged-in user profile. createModelFromJsonObject reads it through the JsonBuilde wrapper:
 * identity, session token and sign, real-name verification, age, adult and holiday flags,
 * membership level and social-login ids. Setters let callers update fields such as auth, phone
 * binding or nickname afterwards. toString produces a short JSON-like summary of a few fields.
 */
package com.lanravex.mmsdk.Model;

import com.lanravex.mmsdk.utils.JsonBuilde;
import com.lanravex.mmsdk.utils.JsonUtils;

import org.json.JSONObject;

public class MMUserModel extends MMBaseModel {
    private String  uid;
    private String  userName;
    /**
     * isBindPhone
     */
    private boolean isBindPhone;
	private boolean isAuth;
	/**
	 * 是否成年人
	 */
	private boolean isAdult;
	/**
	 * 是否是法定节假日
	 */
	private boolean isHoliday;
	private boolean isShowAuth;
	
    private String  realName; 
    private String  cardID; 
    
    
    private String token;
    
	private int isMember;
	private String levelId;
	private String levelName;
	private String levelDate;
	/**
	 * 用户积分
	 */
	private String score;
	private String headImgUrl;
	private String sign;
	private long timeSpan;
	private int age; //用户年龄
	
	
	private String nickName;
	private String unionId;
	private String openId;
	private String phoneNo;
	
	
    @Override
    public void createModelFromJsonObject(JSONObject jso) {
    	// A null object leaves every field at its default (null, false or 0) and does not fail.
    	if(jso == null){
    		return;
    	}
    	JsonBuilde buil= JsonUtils.seleJson(jso);
    	uid = buil.getString("uid");
    	userName = buil.getString("userName");
    	token = buil.getString("token");
    	sign = buil.getString("sign");
    	// timeSpan is the only value read as a long.
    	timeSpan = buil.getLong("timeSpan");
    	isBindPhone = buil.getBoolean("isBindPhone");
    	isAuth = buil.getBoolean("isAuth");
    	// These JSON keys differ from the field names: isAdult reads "adult" and isHoliday reads
    	// "holiday". isBindPhone, isAuth and isShowAuth use keys matching their own names.
    	isAdult = buil.getBoolean("adult");
    	isShowAuth = buil.getBoolean("isShowAuth");
    	age = buil.getInt("age");
    	realName = buil.getString("realName");
    	cardID = buil.getString("cardID");
    	score = buil.getString("score");
    	isMember = buil.getInt("isMember");
    	levelId = buil.getString("levelId");
    	levelName = buil.getString("levelName");
    	levelDate = buil.getString("levelDate");
    	headImgUrl = buil.getString("headImgUrl");
    	nickName = buil.getString("nickName");
    	unionId = buil.getString("unionId");
    	openId = buil.getString("openId");
    	phoneNo = buil.getString("phoneNo");
    	isHoliday = buil.getBoolean("holiday");
    }
	public boolean isAuth() {
		return isAuth;
	}
	/**
	 * setAuth and setIsAuth both write the same isAuth field.
	 */
	public void setAuth(boolean isAuth) {
		this.isAuth = isAuth;
	}
	
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public void setCardID(String cardID) {
		this.cardID = cardID;
	}
	@Override
    public String toString() {
        StringBuilder builer = new StringBuilder();
        builer.append("{");
        builer.append("\"uid\":").append(uid);
        builer.append(",\"userName\":").append(userName);
        builer.append(",\"sign\":").append(sign);
        builer.append(",\"token\":").append(token);
        builer.append(",\"isBindPhone\":").append(isBindPhone);
        builer.append(",\"unionId\":").append(unionId);
        builer.append(",\"isHoliday\":").append(isHoliday);
        builer.append("}");
        return builer.toString();
    }
    public long getTimeSpan() {
		return timeSpan;
	}

	public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }
    
    public String getToken() {
        return token;
    }   

    public String getUserName() {
        return userName;
    }

    public boolean isBindPhone(){
    	return isBindPhone;
    }
    
    public void setBindPhone(boolean bind){
    	isBindPhone = bind;
    }
	public String getRealName() {
		return realName;
	}
	public String getCardID() {
		return cardID;
	}
	public String getScore() {
		return score;
	}
	public int getIsMember() {
		return isMember;
	}
	public String getLevelId() {
		return levelId;
	}
	public String getLevelName() {
		return levelName;
	}
	/**
	 * Same effect as setAuth above.
	 */
	public void setIsAuth(boolean isAuth) {
		this.isAuth = isAuth;
	}
	public String getLevelDate() {
		return levelDate;
	}
	public boolean isShowAuth() {
		return isShowAuth;
	}
	public String getHeadImgUrl() {
		return headImgUrl;
	}
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getOpenId() {
		return openId;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public String getUnionId() {
		return unionId;
	}
	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}
	public boolean isAdult() {
		return isAdult;
	}
	public void setAdult(boolean isAdult) {
		this.isAdult = isAdult;
	}
	public boolean isHoliday() {
		return isHoliday;
	}
	public void setHoliday(boolean isHoliday) {
		this.isHoliday = isHoliday;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}



}
