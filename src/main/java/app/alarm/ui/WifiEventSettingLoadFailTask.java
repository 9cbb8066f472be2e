/*
 * Hides the loading dialog and shows a long "Fail" toast on the event setting activity when a load
 * fails.
 */
package app.alarm.ui;

import android.widget.Toast;

import com.spark.reac.timatrix.main.WiFiEventSettingActivity;

import app.loading.LoadingDialog;

public class WifiEventSettingLoadFailTask implements Runnable {
    public final WiFiEventSettingActivity activity;

    public WifiEventSettingLoadFailTask(WiFiEventSettingActivity outer) {
        this.activity = outer;
    }

    @Override
    public void run() {
        LoadingDialog.stopLoading();
        Toast.makeText(this.activity, "Fail", Toast.LENGTH_LONG).show();
    }
}
