/*
 * One step in a Chained sequence: subclasses put their work in run() and call next(), next(i) or
 * anew() to move the owning Chained. The wrapped Runnable resets the isNext guard before each run,
 * so each execution can advance the chain only once.
 */
package com.lanravex.mmsdk.utils.chained;

public abstract class Chain{
    /** 是主线程执行 */
    protected static final int MAIN_THREAD = 1111;
    /** 是子线程执行 */
    protected static final int CHILD_THREAD = 1112;
    /** 当前线程执行 */
    protected static final int CUR_THREAD = 1113;
    /** 在那个线程执行  */
    protected int executeThread = 0;
    /** 执行内容  */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Reset before running so that a step run again through anew() can advance the chain
            // again.
            isNext = false;
            Chain.this.run();
        }
    };
    /** 管理者  */
    private Chained mChained;
    private boolean isNext = false;

    /** 设置管理器  */
    protected void setChained(Chained chained){
        mChained = chained;
    }
    public abstract void run();
    /** 进行下一个 */
    public void next(){
        // Extra next() calls from the same execution are ignored, so the chain never advances
        // twice from one run.
        if(isNext)
            return;
        isNext = true;
        mChained.next();
    }
    /** 越过几个进行下一个 */
    public void next(int i){
        if(isNext)
            return;
        isNext = true;
        mChained.next(i);
    }
    /** 重新执行本次 */
    public void anew(){
        mChained.anew();
    }

    protected Runnable getRunnable() {
        return mRunnable;
    }
}
