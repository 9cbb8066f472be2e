/*
 * Sends protocol packets to a connected BLE device and turns its incoming frames and GATT events
 * into app broadcasts. When the device becomes ready, onDeviceReady loads the saved BleDevice
 * whose macAddress equals the static address. It replays that device's time format, brightness,
 * auto-brightness window and three alarm groups, sending the alarms through sendAlarms. With no
 * match it sends a default sync packet and, when MainActivity holds a weather reading, a weather
 * packet. clearAllData overwrites every alarm slot with defaults, sends the current time and then
 * broadcasts that it has finished. Every send is followed by a fixed sleepMs pause, so these
 * methods hold their calling thread for seconds.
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
import app.logging.Logger;
import app.ble.task.BLEservice2Receiver;
import ble.command.ProtocolBase;
import app.ble.util.PrefsStore;
import app.util.StringUtils;

import com.spark.reac.timatrix.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * BluetoothLeService负责蓝牙连接，断开以及常用数据的接收和发送
 *
 */
public class BLEservice2 extends ProtocolBase {

    /**
     * Static, so every instance shares it. onDeviceReady restores settings only for the saved
     * device whose macAddress equals it; a null address matches nothing.
     */
    public static String address;
    /**
     * Set by resolveGattAction to 0 after disconnect, 1 after connect and 2 after service discovery.
     * onDestroy resets it to 0.
     */
    public static int connectionState;
    public static final String TAG = "BLEservice2";




    /**
     * Empty non-static inner binder, and getBinder builds a new one on every call, so a bound
     * client receives a plain Binder with no accessor for the service.
     */
    public class LocalBinder extends Binder {
    }



    /**
     * 用于初始化或切换时间
     */
    public void clearAllData() {
        // Resets all fifteen alarm slots, groups 1 to 3 by slots 0 to 4, with one packet and one
        // 1000 ms sleepMs call per slot before the time packet goes out.
        for (int g = 1; g < 4; g++) {
            for (int h = 0; h < 5; h++) {
                ArrayList<Integer> list = new ArrayList<>();
                // The 52, group, 5 header and these defaults are the same bytes sendAlarms writes
                // for a slot with no matching alarm, so a cleared slot and a missing alarm look
                // identical to the device.
                list.add(52);
                list.add(g); // group
                list.add(5);
                list.add(h); // number
                list.add(6); // hour
                list.add(0); // minute
                list.add(0); // config(weeks)
                if (g == 1) list.add(12); // tone: volume / mode
                else if (g == 2) list.add(22);
                else list.add(32);
                list.add(21); // duration / interval
                sendData(getLogTag(), list, false);
                sleepMs(1000);
            }
        }

        /* Storing current device time */
        Calendar cal = Calendar.getInstance();
        // The year is sent as an offset from 2000. Calendar.MONTH is zero-based, so the +1 sends
        // January as 1 rather than 0.
        int year = cal.get(Calendar.YEAR) - 2000;
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        ArrayList<Integer> list = new ArrayList<>();
        // Packet 53 is three zero bytes, then year, month, day, hour (24-hour HOUR_OF_DAY) and
        // minute, then two zero bytes.
        list.add(53);
        list.add(0);
        list.add(0);
        list.add(0);
        list.add(year);
        list.add(month);
        list.add(day);
        list.add(hour);
        list.add(minute);
        list.add(0);
        list.add(0);
        sendData(TAG, list, false);

        /**
         * Finish clearing data
         */
        sleepMs(1000);
        // The finish broadcast follows one more pause after the time packet, so a listener hears
        // it only after every sendData call here has returned.
        sendBroadcast(new Intent("BLEservice1.ACTION_CLEAR_ALL_DATA_FINISH"));
    }

