/*
 * Handles the service's set-alarm-finish broadcast for User1AlarmFragment: it always stops the
 * loading dialog, then, unless the alarm editor is open, resets the list out of edit mode and
 * stores the bean on the activity as user 1.
 */
package app.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.loading.LoadingDialog;

public class User1AlarmFinishReceiver extends BroadcastReceiver {
    public final User1AlarmFragment fragment;

    public User1AlarmFinishReceiver(User1AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_ALARM_FINISH".equals(action)) {
            LoadingDialog.stopLoading();
            if (fragment.editingAlarm) {
                return;
            }
            fragment.alarmAdapter.notifyDataSetChanged();
            fragment.alarmAdapter.setEditMode(false);
            fragment.updateEditButton();
            // While the activity is adding an alarm the bean is not stored, but the add button is
            // still updated.
            if (!fragment.activity.isAddingAlarm()) {
                fragment.activity.setUserAlarm(fragment.userAlarmBean, 1);
            }
            fragment.activity.updateAddButton();
        }
    }
}
