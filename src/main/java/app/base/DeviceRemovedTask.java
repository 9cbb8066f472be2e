/*
 * Finishes removing a Wi-Fi device. It closes the loading dialog, drops the entry at
 * activity.wifiLogoutIndex, shows either the device list or the empty view, refreshes the adapter
 * and saves the shortened list.
 */
package app.base;

import android.view.View;

import app.loading.LoadingDialog;
import com.spark.reac.timatrix.MainActivity;

public class DeviceRemovedTask implements Runnable {
    public final MainActivity activity;

    public DeviceRemovedTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoadingDialog.stopLoading();//关闭正在加载dialog
        // wifiLogoutIndex must still point at the device to remove when this runs. The size check,
        // adapter refresh and save all see the list after this removal.
        activity.wifiDevices.remove(activity.wifiLogoutIndex);
        if (activity.wifiDevices.size() > 0) {
            activity.wifiDeviceLayout.setVisibility(View.VISIBLE);
            activity.wifiNoDeviceView.setVisibility(View.GONE);
        } else {
            activity.wifiDeviceLayout.setVisibility(View.GONE);
            activity.wifiNoDeviceView.setVisibility(View.VISIBLE);
        }
        activity.wifiAdapter.notifyDataSetChanged();
        activity.saveWifiDevices();
    }
}
