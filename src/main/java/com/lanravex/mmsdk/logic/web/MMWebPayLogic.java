/*
 * Routes the URLs a payment WebView tries to load and turns the outcome into callbacks.
 * webPayOperate reports success for the PayBack success page and hands wallet schemes to external
 * apps through startActivityForResult, using a request code per method. When the Alipay app cannot
 * be started, it falls back to a web cashier page. onActivityResult maps each request code back to
 * an "unknown result" notification on the registered PayCallBack, leaving the final outcome to
 * that callback. The static flags isCallPay, isClosePay and isSkipFilure are shared across these
 * calls, and isSkipFilure is cleared only by init.
 */
package com.lanravex.mmsdk.logic.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanravex.mmsdk.logic.MMCallbackManage;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.logic.MMOpenWindow;
import com.lanravex.mmsdk.ui.dialog.CommonHintDialog;
import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.ToastUtils;

/**
 * 第三方支付 Web
 *
 */
public class MMWebPayLogic {

    private static String mAliToken;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; each
     * method needs its own distinct value for that mapping to work.
     */
    public static int REQUEST_WEIXIN_CODE = 19990;
    public static int REQUEST_WEIXIN_KUAIYING_CODE = 19902;
    public static int REQUEST_ALI_PAY_CODE = 19991;
    public static int REQUEST_X_PAY_CODE = 19903;
    /**
     * 是否进入到第三方支付包(显示浏览器,微信,支付宝等)
     */
    public static boolean isCallPay = false;
    /**
     * 手动关闭第三方支付包
     */
    public static boolean isClosePay = false;
    /**
     * Set when an external app cannot be launched; while set, onActivityResult ignores every
     * request code except REQUEST_WEIXIN_CODE.
     */
    public static boolean isSkipFilure = false;

    /**
     * Creating an instance resets the shared static isCallPay flag and leaves the other flags
     * untouched.
     */
    public MMWebPayLogic() {
        isCallPay = false;
    }

