/*
 * Listens for the data-list broadcasts of five BLE services and closes SetAutoBrightnessActivity
 * with a result once a list whose first value is 145 arrives while the activity's isSet flag is
 * true.
 */
package app.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.loading.LoadingDialog;

import com.spark.reac.timatrix.main.SetAutoBrightnessActivity;

import java.util.ArrayList;

public class BleDataListReceiver extends BroadcastReceiver {
    public final SetAutoBrightnessActivity activity;

    public BleDataListReceiver(SetAutoBrightnessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Any of the five service actions is accepted, so a list from any of them is handled the
        // same way.
        if ("com.spark.ebike.service.BLEservice1.ACTION_RECEIVE_DATA_LIST".equals(action)
                || "com.spark.ebike.service.BLEservice2.ACTION_RECEIVE_DATA_LIST".equals(action)
                || "com.spark.ebike.service.BLEservice3.ACTION_RECEIVE_DATA_LIST".equals(action)
                || "com.spark.ebike.service.BLEservice4.ACTION_RECEIVE_DATA_LIST".equals(action)
                || "com.spark.ebike.service.BLEservice5.ACTION_RECEIVE_DATA_LIST".equals(action)) {
            ArrayList<Integer> dataList = intent.getIntegerArrayListExtra("com.spark.ebike.blebase.BaseConnService.DATA_LIST");
            Log.e(SetAutoBrightnessActivity.TAG, "action:" + action);
            // A null or empty list is dropped before element 0 is read.
            if (dataList != null && dataList.size() > 0) {
                int command = dataList.get(0);
                if (command == 145) {
                    // isSet is cleared first, so only the first matching list stops the loader and
                    // sets the result; any later match finds it false and does nothing.
                    if (activity.isSet) {
                        activity.isSet = false;
                        LoadingDialog.stopLoading();
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("BLEDeviceSettingActivity.BLE_DEVICE_BEAN_EXTRA", activity.device);
                        // The device goes back in the extra under result code 32323, not
                        // RESULT_OK.
                        activity.setResult(32323, resultIntent);
                        activity.finish();
                    }
                }
            }
        }
    }

}
