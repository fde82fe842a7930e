package com.lanravex.mmsdk.publicapi.bean;

/**
 * The game fills these fields and hands the object to MMAPI.pay; the pay page receives them.
 */
public class PayInfo {
    public String billNo;
    public String extraInfo;
    public String serverId;
    public String subject;
    /**
     * money is a String; no format or range is checked here.
     */
    public String money;
}
