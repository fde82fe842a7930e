/*
 * Activity that shows one of two notice texts with a single button that ends the whole
 * application. The integer intent extra "type" chooses which text view is visible. Pressing the
 * button finishes this activity, finishes the activity held by the MMSDK singleton, then
 * terminates the process.
 */
package com.lanravex.mmsdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanravex.mmsdk.MMSDK;
import com.lanravex.mmsdk.utils.MMRes;

public class AddictionDialogActivity extends Activity  implements View.OnClickListener {

    private Button button;
    private TextView tv1, tv2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MMRes.layout("mm_dialog_addiction_view"));
        button = (Button) findViewById(MMRes.id("bt"));
        button.setOnClickListener(this);

        tv1 = (TextView) findViewById(MMRes.id("tv1"));
        tv2 = (TextView) findViewById(MMRes.id("tv2"));

        // A missing extra defaults to 2, so only an explicit 1 shows tv1; every other value,
        // including the default, shows tv2 instead.
        int type = getIntent().getIntExtra("type" , 2);

        if (type == 1){
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.GONE);
        } else {
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only this button is registered with the listener, so the id check is the single path
        // into the shutdown sequence.
        if (v.getId() == button.getId()){
            finish() ;
            // The SDK-held activity is finished before System.exit(0), so both screens are asked
            // to close before the process stops; a null activity field would throw here and skip
            // the exit.
            MMSDK.getInstance().activity.finish();
            System.exit(0);
        }
    }
}
