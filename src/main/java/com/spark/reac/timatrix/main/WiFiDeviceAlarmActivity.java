/*
 * Shows and edits the alarms of one Wi-Fi device user, keeping three copies in step: the adapter's
 * list alarms, the inherited deviceSettings model, and the device list stored through PrefsStore.
 * Edits are sent to the device through DeviceSocketApi. The answers arrive in onSuccess, which
 * rebuilds the model's alarm list from the returned JSON, posts UI work with runOnUiThread and
 * writes the model back with save(). Adding the first alarm goes through a user-name dialog first,
 * and addAlarmPending carries that request across the dialog and any rename round trip. Every
 * screen started here uses request code 33312 and hands back an updated model through
 * onActivityResult.
 */
package com.spark.reac.timatrix.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.AlarmAdapter;
import ble.bean2.AlarmBean;
import app.ble.util.PrefsStore;
import app.ble.event.DeviceSocketApi;
import app.loading.LoadingDialog;
import app.alarm.model.WiFiDeviceModel;
import app.alarm.ui.AlarmRefreshTask;
import app.alarm.ui.AlarmSyncSuccessTask;
import app.alarm.ui.BaseAlarmActivity;
import app.alarm.ui.FailToastDeviceTask;

import com.spark.reac.timatrix.MyApplication;
import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.add_device.QRCodeActivity;
import com.spark.reac.timatrix.dailog.ExceededLimitDailog;
import com.spark.reac.timatrix.dailog.UserNameDailog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WiFiDeviceAlarmActivity extends BaseAlarmActivity implements View.OnClickListener, AlarmAdapter.AlarmItemListener,
        AlarmAdapter.AlarmDeleteListener, AlarmAdapter.AlarmSwitchListener, DeviceSocketApi.DeviceResultCallback {
    public static final String TAG = WiFiDeviceAlarmActivity.class.getSimpleName();
    public Button addAlarmButton;
    public Button editButton;
    public EditText nameEditText;
    public RecyclerView recyclerView;
    /**
     * True while the list is in edit mode. Only the edit button toggles it, and leaving edit mode
     * pushes a changed user name to the device.
     */
    public boolean edit;
    public AlarmAdapter adapter;
    public ArrayList<AlarmBean> alarms;
    /**
     * When false, the next onResume skips the reload from storage and sets the flag back to true.
     * onActivityResult clears it after sending a rename, because the stored copy still holds the
     * old name until the confirmation calls save().
     */
    public boolean refreshOnResume = true;
    /**
     * Set when the add button is pressed with no alarms, so that the alarm editor opens once the
     * name dialog, and any rename it causes, has finished. startPendingAddAlarm consumes it.
     */
    public boolean addAlarmPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_device_alarm);
        deviceSettings = (WiFiDeviceModel) getIntent().getSerializableExtra("DevicePageActivity.WIFI_DEVICE_EXTRA");

        // At first alarms is the same list object as the model's list. onSuccess,
        // onActivityResult, onResume and updateDevice later replace deviceSettings, and from then
        // on the two lists are separate objects.
        alarms = deviceSettings.alarms;
        if (alarms == null) {
            alarms = new ArrayList<>();
        }
        Log.e(TAG, "alarms:" + alarms.toString());
        initAlarmViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delete timeout (what 1) posted by onDelete, so it cannot fire after
        // the screen is gone.
        handler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            ArrayList<WiFiDeviceModel> deviceBeans = (ArrayList<WiFiDeviceModel>) PrefsStore.
                    loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                            "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST",
                            WiFiDeviceAlarmActivity.this);
            if (deviceBeans == null) {
                deviceBeans = new ArrayList<>();
            }
            // Takes the stored entry with the same deviceId and the same user index. Entries for
            // the same device under another user index are skipped.
            for (int i = 0; i < deviceBeans.size(); i++) {
                if (deviceBeans.get(i).deviceId.
                        equals(deviceSettings.deviceId) &&
                        deviceBeans.get(i).
                                getUser().getUserIndex()
                                == deviceSettings.
                                getUser().getUserIndex()) {
                    deviceSettings = deviceBeans.get(i);
                    // Refills alarms in place. Reassigning the field would leave the adapter
                    // holding the list it was constructed with.
                    alarms.clear();
                    alarms.addAll(deviceSettings.alarms);
                    adapter.notifyDataSetChanged();
                    refreshAddButton();
                    break;
                }
            }
        } else {
            refreshOnResume = true;
        }
        // The callback is a static field assigned on every resume, so results go to whichever
        // screen resumed last.
        DeviceSocketApi.deviceResultCallback = this;
    }

    public void initAlarmViews() {
        nameEditText = (EditText) findViewById(R.id.name_et);
        editButton = (Button) findViewById(R.id.edit_bt);
        addAlarmButton = (Button) findViewById(R.id.add_alarm_bt);
        addAlarmButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        nameEditText.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new AlarmAdapter(this, alarms);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.line_device_item));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        adapter.switchListener = WiFiDeviceAlarmActivity.this;
        adapter.deleteListener = WiFiDeviceAlarmActivity.this;
        adapter.itemListener = WiFiDeviceAlarmActivity.this;
        // The name field starts read-only; only entering edit mode makes it focusable.
        nameEditText.setFocusable(false);
        nameEditText.setFocusableInTouchMode(false);
        nameEditText.setText(deviceSettings.getUser().getName());
    }

    @Override
    public void onSwitchChanged(int position, boolean status) {
        // The position indexes deviceSettings.alarms, so it only hits the right alarm while that
        // list has the same order as the adapter's list.
        deviceSettings.alarms.get(position).setStatus(status);
        DeviceSocketApi.changeAlarmStatus(deviceSettings.deviceId, deviceSettings.alarms.get(position));
    }

    @Override
    public void onError(String message) {
        runOnUiThread(new FailToastDeviceTask(this));
    }

    @Override
    public void onSuccess(String message, String result) throws JSONException {
        // Only these exact message strings are handled, and any other success message is ignored.
        // Both alarm messages carry the full alarm list, which replaces the model's list as a
        // whole rather than patching one entry.
        if (message.equals("Delete alarm success.") || message.equals("Change alarm success.")) {
            LoadingDialog.stopLoading();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("alarm");
            ArrayList<AlarmBean> arr = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonO = jsonArray.getJSONObject(i);
                AlarmBean alarmBean = new AlarmBean();
                alarmBean.rowId = jsonO.getString("_id");
                alarmBean.setName(jsonO.getString("name"));
                alarmBean.setHour(jsonO.getInt("hour"));
                alarmBean.setMinute(jsonO.getInt("minute"));
                alarmBean.number = jsonO.getInt("alarm_index");
                // repeat1 to repeat7 map to Monday through Sunday. Only the value 1 sets a day, so
                // 0 or any other number leaves it off.
                alarmBean.Mon = jsonO.getInt("repeat1") == 1;
                alarmBean.Tues = jsonO.getInt("repeat2") == 1;
                alarmBean.Wed = jsonO.getInt("repeat3") == 1;
                alarmBean.Thur = jsonO.getInt("repeat4") == 1;
                alarmBean.Fri = jsonO.getInt("repeat5") == 1;
                alarmBean.Sat = jsonO.getInt("repeat6") == 1;
                alarmBean.Sun = jsonO.getInt("repeat7") == 1;
                alarmBean.setRingType(jsonO.getInt("ringType"));
                alarmBean.setTimePeriod(jsonO.getInt("timePeriod"));
                alarmBean.setRingVolume(jsonO.getInt("soundVol"));
                alarmBean.setInterval(jsonO.getInt("interval"));
                alarmBean.setFrequency(jsonO.getInt("frequency"));
                alarmBean.setStatus(jsonO.getBoolean("status"));
                alarmBean.setUserId(jsonO.getString("user_id"));
                arr.add(alarmBean);
            }
            // Only the model's list is replaced here and the adapter's alarms list is not touched.
            // The UI work is posted through runOnUiThread.
            deviceSettings.alarms = arr;
            Log.e(TAG, "删除闹铃后 alams:" + arr.toString());
            runOnUiThread(new AlarmSyncSuccessTask(this, message));
            save();
        } else if (message.equals("Set device identity name success.")) {
            save();
            startPendingAddAlarm();
        }
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, WiFiAlarmSettingActivity.class);
        intent.putExtra("BLEAlarmSettingActivity.WIFI_DEVICE_BEAN_EXTRA", deviceSettings);
        intent.putExtra("BLEAlarmSettingActivity.ALARM_BEAN_POSITION_EXTRA", position);
        // 33312 is the one request code used for every screen started here; onActivityResult tells
        // their results apart by result code.
        startActivityForResult(intent, 33312);
    }

    @Override
    public void onDelete(int position) {
        LoadingDialog.showLoading(this);
        DeviceSocketApi.deleteAlarm(deviceSettings.deviceId, deviceSettings.alarms.get(position));
        Message message = new Message();
        message.obj = "delete alarm time out!";
        message.what = 1;
        // Posts a what-1 message after 120000 ms (two minutes) as a timeout for the delete;
        // onDestroy removes it.
        handler.sendMessageDelayed(message, 120000L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode：" + requestCode + "    resultCode" + ":" + resultCode);
        // RESULT_OK with data means the alarm editor returned a whole updated model. It replaces
        // deviceSettings, refills the adapter list, recomputes the add button and is saved.
        if (requestCode == 33312 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            deviceSettings = (WiFiDeviceModel) data.getSerializableExtra("BLEAlarmSettingActivity.WIFI_DEVICE_BEAN_EXTRA");
            ArrayList<AlarmBean> arr = deviceSettings.alarms;
            alarms.clear();
            alarms.addAll(arr);
            Log.e(TAG, "alarms[size:" + arr.size() + "]:" + "alarms:" + arr.toString());

            adapter.notifyDataSetChanged();
            refreshAddButton();
            save();
        } else if (requestCode == 33312 && resultCode == 231) {
            if (data == null) {
                addAlarmPending = false;
            }
            if (data != null) {
                String name = data.getStringExtra("UserNameDailog.NAME_EXTRA");
                // A changed name is sent to the device first, and the pending add continues only
                // when onSuccess receives the name confirmation. An unchanged name opens the
                // editor at once.
                if (!name.equals(deviceSettings.getUser().getName())) {
                    refreshOnResume = false;
                    deviceSettings.getUser().setName(name);
                    DeviceSocketApi.setUserName(deviceSettings.deviceId, deviceSettings.getUser());
                    nameEditText.setText(name);
                } else {
                    startPendingAddAlarm();
                }
            }
        } else if (requestCode == 33312 && resultCode == 2310) {
            if (data != null) {
                boolean isKnowRule = data.getBooleanExtra("UserNameDailog.RESULT_STATUS", false);
                if (isKnowRule) {
                    MyApplication.activities.add(WiFiDeviceAlarmActivity.this);
                    Intent intent = new Intent(this, QRCodeActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_alarm_bt:
                // With no alarms the name dialog comes first, and the editor opens afterwards
                // through startPendingAddAlarm.
                if (alarms.size() == 0) {
                    Intent intent = new Intent(this, UserNameDailog.class);
                    intent.putExtra("UserNameDailog.NAME_EXTRA", deviceSettings.getUser().getName());
                    startActivityForResult(intent, 33312);
                    addAlarmPending = true;
                } else {
                    // When the adapter list holds 5 alarms, the limit dialog opens. Below that,
                    // the model's own list is checked as well, because onSuccess and updateDevice
                    // replace deviceSettings without touching alarms, so the two lists can differ
                    // in size.
                    if (alarms.size() != 5) {
                        ArrayList<AlarmBean> alarms = deviceSettings.alarms;
                        if (alarms != null && alarms.size() == 5) {
                            Toast.makeText(this, "当前闹钟已达5个，不可再添加", Toast.LENGTH_LONG).show();
                            break;
                        }
                        Intent intent = new Intent(this, WiFiAlarmSettingActivity.class);
                        intent.putExtra("BLEAlarmSettingActivity.WIFI_DEVICE_BEAN_EXTRA", deviceSettings);
                        intent.putExtra("BLEAlarmSettingActivity.IS_ADD_EXTRA", true);
                        startActivityForResult(intent, 33312);
                    } else {
                        Intent intent = new Intent(this, ExceededLimitDailog.class);
                        startActivityForResult(intent, 33312);
                    }
                }
                break;
            case R.id.edit_bt:
                if (edit) {
                    edit = false;
                    adapter.setEditMode(edit);
                    editButton.setText(R.string.edit);
                    nameEditText.setTextColor(getResources().getColor(R.color.white));
                    nameEditText.setFocusable(false);
                    nameEditText.setFocusableInTouchMode(false);
                    // Leaving edit mode sends the typed name to the device only when it differs
                    // from the model's name.
                    if (!nameEditText.getText().toString().equals(deviceSettings.getUser().getName())) {
                        deviceSettings.getUser().setName(nameEditText.getText().toString());
                        DeviceSocketApi.setUserName(deviceSettings.deviceId, deviceSettings.getUser());
                    }
                } else {
                    edit = true;
                    adapter.setEditMode(edit);
                    editButton.setText(R.string.done);
                    nameEditText.setTextColor(getResources().getColor(R.color.model_no_text_color));
                    nameEditText.setFocusable(true);
                    nameEditText.setFocusableInTouchMode(true);
                }
                break;
        }

    }

    /**
     * Reads the whole stored device list, overwrites every entry that has the same deviceId and
     * user index with deviceSettings, and writes the list back. If no entry matches, the list is
     * written back unchanged, so the model is not added. A null load is written back as an empty
     * list.
     */
    public void save() {
        ArrayList<WiFiDeviceModel> deviceBeans = (ArrayList<WiFiDeviceModel>) PrefsStore.
                loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                        "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST",
                        WiFiDeviceAlarmActivity.this);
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
                "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST", deviceBeans, WiFiDeviceAlarmActivity.this);
    }

    public void refreshAddButton() {
        // Example: user index 2 with 5 alarms greys out and disables the button. User index 1
        // keeps it enabled at any count, and at 5 alarms onClick then opens the limit dialog.
        if (deviceSettings.getUser().getUserIndex() != 1 && alarms.size() == 5) {
            //添加闹钟在添加了5个以后，就不可以再添加且变灰色
            addAlarmButton.setTextColor(getResources().getColor(R.color.add_bt_gray));
            addAlarmButton.setBackgroundResource(R.drawable.button_bg_gray);
            addAlarmButton.setClickable(false);
        } else {
            addAlarmButton.setTextColor(getResources().getColor(R.color.button_blue));
            addAlarmButton.setBackgroundResource(R.drawable.button_bg_blue);
            addAlarmButton.setClickable(true);
        }
    }

    public void startPendingAddAlarm() {
        // Runs at most once per request: the flag is cleared before the editor starts, so a second
        // confirmation does nothing.
        if (!addAlarmPending) {
            return;
        }
        addAlarmPending = false;
        Intent intent = new Intent(this, WiFiAlarmSettingActivity.class);
        intent.putExtra("BLEAlarmSettingActivity.WIFI_DEVICE_BEAN_EXTRA", deviceSettings);
        intent.putExtra("BLEAlarmSettingActivity.IS_ADD_EXTRA", true);
        startActivityForResult(intent, 33312);
    }

    @Override
    public void updateDevice(ArrayList<WiFiDeviceModel> devices) {
        LoadingDialog.stopLoading();
        // Matches by deviceId alone, unlike save, and the loop does not stop at the first hit.
        // With several matches the last one becomes deviceSettings, and a refresh task is posted
        // for each match.
        for (int i = 0; i < devices.size(); i++) {
            WiFiDeviceModel deviceBean = devices.get(i);
            if (deviceSettings.deviceId.equals(deviceBean.deviceId)) {
                deviceSettings = deviceBean;
                runOnUiThread(new AlarmRefreshTask(this));
            }
        }
    }
}
