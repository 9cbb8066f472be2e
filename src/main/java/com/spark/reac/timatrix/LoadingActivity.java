/*
 * Splash screen that starts ControlConnService at once and, one second later, runs
 * LoadingToMainTask on the main thread with this activity.
 */
package com.spark.reac.timatrix;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.base.LoadingToMainTask;
import androidx.appcompat.app.AppCompatActivity;

import com.spark.reac.timatrix.service.ControlConnService;

public class LoadingActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        startService(new Intent(this, ControlConnService.class));
        Handler handler = new Handler();
        LoadingToMainTask loadingToMainTask = new LoadingToMainTask(this);
        // The delay is measured from onCreate, whatever the layout takes to draw.
        handler.postDelayed(loadingToMainTask, 1000);
    }
}
