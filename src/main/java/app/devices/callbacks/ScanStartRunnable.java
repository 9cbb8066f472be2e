/*
 * Starts a low-energy scan on the activity's Bluetooth adapter, passing the activity's own scan
 * callback so each hit reaches the device list.
 */
package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.NearbyBLEActivity;

public class ScanStartRunnable implements Runnable {
  public final NearbyBLEActivity activity;

  public ScanStartRunnable(NearbyBLEActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    NearbyBLEActivity.getBluetoothAdapter(this.activity)
        .startLeScan(NearbyBLEActivity.getScanCallback(this.activity));
  }
}
