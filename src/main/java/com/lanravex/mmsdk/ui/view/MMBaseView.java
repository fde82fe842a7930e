/*
 * Abstract base for SDK screens: the constructor inflates the given layout with the application
 * context and keeps the type and parameter map. It then runs the setup hooks init, initData,
 * initView, initViewData and initListener in that fixed order. Subclasses must supply the last
 * three and may override the rest. The empty onShow, onVisible, onInvisible, onDismiss and
 * setCodeSendResult hooks do nothing unless overridden.
 */
package com.lanravex.mmsdk.ui.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.HashMap;

public abstract class MMBaseView {

    protected HashMap<String, String> paramHash;
    protected int viewType;

    protected View mView;

    private boolean isGameIn = true;


    public View getView() {
        return mView;
    }

    public void setmView(View view) {
        mView = view;
    }


    /** {@value 业务全局区域，例如重要的判断数值} */
    protected void init() {

    }

    /**{@value 业务普通区域，例如if语句以及逻辑指令，业务逻辑请尽量高聚低偶合}*/
    protected void initData() {

    }

    /**{@value 充填view，可能包含业务逻辑的数据view}*/
    public abstract void initViewData();

    /**{@value 仅仅做充填view动作，请仅在此方法中实现具体的界面显示}*/
    public abstract void initView();

    /**{@value 仅仅做监听器处理动作，请仅在此方法中实现具体View的监听}*/
    public abstract void initListener();



    public void onDismiss(){

    }

    public void onInvisible(){

    }
    public void onVisible(){

    }
    public void onShow(){

    }

    public void setCodeSendResult(boolean sendCodeSuccess) {

    }




    /**
     * The hooks run inside this constructor, before any subclass field initializers, so a subclass
     * field that has an initializer is reset after its hook has assigned it.
     */
    public MMBaseView(@NonNull Context context, int type, HashMap<String, String> paramHash, @LayoutRes int layout) {
        this.viewType = type;
        this.paramHash = paramHash;
        mView = View.inflate(context.getApplicationContext(), layout, null);
        if (null != paramHash) {
            if ("1".equals(paramHash.get("isGameIn"))) {
                isGameIn = true;
            }
        }
        init();
        initData();
        initView();
        initViewData();
        initListener();
    }



}
