/*
 * Dispatches MainActivity's broadcasts by action string. Connection broadcasts from BLE services 1
 * to 5 set the matching device's state through setDeviceStatus(n, connected). Login and logout
 * broadcasts set or clear userToken and the four static DeviceSocketApi callbacks. A
 * clear-all-data reply disconnects, forgets and saves away the BLE device at bleLogoutIndex. Two
 * more actions set up the forecast API key and start a location lookup. An action matching no
 * branch, or matching one of the empty branches, changes nothing.
 */
package app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.ble.util.PrefsStore;
import app.ble.event.DeviceSocketApi;
import app.loading.LoadingDialog;

import com.spark.reac.timatrix.MainActivity;
import com.spark.reac.timatrix.R;

public class MainActivityReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public MainActivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each test calls equals on the constant string, so a null action matches no branch
        // instead of throwing.
        final String action = intent.getAction();
        if ("com.spark.ebike.service.BLEservice1.ACTION_GATT_CONNECTED".equals(action)) {//连接成功的广播
        } else if ("com.spark.ebike.service.BLEservice1.ACTION_GATT_DISCONNECTED".equals(action)) {//断开连接成功的广播
            Log.e(MainActivity.getLogTag(this.activity), "disconnect");
            // The first argument is the number of the BLE service that sent the broadcast; false
            // marks that device disconnected. A device counts as connected only once services are
            // discovered, not on ACTION_GATT_CONNECTED, whose branches stay empty.
            this.activity.setDeviceStatus(1, false);
        } else if ("com.spark.ebike.service.BLEservice1.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {//发现好服务了的广播
            Log.e(MainActivity.getLogTag(this.activity), "connected");
            this.activity.setDeviceStatus(1, true);
        } else if ("com.spark.ebike.service.BLEservice1.ACTION_GATT_AVAILABLE".equals(action)) {//可以接收到数据的广播
            // Data-available broadcasts are only logged, and data-list broadcasts are ignored. The
            // same holds for services 2 to 5 below.
            Log.i(MainActivity.getLogTag(this.activity), "recived data");
        } else if ("com.spark.ebike.service.BLEservice1.ACTION_RECEIVE_DATA_LIST".equals(action)) {//接收到数据的广播

        } else if ("com.spark.reac.timatrix.MainActivity.LOGOUT_FINISH".equals(action)) {
            this.activity.userToken = this.activity.prefs.getString("com.spark.reac.timatrix.PREF_USER_TOKEN", null);
            this.activity.userToken = null;

            // Clearing these static fields stops DeviceSocketApi from calling into this activity
            // after logout. The login branch below assigns the same four again.
            DeviceSocketApi.statusCallback = null;
            DeviceSocketApi.loginStateCallback = null;
            DeviceSocketApi.deviceResultCallback = null;
            DeviceSocketApi.deviceListCallback = null;

            // The button text switches to login only while the pager shows item 1.
            if (MainActivity.getViewPager(this.activity).getCurrentItem() == 1) {
                this.activity.addDeviceButton.setText(R.string.login);
            }
        } else if ("com.spark.ebike.service.BLEservice2.ACTION_GATT_CONNECTED".equals(action)) {

        } else if ("com.spark.ebike.service.BLEservice2.ACTION_GATT_DISCONNECTED".equals(action)) {//断开连接成功的广播
            Log.e(MainActivity.getLogTag(this.activity), "disconnect");
            this.activity.setDeviceStatus(2, false);
        } else if ("com.spark.ebike.service.BLEservice2.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
            Log.e(MainActivity.getLogTag(this.activity), "connected");
            this.activity.setDeviceStatus(2, true);
        } else if ("com.spark.ebike.service.BLEservice2.ACTION_GATT_AVAILABLE".equals(action)) {
            Log.i(MainActivity.getLogTag(this.activity), "recived data");
        } else if ("com.spark.ebike.service.BLEservice2.ACTION_RECEIVE_DATA_LIST".equals(action)) {

        } else if ("com.spark.ebike.service.BLEservice3.ACTION_GATT_CONNECTED".equals(action)) {

        } else if ("com.spark.ebike.service.BLEservice3.ACTION_GATT_DISCONNECTED".equals(action)) {//断开连接成功的广播
            Log.e(MainActivity.getLogTag(this.activity), "disconnect");
            this.activity.setDeviceStatus(3, false);
        } else if ("com.spark.ebike.service.BLEservice3.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {//发现好服务了的广播
            Log.e(MainActivity.getLogTag(this.activity), "connected");
            this.activity.setDeviceStatus(3, true);
        } else if ("com.spark.ebike.service.BLEservice3.ACTION_GATT_AVAILABLE".equals(action)) {//可以接收到数据的广播
            Log.i(MainActivity.getLogTag(this.activity), "recived data");
        } else if ("com.spark.ebike.service.BLEservice3.ACTION_RECEIVE_DATA_LIST".equals(action)) {//接收到数据的广播
        } else if ("com.spark.ebike.service.BLEservice4.ACTION_GATT_CONNECTED".equals(action)) {//连接成功的广播
        } else if ("com.spark.ebike.service.BLEservice4.ACTION_GATT_DISCONNECTED".equals(action)) {//断开连接成功的广播
            Log.e(MainActivity.getLogTag(this.activity), "disconnect");
            this.activity.setDeviceStatus(4, false);
        } else if ("com.spark.ebike.service.BLEservice4.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {//发现好服务了的广播
            Log.e(MainActivity.getLogTag(this.activity), "connected");
            this.activity.setDeviceStatus(4, true);
        } else if ("com.spark.ebike.service.BLEservice4.ACTION_GATT_AVAILABLE".equals(action)) {//可以接收到数据的广播
            Log.i(MainActivity.getLogTag(this.activity), "recived data");
        } else if ("com.spark.ebike.service.BLEservice4.ACTION_RECEIVE_DATA_LIST".equals(action)) {//接收到数据的广播
        } else if ("com.spark.ebike.service.BLEservice5.ACTION_GATT_CONNECTED".equals(action)) {//连接成功的广播
        } else if ("com.spark.ebike.service.BLEservice5.ACTION_GATT_DISCONNECTED".equals(action)) {//断开连接成功的广播
            Log.e(MainActivity.getLogTag(this.activity), "disconnect");
            this.activity.setDeviceStatus(5, false);
        } else if ("com.spark.ebike.service.BLEservice5.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {//发现好服务了的广播
            Log.e(MainActivity.getLogTag(this.activity), "connected");
            this.activity.setDeviceStatus(5, true);
        } else if ("com.spark.ebike.service.BLEservice5.ACTION_GATT_AVAILABLE".equals(action)) {//可以接收到数据的广播
            Log.i(MainActivity.getLogTag(this.activity), "recived data");
        } else if ("com.spark.ebike.service.BLEservice5.ACTION_RECEIVE_DATA_LIST".equals(action)) {//接收到数据的广播
        } else if ("BLEservice1.ACTION_CLEAR_ALL_DATA_FINISH".equals(action)) {
            // This broadcast answers a request to clear a BLE device's data. bleLogoutIndex must
            // still point at that device in bleDevices, because every step below reads or removes
            // that entry.
            LoadingDialog.stopLoading();//关闭正在加载dialog
            Log.e(MainActivity.getLogTag(this.activity), "ACTION_CLEAR_ALL_DATA_FINISH");
            Intent intentBackground = new Intent();
            // Picks the disconnect order for the device's serviceNumber; for example,
            // serviceNumber 3 sends BLE_ORDER_DISCONNECT_3. Any value outside 1 to 5 keeps the
            // action-less Intent created just above, which is still sent.
            switch (this.activity.bleDevices.get(this.activity.bleLogoutIndex).serviceNumber) {//根据设备序列发送不同的指令
                case 1:
                    intentBackground = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_1");
                    break;
                case 2:
                    intentBackground = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_2");
                    break;
                case 3:
                    intentBackground = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_3");
                    break;
                case 4:
                    intentBackground = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_4");
                    break;
                case 5:
                    intentBackground = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_DISCONNECT_5");
                    break;
            }
            // The MAC address is read before the remove below, which would shift later entries
            // down by one and change what bleLogoutIndex refers to.
            intentBackground.putExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS", this.activity.bleDevices.get(this.activity.bleLogoutIndex).macAddress);
            this.activity.sendBroadcast(intentBackground);
            this.activity.bleDevices.remove(this.activity.bleLogoutIndex);
            // The shortened list is saved under BLE_BEANS_DATA_LIST before the views switch
            // between the list and the empty view.
            PrefsStore.saveObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", this.activity.bleDevices, this.activity);
            if (this.activity.bleDevices.size() > 0) {
                this.activity.bleDeviceLayout.setVisibility(View.VISIBLE);
                this.activity.bleNoDeviceView.setVisibility(View.GONE);
            } else {
                this.activity.bleDeviceLayout.setVisibility(View.GONE);
                this.activity.bleNoDeviceView.setVisibility(View.VISIBLE);
            }
            this.activity.bleAdapter.notifyDataSetChanged();
        } else if ("com.spark.reac.timatrix.login.LoginActivity.LOGIN_SUCCESS_ACTION".equals(action)) {
            // If the extra is missing, userToken becomes null and nothing else in this branch
            // runs.
            this.activity.userToken = intent.getStringExtra("LoginActivity.USER_TOKEN_EXTRA");
            if (this.activity.userToken != null) {
                this.activity.wifiNotLoginLayout.setVisibility(View.GONE);
                this.activity.profileButton.setVisibility(View.VISIBLE);
                if (this.activity.wifiDevices.size() > 0) {
                    this.activity.wifiDeviceLayout.setVisibility(View.VISIBLE);
                    this.activity.wifiNoDeviceView.setVisibility(View.GONE);
                } else {
                    this.activity.wifiDeviceLayout.setVisibility(View.GONE);
                    this.activity.wifiNoDeviceView.setVisibility(View.VISIBLE);
                }

                // statusCallback is assigned before login is called, and the other three after it.
                // All four are static fields shared across the app, so they point at this one
                // activity until the logout branch clears them.
                DeviceSocketApi.statusCallback = this.activity;
                DeviceSocketApi.login(this.activity.userToken);
                DeviceSocketApi.loginStateCallback = this.activity;
                DeviceSocketApi.deviceResultCallback = this.activity;
                DeviceSocketApi.deviceListCallback = this.activity;
                this.activity.addDeviceButton.setText(R.string.add_device);
            }
        } else if ("com.spark.reac.timatrix.INIT_FORECASTAPI_ACTION".equals(action)) {
            // The key from the extra is stored on the activity, read back, and passed to
            // ForecastApi.create.
            MainActivity.setWeatherApiKey(this.activity, intent.getStringExtra("MainActivity.DARKSKY_SECRET_EXTRA"));
            String darksky_secret = MainActivity.getWeatherApiKey(this.activity);
            com.johnhiott.darkskyandroidlib.ForecastApi.create(darksky_secret);

            // new Handler() binds to the Looper of the thread running onReceive. The weather
            // request runs 2000 ms later through LocationRefreshTask, which returns early while
            // both coordinates are still 1000.0.
            new Handler().postDelayed(new LocationRefreshTask(this), 2000);
        } else if ("com.spark.reac.timatrix.GET_LOCATION_ACTION".equals(action)) {
            // These are two separate edits, each applied asynchronously. Location is turned on and
            // the first-start flag is cleared before getLocation runs.
            this.activity.prefs.edit().putBoolean("com.spark.reac.timatrix.MainActivity.GET_LOCATION", true).apply();
            this.activity.prefs.edit().putBoolean("com.spark.reac.timatrix.MainActivity.APP_IS_FIRST_START", false).apply();
            this.activity.getLocation();

            // The location button is swapped for the location view as soon as the lookup starts,
            // whatever its result.
            this.activity.getLocationButton.setVisibility(View.GONE);
            this.activity.locationView.setVisibility(View.VISIBLE);
        }
    }
}
