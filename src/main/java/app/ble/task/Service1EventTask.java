/*
 * Sends an event list to the device as 0x35 command packets, one per event. Each packet carries
 * the list size, the event's index, its on flag, its date and time split into fields, its repeat
 * value and its alert value. An empty or missing list still produces one packet with count 0 and
 * the current time, so the device is told there are none. The task calls waitLock(1000) after
 * every packet before building the next one, and it broadcasts the set-event finish action after
 * the last.
 */
package app.ble.task;

import android.content.Intent;
import android.util.Log;

import app.logging.Logger;
import ble.bean2.EventBean;
import com.spark.reac.timatrix.service.BLEservice1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Service1EventTask implements Runnable {

    public final BLEservice1Receiver receiver;
    public final Intent intent;

    public Service1EventTask(BLEservice1Receiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        ArrayList<EventBean> events = (ArrayList<EventBean>) intent.getSerializableExtra("BLEservice1.EVENT_BEAN_LIST_EXTRA");
        // A missing extra is treated as an empty list, so the zero-count packet is still sent and
        // the finish broadcast still fires.
        if (events == null) {
            events = new ArrayList<>();
        }
        int size = events.size();
        Calendar calendar = Calendar.getInstance();
        if (size == 0) {
            Log.e(BLEservice1.TAG, "设置事件， 无");
            ArrayList<Integer> commandList = new ArrayList<>();
            commandList.add(0x35); // 设置事件 命令 0x35
            commandList.add(size);
            commandList.add(0);
            commandList.add(0);
            // The year is sent as an offset from 2000, and the month adds one because Calendar
            // months start at 0. For example, 5 March 2024 at 14:07 goes out as 24, 3, 5, 14, 7.
            commandList.add(calendar.get(Calendar.YEAR) - 2000);
            commandList.add(calendar.get(Calendar.MONTH) + 1);
            commandList.add(calendar.get(Calendar.DAY_OF_MONTH));
            commandList.add(calendar.get(Calendar.HOUR_OF_DAY));
            commandList.add(calendar.get(Calendar.MINUTE));
            // Repeat and alert are 0 here because there is no event to take them from.
            commandList.add(0);
            commandList.add(0);
            receiver.service.sendData(BLEservice1.TAG, commandList, false);
            receiver.service.waitLock(1000);
        } else {
            // The loop sends packets in list order, so the index in each packet matches the
            // event's position.
            for (int i = 0; i < events.size(); i++) {
                EventBean eventBean = events.get(i);
                Log.e(BLEservice1.TAG, "设置事件， " + i + ":" + eventBean.toString());
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                Logger.e(BLEservice1.TAG, "事件时间： " + i + ":" + format.format(new Date(eventBean.getTime())));
                // The same Calendar is reused for every event; setting it from the event's millis
                // replaces all the fields read below.
                calendar.setTimeInMillis(eventBean.getTime());
                ArrayList<Integer> commandList = new ArrayList<>();
                commandList.add(0x35); // 设置事件 命令 0x35
                commandList.add(size);
                // Index runs from 0 to size-1 and every packet repeats the size, so a list of 3
                // sends packets indexed 0, 1 and 2, each with count 3.
                commandList.add(i);
                commandList.add(eventBean.getStatus() ? 1 : 0);
                commandList.add(calendar.get(Calendar.YEAR) - 2000);
                commandList.add(calendar.get(Calendar.MONTH) + 1);
                commandList.add(calendar.get(Calendar.DAY_OF_MONTH));
                commandList.add(calendar.get(Calendar.HOUR_OF_DAY));
                commandList.add(calendar.get(Calendar.MINUTE));
                commandList.add(eventBean.getRepeat());
                commandList.add(eventBean.getAlert());
                receiver.service.sendData(BLEservice1.TAG, commandList, false);
                receiver.service.waitLock(1000);
            }
        }
        // Sent once after all packets, whether the list was empty or not.
        Intent finishIntent = new Intent("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_EVENT_FINISH");
        receiver.service.sendBroadcast(finishIntent);
    }
}
