/*
 * Hides the loading dialog and shows a long "Fail" toast on the device setting activity when a
 * load fails.
 */
package app.alarm.ui;

import android.widget.Toast;

import com.spark.reac.timatrix.main.WiFiDeviceSettingActivity;

import app.loading.LoadingDialog;

public class WifiSettingLoadFailTask implements Runnable {
    public final WiFiDeviceSettingActivity activity;

    public WifiSettingLoadFailTask(WiFiDeviceSettingActivity outer) {
        this.activity = outer;
    }

    @Override
    public void run() {
        LoadingDialog.stopLoading();
        Toast.makeText(this.activity, "Fail", Toast.LENGTH_LONG).show();
    }
}
