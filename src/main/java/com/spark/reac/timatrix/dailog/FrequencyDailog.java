/*
 * Dialog-style activity that lists fixed repeat choices ("5 times", "7 times", "12 times",
 * "continue") in a RecyclerView through TimePeriodAdapter and returns the tapped row. The adapter
 * calls onItemClick through its itemListener, which sends the row index back with result code 858;
 * cancel closes without setting a result.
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

public class FrequencyDailog extends Activity implements View.OnClickListener,TimePeriodAdapter.TimePeriodListener {

    public RecyclerView recyclerView;

    public ArrayList<String> list;
    public TimePeriodAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_time_period);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        findViewById(R.id.cancel_bt).setOnClickListener(this);

        // Order matters because callers receive the index, not the label: 0 is "5 times" and 3 is
        // "continue", and reordering or inserting rows changes what each index means.
        list=new ArrayList<>();
        list.add("5 times");
        list.add("7 times");
        list.add("12 times");
        list.add("continue");

        adapter=new TimePeriodAdapter(this,list);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration divItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divItemDecoration.setDrawable(this.getResources().getDrawable(R.drawable.line_device_item));
        recyclerView.addItemDecoration(divItemDecoration);
        recyclerView.setAdapter(adapter);

        // Rows report taps through this field, so onItemClick is reached only once it is set.
        adapter.itemListener=this;
    }

    //ITEM点击
    @Override
    public void onItemClick(int position) {
        Intent intent=new Intent();
        // The position is zero-based, so tapping "12 times" returns 2.
        intent.putExtra(FREQUENCY_NUMBER,position);
        setResult(858,intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_bt:
                // Finishing without setResult leaves the default canceled result, so no
                // FREQUENCY_NUMBER reaches the caller.
                finish();
                break;
        }
    }

    public final static String FREQUENCY_NUMBER="FrequencyDailog.FREQUENCY_NUMBER";
}
