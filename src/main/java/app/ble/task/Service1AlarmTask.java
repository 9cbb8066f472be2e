/*
 * Runs on a worker thread. It reads the UserAlarmBean extra from the held intent, passes it to the
 * service's sendAlarmSettings and then broadcasts the set-alarm finish action.
 */
package app.ble.task;

import android.content.Intent;

import ble.bean2.UserAlarmBean;

/**
 * 设置闹钟
 */
public class Service1AlarmTask implements Runnable {

    public final BLEservice1Receiver receiver;
    public final Intent intent;

    public Service1AlarmTask(BLEservice1Receiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        UserAlarmBean alarmBean = (UserAlarmBean) intent.getSerializableExtra("BLEservice1.USER_ALARM_DATA_EXTRA");
        // The finish broadcast is built only after sendAlarmSettings returns, so listeners get it
        // after the send call.
        receiver.service.sendAlarmSettings(alarmBean);
        Intent finishIntent = new Intent("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_ALARM_FINISH");
        receiver.service.sendBroadcast(finishIntent);
    }
}
