/*
 * Loads key-value settings from the app's assets file config.properties when setActivity is called
 * and serves them by key, giving an empty string for any missing key.
 */
package org.cocos2dx.javascript;

import android.app.Activity;

import java.io.InputStream;
import java.util.Properties;

public class ConfigReflection {
    private static Properties properties;
    public static void setActivity(AppActivity activity) {
        loadConfig(activity);
    }

    private static void loadConfig(Activity activity) {
        // Created before the read, so a missing or unreadable file leaves an empty set and every
        // lookup returns "".
        properties = new Properties();
        try {
            InputStream inputStream = activity.getAssets().open("config.properties");
            properties.load(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getProperty(String key) {
        String value = properties.getProperty(key);
        if (value == null) {
            value = "";
        }
        return value;
    }
}
