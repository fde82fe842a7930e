/*
 * Pay-result helpers for the H5 flow; the three methods act the same and differ only by payment
 * method. If the payment came from the welcome page, they report success and close every dialog.
 * Otherwise they open the user center first and then close the previous dialog.
 */
package com.lanravex.mmsdk.logic.web;

import com.lanravex.mmsdk.logic.MMCallbackManage;
import com.lanravex.mmsdk.logic.MMOpenWindow;

/**
 * 游玩H5通用结果
 *
 */
public class MMWebResult {

    /**
     * 设置微信支付结果
     * @param iswelcomePay
     *            是否是weiXinH5欢迎页进入的支付
     */
    public static void weixinPayUnknown(boolean iswelcomePay) {
        // The flag alone decides the branch: true reports PaySucceed straight away, with nothing
        // in this method checking the payment itself.
        if (iswelcomePay) {
            MMCallbackManage.getI().PaySucceed();
            MMOpenWindow.closeAllDialog();
        } else {
            MMOpenWindow.openShowUserCenter();
            MMOpenWindow.closeBeforeDialog();
        }
    }

    /**
     * 设置支付宝支付结果
     * @param iswelcomePay
     *            是否是weiXinH5欢迎页进入的支付
     */
    public static void aliPayUnknown(boolean iswelcomePay) {
        if (iswelcomePay) {
            MMCallbackManage.getI().PaySucceed();
            MMOpenWindow.closeAllDialog();
        } else {
            MMOpenWindow.openShowUserCenter();
            MMOpenWindow.closeBeforeDialog();
        }
    }

    /**
     * 设置其他支付结果
     * @param iswelcomePay
     *            是否是weiXinH5欢迎页进入的支付
     */
    public static void xPayUnknown(boolean iswelcomePay) {
        if (iswelcomePay) {
            MMCallbackManage.getI().PaySucceed();
            MMOpenWindow.closeAllDialog();
        } else {
            MMOpenWindow.openShowUserCenter();
            MMOpenWindow.closeBeforeDialog();
        }
    }


}
