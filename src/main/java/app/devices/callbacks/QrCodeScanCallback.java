/*
 * Handles decoded barcodes from the scanner view for the QR-code screen and acts on the first
 * result only. The decoded text is stored as the device serial. It then leads to one of three
 * outcomes: the try-again prompt, a user dialog opened for a result under code 333, or a device
 * registration call shown behind the loading dialog.
 */
package app.devices.callbacks;

import android.content.Intent;
import android.view.View;

import app.ble.event.DeviceSocketApi;
import app.loading.LoadingDialog;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.spark.reac.timatrix.add_device.QRCodeActivity;
import com.spark.reac.timatrix.dailog.UserRegisteredDailog;

import java.util.List;

public class QrCodeScanCallback implements  BarcodeCallback {
  public final QRCodeActivity activity;

  public QrCodeScanCallback(QRCodeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void barcodeResult(BarcodeResult result) {
    if (result == null) {
      return;
    }

    if (QRCodeActivity.isScanHandled(activity)) {
      return;
    }

    // The handled flag is set before any branch, so every later result is ignored on all three
    // paths, the try-again one included; nothing here clears it.
    QRCodeActivity.setScanHandled(activity, true);
    activity.deviceSerial = result.getText();
    if (activity.deviceSerial.contains("45")) {
      activity.tryAgainTextView.setVisibility(View.VISIBLE);
      activity.titleLayout.setVisibility(View.GONE);
      return;
    }

    if (activity.isDeviceCodeValid(activity.deviceSerial)) {
      Intent intent = new Intent(activity, UserRegisteredDailog.class);
      intent.putExtra("UserRegisteredDailog.USER_EXTRA",
              "User 2");
      activity.startActivityForResult(intent, 333);
      return;
    }

    LoadingDialog.showLoading(activity);
    DeviceSocketApi.registerDevice(activity.deviceSerial);
  }

  @Override
  public void possibleResultPoints(List<ResultPoint> resultPoints) {

  }
}
