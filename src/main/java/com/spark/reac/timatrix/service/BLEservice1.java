/*
 * Acts as a Bluetooth LE service that turns connection states into broadcast action names, passes
 * incoming command bytes to the app as broadcasts and writes settings packets to the device.
 * onCreate registers a receiver for the app's send and clear requests before the base class
 * starts, and onDestroy unregisters it and resets the shared connection state. When the base class
 * reports the device ready, stored settings for the matching MAC are sent, or else defaults and
 * the current weather are sent. The alarm and clear routines send one packet per alarm slot,
 * pausing between writes with sleepMs so that packets go out one at a time.
 */
package com.spark.reac.timatrix.service;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import ble.bean2.AlarmBean;
import ble.bean2.BleDevice;
import ble.bean2.UserAlarmBean;
import ble.command.ProtocolBase;
import app.logging.Logger;
import app.ble.task.BLEservice1Receiver;
import app.ble.util.PrefsStore;
import app.util.StringUtils;

import com.spark.reac.timatrix.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

// 本地service用于连接并处理数据协议
public class BLEservice1 extends ProtocolBase {

    public final static String TAG = BLEservice1.class.getSimpleName();

    /**
     * Compared with each stored device's MAC in onDeviceReady; while null, that method goes
     * straight to the defaults. It is static, so every instance shares it.
     */
    public static String address = null;

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Static and so shared across instances: resolveGattAction sets it to 1 on state 16, 0 on 17
     * and 2 on 18, and onDestroy sets it back to 0; states 19 and 20 leave it unchanged.
     */
    public static int connectionState;

    // 绑定服务用的Binder
    public class LocalBinder extends Binder {

    }

    @Override
    public Binder getBinder() {
        return new LocalBinder();
    }

    @Override
    public String resolveGattAction(int newState, BluetoothGatt gatt) {
        // Any state not listed below, including 16, maps to the connected action.
        String intentAction = "com.spark.ebike.service.BLEservice1.ACTION_GATT_CONNECTED";
        if (newState == 16) {
            connectionState = 1;
        } else if (newState == 17) {
            intentAction = "com.spark.ebike.service.BLEservice1.ACTION_GATT_DISCONNECTED";
            connectionState = 0;
        } else if (newState == 18) {
            intentAction = "com.spark.ebike.service.BLEservice1.ACTION_GATT_SERVICES_DISCOVERED";
            connectionState = 2;
        } else if (newState == 19) {
            intentAction = "com.spark.ebike.service.BLEservice1.ACTION_GATT_AVAILABLE";
        } else if (newState == 20) {
            intentAction = "com.spark.ebike.service.BLEservice1.ACTION_GATT_READ_RSSI";
        }
        return intentAction;
    }

    public BroadcastReceiver receiver = new BLEservice1Receiver(this);

    @Override
    public UUID shortToUuid(int serviceType) {
        // 33 selects the write characteristic and 34 the notify characteristic; any other value
        // falls back to the service UUID.
        UUID serviceUuid = SERVICE_UUID;
        switch (serviceType) {
            case 33:
                serviceUuid = WRITE_CHARACTERISTIC_UUID;
                break;
            case 34:
                serviceUuid = NOTIFY_CHARACTERISTIC_UUID;
                break;
            default:
                break;
        }
        return serviceUuid;
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        // The receiver is registered before super.onCreate, so broadcasts can arrive once the base
        // service starts.
        IntentFilter intentFilter = StringUtils.newIntentFilter("com.spark.ebike.service.BLEservice1.SEND_DATA_SET_ALARM",
                "com.spark.ebike.service.BLEservice1.SAVE_DATA_FIRST_CONN",
                "com.spark.reac.timatrix.blebase.BLEBaseService.SEND_WEATHER_DATA",
                "com.spark.ebike.service.BLEservice1.SEND_DATA_AUTO_BRIGHTNESS",
                "com.spark.ebike.service.BLEservice1.SEND_DATA_SET_EVENT");
        intentFilter.addAction("com.spark.ebike.service.BLEservice1.SEND_CLEAR_DEVICE_ALL_DATA");
        // RECEIVER_NOT_EXPORTED (from API 33) limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Reset so that other code reading the static state does not see a stale connection after
        // the service stops.
        connectionState = 0;
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void handleCommand(ArrayList<Integer> listData) {
        // An empty or null list returns before cancelling the pending resend, so only a non-empty
        // command stops it.
        if (listData == null || listData.isEmpty()) {
            Log.e(TAG, "empty list!");
            return;
        } else {
            cancelPendingResend();
        }

        // The byte array only supplies the length for the log; byteValue keeps the low eight bits,
        // and the broadcast carries the original integer list.
        byte[] data = new byte[listData.size()];
        StringBuffer temp = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            data[i] = listData.get(i).byteValue();
            temp.append("0x" + Integer.toHexString(listData.get(i)) + ",");
        }

        Logger.i(getLogTag(), "listData:" + temp + " (size:" + data.length + ")");

        final Intent intent = new Intent("com.spark.ebike.service.BLEservice1.ACTION_RECEIVE_DATA_LIST");
        intent.putIntegerArrayListExtra("com.spark.ebike.blebase.BaseConnService.DATA_LIST", listData);
        sendBroadcast(intent);
    }

