/*
 * Adds one scan hit to the nearby-device list on the UI thread. A device is kept only if its name,
 * taken from the device or else from the advertisement, contains CK101, CK102 or TIMATRIX. It is
 * also kept only if the activity does not already hold it. The new entry goes at the end, and the
 * adapter is told of that single insertion.
 */
package app.devices.callbacks;

import android.bluetooth.BluetoothDevice;

import androidx.recyclerview.widget.RecyclerView;

import ble.bean2.BleScanDeviceBean;
import app.ble.util.AdvertisementParser;

import com.spark.reac.timatrix.add_device.NearbyBLEActivity;

public class ScanResultRunnable implements Runnable {
  public final BleScanCallback callback;
  public final BluetoothDevice device;
  public final byte[] scanRecord;
  public final int rssi;

  public ScanResultRunnable(BleScanCallback callback, BluetoothDevice device, byte[] scanRecord,
      int rssi) {
    this.callback = callback;
    this.device = device;
    this.scanRecord = scanRecord;
    this.rssi = rssi;
  }

  @Override
  public void run() {
    String name = device.getName();
    if (name == null) {
      // fall back to the name carried in the advertisement data
      name = AdvertisementParser.parseAdvertisement(scanRecord).mName;
    }
    if (name != null) {
      if (!name.contains("CK101") && !name.contains("CK102") && !name.contains("TIMATRIX")) {
        return;
      }

      BleScanDeviceBean scanDevice = new BleScanDeviceBean(name, device.getAddress(), rssi);
      if (!callback.activity.containsDevice(scanDevice)) {
        NearbyBLEActivity.getDevices(callback.activity).add(scanDevice);
        RecyclerView.Adapter adapter = NearbyBLEActivity.getDeviceAdapter(callback.activity);
        int itemCount = NearbyBLEActivity.getDevices(callback.activity).size();
        // With three devices after the add, the new one sits at index 2, so size minus one points
        // at it.
        adapter.notifyItemInserted(itemCount - 1);
      }
    }
  }
}
