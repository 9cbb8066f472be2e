/*
 * Lets the user enter a device serial number, sends it to DeviceSocketApi.registerDevice behind a
 * loading dialog, and receives the reply through the static DeviceSocketApi.deviceResultCallback
 * set on resume. On a "Device created." reply it reads the device id and the use flags for
 * identities 1 to 3 from the returned JSON. It then starts SelectUserActivity with those values
 * and the serial number. Errors go to IdNumberToastRunnable on the UI thread.
 */
package com.spark.reac.timatrix.add_device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.base.TitleBarActivity;
import app.ble.event.DeviceSocketApi;
import app.devices.callbacks.IdNumberToastRunnable;
import app.loading.LoadingDialog;

import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDNumberActivity extends TitleBarActivity implements DeviceSocketApi.DeviceResultCallback {

    private static final String TAG = IDNumberActivity.class.getSimpleName();

    public EditText idNumberInput;

    /**
     * Holds the last confirmed input; onSuccess reads it again to pass the serial onward, so it
     * must be set before registerDevice is called.
     */
    public String serialNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idnumber);
        bindViews();
    }


    @Override
    public void bindViews() {
        super.bindViews();

        idNumberInput = findViewById(R.id.id_number_et);
        titleView.setText(R.string.id_number);

        if(serialNumber != null)
            idNumberInput.setText(serialNumber);

        findViewById(R.id.confirm_bt).setOnClickListener(IDNumberActivity.this);

    }

    @Override
    public void onDestroy() {
        MyApplication.activities.remove(this);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activities.add(this);
        // The callback is one static field, so whichever activity assigned it last receives
        // onSuccess and onError.
        DeviceSocketApi.deviceResultCallback = this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib:
                finish();
                break;
            case R.id.confirm_bt:
                // Only a zero-length string is rejected; input made only of spaces is sent as it
                // is.
                serialNumber = idNumberInput.getText().toString();

                if(serialNumber.isEmpty()){
                    Toast.makeText(this, "Serial number is empty!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The dialog cannot be cancelled by the user; in this class only a "Device
                // created." reply in onSuccess stops it.
                LoadingDialog.showLoadingCancelable(this, false);
                DeviceSocketApi.registerDevice(serialNumber);
                break;
        }
    }

    @Override
    public void onError(String err) {
        // The result may arrive off the main thread, so the toast work is posted through
        // runOnUiThread.
        runOnUiThread(new IdNumberToastRunnable(this, err));
    }

    @Override
    public void onSuccess(String json, String operation) throws JSONException {
        // json carries a status message and operation carries the created device as JSON; any
        // other message leaves the screen unchanged.
        if (json.equals("Device created.")) {
            LoadingDialog.stopLoading();

            JSONObject rs = new JSONObject(operation);
            JSONArray users = rs.getJSONArray("user");
            String deviceId = rs.getString("_id");

            Bundle bundle = new Bundle();
            // Example: users [{identity:1,isUse:true},{identity:3,isUse:false}] give
            // IDENTITY_1=true and IDENTITY_3=false, and IDENTITY_2 is absent from the bundle.
            // Other identity values are skipped, and a missing key throws JSONException out of
            // onSuccess.
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = (JSONObject) users.get(i);
                int identity = user.getInt("identity");
                boolean isUsed = user.getBoolean("isUse");

                if (identity == 1)
                    bundle.putBoolean("com.spark.reac.timatrix.IDENTITY_1", isUsed);
                else if (identity == 2)
                    bundle.putBoolean("com.spark.reac.timatrix.IDENTITY_2", isUsed);
                else if (identity == 3)
                    bundle.putBoolean("com.spark.reac.timatrix.IDENTITY_3", isUsed);
            }

            // The identity flags travel as one nested bundle, next to the device id and serial
            // number extras.
            Intent intent = new Intent(this, SelectUserActivity.class);
            intent.putExtra("com.spark.reac.timatrix.BUNDLE", bundle);
            intent.putExtra("com.spark.reac.timatrix.DEVICE_ID_EXTRA", deviceId);
            intent.putExtra("com.spark.reac.timatrix.DEVICE_SERIAL_EXTRA", serialNumber);

            startActivity(intent);
        }
    }
}
