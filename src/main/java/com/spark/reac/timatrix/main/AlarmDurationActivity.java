/*
 * Lets the user pick an alarm duration of 2 to 10 minutes and hands the choice back to the screen
 * that opened it. onCreate reads the starting value from the intent, and bindViews looks up the
 * nine tick images and attaches this activity as the click listener for the back button and each
 * minute row. onResume and every row click go through highlightMins, which keeps the current
 * choice in alarmMins and shows a single tick. Leaving by the back button or the system back key
 * puts alarmMins into the result intent under the same key used for input.
 */
package com.spark.reac.timatrix.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.TitleBarActivity;

import com.spark.reac.timatrix.R;

public class AlarmDurationActivity extends TitleBarActivity implements View.OnClickListener {
    public ImageView mins2TickImage;
    public ImageView mins3TickImage;
    public ImageView mins4TickImage;
    public ImageView mins5TickImage;
    public ImageView mins6TickImage;
    public ImageView mins7TickImage;
    public ImageView mins8TickImage;
    public ImageView mins9TickImage;
    public ImageView mins10TickImage;

    public int alarmMins;

    /**
     * highlight Minute Tick Image
     */
    public void highlightMins(int mins) {
        // The value is stored before any view work, so onBackPressed returns whatever was passed
        // last, even a number outside 2..10 that matches no tick.
        alarmMins = mins;
        // Every tick is hidden first so that at most one stays visible; moving from 5 to 8 hides
        // all nine and then shows only mins8TickImage, and an out-of-range value leaves all of
        // them hidden.
        mins2TickImage.setVisibility(View.GONE);
        mins3TickImage.setVisibility(View.GONE);
        mins4TickImage.setVisibility(View.GONE);
        mins5TickImage.setVisibility(View.GONE);
        mins6TickImage.setVisibility(View.GONE);
        mins7TickImage.setVisibility(View.GONE);
        mins8TickImage.setVisibility(View.GONE);
        mins9TickImage.setVisibility(View.GONE);
        mins10TickImage.setVisibility(View.GONE);
        if (mins == 2) {
          mins2TickImage.setVisibility(View.VISIBLE);
        } else if (mins == 3) {
          mins3TickImage.setVisibility(View.VISIBLE);
        } else if (mins == 4) {
          mins4TickImage.setVisibility(View.VISIBLE);
        } else if (mins == 5) {
          mins5TickImage.setVisibility(View.VISIBLE);
        } else if (mins == 6) {
          mins6TickImage.setVisibility(View.VISIBLE);
        } else if (mins == 7) {
          mins7TickImage.setVisibility(View.VISIBLE);
        } else if (mins == 8) {
          mins8TickImage.setVisibility(View.VISIBLE);
        } else if (mins == 9) {
          mins9TickImage.setVisibility(View.VISIBLE);
        } else if (mins == 10) {
          mins10TickImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * bindView Listener
     */
    @Override
    public void bindViews() {
        super.bindViews();
        // titleView is not declared in this class, so it comes from TitleBarActivity; the title is
        // set after the base bindViews has run.
        titleView.setText(R.string.alarm_duration);
        mins2TickImage = (ImageView) findViewById(R.id.mins_2_tick_iv);
        mins3TickImage = (ImageView) findViewById(R.id.mins_3_tick_iv);
        mins4TickImage = (ImageView) findViewById(R.id.mins_4_tick_iv);
        mins5TickImage = (ImageView) findViewById(R.id.mins_5_tick_iv);
        mins6TickImage = (ImageView) findViewById(R.id.mins_6_tick_iv);
        mins7TickImage = (ImageView) findViewById(R.id.mins_7_tick_iv);
        mins8TickImage = (ImageView) findViewById(R.id.mins_8_tick_iv);
        mins9TickImage = (ImageView) findViewById(R.id.mins_9_tick_iv);
        mins10TickImage = (ImageView) findViewById(R.id.mins_10_tick_iv);
        super.bindViews();

        // The back button goes through onClick to onBackPressed, so it sets the result the same
        // way the system back key does.
        findViewById(R.id.back_ib).setOnClickListener(this);
        findViewById(R.id.mins_2_ll).setOnClickListener(this);
        findViewById(R.id.mins_3_ll).setOnClickListener(this);
        findViewById(R.id.mins_4_ll).setOnClickListener(this);
        findViewById(R.id.mins_5_ll).setOnClickListener(this);
        findViewById(R.id.mins_6_ll).setOnClickListener(this);
        findViewById(R.id.mins_7_ll).setOnClickListener(this);
        findViewById(R.id.mins_8_ll).setOnClickListener(this);
        findViewById(R.id.mins_9_ll).setOnClickListener(this);
        findViewById(R.id.mins_10_ll).setOnClickListener(this);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_duration);
        // If the caller sends no extra, the duration starts at 2 minutes. The key matches the one
        // written in onBackPressed, so the caller reads the result under the same name.
        alarmMins = getIntent().getIntExtra("AlarmDurationActivity.ALARM_DURATION_MINS", 2);
        // The views are looked up after setContentView, because findViewById needs the inflated
        // layout. The highlighting waits for onResume.
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the foreground, so the tick always matches alarmMins.
        highlightMins(alarmMins);
    }

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putExtra("AlarmDurationActivity.ALARM_DURATION_MINS", alarmMins);
        // The result is set before super.onBackPressed finishes the activity. The caller has to
        // check for result code 9588, not RESULT_OK.
        setResult(9588, result);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to its minute count, and back_ib maps to the same exit path as the back
        // key.
        switch (view.getId()) {
            case R.id.back_ib: {
                onBackPressed();
                break;
            }
            case R.id.mins_2_ll: {
              highlightMins(2);
              break;
            }
            case R.id.mins_3_ll: {
              highlightMins(3);
              break;
            }
            case R.id.mins_4_ll: {
              highlightMins(4);
              break;
            }
            case R.id.mins_5_ll: {
              highlightMins(5);
              break;
            }
            case R.id.mins_6_ll: {
              highlightMins(6);
              break;
            }
            case R.id.mins_7_ll: {
              highlightMins(7);
              break;
            }
            case R.id.mins_8_ll: {
              highlightMins(8);
              break;
            }
            case R.id.mins_9_ll: {
              highlightMins(9);
              break;
            }
            case R.id.mins_10_ll: {
              highlightMins(10);
              break;
            }
        }
    }
}
