/*
 * Lets the user pick one alert option and returns it to the calling screen. Each of the eight rows
 * bound in bindViews sends result 24681 with ALERT_EXTRA set to that row's code, from 0 for none
 * to 7 for one week before, and then closes the screen.
 */
package com.spark.reac.timatrix.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.TitleBarActivity;

import com.spark.reac.timatrix.R;

/**
 * Receives no current alert value from its caller.
 */
public class EventSettingAlertActivity extends TitleBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_setting_alert);
        bindViews();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        titleView.setText(R.string.alert);
        findViewById(R.id.none_ll).setOnClickListener(this);
        findViewById(R.id.mins_15_ll).setOnClickListener(this);
        findViewById(R.id.mins_30_ll).setOnClickListener(this);
        findViewById(R.id.hour_1_ll).setOnClickListener(this);
        findViewById(R.id.hours_2_ll).setOnClickListener(this);
        findViewById(R.id.day_1_ll).setOnClickListener(this);
        findViewById(R.id.days_2_ll).setOnClickListener(this);
        findViewById(R.id.week_1_ll).setOnClickListener(this);

    }

    /**
     * back_ib closes without setting a result. Any other id not listed falls through with no
     * extra, which the caller's getIntExtra reads as 0, none.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back_ib:
                finish();
                return;
            case R.id.none_ll:
                intent.putExtra("EventSettingAlertActivity.ALERT_EXTRA", 0);
                break;
            case R.id.mins_15_ll:
                intent.putExtra("EventSettingAlertActivity.ALERT_EXTRA", 1);
                break;
            case R.id.mins_30_ll:
                intent.putExtra("EventSettingAlertActivity.ALERT_EXTRA", 2);
                break;
            case R.id.hour_1_ll:
                intent.putExtra("EventSettingAlertActivity.ALERT_EXTRA", 3);
                break;
            case R.id.hours_2_ll:
                intent.putExtra("EventSettingAlertActivity.ALERT_EXTRA", 4);
                break;
            case R.id.day_1_ll:
                intent.putExtra("EventSettingAlertActivity.ALERT_EXTRA", 5);
                break;
            case R.id.days_2_ll:
                intent.putExtra("EventSettingAlertActivity.ALERT_EXTRA", 6);
                break;
            case R.id.week_1_ll:
                intent.putExtra("EventSettingAlertActivity.ALERT_EXTRA", 7);
                break;
        }
        // 24681 is the result code BLEEventSettingActivity checks for an alert choice.
        setResult(24681, intent);
        finish();
    }
}
