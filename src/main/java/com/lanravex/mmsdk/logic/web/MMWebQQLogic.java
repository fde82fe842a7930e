/*
 * Handles QQ chat links in a web view. init opens a wait page for URLs containing wpa.b.qq,
 * webQQOperate hands mqqwpa: URLs to an external app with REQUEST_QQ_CODE, and onActivityResult
 * closes the dialog when that code comes back.
 */
package com.lanravex.mmsdk.logic.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lanravex.mmsdk.logic.MMOpenWindow;
import com.lanravex.mmsdk.ui.view.MMWebView;
import com.lanravex.mmsdk.utils.ToastUtils;

public class MMWebQQLogic {

    public static int REQUEST_QQ_CODE = 19994;
    public static void  init(String url) {
        if (url.contains("wpa.b.qq")) {
            MMOpenWindow.openWaitPage(url, MMWebView.QQ_SERVICE_WEB_TYPE);
        }
    }

    public static boolean webQQOperate(final Activity activity, final String url, final WebView view) {
        if(url.startsWith("mqqwpa:")){
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivityForResult(intent, REQUEST_QQ_CODE);
            } catch (Exception e) {
                // A missing QQ app makes startActivityForResult throw, which ends here with a
                // toast instead of a crash.
                e.printStackTrace();
                ToastUtils.ToastShort("未安装QQ");
            }
        }
        // Returns false on every path, whether the launch worked, failed or was not attempted.
        return false;
    }


    public static void onActivityResult(final int requestCode,
                                   final int resultCode, final Intent data) {
        if (requestCode == REQUEST_QQ_CODE) {
            MMOpenWindow.closeDialog();
        }
    }
}
