/*
 * Dialog-style activity that lists durations from 2 to 10 minutes and returns the chosen one to
 * its caller. onCreate builds the labels and registers this activity as both the cancel button's
 * click handler and the adapter's item listener. A tap on a row then ends the activity with the
 * minutes in a result extra.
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

public class TimePeriodDailog extends Activity implements View.OnClickListener,TimePeriodAdapter.TimePeriodListener {

    public RecyclerView recyclerView;
    public TimePeriodAdapter adapter;
    public ArrayList<String> list;

    @Override
    public void onItemClick(int time) {
        Intent intent = new Intent();
        // item positions start at 2 minutes
        intent.putExtra("TimePeriodDailog.TIME_PERIOD_NUMBER",time + 2);
        // Result code 856 carries the minutes extra, so an index of 3 reaches the caller as 5.
        setResult(856,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cancel_bt){
            // Finishing without setResult leaves the caller with the default canceled result and
            // no data.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_time_period);
        recyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.cancel_bt).setOnClickListener(this);

        list = new ArrayList<>();
        // Nine labels, 2mins through 10mins, so label i shows i + 2, the same offset onItemClick
        // applies.
        for(int i = 0;i <=8;i++){
            list.add((i + 2) + "mins");
        }

        adapter = new TimePeriodAdapter(this,list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.line_device_item));

        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        // The listener is assigned after the adapter is attached, and clicks are routed back to
        // onItemClick.
        adapter.itemListener = this;
    }

}
