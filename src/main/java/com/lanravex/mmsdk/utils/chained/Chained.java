/*
 * Runs a list of Chain steps in order, one at a time. Each step is tagged with a thread mode when
 * it is added, and adds are ignored once start() has run. start() sets the index to 0. Each step
 * moves the index by calling next or next(i) on its Chain, which calls back here, and anew() then
 * dispatches the step at the current index.
 */
package com.lanravex.mmsdk.utils.chained;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Chained {
    private List<Chain> mChainList = new ArrayList<>();
    private boolean isStart = false;
    private int index = 0;
    private Handler mHandler;

    private Chained() {

    }

    public static Chained newChained(){
        return new Chained();
    }

    public Chained threadChain(Chain chain){
        if(isStart) return this;
        chain.executeThread = Chain.CHILD_THREAD;
        chain.setChained(this);
        mChainList.add(chain);
        return this;
    }
    public Chained chain(Chain chain){
        if(isStart) return this;
        chain.executeThread = Chain.CUR_THREAD;
        chain.setChained(this);
        mChainList.add(chain);
        return this;
    }
    public Chained mainChain(Chain chain){
        if(isStart) return this;
        if(mHandler == null)
            mHandler = new Handler(Looper.getMainLooper());
        chain.executeThread = Chain.MAIN_THREAD;
        chain.setChained(this);
        mChainList.add(chain);
        return this;
    }

    public void start() {
        isStart = true;
        index = 0;
        anew();
    }
    /** 进行下一个 */
    protected void next(){
        index++;
        anew();
    }

    /** 越过几个进行下一个 */
    protected void next(int i){
        // A negative skip is ignored. next(0) runs the current step again, next(1) behaves like
        // next(), and next(2) skips one step: from index 1 it runs index 3.
        if(i < 0) return;
        index += i;
        anew();
    }

    /** 执行当前的链 */
    protected void anew(){
        // Running past the end stops silently. For example, with 3 steps and index 3, the size 3
        // is less than 4, so it returns.
        if(mChainList.size()<index+1) return;
        Chain chain = mChainList.get(index);
        if(chain.executeThread == Chain.MAIN_THREAD){
            mHandler.post(chain.getRunnable());
        }else if(chain.executeThread == Chain.CHILD_THREAD){
            new Thread(chain.getRunnable()).start();
        }else if(chain.executeThread == Chain.CUR_THREAD){
            // CUR_THREAD steps run on the caller's stack, so a next() inside such a step runs the
            // following step before this call returns.
            chain.getRunnable().run();
        }
    }

}
