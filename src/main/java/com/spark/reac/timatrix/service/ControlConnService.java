/*
 * Keeps a set of per-device BLE connection services in step with a device list stored in shared
 * preferences. onCreate registers a receiver, built with a reference to this service, for
 * Bluetooth adapter state changes and for ten connect/disconnect actions, one pair for each of
 * slots 1 to 5. onStartCommand applies the stored list unless the start came from the main
 * activity, starting BLEservice1 to BLEservice5 by each device's slot number. The static
 * serviceRunning flag is true from the end of onCreate until onDestroy. The static forward methods
 * let code that holds the instance call the instance methods.
 */
package com.spark.reac.timatrix.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.util.StringUtils;
import ble.bean2.BleDevice;
import app.ble.task.ControlConnReceiver;
import app.ble.util.PrefsStore;

import java.util.ArrayList;

public class ControlConnService extends Service {
	public static final String TAG = ControlConnService.class.getSimpleName();
	/**
	 * Created in the constructor so that the same instance exists before onCreate registers it and
	 * is still there for onDestroy to unregister.
	 */
	public BroadcastReceiver stateReceiver;

	/**
	 * Static, so other code in the process can read it without binding; only onCreate and
	 * onDestroy change it.
	 */
	public static boolean serviceRunning;

	public ControlConnService(){
		stateReceiver = new ControlConnReceiver(this);
	}

	/**
	 * Maps the four BluetoothAdapter state constants to their names, and any other value to
	 * "UnKnown", then passes the name between "(" and ")" to StringUtils.join.
	 */
	public final String describeState(int state) {
		String stateDes = "UnKnown";
		switch (state) {
			case BluetoothAdapter.STATE_OFF:
				stateDes = "STATE_OFF";
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				stateDes = "STATE_TURNING_OFF";
				break;
			case BluetoothAdapter.STATE_ON:
				stateDes = "STATE_ON";
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				stateDes = "STATE_TURNING_ON";
				break;
		}
		return StringUtils.join("(", stateDes, ")");
	}

	@Override
	public IBinder onBind(Intent arg0) {
		Log.v(TAG, "onBind");
		// Returning null means clients cannot bind; the service works only as a started service.
		return null;
	}

