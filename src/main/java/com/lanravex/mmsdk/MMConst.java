/*
 * Holds the SDK's fixed constants and a small amount of mutable runtime state: the bundled version
 * strings, float-side codes, a refresh interval, the log level and URL set through setRuntime or
 * setLog, and three key strings decoded from Base64. getSDKVersion prefers the version saved in
 * the dexVar preferences over the bundled one.
 */
package com.lanravex.mmsdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanravex.mmsdk.logic.MMContext;

public class MMConst {
	
	/**
	 * Read by name through reflection in MMAPI.init, so renaming it breaks that lookup and sends
	 * init down its catch path.
	 */
	public static final String SDK_VERSION = "1.0.00";
	
	public static final String ZIP_VERSION = "1.0.00";
	
	public static final int FLOAT_LEFT = 1001;
	public static final int FLOAT_RIGHT = 1002;

	
	public static final int UPDATE_MENU_TIME = 300 * 1000;

	/**
	 * 7 until setRuntime or setLog replaces it.
	 */
	private static int logLevel  = 7;

	/**
	 * Empty until setRuntime stores a URL.
	 */
	private static String mUrl  = "";
	
	public static String getUrl(){
		return mUrl;
	}
	
	public static int getLogLevel(){
		return logLevel;
	}
	
	public static void setRuntime(String url, int log){
		mUrl = url;
		logLevel = log;
	}

	public static void setLog(int log){
		logLevel = log;
	}

	public static String getSDKVersion(){
		String var = SDK_VERSION;

		// With no game activity yet, the bundled SDK_VERSION is returned. Unlike MMAPI.init, any
		// saved non-empty value is returned without being compared to the bundled one, e.g. a
		// saved 0.9.00 still wins over 1.0.00.
		if (MMContext.getGameActivity() != null) {
			SharedPreferences settings = MMContext.getGameActivity().getSharedPreferences("dexVar",
					Activity.MODE_PRIVATE);
			String temp = settings.getString("var", null);
			if (!TextUtils.isEmpty(temp)){
				var = temp;
			}
		}
		return var;
	}

	/**
	 * Decoded once when the class loads; getPublicKey returns the same string every time.
	 */
	private static String publicKey = new String(Base64.decode(
			"TUlHZk1BMEdDU3FHU0liM0RRRUJBUVVBQTRHTkFEQ0JpUUtCZ1FDN2p4ZENSYnhhWFNSbEFNWkZ1Q2xXazNK"+
		"VGJKdkd4K0RNQ1RCWjNpbmFVMFdBSmJhTUlQYWljYjlmUTk0NitNWFNYeDd2aEdUTU9RTXNDbnpyVVVKUHJ4"+
		"TjN4azhibmluYTdqVWxyM1FOZk4rVDFzaGFXQUxRTFpqSkp4Q3RXcE1vbmZDTTAwdXlFbFQwUUFDTlB5ekNz"+
		"QWlkVzRrd09Ka3RQRENhS3hiWFd3SURBUUFC",Base64.DEFAULT));

	public static String getPublicKey(){
		return publicKey;
	}

	/**
	 * Decoded once at class load, like publicKey, and returned as is by getPrivateKey.
	 */
	private static String privateKey = new String(Base64.decode(
			"TUlJQ2RnSUJBREFOQmdrcWhraUc5dzBCQVFFRkFBU0NBbUF3Z2dKY0FnRUFBb0dCQUlZSGUvcTFCdVp5ZDdy"+
		"NU1pNWlMYXlETDJrd20zTHJHU2h1NG5mVDIwR2lCbTFVODk2eUxoL3BGV2FqN0RIRU80WXVueDJlQ3IySlYx"+
		"T3JVWnByNTN6LzQ5QktLazNRbUZncnd4VjJ0aXU2VldKSTVNSVNVWGcyWWk0NkVlU2ZXdC8xUG85clhXQ0k5"+
		"N0MvYnFhSlJLVkt3Q3dQbWZmN0cyOTI0OWxYUENwSkFnTUJBQUVDZ1lCTlZjNDB4L1dXVE9CSEUzamdDS2hn"+
		"RFVYekJTZjg5Q2lOQ3daRHJBdXNZRWdqRjh5clo5WnpkVE56Q1F6Rlhud1dIWnFVSlZmL0sxc25IUWcxK1NN"+
		"VlFnM3FNdVAxdmF2YmVnMi9WM1FJVVM4aERlSk9mNmY1Q0NiUmY1STZzVnVIbzM1cU1rd3p2aU1kcDdvTllv"+
		"L3R1SU5uTWJKR2lvdE1zSnM4ajNOSHNRSkJBT3huUzA3MFB6UUZJVGdDdWFwTFl3bWhZMWxLeHNhVUMyc0E4"+
		"dHE1TWY1QXIzbnd1K0xWNkZYd1pwWWlOVjhJWURMc1pDR3VMZndZZGNtWGVJdFBoTVVDUVFDUkk3WWxHRWQ2"+
		"L2lmOEZ4eGtKV2laSmVBMUxkYVhHdDBtNkpVNXNkYzVEa1NOei9HbmMyLzZmcTB3NXk5MXZLVEp1U2FMSHBG"+
		"VmlaclA5NDBuaU0rMUFrRUFtS3g1S1d0NmFna3FFL2RHbXlHR3U1QjhEZzNKNUROMlVFdlRpOGh3N2dndWk2"+
		"MGFXbnZWU2JNeFBhS29IMURVZCs3TkdDZGFVV1ltbytQc0dPUnBGUUpBYUE1Y1psZnoxNEFrRnA1VElwR1hY"+
		"a1ZEYTUwRGZxNHA0OTFZTDFjTFlNS1Q3OEFvRnMreWRyc2ZYREpEV252M0FSRVhTeUtOTy9BOTUrQXBlVENq"+
		"Q1FKQURCODFFVmZZdVZxR0UvUWhOWkUyTml2ZEJKdGl1WUxIQU16eTk5L0E5TTlPRHNIc2o5ajZZTTVVcDFz"+
		"cEV3WXMrKzJxZWlDYmx1U3Z4WFBWaWltMmxRPT0=",Base64.DEFAULT));

	public static String getPrivateKey(){
		return privateKey;
	}

	/**
	 * Also decoded at class load and returned unchanged by getAESKey.
	 */
	private static String aesKey = new String(Base64.decode(
			"UVdSVEVGR0hJSktMTU5PUA==",Base64.DEFAULT));

	public static String getAESKey(){
		return aesKey;
	}
}
