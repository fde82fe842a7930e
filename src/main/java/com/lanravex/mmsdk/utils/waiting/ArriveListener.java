package com.lanravex.mmsdk.utils.waiting;

/**
 * waitBefore runs when the event arrives, waitEnd once every event of the Waiting has arrived.
 */
public interface ArriveListener {
    /**
     * Neither method is told which event arrived.
     */
    void waitBefore();

    void waitEnd();
}
