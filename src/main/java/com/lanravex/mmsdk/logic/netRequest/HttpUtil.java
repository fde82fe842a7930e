/*
 * Sends a JSON body by POST and hands either the response text or an error message to a
 * ReqCallBack. post picks the plain or TLS path from the URL prefix, and each path serializes the
 * map with JSONObject, writes it, and reads a 200 response line by line. Both paths deliver their
 * outcome through ThreadUtil.executeOnMain, with failures routed through error. The connection in
 * use is stored in a field so that cancel can disconnect it while the blocking call is still
 * running.
 */
package com.lanravex.mmsdk.logic.netRequest;

import android.util.Log;

import com.lanravex.mmsdk.utils.MMLog;
import com.lanravex.mmsdk.utils.ThreadUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class HttpUtil {

	public interface ReqCallBack {
		void onReqSuccess(String result);

		void onReqFailed(String errorMsg);
	}

	/**
	 * Holds the last connection opened by either path; cancel disconnects it and resets it to
	 * null.
	 */
	private HttpURLConnection connection = null;

	public void post(String actionUrl, HashMap<String, String> request,
			ReqCallBack callBack) {
		if (actionUrl.startsWith("https")) {
			Log.e("kk", "请求类型 https");
			excuteHttpsPost(actionUrl, request, callBack);
		} else {
			Log.e("kk", "请求类型 http");
			excuteHttpPost(actionUrl, request, callBack);
		}
	}

	private void excuteHttpPost(String actionUrl,
			HashMap<String, String> request, final ReqCallBack callBack) {
		InputStreamReader in = null;
		// This local copy shadows the field, so the finally block still disconnects this request's
		// connection after cancel has cleared the field.
		HttpURLConnection connection = null;
		try {
			URL url = new URL(actionUrl);
			try {
				// 使用HttpURLConnection打开连接
				connection = (HttpURLConnection) url.openConnection();
				// Published so that cancel can abort this request while connect or read is
				// blocking.
				this.connection = connection;
				// 因为这个是post请求,设立需要设置为true
				connection.setDoInput(true);
				connection.setDoOutput(true);
				// 设置以POST方式
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("Content-Type",
						"application/json");
				connection.setRequestProperty("Charset", "UTF-8");
				// A 15-second connect limit and a 30-second read limit; exceeding either throws an
				// IOException, which is reported through error.
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(30000);
				connection.connect();

				// A null map sends an empty body rather than "{}".
				String req = "";
				if (request != null) {

					JSONObject json = new JSONObject(request);
					req = json.toString();
				}

				MMLog.d("cycle", "actionUrl:" + actionUrl + ",request:" + req);
				OutputStream out = connection.getOutputStream();
				out.write(req.getBytes());
				out.flush();
				out.close();
				// Any status other than 200, including other 2xx codes, counts as a failure and
				// passes on only the reason phrase, not the response body.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// 请求成功
					Log.e("kk", "服务器响应成功，响应码：200");
					in = new InputStreamReader(connection.getInputStream());
					BufferedReader bufferedReader = new BufferedReader(in);
					StringBuilder sb = new StringBuilder();
					String line = null;
					// readLine drops line terminators, so a body of "a\nb" arrives as "ab".
					while ((line = bufferedReader.readLine()) != null) {
						sb.append(line);
					}
					final String result = sb.toString();
					ThreadUtil.executeOnMain(new Runnable() {

						@Override
						public void run() {
							callBack.onReqSuccess(result);
						}
					});
				} else {
					// 请求失败
					error(connection.getResponseMessage(), callBack);
				}
			} catch (IOException e) {
				// Covers connect, write, read and timeout failures; getMessage can be null, and
				// that null is what onReqFailed receives.
				e.printStackTrace();
				error(e.getMessage(), callBack);
			} finally {
				// Runs on success and failure alike, on this request's own connection.
				if (connection != null) {
					connection.disconnect();
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		} catch (MalformedURLException e) {
			// Thrown by new URL before any connection exists, so the inner finally never runs for
			// it.
			e.printStackTrace();
			error(e.getMessage(), callBack);
		}
	}

	private void excuteHttpsPost(String actionUrl,
			HashMap<String, String> request, final ReqCallBack callBack) {
		InputStreamReader in = null;
		HttpsURLConnection connection_ssl = null;

		// The body is built and logged before any TLS or network work, so it appears in the log
		// even when the setup below fails.
		String req = "";
		if (request != null) {

			JSONObject json = new JSONObject(request);
			req = json.toString();
		}

		MMLog.d("cycle", "actionUrl:" + actionUrl + ",request:" + req);
		final SSLSocketFactory sslSocketFactory;
		try {
			SSLContext sc = SSLContext.getInstance("SSL");
			// 使用系统默认的证书校验
			sc.init(null, null, new SecureRandom());
			sslSocketFactory = sc.getSocketFactory();
			URL url = new URL(actionUrl);
			connection_ssl = (HttpsURLConnection) url.openConnection();
			connection = connection_ssl;
			connection_ssl.setSSLSocketFactory(sslSocketFactory);
			// Both limits are 25 seconds here, unlike the 15/30-second split in the plain path.
			connection_ssl.setConnectTimeout(25000);
			connection_ssl.setReadTimeout(25000);
			connection_ssl.setDoInput(true);
			connection_ssl.setDoOutput(true);
			// 设置以POST方式
			connection_ssl.setRequestMethod("POST");
			connection_ssl.setRequestProperty("Content-Type",
					"application/json");
			connection_ssl.setRequestProperty("Charset", "utf-8");
			connection_ssl
					.setRequestProperty(
							"User-Agent",
							"Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.146 Safari/537.36");
			connection_ssl.connect();

			OutputStream out = connection_ssl.getOutputStream();
			out.write(req.getBytes());
			out.flush();
			out.close();
			if (connection_ssl.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 请求成功
				in = new InputStreamReader(connection_ssl.getInputStream());
				BufferedReader bufferedReader = new BufferedReader(in);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					sb.append(line);
				}

				final String result = sb.toString();
				ThreadUtil.executeOnMain(new Runnable() {

					@Override
					public void run() {
						callBack.onReqSuccess(result);
					}
				});
			} else {
				// 请求失败
				error(connection_ssl.getResponseMessage(), callBack);
			}
		} catch (Exception e) {
			// Catches any Exception, so SSLContext lookup or init failures are also reported
			// through onReqFailed.
			e.printStackTrace();
			error(e.getMessage(), callBack);
		} finally {
			if (connection_ssl != null) {
				connection_ssl.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hands the disconnect to ThreadUtil.executeOnMain instead of running it inline, so it happens
	 * only when that runnable runs; if no connection is stored, it does nothing.
	 */
	public void cancel() {
		try {
			ThreadUtil.executeOnMain(new Runnable() {
				@Override
				public void run() {
					if (connection != null) {
						connection.disconnect();
						connection = null;
					}
				}
			});
		} catch (Exception e) {
			MMLog.isExceptionInfo(e);
		}
	}

	/**
	 * Each caught failure in both paths ends here, so onReqFailed is dispatched the same way as
	 * onReqSuccess.
	 */
	private void error(final String errMsg, final ReqCallBack callBack) {
		ThreadUtil.executeOnMain(new Runnable() {
			@Override
			public void run() {
				callBack.onReqFailed(errMsg);
			}
		});
	}

}
