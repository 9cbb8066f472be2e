/*
 * Builds the time-sync packet for the device from the phone's current local clock, as a list of
 * integer fields led by a command code chosen by the caller.
 */
package ble.command;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public abstract class ProtocolBase extends BleCommandSender {

    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");


    /**
     * 构建校时包 将周日假定为了7
     */
    public ArrayList<Integer> buildSyncPacket(int commandCode, boolean is24Hour) {
        ArrayList<Integer> dataToSend = new ArrayList<>();

        int year, month, day, hour, minute, second, weekday;

        Calendar calendar = Calendar.getInstance();
        // Only the last two digits of the year are sent, and the month is shifted up from
        // Calendar's zero-based count, so January goes out as 1.
        year = calendar.get(Calendar.YEAR) % 100;
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        minute = calendar.get(Calendar.MINUTE);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        second = calendar.get(Calendar.SECOND);
        weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers the days from Sunday 1 to Saturday 7; this remaps them to Monday 1
        // through Sunday 7, so Saturday's 7 becomes 6 and Sunday becomes 7.
        if (weekday == Calendar.SUNDAY) {
            weekday = 7;
        } else {
            weekday = weekday - 1;
        }
        // The packet order is fixed: code, year, month, day, hour (always 0 to 23, even when
        // is24Hour is false), minute, second, weekday, then 1 or 0 for the 24-hour flag.
        dataToSend.add(commandCode);
        dataToSend.add(year);
        dataToSend.add(month);
        dataToSend.add(day);
        dataToSend.add(hour);
        dataToSend.add(minute);
        dataToSend.add(second);
        dataToSend.add(weekday);
        dataToSend.add(is24Hour ? 1 : 0);

        return dataToSend;

    }
}
