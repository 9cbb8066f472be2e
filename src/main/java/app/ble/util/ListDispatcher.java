package app.ble.util;

import app.alarm.ui.WakeBean;
import app.alarm.ui.AlarmScheduler;

import java.util.List;

public final class ListDispatcher implements Runnable {

    public final List items;
    public final int count;
    public final AlarmScheduler listener;

    public ListDispatcher(int count, List list, AlarmScheduler alarmScheduler) {
        this.count = count;
        this.items = list;
        this.listener = alarmScheduler;
    }

    @Override
    public void run() {
        // Schedules the first count items in order. A count above the list size throws, and every
        // item must be an AlarmItem.
        for (int i = 0; i < count; i++) {
            WakeBean alarmItem = (WakeBean) items.get(i);
            listener.scheduleAlarm(alarmItem, false);
        }
    }
}
