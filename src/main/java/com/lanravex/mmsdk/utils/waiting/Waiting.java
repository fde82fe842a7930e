package com.lanravex.mmsdk.utils.waiting;

import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.ThreadUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Waiting<AdsType> waiting = Waiting.newWating(AdsType.ads_skyvive, AdsType.ads_jiehuobao);
 * waiting.arrive(AdsType.ads_skyvive, new ArriveListener() {
 *
 * @Override public void waitBefore() {
 * // 等待前
 * }
 * @Override public void waitEnd() {
 * // 完成
 * }
 * });
 * waiting.arrive(AdsType.ads_jiehuobao);
 */
public class Waiting<E> {
    /**
     * False until the event arrives; the keys are fixed by the constructor, and arriving a key not
     * given there adds it as a new entry.
     */
    private Map<E, Boolean> mEMap = new HashMap<>();
    private ArriveListener mAwaitListener;

    private Waiting(E... events) {
        for (E e : events) {
            mEMap.put(e, false);
        }
    }

    public static <T> Waiting newWating(T... events) {
        return new Waiting(events);
    }

    /**
     * The listener replaces any earlier one; waitBefore runs on the calling thread before the
     * event is recorded.
     */
    public void arrive(E e, ArriveListener listener) {
        mAwaitListener = listener;
        if (listener != null) {
            listener.waitBefore();
        }
        arrive(e);
    }

    public void arrive(E e) {
        MMLog.d("Waiting",e.toString());
        mEMap.put(e, true);
        // Returns early while any event is still false. Once all are true, each later arrive
        // schedules waitEnd again if a listener was set.
        for (E ee : mEMap.keySet()) {
            if (!mEMap.get(ee))
                return;
        }
        if (mAwaitListener != null)
            ThreadUtil.executeOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mAwaitListener != null)
                        mAwaitListener.waitEnd();
                    // Cleared after one call, so waitEnd fires once per listener; a runnable
                    // posted again before that runs finds it cleared and does nothing.
                    mAwaitListener = null;
                }
            });
    }
}
