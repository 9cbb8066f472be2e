/*
 * Runs on the UI thread to end an ID-number request. It closes the shared loading dialog first,
 * then shows the given message as a long toast over the activity.
 */
package app.devices.callbacks;

import android.widget.Toast;

import app.loading.LoadingDialog;

import com.spark.reac.timatrix.add_device.IDNumberActivity;

public class IdNumberToastRunnable implements Runnable {
  public final IDNumberActivity activity;
  public final String message;

  public IdNumberToastRunnable(IDNumberActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run() {
    LoadingDialog.stopLoading();
    Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
  }
}
