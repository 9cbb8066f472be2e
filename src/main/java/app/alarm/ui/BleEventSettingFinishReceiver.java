package app.alarm.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.spark.reac.timatrix.main.BLEEventSettingActivity;

import app.loading.LoadingDialog;

/**
 * Closes the event setting screen once the BLE service confirms the write.
 */
public class BleEventSettingFinishReceiver extends BroadcastReceiver {
    public final BLEEventSettingActivity activity;

    public BleEventSettingFinishReceiver(BLEEventSettingActivity bLEEventSettingActivity2) {
        this.activity = bLEEventSettingActivity2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_EVENT_FINISH".equals(action)) {
            LoadingDialog.stopLoading();
            Intent intent2 = new Intent();
            // The caller must read the bean under this same key.
            intent2.putExtra("BLEEventSettingActivity.BLE_DEVICE_BEAN_EXTRA", this.activity.deviceBean);
            this.activity.setResult(Activity.RESULT_OK, intent2);
            this.activity.finish();
        }
    }
}
