/*
 * Shows the add-device screen, where the two device option rows both open QRCodeActivity and the
 * back button finishes the screen. The activity adds itself to the shared MyApplication.activities
 * collection on every resume and removes itself on destroy.
 */
package com.spark.reac.timatrix.add_device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.base.TitleBarActivity;

import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;

public class AddDeviceActivity extends TitleBarActivity {
    private static final String TAG = AddDeviceActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        bindViews();
    }

    @Override
    public void bindViews() {
        super.bindViews();

        titleView.setText(R.string.add_device);

        findViewById(R.id.add_ck101_ll).setOnClickListener(this);
        findViewById(R.id.add_ck102_ll).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onDestroy, so the shared collection tracks this screen while
        // it exists.
        MyApplication.activities.add(this);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.activities.remove(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both rows start the same QRCodeActivity, and the intent carries no extra saying
            // which row was tapped.
            case R.id.add_ck101_ll:
                startActivity(new Intent(AddDeviceActivity.this, QRCodeActivity.class));
                break;
            case R.id.add_ck102_ll:
                startActivity(new Intent(AddDeviceActivity.this, QRCodeActivity.class));
                break;
            case R.id.back_ib:
                finish();
                break;
        }
    }





}
