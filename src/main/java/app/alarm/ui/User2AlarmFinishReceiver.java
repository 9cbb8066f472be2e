/*
 * Handles the set-alarm-finish broadcast for User2AlarmFragment: while the alarm editor is open it
 * returns before touching the loading dialog; otherwise it stops loading and resets the list out
 * of edit mode.
 */
package app.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.loading.LoadingDialog;

public class User2AlarmFinishReceiver extends BroadcastReceiver {
    public final User2AlarmFragment fragment;

    public User2AlarmFinishReceiver(User2AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_ALARM_FINISH".equals(action)) {
            if (fragment.editingAlarm) {
                return;
            }
            LoadingDialog.stopLoading();
            fragment.alarmAdapter.notifyDataSetChanged();
            fragment.alarmAdapter.setEditMode(false);
            // The bean is stored on the activity as user 2 only when no alarm is being added,
            // while the add button is updated either way.
            if (!fragment.activity.isAddingAlarm()) {
                fragment.activity.setUserAlarm(fragment.userAlarmBean, 2);
            }
            fragment.activity.updateAddButton();
        }
    }
}
