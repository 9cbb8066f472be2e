/*
 * Builds protocol packets for a connected BLE device, restores its saved settings on connection
 * and relays incoming frames and GATT events as broadcasts under BLEservice3 action names.
 * onDeviceReady looks up the saved BleDevice whose macAddress equals the static address. It then
 * sends the time format, brightness, auto-brightness window and three alarm groups, the alarms
 * through sendAlarms. With no match it falls back to a default sync packet plus the MainActivity
 * weather reading when one is set. clearAllData writes default values into all fifteen alarm
 * slots, sends the current time, then broadcasts completion. Fixed sleepMs pauses follow every
 * send, so these calls keep their thread busy for several seconds.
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
import app.ble.task.BLEservice3Receiver;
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
public class BLEservice3 extends ProtocolBase {

    /**
     * Static and shared by all instances. onDeviceReady restores only the saved device whose
     * macAddress equals it; null matches none.
     */
    public static String address;
    /**
     * resolveGattAction sets it to 0 on disconnect, 1 on connect and 2 once services are discovered.
     * onDestroy puts it back to 0.
     */
    public static int connectionState;
    public static final String TAG = "BLEservice3";




    /**
     * Empty inner binder, and getBinder returns a fresh instance on each call, so binding yields a
     * bare Binder with no way to reach the service.
     */
    public class LocalBinder extends Binder {
    }



    /**
     * 用于初始化或切换时间
     */
    public void clearAllData() {
        // Three groups by five slots gives fifteen default packets, each followed by a 1000 ms
        // sleepMs call.
        for (int g = 1; g < 4; g++) {
            for (int h = 0; h < 5; h++) {
                ArrayList<Integer> list = new ArrayList<>();
                // These default bytes match what sendAlarms sends for a slot with no matching
                // alarm, so clearing a slot and leaving it empty produce the same packet.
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
        // The year is sent as an offset from 2000, and the +1 is needed because Calendar.MONTH
        // counts January as 0.
        int year = cal.get(Calendar.YEAR) - 2000;
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        ArrayList<Integer> list = new ArrayList<>();
        // Packet 53 is three zero bytes, then year, month, day, 24-hour hour and minute, then two
        // zero bytes.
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
        // Sent only after a last pause following the time packet, once every sendData call in this
        // method has returned.
        sendBroadcast(new Intent("BLEservice1.ACTION_CLEAR_ALL_DATA_FINISH"));
    }

    @Override
    public void onDeviceReady() {

        waitLock(1000); // 发送初次连接即存数据前等待1s

        /* 发送初次连接即存数据 */
        ArrayList<BleDevice> listDevice = (ArrayList<BleDevice>) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", this);
        // The list is read from preferences on each call. A null or empty list, or no entry
        // matching address, leads to the default sync packet below.
        if (listDevice != null && listDevice.size() > 0) {
            for (int p = 0; p < listDevice.size(); p++) {
                BleDevice deviceBean = listDevice.get(p);
                // The case-sensitive equals needs an exact MAC string match. The return inside
                // this branch means only the first matching entry is used.
                if (address != null && address.equals(deviceBean.macAddress)) {
                    boolean is24Hour = listDevice.get(p).is24Hour;
                    ArrayList<Integer> list;
                    // Sends the stored is24Hour flag, whereas the unmatched path always sends
                    // false in packet 0x31.
                    list = buildSyncPacket(0x31, is24Hour);
                    sendData(TAG, list, false);
                    sleepMs(1000);


                    // brightness and level are kept zero-based and sent one-based: a stored 0 is
                    // sent as 1.
                    list = buildCommand(0x32, listDevice.get(p).brightness + 1);
                    sendData(TAG, list, false);
                    sleepMs(1000);

                    // Packet 0x33 carries status as 1 or 0, the start and end hour and minute, and
                    // the level shifted up by one as brightness is.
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
                    // Groups 1, 2 and 3 are sent in turn, five 500 ms-spaced packets each. Each
                    // getter must return a non-null group because sendAlarms reads its alarms
                    // field immediately.
                    sendAlarms(alarmBean1);
                    sendAlarms(alarmBean2);
                    sendAlarms(alarmBean3);
                    // Because of this return, a matched device never receives the weather packet.
                    return;
                }
            }
        }

        ArrayList<Integer> list;
        list = buildSyncPacket(0x31, false);
        sendData(TAG, list, false);
        sleepMs(1000);

        // Packet 0x36 is skipped if either weather field equals -100.
        if (MainActivity.weatherTemperature != -100 && MainActivity.weatherHumidity != -100) {
            // The offset and scaling turn 25 into 650, whose hex 28a is padded to 000028a and
            // split into 00002 = 2 and 8a = 138, which recombine as 2*256+138 = 650.
            String temperatureHex = Integer.toHexString((int) ((MainActivity.weatherTemperature + 40) * 10));
            // The zero padding leaves at least two characters in front of the last two, so short
            // hex values still split into a high byte and a low byte.
            for (int i = 0; i < 4; i++) temperatureHex = "0" + temperatureHex;

            int highByte = Integer.parseInt(temperatureHex.substring(0, temperatureHex.length() - 2), 16);
            int lowByte = Integer.parseInt(temperatureHex.substring(temperatureHex.length() - 2), 16);
            Logger.e(getLogTag(), "初次连接发送温湿度 temp:" + temperatureHex);
            // The payload is temperature high byte, low byte, then the humidity value as stored.
            list = buildCommand(0x36, highByte, lowByte, MainActivity.weatherHumidity);
            sendData(TAG, list, false);
            sleepMs(1000);
        }
    }


    /**
     * Built with this service as its argument during instance construction, before onCreate
     * registers it and until onDestroy unregisters it.
     */
    public BroadcastReceiver receiver = new BLEservice3Receiver(this);

    @Override
    public String getLogTag() {
        return TAG;
    }

    /* 发送蓝牙设置闹钟的数据 */
    public void sendAlarms(UserAlarmBean alarmBean) {
        ArrayList<AlarmBean> alarmBeans = alarmBean.alarms;
        // Always five packets, slots 0 to 4, whatever the size of the alarms list.
        for (int g = 0; g < 5; g++) { // 闹钟数内循环
            // The group id from userId becomes the second header byte of every slot packet.
            int group = alarmBean.userId;
            ArrayList<Integer> list = new ArrayList<>();
            list.add(52);
            list.add(group);
            list.add(5);

            AlarmBean alarmBean1 = new AlarmBean();
            int index = -1;
            if (alarmBeans != null) {
                StringUtils.logList(alarmBeans, new StringBuilder().append("alarms[").append(g).append("]:"), TAG);
                // Takes the first alarm whose getNumber equals the slot. If none matches,
                // alarmBean1 is left as the last alarm tried, or as a new AlarmBean for a null or
                // empty list, and only appears in the log.
                for (int i = 0; i < alarmBeans.size(); i++) {
                    alarmBean1 = alarmBeans.get(i);
                    Log.e(TAG, "alarm[" + i + "]:" + alarmBean1.toString());
                    Log.e(TAG, "alarm.getNumber():[" + alarmBean1.getNumber() + "]    h[" + g + "]");
                    if (alarmBean1.getNumber() == g) {
                        // Set to the slot g rather than the list position i, so the number byte
                        // follows the slot even if the list is out of order.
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
                // Bits from high to low are Sunday through Saturday, then the status. Only
                // Wednesday on with status on gives 00010001 = 17.
                s += alarmBean1.isSun() ? "1" : "0";
                s += alarmBean1.isMon() ? "1" : "0";
                s += alarmBean1.isTues() ? "1" : "0";
                s += alarmBean1.isWed() ? "1" : "0";
                s += alarmBean1.isThur() ? "1" : "0";
                s += alarmBean1.isFri() ? "1" : "0";
                s += alarmBean1.isSat() ? "1" : "0";
                s += alarmBean1.getStatus() ? "1" : "0";
                int config = Integer.parseInt(s, 2);
                // The tone byte is 0, a three-bit snooze frequency and a four-bit ringtone.
                // Frequency 1 and ringtone 3 give 0 001 0011 = 19.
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
                // Two zero bits, then volume, duration and interval as two bits each. Values 2, 1
                // and 0 give 00 10 01 00 = 36.
                String levelToDeviceBinary = "00" + volume + duration + interval;
                int levelToDevice = Integer.parseInt(levelToDeviceBinary, 2);
                // After the header the order is number, hour, minute, config, tone, level, the
                // same layout the default branch uses.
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
                "com.spark.ebike.service.BLEservice3.SEND_DATA_SET_ALARM",
                "com.spark.ebike.service.BLEservice3.SAVE_DATA_FIRST_CONN",
                "com.spark.reac.timatrix.blebase.BLEBaseService.SEND_WEATHER_DATA",
                "com.spark.ebike.service.BLEservice3.SEND_DATA_AUTO_BRIGHTNESS",
                "com.spark.ebike.service.BLEservice3.SEND_DATA_SET_EVENT"
        );
        intentFilter.addAction("com.spark.ebike.service.BLEservice3.SEND_CLEAR_DEVICE_ALL_DATA");
        // API 33 and later register with RECEIVER_NOT_EXPORTED, which keeps other apps' broadcasts
        // away from receiver. Earlier versions use the plain form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // Registration happens first, so the receiver is active before the base class onCreate
        // runs.
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Resets the static field shared by every instance and every caller reading the class
        // state.
        connectionState = 0;
        // This must pair with the registration in onCreate, since unregisterReceiver throws
        // IllegalArgumentException for an unregistered receiver.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public Binder getBinder() {
        return new LocalBinder();
    }

    @Override
    public UUID shortToUuid(int service) {
        UUID uuid = SERVICE_UUID;
        // Only 0x21 and 0x22 select their own characteristics. Every other value falls back to
        // SERVICE_UUID.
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
        // Null or empty input returns before cancelPendingResend, so the queue is not touched.
        if (list == null || list.isEmpty()) {
            Log.e(TAG, "empty list!");
            return;
        }
        // A non-empty frame cancels the pending resend before any logging or broadcasting.
        cancelPendingResend();
        int length = list.size();
        byte[] writeBuffer = new byte[length];
        StringBuffer listData = new StringBuffer();
        for (int i = 0; i < length; i++) {
            writeBuffer[i] = (byte) list.get(i).intValue();
            // The log line shows each value in hex followed by a comma, for example 0x34,0x2, for
            // the values 52 and 2.
            listData.append("0x" + Integer.toHexString(list.get(i).intValue()) + ",");
        }
        Logger.i(getLogTag(), "listData:" + listData + " (size:" + length + ")");

        Intent intent1 = new Intent("com.spark.ebike.service.BLEservice3.ACTION_RECEIVE_DATA_LIST");
        // Listeners receive the original Integer list in the DATA_LIST extra.
        intent1.putIntegerArrayListExtra("com.spark.ebike.blebase.BaseConnService.DATA_LIST", list);
        sendBroadcast(intent1);
    }

    @Override
    public String resolveGattAction(int gattChange, BluetoothGatt gatt) {
        // Code 16 and every unlisted code return this CONNECTED action. Codes 19 and 20 change the
        // action but leave connectionState as it was.
        String action = "com.spark.ebike.service.BLEservice3.ACTION_GATT_CONNECTED";
        switch (gattChange) {
            case 16:
                connectionState = 1;
                break;
            case 17:
                connectionState = 0;
                action = "com.spark.ebike.service.BLEservice3.ACTION_GATT_DISCONNECTED";
                break;
            case 18:
                connectionState = 2;
                action = "com.spark.ebike.service.BLEservice3.ACTION_GATT_SERVICES_DISCOVERED";
                break;
            case 19:
                action = "com.spark.ebike.service.BLEservice3.ACTION_GATT_AVAILABLE";
                break;
            case 20:
                action = "com.spark.ebike.service.BLEservice3.ACTION_GATT_READ_RSSI";
        }
        return action;
    }



    @Override
    public void handleReply(ArrayList<Integer> list) {
        // Any reply cancels the pending resend, and its payload is ignored.
        cancelPendingResend();
    }
}
