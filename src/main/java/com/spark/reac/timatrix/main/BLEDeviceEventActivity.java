/*
 * Shows the scheduled events of one BLE device as a list and lets the user add, edit, switch on or
 * off, and delete them. The device comes from the launching intent and, on resume, is replaced by
 * the stored copy with the same MAC address from the shared preference device list. Toggle and
 * delete broadcast the whole event list to the numbered BLE service chosen by the device's
 * serviceNumber. Add and edit go through BLEEventSettingActivity, whose returned device is shown,
 * written back to preferences, and then used to rebuild local alarms from every event of every
 * stored device.
 */
package com.spark.reac.timatrix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.EventAdapter;
import ble.bean2.BleDevice;
import ble.bean2.EventBean;
import app.loading.LoadingDialog;
import app.alarm.ui.AlarmBatchTask;
import app.alarm.ui.WakeBean;
import app.alarm.ui.AlarmScheduler;
import app.alarm.ui.BaseAlarmActivity;
import app.alarm.ui.BleEventFinishReceiver;
import app.alarm.ui.BleEventFlagStartTask;
import app.ble.util.PrefsStore;

import com.spark.reac.timatrix.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the adapter's switch, delete and item listeners, so each row action comes back here
 * as a position that indexes into events.
 */
public class BLEDeviceEventActivity extends BaseAlarmActivity
        implements View.OnClickListener, EventAdapter.EventSwitchListener, EventAdapter.EventDeleteListener, EventAdapter.EventItemListener {
    public static final String TAG = "BLEDeviceEventActivity";
    public RecyclerView recyclerView;
    public EventAdapter adapter;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * reassigned; a new list would not reach the adapter.
     */
    public ArrayList<EventBean> events;
    public Button editButton;
    /**
     * Edit-mode flag, toggled by the edit button and forced to false by updateEditButton when the
     * list is empty.
     */
    public boolean edit;
    public boolean reloadOnResume = true; // 为true时onResume从本地重新加载设备


    /**
     * Creates events and the adapter and finds editButton, so it must run before onResume or any
     * listener touches them; onCreate calls it right after setContentView.
     */
    public void initViews() {
        editButton = findViewById(R.id.edit_bt);

        findViewById(R.id.add_event_bt).setOnClickListener(this);
        editButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        events = new ArrayList<>();
        adapter = new EventAdapter(this, events);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_device_item));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        adapter.setOnSwitchListener(this);
        adapter.setOnDeleteListener(this);
        adapter.setOnItemListener(this);
    }

    @Override
    public void onSwitchChanged(int position, boolean isChecked) {
        // Changes the event in place and points the device at the same list, then sends the full
        // list rather than only the changed event.
        events.get(position).status = isChecked;
        bleDevice.events = events;
        sendEventsToService();
    }

    @Override
    public void onItemClick(int position) {
        // Opens the editor in edit mode for this index; the whole device travels in the intent and
        // returns in onActivityResult under the same request code used for adding.
        Intent intent = new Intent(this, BLEEventSettingActivity.class);
        intent.putExtra("BLEEventSettingActivity.BLE_DEVICE_BEAN_EXTRA", bleDevice);
        intent.putExtra("BLEEventSettingActivity.IS_ADD_EXTRA", false);
        intent.putExtra("BLEEventSettingActivity.EVENT_BEAN_POSITION_EXTRA", position);
        startActivityForResult(intent, 32333);
    }

    @Override
    public void onDelete(int position) {
        //删除这个
        events.remove(position);
        // The device receives the remaining list, so the removed entry is absent from what is
        // broadcast.
        bleDevice.events = events;
        sendEventsToService();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the event editor is handled, and data is read without a
        // null check, so the editor must put the device extra in its RESULT_OK intent.
        if (requestCode == 32333 && resultCode == RESULT_OK) {
            // Android delivers the result before onResume, so setting this here makes the next
            // onResume skip the preference reload and post the delayed task instead.
            reloadOnResume = false;
            bleDevice = (BleDevice) data.getSerializableExtra("BLEEventSettingActivity.BLE_DEVICE_BEAN_EXTRA");
            events.clear();
            events.addAll(bleDevice.events);
            adapter.notifyDataSetChanged();
            // The device is saved before the alarm rebuild reads the list back from preferences,
            // so the rebuild already sees the edited events.
            saveDeviceToPrefs();
            updateEditButton();

            Log.e(TAG, "设置闹钟 sendWakeData()");
            List<BleDevice> mydevices = (ArrayList) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                    "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST",  this);
            if(mydevices != null) {
                int size = 0;
                List<WakeBean> items = new ArrayList<WakeBean>();
                for (int i = 0; i < mydevices.size(); i++) {
                    BleDevice device = mydevices.get(i);
                    List<EventBean> eventBeans = device.events;
                    // Each stored device must have a non-null events list, or this loop throws.
                    for(int j=0;j<eventBeans.size();j++){
                        EventBean eventBean = eventBeans.get(j);
                        Calendar calendar = Calendar.getInstance();
                        long time = eventBean.time;
                        // 按提前提醒的类型，从事件时间中减去提前量
                        switch (eventBean.alert) {
                            // Codes 1 to 7 subtract 15 min, 30 min, 1 h, 2 h, 1 day, 2 days and 7
                            // days, and any other code leaves the time unchanged. The largest,
                            // 7*24*60*60*1000 = 604800000, still fits in int before it is
                            // subtracted from the long. Example: code 3 on an event at 10:00 gives
                            // 09:00.
                            case 1:
                                time -= 15 * 60 * 1000;
                                break;
                            case 2:
                                time -= 30 * 60 * 1000;
                                break;
                            case 3:
                                time -= 60 * 60 * 1000;
                                break;
                            case 4:
                                time -= 2 * 60 * 60 * 1000;
                                break;
                            case 5:
                                time -= 24 * 60 * 60 * 1000;
                                break;
                            case 6:
                                time -= 2 * 24 * 60 * 60 * 1000;
                                break;
                            case 7:
                                time -= 7 * 24 * 60 * 60 * 1000;
                                break;

                        }
                        // Only the hour and minute of the shifted instant are kept. With a
                        // whole-day lead they match the event's own time of day, for example 08:30
                        // stays 08:30.
                        calendar.setTimeInMillis(time);
                        WakeBean setItem = new WakeBean();
                        setItem.hour = calendar.get(Calendar.HOUR_OF_DAY);
                        setItem.minute = calendar.get(Calendar.MINUTE);
                        setItem.repeatData = eventBean.repeat;
                        setItem.alert = eventBean.alert;
                        // eventTime keeps the unshifted event time, while hour and minute hold the
                        // shifted one.
                        setItem.eventTime = eventBean.time;
                        setItem.isStateOn = eventBean.status;
                        setItem.label = eventBean.eventName;

                        items.add(setItem);
                        // Counts the items added, so size always equals items.size() when passed
                        // on.
                        size++;
                    }
                }
                SharedPreferences preferences = getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", Context.MODE_MULTI_PROCESS);
                AlarmScheduler alarmScheduler = new AlarmScheduler(this, preferences, 0);
                // cancelAllAlarms runs on the calling thread first. The same scheduler and the
                // full item list are then handed to AlarmBatchTask on a new background thread.
                alarmScheduler.cancelAllAlarms();

                Thread batchThread = new Thread(new AlarmBatchTask(this, size, items, alarmScheduler));
                batchThread.start();

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_event_bt) {
            Intent intent = new Intent(this, BLEEventSettingActivity.class);

            // The cap of 3 is checked against the device's own list. At 3 or more events a long
            // toast is shown and the editor does not open.
            if(bleDevice.events.size()>=3){
                Toast.makeText(this, "当前事件已达3个，不可再添加", Toast.LENGTH_LONG).show();
                return;
            }

            intent.putExtra("BLEEventSettingActivity.BLE_DEVICE_BEAN_EXTRA", bleDevice);
            intent.putExtra("BLEEventSettingActivity.IS_ADD_EXTRA", true);
            startActivityForResult(intent, 32333);
        } else if (v.getId() == R.id.edit_bt) {
            // Flips between view and edit mode and keeps the adapter and the button label in step.
            if (edit) {
                edit = false;
                adapter.setEditMode(edit);
                editButton.setText(R.string.edit);
            } else {
                edit = true;
                adapter.setEditMode(edit);
                editButton.setText(R.string.done);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bledevice_event);

        // The launching screen uses a different extra key from the one used to exchange the device
        // with the editor.
        bleDevice = (BleDevice) getIntent().getSerializableExtra("DevicePageActivity.BLE_DEVICE_EXTRA");

        initViews();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_EVENT_FINISH");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Field initializers run before onCreate's body, so the receiver already exists when it is
     * registered.
     */
    public BroadcastReceiver receiver = new BleEventFinishReceiver(this);


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            List<BleDevice> bleDeviceList = (ArrayList) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                    "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST",  this);

            if (bleDeviceList == null) {
                bleDeviceList = new ArrayList<>();
            }
            for (int i = 0; i < bleDeviceList.size(); i++) {
                // Stored entries are compared by MAC. If none matches, the device from the intent
                // is kept; a stored entry with a null macAddress would throw here.
                if (bleDeviceList.get(i).macAddress.equals(bleDevice.macAddress)) {
                    bleDevice = bleDeviceList.get(i);
                    break;
                }
            }

            events.clear();
            events.addAll(bleDevice.events);
            adapter.notifyDataSetChanged();
            updateEditButton();
        } else {
            // Posts BleEventFlagStartTask on this thread's looper to run after 5000 ms.
            new Handler().postDelayed(new BleEventFlagStartTask(this), 5000);
        }
    }

    /**
     * Replaces every stored entry whose MAC matches, not only the first. Unlike saveDevice in the
     * settings screen, it never appends, so a device that is not already stored stays absent.
     */
    public void saveDeviceToPrefs() {
        List<BleDevice> bleDeviceList = (ArrayList) PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST",  this);

        if (bleDeviceList == null) {
            bleDeviceList = new ArrayList<>();
        }
        for (int i = 0; i < bleDeviceList.size(); i++) {
            if (bleDeviceList.get(i).macAddress.equals(bleDevice.macAddress)) {
                bleDeviceList.set(i, bleDevice);
            }
        }
        PrefsStore.saveObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", bleDeviceList, this);
    }

    public void updateEditButton() {
        // With zero events, the button is hidden and its flag and label are reset, so it starts in
        // view mode when it shows again.
        if (events.size() < 1) {
            edit = false;
            editButton.setText(R.string.edit);
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    public void sendEventsToService() {
        // serviceNumber 1 to 5 picks a matching broadcast action and extra key. Any other value
        // sends nothing, but the loading dialog is still shown.
        if (bleDevice.serviceNumber == 1) {
            Intent intent = new Intent("com.spark.ebike.service.BLEservice1.SEND_DATA_SET_EVENT");
            intent.putExtra("BLEservice1.EVENT_BEAN_LIST_EXTRA", events);
            sendBroadcast(intent);
        } else if (bleDevice.serviceNumber == 2) {
            Intent intent = new Intent("com.spark.ebike.service.BLEservice2.SEND_DATA_SET_EVENT");
            intent.putExtra("BLEservice2.EVENT_BEAN_LIST_EXTRA", events);
            sendBroadcast(intent);
        } else if (bleDevice.serviceNumber == 3) {
            Intent intent = new Intent("com.spark.ebike.service.BLEservice3.SEND_DATA_SET_EVENT");
            intent.putExtra("BLEservice3.EVENT_BEAN_LIST_EXTRA", events);
            sendBroadcast(intent);
        } else if (bleDevice.serviceNumber == 4) {
            Intent intent = new Intent("com.spark.ebike.service.BLEservice4.SEND_DATA_SET_EVENT");
            intent.putExtra("BLEservice4.EVENT_BEAN_LIST_EXTRA", events);
            sendBroadcast(intent);
        } else if (bleDevice.serviceNumber == 5) {
            Intent intent = new Intent("com.spark.ebike.service.BLEservice5.SEND_DATA_SET_EVENT");
            intent.putExtra("BLEservice5.EVENT_BEAN_LIST_EXTRA", events);
            sendBroadcast(intent);
        }
        LoadingDialog.showLoadingCancelable(this, false);
    }
}