    @Override
    public void onDeviceReady() {

        waitLock(1000); // 发送初次连接即存数据前等待1s

        /* 发送初次连接即存数据 */
        ArrayList<BleDevice> listDevice = (ArrayList<BleDevice>) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", this);
        // The saved list is reloaded on every call. A null or empty list, or one with no entry
        // matching address, falls through to the default sync packet below.
        if (listDevice != null && listDevice.size() > 0) {
            for (int p = 0; p < listDevice.size(); p++) {
                BleDevice deviceBean = listDevice.get(p);
                Log.e(TAG, "address                   :" + address);
                Log.e(TAG, "deviceBean.getMacAddress():" + deviceBean.macAddress);
                // equals is case-sensitive, so the stored MAC must match character for character.
                // Only the first matching entry is replayed, because its branch returns.
                if (address != null && address.equals(deviceBean.macAddress)) {
                    boolean is24Hour = listDevice.get(p).is24Hour;
                    ArrayList<Integer> list;
                    // Packet 0x31 carries the device's saved is24Hour flag, while the fallback
                    // path sends false.
                    list = buildSyncPacket(0x31, is24Hour);
                    sendData(TAG, list, false);
                    sleepMs(1000);


                    // brightness and level are stored zero-based and sent one-based: a stored 0
                    // goes out as 1.
                    list = buildCommand(0x32, listDevice.get(p).brightness + 1);
                    sendData(TAG, list, false);
                    sleepMs(1000);

                    // Packet 0x33 is status (1 on, 0 off), start hour, start minute, end hour, end
                    // minute, then the level raised by one like the brightness above.
                    int autoBrightnessStatus = listDevice.get(p).autoBrightnessStatus ? 1 : 0;
                    int startHour = listDevice.get(p).autoBrightnessStartHour;
                    int startMinute = listDevice.get(p).autoBrightnessStartMin;
                    int endHour = listDevice.get(p).autoBrightnessEndHour;
                    int endMinute = listDevice.get(p).autoBrightnessEndMin;
                    int level = listDevice.get(p).autoBrightness + 1;
                    list = buildCommand(0x33, autoBrightnessStatus, startHour, startMinute,
                            endHour, endMinute, level);
                    sendData(TAG, list, false);
                    sleepMs(1000);

                    UserAlarmBean alarmBean1 = (listDevice.get(p)).getUserAlarm1();
                    UserAlarmBean alarmBean2 = (listDevice.get(p)).getUserAlarm2();
                    UserAlarmBean alarmBean3 = (listDevice.get(p)).getUserAlarm3();
                    // Groups go out in the order 1, 2, 3, each as five slot packets 500 ms apart.
                    // sendAlarms reads alarmBean.alarms first, so each getter must return a
                    // non-null group.
                    sendAlarms(alarmBean1);
                    sendAlarms(alarmBean2);
                    sendAlarms(alarmBean3);
                    // Returning here means the weather packet is sent only when no saved device
                    // matches.
                    return;
                }
            }
        }

        ArrayList<Integer> list;
        list = buildSyncPacket(0x31, false);
        sendData(TAG, list, false);
        sleepMs(1000);

        // -100 in either weather field skips packet 0x36, so both must differ from it.
        if (MainActivity.weatherTemperature != -100 && MainActivity.weatherHumidity != -100) {
            // Temperature is offset by 40 and scaled by 10, then split into bytes through its hex
            // text. 25 gives 650, hex 28a, padded to 000028a, so highByte parses 00002 = 2 and
            // lowByte parses 8a = 138, and 2*256+138 = 650.
            String temperatureHex = Integer.toHexString((int) ((MainActivity.weatherTemperature + 40) * 10));
            // The four leading zeros make sure at least two characters sit in front of the low
            // byte, so a value like 0x5 still gives a high byte of 0 and a low byte of 5.
            for (int i = 0; i < 4; i++) temperatureHex = "0" + temperatureHex;

            int highByte = Integer.parseInt(temperatureHex.substring(0, temperatureHex.length() - 2), 16);
            int lowByte = Integer.parseInt(temperatureHex.substring(temperatureHex.length() - 2), 16);
            Logger.e(getLogTag(), "初次连接发送温湿度 temp:" + temperatureHex);
            list = buildCommand(0x36, highByte, lowByte, MainActivity.weatherHumidity);
            sendData(TAG, list, false);
            sleepMs(1000);
        }
    }


    /**
     * Built with this service as its argument when the instance is created, so it already exists
     * when onCreate registers it.
     */
    public BroadcastReceiver receiver = new BLEservice2Receiver(this);

    @Override
    public String getLogTag() {
        return TAG;
    }

