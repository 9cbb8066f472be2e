/*
 * Lists and edits the events of one Wi-Fi device user, keeping the adapter's events list, the
 * inherited deviceSettings model and the device list stored through PrefsStore in step. Switch and
 * delete requests go to the device through DeviceSocketApi, each with a two-minute timeout message
 * (what 2). onSuccess rebuilds the event list from the JSON answer, turns each event's date fields
 * into epoch millis, posts UI work and saves. The event editor returns a full model under request
 * code 32333, and at most three events can be added from the add button.
 */
package com.spark.reac.timatrix.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.EventAdapter;
import ble.bean2.EventBean;
import app.ble.util.PrefsStore;
import app.ble.event.DeviceSocketApi;
import app.loading.LoadingDialog;
import app.alarm.model.WiFiDeviceModel;
import app.alarm.ui.BaseAlarmActivity;
import app.alarm.ui.EventFlagStartTask;
import app.alarm.ui.EventListRefreshTask;
import app.alarm.ui.EventResultTask;
import app.alarm.ui.WifiDeviceLoadFailTask;

import com.spark.reac.timatrix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WiFiDeviceEventActivity extends BaseAlarmActivity implements View.OnClickListener,
        EventAdapter.EventSwitchListener, EventAdapter.EventDeleteListener, EventAdapter.EventItemListener, DeviceSocketApi.DeviceResultCallback {
    public static final String TAG = WiFiDeviceEventActivity.class.getSimpleName();
    public Button editButton;
    public RecyclerView recyclerView;
    public boolean edit;
    public EventAdapter adapter;
    /**
     * Created empty in initEventViews and never reassigned in this class, so it is only ever
     * updated through clear and addAll.
     */
    public ArrayList<EventBean> events;
    /**
     * When false, the next onResume skips the storage reload and posts EventFlagStartTask after
     * 5000 ms instead. This class never sets it back to true itself.
     */
    public boolean refreshOnResume = true;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bledevice_event);

        // Events are not copied from the intent here; the list stays empty until onResume, which
        // runs after onCreate.
        deviceSettings = (WiFiDeviceModel) getIntent().getSerializableExtra("DevicePageActivity.WIFI_DEVICE_EXTRA");

        initEventViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(2);
        // Clears the static callback only if it still points here, so a screen that registered
        // later keeps receiving results.
        if (DeviceSocketApi.deviceResultCallback == this) {
            DeviceSocketApi.deviceResultCallback = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            ArrayList<WiFiDeviceModel> deviceBeans = (ArrayList<WiFiDeviceModel>) PrefsStore.
                    loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                            "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST",
                            WiFiDeviceEventActivity.this);
            if (deviceBeans == null) {
                deviceBeans = new ArrayList<>();
            }
            // If no stored entry has the same deviceId and user index, the model from the intent
            // is kept and its own events are shown.
            for (int i = 0; i < deviceBeans.size(); i++) {
                if (deviceBeans.get(i).deviceId.
                        equals(deviceSettings.deviceId) &&
                        deviceBeans.get(i).
                                getUser().getUserIndex()
                                == deviceSettings.
                                getUser().getUserIndex()) {
                    deviceSettings = deviceBeans.get(i);
                    break;
                }
            }
            events.clear();
            events.addAll(deviceSettings.events);
            adapter.notifyDataSetChanged();
            refreshEditButton();
        } else {
            new Handler().postDelayed(new EventFlagStartTask(this),5000);
        }
        DeviceSocketApi.deviceResultCallback = this;
    }

    public void initEventViews() {
        editButton = (Button) findViewById(R.id.edit_bt);
        findViewById(R.id.add_event_bt).setOnClickListener(this);
        editButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        events = new ArrayList<>();
        adapter = new EventAdapter(this, events);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.line_device_item));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        adapter.setOnSwitchListener(this);
        adapter.setOnDeleteListener(this);
        adapter.setOnItemListener(this);
    }

    @Override
    public void onSwitchChanged(int position, boolean status) {
        LoadingDialog.showLoading(this);
        Log.e(TAG,"调用开关状态改变的方法");
        deviceSettings.events.get(position).status = status;
        DeviceSocketApi.changeEventEnable(deviceSettings.deviceId, deviceSettings.events.get(position));
        Message message = new Message();
        message.obj = "change event status time out!";
        message.what = 2;
        // Same two-minute timeout as delete; onDestroy removes pending what-2 messages.
        handler.sendMessageDelayed(message, 120000L);
    }

    @Override
    public void onError(String message) {
        runOnUiThread(new WifiDeviceLoadFailTask(this));
    }

    @Override
    public void onSuccess(String message, String result) throws JSONException {
        // These three messages carry the full event list. Any other success message is ignored.
        if (message.equals("Delete event success.") || message.equals("Change event success.") || message.equals("Change event enable success.")) {
            LoadingDialog.stopLoading();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("event");
            ArrayList<EventBean> arr = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                EventBean eventBean = new EventBean();
                JSONObject jsonO = jsonArray.getJSONObject(i);
                eventBean.eventId = jsonO.getString("_id");
                eventBean.eventName = jsonO.getString("event_name");
                eventBean.number = jsonO.getInt("event_index");
                eventBean.status = jsonO.getBoolean("enable");
                eventBean.repeat = jsonO.getInt("repeat");
                eventBean.alert = jsonO.getInt("alert");
                // The answer carries no 24-hour setting, so each event copies it from the device
                // model.
                eventBean.is24Hour = deviceSettings.is24Hour;

                int year = jsonO.getInt("year");
                int month = jsonO.getInt("month");
                int day = jsonO.getInt("day");
                int hours = jsonO.getInt("hour");
                int minute = jsonO.getInt("minute");

                // the year arrives as an offset from 2000 and the month is 1-based
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR,2000 + year);
                c.set(Calendar.MONTH,month - 1);
                c.set(Calendar.DAY_OF_MONTH,day);
                c.set(Calendar.HOUR_OF_DAY,hours);
                c.set(Calendar.MINUTE,minute);
                c.set(Calendar.SECOND,0);
                c.set(Calendar.MILLISECOND,0);

                // Seconds and milliseconds are 0, so two parses of the same event give the same
                // millis.
                eventBean.time = c.getTimeInMillis();
                arr.add(eventBean);
                Log.e(TAG,"编辑事件后 year:" + year + "  month:" + month + "  day:" + day + "  hour:" + hours + "  minute:" + minute);
                // The formatted date is only used for logging.
                Date date = new Date(c.getTimeInMillis());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Log.e(TAG,"编辑事件后 时间:" + formatter.format(date));
            }
            deviceSettings.events = arr;
            Log.e(TAG,"编辑事件后 message:" + message);
            Log.e(TAG, "编辑事件后 events:" + arr.toString());
            runOnUiThread(new EventResultTask(this, message));
            saveEvents();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Tapping an event opens the editor only in edit mode; outside edit mode taps do nothing.
        if(edit){
            Intent intent = new Intent(this,WiFiEventSettingActivity.class);
            intent.putExtra("WiFiEventSettingActivity.WIFI_DEVICE_BEAN_EXTRA",deviceSettings);
            intent.putExtra("WiFiEventSettingActivity.IS_ADD_EXTRA",false);
            intent.putExtra("WiFiEventSettingActivity.EVENT_BEAN_POSITION_EXTRA",position);
            startActivityForResult(intent,32333);
        }
    }

    @Override
    public void onDelete(int position) {
        LoadingDialog.showLoadingCancelable(this,false);
        // Deletes using the entry from the adapter's events list, not from deviceSettings.events.
        DeviceSocketApi.deleteEvent(deviceSettings.deviceId, events.get(position));
        Message message = new Message();
        message.obj = "delete event time out!";
        message.what = 2;
        handler.sendMessageDelayed(message, 120000L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears refreshOnResume so that the onResume which follows this result does not replace
        // the returned model with the stored copy.
        if(requestCode ==32333 && resultCode == RESULT_OK){
            refreshOnResume = false;
            deviceSettings = (WiFiDeviceModel) data.getSerializableExtra("WiFiEventSettingActivity.WIFI_DEVICE_BEAN_EXTRA");
            ArrayList<EventBean> arr = deviceSettings.events;
            events.clear();
            events.addAll(arr);
            adapter.notifyDataSetChanged();
            Log.e(TAG,"事件列表 this.events：" + this.events.toString());
            Log.e(TAG,"事件列表 events：" + events.toString());
            saveEvents();
            refreshEditButton();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_event_bt:
                Intent intent = new Intent(this,WiFiEventSettingActivity.class);
                // The limit of 3 is checked against the model's list. When the toast shows, the
                // Intent built just above is never used.
                if (deviceSettings.events.size() >= 3) {
                    Toast.makeText(this, "当前事件已达3个，不可再添加", Toast.LENGTH_LONG).show();
                    break;
                }
                intent.putExtra("WiFiEventSettingActivity.WIFI_DEVICE_BEAN_EXTRA",deviceSettings);
                intent.putExtra("WiFiEventSettingActivity.IS_ADD_EXTRA",true);
                startActivityForResult(intent,32333);
                break;
            case R.id.edit_bt:
                if (edit) {
                    edit = false;
                    adapter.setEditMode(edit);
                    editButton.setText(R.string.edit);
                } else {
                    edit = true;
                    adapter.setEditMode(edit);
                    editButton.setText(R.string.done);
                }
                break;
        }

    }

    /**
     * Reads the stored device list, overwrites every entry with the same deviceId and user index
     * with deviceSettings, and saves it back. When nothing matches, the list is saved unchanged,
     * and a null load is saved as an empty list.
     */
    public void saveEvents() {
        ArrayList<WiFiDeviceModel> deviceBeans = (ArrayList<WiFiDeviceModel>) PrefsStore.
                loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                        "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST",
                        WiFiDeviceEventActivity.this);
        if (deviceBeans == null) {
            deviceBeans = new ArrayList<>();
        }
        for (int i = 0; i < deviceBeans.size(); i++) {
            if (deviceBeans.get(i).deviceId.
                    equals(deviceSettings.deviceId) &&
                    deviceBeans.get(i).
                            getUser().getUserIndex()
                            == deviceSettings.
                            getUser().getUserIndex()) {
                deviceBeans.set(i, deviceSettings);
            }
        }

        PrefsStore.saveObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST", deviceBeans, WiFiDeviceEventActivity.this);
    }

    public void refreshEditButton(){
        // An empty list hides the edit button, resets its label and forces edit to false, so the
        // next press enters edit mode again.
        if(events.size() < 1){
            edit = false;
            editButton.setText(R.string.edit);
            editButton.setVisibility(View.GONE);
        }else{
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateDevice(ArrayList<WiFiDeviceModel> devices) {
        LoadingDialog.stopLoading();
        // Matches by deviceId alone and keeps looping after a hit. The last match wins, and a
        // refresh task is posted for each match.
        for(int i=0;i<devices.size();i++){
            WiFiDeviceModel deviceBean = devices.get(i);
            if(deviceSettings.deviceId.equals(deviceBean.deviceId)){
                deviceSettings = deviceBean;
                runOnUiThread(new EventListRefreshTask(this));
            }
        }
    }

}
