/*
 * Shows a configurable web page inside a dialog, used for menus, payments, notices and similar
 * pages. initData reads the URL, title, inline HTML, size, type and title-bar flag from paramHash
 * and registers pay callbacks for the pay types. initViewData wires the title bar's close buttons.
 * initView sizes the container and configures the WebView, then loads either the URL or the inline
 * HTML. Its client routes pay navigations, prefixes relative links with MMConst.getUrl() and runs
 * a 20-second load timeout with a progress dialog. onDismiss cancels the pending timeout and
 * notifies the JS bridge created in initView.
 */
package com.lanravex.mmsdk.ui.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanravex.mmsdk.MMConst;
import com.lanravex.mmsdk.logic.MMCallbackManage;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.logic.MMOpenWindow;
import com.lanravex.mmsdk.logic.web.MMJSInteractive;
import com.lanravex.mmsdk.logic.web.MMWebPayLogic;
import com.lanravex.mmsdk.logic.web.MMWebResult;
import com.lanravex.mmsdk.ui.custom.MMWaitingView;
import com.lanravex.mmsdk.utils.DeviceInfo;
import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.MMRes;
import com.lanravex.mmsdk.utils.SmartScaleUtils;
import com.lanravex.mmsdk.utils.ToastUtils;

import java.util.HashMap;

public class MMWebView extends MMCommonBaseView {

    /**
     * These type constants are read from paramHash under webType; MMWaitPayView also uses
     * PAY_WEB_TYPE, JS_PAY_WEB_TYPE and QQ_SERVICE_WEB_TYPE.
     */
    public static final int MENU_ITEM_WEB_TYPE = 100;
    public static final int GAME_RECOMMEND_WEB_TYPE = 600;//游戏推荐页
    public static final int PAY_WEB_TYPE = 200;   //web支付
    public static final int JS_PAY_WEB_TYPE = 201;
    public static final int QQ_SERVICE_WEB_TYPE = 500;
    public static final int LOGIN_WEB_TYPE = 700;
    public static final int ANNUNCIATE_TYPE = 800;//游戏公告

    /**
     * Message code posted to TimeoutHandler when a page starts loading.
     */
    private static final int TIMEOUT_CLOSE_DIALOG = 1001;
    /**
     * Static, so it is shared by all instances; the right title-bar icon fires it once and then
     * clears it.
     */
    private static IsCloseLastPageListener mIsCloseLastPageListener;
    private boolean mIsShowTitleBar;
    private String mWebUrl;
    private String mWebTitle;
    private String mWebContent;
    /**
     * Passed to MMJSInteractive in initView.
     */
    private String mNextParam;

    private int mWebType;
    private int mOrientation;
    /**
     * Set when either webHeight or webWidth is missing, which means that dimension falls back to
     * the screen size.
     */
    private boolean isFullScreen = false;


    /**
     * Created in initView; onDismiss calls it, so dismissing requires initView to have run.
     */
    public MMJSInteractive mjsInteractive;

    private WebView mWebView;

    public static int ORIENTATION_PORTRAIT = 0;
    public static int ORIENTATION_LANDSCAPE = 1;


    public MMWebView(@NonNull Context context, int viewType, HashMap<String, String> params, @LayoutRes int layoutId) {
        super(context, viewType, params, layoutId);
    }
    /**
     * Taken from the webHeight param, or from the screen height when that param is empty.
     */
    private int webPageHeight;
    private int webPageWidth;

