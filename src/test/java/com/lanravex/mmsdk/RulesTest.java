/*
 * Robolectric checks of single rules the SDK relies on, each test run without the server: resource
 * ids, the request sign, AES decryption, cache file round trips, view scaling and the Waiting
 * gate.
 */
package com.lanravex.mmsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.lanravex.mmsdk.utils.CacheDataUtil;
import com.lanravex.mmsdk.utils.DeviceInfo;
import com.lanravex.mmsdk.utils.MMEncrypt;
import com.lanravex.mmsdk.utils.SmartScaleUtils;
import com.lanravex.mmsdk.utils.waiting.ArriveListener;
import com.lanravex.mmsdk.utils.waiting.Waiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The committed R ids, the request sign, the AES decrypt, the cache files, the view scaling and the init gate that every login waits behind. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void committedIdsAreTheOnesFoundByName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // For every field of every nested R class, the committed value must equal both the id that
        // resources resolve by name and the same field in com.lanravex.hotfix.R; a mismatch
        // message names the type and the field.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                String name = field.getName();
                assertEquals(type.getSimpleName() + "/" + name, field.getInt(null),
                        context.getResources().getIdentifier(name, type.getSimpleName(), context.getPackageName()));
                assertEquals(field.getInt(null),
                        Class.forName("com.lanravex.hotfix.R$" + type.getSimpleName()).getField(name).getInt(null));
            }
        }
    }

    @Test
    public void signIsTheMd5OfTheSortedNonEmptyParams() throws Exception {
        // Keys go in unsorted and imei is empty, so the expected text shows that the sign sorts
        // keys, drops empty values and joins key=value pairs with &.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "7");
        params.put("appId", "10001");
        params.put("imei", "");
        // Signum 1 reads the digest as unsigned, and %032x keeps leading zeros, so the hex is
        // always 32 characters.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("appId=10001&uid=7".getBytes())));
        assertEquals(md5, MMEncrypt.createSignWith(params));
    }

    @Test
    public void aesDecryptReadsWhatAesWithTheSixteenCharacterKeyWrote() throws Exception {
        // "AES" alone takes the provider's default mode and padding, and the 16-character key
        // gives a 128-bit key.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes("utf-8"), "AES"));
        // Base64.DEFAULT inserts line breaks and the plaintext holds non-ASCII characters, so the
        // decrypt has to handle both.
        String data = Base64.encodeToString(cipher.doFinal("玩家 data".getBytes("utf-8")), Base64.DEFAULT);
        assertEquals("玩家 data", MMEncrypt.decryptByAES(data, "0123456789abcdef"));
    }

    @Test
    public void cacheFilesReadBackWhatWasSaved() {
        Context context = RuntimeEnvironment.getApplication();
        CacheDataUtil.saveToFile(context, "cache", "line one\nline two");
        assertEquals("line one\nline two", CacheDataUtil.readFromFile(context, "cache"));
        // The SD methods are exercised with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1023 ASCII characters plus two 3-byte characters make 1029 UTF-8 bytes. The first wide
        // character spans bytes 1023 to 1025, so the text crosses a 1024-byte boundary inside a
        // character.
        String text = new String(new char[1023]).replace('\0', 'a') + "玩家";
        CacheDataUtil.saveToSD("cache.txt", text + text);
        // The second, shorter save must replace the first, and reading back exactly text shows
        // that nothing of the longer content is left.
        CacheDataUtil.saveToSD("cache.txt", text);
        assertEquals(text, CacheDataUtil.readFromSD("cache.txt"));
    }

    @Test
    public void scalingLeavesFillAndWrapSizesAsTheyAre() {
        DeviceInfo.getI().initDeviceInfo(RuntimeEnvironment.getApplication());
        SmartScaleUtils.init();
        View view = new View(RuntimeEnvironment.getApplication());
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative markers, not pixel sizes, and WH
        // must leave them unchanged.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SmartScaleUtils.WH(view);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().height);
    }

    @Test
    public void gateOpensOnceWhenEveryStepHasArrived() {
        // calls[0] counts waitBefore and calls[1] counts waitEnd.
        final int[] calls = new int[2];
        Waiting<String> gate = Waiting.newWating("unZip", "init", "login");
        // "login" arrives first, carrying the listener, and the gate stays closed until unZip and
        // init have arrived too.
        gate.arrive("login", new ArriveListener() {
            @Override
            public void waitBefore() {
                calls[0]++;
            }

            @Override
            public void waitEnd() {
                calls[1]++;
            }
        });
        gate.arrive("unZip");
        // Idling the main looper runs anything the gate posted to it before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
        // With init still missing, only waitBefore has run.
        assertEquals(0, calls[1]);
        gate.arrive("init");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[1]);
        // A second arrive of init after the gate has opened must not call waitEnd again.
        gate.arrive("init");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[1]);
    }
}
