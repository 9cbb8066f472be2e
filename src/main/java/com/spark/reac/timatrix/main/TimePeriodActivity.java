/*
 * Shows the activity_time_period layout and nothing more; it holds no state and handles no input.
 */
package com.spark.reac.timatrix.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.spark.reac.timatrix.R;

public class TimePeriodActivity extends AppCompatActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_period);
	}
}