    @Override
    public void handleReply(ArrayList<Integer> listData) {
        // Any reply counts as an acknowledgement and only cancels the pending resend.
        cancelPendingResend();
    }

    /**
     * 初始连接需要主动发送数据重写方法
     */
    @Override
    public void onDeviceReady() {
        // Waits up to one second before sending anything to the freshly ready device.
        waitLock(1000);
        ArrayList<BleDevice> list = (ArrayList<BleDevice>) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", this);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                BleDevice beanIn = list.get(i);
                // Only the stored entry whose MAC equals the static address gets its settings
                // sent; with no match or a null address, the defaults below run.
                if (BLEservice1.address != null && BLEservice1.address.equals(beanIn.macAddress)) {
                    boolean enabled = beanIn.is24Hour;
                    sendData(TAG, buildSyncPacket(49, enabled), false);
                    sleepMs(1000);
                    // Brightness goes out one higher than stored, e.g. a stored 0 is sent as 1;
                    // the auto-brightness level below is shifted the same way.
                    sendData(TAG, buildCommand(50, new int[]{beanIn.brightness + 1}), false);
                    sleepMs(1000);
                    sendData(TAG, buildCommand(51, beanIn.autoBrightnessStatus ? 1 : 0, beanIn.autoBrightnessStartHour, beanIn.autoBrightnessStartMin,
                            beanIn.autoBrightnessEndHour, beanIn.autoBrightnessEndMin, beanIn.autoBrightness + 1), false);
                    sleepMs(1000);
                    UserAlarmBean user1 = list.get(i).getUserAlarm1();
                    UserAlarmBean user2 = list.get(i).getUserAlarm2();
                    UserAlarmBean user3 = list.get(i).getUserAlarm3();
                    // Sends five alarm packets for each of the three users, so each getUserAlarm
                    // must return non-null here.
                    sendAlarmSettings(user1);
                    sendAlarmSettings(user2);
                    sendAlarmSettings(user3);
                    // The return skips the defaults, so a known device gets only its stored
                    // settings.
                    return;
                }
            }
        }
        //设置默认初始值
        sendData(TAG, buildSyncPacket(49, false), false);
        sleepMs(1000);
        // Weather is sent only when neither value still equals -100.
        if (MainActivity.weatherTemperature != -100.0 && MainActivity.weatherHumidity != -100) {
            // 温度加40后乘10，以十六进制拆成高低两个字节发送
            String temp = Integer.toHexString((int) ((MainActivity.weatherTemperature + 40) * 10));
            for (int i = 0; i < 4; i++) {
                temp = "0" + temp;
            }

            int signalIntH = Integer.parseInt(temp.substring(0, temp.length() - 2), 16);
            int signalIntL = Integer.parseInt(temp.substring(temp.length() - 2), 16);
            Logger.e(getLogTag(), "初次连接发送温湿度 temp:" + temp);
            int[] tempHumArr = new int[]{signalIntH, signalIntL, MainActivity.weatherHumidity};
            sendData(TAG, buildCommand(54, tempHumArr), false);
            sleepMs(1000);
        }
    }

    /**
     * Each slot's packet starts with 52, the user id and 5, then slot fields; a slot missing from
     * the list gets the same default packet that sendClearAllData writes.
     */
    public void sendAlarmSettings(UserAlarmBean user) {
        ArrayList<AlarmBean> alarms = user.alarms;
        /**
         * 遍历0-4所有闹钟状态信息
         */
        for (int h = 0; h < 5; h++) {
            int userId = user.userId;
            ArrayList<Integer> listData1 = new ArrayList<>();
            listData1.add(52);
            listData1.add(userId);
            listData1.add(5);
            //写入之前検測和更新这个闹钟设置
            AlarmBean alarm = new AlarmBean();
            // Stays -1 unless some stored alarm has number h, in which case it becomes h and alarm
            // holds that match.
            int index = -1;

            if (alarms != null) {
                StringUtils.logList(alarms, new StringBuilder().append("alarms[").append(h).append("]:"), TAG);
                for (int i = 0; i < alarms.size(); i++) {
                    alarm = alarms.get(i);
                    Log.e(TAG, "alarm[" + i + "]:" + alarm.toString());
                    Log.e(TAG, "alarm.getNumber():[" + alarm.getNumber() + "]    h[" + h + "]");
                    if (alarm.getNumber() == h) {
                        Log.e(TAG, "index=i    index[" + h + "]    h[" + h + "]");
                        index = h;
                        break;
                    }
                }
            }
            Log.e(TAG, "index[" + index + "]:" + alarm.toString());
            if (index == -1) {
                listData1.add(h);
                listData1.add(6);
                listData1.add(0);
                listData1.add(0);
                // The default tone byte is 12, 22 or 32 for users 1, 2 or 3, so the packet has
                // nine entries; any other id adds none.
                if (userId == 1) {
                    listData1.add(12);
                } else if (userId == 2) {
                    listData1.add(22);
                } else if (userId == 3) {
                    listData1.add(32);
                }
                listData1.add(21);
                sendData(getLogTag(), listData1, false);
                sleepMs(500);
            } else {
                listData1.add(index);
                listData1.add(alarm.getHour());
                listData1.add(alarm.getMin());
                // 8个标志位从高到低拼成一个字节
                StringBuilder flagBits = new StringBuilder();
                // Sunday is the highest bit and status the lowest, e.g. Sun and Mon on with status
                // on gives "11000001" = 193.
                flagBits.append(alarm.isSun() ? "1" : "0")
                        .append(alarm.isMon() ? "1" : "0")
                        .append(alarm.isTues() ? "1" : "0")
                        .append(alarm.isWed() ? "1" : "0")
                        .append(alarm.isThur() ? "1" : "0")
                        .append(alarm.isFri() ? "1" : "0")
                        .append(alarm.isSat() ? "1" : "0")
                        .append(alarm.getStatus() ? "1" : "0");
                listData1.add(Integer.parseInt(flagBits.toString(), 2));
                // 0 + 3位 + 4位 组成一个字节
                String highBits = Integer.toBinaryString(alarm.getSnoozeFrequency());
                for (int length = highBits.length(); length < 3; length++) {
                    highBits = "0" + highBits;
                }
                String lowBits = Integer.toBinaryString(alarm.getRingtone());
                for (int length = lowBits.length(); length < 4; length++) {
                    lowBits = "0" + lowBits;
                }
                listData1.add(Integer.parseInt("0" + highBits + lowBits, 2));
                // 00 + 三个2位的值 组成一个字节
                String firstPair = Integer.toBinaryString(alarm.getRingVolume());
                if (firstPair.length() < 2) {
                    firstPair = "0" + firstPair;
                }
                String secondPair = Integer.toBinaryString(alarm.getRingTimePeriod());
                if (secondPair.length() < 2) {
                    secondPair = "0" + secondPair;
                }
                String thirdPair = Integer.toBinaryString(alarm.getSnoozeInterval());
                if (thirdPair.length() < 2) {
                    thirdPair = "0" + thirdPair;
                }
                listData1.add(Integer.parseInt("00" + firstPair + secondPair + thirdPair, 2));
                sendData(getLogTag(), listData1, false);
                sleepMs(500);
                //写入継续设置下个闹钟
            }
        }
    }

    /**
     * 清除所有闹钟信息和设备数据
     */
    public void sendClearAllData() {
        int toneByte;
        // Writes the default packet to all five slots of users 1 to 3, fifteen packets spaced one
        // second apart.
        for (int userId = 1; userId <= 3; userId++) {
            switch (userId) {
                case 1:
                    toneByte = 12;
                    break;
                case 2:
                    toneByte = 22;
                    break;
                default:
                    toneByte = 32;
            }

            for (int i = 0; i < 5; i++) {
                ArrayList<Integer> list1 = new ArrayList<>();
                list1.add(52);
                list1.add(userId);
                list1.add(5);
                list1.add(i);
                list1.add(6);
                list1.add(0);
                list1.add(0);
                list1.add(toneByte);
                list1.add(21);
                sendData(getLogTag(), list1, false);
                sleepMs(1000);
            }
        }

        // Packet 53 carries the current local time; the year goes as its offset from 2000 and the
        // month is made one-based because Calendar months start at zero.
        ArrayList<Integer> listData = new ArrayList<>();
        listData.add(53);
        listData.add(0);
        listData.add(0);
        listData.add(0);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        listData.add(year - 2000);
        int month = c.get(Calendar.MONTH);
        listData.add(month + 1);
        int day = c.get(Calendar.DATE);
        listData.add(day);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        listData.add(hour);
        int minute = c.get(Calendar.MINUTE);
        listData.add(minute);
        listData.add(0);
        listData.add(0);
        sendData(TAG, listData, false);
        sleepMs(1000);

        // Broadcast only after every packet has been sent, which with the waits takes at least
        // sixteen seconds.
        sendBroadcast(new Intent("BLEservice1.ACTION_CLEAR_ALL_DATA_FINISH"));
    }

}
