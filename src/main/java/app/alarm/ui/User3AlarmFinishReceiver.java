/*
 * Handles the set-alarm-finish broadcast: while the fragment's waitingResult flag is set it
 * returns before stopping the loading dialog; otherwise it stops loading, refreshes the adapter
 * and takes it out of edit mode.
 */
package app.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.loading.LoadingDialog;

/**
 * Finish receiver for the User3AlarmFragment tab. It writes that tab's bean to the activity as user 3.
 */
public class User3AlarmFinishReceiver extends BroadcastReceiver {
    public final User3AlarmFragment fragment;

    public User3AlarmFinishReceiver(User3AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_ALARM_FINISH".equals(action)) {
            if (fragment.waitingResult) {
                return;
            }
            LoadingDialog.stopLoading();
            fragment.alarmAdapter.notifyDataSetChanged();
            fragment.alarmAdapter.setEditMode(false);
            // The bean is stored only when no alarm is being added, while the add button is
            // updated in both cases.
            if (!fragment.activity.isAddingAlarm()) {
                fragment.activity.setUserAlarm(fragment.userAlarmBean, 3);
            }
            fragment.activity.updateAddButton();
        }
    }
}
