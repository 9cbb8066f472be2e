/*
 * Runnable for a successful alarm sync: it copies deviceSettings.alarms into the activity's list,
 * redraws, and sets both the activity's edit flag and the adapter's edit mode to false. A delete
 * message additionally resets the name field.
 */
package app.alarm.ui;

import ble.bean2.AlarmBean;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.main.WiFiDeviceAlarmActivity;

import java.util.ArrayList;

public class AlarmSyncSuccessTask implements Runnable {


    public final WiFiDeviceAlarmActivity activity;
    public final String message;

    public AlarmSyncSuccessTask(WiFiDeviceAlarmActivity activity,String message) {

        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ArrayList<AlarmBean> alarmBeans = activity.deviceSettings.alarms;
        activity.alarms.clear();
        activity.alarms.addAll(alarmBeans);
        activity.adapter.notifyDataSetChanged();
        activity.edit = false;
        activity.adapter.setEditMode(activity.edit);
        activity.refreshAddButton();

        // Compares against this exact text, so message must be non-null; on a match the edit
        // button shows the edit label, the name field turns white and stops taking focus, and
        // pending handler messages with what 1 are dropped.
        if (message.equals("Delete alarm success.")){
            activity.editButton.setText(R.string.edit);
            activity.nameEditText.setTextColor( activity.getResources().getColor(R.color.white));
            activity.nameEditText.setFocusable(false);
            activity.nameEditText.setFocusableInTouchMode(false);
            activity.handler.removeMessages(1);
        }
    }
}
