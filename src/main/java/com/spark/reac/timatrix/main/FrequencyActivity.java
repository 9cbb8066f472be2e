/*
 * Shows four frequency choices, marks the chosen one with a tick and returns its position to the
 * screen that opened it. onCreate reads the earlier position from the launching intent, and
 * bindViews looks up the tick images and the row click targets. onResume then calls
 * selectFrequency so the tick matches the stored field. A row click calls selectFrequency with a
 * position from 0 to 3. The back button and system back both go through onBackPressed, which
 * returns the position under the same extra key it was read from.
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
 * frequency界面，提供可选择的频度间隔选项;
 *
 */
public class FrequencyActivity extends TitleBarActivity implements View.OnClickListener {
    public int frequency;
    public ImageView times5TickView;
    public ImageView times8TickView;
    public ImageView times12TickView;
    public ImageView continueTickView;

    /**
     * 对选择的频度间隔位置序号及其状态进行UI处理；
     * @param index 频度间隔位置序号
     */
    public void selectFrequency(int index) {
        // Stored before any view work, so onBackPressed returns the latest choice even if the
        // index matches no row.
        frequency = index;

        // Every tick is hidden first, so at most one shows; an index outside 0 to 3 leaves all
        // four hidden but is still kept in frequency.
        times5TickView.setVisibility(View.GONE);
        times8TickView.setVisibility(View.GONE);
        times12TickView.setVisibility(View.GONE);
        continueTickView.setVisibility(View.GONE);

        if (index == 0) {
            times5TickView.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            times8TickView.setVisibility(View.VISIBLE);
        } else if (index == 2) {
            times12TickView.setVisibility(View.VISIBLE);
        } else if (index == 3) {
            continueTickView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();

        titleView.setText(R.string.interval);

        // These lookups must run before onResume calls selectFrequency, which uses the fields
        // without null checks.
        times5TickView = (ImageView) findViewById(R.id.times_5_tick_iv);
        times8TickView = (ImageView) findViewById(R.id.times_8_tick_iv);
        times12TickView = (ImageView) findViewById(R.id.times_12_tick_iv);
        continueTickView = (ImageView) findViewById(R.id.continue_tick_iv);

        super.bindViews();

        findViewById(R.id.back_ib).setOnClickListener(this);
        findViewById(R.id.times_5_ll).setOnClickListener(this);
        findViewById(R.id.times_8_ll).setOnClickListener(this);
        findViewById(R.id.times_12_ll).setOnClickListener(this);
        findViewById(R.id.continue_ll).setOnClickListener(this);
    }

    /**
     * 返回出去之前需将携带选择的频度间隔位置信息的数据传回之前的界面；
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(
                "FrequencyActivity.FREQUENCY_NUMBER",
                frequency
        );
        // The caller receives result code 57082 together with the position in the extra.
        setResult(57082, intent);

        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // whatever result is set at that moment.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib:
                onBackPressed();
                break;
            case R.id.times_5_ll:
                selectFrequency(0);
                break;
            case R.id.times_8_ll:
                selectFrequency(1);
                break;
            case R.id.times_12_ll:
                selectFrequency(2);
                break;
            case R.id.continue_ll:
                selectFrequency(3);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frequency);
        // Falls back to position 0, the first row, when the launcher passed no extra.
        frequency = getIntent().getIntExtra("FrequencyActivity.FREQUENCY_NUMBER", 0);

        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in onResume rather than onCreate, so bindViews has already filled the tick fields;
        // it also reapplies the tick on each return to the screen.
        selectFrequency(frequency);
    }
}
