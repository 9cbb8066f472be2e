package app.alarm.ui;

import com.spark.reac.timatrix.main.BLEDeviceEventActivity;

import java.util.List;

/**
 * Schedules the first count alarms with z false, each taking the scheduler's next request codes.
 */
public class AlarmBatchTask implements Runnable {
    public final int count;
    public final List alarms;
    public final AlarmScheduler scheduler;

    public AlarmBatchTask(BLEDeviceEventActivity outer, int i, List arrayList, AlarmScheduler alarmScheduler) {
        this.count = i;
        this.alarms = arrayList;
        this.scheduler = alarmScheduler;
    }

    @Override
    public void run() {
        // count must not exceed the list size, or get throws.
        for (int i = 0; i < this.count; i++) {
            WakeBean alarm = (WakeBean) this.alarms.get(i);
            this.scheduler.scheduleAlarm(alarm, false);
        }
    }
}
