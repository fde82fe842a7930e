/*
 * Shows a spinning wait icon with a status message while a WebView loads a payment or QQ page.
 * initData reads payUrl and payWebType from paramHash, picks the message from the URL text and,
 * for the two pay types, registers a result callback with MMWebPayLogic. initView reads mMsg,
 * mPayWebType and mPayUrl, so it depends on initData having run first. It sets up the spinner and
 * WebView, then loads the URL. The WebViewClient sends each navigation to MMWebQQLogic or
 * MMWebPayLogic according to the type.
 */
package com.lanravex.mmsdk.ui.view;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.logic.web.MMJSInteractive;
import com.lanravex.mmsdk.logic.web.MMWebPayLogic;
import com.lanravex.mmsdk.logic.web.MMWebQQLogic;
import com.lanravex.mmsdk.logic.web.MMWebResult;
import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.MMRes;
import com.lanravex.mmsdk.utils.SmartScaleUtils;

import java.util.HashMap;

public class MMWaitPayView extends MMBaseView {
    /**
     * Found in initView under the layout id web_view; it loads mPayUrl and hands its navigations
     * to the QQ or pay logic.
     */
    private WebView mWebView;

    private String mMsg;
    /**
     * Stays empty when paramHash is null, so initView then loads an empty URL.
     */
    private String mPayUrl = "";//支付地址
    /**
     * Holds one of the MMWebView type constants; it picks the message, the callback variant and
     * the URL handler.
     */
    private int mPayWebType;//webView支付的内容类型

    private MMWebPayLogic.PayCallBack mPayCallBack;

    public MMWaitPayView(@NonNull Context context, int viewType, HashMap<String, String> params, @LayoutRes int layoutId) {
        super(context, viewType, params, layoutId);
    }

    @Override
    public void initData() {
        if (paramHash != null) {
            mPayUrl = paramHash.get("payUrl");
            // A missing or non-numeric payWebType makes parseInt throw NumberFormatException.
            mPayWebType = Integer.parseInt(paramHash.get("payWebType"));
            if (mPayWebType == MMWebView.JS_PAY_WEB_TYPE) {
                // The lowercased URL is checked for "alipay" before "weixin". A URL containing
                // both words therefore gets the Alipay message, and a URL containing neither gets
                // the generic one.
                if (mPayUrl.toLowerCase().contains("alipay")) {
                    mMsg = "正在启用支付宝中";
                } else if (mPayUrl.toLowerCase().contains("weixin")) {
                    mMsg = "正在启用微信中";
                } else {
                    mMsg = "正在启用中";
                }
                // In the JS pay variant, every unknown-result callback passes false to
                // MMWebResult.
                mPayCallBack = new MMWebPayLogic.PayCallBack() {
                    @Override
                    public void weixinPayUnknown() {
                        MMWebResult.weixinPayUnknown(false);
                    }

                    @Override
                    public void AliPayUnknown() {
                        MMWebResult.aliPayUnknown(false);

                    }

                    @Override
                    public void xPayUnknown() {
                        MMWebResult.xPayUnknown(false);

                    }
                };
                // MMWebView.initData registers its callbacks through this same static setter.
                MMWebPayLogic.setPayCallBack(mPayCallBack);
            }else if (mPayWebType == MMWebView.PAY_WEB_TYPE) {
                if (mPayUrl.toLowerCase().contains("alipay")) {
                    mMsg = "正在启用支付宝中";
                } else if (mPayUrl.toLowerCase().contains("weixin")) {
                    mMsg = "正在启用微信中";
                } else {
                    mMsg = "正在启用中";
                }
                // Same as the JS variant except that the weixin and Alipay callbacks pass true.
                mPayCallBack = new MMWebPayLogic.PayCallBack() {
                    @Override
                    public void weixinPayUnknown() {
                        MMWebResult.weixinPayUnknown(true);
                    }

                    @Override
                    public void AliPayUnknown() {
                        MMWebResult.aliPayUnknown(true);

                    }

                    @Override
                    public void xPayUnknown() {
                        MMWebResult.xPayUnknown(false);

                    }
                };
                MMWebPayLogic.setPayCallBack(mPayCallBack);
            } else if (mPayWebType == MMWebView.QQ_SERVICE_WEB_TYPE) {
                mMsg = "正在启用QQ中";
            } else {
                mMsg = "正在启用中";
            }
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        TextView loadingTv = (TextView) mView.findViewById(MMRes.id("loading_tv"));
        RelativeLayout loadingContainer = (RelativeLayout) mView.findViewById(MMRes.id("loading_container"));
        ImageView waitImage = (ImageView) mView.findViewById(MMRes.id("im_wait"));
        mWebView = (WebView) mView.findViewById(MMRes.id("web_view"));

        SmartScaleUtils.WH(waitImage);
        SmartScaleUtils.margin(waitImage);
        SmartScaleUtils.WH(loadingContainer);
        SmartScaleUtils.size(loadingTv);

        // An empty mMsg, for example when paramHash was null, leaves the layout's own text in
        // place.
        if (!TextUtils.isEmpty(mMsg)) {
            loadingTv.setText(mMsg);
        }

        // Turns the icon about its own centre once every 700 ms, forever. The linear interpolator
        // keeps the speed constant, so no slowdown shows between turns.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(700);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
        waitImage.startAnimation(rotateAnimation);

        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSavePassword(false);

        // Drops these bridge names from the page's script scope before MMJSObject is exposed.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        // Gets an empty next-param and a null title bar, since this view passes neither.
        MMJSInteractive mMjsInteractive = new MMJSInteractive(mWebView, "", null);
        mWebView.addJavascriptInterface(mMjsInteractive, "MMJSObject");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MMLog.d("Web-URL-Smail", url);
                // QQ pages go to MMWebQQLogic; every other type goes to webPayOperate along with
                // the type. The returned boolean tells the WebView whether the URL was handled
                // here.
                if (mPayWebType == MMWebView.QQ_SERVICE_WEB_TYPE) {
                    return MMWebQQLogic.webQQOperate(MMContext.getGameActivity(), url, view);
                } else {
                    return MMWebPayLogic.webPayOperate(MMContext.getGameActivity(), url, view, mPayWebType);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

        });
        // Loaded only after the client is set, so the first navigation also passes through the
        // handlers above.
        mWebView.loadUrl(mPayUrl);
    }

    @Override
    public void initViewData() {
    }
}
