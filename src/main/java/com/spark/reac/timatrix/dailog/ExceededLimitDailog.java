// Dialog shown when a user already has five alarms: tells the rule and offers to add another device.
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.spark.reac.timatrix.R;

public class ExceededLimitDailog extends Activity implements View.OnClickListener {

    /**
     * Passed to setResult as the result code in place of RESULT_OK. The caller must check for 2310
     * and then read the boolean extra.
     */
    public static final int RESULT_CODE = 2310;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_exceeded_limit);

        findViewById(R.id.cancel_bt).setOnClickListener(this);
        findViewById(R.id.ok_bt).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel: the result is still 2310, with false.
        finishWith(false);
    }

    @Override
    public void onClick(View v) {
        // Only the two button ids are handled. Other views do nothing.
        switch (v.getId()) {
            case R.id.cancel_bt:
                finishWith(false);
                break;
            case R.id.ok_bt:
                finishWith(true);
                break;
        }
    }

    /** true: the user knows the rule and wants to add another device. */
    public void finishWith(boolean addDevice) {
        Intent intent = new Intent();
        // false comes from cancel or back, true from the ok button.
        intent.putExtra("UserNameDailog.RESULT_STATUS", addDevice);
        // The result is set before finish so it reaches the calling activity.
        setResult(RESULT_CODE, intent);
        finish();
    }
}
