/*
 * Scans for nearby BLE devices and lets the user pair with one. On create it checks BLE support,
 * asks for location to be turned on from API 23, and registers BleBroadcastReceiver for GATT
 * actions from five numbered services. scanLeDevice first checks the fine location permission,
 * then starts ScanStartRunnable on a new thread or stops the scan with leScanCallback; helper
 * classes reach this state through the static accessors. onPair picks a free service slot from the
 * saved device list and broadcasts a connect order with the MAC address, and onDeviceConnected
 * opens BLEDeviceSettingActivity once.
 */
package com.spark.reac.timatrix.add_device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.TitleBarActivity;
import app.ui.adapter.ScanDeviceAdapter;
import app.ble.util.PrefsStore;
import app.devices.callbacks.BleBroadcastReceiver;
import app.devices.callbacks.BleScanCallback;
import app.devices.callbacks.CancelDialogClickListener;
import app.devices.callbacks.LocationSettingsDialogListener;
import app.devices.callbacks.ScanStartRunnable;
import app.devices.callbacks.ScanStopRunnable;
import app.loading.LoadingDialog;
import ble.bean2.BleDevice;
import ble.bean2.BleScanDeviceBean;
import app.util.StringUtils;

import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.main.BLEDeviceSettingActivity;

import java.util.ArrayList;

public class NearbyBLEActivity extends TitleBarActivity implements ScanDeviceAdapter.ScanPairListener {

    public String TAG = NearbyBLEActivity.class.getSimpleName();

    public BluetoothAdapter bluetoothAdapter;
    public RecyclerView recyclerView;
    public ScanDeviceAdapter deviceAdapter;

    /**
     * Keeps the scan button from restarting a scan while one is marked as running; nothing in this
     * class sets it back to false.
     */
    public boolean scanning;

    /**
     * The same list is handed to ScanDeviceAdapter in bindViews; onPair and containsDevice index
     * into it by adapter position and by MAC.
     */
    public ArrayList<BleScanDeviceBean> devices = new ArrayList<>();

    public BroadcastReceiver receiver =
            new BleBroadcastReceiver(this);

