/*
 * Shows one user's alarm list and keeps it in step with the device. onAttach loads the bean from
 * the arguments into alarms and registers the finish receiver, and onCreateView binds alarms to an
 * AlarmAdapter whose delete, item and switch callbacks come back here. Deletes and switch changes
 * edit userAlarmBean and broadcast it to the service picked by the activity's device number,
 * showing a loading dialog; User1AlarmFinishReceiver then refreshes the list and stores the bean
 * on the activity as user 1. Tapping an alarm opens BLEAlarmSettingActivity, whose result refills
 * alarms, and editingAlarm makes the receiver skip refreshes while that editor is open.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ble.bean2.AlarmBean;
import ble.bean2.BleDevice;
import ble.bean2.UserAlarmBean;
import app.loading.LoadingDialog;
import app.ui.adapter.AlarmAdapter;
import app.util.StringUtils;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.main.BLEAlarmSettingActivity;
import com.spark.reac.timatrix.main.BLEDeviceAlarmActivity;

import java.util.ArrayList;

public class User1AlarmFragment extends Fragment implements View.OnClickListener, AlarmAdapter.AlarmDeleteListener, AlarmAdapter.AlarmItemListener, BLEDeviceAlarmActivity.FirstTabListener, AlarmAdapter.AlarmSwitchListener {
    public String TAG = User1AlarmFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public Button editButton;
    /**
     * Edit-mode flag for the adapter, flipped by the edit button and forced back to false by
     * updateEditButton when the list is empty.
     */
    public boolean edit;
    public AlarmAdapter alarmAdapter;
    /**
     * The list handed to the adapter's constructor; every refresh clears and refills this same
     * object instead of assigning a new one.
     */
    public ArrayList<AlarmBean> alarms = new ArrayList<>();
    /**
     * Set in onAttach and dereferenced by every send, refresh and result path, so it must be
     * non-null before any callback runs.
     */
    public UserAlarmBean userAlarmBean;
    public BleDevice bleDevice;
    public BLEDeviceAlarmActivity activity;
    public boolean editingAlarm;

    /**
     * Refills alarms in place rather than replacing the field. A null incoming list leaves alarms
     * empty.
     */
    public void refreshAlarms(UserAlarmBean newAlarmBean) {
        ArrayList<AlarmBean> newAlarms = newAlarmBean.alarms;
        alarms.clear();
        StringUtils.logList(alarms, StringUtils.createBuilder("刷新闹钟列表 alarms:"), TAG);
        if (newAlarms != null) {
            alarms.addAll(newAlarms);
        }
        // Points the bean at the shown list, so the next send carries exactly what is displayed.
        userAlarmBean.alarms = alarms;
        alarmAdapter.notifyDataSetChanged();
        alarmAdapter.setEditMode(false);
        // Also hides the edit button and leaves edit mode if the refill left no alarms.
        updateEditButton();
    }

    /**
     * Shows the loading dialog before broadcasting; the finish receiver stops it. Numbers 1 to 5
     * pick the matching action and extra key, e.g. number 3 sends the BLEservice3 action with the
     * BLEservice3 extra; any other number broadcasts the blank intent made first.
     */
    public void sendAlarmsToDevice() {
        LoadingDialog.showLoadingCancelable(activity, false);
        Intent sendUserAlarmIntent = new Intent();
        if (activity.getDeviceNumber() == 1) {
            sendUserAlarmIntent = new Intent("com.spark.ebike.service.BLEservice1.SEND_DATA_SET_ALARM");
            sendUserAlarmIntent.putExtra("BLEservice1.USER_ALARM_DATA_EXTRA", userAlarmBean);
        } else if (activity.getDeviceNumber() == 2) {
            sendUserAlarmIntent = new Intent("com.spark.ebike.service.BLEservice2.SEND_DATA_SET_ALARM");
            sendUserAlarmIntent.putExtra("BLEservice2.USER_ALARM_DATA_EXTRA", userAlarmBean);
        } else if (activity.getDeviceNumber() == 3) {
            sendUserAlarmIntent = new Intent("com.spark.ebike.service.BLEservice3.SEND_DATA_SET_ALARM");
            sendUserAlarmIntent.putExtra("BLEservice3.USER_ALARM_DATA_EXTRA", userAlarmBean);
        } else if (activity.getDeviceNumber() == 4) {
            sendUserAlarmIntent = new Intent("com.spark.ebike.service.BLEservice4.SEND_DATA_SET_ALARM");
            sendUserAlarmIntent.putExtra("BLEservice4.USER_ALARM_DATA_EXTRA", userAlarmBean);
        } else if (activity.getDeviceNumber() == 5) {
            sendUserAlarmIntent = new Intent("com.spark.ebike.service.BLEservice5.SEND_DATA_SET_ALARM");
            sendUserAlarmIntent.putExtra("BLEservice5.USER_ALARM_DATA_EXTRA", userAlarmBean);
        }
        activity.sendBroadcast(sendUserAlarmIntent);
    }

    @Override
    public void onItemClick(int position) {
        // The editor gets the whole bean plus the tapped index, and onActivityResult reads a whole
        // bean back.
        Intent intent = new Intent(activity, BLEAlarmSettingActivity.class);
        intent.putExtra("BLEAlarmSettingActivity.BLE_DEVICE_BEAN_EXTRA", bleDevice);
        intent.putExtra("BLEAlarmSettingActivity.ALARM_BEAN_POSITION_EXTRA", position);
        intent.putExtra("BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA", userAlarmBean);
        startActivityForResult(intent, 1);
        // While this is true, the finish receiver skips its list refresh. The editor's result clears it.
        editingAlarm = true;
    }

    @Override
    public void onDelete(int position) {
        // A position outside the list throws IndexOutOfBoundsException here, before anything is
        // sent; after the removal the bean is pointed at this list so the broadcast holds the
        // shortened list.
        alarms.remove(position);
        userAlarmBean.alarms = alarms;
        sendAlarmsToDevice();
        StringUtils.logList(userAlarmBean.alarms, StringUtils.createBuilder("点击删除闹钟 userAlarmBean.getAlarms():"), TAG);
    }

    @Override
    public void onSwitchChanged(int position, boolean state) {
        // Goes through the bean's list; before the first refresh that is a different list from
        // alarms, but it holds the same AlarmBean objects, so the shown row changes too.
        userAlarmBean.alarms.get(position).setStatus(state);
        sendAlarmsToDevice();
    }

    /**
     * Built once with this fragment; it is registered in onAttach and unregistered in onDestroy,
     * so those two calls must stay paired.
     */
    public BroadcastReceiver alarmFinishReceiver = new User1AlarmFinishReceiver(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one onItemClick uses; editingAlarm is cleared for every result, a
        // cancel included, so later finish broadcasts refresh again.
        if (requestCode == 1) {
            editingAlarm = false;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                // This local shadows the field: only its alarm list is copied into alarms, and the
                // field bean is the one passed to the activity.
                UserAlarmBean userAlarmBean = (UserAlarmBean) data.getSerializableExtra("BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA");
                ArrayList<AlarmBean> newAlarms = userAlarmBean.alarms;
                alarms.clear();
                StringUtils.logList(alarms, StringUtils.createBuilder("刷新闹钟列表 onActivityResult  alarms:"), TAG);
                if (newAlarms != null) {
                    alarms.addAll(newAlarms);
                    this.userAlarmBean.alarms = alarms;
                    alarmAdapter.notifyDataSetChanged();
                    alarmAdapter.setEditMode(false);
                    updateEditButton();
                    activity.setUserAlarm(this.userAlarmBean, 1);
                }
                editingAlarm = false;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BLEDeviceAlarmActivity and the arguments must hold the bean, or this
        // throws before anything is registered.
        activity = (BLEDeviceAlarmActivity) getActivity();
        Bundle bundle = getArguments();
        bleDevice = (BleDevice) bundle.getSerializable("User1AlarmFragment.BLE_DEVICE_EXTRA");
        userAlarmBean = (UserAlarmBean) bundle.getSerializable("User1AlarmFragment.ALARMS_LIST_EXTRA");
        ArrayList<AlarmBean> newAlarms = userAlarmBean.alarms;
        // Copies element references, so alarms is a separate list from userAlarmBean.alarms until
        // the first refresh makes them one object.
        if (newAlarms != null) {
            alarms.addAll(newAlarms);
        }
        activity.setFirstTabListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_ALARM_FINISH");
        // Registered on the activity, so it keeps receiving while the fragment's view is gone,
        // until onDestroy.
        activity.registerReceiver(alarmFinishReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(alarmFinishReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.alram_fragment_layout, null);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        editButton = rootView.findViewById(R.id.edit_bt);
        // Built over the alarms list that onAttach filled, so onAttach has to run first.
        alarmAdapter = new AlarmAdapter(activity, alarms);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_device_item));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(alarmAdapter);
        alarmAdapter.deleteListener = this;
        alarmAdapter.itemListener = this;
        alarmAdapter.switchListener = this;
        // Sets the button's visibility for the starting list before any click.
        updateEditButton();
        editButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_bt) {
            activity.setNameEditing(edit);
            if (edit) {
                edit = false;
                alarmAdapter.setEditMode(edit);
                editButton.setText(R.string.edit);
            } else {
                edit = true;
                alarmAdapter.setEditMode(edit);
                editButton.setText(R.string.done);
            }
        }
    }

    /**
     * An empty list also clears the edit flag and resets the label, so a hidden button is never
     * left showing done; the adapter's own mode is not changed here.
     */
    public void updateEditButton() {
        if (alarms.size() < 1) {
            edit = false;
            editButton.setText(R.string.edit);
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
    }

}
