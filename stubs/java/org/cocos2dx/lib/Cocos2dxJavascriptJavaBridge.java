package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Cocos engine's Java-to-JavaScript bridge: it runs no JavaScript; it logs each
 * string and keeps it, in order, in {@link #evaluated}.
 */
public class Cocos2dxJavascriptJavaBridge {

    /** Every string passed to evalString, oldest first. */
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + value);
        evaluated.add(value);
        return 0;
    }
}
