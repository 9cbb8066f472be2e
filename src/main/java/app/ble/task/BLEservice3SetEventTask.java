/*
 * Sends the event list as a run of command-53 packets, one per event, or one placeholder packet
 * when the list is empty. Each send is followed by waitLock(1000) before the next packet is built.
 * The event-finished broadcast follows the last packet.
 */
package app.ble.task;

import android.content.Intent;
import android.util.Log;

import com.spark.reac.timatrix.service.BLEservice3;

import app.logging.Logger;
import ble.bean2.EventBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BLEservice3SetEventTask implements Runnable{
    public final BLEservice3Receiver receiver;
    public final Intent intent;

    public BLEservice3SetEventTask(BLEservice3Receiver receiver, Intent intent){
        this.receiver=receiver;
        this.intent=intent;
    }
    @Override
    public void run() {
        // A null extra is swapped for an empty list, so the placeholder packet and the finish
        // broadcast still happen.
        ArrayList<EventBean> list = (ArrayList<EventBean>) intent.getSerializableExtra("BLEservice3.EVENT_BEAN_LIST_EXTRA");
        if (list == null) {
            list = new ArrayList<>();
        }
        int eventSize = list.size();
        Calendar calendar = Calendar.getInstance();
        // The empty case sends count 0, index 0, disabled, the current local date and time, and
        // zero type and value.
        if (eventSize == 0) {
            Log.e(BLEservice3.TAG, "设置事件， 无");
            ArrayList<Integer> commandList = new ArrayList<>();
            commandList.add(53);
            commandList.add(eventSize);
            commandList.add(0);
            commandList.add(0);
            // The year is sent relative to 2000, and the 0-based Calendar month is raised by one,
            // so December (11) goes out as 12.
            commandList.add(calendar.get(Calendar.YEAR) - 2000);
            commandList.add(calendar.get(Calendar.MONTH) + 1);
            commandList.add(calendar.get(Calendar.DAY_OF_MONTH));
            commandList.add(calendar.get(Calendar.HOUR_OF_DAY));
            commandList.add(calendar.get(Calendar.MINUTE));
            commandList.add(0);
            commandList.add(0);
            receiver.service.sendData(BLEservice3.TAG, commandList, false);
            receiver.service.waitLock(1000);
        } else {
            // Each packet carries the total count and its own index, so two events are sent as
            // (2,0) then (2,1), following list order.
            for (int i = 0; i < list.size(); i++) {
                EventBean eventBean = list.get(i);
                Log.e(BLEservice3.TAG, "设置事件， " + i + ":" + eventBean.toString());
                Logger.e(BLEservice3.TAG, "事件时间： " + i + ":" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(eventBean.getTime())));
                // One Calendar is reused and reset to each event's time in the default time zone
                // before its fields are read.
                calendar.setTimeInMillis(eventBean.getTime());

                ArrayList<Integer> commandList = new ArrayList<>();
                commandList.add(53);
                commandList.add(eventSize); // size
                commandList.add(i); // current event to be sent
                commandList.add(eventBean.getStatus() ? 1 : 0); // enable event
                commandList.add(calendar.get(Calendar.YEAR) - 2000); // year
                commandList.add(calendar.get(Calendar.MONTH) + 1); // month
                commandList.add(calendar.get(Calendar.DAY_OF_MONTH)); // day
                commandList.add(calendar.get(Calendar.HOUR_OF_DAY)); // hour
                commandList.add(calendar.get(Calendar.MINUTE)); // minute
                commandList.add(eventBean.getRepeat()); // event type
                commandList.add(eventBean.getAlert()); // event value
                receiver.service.sendData(BLEservice3.TAG, commandList, false);
                receiver.service.waitLock(1000);
            }
        }
        // This local hides the intent field, so intent now refers to the finish broadcast.
        Intent intent = new Intent("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_EVENT_FINISH");
        receiver.service.sendBroadcast(intent);
    }
}
