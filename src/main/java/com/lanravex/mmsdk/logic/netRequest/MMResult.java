/*
 * Mutable result bean with no checks of its own. Fields start at Java defaults, so a new instance
 * reads as code 0 with null errorMsg, data and extendData until something sets them.
 */
package com.lanravex.mmsdk.logic.netRequest;

/**
 * 请求结果: code 0 with parsed data, or the error code and message.
 */
public class MMResult {
    private int actionType;
    private int code;
    private String errorMsg;
    /**
     * data and extendData are untyped, so readers must cast them to whatever the request stored.
     */
    private Object data;
    private Object extendData;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getExtendData() {
        return extendData;
    }

    public void setExtendData(Object extendData) {
        this.extendData = extendData;
    }
}
