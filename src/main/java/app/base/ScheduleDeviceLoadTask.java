/*
 * Schedules LoadDeviceListTask to run 500 ms later. new Handler() ties that post to the Looper of
 * the thread running this task, so it must run on a thread that has one.
 */
package app.base;

import android.os.Handler;

import com.spark.reac.timatrix.MainActivity;

public class ScheduleDeviceLoadTask implements Runnable {
    public final MainActivity activity;

    public ScheduleDeviceLoadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new LoadDeviceListTask(this), 500);
    }
}
