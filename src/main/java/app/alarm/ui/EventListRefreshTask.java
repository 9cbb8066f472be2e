/*
 * Replaces the contents of activity.events with deviceSettings.events, notifies the adapter and
 * leaves edit mode.
 */
package app.alarm.ui;

import com.spark.reac.timatrix.main.WiFiDeviceEventActivity;

import ble.bean2.EventBean;

import java.util.ArrayList;

public class EventListRefreshTask implements Runnable {
    public final WiFiDeviceEventActivity activity;

    public EventListRefreshTask(WiFiDeviceEventActivity outer) {
        this.activity = outer;
    }

    @Override
    public void run() {
        ArrayList<EventBean> eventBeans = this.activity.deviceSettings.events;
        // Cleared and refilled in place, so anything holding this list object sees the new items.
        this.activity.events.clear();
        this.activity.events.addAll(eventBeans);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.adapter.setEditMode(false);
    }
}
