/*
 * Sends a JSON-encoded POST on the calling thread and reports the result to a listener on the main
 * thread through ThreadUtil. Each recursive call carries the attempt count. A non-200 status or
 * any exception starts another attempt until the count reaches 2, so at most three requests go
 * out, and only the last outcome reaches a listener.
 */
package com.lanravex.hotfix.network;

import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    // Posts the parameters as JSON; retries up to two more times before reporting an error.
    public static void httpPost(final String url, final Map<String, String> parameters, final Network.Listener<JSONObject> sucessListener,
                                final Network.ErrorListener errorListener, int failureTimes) {

        Message msg = new Message();

        HttpURLConnection connection = null;
        InputStreamReader in = null;
        try {
            // A null map sends an empty body; otherwise the map becomes a JSON object of string
            // values, e.g. {"appId":"x"}.
            String paramsStr = "";
            if (parameters != null) {
                JSONObject jo = new JSONObject(parameters);
                paramsStr = jo.toString();
            }

            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Charset", "UTF-8");
            // Connecting may take up to 15 s but each read only 3 s; a read timeout throws and
            // counts as a failed attempt in the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(3000);
            connection.connect();

            OutputStream ops = connection.getOutputStream();
            ops.write(paramsStr.getBytes());
            ops.flush();
            ops.close();

            // Only exactly 200 counts as success; any other code, including other 2xx codes, goes
            // to the retry path.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new InputStreamReader(connection.getInputStream());
                BufferedReader bf = new BufferedReader(in);
                String retStr = "";
                String readLine = null;
                StringBuffer bs = new StringBuffer();
                // readLine drops line breaks, so the body's lines are joined together, which does
                // not affect JSON text.
                while ((readLine = bf.readLine()) != null) {
                    bs.append(readLine);
                }
                retStr = bs.toString();
                success(retStr, sucessListener, errorListener);
            } else if (failureTimes < 2) {
                // Calls with a count of 0 or 1 retry, and the call with 2 reports the error, so
                // there are three attempts in all. The retry runs while this connection is still
                // open; finally closes it only after the nested call returns.
                failureTimes++;
                httpPost(url, parameters, sucessListener, errorListener, failureTimes);
            } else {
                String errorStr = "error response code:" + connection.getResponseCode();
                error(errorStr, errorListener);
            }
        } catch (Exception e) {
            if (failureTimes < 2) {
                failureTimes++;
                httpPost(url, parameters, sucessListener, errorListener, failureTimes);
            } else {
                String errorStr = "exception" + e.toString();
                error(errorStr, errorListener);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entry point; starts the attempt count at 0.
     */
    public static void httpPost(final String url, final Map<String, String> parameters, final Network.Listener<JSONObject> sucessListener,
                                final Network.ErrorListener errorListener) {
        httpPost(url, parameters, sucessListener, errorListener, 0);
    }

    /**
     * Posts onErrorResponse to the main thread; the listener gets no details about the failure.
     */
    private static void error(String errorStr, final Network.ErrorListener errorListener) {
        ThreadUtil.executeOnMain(new TimerTask() {
            @Override
            public void run() {
                errorListener.onErrorResponse();
            }
        });
    }

    /**
     * Parsing runs on the main thread inside the posted task, so a body that is not a JSON object
     * calls the error listener instead.
     */
    private static void success(final String result, final Network.Listener<JSONObject> sucessListener,
                                final Network.ErrorListener errorListener) {
        ThreadUtil.executeOnMain(new TimerTask() {
            @Override
            public void run() {
                try {
                    sucessListener.onResponse(new JSONObject(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorListener.onErrorResponse();
                }
            }
        });
    }
}
