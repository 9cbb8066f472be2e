/*
 * Sets reloadOnResume to true; BleEventFinishReceiver sets it back to false.
 */
package app.alarm.ui;

import com.spark.reac.timatrix.main.BLEDeviceEventActivity;

public class BleEventFlagStartTask implements Runnable {
    public final BLEDeviceEventActivity activity;

    public BleEventFlagStartTask(BLEDeviceEventActivity outer) {
        this.activity = outer;
    }

    @Override
    public void run() {
        this.activity.reloadOnResume = true;
    }
}
