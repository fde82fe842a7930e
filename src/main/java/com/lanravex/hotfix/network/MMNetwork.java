/*
 * Wraps Network so that every POST made through doMMPost carries a fixed set of app and device
 * fields from DeviceInfo and two static strings.
 */
package com.lanravex.hotfix.network;

import com.lanravex.hotfix.utils.DeviceInfo;

public class MMNetwork extends Network {

    public static String mmAppID = "";
    public static String curSDKVar = "";

    private static MMNetwork instance = null;

    private MMNetwork() {

    }

    /**
     * Creates the single instance on the first call.
     */
    public static MMNetwork getI() {
        if (instance == null) {
            instance = new MMNetwork();
        }
        return instance;
    }

    public Midway doMMPost(String url) {
        Midway midway = doPost(url);
        setDefParameter(midway);
        return midway;
    }

    /**
     * Empty values such as the default "" of mmAppID and curSDKVar are still sent, but sortMap
     * leaves them out of the sign.
     */
    public static void setDefParameter(Midway midway) {
        DeviceInfo data = DeviceInfo.getI();
        midway.addParam("appId", mmAppID);
        midway.addParam("udid", data.getUdid());
        midway.addParam("imei", data.getImei());
        midway.addParam("imsi", data.getImsi());
        midway.addParam("mac", data.getMac());
        midway.addParam("sdkVersion", curSDKVar);
        midway.addParam("osInfo", data.getOsVersion());
        midway.addParam("deviceInfo", data.getDeviceName() + "&" + data.getDpi());
        midway.addParam("source", data.getSource());
        midway.addParam("requestId", data.getRequestId());
    }

}
