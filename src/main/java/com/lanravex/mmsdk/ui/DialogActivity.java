/*
 * Activity that shows a dialog-style layout with one button. Pressing it finishes this activity
 * first and then calls MMCallbackManage.getI().run(), so whatever that runs happens only after the
 * user has dismissed the screen.
 */
package com.lanravex.mmsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanravex.mmsdk.logic.MMCallbackManage;
import com.lanravex.mmsdk.utils.MMRes;

public class DialogActivity extends Activity implements View.OnClickListener {

    private Button button;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MMRes.layout("mm_dialog_view"));
        button = (Button) findViewById(MMRes.id("bt"));
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == button.getId()) {
            finish();
            // Runs after finish(), so the queued work starts while this activity is already
            // closing rather than before.
            MMCallbackManage.getI().run();
        }
    }
}
