/*
 * Counts started activities through MyApplication's counter, adding one in onActivityStarted and
 * removing one in onActivityStopped, so a count of zero at a start means the app is returning to
 * the foreground. On that return, if MainActivity.appRunning is set, it starts ControlConnService
 * when that service's flag says it is not running. It then loads the saved BLE device list from
 * preferences and sends one broadcast per saved device, asking the service to connect it. Going to
 * the background is only logged.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.spark.reac.timatrix.MainActivity;
import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.service.BLEservice1;
import com.spark.reac.timatrix.service.BLEservice2;
import com.spark.reac.timatrix.service.BLEservice3;
import com.spark.reac.timatrix.service.BLEservice4;
import com.spark.reac.timatrix.service.BLEservice5;
import com.spark.reac.timatrix.service.ControlConnService;

import ble.bean2.BleDevice;
import app.ble.util.PrefsStore;

import java.util.ArrayList;

public class ActivityForegroundWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * Supplies both the shared active-activity counter and the context used to start the service,
     * read preferences and send broadcasts.
     */
    private final MyApplication application;

    public ActivityForegroundWatcher(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count is read before the increment at the end of this method, so zero means no other
        // activity was started; for example, a count of 0 runs the reconnect and then becomes 1,
        // and a second activity sees 1 and skips it.
        if (MyApplication.getActiveCount(application) == 0) {
            Log.e("MyApplication", "APP 回到前台！！！！！！！！！！！！！ ");
            if (MainActivity.appRunning) {
                //如果服务没有开启，开启服务
                if (ControlConnService.serviceRunning == false) {
                    Intent serviceIntent = new Intent(application.getApplicationContext(), ControlConnService.class);
                    application.startService(serviceIntent);
                }

                // Reads the list stored under the BLE list key; when nothing is stored the null
                // result becomes an empty list, so the loop runs zero times.
                ArrayList<BleDevice> mBeans = (ArrayList<BleDevice>) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                        "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", application.getApplicationContext());
                if (mBeans == null) mBeans = new ArrayList<>();
                //发送广播链接蓝牙设备
                for (int i = 0; i < mBeans.size(); i++) {
                    BleDevice tempBean = mBeans.get(i);
                    Intent intentConnect = new Intent();
                    // getServiceNumber() 1 to 5 picks BLEservice1 to BLEservice5 and the matching connect
                    // action; a slot whose service is already connected is skipped.
                    if (tempBean.getServiceNumber() == 1 && (BLEservice1.connectionState != BluetoothProfile.STATE_CONNECTED)) {
                        intentConnect = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_1");
                    } else if (tempBean.getServiceNumber() == 2 && (BLEservice2.connectionState != BluetoothProfile.STATE_CONNECTED)) {
                        intentConnect = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_2");
                    } else if (tempBean.getServiceNumber() == 3 && (BLEservice3.connectionState != BluetoothProfile.STATE_CONNECTED)) {
                        intentConnect = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_3");
                    } else if (tempBean.getServiceNumber() == 4 && (BLEservice4.connectionState != BluetoothProfile.STATE_CONNECTED)) {
                        intentConnect = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_4");
                    } else if (tempBean.getServiceNumber() == 5 && (BLEservice5.connectionState != BluetoothProfile.STATE_CONNECTED)) {
                        intentConnect = new Intent("com.spark.reac.timatrix.service.ControlConnService.BLE_ORDER_CONNECT_5");
                    }
                    // The device address goes on whichever intent the branch chain left, keyed by
                    // the name the connect receiver reads.
                    intentConnect.putExtra("com.spark.ebike.blebase.BaseConnService.DEVICE_ADDRESS", tempBean.getMacAddress());
                    application.sendBroadcast(intentConnect);
                }
            }
        }
        // Counted after the check so this activity does not hide the foreground transition from
        // itself.
        MyApplication.incrementActiveCount(application);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrementing first lets the last stopped activity bring the count to zero and log the
        // move to the background.
        MyApplication.decrementActiveCount(application);

        if (MyApplication.getActiveCount(application) == 0) {
            Log.e("MyApplication", "APP 退到后台！！！！！！！！！！！！！");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
