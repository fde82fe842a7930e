/*
 * Serves as the single entry point a game calls. init sets up logging, context, device data and
 * resources, then starts the staged startup work: unpacking bundled assets, the init request and,
 * once that succeeds, the HTML download. Each stage reports to a shared Waiting object by key. The
 * login entry points also call arrive on the "login" key, passing a listener whose waitEnd picks
 * token login, quick registration or the login window. Account, pay, service and user-center calls
 * open windows through MMOpenWindow, network calls go through MMNetRequest, and float views are
 * shown and hidden on the UI thread.
 */
package com.lanravex.mmsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lanravex.mmsdk.Model.MMInitModel;
import com.lanravex.mmsdk.logic.MMAnomalyInfoCheck;
import com.lanravex.mmsdk.logic.MMCallbackManage;
import com.lanravex.mmsdk.logic.MMContext;
import com.lanravex.mmsdk.logic.MMOpenWindow;
import com.lanravex.mmsdk.logic.netRequest.MMNetRequest;
import com.lanravex.mmsdk.logic.netRequest.MMRequestActionType;
import com.lanravex.mmsdk.logic.netRequest.MMRequestCallBack;
import com.lanravex.mmsdk.logic.netRequest.MMRequestResult;
import com.lanravex.mmsdk.logic.netRequest.MMResult;
import com.lanravex.mmsdk.logic.web.MMWebPayLogic;
import com.lanravex.mmsdk.logic.web.MMWebQQLogic;
import com.lanravex.mmsdk.publicapi.IMMAPI;
import com.lanravex.mmsdk.publicapi.bean.PayInfo;
import com.lanravex.mmsdk.publicapi.interfaces.BindPhoneCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.ExtendCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.GetUserPropsCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.InitCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.LoginCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.LoginOutCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.OnlineTimeCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.PayCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.SwitchAccountCallBack;
import com.lanravex.mmsdk.publicapi.interfaces.UpUserPropsCallBack;
import com.lanravex.mmsdk.ui.DialogActivity;
import com.lanravex.mmsdk.ui.custom.MMWaitingView;
import com.lanravex.mmsdk.ui.dialog.CommonHintDialog;
import com.lanravex.mmsdk.ui.floatball.MMFloatView;
import com.lanravex.mmsdk.ui.view.FloatManager;
import com.lanravex.mmsdk.ui.view.FloatView;
import com.lanravex.mmsdk.utils.AppUtils;
import com.lanravex.mmsdk.utils.DeviceInfo;
import com.lanravex.mmsdk.utils.ExceptionCrashHandler;
import com.lanravex.mmsdk.utils.FileUtils;
import com.lanravex.mmsdk.utils.HtmlUtils;
import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.MMRes;
import com.lanravex.mmsdk.utils.PasswordHelp;
import com.lanravex.mmsdk.utils.SmartScaleUtils;
import com.lanravex.mmsdk.utils.ThreadUtil;
import com.lanravex.mmsdk.utils.download.BaseDownloadListener;
import com.lanravex.mmsdk.utils.download.MMDownload;
import com.lanravex.mmsdk.utils.permission.PermissionManage;
import com.lanravex.mmsdk.utils.waiting.ArriveListener;
import com.lanravex.mmsdk.utils.waiting.Waiting;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One object per process, reached through getInstance(). Most methods read state held in the
 * MMContext and MMCallbackManage singletons rather than in this class.
 */
public class MMSDK extends IMMAPI {
    /**
     * Set on the first init call. It is also read by onResume, so the float is never shown before
     * init.
     */
    private boolean isInit = false;

    /**
     * Set by onExit. Nothing in this class reads it.
     */
    public boolean isExit = false;
    /**
     * onResume shows the float only when this is true. logout resets it to false.
     */
    public boolean IsLogin = false;
    int date = 0;
    /**
     * Stays null until init stores it. showFloat, startSilentLogin, accountLogin and OpenDialog
     * dereference it, so they need init to have run first.
     */
    public Activity activity;
    /**
     * Only stored here. No method in this class invokes it.
     */
    public SwitchAccountCallBack switchAccountListener;

