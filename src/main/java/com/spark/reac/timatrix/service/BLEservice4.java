/*
 * Drives one BLE device through integer-list packets built on ProtocolBase. When the device is
 * ready, onDeviceReady checks the saved device list for an entry whose macAddress equals the
 * static address. On a match it sends that device's display settings and its three alarm groups;
 * with no match it sends a default packet, plus the current weather when both readings are set.
 * sendAlarms packs each slot's days, snooze, ringtone and volume fields into single bytes.
 * clearAllData overwrites all 15 slots, resends the date and time, and then broadcasts that it
 * finished. Packets passed to handleReply or handleCommand cancel the pending resend;
 * resolveGattAction turns connection events into broadcast actions and updates the static
 * connectionState.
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
import app.ble.task.Service4Receiver;
import ble.command.ProtocolBase;
import app.ble.util.PrefsStore;

import com.spark.reac.timatrix.MainActivity;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Each command is one integer list handed to sendData, followed by a fixed pause before the
 * next command is built.
 */
public class BLEservice4 extends ProtocolBase {
    /**
     * Returned by getLogTag and passed to sendData and the Log calls; it is the simple class name,
     * BLEservice4.
     */
    public final static String TAG = BLEservice4.class.getSimpleName ();
    /**
     * MAC address that onDeviceReady compares with each stored macAddress; being static, it is
     * shared by every instance and is null until assigned.
     */
    public static String address;

    /**
     * Set to 1 after event 0x10, 2 after 0x12 and 0 after 0x11 or onDestroy; being static, it can
     * be read without a service instance.
     */
    public static int connectionState = 0;

