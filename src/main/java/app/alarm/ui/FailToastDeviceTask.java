/*
 * Runnable that stops the shared loading dialog and shows a long "Fail" toast on a
 * WiFiDeviceAlarmActivity.
 */
package app.alarm.ui;

import android.widget.Toast;

import app.loading.LoadingDialog;
import com.spark.reac.timatrix.main.WiFiDeviceAlarmActivity;

public class FailToastDeviceTask implements Runnable {

    public final WiFiDeviceAlarmActivity activity;

    public FailToastDeviceTask( WiFiDeviceAlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The toast text is a fixed literal rather than a string resource.
        LoadingDialog.stopLoading();
        Toast.makeText(activity, "Fail", Toast.LENGTH_LONG).show();
    }
}
