/*
 * Dialog-style activity for picking a time with scroll pickers for AM/PM, hour and minute, shown
 * in 24-hour or 12-hour form depending on IS_24_HOUR_EXTRA. onCreate fills the pickers and
 * preselects HOUR_EXTRA and MIN_EXTRA, which it reads as 24-hour values. OK converts the selection
 * back to a 24-hour hour and returns it with the minute under the same keys, using result code
 * 8506, and cancel closes without a result.
 */
package com.spark.reac.timatrix.dailog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.StringUtils;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.view.wheelview.StringScrollPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 时间弹框
 */
public class TimeDailog extends Activity implements View.OnClickListener{

    public StringScrollPicker apmPicker,hourPicker,minutePicker;

    public String[] apmItems,hourItems,minuteItems;

    /**
     * The hour is expected as 0 to 23 and the minute as 0 to 59, because they pick picker rows
     * directly or after conversion.
     */
    public int hour,min;
    public boolean is24Hour;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_time);

        hour=getIntent().getIntExtra(HOUR_EXTRA,0);
        min=getIntent().getIntExtra(MIN_EXTRA,0);
        is24Hour=getIntent().getBooleanExtra(IS_24_HOUR_EXTRA,false);

        apmPicker=(StringScrollPicker)findViewById(R.id.scroll_picker_apm);
        hourPicker=(StringScrollPicker)findViewById(R.id.scroll_picker_hour);
        minutePicker=(StringScrollPicker)findViewById(R.id.scroll_picker_min);

        if (is24Hour) {
            //隐藏上下午
            apmPicker.setVisibility(View.GONE);

            // Rows run from 0 to 23, so a 24-hour value is also its own row index.
            hourItems=new String[24];
            for (int ii=0;ii<hourItems.length;ii++) {
                hourItems[ii]=StringUtils.withPrefix("",ii);
            }

            List<String> list=new ArrayList<>(Arrays.asList(hourItems));
            hourPicker.setData(list);

            hourPicker.setSelectedPosition(hour);
        }else {
            //显示上下午
            apmPicker.setVisibility(View.VISIBLE);
            apmItems=new String[]{"AM","PM"};
            List<String>list=new ArrayList<>(Arrays.asList(apmItems));
            apmPicker.setData(list);

            // Labels run from 1 to 12 in rows 0 to 11, so the row is the label minus one and 12
            // sits in the last row.
            hourItems=new String[12];
            for (int ii=1;ii<=hourItems.length;ii++) {
                hourItems[ii-1]=StringUtils.withPrefix("",ii);
            }

            List<String>hourList=new ArrayList<>(Arrays.asList(hourItems));
            hourPicker.setData(hourList);

            // Maps a 24-hour input to a row and AM/PM. For example, 15 gives row 2 ("3") PM, and 0
            // and 12 give row 11 ("12").
            apmPicker.setSelectedPosition(hour>=12 ? 1 : 0);
            if (hour>12){
                hourPicker.setSelectedPosition(hour-1-12);
            }else {
                hourPicker.setSelectedPosition(hour==0 ? 11 : hour-1);
            }
        }

        // Minutes under 10 get a "0" prefix so the list reads 00 to 59, and the row index equals
        // the minute either way.
        minuteItems=new String[60];
        for (int ii=0;ii<minuteItems.length;ii++) {
            if (ii<10){
                minuteItems[ii]=StringUtils.withPrefix("0",ii);
            }else {
                minuteItems[ii]=StringUtils.withPrefix("",ii);
            }
        }

        List<String>minList=new ArrayList<>(Arrays.asList(minuteItems));
        minutePicker.setData(minList);
        minutePicker.setSelectedPosition(min);

        findViewById(R.id.ok_bt).setOnClickListener(this);
        findViewById(R.id.cancel_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_bt:
                finish();
                break;
            case R.id.ok_bt:
                Intent intent =new Intent();
                if (is24Hour){
                    // The labels are parsed back to numbers, so hour and minute labels must stay
                    // plain digits.
                    intent.putExtra(HOUR_EXTRA,Integer.parseInt(hourPicker.getSelectedItem().toString()));
                }else {
                    // AM with row 11 ("12") gives hour 0, and other AM rows give the label itself;
                    // for example, row 8 ("9") gives 9.
                    if (apmPicker.getSelectedPosition()==0){
                        if (hourPicker.getSelectedPosition()==11){
                            intent.putExtra(HOUR_EXTRA,0);
                        }else {
                            intent.putExtra(HOUR_EXTRA,Integer.parseInt(hourPicker.getSelectedItem().toString()));
                        }
                    }else {
                        // PM with row 11 ("12") gives 12, and other PM rows add 12 to the label;
                        // for example, row 2 ("3") gives 15.
                        if (hourPicker.getSelectedPosition()==11){
                            intent.putExtra(HOUR_EXTRA,12);
                        }else {
                            intent.putExtra(HOUR_EXTRA, Integer.parseInt(hourPicker.getSelectedItem().toString())+12);
                        }
                    }
                }

                // A label such as "05" parses to 5, so the zero prefix does not change the
                // returned minute.
                intent.putExtra(MIN_EXTRA,Integer.parseInt(minutePicker.getSelectedItem().toString()));
                setResult(8506,intent);
                finish();
                break;
        }
    }

    //BUNDLE KEY
    public final static String HOUR_EXTRA="TimeDailog.HOUR_EXTRA";
    public final static String MIN_EXTRA="TimeDailog.MIN_EXTRA";
    public final static String IS_24_HOUR_EXTRA="TimeDailog.IS_24_HOUR_EXTRA";
}