    /* 发送蓝牙设置闹钟的数据 */
    public void sendAlarms(UserAlarmBean alarmBean) {
        // Each call sends exactly five packets, one for each slot 0 to 4, however many alarms the
        // group holds.
        ArrayList<AlarmBean> alarmBeans = alarmBean.alarms;
        for (int g = 0; g < 5; g++) { // 闹钟数内循环
            int group = alarmBean.userId;
            ArrayList<Integer> list = new ArrayList<>();
            list.add(52);
            list.add(group);
            list.add(5);

            AlarmBean alarmBean1 = new AlarmBean();
            int index = -1;
            if (alarmBeans != null) {
                StringUtils.logList(alarmBeans, new StringBuilder().append("alarms[").append(g).append("]:"), TAG);
                // Linear search for the first alarm whose getNumber equals the slot, so later
                // duplicates are ignored. With no match, alarmBean1 is left as the last alarm
                // tried, or as the fresh AlarmBean for a null or empty list, and it is only
                // logged.
                for (int i = 0; i < alarmBeans.size(); i++) {
                    alarmBean1 = alarmBeans.get(i);
                    Log.e(TAG, "alarm[" + i + "]:" + alarmBean1.toString());
                    Log.e(TAG, "alarm.getNumber():[" + alarmBean1.getNumber() + "]    h[" + g + "]");
                    if (alarmBean1.getNumber() == g) {
                        // index takes the slot value g, not the list position i, so the packet
                        // number always equals the slot.
                        index = g;
                        Log.e(TAG, "index=i    index[" + index + "]    h[" + g + "]");
                        break;
                    }
                }
            }
            Log.e(TAG, "index[" + index + "]:" + alarmBean1.toString());
            if (index == -1) {
                list.add(g); // number
                list.add(6); // hour
                list.add(0); // minute
                list.add(0); // config(weeks)
                if (group == 1) list.add(12); // tone: volume / mode
                else if (group == 2) list.add(22);
                else if (group == 3) list.add(32);
                list.add(21); // duration / interval
                sendData(getLogTag(), list, false);
                sleepMs(500);

            } else {
                int number = index;
                int hour = alarmBean1.getHour();
                int minute = alarmBean1.getMin();
                String s;
                s = "";
                // The config byte puts Sunday in the high bit, then the days through Saturday,
                // with the status in the low bit. Monday and Friday on with status on gives
                // 01000101 = 69.
                s += alarmBean1.isSun() ? "1" : "0";
                s += alarmBean1.isMon() ? "1" : "0";
                s += alarmBean1.isTues() ? "1" : "0";
                s += alarmBean1.isWed() ? "1" : "0";
                s += alarmBean1.isThur() ? "1" : "0";
                s += alarmBean1.isFri() ? "1" : "0";
                s += alarmBean1.isSat() ? "1" : "0";
                s += alarmBean1.getStatus() ? "1" : "0";
                int config = Integer.parseInt(s, 2);
                // The tone byte is a zero bit, three bits of snooze frequency, then four bits of
                // ringtone. Frequency 2 and ringtone 5 give 0 010 0101 = 37.
                String toneModeBinary = Integer.toBinaryString(alarmBean1.getSnoozeFrequency());
                while (toneModeBinary.length() < 3) {
                    toneModeBinary = "0" + toneModeBinary;
                }
                String toneToneBinary = Integer.toBinaryString(alarmBean1.getRingtone());
                while (toneToneBinary.length() < 4) {
                    toneToneBinary = "0" + toneToneBinary;
                }
                int tone = Integer.parseInt("0" + toneModeBinary + toneToneBinary, 2);
                String volume = Integer.toBinaryString(alarmBean1.getRingVolume());
                if (volume.length() < 2) volume = "0" + volume;
                String duration = Integer.toBinaryString(alarmBean1.getRingTimePeriod());
                if (duration.length() < 2) duration = "0" + duration;
                String interval = Integer.toBinaryString(alarmBean1.getSnoozeInterval());
                if (interval.length() < 2) interval = "0" + interval;
                // The level byte is two zero bits, then volume, duration and interval in two bits
                // each. Volume 1, duration 2 and interval 3 give 00 01 10 11 = 27.
                String levelToDeviceBinary = "00" + volume + duration + interval;
                int levelToDevice = Integer.parseInt(levelToDeviceBinary, 2);
                list.add(number);
                list.add(hour);
                list.add(minute);
                list.add(config);
                list.add(tone);
                list.add(levelToDevice);

                sendData(getLogTag(), list, false);
                sleepMs(500);
            }
        }
    }


    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate");
        IntentFilter intentFilter = StringUtils.newIntentFilter(
                "com.spark.ebike.service.BLEservice2.SEND_DATA_SET_ALARM",

                "com.spark.ebike.service.BLEservice2.SAVE_DATA_FIRST_CONN",
                "com.spark.reac.timatrix.blebase.BLEBaseService.SEND_WEATHER_DATA",
                "com.spark.ebike.service.BLEservice2.SEND_DATA_AUTO_BRIGHTNESS",
                "com.spark.ebike.service.BLEservice2.SEND_DATA_SET_EVENT"

        );
        intentFilter.addAction("com.spark.ebike.service.BLEservice2.SEND_CLEAR_DEVICE_ALL_DATA");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps do not reach it. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // The receiver is registered before super.onCreate runs, so it is already listening during
        // the base class setup.
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // connectionState is static, so this reset is seen by every reader of the class field, not
        // only by this instance.
        connectionState = 0;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onCreate having registered it.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public Binder getBinder() {
        return new BLEservice2.LocalBinder();
    }

