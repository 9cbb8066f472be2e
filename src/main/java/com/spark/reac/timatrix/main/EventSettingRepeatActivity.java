/*
 * Shows the repeat choices with a tick on the current one and returns the final choice to the
 * caller. The starting code comes from REPEAT_EXTRA, 0 if absent. Row clicks only change
 * repeatMode and move the tick, so the user can click several times and only the last click
 * counts. Leaving through onBackPressed, which back_ib also calls, returns that code with result
 * 24680.
 */
package com.spark.reac.timatrix.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.TitleBarActivity;

import com.spark.reac.timatrix.R;

public class EventSettingRepeatActivity extends TitleBarActivity {


    public ImageView neverTickIv;
    public ImageView dailyTickIv;
    public ImageView weeklyTickIv;
    public ImageView biweeklyTickIv;
    public ImageView monthlyTickIv;
    public ImageView yearlyTickIv;

    /**
     * Repeat code: 0 never, 1 daily, 2 weekly, 3 biweekly, 4 monthly, 5 yearly. These are the
     * codes the caller's updateRepeatText maps to labels.
     */
    public int repeatMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_setting_repeat);
        repeatMode = this.getIntent().getIntExtra(
                "EventSettingRepeatActivity.REPEAT_EXTRA", 0);
        bindViews();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        titleView.setText(R.string.repeat);
        neverTickIv = (ImageView) findViewById(R.id.never_tick_iv);
        dailyTickIv = (ImageView) findViewById(R.id.daily_tick_iv);
        weeklyTickIv = (ImageView) findViewById(R.id.weekly_tick_iv);
        biweeklyTickIv = (ImageView) findViewById(R.id.biweekly_tick_iv);
        monthlyTickIv = (ImageView) findViewById(R.id.monthly_tick_iv);
        yearlyTickIv = (ImageView) findViewById(R.id.yearly_tick_iv);

        findViewById(R.id.never_ll).setOnClickListener(this);
        findViewById(R.id.daily_ll).setOnClickListener(this);
        findViewById(R.id.weekly_ll).setOnClickListener(this);
        findViewById(R.id.biweekly_ll).setOnClickListener(this);
        findViewById(R.id.monthly_ll).setOnClickListener(this);
        findViewById(R.id.yearly_ll).setOnClickListener(this);

        // The six tick views must be looked up above before this call.
        updateRepeatTicks();


    }


    /**
     * Hides all six ticks, then shows the one for repeatMode, so exactly one is visible for codes
     * 0..5 and none for any other value.
     */
    public void updateRepeatTicks() {
        neverTickIv.setVisibility(View.GONE);
        dailyTickIv.setVisibility(View.GONE);
        weeklyTickIv.setVisibility(View.GONE);
        biweeklyTickIv.setVisibility(View.GONE);
        monthlyTickIv.setVisibility(View.GONE);
        yearlyTickIv.setVisibility(View.GONE);
        if (repeatMode == 0) {
            neverTickIv.setVisibility(View.VISIBLE);
        } else if (repeatMode == 1) {
            dailyTickIv.setVisibility(View.VISIBLE);
        } else if (repeatMode == 2) {
            weeklyTickIv.setVisibility(View.VISIBLE);
        } else if (repeatMode == 3) {
            biweeklyTickIv.setVisibility(View.VISIBLE);
        } else if (repeatMode == 4) {
            monthlyTickIv.setVisibility(View.VISIBLE);
        } else if (repeatMode == 5) {
            yearlyTickIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // setResult runs before super.onBackPressed, which finishes the activity. The returned
        // code is the last one clicked, or the starting one if the user clicked none.
        Intent intent = new Intent();
        intent.putExtra("EventSettingRepeatActivity.REPEAT_EXTRA",
                repeatMode);
        setResult(24680, intent);
        super.onBackPressed();
    }

    /**
     * Row clicks change the choice without closing the screen; only back_ib ends it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib:
                onBackPressed();
                break;
            case R.id.never_ll:
                repeatMode = 0;
                updateRepeatTicks();
                break;
            case R.id.daily_ll:
                repeatMode = 1;
                updateRepeatTicks();
                break;
            case R.id.weekly_ll:
                repeatMode = 2;
                updateRepeatTicks();
                break;
            case R.id.biweekly_ll:
                repeatMode = 3;
                updateRepeatTicks();
                break;
            case R.id.monthly_ll:
                repeatMode = 4;
                updateRepeatTicks();
                break;
            case R.id.yearly_ll:
                repeatMode = 5;
                updateRepeatTicks();
                break;
        }
    }
}
