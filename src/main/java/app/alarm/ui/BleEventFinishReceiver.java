/*
 * On the event-write finish broadcast, clears reloadOnResume and hides the loading dialog. It then
 * hands the activity's event list to bleDevice, refreshes the adapter and leaves edit mode, and
 * logs each event. Finally it saves the device to preferences and updates the edit button.
 */
package app.alarm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.spark.reac.timatrix.main.BLEDeviceEventActivity;

import app.loading.LoadingDialog;

public class BleEventFinishReceiver extends BroadcastReceiver {
    public final BLEDeviceEventActivity activity;

    public BleEventFinishReceiver(BLEDeviceEventActivity bLEDeviceEventActivity) {
        this.activity = bLEDeviceEventActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_EVENT_FINISH".equals(action)) {
            this.activity.reloadOnResume = false;
            LoadingDialog.stopLoading();
            // Assigns the same list reference, so later changes to activity.events also show in
            // bleDevice.events.
            this.activity.bleDevice.events = this.activity.events;
            this.activity.adapter.notifyDataSetChanged();
            this.activity.adapter.setEditMode(false);
            for (int i = 0; i < this.activity.events.size(); i++) {
                Log.e(BLEDeviceEventActivity.TAG, i + ":" + this.activity.events.get(i).toString());
            }
            this.activity.saveDeviceToPrefs();
            this.activity.updateEditButton();
        }
    }
}
