/*
 * Routes Bluetooth service broadcasts to the nearby-device screen it was built with. A
 * services-discovered action from any of the five numbered services calls onDeviceConnected with
 * that service's number. This happens only when the broadcast's "address" extra matches the
 * activity's macAddress. Disconnect and data-available actions are only logged, and the connected
 * action has no effect.
 */
package app.devices.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.spark.reac.timatrix.add_device.NearbyBLEActivity;

public class BleBroadcastReceiver extends BroadcastReceiver {
  public final NearbyBLEActivity activity;

  public BleBroadcastReceiver(NearbyBLEActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Only the clock being paired opens its settings, not a saved clock that reconnects meanwhile.
    if (action.endsWith("ACTION_GATT_SERVICES_DISCOVERED") && !String.valueOf(this.activity.macAddress).equals(intent.getStringExtra("address"))) return;
    if (!"com.spark.ebike.service.BLEservice1.ACTION_GATT_CONNECTED".equals(action)) {
      if ("com.spark.ebike.service.BLEservice1.ACTION_GATT_DISCONNECTED".equals(action)) {
        Log.i(NearbyBLEActivity.getTag(this.activity), "disconnect");
      } else if ("com.spark.ebike.service.BLEservice1.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
        // The number passed tells the activity which service reported discovery; for example, a
        // BLEservice3 broadcast gives 3.
        this.activity.onDeviceConnected(1);
      } else if ("com.spark.ebike.service.BLEservice1.ACTION_GATT_AVAILABLE".equals(action)) {
        Log.i(NearbyBLEActivity.getTag(this.activity), "recived data");
      } else if ("com.spark.ebike.service.BLEservice1.ACTION_RECEIVE_DATA_LIST".equals(action)) {
        intent.getIntegerArrayListExtra("com.spark.ebike.blebase.BaseConnService.DATA_LIST");
      } else if ("com.spark.ebike.service.BLEservice2.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
        this.activity.onDeviceConnected(2);
      } else if ("com.spark.ebike.service.BLEservice3.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
        this.activity.onDeviceConnected(3);
      } else if ("com.spark.ebike.service.BLEservice4.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
        this.activity.onDeviceConnected(4);
      } else if ("com.spark.ebike.service.BLEservice5.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
        this.activity.onDeviceConnected(5);
      }
    }
  }
}
