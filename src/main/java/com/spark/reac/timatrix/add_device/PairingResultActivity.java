/*
 * Shows the outcome of pairing and decides where the user goes next. onCreate reads the success
 * flag, the device id and the serialized WiFiDeviceModel before bindViews, which picks the image,
 * text and button label from the flag. On success, the button opens device settings for identity
 * 1. For other identities it refreshes the device list and closes the registered activities. On
 * failure it finishes every registered activity.
 */
package com.spark.reac.timatrix.add_device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.TitleBarActivity;
import app.alarm.model.WiFiDeviceModel;
import app.ble.event.DeviceSocketApi;

import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.main.WiFiDeviceSettingActivity;

public class PairingResultActivity extends TitleBarActivity {

    public ImageView resultImageView;
    public TextView resultTextView;
    public Button button;
    public boolean pairSuccess;
    public String deviceId;
    public WiFiDeviceModel wifiDevice;

    private final static String TAG = PairingResultActivity.class.getSimpleName();

    @Override
    public void bindViews() {
        super.bindViews();
        titleView.setText(R.string.pairing);
        resultImageView = findViewById(R.id.pairing_iv);
        resultTextView = findViewById(R.id.pairing_tv);
        button = findViewById(R.id.button);
        button.setOnClickListener(this);
        // Depends on pairSuccess being set first, which onCreate does before calling bindViews.
        if (pairSuccess) {
            resultImageView.setImageResource(R.drawable.successful_icon_pairing);
            resultTextView.setText(R.string.successful);
            button.setText(R.string.next);
        } else {
            resultImageView.setImageResource(R.drawable.failed_icon_pairing);
            resultTextView.setText(R.string.check_your_connection_or_try_again);
            button.setText(R.string.retry);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_ib:
                finish();
                break;

            //Button 响应点击事件
            case R.id.button:
                if (pairSuccess) {  //配对成功
                    // The success path needs the WiFiDeviceModel extra. Identity 1 opens
                    // WiFiDeviceSettingActivity with the device id and model, then closes this
                    // screen.
                    if (wifiDevice.getUser().getIdentity() == 1) {
                        Intent intent = new Intent(this, WiFiDeviceSettingActivity.class);
                        intent.putExtra("WiFiDeviceSettingActivity.DEVICE_ID_EXTRA", deviceId);
                        intent.putExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA", wifiDevice);
                        startActivity(intent);
                        finish();
                    } else {
                        // Other identities request the device list over DeviceSocketApi, then
                        // close every registered activity.
                        DeviceSocketApi.getDeviceList();
                        MyApplication.finishAllActivities();
                        finish();
                    }
                } else { //配对失败
                    // Finishes each activity in the shared list by index. finish() then closes
                    // this screen, which this class never adds to the list.
                    for (int i = 0; i < MyApplication.activities.size(); i++) {
                        MyApplication.activities.get(i).finish();
                    }
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pairing_result);
        // Defaults to true, so a missing extra shows success.
        pairSuccess = getIntent().getBooleanExtra("PairingResultActivity.PAIR_RESULT_EXTRA", true);
        deviceId = getIntent().getStringExtra("WiFiDeviceSettingActivity.DEVICE_ID_EXTRA");
        wifiDevice = (WiFiDeviceModel) getIntent().getSerializableExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA");
        bindViews();
    }

}
