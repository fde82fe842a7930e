package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's game activity (base of AppActivity): a plain Activity that runs
 * no engine and no JavaScript. There is no GL thread here, so runOnGLThread runs on the UI thread.
 */
public class Cocos2dxActivity extends Activity {

    /**
     * Called on the UI thread, this runs the task at once, unlike Cocos, which queues it.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
