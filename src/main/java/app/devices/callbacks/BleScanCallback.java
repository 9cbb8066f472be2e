/*
 * Receives each low-energy scan hit on the scanner's thread. It hands the device, the raw
 * advertisement bytes and the signal strength to ScanResultRunnable, which runs on the activity's
 * UI thread.
 */
package app.devices.callbacks;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.spark.reac.timatrix.add_device.NearbyBLEActivity;

public class BleScanCallback implements BluetoothAdapter.LeScanCallback {
  public final NearbyBLEActivity activity;

  public BleScanCallback(NearbyBLEActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    activity.runOnUiThread(new ScanResultRunnable(this, device, scanRecord, rssi));
  }

}