    @Override
    public UUID shortToUuid(int service) {
        UUID uuid = SERVICE_UUID;
        // Only 0x21 and 0x22 have their own characteristics. Any other value gets SERVICE_UUID.
        switch (service) {
            case 0x21:
                uuid = WRITE_CHARACTERISTIC_UUID;
                break;
            case 0x22:
                uuid = NOTIFY_CHARACTERISTIC_UUID;
        }
        return uuid;

    }

    @Override
    public void handleCommand(ArrayList<Integer> list) {
        // Null or empty input returns before cancelPendingResend, so the queue is left as it is.
        if (list == null || list.isEmpty()) {
            Log.e(TAG, "empty list!");
            return;
        }
        // Any non-empty incoming frame cancels the pending resend before it is logged and
        // broadcast.
        cancelPendingResend();
        int length = list.size();
        byte[] writeBuffer = new byte[length];
        StringBuffer listData = new StringBuffer();
        for (int i = 0; i < length; i++) {
            writeBuffer[i] = (byte) list.get(i).intValue();
            listData.append("0x" + Integer.toHexString(list.get(i).intValue()) + ",");
        }
        Logger.i(getLogTag(), "listData:" + listData + " (size:" + length + ")");

        Intent intent1 = new Intent("com.spark.ebike.service.BLEservice2.ACTION_RECEIVE_DATA_LIST");
        // The Integer list itself, not the byte array, goes into the DATA_LIST extra for
        // listeners.
        intent1.putIntegerArrayListExtra("com.spark.ebike.blebase.BaseConnService.DATA_LIST", list);
        sendBroadcast(intent1);
    }

    @Override
    public String resolveGattAction(int gattChange, BluetoothGatt gatt) {
        // CONNECTED is the starting value, so code 16 and any code not listed return it. Codes 19
        // and 20 change only the action and leave connectionState as it was.
        String action = "com.spark.ebike.service.BLEservice2.ACTION_GATT_CONNECTED";
        switch (gattChange) {
            case 16:
                connectionState = 1;
                break;
            case 17:
                connectionState = 0;
                action = "com.spark.ebike.service.BLEservice2.ACTION_GATT_DISCONNECTED";
                break;
            case 18:
                connectionState = 2;
                action = "com.spark.ebike.service.BLEservice2.ACTION_GATT_SERVICES_DISCOVERED";
                break;
            case 19:
                action = "com.spark.ebike.service.BLEservice2.ACTION_GATT_AVAILABLE";
                break;
            case 20:
                action = "com.spark.ebike.service.BLEservice2.ACTION_GATT_READ_RSSI";
        }
        return action;
    }

    @Override
    public void handleReply(ArrayList<Integer> list) {
        // A reply only cancels the pending resend; its contents are never read.
        cancelPendingResend();
    }
}
