/*
 * Runs on the UI thread to report a QR-code failure. It closes the shared loading dialog before
 * showing the message as a long toast over the scan screen.
 */
package app.devices.callbacks;

import android.widget.Toast;

import app.loading.LoadingDialog;

import com.spark.reac.timatrix.add_device.QRCodeActivity;

public class QrCodeErrorRunnable implements Runnable {
  public final QRCodeActivity activity;
  public final String message;

  public QrCodeErrorRunnable(QRCodeActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run() {
    LoadingDialog.stopLoading();
    Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
  }
}
