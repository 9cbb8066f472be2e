/*
 * A Runnable whose run first stops the shared loading dialog and then has MyApplication finish
 * every activity, in that order.
 */
package app.alarm.ui;

import app.loading.LoadingDialog;

import com.spark.reac.timatrix.MyApplication;

/**
 * Dismisses the loading dialog and closes every activity; the receiver argument is unused.
 */
public class FinishAllActivitiesTask implements Runnable {
    public FinishAllActivitiesTask(BleDataReadyReceiver outer) {
    }

    @Override
    public void run() {
        LoadingDialog.stopLoading();
        MyApplication.finishAllActivities();
    }
}