	@Override
	public void onCreate() {
		Log.v(TAG, "onCreate");
		super.onCreate();
		// The filter holds the adapter state action plus the connect and disconnect actions for
		// slots 1 and 2 here, and slots 3 to 5 are added below, giving ten custom actions in all.
		IntentFilter filter = StringUtils.newIntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED,
				"com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_1",
				"com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_1",
				"com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_2",
				"com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_2"
		);
		filter.addAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_3");
		filter.addAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_3");
		filter.addAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_4");
		filter.addAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_4");
		filter.addAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_5");
		filter.addAction("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_5");
		// RECEIVER_NOT_EXPORTED (from API 33) limits delivery to broadcasts from this app and the
		// system (the adapter state changes).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(stateReceiver, filter);
		}
		// Set only after the receiver is registered.
		serviceRunning = true;
	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "onDestroy");
		super.onDestroy();
				// Must pair with the registration in onCreate, because unregistering a receiver
				// that is not registered throws IllegalArgumentException.
				unregisterReceiver(stateReceiver);
				// Removes the notification if the service was running in the foreground.
				stopForeground(true);
				serviceRunning = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// True when started from the main activity, in which case the stored devices are not
		// connected here; a missing extra counts as false and every stored device is connected.
		boolean mainStart = intent.getBooleanExtra(
				"com.spark.reac.timatrix.service.ControlConnService.MAINACTIVITY_START_SERVICE", false);
		Log.v(TAG, "onStartCommand   mainStart:" + mainStart);
		if(!mainStart)
			applyDeviceList(true);
		// If the process is killed, the system restarts the service and redelivers the last
		// intent, so the mainStart check runs again with the same extra.
		return START_REDELIVER_INTENT;
	}

	// Starts or stops the BLE service slot of every stored device
	public final void applyDeviceList(boolean connect) {
		getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		@SuppressWarnings("unchecked")
		ArrayList<BleDevice> deviceList = (ArrayList<BleDevice>) PrefsStore.loadObject(
				"com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
				"com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", this);
		if (deviceList == null) {
			deviceList = new ArrayList<>();
		}

		StringUtils.logList(deviceList, StringUtils.createBuilder("存储的设备列表："), TAG);
		for (int i = 0; i < deviceList.size(); i++) {
			BleDevice bleBean = deviceList.get(i);
			// Each device goes to the slot its serviceNumber names, and numbers outside 1 to 5 are
			// skipped; for example serviceNumber 3 with connect true calls connectService3, which
			// starts BLEservice3 with that device's MAC address.
			if (bleBean.serviceNumber == 1) {
				connectService1(bleBean.macAddress, connect);
			} else if (bleBean.serviceNumber == 2) {
				connectService2(bleBean.macAddress, connect);
			} else if (bleBean.serviceNumber == 3) {
				connectService3(bleBean.macAddress, connect);
			} else if (bleBean.serviceNumber == 4) {
				connectService4(bleBean.macAddress, connect);
			} else if (bleBean.serviceNumber == 5) {
				connectService5(bleBean.macAddress, connect);
			}
		}
	}

	/**
	 * When connecting, a null address returns without starting anything; otherwise the address is
	 * stored in BLEservice1's static field and also sent as an intent extra. Disconnecting clears
	 * the static field and stops the service whatever the address.
	 */
	public final void connectService1(String address, boolean connect) {
		Intent intentService = new Intent(this, BLEservice1.class);
		if (connect) {
			if (address == null)
				return;
			BLEservice1.address = address;
			intentService.putExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS", address);
			startService(intentService);
		} else {
			BLEservice1.address = null;
			stopService(intentService);
		}
	}

	/**
	 * Same steps as connectService1, applied to BLEservice2.
	 */
	public final void connectService2(String address, boolean connect) {
		Intent intentService = new Intent(this, BLEservice2.class);
		if (connect) {
			if (address == null)
				return;
			BLEservice2.address = address;
			intentService.putExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS", address);
			startService(intentService);
		} else {
			BLEservice2.address = null;
			stopService(intentService);
		}
	}

	/**
	 * Same steps as connectService1, applied to BLEservice3.
	 */
	public final void connectService3(String address, boolean connect) {
		Intent intentService = new Intent(this, BLEservice3.class);
		if (connect) {
			if (address == null)
				return;
			BLEservice3.address = address;
			intentService.putExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS", address);
			startService(intentService);
		} else {
			BLEservice3.address = null;
			stopService(intentService);
		}
	}

	/**
	 * Same steps as connectService1, applied to BLEservice4.
	 */
	public final void connectService4(String address, boolean connect) {
		Intent intentService = new Intent(this, BLEservice4.class);

		if (connect) {
			if (address == null)
				return;
			BLEservice4.address = address;
			intentService.putExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS", address);
			startService(intentService);
		} else {
			BLEservice4.address = null;
			stopService(intentService);
		}
	}

	/**
	 * Same steps as connectService1, applied to BLEservice5.
	 */
	public final void connectService5(String address, boolean connect) {
		Intent intentService = new Intent(this, BLEservice5.class);

		if (connect) {
			if (address == null)
				return;
			BLEservice5.address = address;
			intentService.putExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS", address);
			startService(intentService);
		} else {
			BLEservice5.address = null;
			stopService(intentService);
		}
	}

	/**
	 * Each static helper below only calls the matching instance method on the given service; a
	 * null service throws NullPointerException.
	 */
	public static String describeStateOf(ControlConnService service, int state) {
		return service.describeState(state);
	}

	public static void forwardApplyDeviceList(ControlConnService service, boolean connect) {
		service.applyDeviceList(connect);
	}

	public static void forwardConnectService1(ControlConnService service, String address, boolean connect) {
		service.connectService1(address, connect);
	}

	public static void forwardConnectService2(ControlConnService service, String address, boolean connect) {
		service.connectService2(address, connect);
	}

	public static void forwardConnectService3(ControlConnService service, String address, boolean connect) {
		service.connectService3(address, connect);
	}

	public static void forwardConnectService4(ControlConnService service, String address, boolean connect) {
		service.connectService4(address, connect);
	}

	public static void forwardConnectService5(ControlConnService service, String address, boolean connect) {
		service.connectService5(address, connect);
	}
}
