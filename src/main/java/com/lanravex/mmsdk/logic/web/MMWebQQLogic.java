package com.lanravex.mmsdk.logic.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lanravex.mmsdk.logic.MMOpenWindow;
import com.lanravex.mmsdk.utils.ToastUtils;

import java.util.HashMap;

public class MMWebQQLogic {

    public static int REQUEST_QQ_CODE = 19994;
    public static void  init(String url) {
        if (url.contains("wpa.b.qq")) {
            HashMap<String, String> hash = new HashMap<String, String>();
            hash.put("msg", "正在启用QQ中");
            hash.put("payWebType", "500");
            MMOpenWindow.openWaitPage(url, 500);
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
                e.printStackTrace();
                ToastUtils.ToastShort("未安装QQ");
            }
        }
        return false;
    }


    public static void onActivityResult(final int requestCode,
                                   final int resultCode, final Intent data) {
        if (requestCode == REQUEST_QQ_CODE) {
            MMOpenWindow.closeDialog();
        }
    }
}
