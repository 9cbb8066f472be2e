/*
 * Dialog-style activity that lists three fixed interval choices (5, 10 and 15 mins) in a
 * RecyclerView through TimePeriodAdapter. The adapter reports a tapped row to onItemClick through
 * itemListener, and the zero-based row index goes back under INTERVAL_NUMBER with result code 857;
 * cancel closes without a result.
 */
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TimePeriodAdapter;

import com.spark.reac.timatrix.R;

import java.util.ArrayList;

/**
 * interval弹框
 */
public class IntervalDailog extends Activity implements View.OnClickListener,TimePeriodAdapter.TimePeriodListener{

    public RecyclerView recyclerView;

    public ArrayList<String> list;
    public TimePeriodAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_time_period);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        findViewById(R.id.cancel_bt).setOnClickListener(this);

        // Callers get the index, so row order defines the meaning: 0 is 5 mins and 2 is 15 mins.
        list=new ArrayList<>();
        list.add("5 mins");
        list.add("10 mins");
        list.add("15 mins");

        adapter=new TimePeriodAdapter(this,list);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration divItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divItemDecoration.setDrawable(this.getResources().getDrawable(R.drawable.line_device_item));
        recyclerView.addItemDecoration(divItemDecoration);
        recyclerView.setAdapter(adapter);

        // This is set after setAdapter, and row taps reach onItemClick only through this field.
        adapter.itemListener=this;
    }

    //ITEM点击
    @Override
    public void onItemClick(int position) {
        Intent intent=new Intent();
        // For example, tapping "10 mins" returns 1, not the number 10.
        intent.putExtra(INTERVAL_NUMBER,position);
        setResult(857,intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_bt:
                // There is no setResult here, so the caller sees a canceled result without
                // INTERVAL_NUMBER.
                finish();
                break;
        }
    }

    //BUNDLE KEY
    public final static String INTERVAL_NUMBER="IntervalDailog.INTERVAL_NUMBER";
}