    /**
     * 进行第三方H5支付的跳转,返回true则进行跳转,否则拦截
     */
    public static boolean webPayOperate(final Activity activity, final String url, final WebView view, final int payWebType) {
        MMLog.i("url", url);

        // Success and failure return pages are loaded into the same view and return true; only the
        // success page fires PaySucceed.
        if (url.contains("/PayBack/Success")) {
            MMCallbackManage.getI().PaySucceed();
            view.loadUrl(url);
            return true;
        } else if (url.contains("/PayBack/Fail")) {

            view.loadUrl(url);
            return true;
        } else if (url.startsWith("weixin://wap/")) {
            try {
                // The class lock makes setting isCallPay and reading isClosePay one step against
                // other code locking the class; after a manual close nothing is launched and false
                // is returned.
                synchronized (MMWebPayLogic.class) {
                    isCallPay = true;
                    if (isClosePay) {
                        return false;
                    }
                    // Replaces the page with an empty document before handing the weixin URL to an
                    // external app via ACTION_VIEW.
                    view.loadData("", "text/html", "utf-8");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivityForResult(intent, REQUEST_WEIXIN_CODE);
                }
            } catch (Exception e) {
                // startActivityForResult throws ActivityNotFoundException when no installed app
                // handles the scheme, so this marks the skip flag, closes the dialog and tells the
                // user the app is missing.
                isSkipFilure = true;
                MMOpenWindow.closeDialog();
                ToastUtils.ToastShort("未安装微信请下载微信");
            }
        } else if (url.startsWith("weixin://dl/")) {
            try {
                synchronized (MMWebPayLogic.class) {
                    isCallPay = true;
                    if (isClosePay) {
                        return false;
                    }
                    view.loadData("", "text/html", "utf-8");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Same as the branch above, but REQUEST_WEIXIN_KUAIYING_CODE makes
                    // onActivityResult show a confirm dialog instead of notifying at once.
                    activity.startActivityForResult(intent, REQUEST_WEIXIN_KUAIYING_CODE);
                }
            } catch (Exception e) {
                isSkipFilure = true;
                MMOpenWindow.closeDialog();
                ToastUtils.ToastShort("未安装微信请下载微信");
            }

        } else if (url.contains("alipays://platformapi")) {
            try {
                synchronized (MMWebPayLogic.class) {
                    isCallPay = true;
                    if (isClosePay) {
                        // Unlike the weixin branches, a manual close here returns true, and the
                        // page is not blanked before the launch.
                        return true;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivityForResult(intent, MMWebPayLogic.REQUEST_ALI_PAY_CODE);
                }
            } catch (Exception e) {
                isSkipFilure = true;
                MMOpenWindow.closeDialog();
                //如果包中无支付宝类型则使用支付宝网页支付
                try {
                    if (url.startsWith("alipays:")) {
                        // Takes the text between the markers token%3D%22 and %22%26is_h5, with +11
                        // skipping the 11-character first marker; for a URL containing
                        // token%3D%22abc%22%26is_h5 the token is abc. If the end marker is absent,
                        // indexOf gives -1, substring throws and the inner catch shows the toast.
                        mAliToken = url.substring(
                                url.indexOf("token%3D%22") + 11,
                                url.indexOf("%22%26is_h5"));
                        MMOpenWindow.openWebPage(
                                "https://mclient.alipay.com/h5Continue.htm?h5_route_token="
                                        + mAliToken, "", payWebType);
                    } else if (url
                            .startsWith("intent://platformapi/startapp")) {
                        MMOpenWindow.openWaitPage(
                                "https://mclient.alipay.com/h5Continue.htm?h5_route_token="
                                        + mAliToken, payWebType);
                    }
                } catch (Exception e1) {
                    Toast.makeText(activity, "未安装支付宝,无法支付", Toast.LENGTH_SHORT).show();
                    MMOpenWindow.closeDialog();
                }

            }

        } else if (url.startsWith("https://") || url.startsWith("http://")) {
            // Only this one cashier page prefix is reopened in a new web page after the current
            // dialog closes; any other http(s) URL gets false with no action here.
            if (url.startsWith("https://mcashier.95516.com/mobile/zh_CN/index.action")) {
                MMOpenWindow.closeDialog();
                MMOpenWindow.openWebPage(url,"",payWebType);
            }

        } else {
            // Any remaining scheme is launched with REQUEST_X_PAY_CODE; a launch failure only
            // shows a toast and does not set isSkipFilure.
            try {
                synchronized (MMWebPayLogic.class) {
                    isCallPay = true;
                    if (isClosePay) {
                        return true;
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivityForResult(intent, REQUEST_X_PAY_CODE);
                }
            } catch (Exception e) {
                Toast.makeText(activity, "未安装该支付方式插件,无法支付",
                        Toast.LENGTH_SHORT).show();
                MMOpenWindow.closeDialog();
            }

        }

        // Reached after every launch attempt, launch failure and http(s) URL; only the PayBack
        // pages and a manual close in the alipay or fallback branch return true.
        return false;
    }

    /**
     * Receives the "result unknown" signal for each method after the external app returns; the
     * static wrappers below skip the call when no callback is registered.
     */
    public static interface PayCallBack {
        void AliPayUnknown();

        void weixinPayUnknown();

        void xPayUnknown();


    }

    private static PayCallBack mPayCallBack;

    public static void setPayCallBack(PayCallBack mPayCallBack) {
        MMWebPayLogic.mPayCallBack = mPayCallBack;
    }

    /**
     * Clears the launch-failure flag and opens a wait page for URLs mentioning alipay, weixin or
     * wx in any case; a URL containing WXPay matches wx after lowercasing, while other URLs open
     * nothing.
     */
    public static void init(String url,int payWebType) {
        isSkipFilure = false;
        if (url.toLowerCase().contains("alipay")) {
            MMOpenWindow.openWaitPage(url, payWebType);
        } else if (url.toLowerCase().contains("weixin")) {
            MMOpenWindow.openWaitPage(url, payWebType);
        } else if (url.toLowerCase().contains("wx")) {
            MMOpenWindow.openWaitPage(url, payWebType);
        }
    }

    public static void AliPayUnknown() {
        if (mPayCallBack != null) {
            mPayCallBack.AliPayUnknown();
        }
    }

    public static void weixinPayUnknown() {
        if (mPayCallBack != null) {
            mPayCallBack.weixinPayUnknown();
        }
    }

    public static void xPayUnknown() {
        if (mPayCallBack != null) {
            mPayCallBack.xPayUnknown();
        }
    }

    /**
     * Success on the Alipay side goes out through the same unknown-result callback.
     */
    private static void aliPaySucceed() {
        AliPayUnknown();
    }






    /**
     * resultCode and data are not read; the request code alone picks the notification.
     */
    public static void onActivityResult(final int requestCode,
                                        final int resultCode, final Intent data) {
        // This code is handled before the skip check, so it closes every dialog and notifies even
        // after a launch failure.
        if (requestCode == REQUEST_WEIXIN_CODE) {
            MMOpenWindow.closeAllDialog();
            MMWebPayLogic.weixinPayUnknown();
            return;
        }
        if (isSkipFilure) {
            return;
        } else if (requestCode == REQUEST_WEIXIN_CODE) {
            MMOpenWindow.closeAllDialog();
            MMWebPayLogic.weixinPayUnknown();
        } else if (requestCode == REQUEST_WEIXIN_KUAIYING_CODE) {
            MMOpenWindow.closeAllDialog();
            // For this code the notification waits until the user taps the completion button in
            // the hint dialog.
            CommonHintDialog.builder(MMContext.getGameActivity()).setMessage("支付页面正在跳转到微信!未支付完成请勿点击。").addButton("我已完成支付", new CommonHintDialog.OnClickListener() {
                @Override
                public void onClick(CommonHintDialog dialog, View view) {
                    MMWebPayLogic.weixinPayUnknown();
                    dialog.dismiss();
                }
            }).show();
        } else if (requestCode == REQUEST_ALI_PAY_CODE) {
            MMWebPayLogic.AliPayUnknown();
        } else if (requestCode == REQUEST_X_PAY_CODE) {
            MMWebPayLogic.xPayUnknown();
        }
    }
}
