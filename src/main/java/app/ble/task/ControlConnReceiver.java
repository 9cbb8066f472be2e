/*
 * Routes Bluetooth adapter state changes and five pairs of connect and disconnect order broadcasts
 * to the ControlConnService it was built with. Each branch calls a static forward method on
 * ControlConnService, passing the held service, the device address read from the intent, and true
 * for connect or false for disconnect. When the adapter reaches on or off, the matching flag goes
 * to forwardApplyDeviceList. The disconnect branches also reset the static connectionState and
 * address fields of the matching BLEservice class, so this receiver shares that state with the
 * five BLE service classes.
 */
package app.ble.task;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.spark.reac.timatrix.service.BLEservice1;
import com.spark.reac.timatrix.service.BLEservice2;
import com.spark.reac.timatrix.service.BLEservice3;
import com.spark.reac.timatrix.service.BLEservice4;
import com.spark.reac.timatrix.service.BLEservice5;
import com.spark.reac.timatrix.service.ControlConnService;

public class ControlConnReceiver extends BroadcastReceiver {

    /**
     * Every forwarded call targets this service; it is fixed at construction.
     */
    public final ControlConnService service;

    public ControlConnReceiver(ControlConnService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read once for every action. Adapter state broadcasts never use it, and an order sent
        // without this extra passes null to the forward call.
        String address = intent.getStringExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS");
        // 检测蓝牙状态改变
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // -1 is the default when the broadcast lacks the extra, so it matches neither STATE_ON
            // nor STATE_OFF below and is only logged.
            int curState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            int preState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);
            Log.i(ControlConnService.TAG, "BlueTooth state: " +
                    " preState:" + preState + ControlConnService.describeStateOf(service, preState)
                    + "  curState:" + curState + ControlConnService.describeStateOf(service, curState));
            // Only the settled on and off states trigger work; the turning-on and turning-off
            // transitions are logged and then ignored.
            if (curState == BluetoothAdapter.STATE_ON) {
                ControlConnService.forwardApplyDeviceList(service, true);
            } else if (curState == BluetoothAdapter.STATE_OFF) {
                ControlConnService.forwardApplyDeviceList(service, false);
            }
        } else if (action.equals("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_1")) {
            Log.e(ControlConnService.TAG, "BLE_ORDER_CONNECT_1");
            // Connect orders 1 to 5 map one to one onto forwardConnectService1 to
            // forwardConnectService5 with true, so the digit in the action decides which slot gets
            // the address.
            ControlConnService.forwardConnectService1(service, address, true);
        } else if (action.equals("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_2")) {
            Log.e(ControlConnService.TAG, "BLE_ORDER_CONNECT_2");
            ControlConnService.forwardConnectService2(service, address, true);
        } else if (action.equals("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_3")) {
            Log.e(ControlConnService.TAG, "BLE_ORDER_CONNECT_3");
            ControlConnService.forwardConnectService3(service, address, true);
        } else if (action.equals("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_4")) {
            Log.e(ControlConnService.TAG, "BLE_ORDER_CONNECT_4");
            ControlConnService.forwardConnectService4(service, address, true);
        } else if (action.equals("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_5")) {
            Log.e(ControlConnService.TAG, "BLE_ORDER_CONNECT_5");
            ControlConnService.forwardConnectService5(service, address, true);
        } else if (action.equals("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_1")) {
            // A disconnect forwards false first and then clears BLEservice1's static fields:
            // connectionState goes back to 0 and address to null. Any later read of those fields
            // sees no connected address.
            ControlConnService.forwardConnectService1(service, address, false);
            BLEservice1.connectionState = 0;
            BLEservice1.address = null;
            Log.i(ControlConnService.TAG, "BLE_ORDER_DISCONNECT_1");
        } else if (action.equals("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_2")) {
            // Same order as slot 1, applied to BLEservice2.
            ControlConnService.forwardConnectService2(service, address, false);
            BLEservice2.connectionState = 0;
            BLEservice2.address = null;
            Log.i(ControlConnService.TAG, "BLE_ORDER_DISCONNECT_2");
        } else if (action.equals("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_3")) {
            // Same order, applied to BLEservice3.
            ControlConnService.forwardConnectService3(service, address, false);
            BLEservice3.connectionState = 0;
            BLEservice3.address = null;
            Log.i(ControlConnService.TAG, "BLE_ORDER_DISCONNECT_3");
        } else if (action.equals("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_4")) {
            // Same order, applied to BLEservice4.
            ControlConnService.forwardConnectService4(service, address, false);
            BLEservice4.connectionState = 0;
            BLEservice4.address = null;
            Log.i(ControlConnService.TAG, "BLE_ORDER_DISCONNECT_4");
        } else if (action.equals("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_5")) {
            // Same order, applied to BLEservice5; an action that matches no branch is ignored.
            ControlConnService.forwardConnectService5(service, address, false);
            BLEservice5.connectionState = 0;
            BLEservice5.address = null;
            Log.i(ControlConnService.TAG, "BLE_ORDER_DISCONNECT_5");
        }
    }


}
