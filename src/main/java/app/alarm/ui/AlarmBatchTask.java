package app.alarm.ui;

import com.spark.reac.timatrix.main.BLEDeviceEventActivity;

import java.util.List;

/**
 * Schedules the first count alarms with rescheduleNext false, each taking the scheduler's next
 * request codes.
 */
public class AlarmBatchTask implements Runnable {
    public final int count;
    public final List alarms;
    public final AlarmScheduler scheduler;

    public AlarmBatchTask(BLEDeviceEventActivity outer, int count, List alarms, AlarmScheduler scheduler) {
        this.count = count;
        this.alarms = alarms;
        this.scheduler = scheduler;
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