    @Override
    protected void initData() {
        super.initData();
        if (paramHash != null) {
            mWebUrl = paramHash.get("webUrl");
            mWebTitle = paramHash.get("webTitle");
            mWebContent = paramHash.get("webContent");
            mNextParam = paramHash.get("nextParam");

            // Only the exact string "1" shows the title bar; null or any other value hides it.
            mIsShowTitleBar = "1".equals(paramHash.get("isShowTitleBar"));
            // A missing or non-numeric webType or orientation makes parseInt throw
            // NumberFormatException.
            mWebType = Integer.parseInt(paramHash.get("webType"));
            mOrientation = Integer.parseInt(paramHash.get("orientation"));

            String webHeight = paramHash.get("webHeight");
            String webWidth = paramHash.get("webWidth");

            // Example: webHeight is empty and webWidth is "600". Height becomes the screen height,
            // width becomes 600 and isFullScreen is true, so initView assigns both values directly
            // without scaling.
            if (TextUtils.isEmpty(webHeight)) {
                webPageHeight = DeviceInfo.getI().getScreenHeight();
                isFullScreen = true;
            } else {
                webPageHeight = Integer.parseInt(webHeight);
            }
            if (TextUtils.isEmpty(webWidth)) {
                webPageWidth = DeviceInfo.getI().getScreenWidth();
                isFullScreen = true;
            } else {
                webPageWidth = Integer.parseInt(webWidth);
            }
            // The JS pay variant passes false and the plain pay variant passes true. Other web
            // types register no callback.
            if (mWebType == JS_PAY_WEB_TYPE ) {
                MMWebPayLogic.setPayCallBack(new MMWebPayLogic.PayCallBack() {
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
                        MMWebResult.aliPayUnknown(false);
                    }
                });
            } else if (mWebType == PAY_WEB_TYPE) {
                MMWebPayLogic.setPayCallBack(new MMWebPayLogic.PayCallBack() {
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
                        MMWebResult.aliPayUnknown(true);
                    }
                });
            }
        }
    }


    @Override
    public void initViewData() {
        if (!TextUtils.isEmpty(mWebTitle)) {
            // A webTitle param takes precedence; without one, onReceivedTitle fills in the page's
            // own title.
            mmTitleBarView.setTitle(mWebTitle);
        }
        if (!mIsShowTitleBar) {
            mmTitleBarView.setVisibility(View.GONE);
        }
        mmTitleBarView.setLeftIconVisibility(View.VISIBLE);

        // The right icon fires the close listener at most once, then closes all dialogs.
        mmTitleBarView.setOnClickRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsCloseLastPageListener != null) {
                    mIsCloseLastPageListener.needClose();
                    mIsCloseLastPageListener = null;
                }
                MMOpenWindow.closeAllDialog();
            }
        });
        // The left icon reports a payment failure only for PAY_WEB_TYPE, not JS_PAY_WEB_TYPE, then
        // closes this dialog.
        mmTitleBarView.setOnClickLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebType == PAY_WEB_TYPE) {
                    MMCallbackManage.getI().PayFail();
                }

                MMOpenWindow.closeDialog();
            }
        });
    }

    /**
     * 网页超时handler
     */
    Handler TimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs only if onPageFinished has not removed the message within 20 seconds. It hides
            // the progress dialog, closes the dialog and shows a network-error toast.
            switch (msg.what) {
                case TIMEOUT_CLOSE_DIALOG:
                    MMWaitingView.dismissprogress();
                    MMOpenWindow.closeDialog();
                    ToastUtils.ToastShort("网络状态异常请稍后再试!");
                    break;
            }
        }
    };

    @Override
    public void initView() {
        // Forces the game activity to landscape when it is in portrait and either dimension fell
        // back to the screen size.
        if (MMContext.getI().isPortrait() && isFullScreen) {
            MMContext.getGameActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // A size is applied only when both values are positive. Full-screen values are raw pixels
        // set on mLl_super's LinearLayout params, which assumes a LinearLayout parent; otherwise
        // SmartScaleUtils scales the given size.
        if (webPageHeight > 0 && webPageWidth > 0) {
            if (isFullScreen) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLl_super.getLayoutParams();
                params.height = webPageHeight;
                params.width = webPageWidth;
                mLl_super.setLayoutParams(params);
            } else {
                SmartScaleUtils.WH(mLl_super, webPageWidth, webPageHeight);
            }
        }


        mWebView = (WebView) mView.findViewById(MMRes.id("web_content"));
        SmartScaleUtils.margin(mWebView);
        LinearLayout linearLayout = (LinearLayout) mView.findViewById(MMRes.id("mm_layout_web"));
        SmartScaleUtils.padding(linearLayout);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSavePassword(false);

        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        // Unlike in MMWaitPayView, the bridge here gets the next-param and the title bar.
        mjsInteractive = new MMJSInteractive(mWebView, mNextParam, mmTitleBarView);
        mWebView.addJavascriptInterface(mjsInteractive, "MMJSObject");
        WebSettings mSettings = mWebView.getSettings();
        mSettings.setLoadsImagesAutomatically(true);
        mSettings.setBlockNetworkImage(false);
        mSettings.setBlockNetworkLoads(false);
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mSettings.setAppCacheEnabled(true);
        mSettings.setAppCachePath("xxx");
        mSettings.setDomStorageEnabled(true);
        mSettings.setDatabaseEnabled(true);
        mSettings.setDatabasePath("xxx");
        // These later calls turn off zoom, overriding setBuiltInZoomControls(true) above, because
        // the last setter call wins.
        mSettings.setSupportZoom(false);
        mSettings.setBuiltInZoomControls(false);
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MMLog.d("Web-URL-Big", url);
                // Pay types hand every URL to webPayOperate. For other types, a URL without "://",
                // such as "page/help", is reloaded as MMConst.getUrl() + "page/help" and counts as
                // handled. Full URLs return false so the WebView loads them itself.
                if (mWebType == PAY_WEB_TYPE || mWebType == JS_PAY_WEB_TYPE) {
                    return MMWebPayLogic.webPayOperate(MMContext.getGameActivity(), url, view,mWebType);
                }else {
                    if (!url.contains("://")) {
                        view.loadUrl(MMConst.getUrl() + url);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each page start queues a fresh 20000 ms timeout. onPageFinished clears all
                // pending messages with a null token, so repeated starts do not leave extra
                // timeouts behind.
                TimeoutHandler.sendEmptyMessageDelayed(TIMEOUT_CLOSE_DIALOG, 20 * 1000);
                MMWaitingView.showprogress(MMContext.getGameActivity(), "加载中");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                TimeoutHandler.removeCallbacksAndMessages(null);
                MMWaitingView.dismissprogress();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any SSL error cancels the load.
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is used only when no webTitle param was given.
                if (TextUtils.isEmpty(mWebTitle)) {
                    mmTitleBarView.setTitle(title);
                }
            }
        });
        // A non-empty webUrl wins over webContent and gets the same relative-URL prefixing as
        // navigations; otherwise the inline HTML is loaded with no base URL.
        if (!TextUtils.isEmpty(mWebUrl)) {
            if (!mWebUrl.contains("://")) {
                mWebUrl = MMConst.getUrl()+ mWebUrl;
            }
            mWebView.loadUrl(mWebUrl);
        } else {
            mWebView.loadDataWithBaseURL(null, mWebContent, "text/html",
                    "utf-8", null);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Clears any queued timeout so it cannot close a dialog or show a toast after this view is
        // gone.
        TimeoutHandler.removeCallbacksAndMessages(null);
        mjsInteractive.onWebViewDismiss();
    }

    @Override
    public void initListener() {
    }



    /**
     * Getters exposing the web type and page size resolved in initData.
     */
    public int getWebType() {
        return mWebType;
    }

    public int getWebPageHeight() {
        return webPageHeight;
    }

    public int getWebPageWidth() {
        return webPageWidth;
    }

    /**
     * Callback fired by the right title-bar icon before all dialogs close.
     */
    public interface IsCloseLastPageListener {
        void needClose();
    }
}
