/*
 * Launch activity of the Cocos2d-x game. onCreate gives the activity to three reflection helpers
 * and starts the SDK with its app id, an empty parameter map and a callback that only logs. Each
 * lifecycle, back-press, activity-result and permission-result method it overrides runs the base
 * class first, then passes the event to MMAPI. onResume passes the activity along.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanravex.mmsdk.MMAPI;
import com.lanravex.mmsdk.publicapi.interfaces.InitCallBack;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.HashMap;

/**
 * The game's activity: hands itself to the reflection classes the game's JavaScript calls and
 * starts the SDK.
 */
public class AppActivity extends Cocos2dxActivity {

    private static final String MM_APP_ID = "10001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigReflection.setActivity(this);
        TapTapReflection.setActivity(this);
        UnityAdsReflection.setActivity(this);
        // The empty raw HashMap means no extra init parameters are sent.
        MMAPI.init(this, MM_APP_ID, new HashMap(), new InitCallBack() {
            @Override
            public void onInitEnd() {
                Log.i("AppActivity", "MMAPI onInitEnd");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        MMAPI.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MMAPI.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MMAPI.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MMAPI.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MMAPI.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MMAPI.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MMAPI.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the app settings page, which PermissionSteward's default dialog opens,
        // arrive here.
        super.onActivityResult(requestCode, resultCode, data);
        MMAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionSteward's direct replies call this method as well, so they reach MMAPI the
        // same way as system answers.
        MMAPI.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
