/*
 * Opens the SDK's HTML pages and dialogs. Most entry points check that the UI zip config is loaded
 * and that the page's HTML file exists under the SDK files directory, and return without doing
 * anything if either check fails. They then pass the page directory, a web type, sizes and a
 * parameter string to openWebPage. openWebPage packs these into a string map and hands it to the
 * dialog manager as a web-view dialog. Every show and close call runs on the main thread: it runs
 * directly when the current thread is named "main" and is posted through ThreadUtil.executeOnMain
 * otherwise. Page parameters come from the MMContext singleton.
 */
package com.lanravex.mmsdk.logic;

import android.text.TextUtils;

import com.lanravex.mmsdk.Model.MMGameRECItemModel;
import com.lanravex.mmsdk.Model.MMMenuItemModel;
import com.lanravex.mmsdk.Model.MMZipConfigUIItemModel;
import com.lanravex.mmsdk.logic.web.MMWebPayLogic;
import com.lanravex.mmsdk.publicapi.bean.PayInfo;
import com.lanravex.mmsdk.ui.MMDialogManager;
import com.lanravex.mmsdk.ui.MMViewFactory;
import com.lanravex.mmsdk.ui.view.MMBaseView;
import com.lanravex.mmsdk.ui.view.MMWebView;
import com.lanravex.mmsdk.utils.AppUtils;
import com.lanravex.mmsdk.utils.FileUtils;
import com.lanravex.mmsdk.utils.HtmlUtils;
import com.lanravex.mmsdk.utils.JsonUtils;
import com.lanravex.mmsdk.utils.ThreadUtil;

