/*
 * Value object for a user. The constructor sets every field except extend, which stays null until
 * setExtend runs.
 */
package com.lanravex.mmsdk.publicapi.bean;

import java.util.Map;

/**
 * The logged-in user handed to LoginCallBack.loginSuccess.
 */
public class MMUser {
    private String sign;
    private String uid;
    private boolean isBindPhone;
    private String headImgUrl;
    private String nickName;
    private boolean isAdult;
    private boolean isHoliday;
    private int age;
    /**
     * setExtend stores the caller's map itself, not a copy, so later changes to that map show
     * through here.
     */
    private Map<String, String> extend;

    public MMUser(String sign, String uid, boolean isBindPhone, String headImgUrl, String nickName,
                  boolean isAdult, boolean isHoliday, int age) {
        this.sign = sign;
        this.uid = uid;
        this.isBindPhone = isBindPhone;
        this.headImgUrl = headImgUrl;
        this.nickName = nickName;
        this.isAdult = isAdult;
        this.isHoliday = isHoliday;
        this.age = age;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isHoliday() {
        return isHoliday;
    }

    public int getAge() {
        return age;
    }

    public void setExtend(Map<String, String> extend) {
        this.extend = extend;
    }
}
