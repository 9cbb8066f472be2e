/*
 * Reads the alarm bean from the intent on the worker thread and passes it to the service's
 * sendAlarms. It broadcasts the alarm-finished action once that call returns.
 */
package app.ble.task;

import android.content.Intent;

import ble.bean2.UserAlarmBean;

public class BLEservice2SetAlarmTask implements Runnable{

    public BLEservice2SetAlarmTask(BLEservice2Receiver receiver, Intent intent){
        this.receiver=receiver;
        this.intent=intent;
    }

    public final BLEservice2Receiver receiver;
    public final Intent intent;
    @Override
    public void run() {
        // A missing extra yields null, which reaches sendAlarms as is.
        UserAlarmBean alarmBean = (UserAlarmBean) intent.getSerializableExtra("BLEservice2.USER_ALARM_DATA_EXTRA");
        receiver.service.sendAlarms(alarmBean);
        Intent finishIntent = new Intent("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_ALARM_FINISH");
        receiver.service.sendBroadcast(finishIntent);
    }
}
