/*
 * Ends pairing as a success. It opens the pairing result screen with the activity's device ID and
 * device info, the serial given to the constructor and a true result flag, then finishes the
 * pairing activity.
 */
package app.devices.callbacks;

import android.content.Intent;

import com.spark.reac.timatrix.add_device.PairingActivity;
import com.spark.reac.timatrix.add_device.PairingResultActivity;

public class PairSuccessRunnable implements Runnable {
  public final PairingActivity activity;
  public final String deviceSerial;

  public PairSuccessRunnable(PairingActivity activity, String deviceSerial) {
    this.activity = activity;
    this.deviceSerial = deviceSerial;
  }

  @Override
  public void run() {
    Intent intent = new Intent(this.activity, PairingResultActivity.class);
    // The ID and device info are read from the activity when this runs, not when it is built, so
    // any later change to those fields is what gets sent.
    intent.putExtra("WiFiDeviceSettingActivity.DEVICE_ID_EXTRA", this.activity.deviceId);
    intent.putExtra("WiFiDeviceSettingActivity.DEVICE_SERIAL_EXTRA", this.deviceSerial);
    intent.putExtra("com.spark.reac.timatrix.WIFI_DEVICE_EXTRA", this.activity.deviceInfo);
    intent.putExtra("PairingResultActivity.PAIR_RESULT_EXTRA", true);
    this.activity.startActivity(intent);
    this.activity.finish();
  }
}
