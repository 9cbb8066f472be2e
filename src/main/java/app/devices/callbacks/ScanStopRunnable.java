/*
 * Updates the activity's scan state in two steps: it calls the setScanning helper with true, then
 * sets the activity's scanning field to false.
 */
package app.devices.callbacks;

import com.spark.reac.timatrix.add_device.NearbyBLEActivity;

public class ScanStopRunnable implements Runnable {
  public final NearbyBLEActivity activity;

  public ScanStopRunnable(NearbyBLEActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    NearbyBLEActivity.setScanning(this.activity, true);
    this.activity.scanning = false;
  }
}
