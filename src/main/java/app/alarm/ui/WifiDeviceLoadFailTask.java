/*
 * Hides the loading dialog and shows a long "Fail" toast on the device event activity.
 */
package app.alarm.ui;

import android.widget.Toast;

import com.spark.reac.timatrix.main.WiFiDeviceEventActivity;

import app.loading.LoadingDialog;

public class WifiDeviceLoadFailTask implements Runnable {
    public final WiFiDeviceEventActivity activity;

    public WifiDeviceLoadFailTask(WiFiDeviceEventActivity outer) {
        this.activity = outer;
    }

    @Override
    public void run() {
        LoadingDialog.stopLoading();
        // The toast text is a literal, not a string resource, so it is not translated.
        Toast.makeText(this.activity, "Fail", Toast.LENGTH_LONG).show();
    }
}
