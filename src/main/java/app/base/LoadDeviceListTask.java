/*
 * Reloads MainActivity's saved Wi-Fi device list from PrefsStore and refreshes the list views.
 * ScheduleDeviceLoadTask posts it, and it reaches the activity through that task's activity field.
 */
package app.base;

import android.util.Log;
import android.view.View;

import app.ble.util.PrefsStore;

import com.spark.reac.timatrix.MainActivity;

import java.util.ArrayList;

public class LoadDeviceListTask implements Runnable {
    public final ScheduleDeviceLoadTask receiver;

    public LoadDeviceListTask(ScheduleDeviceLoadTask receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        ArrayList loadedDevices = (ArrayList) PrefsStore.loadObject(
                "com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST",
                this.receiver.activity
        );//从本地读取设备list
        // The list is cleared and refilled in place rather than replaced, so anything holding the
        // wifiDevices reference sees the new contents. A null load leaves the list empty, and the
        // empty view is shown.
        this.receiver.activity.wifiDevices.clear();
        if (loadedDevices != null) {
            this.receiver.activity.wifiDevices.addAll(loadedDevices);
        }

        if (this.receiver.activity.wifiDevices.size() > 0) {
            this.receiver.activity.wifiDeviceLayout.setVisibility(View.VISIBLE);
            this.receiver.activity.wifiNoDeviceView.setVisibility(View.GONE);
        } else {
            this.receiver.activity.wifiDeviceLayout.setVisibility(View.GONE);
            this.receiver.activity.wifiNoDeviceView.setVisibility(View.VISIBLE);
        }
        Log.e(MainActivity.getLogTag(this.receiver.activity), "获取设备列表：" + this.receiver.activity.wifiDevices.toString());
        // The adapter is notified last, after the list contents and the view visibility are final.
        this.receiver.activity.wifiAdapter.notifyDataSetChanged();
    }
}