import java.io.File;
import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class MMOpenWindow {
    /**
     * 根据htmlName获取HTML参数
     * @param htmlName html的简写名
     */
    private static String getHtmlParam(String htmlName){
        String param = "";
        switch(htmlName){
            case "login":
                param = JsonUtils.newJson().put("isShowReturn", 1).toString();
                break;
            case "zf":
                // Needs pay info in MMContext; a null PayInfo throws NullPointerException at
                // pay.billNo.
                PayInfo pay = MMContext.getI().getGamePayInfo();
                param= JsonUtils.newJson()
                        .put("billNo", pay.billNo)
                        .put("serverId",pay.serverId)
                        .put("extraInfo",pay.extraInfo)
                        .put("money",pay.money)
                        .put("subject",pay.subject)
                        .put("orderType",0)
                        .put("uid",MMContext.getI().getUserId())
                        .end().toString();
                break;
            case "recommend":
                JSONArray items = new JSONArray();
                // Without a recommendation model or item list, the result is still a valid object
                // whose gameList is an empty array.
                if(MMContext.getI().getGameRECModel() != null
                        && MMContext.getI().getGameRECModel().getItemModels() != null){
                    for(MMGameRECItemModel model:MMContext.getI().getGameRECModel().getItemModels()){//遍历游戏推荐列表数据
                        items.put(JsonUtils.newJson()
                                .put("gameName",model.getDownUrl())
                                .put("iconUrl",model.getDownUrl())
                                .put("gameDesc",model.getGameDesc())
                                .put("gameSize",model.getGameSize())
                                .put("gameType",model.getGameType())
                                .put("downUrl",model.getDownUrl())
                                .put("gameCurrent",model.getGameCurrent())
                                .put("downState",model.getDownState())
                                .end());
                    }
                }
                param = JsonUtils.newJson()
                        .put("gameList",items)
                        .toString();
                break;
        }
        return param;
    }

    /**
     * 打开登录成功之后 个人中心页面
     */
    public static void openShowUserCenter(){
        openHtmlPage("usercenter","",0,0,"");
    }

    /**
     * 打开绑定手机号页面
     */
    public static void openBindPhonePage(){
        openHtmlPage("bindphone.html","",0,0,"");
    }

    /**
     * 打开服务页面
     */
    public static void openServicePage(){
        openHtmlPage("service.html","",0,0,"");
    }

    public static void openFloatMenu(MMMenuItemModel model){
        // A null param ends up as the nextParam value in the dialog map.
        openHtmlPage(model.getWebUrl(),"",0,0,null);
    }

    public static void openCertificationPage(){
        openHtmlPage("certification.html","",0,0,"");
    }
    /**
     * 显示支付页面
     */
    public static void openPay() {
        // setGamePayInfo must have been called first, or reading pay.billNo below throws
        // NullPointerException.
        PayInfo pay = MMContext.getI().getGamePayInfo();
        String uid = MMContext.getI().getUserId();
        // An empty user id is replaced by the fixed uid shown, so the pay page always receives a
        // non-empty uid.
        if(TextUtils.isEmpty(uid)){
            uid = "100000000000";
        }
        // Goes through the overload that always appends ".html", so the bare name "zf" resolves to
        // zf.html; the order fields are sent as the page's nextParam.
        openHtmlPage("zf","",MMWebView.PAY_WEB_TYPE, JsonUtils.newJson()
                .put("billNo", pay.billNo)
                .put("serverId",pay.serverId)
                .put("extraInfo",pay.extraInfo)
                .put("money",pay.money)
                .put("subject",pay.subject)
                .put("orderType",0)
                .put("uid",uid)
                .end().toString());
    }
    /**
     * 显示游戏登录页面
     */
    public static void openLogin() {
        // Login is shown without a title bar, sized from the config entry for "login".
        openHtmlNotitleBarPage("login","",MMWebView.LOGIN_WEB_TYPE);
    }

    public static void openHtmlNotitleBarPage(String url, String webTitle, int index){
        //判断版本是否加载成功
        if(MMContext.getI().getZipConfigModel()
                != null ){
            // The page gets isBack "1" and the saved user name instead of a caller-supplied
            // parameter.
            JSONObject jsonObject = JsonUtils.newJson()
                    .put("isBack", "1")
                    .put("userName",MMContext.getI().getUserName())
                    .end();
            MMZipConfigUIItemModel configModel = MMContext.getI().getZipConfigModel().getConfigUIItemByHtmlName(url);
            // ".html" is always appended here, so url must be a bare page name such as "login".
            File htmlFile = new File(FileUtils.getMMFiles(), "html/mmcy/ui/html/"+url+".html");
            // Nothing opens when the page has no config entry or its file has not been unpacked.
            if(configModel != null && htmlFile.exists()){
                FileUtils.getMd5ByFile(htmlFile);
                openWebPage(HtmlUtils.getI().getHtmlUiDir(url),webTitle,"",
                            index, MMWebView.ORIENTATION_LANDSCAPE, configModel.getHeight(),
                            configModel.getWidth(),jsonObject.toString(),false);
            }
        }
    }

    /**
     * Skips the config and file checks and uses the caller's sizes; a zero in either size leaves
     * the dialog without explicit dimensions.
     */
    public static void openHtmlNotitleBarPage(String url, String webTitle, int height, int width,String param){
        openWebPage(HtmlUtils.getI().getHtmlUiDir(url),webTitle,
                    "", 0,
                     MMWebView.ORIENTATION_LANDSCAPE,height,width,
                     param,false);
    }


    /**
     * 通用的 dialog 界面
     * @param type 窗口类型
     * @param param 传参列表
     */
    public static void openDialog(int type, HashMap<String, String>param) {
        openDialog(type, param, null);
    }

    /**
     * 通用的 dialog 界面
     * @param type 窗口类型
     * @param param 传参列表
     */
    public static void openDialog(int type, HashMap<String,String>param,  MMBaseView view) {
        // Only type and param reach the dialog manager.
        if(Thread.currentThread().getName().equals("main")){
            MMDialogManager.getInstance().showDialog(type, param);
        }else{
            ThreadUtil.executeOnMain(new TimerTask() {
                @Override
                public void run() {
                    MMDialogManager.getInstance().showDialog(type, param);
                }
            });
        }
    }

    /**
     *  打开特殊的前端UI H5页面
     * @param httpUrl 文件目录
     * @param webTitle 窗口抬头
     * @param webContent 窗口内容
     * @param index 窗口的类型
     * @param orientation 窗口的方向
     * @param height 窗口的高度
     * @param width 窗口的宽度
     * @param param 传给页面的参数
     * @param showTitleBar 是否显示标题栏
     */
    public static void openWebPage(String httpUrl, String webTitle,String webContent,int index,int orientation,int height,int width,String param,boolean showTitleBar){
        // Every value is stored as a string: index and orientation as decimal text and the title
        // bar flag as "1" or "0".
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("webType", ""+index);
        map.put("webUrl", httpUrl);
        map.put("webContent", webContent);
        map.put("webTitle", webTitle);
        map.put("orientation", ""+orientation);
        map.put("nextParam",param);
        map.put("isShowTitleBar", showTitleBar ? "1" : "0");
        // Sizes are sent only as a pair. For example, height 0 and width 634 send neither key, and
        // the dialog falls back to whatever the view does without them.
        if (height > 0 && width > 0) {
            map.put("webHeight", "" + height);
            map.put("webWidth", "" + width);
        }
        // Shown as a web-view dialog on the main thread.
        showMMDialog(MMViewFactory.VIEW_TYPE_WEB_VIEW, map);

    }

    public static void openWebPage(String httpUrl, String webTitle,int index){
        openWebPage(httpUrl,webTitle,"",index,MMWebView.ORIENTATION_LANDSCAPE,0,0,"",true);
    }


    /**
     * 打开webview
     * @param httpUrl 路径
     * @param webTitle 窗口UI标题
     * @param index 窗口的类型
     * @param height 窗口的高度
     * @param width 窗口的宽度
     */
    public static void openWebPage(String httpUrl, String webTitle, int index, int height, int width) {
        openWebPage(httpUrl, webTitle, "", index, MMWebView.ORIENTATION_LANDSCAPE, height, width, "", true);
    }

    /**
     * 打开前端UI界面
     * @param url
     * @param webTitle
     * @param height
     * @param width
     * @param param
     */
    public static void openHtmlPage(String url, String webTitle, int height, int width, String param){
        //判断版本是否加载成功
        if(MMContext.getI().getZipConfigModel()
                != null){
            // The config lookup uses url as passed, including any ".html" suffix.
            MMZipConfigUIItemModel configModel = MMContext.getI().getZipConfigModel().getConfigUIItemByHtmlName(url);
            File htmlFile;
            // "bindphone.html" maps to html/mmcy/ui/html/bindphone.html, while "usercenter" maps
            // to html/mmcy/ui/html/usercenter.html.
            if(url.endsWith(".html")){//如果是已经输入了格式，就不在添加格式
                htmlFile = new File(FileUtils.getMMFiles(), "html/mmcy/ui/html/"+url);
            }else{
                htmlFile = new File(FileUtils.getMMFiles(), "html/mmcy/ui/html/"+url+".html");
            }

            // If either check fails, the call returns silently and no page opens.
            if(configModel != null && htmlFile.exists()){
                FileUtils.getMd5ByFile(htmlFile);
                if(height == 0 || width == 0){
                    configModel.getHeight();
                    configModel.getWidth();
                }
                openWebPage(HtmlUtils.getI().getHtmlUiDir(url),webTitle,
                            "", 0, MMWebView.ORIENTATION_LANDSCAPE, 488,
                            634,param,true);
            }
        }
    }
    public static void openHtmlPage(String url, String webTitle,int index,String param){
        //判断版本是否加载成功
        if(MMContext.getI().getZipConfigModel()
                != null){
            // Unlike the sized overload, this one passes the caller's web type through and takes
            // the size from the config entry.
            MMZipConfigUIItemModel configModel = MMContext.getI().getZipConfigModel().getConfigUIItemByHtmlName(url);
            File htmlFile = new File(FileUtils.getMMFiles(), "html/mmcy/ui/html/"+url+".html");
            if(configModel != null && htmlFile.exists()){
                FileUtils.getMd5ByFile(htmlFile);
                // In portrait, the pay page's config width is set to 750 before the size is read,
                // so the pay dialog opens 750 wide.
                if(url.equals("zf") && AppUtils.isPorirait()){
                    configModel.setWidth(750);
                }
                openWebPage(HtmlUtils.getI().getHtmlUiDir(url),webTitle,
                            "", index, MMWebView.ORIENTATION_LANDSCAPE, configModel.getHeight(),
                            configModel.getWidth(),param,true);
            }
        }
    }



    /**
     * Both arguments are final, so the posted task keeps the same type and map.
     */
    private static void showMMDialog(final int type,final HashMap<String,String> map){
        if(Thread.currentThread().getName().equals("main")){
            MMDialogManager.getInstance().showDialog(type, map);
        }else{
            ThreadUtil.executeOnMain(new TimerTask() {
                @Override
                public void run() {
                    MMDialogManager.getInstance().showDialog(type, map);
                }
            });
        }
    }
    /**
     * Closes through the dialog manager on the main thread, posting there when called from another
     * thread.
     */
    public static void closeDialog(){
        if(Thread.currentThread().getName().equals("main")){
            MMDialogManager.getInstance().closeDialog();
        }else{
            ThreadUtil.executeOnMain(new TimerTask() {
                @Override
                public void run() {
                    MMDialogManager.getInstance().closeDialog();
                }
            });
        }
    }
    public static void closeAllDialog(){
        if(Thread.currentThread().getName().equals("main")){
            MMDialogManager.getInstance().closeAllDialog();
        }else{
            ThreadUtil.executeOnMain(new TimerTask() {
                @Override
                public void run() {
                    MMDialogManager.getInstance().closeAllDialog();
                }
            });
        }
    }
    public static void closeBeforeDialog(){
        if(Thread.currentThread().getName().equals("main")){
            MMDialogManager.getInstance().closeBeforeDialog();
        }else{
            ThreadUtil.executeOnMain(new TimerTask() {
                @Override
                public void run() {
                    MMDialogManager.getInstance().closeBeforeDialog();
                }
            });
        }
    }

    /**
     * The index is passed unchanged to the dialog manager's closeIndexDialog.
     */
    public static void closeIndexDialog(int index){
        if(Thread.currentThread().getName().equals("main")){
            MMDialogManager.getInstance().closeIndexDialog(index);
        }else{
            ThreadUtil.executeOnMain(new TimerTask() {
                @Override
                public void run() {
                    MMDialogManager.getInstance().closeIndexDialog(index);
                }
            });
        }
    }

    public static MMBaseView getCurMMBaseView(){
        return MMViewFactory.getCurView();
    }
    /**
     * 打开支付页面
     * @param url 支付的url地址
     * @param webTitle webview的标题
     * @param index 支付页面类型
     */
    public static void openPayWebPage(String url, String webTitle, int index) {
        // Delegates to MMWebPayLogic.init with the url and type; webTitle is not passed on.
        MMWebPayLogic.init(url,index);
    }



    /**
     * 打开支付中页面
     * @param url
     * @param index
     */
    public static void openWaitPage(String url,int index){
        // Opens the waiting-for-payment dialog, with the pay url and its type as a decimal string
        // in payWebType.
        HashMap<String,String> param = new HashMap<>();
        param.put("payUrl",url);
        param.put("payWebType",""+index);
        openDialog(MMViewFactory.view_Type_wait_pay, param);
    }
}
