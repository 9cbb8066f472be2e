package app.ble.util;

import app.alarm.ui.WakeBean;
import app.alarm.ui.AlarmScheduler;

import java.util.List;

public final class ListDispatcher implements Runnable {

    public final List items;
    public final int count;
    public final AlarmScheduler scheduler;

    public ListDispatcher(int count, List list, AlarmScheduler alarmScheduler) {
        this.count = count;
        this.items = list;
        this.scheduler = alarmScheduler;
    }

    @Override
    public void run() {
        // Schedules the first count items in order. A count above the list size throws, and every
        // item must be a WakeBean.
        for (int i = 0; i < count; i++) {
            WakeBean alarmItem = (WakeBean) items.get(i);
            scheduler.scheduleAlarm(alarmItem, false);
        }
    }
}
