/*
 * A fragment that keeps one in-memory alarm list, alarms, which the adapter displays and
 * userAlarmBean comes to share, and pushes every change as a broadcast of the whole bean. onAttach
 * reads the arguments, fills alarms and registers the finish receiver before onCreateView builds
 * the adapter on that same list, so the list already has its contents when the view first shows.
 * Deletes and switch changes edit the list and then call sendAlarmData. Item taps open the setting
 * editor, and its result replaces the list's contents and is handed to the host activity.
 */
package app.alarm.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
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

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.main.BLEAlarmSettingActivity;
import com.spark.reac.timatrix.main.BLEDeviceAlarmActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one BLE device user's alarms, sends every change to the BLE service for that device, and
 * listens for the set-alarm-finish broadcast. Must be hosted by BLEDeviceAlarmActivity.
 */
public class User3AlarmFragment extends Fragment implements View.OnClickListener, AlarmAdapter.AlarmDeleteListener, AlarmAdapter.AlarmItemListener,
        BLEDeviceAlarmActivity.ThirdTabListener ,AlarmAdapter.AlarmSwitchListener{



    public RecyclerView recyclerView;
    /**
     * Created in onCreateView, so refreshAlarms and onActivityResult need the view to exist first
     * or they fail on a null adapter.
     */
    public AlarmAdapter alarmAdapter;
    /**
     * Visible only while alarms is non-empty; its text switches between edit and done together
     * with the edit flag.
     */
    public Button editButton;
    /**
     * Set in onAttach; sendAlarmData, the receiver registration and onDestroy all go through it.
     */
    public BLEDeviceAlarmActivity activity;
    /**
     * Read from the arguments in onAttach and only passed on to the setting editor.
     */
    public BleDevice bleDevice;
    public String TAG = User3AlarmFragment.class.getSimpleName();
    /**
     * The one list instance the adapter wraps. Change it in place with clear, addAll or remove;
     * assigning a new list would leave the adapter showing the old one.
     */
    public ArrayList<AlarmBean> alarms = new ArrayList<>();
    /**
     * True from the moment the editor is started until its result with request code 1 arrives.
     */
    public boolean waitingResult;
    /**
     * Edit-mode flag, toggled only by the edit button in onClick.
     */
    public boolean edit;
    /**
     * The bean sent to the BLE service and to the editor; its alarms field is pointed at the
     * shared list on every refresh, delete and editor result.
     */
    public UserAlarmBean userAlarmBean;

    /**
     * Logs the prefix followed by the list's toString at error level, to trace the list after it
     * is cleared or after a delete.
     */
    private static void logList(List<?> list, String prefix, String tag) {
        Log.e(tag, prefix + list);
    }

    /**
     * Replaces the shown list with the given bean's alarms. If that list is null, the shown list
     * is left empty.
     */
    public void refreshAlarms(UserAlarmBean alarmBean){
        ArrayList<AlarmBean> alarmBeens = alarmBean.alarms;
        alarms.clear();
        logList(alarms, "刷新闹钟列表 alarms:", TAG);
        if (alarmBeens != null){
            alarms.addAll(alarmBeens);
        }
        // Shares this list with the bean, so later deletes and switch changes are in the bean
        // that gets broadcast.
        userAlarmBean.alarms = alarms;
        // Must come after the refill, because the adapter reads this same list when it redraws.
        alarmAdapter.notifyDataSetChanged();
        alarmAdapter.setEditMode(false);
        // For example, a bean with no alarms hides the edit button, and one with two alarms shows
        // it.
        if (alarms.size() < 1){
            editButton.setVisibility(View.GONE);
        }else{
            editButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Broadcasts the whole alarm bean to the service numbered by the device number. Each service
     * reads its own numbered extra key. Any number outside 1 to 5 sends an Intent with no action
     * and no extra.
     */
    public void sendAlarmData() {
        // For example, device number 3 replaces this Intent with the BLEservice3 action and stores
        // the bean under the BLEservice3 extra key.
        Intent intent = new Intent();
        if(activity.getDeviceNumber() == 1){
            intent = new Intent("com.spark.ebike.service.BLEservice1.SEND_DATA_SET_ALARM");
            intent.putExtra("BLEservice1.USER_ALARM_DATA_EXTRA", userAlarmBean);
        }else if(activity.getDeviceNumber() == 2){
            intent = new Intent("com.spark.ebike.service.BLEservice2.SEND_DATA_SET_ALARM");
            intent.putExtra("BLEservice2.USER_ALARM_DATA_EXTRA", userAlarmBean);
        }else if(activity.getDeviceNumber() == 3){
            intent = new Intent("com.spark.ebike.service.BLEservice3.SEND_DATA_SET_ALARM");
            intent.putExtra("BLEservice3.USER_ALARM_DATA_EXTRA", userAlarmBean);
        }else if(activity.getDeviceNumber() == 4){
            intent = new Intent("com.spark.ebike.service.BLEservice4.SEND_DATA_SET_ALARM");
            intent.putExtra("BLEservice4.USER_ALARM_DATA_EXTRA", userAlarmBean);
        }else if(activity.getDeviceNumber() == 5){
            intent = new Intent("com.spark.ebike.service.BLEservice5.SEND_DATA_SET_ALARM");
            intent.putExtra("BLEservice5.USER_ALARM_DATA_EXTRA", userAlarmBean);
        }
        // Sent through the host activity, so the fragment must be attached when this runs.
        activity.sendBroadcast(intent);
        // The loading dialog stays up until LoadingDialog.stopLoading is called somewhere else.
        LoadingDialog.showLoadingCancelable(activity, false);
    }

    /**
     * The receiver holds this fragment so it can act on ACTION_SET_ALARM_FINISH. It is registered
     * in onAttach and unregistered in onDestroy.
     */
    public BroadcastReceiver alarmReceiver = new User3AlarmFinishReceiver(this);

    /**
     * Opens the setting editor on the tapped alarm with the device, the position and the whole
     * bean; the editor's answer comes back in onActivityResult.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity, BLEAlarmSettingActivity.class);
        intent.putExtra("BLEAlarmSettingActivity.BLE_DEVICE_BEAN_EXTRA", bleDevice);
        intent.putExtra("BLEAlarmSettingActivity.ALARM_BEAN_POSITION_EXTRA", position);
        intent.putExtra("BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA", userAlarmBean);
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(intent, 1);
        waitingResult = true;
    }

    /**
     * Runs before onCreateView, so alarms already holds the argument alarms when the adapter is
     * built around it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        activity = (BLEDeviceAlarmActivity)getActivity();
        bleDevice = (BleDevice) getArguments().getSerializable("User3AlarmFragment.BLE_DEVICE_EXTRA");
        // Both arguments must be present. A missing alarm bean fails on the next line.
        userAlarmBean = (UserAlarmBean) getArguments().getSerializable("User3AlarmFragment.ALARMS_LIST_EXTRA");
        // alarms gets a copy of these entries; userAlarmBean.alarms keeps pointing at the
        // argument's own list until a refresh, delete or result repoints it.
        ArrayList<AlarmBean> alarmBeans = userAlarmBean.alarms;
        if (alarmBeans!=null)
            alarms.addAll(alarmBeans);
        activity.setThirdTabListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.spark.reac.timatrix.blebase.BLEBaseService.ACTION_SET_ALARM_FINISH");
        activity.registerReceiver(alarmReceiver, filter);
    }

    @Override
    public void onDelete(int position) {
        // The position must be in range or remove throws. The whole remaining list is then resent.
        alarms.remove(position);
        // Needed because, straight after onAttach, userAlarmBean.alarms is still a separate list;
        // without this line the broadcast would still contain the deleted alarm. For example,
        // deleting position 1 from A, B, C sends a bean holding A and C.
        userAlarmBean.alarms = alarms;
        sendAlarmData();
        logList(userAlarmBean.alarms, "点击删除闹钟 userAlarmBean.getAlarms():", TAG);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result of the editor clears waitingResult.
        if (requestCode == 1) waitingResult = false;
        // Only a RESULT_OK reply that carries data changes the list; a cancelled editor leaves it
        // as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if(data == null) return;
            // This local shadows the field. Only its alarms are copied into the field's list, so
            // the shared list instance is kept.
            UserAlarmBean userAlarmBean = (UserAlarmBean) data.getSerializableExtra("BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA");
            ArrayList<AlarmBean> alarmBeen = userAlarmBean.alarms;
            alarms.clear();
            logList(alarms, "刷新闹钟列表 onActivityResult  alarms:", TAG);
            if (alarmBeen != null) {
                alarms.addAll(alarmBeen);
                this.userAlarmBean.alarms = alarms;
                this.alarmAdapter.notifyDataSetChanged();
                alarmAdapter.setEditMode(false);
                if (alarms.size() < 1) {
                    editButton.setVisibility(View.GONE);
                } else {
                    editButton.setVisibility(View.VISIBLE);
                }
                // Passes the field rather than the returned bean, so the host gets the instance
                // whose alarms is the shared list.
                activity.setUserAlarm(this.userAlarmBean , 3);
            }
            waitingResult = false;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // With a null parent, layout params on the XML root are ignored.
        View rootView = inflater.inflate(R.layout.alram_fragment_layout, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        editButton = (Button) rootView.findViewById(R.id.edit_bt);

        // The adapter wraps the alarms list itself, so clear, addAll and notify update the view.
        alarmAdapter = new AlarmAdapter(activity, alarms);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration lineDecoration = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL);
        lineDecoration.setDrawable(getResources().getDrawable(R.drawable.line_device_item));
        recyclerView.addItemDecoration(lineDecoration);
        recyclerView.setAdapter(alarmAdapter);
        // The adapter calls back into this fragment, so deletes reach onDelete, taps reach
        // onItemClick and switch changes reach onSwitchChanged.
        alarmAdapter.deleteListener = this;
        alarmAdapter.itemListener = this;
        alarmAdapter.switchListener = this;
        // The edit button is hidden whenever there are no alarms.
        if(alarms.size() < 1){
            editButton.setVisibility(View.GONE);
        }else{
            editButton.setVisibility(View.VISIBLE);
        }
        editButton.setOnClickListener(this);

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onAttach.
        activity.unregisterReceiver(alarmReceiver);
    }

    @Override
    public void onSwitchChanged(int position, boolean state) {
        // position must be in range in userAlarmBean.alarms. The whole bean is resent after the
        // change.
        userAlarmBean.alarms.get(position).setStatus(state);
        sendAlarmData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_bt:
                // Passes the state from before the toggle. For example, when edit is false,
                // setNameEditing(false) is called and edit then becomes true.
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
                break;
        }
    }

}
