/*
 * Stops the loading dialog and shows a long "Fail" toast on SetWiFiAutoBrightnessActivity, meant
 * to be posted to a thread that can show toasts.
 */
package app.alarm.ui;

import android.widget.Toast;

import app.loading.LoadingDialog;

import com.spark.reac.timatrix.main.SetWiFiAutoBrightnessActivity;

public class ShowFailToastRunnable implements Runnable {
    public final SetWiFiAutoBrightnessActivity activity;

    public ShowFailToastRunnable(SetWiFiAutoBrightnessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoadingDialog.stopLoading();
        Toast.makeText(activity, "Fail", Toast.LENGTH_LONG).show();
    }
}
