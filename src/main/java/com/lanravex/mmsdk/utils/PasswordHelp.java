/*
 * Moves an account record kept in two files to SharedPreferences. Both files sit in a
 * data/<package> folder under getSDPath: "u.u" holds JSON whose name, token and phone fields are
 * Base64 of DESede ciphertext, and "a.a" holds a serialized SecretKeySpec. compatible() reads the
 * record through readPassword, which decrypts each field via decryptField and readKey, saves it to
 * the "sdkInfo" preferences and then deletes both files. Every path depends on
 * MMContext.getGameActivity() returning an activity.
 */
package com.lanravex.mmsdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.lanravex.mmsdk.logic.MMContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordHelp {


    /**
     * Returns quietly if the user file is missing or can't be parsed. The token is saved as
     * userToken only when auto-login is "true" and is otherwise saved as "", while a non-empty
     * token is always copied to backupUserToken: {autoLogin=false, token=T} gives userToken="" and
     * backupUserToken=T.
     */
    public static void compatible() {
        File passwordPath = getUserPath();
        if (!passwordPath.exists()) {
            return;
        }
        String[] userInfo = PasswordHelp.readPassword();
        if (userInfo == null) {
            return;
        }
        String userName = userInfo[0];
        String userToken = userInfo[1];
        boolean autoLogin = "true".equals(userInfo[2]);
        try {
            HashMap<String, String> map = new HashMap<>();
            if (autoLogin){
                map.put("userToken", userToken);
            } else {
                map.put("userToken", "");
            }
            if (!TextUtils.isEmpty(userToken)){
                map.put("backupUserToken", userToken);
            }
            map.put("userName", userName);
            // clearAll runs only after the save returns without throwing, so a failed save leaves
            // the files in place for the next call.
            CacheDataUtil.saveToSharedPreferences(MMContext.getGameActivity().getApplicationContext(), "sdkInfo", map);
            PasswordHelp.clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds data/<package> under getSDPath, creates it through FileUtils.judeDirExists, then
     * names the user file in it; getKeyPath does the same for the key file.
     */
    @NonNull
    private static File getUserPath() {
        //获取存储路径
        File sdcardPath = PasswordHelp.getSDPath();
        File file = new File(sdcardPath, "data/" + MMContext.getGameActivity().getPackageName());
        FileUtils.judeDirExists(file);
        return new File(file, "u.u");
    }

    @NonNull
    private static File getKeyPath() {
        //获取存储路径
        File sdcardPath = PasswordHelp.getSDPath();
        File file = new File(sdcardPath, "data/" + MMContext.getGameActivity().getPackageName());
        FileUtils.judeDirExists(file);

        return new File(file, "a.a");
    }
    /**
     * 清除所有账号信息.
     */
    public static void clearAll() {
        // The results of delete are ignored, so a file that is already gone is not an error.
        File keyPath = getKeyPath();
        File userPath = getUserPath();
        keyPath.delete();
        userPath.delete();
    }

    /**
     * 读取所有用户信息.
     *
     * @return 用户信息. 0:用户名 1:用户TOKEN 2: 自动登录状态 3：手机号码 4：ipl 标记
     */
    public static String[] readPassword() {

        // All five keys must be present, or getString throws and null is returned. The auto-login
        // and ipl values are kept as plain text, while name, token and phone pass through
        // decryptField.
        File passwordPath = getUserPath();
        if (!passwordPath.exists()) {
            return null;
        }
        JSONObject json;
        String[] userInfo = null;
        try {
            json = new JSONObject(PasswordHelp.toConvertString(passwordPath));
            String username = json.getString("n");// n = name
            String userToken = json.getString("t");// t = token
            String autoLogin = json.getString("ial"); // ial= isautoLogin
            String phoneNumber = json.getString("ph");
            String isPhoneLogin = json.getString("ipl");
            userInfo = new String[5];
            userInfo[0] = decryptField(username);
            userInfo[1] = decryptField(userToken);
            userInfo[2] = autoLogin;
            userInfo[3] = decryptField(phoneNumber);
            userInfo[4] = isPhoneLogin;
        } catch (JSONException e) {

        }
        return userInfo;
    }

    // 解密 用户名、用户token 或 手机号码
    private static String decryptField(String value) {
        // Empty values pass through unchanged. If the key file is missing or unreadable, the
        // stored Base64 text is returned as it is; if decryption fails, null is returned. The key
        // file is read again for each field.
        if (!TextUtils.isEmpty(value)) {
            String keyPath = getKeyPath().toString();
            SecretKey key = readKey(keyPath);
            if (key != null) {
                value = decryptWith3DES(Base64.decode(value.getBytes(), Base64.DEFAULT), key);
            }
        }
        return value;
    }



    /**
     * 加载密钥
     */
    public static SecretKey readKey(String pathname) {
        // resolveClass admits only SecretKeySpec and byte arrays ("[B"). Any other class in the
        // stream throws InvalidClassException, which the catch turns into a null return.
        SecretKey key = null;
        File keyfile = new File(pathname);
        if (keyfile.exists()) {
            ObjectInputStream oin = null;
            try {
                oin = new ObjectInputStream(new FileInputStream(pathname)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        if (!SecretKeySpec.class.getName().equals(name) && !"[B".equals(name)) {
                            throw new InvalidClassException(name, "Unexpected class in key file");
                        }
                        return super.resolveClass(desc);
                    }
                };
                key = (SecretKey) oin.readObject();
                oin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return key;
    }

    private static String decryptWith3DES(byte[] data, SecretKey key) {

        try {
            // DESede in ECB mode with PKCS5 padding, using the key from readKey; the plaintext
            // bytes are read as UTF-8.
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] rawData = cipher.doFinal(data);
            return new String(rawData, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Appends "<br>" after every line, including the last, so lines "a" and "b" give "a<br>b<br>".
     * An IOException stops reading and returns what was read so far, possibly "". Bytes are
     * decoded with the platform default charset.
     */
    public static String toConvertString(File master) {
        StringBuffer sb = new StringBuffer();
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bReader = null;
        try {
            fileInputStream = new FileInputStream(master);
            inputStreamReader = new InputStreamReader(fileInputStream);
            bReader = new BufferedReader(inputStreamReader);
            String s = null;
            while ((s = bReader.readLine()) != null) {
                sb.append(s + "<br>");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                    inputStreamReader.close();
                }
                if (bReader != null) {
                    bReader.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                // 关闭失败时忽略
            }
        }

        return sb.toString();
    }

    /**
     * 返回存储路径：已挂载SD卡且系统版本低于18时为SD卡根目录，否则为应用私有目录
     */
    public static File getSDPath() {
        Environment.getExternalStorageDirectory().getPath(); //SD卡根目录
        // JELLY_BEAN_MR2 is API 18, so from API 18 on, or when no card is mounted, the private
        // "file" directory from getDir is used; getDir creates it if needed.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return Environment.getExternalStorageDirectory();
        }
        return MMContext.getGameActivity().getDir("file", Context.MODE_PRIVATE); // data文件夹
    }


}
