/*
 * Lets the user type a forecast API secret, saves it in the shared preference file, and broadcasts
 * it inside the app so a receiver can set up the forecast API. It also opens the service's
 * registration page in a browser.
 */
package com.spark.reac.timatrix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.base.TitleBarActivity;

public class LocalTempHumActivity extends TitleBarActivity {
    public EditText darkskySecretEt;

    @Override
    public void bindViews() {
        super.bindViews();
        darkskySecretEt = findViewById(R.id.darksky_secret_et);
        titleView.setText(R.string.local_temperature_humidity);
        findViewById(R.id.goto_darksky_tv).setOnClickListener(this);
        findViewById(R.id.enter_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib:
                finish();
                break;
            case R.id.enter_bt:
                String darkSkySecret = darkskySecretEt.getText().toString();
                // Only an exactly empty string is rejected, so a value made only of spaces is
                // saved as it is.
                if(darkSkySecret.equals("")) { //Show text that invalid input
                    Toast.makeText(LocalTempHumActivity.this, "\u65e0\u6548", Toast.LENGTH_LONG).show();
                } else {
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                            Context.MODE_PRIVATE);
                    // apply writes in the background. The broadcast carries the secret itself, so
                    // a receiver does not depend on the preference write having finished.
                    prefs.edit().putString("com.spark.reac.timatrix.DARKSKY_SECRET_SPF", darkSkySecret).apply(); //apply secret key
                    Intent initForecastApiIntent = new Intent("com.spark.reac.timatrix.INIT_FORECASTAPI_ACTION");
                    initForecastApiIntent.putExtra("MainActivity.DARKSKY_SECRET_EXTRA", darkSkySecret);
                    initForecastApiIntent.setPackage(getPackageName()); // 只发给本应用的接收者
                    sendBroadcast(initForecastApiIntent);
                    // The screen closes only after a secret is saved and broadcast. Empty input
                    // keeps it open.
                    finish();
                }
                break;
            case R.id.goto_darksky_tv:
                // The page opens through ACTION_VIEW in whatever app handles web links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://darksky.net/dev/register")));
                break;
         }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_temp_hum);
        bindViews();
    }
}
