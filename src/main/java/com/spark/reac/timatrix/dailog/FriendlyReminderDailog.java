/*
 * Dialog-style activity that shows a notice with one confirm button, which returns RESULT_OK with
 * an empty intent and closes.
 */
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.spark.reac.timatrix.R;

/**
 * 友情提示框
 */
public class FriendlyReminderDailog extends Activity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_friendly_reminder);

        findViewById(R.id.confirm_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_bt:
                // An empty intent is still sent, so the caller receives non-null data.
                setResult(RESULT_OK,new Intent());
                finish();
                break;
        }
    }
}
