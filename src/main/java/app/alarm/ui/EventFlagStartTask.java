/*
 * Sets refreshOnResume to true on the WiFi event activity when the task runs.
 */
package app.alarm.ui;

import com.spark.reac.timatrix.main.WiFiDeviceEventActivity;

public class EventFlagStartTask implements Runnable {
    public final WiFiDeviceEventActivity activity;

    public EventFlagStartTask(WiFiDeviceEventActivity wiFiDeviceEventActivity) {
        this.activity = wiFiDeviceEventActivity;
    }

    @Override
    public void run() {
        this.activity.refreshOnResume = true;
    }
}