    /**
     * Returns true if either the GPS or the network provider is on. From API 23, BLE scan results
     * need location services enabled.
     */
    public final boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // 获取定位信息
        if (gpsEnabled || networkEnabled) {
            // 开启
            return true;
        }
        // 关闭
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_ble);

        // Use this check to determine whether BLE is supported on the device.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Checked only from API 23 (M). OK opens settings through LocationSettingsDialogListener,
        // and the screen keeps loading whichever button is pressed.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && !isLocationEnabled(this)) {

            Resources r = getResources();
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);

            String title = r.getString(R.string.scan_dialog_open_gps);
            String msg = r.getString(R.string.scan_dialog_msg);
            dialog.setTitle(title);
            dialog.setMessage(msg)
                    .setPositiveButton("OK", new LocationSettingsDialogListener(this))
                    .setNegativeButton(r.getString(R.string.cancel), new CancelDialogClickListener());

            AlertDialog ad = dialog.create();
            ad.show();
        }

        bindViews();

        // Service 1 contributes all five connection actions; services 2 to 5 add only
        // SERVICES_DISCOVERED below.
        IntentFilter intentFilter  = StringUtils.newIntentFilter(
                "com.spark.ebike.service.BLEservice1.ACTION_GATT_CONNECTED",
                "com.spark.ebike.service.BLEservice1.ACTION_GATT_DISCONNECTED",
                "com.spark.ebike.service.BLEservice1.ACTION_GATT_SERVICES_DISCOVERED",
                "com.spark.ebike.service.BLEservice1.ACTION_GATT_AVAILABLE",
                "com.spark.ebike.service.BLEservice1.ACTION_RECEIVE_DATA_LIST"
        );
        intentFilter.addAction("com.spark.ebike.service.BLEservice2.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.spark.ebike.service.BLEservice3.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.spark.ebike.service.BLEservice4.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.spark.ebike.service.BLEservice5.ACTION_GATT_SERVICES_DISCOVERED");
        // Registered here and unregistered in onDestroy; the two calls must stay paired across the
        // same lifecycle methods. RECEIVER_NOT_EXPORTED (from API 33) limits delivery to broadcasts
        // from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();

        titleView.setText(R.string.nearby_devices);

        findViewById(R.id.scan_bt).setOnClickListener(this);


        // On the first bind this logs an empty list, because scanning has not started yet.
        Log.e(TAG, StringUtils.createBuilder("devices:").append(devices).toString());

        // The list is vertical and not reversed, so devices show in the order they were added to
        // the list.
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        deviceAdapter = new ScanDeviceAdapter(NearbyBLEActivity.this, devices);
        recyclerView.setAdapter(deviceAdapter);

        // 配对监听

        deviceAdapter.pairListener = this;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ib:
                finish();
                break;
            case R.id.scan_bt:
                if(!scanning){
                    // Stops any running scan, marks scanning, empties the list and refreshes the
                    // view, then posts ScanStopRunnable to the current thread's looper to run 200
                    // ms later.
                    scanLeDevice(false);
                    scanning = true;
                    devices.clear();

                    deviceAdapter.notifyDataSetChanged();

                    new Handler().postDelayed(new ScanStopRunnable(this), 200);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.activities.add(NearbyBLEActivity.this);
        // 设置允许扫描
        scanLeDevice(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        MyApplication.activities.remove(NearbyBLEActivity.this);
    }



    @SuppressLint("NewApi")
    public final void scanLeDevice(final boolean enable) {

        // Without fine location, it shows a rationale toast when the system asks for one and
        // otherwise requests the permission. The answer comes back in onRequestPermissionsResult
        // under SCAN_PERMISSION_REQUEST_CODE, which retries with enable set to true.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(this, getString(R.string.scanner_permission_rationale),
                        Toast.LENGTH_LONG).show();
            } else {
                // No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        SCAN_PERMISSION_REQUEST_CODE);
            }
        } else {
            if (enable) {

                // The start runs on a separate thread, while stopping calls stopLeScan here
                // directly. stopLeScan only ends a scan started with the same callback object, so
                // leScanCallback must stay the same instance.
                Thread scanThread = new Thread(new ScanStartRunnable(this));
                scanThread.start();
                Log.i(NearbyBLEActivity.this.TAG, StringUtils.createBuilder("mLeScanCallback:").append(NearbyBLEActivity.this.leScanCallback.toString()).toString());
            } else {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
    }

    /**
     * Ties the permission request in scanLeDevice to its handling in onRequestPermissionsResult.
     */
    private static final int SCAN_PERMISSION_REQUEST_CODE = 34;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case SCAN_PERMISSION_REQUEST_CODE:
                if (grantResults.length <= 0 ) {
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    return;
                }
                // Only the first result is read, because exactly one permission is requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scanLeDevice(true);
                } else {
                    Toast.makeText(this, R.string.scan_no_required_permission,
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    // Device scan callback.
    @SuppressLint("NewApi")
    public BluetoothAdapter.LeScanCallback leScanCallback = new BleScanCallback(this);

    /**
     * Compares by MAC address only with equals, so two entries with the same MAC and different
     * names count as the same device; the list is walked once.
     */
    public boolean containsDevice(BleScanDeviceBean device) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).macAddress.equals(device.macAddress)) {
                return true;
            }
        }
        return false;
    }

    // 配对
    public String macAddress;

    /**
     * Set together with macAddress in onPair and passed to BLEDeviceSettingActivity once the
     * device connects.
     */
    public String bleName;

    /**
     * Latched true on the first onDeviceConnected and never cleared in this class, so later
     * connect events for this instance open nothing.
     */
    public boolean connected;
    @Override
    public void onPair(int position) {
        // The dialog stays up until onDeviceConnected runs, or until no free service slot is found
        // below.
        LoadingDialog.showMessageCancelable(this, null, false);
        macAddress = devices.get(position).macAddress;
        bleName = devices.get(position).name;
        // Reads the saved device list from preferences; a null result, meaning nothing is saved,
        // is treated as an empty list.
        ArrayList<BleDevice> bleDevices = (ArrayList<BleDevice>)
                PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                        "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", this);

        if(bleDevices == null)
            bleDevices = new ArrayList<>();

        ArrayList<Integer> bleNumbers = new ArrayList<>();
        for (int i = 0; i < bleDevices.size(); i++) {
            bleNumbers.add(bleDevices.get(i).serviceNumber);
        }

        // This empty intent is always replaced by one of the branches, or the method returns
        // before sending.
        Intent intent = new Intent();
        // Picks the lowest service number from 1 to 5 not used by a saved device; with saved
        // numbers [1, 3] this sends BLE_ORDER_CONNECT_2. With all five in use nothing is sent.
        if(!bleNumbers.contains(1)) {
            intent = new Intent(
                    "com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_1");
        }else if(!bleNumbers.contains(2)) {
            intent = new Intent(
                    "com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_2");
        }else if(!bleNumbers.contains(3)) {
            intent = new Intent(
                    "com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_3");
        }else if(!bleNumbers.contains(4)){
            intent = new Intent(
                    "com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_4");
        }else if(!bleNumbers.contains(5)){
            intent = new Intent(
                    "com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_5");
        }else{
            // 五个服务都已被保存的设备占用
            LoadingDialog.stopLoading();
            return;
        }
        // The connection service receives the target MAC under this key.
        intent.putExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS", macAddress);
        sendBroadcast(intent);
    }

    /**
     * These static accessors expose fields and scanning to the helper callback classes that hold
     * this activity.
     */
    public static String getTag(NearbyBLEActivity activity) {
        return activity.TAG;
    }

    public static ArrayList<BleScanDeviceBean> getDevices(NearbyBLEActivity activity) {
        return activity.devices;
    }

    public static ScanDeviceAdapter getDeviceAdapter(NearbyBLEActivity activity) {
        return activity.deviceAdapter;
    }

    public static BluetoothAdapter getBluetoothAdapter(NearbyBLEActivity activity) {
        return activity.bluetoothAdapter;
    }

    public static BluetoothAdapter.LeScanCallback getScanCallback(NearbyBLEActivity activity) {
        return activity.leScanCallback;
    }

    /**
     * Forwards to scanLeDevice: false stops the scan, and true starts one after the permission
     * check.
     */
    public static void setScanning(NearbyBLEActivity activity, boolean enable) {
        activity.scanLeDevice(enable);
    }

    /**
     * Receives the service slot that connected; the connected flag makes only the first call open
     * the settings screen.
     */
    public void onDeviceConnected(int serviceNumber) {

        Log.i(TAG, "connected :" + serviceNumber);

        if(connected)
            return;
        else
            connected = true;

        LoadingDialog.stopLoading();

        // Name and MAC come from the last onPair; the slot number lets the settings screen address
        // the right service.
        Intent intent = new Intent(NearbyBLEActivity.this, BLEDeviceSettingActivity.class);
        intent.putExtra("BLEDeviceSettingActivity.BLE_NAME_EXTRA", bleName);
        intent.putExtra("BLEDeviceSettingActivity.MAC_ADDRESS_EXTRA", macAddress);
        intent.putExtra("BLEDeviceSettingActivity.SERVICE_NUMBER_EXTRA", serviceNumber);
        startActivity(intent);
    }
}
