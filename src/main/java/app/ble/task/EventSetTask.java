/*
 * Sends the event list carried by an intent to the device as command 53 packets, one per event,
 * then broadcasts a finish action. Each packet carries the total count and the event's index, so
 * the receiver can tell how many to expect. After each send the task calls waitLock(1000) before
 * the next. An empty or absent list still sends one packet with total 0, zeroed index and enabled
 * fields, the current time, and zero type and value.
 */
package app.ble.task;

import android.content.Intent;
import android.util.Log;

import ble.bean2.EventBean;
import app.logging.Logger;
import com.spark.reac.timatrix.service.BLEservice4;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventSetTask implements Runnable {

    public final Service4Receiver owner;
    public final Intent intent;

    public EventSetTask(Service4Receiver service4Receiver, Intent intent) {
        this.owner = service4Receiver;
        this.intent = intent;
    }

    @Override
    public void run() {

        // A missing extra is treated as an empty list, so the zero-count branch runs.
        @SuppressWarnings("unchecked")
        ArrayList<EventBean> eventBeanList = (ArrayList<EventBean>) intent.getSerializableExtra("BLEservice4.EVENT_BEAN_LIST_EXTRA");
        if (eventBeanList == null)
            eventBeanList = new ArrayList<>();
        int count = eventBeanList.size();
        Calendar calendar = Calendar.getInstance();
        if (count == 0) {
            Log.e(BLEservice4.TAG, "设置事件， 无");
            ArrayList<Integer> command = new ArrayList<>();
            command.add(53);
            command.add(count);

            command.add(0);
            command.add(0);
            // Year goes out as an offset from 2000, and Calendar.MONTH is zero-based, hence the
            // plus one; the loop below uses the same layout.
            command.add(calendar.get(Calendar.YEAR) - 2000);
            command.add(calendar.get(Calendar.MONTH) + 1);
            command.add(calendar.get(Calendar.DAY_OF_MONTH));
            command.add(calendar.get(Calendar.HOUR_OF_DAY));
            command.add(calendar.get(Calendar.MINUTE));
            command.add(0);
            command.add(0);
            owner.service.sendData(BLEservice4.TAG, command, false);
            owner.service.waitLock(1000);

        } else {
            for (int i = 0; i < eventBeanList.size(); i++) {
                EventBean eventBean = eventBeanList.get(i);
                Log.e(BLEservice4.TAG, "设置事件， " + i + ":" + eventBean.toString());
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                Logger.e(BLEservice4.TAG, "事件时间： " + i + ":" + dateFormat.format(new Date(eventBean.getTime())));
                // The one Calendar is reused: setting it to the event's epoch milliseconds
                // replaces the current time read earlier.
                calendar.setTimeInMillis(eventBean.getTime());
                // 0	event
                // 1	pkg_total
                // 2	index
                // 3	enabled
                // 4	year -2000
                // 5	month
                // 6	day
                // 7	hour
                // 8	minutes
                // 9	type
                // 10	value
                ArrayList<Integer> command = new ArrayList<>();
                command.add(53);
                command.add(count);
                // Index runs from 0 to count-1, so for three events the packets carry 3/0, 3/1 and
                // 3/2.
                command.add(i);
                command.add(eventBean.getStatus() ? 1 : 0);
                command.add(calendar.get(Calendar.YEAR) - 2000);
                command.add(calendar.get(Calendar.MONTH) + 1);
                command.add(calendar.get(Calendar.DAY_OF_MONTH));
                command.add(calendar.get(Calendar.HOUR_OF_DAY));
                command.add(calendar.get(Calendar.MINUTE));
                command.add(eventBean.getRepeat());
                command.add(eventBean.getAlert());
                owner.service.sendData(BLEservice4.TAG, command, false);
                owner.service.waitLock(1000);
            }
        }

        // Sent only after every packet and wait has finished, in both branches.
        Intent finishIntent = new Intent("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_EVENT_FINISH");
        owner.service.sendBroadcast(finishIntent);
    }
}
