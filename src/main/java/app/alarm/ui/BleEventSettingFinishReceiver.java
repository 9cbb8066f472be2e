/*
 * On the event-write finish broadcast, hides the loading dialog and returns the activity's
 * deviceBean under the BLE_DEVICE_BEAN_EXTRA key with RESULT_OK. It then finishes the activity.
 * Other actions are ignored.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.spark.reac.timatrix.main.BLEEventSettingActivity;

import app.loading.LoadingDialog;

public class BleEventSettingFinishReceiver extends BroadcastReceiver {
    public final BLEEventSettingActivity activity;

    public BleEventSettingFinishReceiver(BLEEventSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_EVENT_FINISH".equals(action)) {
            LoadingDialog.stopLoading();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("BLEEventSettingActivity.BLE_DEVICE_BEAN_EXTRA", this.activity.deviceBean);
            this.activity.setResult(Activity.RESULT_OK, resultIntent);
            this.activity.finish();
        }
    }
}
