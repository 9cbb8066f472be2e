/*
 * Ignores every action except the first-data-write finish. The constructor keeps nothing from the
 * activity it is given, and the delayed task receives this receiver.
 */
package app.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.spark.reac.timatrix.main.BLEDeviceSettingActivity;

/**
 * After the first data write finishes, waits 500 ms, then runs FinishAllActivitiesTask.
 */
public class BleDataReadyReceiver extends BroadcastReceiver {

    public BleDataReadyReceiver(BLEDeviceSettingActivity bLEDeviceSettingActivity) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_DATA_FIRST_FINISH".equals(action)) {
            // new Handler() binds to the Looper of the thread running onReceive, so the task runs
            // on that same thread.
            new Handler().postDelayed(new FinishAllActivitiesTask(this), 500L);
        }
    }
}
