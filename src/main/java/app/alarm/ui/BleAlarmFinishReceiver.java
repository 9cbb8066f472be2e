/*
 * On the set-alarm-finish broadcast, hides the loading dialog and calls the activity's
 * returnResult; every other action is ignored.
 */
package app.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.spark.reac.timatrix.main.BLEAlarmSettingActivity;

import app.loading.LoadingDialog;

public class BleAlarmFinishReceiver extends BroadcastReceiver {
    public final BLEAlarmSettingActivity activity;

    public BleAlarmFinishReceiver(BLEAlarmSettingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_ALARM_FINISH".equals(action)) {
            LoadingDialog.stopLoading();
            this.activity.returnResult();
        }
    }
}
