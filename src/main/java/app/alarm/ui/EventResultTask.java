/*
 * Refreshes the event list from deviceSettings and leaves edit mode, then acts on the result
 * message. After a delete, it refreshes the edit button and sets its label. After a delete or an
 * enable change, it drops pending handler messages with what 2. Any other message does nothing
 * more.
 */
package app.alarm.ui;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.main.WiFiDeviceEventActivity;

import ble.bean2.EventBean;

import java.util.ArrayList;

public class EventResultTask implements Runnable {
    public final WiFiDeviceEventActivity activity;
    public final String message;

    public EventResultTask(WiFiDeviceEventActivity outer, String message) {
        this.activity = outer;
        this.message = message;
    }

    @Override
    public void run() {
        ArrayList<EventBean> eventBeans = this.activity.deviceSettings.events;
        this.activity.events.clear();
        this.activity.events.addAll(eventBeans);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.edit = false;
        this.activity.adapter.setEditMode(this.activity.edit);
        if (this.message.equals("Delete event success.")) {
            this.activity.refreshEditButton();
            this.activity.editButton.setText(R.string.edit);
            // Removes only queued messages whose what is 2.
            this.activity.handler.removeMessages(2);
        } else if (this.message.equals("Change event enable success.")) {
            this.activity.handler.removeMessages(2);
        }
    }
}