    private Waiting<String> mWaiting;//等待工具（异步转同步等待）
    private MMSDK() {

    }

    @Override
    public void init(final Activity context, String appId, HashMap appParam, InitCallBack initCallBack) {
        // A second init call returns at once, so the helpers, the waiting object and the float are
        // each set up only once per object.
        if (isInit) {
            return;
        }
        isInit = true;
        // The application context, not the activity, is handed to the long-lived helpers below
        // (logging, device info, resources).
        Context application = context.getApplicationContext();
        this.activity = context;
        MMLog.init(application);
        MMLog.v("cycle", "init", "appid = " + appId, "initCallBack = " + initCallBack);
        //上下文
        MMContext.getI().setGameActivity(context);
        MMContext.getI().setAppID(appId);
        //微信，QQ
        MMContext.getI().setWXAppId(AppUtils.getString(context, "mmsdk_wxAppId"));
        // The QQ id is read as an int resource and stored as its decimal string.
        MMContext.getI().setQQAppid(String.valueOf(AppUtils.getInt(context, "mmsdk_qqAppId")));

        MMCallbackManage.getI().setInitCallBack(initCallBack);
        MMContext.getI().setZipVersion(FileUtils.readZipVersion());
        MMContext.getI().setPortrait(AppUtils.isPorirait());

        DeviceInfo.getI().initDeviceInfo(application);
        MMRes.setContext(application);
        SmartScaleUtils.init();
        // Runs before the local info is read and before any network request is posted; initAfter
        // follows once initApi has posted its request.
        MMCallbackManage.getI().initBefore(context);
        PasswordHelp.compatible();
        //读取本地信息
        MMContext.getI().readInfo();

        ExceptionCrashHandler.getInstance().init(context);



        //创建等待工具
        //1.释放静态资源，2.下载html,3.请求初始化接口,4.登录
        mWaiting = Waiting.newWating("unZipAssets", "downloadHtml", "initApi", "login");
        //释放静态资源
        unZipAssets();

        //初始化接口
        initApi();

        //执行初始化回调
        MMCallbackManage.getI().initAfter();

        // View setup has to run on the UI thread. The float's user and service buttons route back
        // to showUserCenter and contactService.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatManager.intview(context);//初始化悬浮窗
                FloatManager.setFloatViewCallBack(null, new FloatView.UserCallBack() {
                    @Override
                    public void back() {
                        showUserCenter();
                    }
                }, new FloatView.ServiceCallBack() {
                    @Override
                    public void back() {
                        contactService();
                    }
                });
            }
        });


    }


    private void unZipAssets() {
        // initConfig runs before the stage is reported, so the HTML config is ready when
        // "unZipAssets" arrives.
        HtmlUtils.getI().unZipAssets(new HtmlUtils.UnZipAssetsListener() {
            @Override
            public void unZipEnd() {
                HtmlUtils.getI().initConfig();
                mWaiting.arrive("unZipAssets");
            }
        });
    }

    /**
     * Called only from a successful initApi, because it reads the source URL from the init model
     * that initApi stores. Every branch below ends with initConfig followed by
     * arrive("downloadHtml"), so failure never blocks the waiting object.
     */
    private void downloadHtml() {
        final String downloadHtmlAddress = MMContext.getI().getInitModel().getSouceUrl();
        MMLog.v("cycle", "downloadHtml", "downloadHtmlAddress = " + downloadHtmlAddress);
        // No URL means the unpacked bundled assets are used as they are.
        if (TextUtils.isEmpty(downloadHtmlAddress)) {
            HtmlUtils.getI().initConfig();
            mWaiting.arrive("downloadHtml");
        } else {
            MMDownload.downloadHtml(downloadHtmlAddress, new BaseDownloadListener() {
                @Override
                public void onSuccess() {
                    //解压下载的zip
                    if (HtmlUtils.getI().getHtmlZipDir().exists()) {
                        // The downloaded zip is extracted into the "html" folder under the SDK
                        // files directory; the trailing "/" makes the target a directory path.
                        File htmlDir = new File(FileUtils.getMMFiles(), "html");
                        HtmlUtils.getI().readByZipFile(HtmlUtils.getI().getHtmlZipDir(), htmlDir.toString() + "/", new HtmlUtils.UnZipAssetsListener() {
                            @Override
                            public void unZipEnd() {
                                MMLog.v("cycle", "downloadHtml", "success");
                                HtmlUtils.getI().initConfig();
                                mWaiting.arrive("downloadHtml");
                            }
                        });
                    } else {
                        HtmlUtils.getI().initConfig();
                        mWaiting.arrive("downloadHtml");

                    }
                }

                @Override
                public void onFailure() {
                    HtmlUtils.getI().initConfig();
                    mWaiting.arrive("downloadHtml");
                }
            });

        }
    }

    /**
     * Posts the init request. On code 0 it builds and stores the init model and reports "initApi".
     * On any other code it shows a dialog whose retry button dismisses it and calls initApi again,
     * so the "initApi" key is reported only after a successful response.
     */
    private void initApi() {


        MMNetRequest.getI().postClient(MMRequestActionType.API_TYPE_INIT, null, new MMRequestCallBack() {
            @Override
            public void onReqFinished(HashMap<String, String> params, MMResult result, JSONObject jo) {
                if (result.getCode() == 0) {
                    MMInitModel initModel = new MMInitModel();
                    initModel.createModelFromJsonObject((JSONObject) result.getData());
                    // The model is stored before the arrive and before downloadHtml, because both
                    // downloadHtml and login's waitEnd read it from MMContext.
                    MMContext.getI().setInitModel(initModel);
                    mWaiting.arrive("initApi");
                    downloadHtml();

                    MMAnomalyInfoCheck.setUploadLogSwitch(initModel.getUploadLogSwitch());
                    MMAnomalyInfoCheck.setUploadLogTimeout(initModel.getUploadLogTimeout());
                } else {
                    String erromsg = result.getErrorMsg();
                    // An empty server message is replaced by a fixed network-error text so the
                    // dialog always shows something.
                    if (TextUtils.isEmpty(erromsg)) {
                        erromsg = "网络状态异常请稍后再试!";
                    }
                    CommonHintDialog.builder(MMContext.getGameActivity())
                            .setMessage(erromsg)
                            .addButton("重试", new CommonHintDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonHintDialog dialog, View view) {
                                    dialog.dismiss();
                                    initApi();
                                }
                            })
                            .show();
                }


            }
        }, null);

    }

    @Override
    public void login() {
        MMLog.v("cycle", "login");
        // The listener's waitBefore shows a progress view and waitEnd dismisses it before deciding
        // how to log in.
        mWaiting.arrive("login", new ArriveListener() {
            @Override
            public void waitBefore() {
                MMWaitingView.showprogress();
            }

            @Override
            public void waitEnd() {
                MMWaitingView.dismissprogress();
                // Fast login applies only when the init model's flag equals 1.
                boolean isFastLogin = MMContext.getI().getInitModel().getIsFastLogin() == 1;
                // The first two branches both silently log in. They cover no stored name and no
                // stored token, or both stored. Example: flag 1 with name "a" and an empty token
                // matches neither branch, so the login window opens. A flag other than 1 also
                // opens the window.
                if (isFastLogin && TextUtils.isEmpty(MMContext.getI().getUserName()) && TextUtils.isEmpty(MMContext.getI().getUserToken())) {
                    Log.e("kkk", "111");
                    startSilentLogin();
                    showFloat();
                } else if (isFastLogin && !TextUtils.isEmpty(MMContext.getI().getUserName()) && !TextUtils.isEmpty(MMContext.getI().getUserToken())) {
                    Log.e("kkk", "222");
                    startSilentLogin();
                    showFloat();
                } else {
                    MMOpenWindow.openLogin();
                }
            }
        });

    }

    /**
     * With both a stored name and token it logs in by token; otherwise it posts a
     * quick-registration request. The response goes to the shared MMRequestResult handler.
     */
    private void startSilentLogin() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MMWaitingView.showprogress();
                if (!TextUtils.isEmpty(MMContext.getI().getUserName()) && !TextUtils.isEmpty(MMContext.getI().getUserToken())) {
                    tokenLogin();
                } else
                    MMNetRequest.getI().postClient(MMRequestActionType.API_TYPE_REGIEST_QUICK, null, MMRequestResult.getI());
            }
        });


    }

    @Override
    public void login(String userName, String passWord) {
        // The password is masked in the log.
        MMLog.v("cycle", "login", "user = " + userName, "pass = ***");
        HashMap<String, String> mhashMap = new HashMap<>();
        mhashMap.put("userName", userName);
        mhashMap.put("password", passWord);
        MMNetRequest.getI().postClient(MMRequestActionType.API_TYPE_LOGIN, mhashMap, MMRequestResult.getI());
        // The float is shown right after the request is posted, without waiting for the response.
        showFloat();
    }

    @Override
    public void logout() {
        // Float views are destroyed on the main thread.
        ThreadUtil.executeOnMain(new Runnable() {
            @Override
            public void run() {
                if (mMmFloatView != null) {
                    mMmFloatView.destroy();
                    // Clearing the field makes the next showFloat(gravity, margin) build a new
                    // ball with the arguments it is given.
                    mMmFloatView=null;
                }
                MMCallbackManage.getI().logout();

                IsLogin = false;
                hideFloat();
                MMLog.v("cycle", "logout");
            }
        });
    }

    @Override
    public void showUserCenter() {
        Log.e("kk-窗口", "用户");
        MMOpenWindow.openShowUserCenter();
    }

    @Override
    public void bindPhone() {
        MMLog.v("cycle", "bindPhone");
        MMOpenWindow.openBindPhonePage();
    }

    @Override
    public void contactService() {
        Log.e("kk-窗口", "客服");
        MMOpenWindow.openServicePage();
    }

    @Override
    public void pay(PayInfo payInfo) {
        MMLog.v("cycle", "payInfo"
                , "billNo = " + payInfo.billNo
                , "extraInfo = " + payInfo.extraInfo
                , "serverId = " + payInfo.serverId
                , "subject = " + payInfo.subject
                , "money = " + payInfo.money);
        MMContext.getI().setGamePayInfo(payInfo);
        MMOpenWindow.openPay();
    }


    @Override
    public void showFloat() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatManager.showFloat();
            }

        });
    }

    /**
     * Shows the float as showFloat() does, and the menu float ball, made once at gravity (1001
     * left, 1002 right) and margin (a proportion of the screen height).
     */
    @Override
    public void showFloat(final int gravity, final double margin) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built only once. Later calls reuse the existing ball, and their gravity and
                // margin have no effect until logout clears the field.
                if (mMmFloatView == null) {
                    mMmFloatView = new MMFloatView(activity, gravity, margin);
                }
                mMmFloatView.show();
                FloatManager.showFloat();
            }

        });
    }

    @Override
    public void hideFloat() {
        FloatManager.hideFloat();
        // The menu ball exists only after showFloat(gravity, margin), so it may be null here.
        if (mMmFloatView != null) {
            mMmFloatView.hide();
        }
    }

    @Override
    public void onExit() {
        MMLog.v("cycle", "onExit");
        isExit = true;
        //清空静态变量
        MMCallbackManage.getI().clear();
        // Drops the static instance, so the next getInstance() returns a new object with isInit
        // false.
        MMSDK.getInstance().clear();
        HtmlUtils.getI().clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MMLog.v("onActivityResult", "onActivityResult"
                , "requestCode = " + requestCode
                , "resultCode = " + resultCode
                , "data = " + data);

        // Every result is passed to all three handlers in turn.
        PermissionManage.onActivityResult(requestCode, resultCode, data);
        MMWebPayLogic.onActivityResult(requestCode, resultCode, data);
        MMWebQQLogic.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MMLog.v("onActivityResult", "onRequestPermissionsResult"
                , "requestCode = " + requestCode
                , "permissions = " + Arrays.toString(permissions)
                , "grantResults = " + Arrays.toString(grantResults));
        PermissionManage.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        MMLog.v("cycle", "onStop");
    }

    @Override
    public void onStart() {
        MMLog.v("cycle", "onStart");
    }

    @Override
    public void onWXonCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {

        Log.e("kk","onResume");
        // Both conditions are required. A resume before init or after logout leaves the float
        // hidden.
        if (isInit && IsLogin) {
            Log.e("kk", "onResume--true");
            showFloat();
        }

    }

    @Override
    public void onPause() {
        // Keeps the ball's position so it can be restored later. Nothing happens if no ball was
        // built.
        if (mMmFloatView != null)
            mMmFloatView.rememberFloatViewPosition();
        MMLog.v("cycle", "onPause");
    }

    @Override
    public void onDestroy() {
        MMLog.v("cycle", "onDestroy");
        // onExit clears only the static reference, so hideFloat still works on this object's own
        // float field.
        onExit();
        hideFloat();
    }

    @Override
    public void onBackPressed() {
        MMLog.v("cycle", "onBackPressed");
    }

    @Override
    public void onRestart() {
        MMLog.v("cycle", "onRestart");
    }


    private static MMSDK instance;

    /**
     * 单例
     *
     * @return MMSDK
     */
    public static MMSDK getInstance() {
        // Created lazily on the first call, and again after clear() has nulled the field.
        if (null == instance)
            instance = new MMSDK();
        return instance;
    }

    @Override
    public void setBindCallBack(BindPhoneCallBack callBack) {
        MMCallbackManage.getI().setBindPhoneCallBack(callBack);
    }

    @Override
    public void setLogoutCallBack(LoginOutCallBack callBack) {
        MMCallbackManage.getI().setLoginOutCallBack(callBack);

    }

    @Override
    public void setPayCallBack(PayCallBack payCallBack) {
        MMCallbackManage.getI().setPayCallBack(payCallBack);
    }

    @Override
    public void setLoginCallBack(LoginCallBack loginCallBack) {
        MMCallbackManage.getI().setLoginCallBack(loginCallBack);

    }

    @Override
    public void accountLogin() {
        MMLog.v("cycle", "accountLogin");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike login(), this registers on the UI thread. waitEnd uses the stored token
                // when both name and token exist and otherwise opens the login window; it does not
                // consult the fast-login flag.
                mWaiting.arrive("login", new ArriveListener() {
                    @Override
                    public void waitBefore() {
                        MMWaitingView.showprogress();
                    }

                    @Override
                    public void waitEnd() {
                        MMWaitingView.dismissprogress();
                        if (isTokenLogin())
                            tokenLogin();
                        else
                            MMOpenWindow.openLogin();
                    }
                });
            }
        });

    }

    @Override
    public void quickLogin() {
        MMLog.v("cycle", "quickLogin");
        // Same token check as accountLogin, but without stored credentials it falls back to quick
        // registration instead of the login window.
        mWaiting.arrive("login", new ArriveListener() {
            @Override
            public void waitBefore() {
                MMWaitingView.showprogress();
            }

            @Override
            public void waitEnd() {
                MMWaitingView.dismissprogress();
                if (isTokenLogin()) {
                    tokenLogin();
                } else
                    MMNetRequest.getI().postClient(MMRequestActionType.API_TYPE_REGIEST_QUICK, null, MMRequestResult.getI());
            }
        });
    }

    @Override
    public void callExtendMethod(String methodName, Map param, ExtendCallBack extendCallBack) {
        MMLog.v("cycle", "callExtendMethod"
                , "methodName = " + methodName
                , "param = " + param);
        // Names not listed here are ignored without error, and a null methodName throws when the
        // switch runs.
        switch (methodName) {
            case "setBindCallBack":
                MMContext.getI().setBindPhoneCallBack(extendCallBack);
                break;
            case "submitPlayerInfo":
                MMCallbackManage.getI().setPlayerInfoCallBack(extendCallBack);
                // param must actually be a HashMap, since it is cast before posting. The callback
                // is stored first, so the player-info callback is in place before the request is
                // posted.
                MMNetRequest.getI().postClient(MMRequestActionType.API_TYPE_SUBMIT_PLAYER_INFO, (HashMap<String, String>) param, MMRequestResult.getI());

                break;
            case "showFloat":
                // "direction" and "scale" must be present as numeric strings; a missing value or
                // bad text throws while parsing.
                showFloat(Integer.parseInt((String) param.get("direction")), Double.parseDouble((String) param.get("scale")));
                break;
        }

    }
    /**
     * Only the static reference is cleared; this object keeps its fields, including activity and
     * the float.
     */
    public void clear(){
        instance = null;
    }


    private MMFloatView mMmFloatView;

    /**
     * Returns null until showFloat(gravity, margin) has run, and again after logout.
     */
    public MMFloatView getMmFloatView() {
        return mMmFloatView;
    }


    @Override
    public void setOnlineTime(OnlineTimeCallBack callBack) {
        MMCallbackManage.getI().setOnlineTimeCallBack(callBack);

    }

    /**
     * 判断是否token去登录
     */
    private boolean isTokenLogin() {
        // Both must be non-empty. A stored name with an empty token counts as no token login.
        return !TextUtils.isEmpty(MMContext.getI().getUserName()) && !TextUtils.isEmpty(MMContext.getI().getUserToken());
    }

    private void tokenLogin() {
        // The flag is set in the context before the request is posted, so it is already in place
        // when the shared handler receives the response.
        MMContext.getI().setTokenLogin(true);
        HashMap<String, String> mhashMap = new HashMap<>();
        mhashMap.put("userName", MMContext.getI().getUserName());
        mhashMap.put("token", MMContext.getI().getUserToken());
        MMNetRequest.getI().postClient(MMRequestActionType.API_TYPE_TOKEY, mhashMap, MMRequestResult.getI());
    }

    private void setRuntime(String url, int log) {
        MMConst.setRuntime(url, log);
    }

    @Override
    public void setSwitchAccountListener(SwitchAccountCallBack switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }

    @Override
    public void OpenDialog() {
        // Starts the dialog activity from the activity stored by init.
        activity.startActivity(new Intent(activity, DialogActivity.class));
    }

    /**
     * 获取道具信息
     */
    @Override
    public void GetPropsInfo(int uId, GetUserPropsCallBack callBack) {
        // The numeric id is sent as its decimal string.
        HashMap<String, String> mhashMap = new HashMap<>();
        mhashMap.put("uid", "" + uId);
        MMNetRequest.getI().postClient(MMRequestActionType.GET_USER_PROPS, mhashMap, new MMRequestCallBack() {
            @Override
            public void onReqFinished(HashMap<String, String> params, MMResult result, JSONObject jo) {
                // The callback always receives a JSON string: the raw response, or an empty object
                // when there is no JSON body or converting it throws.
                if (jo == null) {
                    callBack.results(new JSONObject().toString());
                } else {
                    try {
                        MMLog.d("kk-GetPropsInfo", "结果:  " + jo.toString());
                        callBack.results(jo.toString());
                    } catch (Exception e) {
                        callBack.results(new JSONObject().toString());
                      e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * 更新道具信息
     */
    @Override
    public void UpdateProps(int uId, JSONObject json, final UpUserPropsCallBack callBack) {
        HashMap<String, String> mhashMap = new HashMap<>();
        mhashMap.put("uid", "" + uId);
        // json must not be null; it is converted to text before the request is posted.
        mhashMap.put("props", "" + json.toString());
        MMNetRequest.getI().postClient(MMRequestActionType.UP_USER_PROPS, mhashMap, new MMRequestCallBack() {
            @Override
            public void onReqFinished(HashMap<String, String> params, MMResult result, JSONObject jo) {
                // Results are handled the same way as in GetPropsInfo, with an empty JSON object
                // as the fallback.
                if (jo == null) {
                    callBack.results(new JSONObject().toString());
                } else {
                    try {
                        MMLog.d("kk-UpPropsInfo", "结果:  " + jo.toString());
                        callBack.results(jo.toString());
                    } catch (Exception e) {
                        callBack.results(new JSONObject().toString());
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
