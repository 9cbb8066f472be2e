/*
 * Clears the activity's addingAlarm flag when the task runs.
 */
package app.alarm.ui;

import com.spark.reac.timatrix.main.BLEDeviceAlarmActivity;

public class BleAlarmFlagResetTask implements Runnable {
    public final BLEDeviceAlarmActivity activity;

    public BleAlarmFlagResetTask(BLEDeviceAlarmActivity outer) {
        this.activity = outer;
    }

    @Override
    public void run() {
        this.activity.addingAlarm = false;
    }
}
