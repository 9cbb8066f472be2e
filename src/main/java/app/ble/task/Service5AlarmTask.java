/*
 * Runs on a worker thread. It reads the UserAlarmBean extra from the held intent, passes it to
 * BLEservice5's sendAlarms and then broadcasts the set-alarm finish action.
 */
package app.ble.task;

import android.content.Intent;

import ble.bean2.UserAlarmBean;

public class Service5AlarmTask implements Runnable {

    public final Service5Receiver receiver;
    public final Intent intent;

    public Service5AlarmTask(Service5Receiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        UserAlarmBean alarmBean = (UserAlarmBean) intent.getSerializableExtra("BLEservice5.USER_ALARM_DATA_EXTRA");
        // The finish broadcast follows only after sendAlarms returns.
        receiver.service.sendAlarms(alarmBean);
        Intent finishIntent = new Intent("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_ALARM_FINISH");
        receiver.service.sendBroadcast(finishIntent);
    }
}
