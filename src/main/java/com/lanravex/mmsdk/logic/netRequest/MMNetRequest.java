/*
 * Tracks one MMHttpClient per action type, keyed by the type's decimal string, in a process-wide
 * singleton. postClient moves the work to ThreadUtil.execute and cancels and replaces any earlier
 * request of the same type. On completion it dismisses the waiting view and calls the caller's
 * callback through ThreadUtil.executeOnMain.
 */
package com.lanravex.mmsdk.logic.netRequest;

import com.lanravex.mmsdk.ui.custom.MMWaitingView;
import com.lanravex.mmsdk.utils.ThreadUtil;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class MMNetRequest {
    /**
     * Touched from worker threads and from callbacks, so a concurrent map.
     */
    private ConcurrentHashMap<String, MMHttpClient> allRequest;

    private static MMNetRequest instance;
    private static final String TAG = "MMNetRequest";

    private MMNetRequest() {
        allRequest = new ConcurrentHashMap<String, MMHttpClient>();
    }

    /**
     * Disconnects and forgets the tracked client for this type; an unknown type does nothing.
     */
    public void cancelClient(final int actionType) {
        String key = Integer.toString(actionType);
        MMHttpClient mmClient = allRequest.get(key);
        if (mmClient != null) {
            mmClient.httpClient.cancel();
            allRequest.remove(key);
        }
    }

    /**
     * Same as the four-argument form with no extra data, so results carry a null extend value.
     */
    public void postClient(final int actionType,
                           final HashMap<String, String> paramsMap,
                           final MMRequestCallBack requestCallBack) {
        postClient(actionType, paramsMap, requestCallBack, null);
    }

    public void postClient(final int actionType,
                           final HashMap<String, String> paramsMap,
                           final MMRequestCallBack requestCallBack, final Object extra) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Action type 5 becomes "5", the same form cancelClient builds, so both address
                // the same entry.
                String key = Integer.toString(actionType);
                MMHttpClient mmClientPre = allRequest.get(key);
                // Replacing cancels the old connection, but its callback may still arrive later.
                if (mmClientPre != null) {
                    mmClientPre.httpClient.cancel();
                    allRequest.remove(key);
                }
                // Constructing the client reads device info on this worker thread rather than on
                // the caller's thread.
                MMHttpClient mmClientNew = new MMHttpClient(actionType,
                        paramsMap, extra);
                allRequest.put(key, mmClientNew);
                mmClientNew.startPostClient(new MMClientCallBack<MMResult>() {

                    @Override
                    public void clientFinished(final MMResult result,
                                               final JSONObject json) {
                        ThreadUtil.executeOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // The waiting view is dismissed for every finished request,
                                // including failures, even when requestCallBack is null.
                                MMWaitingView.dismissprogress();
                                if (requestCallBack != null) {
                                    requestCallBack.onReqFinished(paramsMap,
                                            result, json);
                                }
                            }
                        });
                        // Runs on the callback thread, not inside the posted runnable, so the
                        // entry may be removed before requestCallBack runs. Only this client's
                        // own entry is removed, not a newer request of the same type.
                        if (allRequest.get(key) == mmClientNew) {
                            cancelClient(result.getActionType());
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the shared instance lazily; after clear, the next call builds a fresh one with an
     * empty map.
     */
    public static MMNetRequest getI() {
        if (instance == null) {
            instance = new MMNetRequest();
        }
        return instance;
    }

    /**
     * Drops only the static reference; clients tracked by the old instance are neither cancelled
     * nor removed.
     */
    public void clear() {
        instance = null;
    }

}
