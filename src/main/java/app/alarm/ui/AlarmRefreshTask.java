/*
 * Runnable that reloads a WiFiDeviceAlarmActivity's shown alarms from its deviceSettings, redraws
 * the adapter, leaves edit mode and updates the add button.
 */
package app.alarm.ui;

import ble.bean2.AlarmBean;
import com.spark.reac.timatrix.main.WiFiDeviceAlarmActivity;

import java.util.ArrayList;

public class AlarmRefreshTask implements Runnable {


    public final WiFiDeviceAlarmActivity activity;

    public AlarmRefreshTask(WiFiDeviceAlarmActivity activity) {
        this.activity = activity;

    }

    @Override
    public void run() {
        ArrayList<AlarmBean> alarmBeans = activity.deviceSettings.alarms;
        // Clears and refills the existing list instead of assigning a new one.
        activity.alarms.clear();
        activity.alarms.addAll(alarmBeans);
        activity.adapter.notifyDataSetChanged();
        activity.adapter.setEditMode(false);
        activity.refreshAddButton();
    }
}