    /**
     * Writes the empty-slot default packet into all 15 alarm slots (groups 1 to 3, slots 0 to 4),
     * then sets the device clock: 16 packets in all, with sleepMs(1000) after each.
     */
    public void clearAllData() {
        //发送clear指令
        for (int group = 1; group <= 3; group++) {
            for (int slot = 0; slot <= 4; slot++) {
                ArrayList<Integer> bleData = new ArrayList<Integer> ();
                bleData.add (0x34);
                bleData.add (group);
                bleData.add (5);
                bleData.add (slot);
                bleData.add (6);
                bleData.add (0);
                bleData.add (0);
                // The group byte is 12, 22 or 32; the loop only runs groups 1 to 3, so the else
                // branch is always group 3.
                if (group == 1) {
                    bleData.add (12);
                } else if (group == 2) {
                    bleData.add (22);
                } else {
                    bleData.add (32);
                }
                bleData.add (21);
                sendData (getLogTag (), bleData, false);
                sleepMs (1000);
            }
        }
        //发送同步时间指令
        java.util.Calendar calendar = java.util.Calendar.getInstance ();
        int year = calendar.get (java.util.Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January becomes 1 after the next line.
        int month = calendar.get (java.util.Calendar.MONTH);
        month = 1 + month;
        int date = calendar.get (java.util.Calendar.DAY_OF_MONTH);
        int hour = calendar.get (java.util.Calendar.HOUR_OF_DAY);
        int min = calendar.get (java.util.Calendar.MINUTE);
        // Eleven values: command 53, three zeros, the year minus 2000, month 1 to 12, day of
        // month, 24-hour hour, minute and two trailing zeros.
        int[] setTimeData = {53, 00, 00, 00, year - 2000, month, date, hour, min, 0, 0};
        ArrayList<Integer> arrayList = new ArrayList<Integer> ();
        for (int i = 0; i < setTimeData.length; i++) {
            arrayList.add (setTimeData[i]);
        }
        sendData (TAG, arrayList, false);
        sleepMs (1000);
        // Sent only after all 16 packets and their sleepMs(1000) pauses, so listeners hear of
        // completion once everything has been queued.
        sendBroadcast (new Intent ("BLEservice1.ACTION_CLEAR_ALL_DATA_FINISH"));
    }

    @Override
    public Binder getBinder() {
        // Each bind gets a fresh LocalBinder, which declares no fields or methods of its own.
        return new LocalBinder ();
    }

    @Override
    public void onDeviceReady() {
        // Runs before the saved list is read, so every packet below follows waitLock(1000).
        waitLock (1000);
        // A null or empty result skips the loop and falls through to the default packet below.
        ArrayList<BleDevice> bleDeviceList = (ArrayList<BleDevice>) PrefsStore.loadObject ("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", this);
        if (bleDeviceList != null && bleDeviceList.size () > 0) {
            for (int i = 0; i < bleDeviceList.size (); i++) {
                // Only the first stored device whose macAddress equals address is used; the return
                // after its alarms skips both the default packet and the weather packet.
                if (address != null && address.equals (bleDeviceList.get (i).macAddress)) {
                    //发送metric
                    sendData (TAG, buildSyncPacket (49, bleDeviceList.get (i).is24Hour), false);
                    sleepMs (1000);
                    //发送亮度
                    int[] brightnessData = {bleDeviceList.get (i).brightness + 1};
                    // The stored brightness is sent plus one, so 0 goes out as 1; the auto-brightness
                    // level below is sent the same way.
                    sendData (TAG, buildCommand (50, brightnessData), false);
                    sleepMs (1000);
                    //发送自动亮度设置
                    int[] autoBrightnessData = {bleDeviceList.get (i).autoBrightnessStatus ? 1 : 0, bleDeviceList.get (i).autoBrightnessStartHour, bleDeviceList.get (i).autoBrightnessStartMin
                            , bleDeviceList.get (i).autoBrightnessEndHour, bleDeviceList.get (i).autoBrightnessEndMin, bleDeviceList.get (i).autoBrightness + 1};
                    // Six values: 1 or 0 for enabled, start hour and minute, end hour and minute,
                    // then the auto level plus one.
                    sendData (TAG, buildCommand (51, autoBrightnessData), false);
                    sleepMs (1000);
                    //向设备发送设置的闹钟
                    UserAlarmBean userAlarmBean1 = bleDeviceList.get (i).getUserAlarm1 ();
                    UserAlarmBean userAlarmBean2 = bleDeviceList.get (i).getUserAlarm2 ();
                    UserAlarmBean userAlarmBean3 = bleDeviceList.get (i).getUserAlarm3 ();
                    // Each call sends five slot packets, so a matched device gets 15 alarm packets
                    // after the three settings commands.
                    sendAlarms (userAlarmBean1);
                    sendAlarms (userAlarmBean2);
                    sendAlarms (userAlarmBean3);
                    return;
                }
            }
        }
        // Reached when no list was saved or no entry matches address.
        sendData (TAG, buildSyncPacket (0x31, false), false);
        sleepMs (1000);
        //发送温度
        if (MainActivity.weatherTemperature != -100 && MainActivity.weatherHumidity != -100) {
            // Offset by 40, scaled by 10 and truncated to int: a temperature of 25 gives 650,
            // which is 0x28a.
            int val = (int) ((10 * (MainActivity.weatherTemperature + 40)));
            String temperatureHex = Integer.toHexString (val);
            // Four leading zeros leave at least three characters before the last two, so neither
            // substring below starts at a negative index.
            for (int i = 0; i < 4; i++) {
                temperatureHex = "0" + temperatureHex;
            }
            // Everything except the last two hex digits becomes highByte: 650 pads to 000028a,
            // giving highByte 2 and lowByte 0x8a (138).
            int highByte = Integer.parseInt (temperatureHex.substring (0, temperatureHex.length () - 2), 16);
            int lowByte = Integer.parseInt (temperatureHex.substring (temperatureHex.length () - 2), 16);
            Logger.e (getLogTag (), "初次连接发送温湿度 temp:" + temperatureHex);
            // Command 0x36 carries the high byte, the low byte and the humidity value as stored.
            int[] tempData = {highByte, lowByte, MainActivity.weatherHumidity};
            sendData (TAG, buildCommand (0x36, tempData), false);
            sleepMs (1000);
        }
    }

    public class LocalBinder extends Binder {
    }

    @Override
    public UUID shortToUuid(int type) {
        // Code 0x21 gives the write characteristic, 0x22 the notify characteristic, and any other
        // code falls back to the service UUID.
        UUID uuid = SERVICE_UUID;
        switch (type) {
            case 0x21:
                uuid = WRITE_CHARACTERISTIC_UUID;
                break;
            case 0x22:
                uuid = NOTIFY_CHARACTERISTIC_UUID;
                break;
            default:
                break;
        }
        return uuid;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate() {
        Log.i (TAG, "onCreate");
        // Six actions are registered: the weather action uses the BLEBaseService name and the
        // other five carry this class's prefix.
        IntentFilter filter = new IntentFilter ("com.spark.ebike.service.BLEservice4.SEND_DATA_SET_ALARM");
        filter.addAction ("com.spark.ebike.service.BLEservice4.SAVE_DATA_FIRST_CONN");
        filter.addAction ("com.spark.reac.timatrix.blebase.BLEBaseService.SEND_WEATHER_DATA");
        filter.addAction ("com.spark.ebike.service.BLEservice4.SEND_DATA_AUTO_BRIGHTNESS");
        filter.addAction ("com.spark.ebike.service.BLEservice4.SEND_DATA_SET_EVENT");
        filter.addAction ("com.spark.ebike.service.BLEservice4.SEND_CLEAR_DEVICE_ALL_DATA");
        // RECEIVER_NOT_EXPORTED (from API 33) limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver (receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver (receiver, filter);
        }
        // The receiver field is set when the instance is constructed, so it already exists when it
        // is registered here, before super.onCreate runs.
        super.onCreate ();
    }

    @Override
    public void onDestroy() {
        Log.i (TAG, "onDestroy");
        // Resetting the static state here makes a destroyed service read as disconnected, even if
        // no disconnect event arrived.
        connectionState = 0;
        // Pairs with the registration in onCreate; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        unregisterReceiver (receiver);
        super.onDestroy ();
    }

    /**
     * Built with this service at construction and registered in onCreate for the six actions
     * listed there.
     */
    public BroadcastReceiver receiver = new Service4Receiver (this);

    /**
     * Sends slots 0 to 4 of one group, with sleepMs(500) after each. A null alarm list sends the
     * default packet for all five slots.
     */
    public void sendAlarms(UserAlarmBean userAlarmBean) {
        // userAlarmBean must not be null, because alarms and userId are read from it directly;
        // userId becomes the group byte.
        ArrayList<AlarmBean> alarmList = userAlarmBean.alarms;
        for (int i = 0; i < 5; i++) {
            int alarmGroup = userAlarmBean.userId;
            ArrayList<Integer> bleData = new ArrayList<Integer> ();
            bleData.add (0x34);
            bleData.add (alarmGroup);//闹钟组
            bleData.add (5);

            AlarmBean alarm = new AlarmBean ();
            // index stays -1 unless an alarm's getNumber equals slot i; when several alarms share
            // a number, the first in the list wins.
            int index = -1;
            if (alarmList != null) {
                Log.e (TAG, "alarms[" + i + "]:" + alarmList);
                // Entries numbered outside 0 to 4 never match any slot, so they are never sent.
                for (int j = 0; j < alarmList.size (); j++) {
                    alarm = alarmList.get (j);
                    Log.e (TAG, "alarm[" + j + "]:" + alarm.toString ());
                    Log.e (TAG, "alarm.getNumber():[" + alarm.getNumber () + "]    h[" + i + "]");
                    if (alarm.getNumber () == i) {
                        index = i;
                        Log.e (TAG, "index=i    index[" + index + "]    h[" + i + "]");
                        break;
                    }
                }
            }
            Log.e (TAG, "index[" + index + "]:" + alarm.toString ());
            // The default bytes after the slot are 6, 0, 0, then 0x0c, 0x16 or 0x20 (12, 22 or 32
            // as in clearAllData), then 0x15.
            if (index == -1) {
                //该编号没有闹钟时发送默认数据
                bleData.add (i);
                bleData.add (0x06);
                bleData.add (0);
                bleData.add (0);
                if (alarmGroup == 1) {
                    bleData.add (0x0c);
                } else if (alarmGroup == 2) {
                    bleData.add (0x16);
                } else if (alarmGroup == 3) {
                    bleData.add (0x20);
                }
                bleData.add (0x15);
                sendData (getLogTag (), bleData, false);
                sleepMs (500);
            } else {
                // After the 0x34, group and 5 header come slot, hour, minute, the day byte, the
                // snooze and ringtone byte, and the volume byte.
                bleData.add (index);
                bleData.add (alarm.getHour ());
                bleData.add (alarm.getMin ());
                //8个状态位组成一个字节
                String str = "";
                // Sunday is the most significant bit and status the least: Sunday, Saturday and
                // status on give 10000011 = 131.
                str += alarm.isSun () ? "1" : "0";
                str += alarm.isMon () ? "1" : "0";
                str += alarm.isTues () ? "1" : "0";
                str += alarm.isWed () ? "1" : "0";
                str += alarm.isThur () ? "1" : "0";
                str += alarm.isFri () ? "1" : "0";
                str += alarm.isSat () ? "1" : "0";
                str += alarm.getStatus () ? "1" : "0";
                bleData.add (Integer.parseInt (str, 2));
                //0 + 3位 + 4位
                String frequencyBits = Integer.toBinaryString (alarm.getSnoozeFrequency ());
                // Frequency 5 and ringtone 3 give "0" + "101" + "0011" = 83. Padding only adds
                // zeros, so the frequency must stay within 0 to 7 and the ringtone within 0 to 15.
                for (int k = frequencyBits.length (); k < 3; k++) {
                    frequencyBits = "0" + frequencyBits;
                }
                String ringtoneBits = Integer.toBinaryString (alarm.getRingtone ());
                for (int k = ringtoneBits.length (); k < 4; k++) {
                    ringtoneBits = "0" + ringtoneBits;
                }
                bleData.add (Integer.parseInt ("0" + frequencyBits + "" + ringtoneBits, 2));
                //00 + 三个2位字段
                String volumeBits = Integer.toBinaryString (alarm.getRingVolume ());
                // Each field must be 0 to 3. Volume 1, period 2 and interval 3 give "00011011" = 27.
                if (volumeBits.length () < 2) {
                    volumeBits = "0" + volumeBits;
                }
                String periodBits = Integer.toBinaryString (alarm.getRingTimePeriod ());
                if (periodBits.length () < 2) {
                    periodBits = "0" + periodBits;
                }
                String intervalBits = Integer.toBinaryString (alarm.getSnoozeInterval ());
                if (intervalBits.length () < 2) {
                    intervalBits = "0" + intervalBits;
                }
                bleData.add (Integer.parseInt ("00" + volumeBits + "" + periodBits + "" + intervalBits, 2));
                sendData (getLogTag (), bleData, false);
                // Both branches pause with sleepMs(500), half the pause clearAllData uses, so one
                // group takes five such pauses.
                sleepMs (500);
            }
        }
    }

    @Override
    public void handleReply(ArrayList<Integer> data) {
        // Any reply cancels the pending resend; the content of data is not examined.
        cancelPendingResend ();
    }

    @Override
    public void handleCommand(ArrayList<Integer> list) {
        // A null or empty list returns before cancelPendingResend is called.
        if (list == null || list.isEmpty ()) {
            Log.e (TAG, "empty list!");
            return;
        }
        // Only a non-empty list gets here, so each logged and broadcast packet holds at least one
        // value.
        cancelPendingResend ();
        int size = list.size ();
        byte data[] = new byte[size];
        StringBuffer lisStr = new StringBuffer ();
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (list.get (i) & 0xff);
            // Hex is written without padding, so a value of 10 is logged as 0xa.
            lisStr.append ("0x").append (Integer.toHexString (list.get (i))).append (",");
        }
        Logger.i (getLogTag (), "listData:" + lisStr + " (size:" + size + ")");
        // Receivers get the values in arrival order under the DATA_LIST extra.
        Intent intent = new Intent ("com.spark.ebike.service.BLEservice4.ACTION_RECEIVE_DATA_LIST");
        intent.putIntegerArrayListExtra ("com.spark.ebike.blebase.BaseConnService.DATA_LIST", list);
        sendBroadcast (intent);
        if (list.size () > 0) {
            switch (list.get (0)) {
                case 0x33:
                    break;
                case 0x34:
                    break;
            }
        }
    }

    @Override
    public String resolveGattAction(int newState, BluetoothGatt gatt) {
        // CONNECTED is the starting value, so event 0x10 and any unlisted code map to it; only
        // 0x10, 0x11 and 0x12 change connectionState.
        String action = "com.spark.ebike.service.BLEservice4.ACTION_GATT_CONNECTED";
        switch (newState) {
            case 0x10:
                connectionState = 1;
                break;
            case 0x11:
                action = "com.spark.ebike.service.BLEservice4.ACTION_GATT_DISCONNECTED";
                connectionState = 0;
                break;
            case 0x12:
                action = "com.spark.ebike.service.BLEservice4.ACTION_GATT_SERVICES_DISCOVERED";
                connectionState = 2;
                break;
            // Events 0x13 and 0x14 change the action but leave connectionState as it was.
            case 0x13:
                action = "com.spark.ebike.service.BLEservice4.ACTION_GATT_AVAILABLE";
                break;
            case 0x14:
                action = "com.spark.ebike.service.BLEservice4.ACTION_GATT_READ_RSSI";
                break;
        }
        return action;
    }
}
