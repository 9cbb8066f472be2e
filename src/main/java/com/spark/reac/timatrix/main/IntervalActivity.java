/*
 * Shows three alarm interval choices, ticks the chosen one and returns its position to the calling
 * screen. onCreate takes the earlier position from the intent, with 0 as the default, and then
 * binds the views. onResume calls selectInterval to draw the tick. Row clicks pass position 0, 1
 * or 2. The back button routes through onBackPressed, which returns the position as the result.
 */
package com.spark.reac.timatrix.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.TitleBarActivity;

import com.spark.reac.timatrix.R;

/**
 * <p>
 * 闹钟间隔界面，提供可选择的闹钟间隔方式选项；
 * <p>
 */

public class IntervalActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Holds the chosen position 0 to 2 set by onClick.
     */
    public int intervalIndex;
    public ImageView mins5TickView;
    public ImageView mins10TickView;
    public ImageView mins15TickView;

    /**
     * 对选择的间隔位置序号及其状态进行UI处理；
     * @param index 间隔位置序号
     */
    public void selectInterval(int index) {
        // The field is set even for an index outside 0 to 2; the loop below then shows no tick but
        // the value is still returned.
        intervalIndex = index;

        // Clearing all three ticks before showing one keeps exactly one visible for a valid index.
        mins5TickView.setVisibility(View.GONE);
        mins10TickView.setVisibility(View.GONE);
        mins15TickView.setVisibility(View.GONE);

        if (index == 0) {
            mins5TickView.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            mins10TickView.setVisibility(View.VISIBLE);
        } else if (index == 2) {
            mins15TickView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();

        titleView.setText(R.string.interval);

        // Bound here because selectInterval, called from onResume, dereferences these fields.
        mins5TickView = (ImageView) findViewById(R.id.mins_5_tick_iv);
        mins10TickView = (ImageView) findViewById(R.id.mins_10_tick_iv);
        mins15TickView = (ImageView) findViewById(R.id.mins_15_tick_iv);

        super.bindViews();

        findViewById(R.id.back_ib).setOnClickListener(this);
        findViewById(R.id.mins_5_ll).setOnClickListener(this);
        findViewById(R.id.mins_10_ll).setOnClickListener(this);
        findViewById(R.id.mins_15_ll).setOnClickListener(this);
    }

    /**
     * 返回出去之前需将携带选择后的闹钟间隔信息的数据传回之前的界面；
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Despite the key's wording, the value stored is the row position 0 to 2, not a count of
        // minutes.
        intent.putExtra(
                "IntervalActivity.INTERVAL_MINS",
                intervalIndex
        );
        // The caller sees result code 47898; it is set before super.onBackPressed finishes the
        // activity.
        setResult(47898, intent);

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib:
                onBackPressed();
                break;

            case R.id.mins_5_ll:
                selectInterval(0);
                break;
            case R.id.mins_10_ll:
                selectInterval(1);
                break;
            case R.id.mins_15_ll:
                selectInterval(2);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interval);

        // 从上一级界面传入的携带之前选择好的间隔选项信息的数据里获取；
        intervalIndex = getIntent().getIntExtra("IntervalActivity.INTERVAL_MINS", 0);

        // Must follow setContentView, since findViewById searches the layout set there.
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume redraws the tick from intervalIndex, the value taken from the intent or from
        // the last click.
        selectInterval(intervalIndex);
    }
}
