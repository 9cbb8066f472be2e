/*
 * Shows and edits the alarm lists of three users of one BLE device, with one FragmentTabHost tab
 * per user, three name fields that act as the tab selectors, and a single add button. The device
 * comes in through the intent, is refreshed from a stored device list in onResume, and changes are
 * written back to that list with save(), matched by macAddress. Adding an alarm launches
 * BLEAlarmSettingActivity with request code 33333. When a user has no alarms yet, UserNameDailog
 * is launched first with the same code, and its result continues into the settings screen. Results
 * are routed by the current tab index 0 to 2, which maps to user id 1 to 3 and to the first,
 * second and third user alarm beans.
 */
package com.spark.reac.timatrix.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.fragment.app.FragmentTabHost;

import ble.bean2.BleDevice;
import ble.bean2.UserAlarmBean;
import app.alarm.ui.BaseAlarmActivity;
import app.alarm.ui.BleAlarmFlagResetTask;
import app.alarm.ui.User1AlarmFragment;
import app.alarm.ui.User2AlarmFragment;
import app.alarm.ui.User3AlarmFragment;
import app.ble.util.PrefsStore;

import com.spark.reac.timatrix.R;
import com.spark.reac.timatrix.dailog.UserNameDailog;

import java.util.ArrayList;

/**
 * Keeps one BleDevice as the working copy for the screen. The tab fragments get it through their
 * argument bundles, and results from the launched activities are applied to it and then saved.
 */
public class BLEDeviceAlarmActivity extends BaseAlarmActivity implements View.OnClickListener,
        TabHost.OnTabChangeListener {
    private static final String TAG = BLEDeviceAlarmActivity.class.getSimpleName();

    /**
     * Each field shows one user's name and doubles as the selector for that user's tab: index 0
     * for userOneEditText, 1 for userTwoEditText and 2 for userThreeEditText.
     */
    public EditText userOneEditText, userTwoEditText, userThreeEditText;
    public FragmentTabHost tabHost;

    /**
     * onActivityResult casts these to User1AlarmFragment, User2AlarmFragment and
     * User3AlarmFragment. Whatever is registered in a slot must be of that type, and it must be
     * set before a settings result arrives for that tab.
     */
    public FirstTabListener firstTabListener;
    public SecondTabListener secondTabListener;
    public ThirdTabListener thirdTabListener;
    public Button addAlarmButton;

    /**
     * Set to true when a settings screen is opened in add mode. In this class it is cleared only
     * on a RESULT_CANCELED result, and it is read through isAddingAlarm.
     */
    public boolean addingAlarm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bledevice_alarm);
        // The device must be in the intent under this key, because initViews and initTabs read its
        // three user alarms right away.
        bleDevice = (BleDevice) getIntent().getSerializableExtra("DevicePageActivity.BLE_DEVICE_EXTRA");

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the working device with the stored copy whose macAddress matches, stopping at
        // the first match. If no entry matches, or nothing is stored, the device from the intent
        // is kept.
        ArrayList<BleDevice> bleDeviceList = (ArrayList<BleDevice>)
                PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                        "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", this);
        if (bleDeviceList == null) {
            bleDeviceList = new ArrayList<BleDevice>();
        }
        for (int i = 0; i < bleDeviceList.size(); i ++) {
            if (bleDeviceList.get(i).macAddress.equals(bleDevice.macAddress)) {
                bleDevice = bleDeviceList.get(i);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 33333 is shared by the settings screen and UserNameDailog, so the result
        // code picks the branch. RESULT_OK carries a finished user alarm bean, RESULT_CANCELED
        // ends an add, and 231 carries a name extra keyed for UserNameDailog.
        if (requestCode == 33333 &&
                resultCode == Activity.RESULT_OK) {
            // Posted before the null check, so a BleAlarmFlagResetTask for this activity runs 1000
            // ms later on this thread's looper even when no data came back.
            Handler handler = new Handler();
            handler.postDelayed(new BleAlarmFlagResetTask(this), 1000);
            if (data == null) {
                return;
            }

            UserAlarmBean userAlarmBean = (UserAlarmBean)
                    data.getSerializableExtra("BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA");

            // The bean goes to whichever tab is current now. For example, with tab 1 showing, the
            // bean becomes userAlarm2 and the second fragment refreshes from it.
            // setUserAlarm(null, 2) then only saves, because its bean argument is null.
            if (tabHost.getCurrentTab() == 0) {
                bleDevice.userAlarm1 = userAlarmBean;
                User1AlarmFragment user1AlarmFragment = (User1AlarmFragment) firstTabListener;
                user1AlarmFragment.refreshAlarms(userAlarmBean);
                setUserAlarm(null, 1);
            } else if (tabHost.getCurrentTab() == 1) {
                bleDevice.userAlarm2 = userAlarmBean;
                User2AlarmFragment user2AlarmFragment = (User2AlarmFragment) secondTabListener;
                user2AlarmFragment.refreshAlarms(userAlarmBean);
                setUserAlarm(null, 2);
            } else if (tabHost.getCurrentTab() == 2) {
                bleDevice.userAlarm3 = userAlarmBean;
                User3AlarmFragment user3AlarmFragment = (User3AlarmFragment) thirdTabListener;
                user3AlarmFragment.refreshAlarms(userAlarmBean);
                setUserAlarm(null, 3);
            }
            // Re-evaluated because the new bean may have brought the current user to 5 alarms,
            // which disables the button.
            updateAddButton();
        } else if (requestCode == 33333 &&
                resultCode == Activity.RESULT_CANCELED) {
            addingAlarm = false;
        } else if (requestCode == 33333 &&
                resultCode == 231) {
            if (data == null) {
                return;
            }
            // Stores the name on the current tab's user bean, shows it in that tab's field and
            // saves. It then goes straight into the settings screen in add mode with the same
            // extras the add button uses, so a user's first alarm is created right after naming.
            String name = data.getStringExtra("UserNameDailog.NAME_EXTRA");
            Intent intent = new Intent(this, BLEAlarmSettingActivity.class);

            if (tabHost.getCurrentTab() == 0) {
                bleDevice.getFirstUserAlarm().userName = name;
                userOneEditText.setText(name);
                intent.putExtra("BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA", bleDevice.getFirstUserAlarm());
            } else if (tabHost.getCurrentTab() == 1) {
                bleDevice.getSecondUserAlarm().userName = name;
                userTwoEditText.setText(name);
                intent.putExtra("BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA", bleDevice.getSecondUserAlarm());
            } else if (tabHost.getCurrentTab() == 2) {
                bleDevice.getThirdUserAlarm().userName = name;
                userThreeEditText.setText(name);
                intent.putExtra("BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA", bleDevice.getThirdUserAlarm());
            }
            save();

            addingAlarm = true;
            intent.putExtra("BLEAlarmSettingActivity.BLE_DEVICE_BEAN_EXTRA", bleDevice);
            intent.putExtra("BLEAlarmSettingActivity.USER_ID_EXTRA", tabHost.getCurrentTab());
            intent.putExtra("BLEAlarmSettingActivity.IS_ADD_EXTRA", true);
            startActivityForResult(intent, 33333);
        }
    }

    @Override
    public void onTabChanged(String tabId) {

    }

    /**
     * userId is 1-based (1 to 3), while tab indexes are 0-based. A non-null bean replaces that
     * user's slot after taking the stored name. A null bean, or an id outside 1 to 3, changes
     * nothing, and in every case the device is saved.
     */
    public void setUserAlarm(UserAlarmBean userAlarmBean, int userId) {
        if (userAlarmBean != null) {
            // The tabs' beans carry the names they were opened with; the user's name set here stays.
            if (userId == 1) {
                userAlarmBean.userName = bleDevice.getFirstUserAlarm().userName;
                bleDevice.userAlarm1 = userAlarmBean;
            }

            if (userId == 2) {
                userAlarmBean.userName = bleDevice.getSecondUserAlarm().userName;
                bleDevice.userAlarm2 = userAlarmBean;
            }

            if (userId == 3) {
                userAlarmBean.userName = bleDevice.getThirdUserAlarm().userName;
                bleDevice.userAlarm3 = userAlarmBean;
            }
        }
        save();
    }

    /**
     * The tab host and its tabs must exist, and the three name fields must be found, before
     * selectTab(0) runs. selectTab styles the fields, switches the tab and refreshes the add
     * button.
     */
    public void initViews() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        if (tabHost != null) {
            tabHost.setup(this,
                    getSupportFragmentManager(),
                    R.id.contentLayout);
            // Removes the dividers the tab widget would otherwise draw between indicators.
            tabHost.getTabWidget().setDividerDrawable(null);
            tabHost.setOnTabChangedListener(this);
            initTabs();
        }

        userOneEditText = (EditText) findViewById(R.id.tb_1_et);
        userTwoEditText = (EditText) findViewById(R.id.tb_2_et);
        userThreeEditText = (EditText) findViewById(R.id.tb_3_et);
        addAlarmButton = (Button) findViewById(R.id.add_alarm_bt);

        // Names come from the device passed in the intent, so bleDevice must already be set here.
        userOneEditText.setText(bleDevice.getFirstUserAlarm().userName);
        userTwoEditText.setText(bleDevice.getSecondUserAlarm().userName);
        userThreeEditText.setText(bleDevice.getThirdUserAlarm().userName);
        //默认选用户1为闹钟列表
        selectTab(0);

        userOneEditText.setOnClickListener(this);
        userTwoEditText.setOnClickListener(this);
        userThreeEditText.setOnClickListener(this);
        addAlarmButton.setOnClickListener(this);

        // Leaves the name fields non-focusable, so a tap selects a tab through onClick instead of
        // starting text entry. setNameEditing turns focus back on for the current field.
        disableNameFocus();
    }

    public final View createTabIndicator(int userId) {
        // Inflated with no parent, because the tab spec attaches it as the indicator.
        View view = LayoutInflater.from(this).inflate(R.layout.footer_tabs, null);

        return view;
    }

    /**
     * Registers tabs tagged "0", "1" and "2" in that order, so tab index n shows user n+1's
     * fragment. Each fragment's bundle carries the device and that user's alarm bean under keys
     * named for its class. Each setTag call overwrites the last, which leaves 2 on the host.
     */
    public void initTabs() {
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("0")
                .setIndicator(createTabIndicator(0));
        Bundle user1Bundle = new Bundle();
        user1Bundle.putSerializable("User1AlarmFragment.BLE_DEVICE_EXTRA", bleDevice);
        user1Bundle.putSerializable("User1AlarmFragment.ALARMS_LIST_EXTRA", bleDevice.getFirstUserAlarm());
        tabHost.addTab(tabSpec1, User1AlarmFragment.class, user1Bundle);
        tabHost.setTag(0);

        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("1")
                .setIndicator(createTabIndicator(1));
        Bundle user2Bundle = new Bundle();
        user2Bundle.putSerializable("User2AlarmFragment.BLE_DEVICE_EXTRA", bleDevice);
        user2Bundle.putSerializable("User2AlarmFragment.ALARMS_LIST_EXTRA", bleDevice.getSecondUserAlarm());
        tabHost.addTab(tabSpec2, User2AlarmFragment.class, user2Bundle);
        tabHost.setTag(1);

        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("2")
                .setIndicator(createTabIndicator(2));
        Bundle user3Bundle = new Bundle();
        user3Bundle.putSerializable("User3AlarmFragment.BLE_DEVICE_EXTRA", bleDevice);
        user3Bundle.putSerializable("User3AlarmFragment.ALARMS_LIST_EXTRA", bleDevice.getThirdUserAlarm());
        tabHost.addTab(tabSpec3, User3AlarmFragment.class, user3Bundle);
        tabHost.setTag(2);
    }

    public boolean isAddingAlarm() {
        return addingAlarm;
    }

    /**
     * Acts only on the current tab's field. With editing true, the field is locked with white text
     * and no focus, and if its text differs from the stored name the text becomes the user's name
     * and the device is saved. With editing false, the field is made focusable, in
     * model_no_text_color, for typing. Any tab index outside 0 to 2 does nothing.
     */
    public void setNameEditing(boolean editing) {
        if (tabHost.getCurrentTab() == 0) {
            if (editing) {
                userOneEditText.setTextColor(getResources().getColor(R.color.white));
                userOneEditText.setFocusable(false);
                userOneEditText.setFocusableInTouchMode(false);
                userOneEditText.setCursorVisible(false);

                // Comparing first skips the save when the typed text equals the stored name.
                if (!userOneEditText.getText().toString().equals(bleDevice.getFirstUserAlarm().userName)) {
                    bleDevice.getFirstUserAlarm().userName = userOneEditText.getText().toString();
                    save();
                }

            } else {
                userOneEditText.setTextColor(getResources().getColor(R.color.model_no_text_color));
                userOneEditText.setFocusable(true);
                userOneEditText.setFocusableInTouchMode(true);
                userOneEditText.setCursorVisible(true);
            }
        } else if (tabHost.getCurrentTab() == 1) {
            if (editing) {
                userTwoEditText.setTextColor(getResources().getColor(R.color.white));
                userTwoEditText.setFocusable(false);
                userTwoEditText.setFocusableInTouchMode(false);

                if (!userTwoEditText.getText().toString().equals(bleDevice.getSecondUserAlarm().userName)) {
                    bleDevice.getSecondUserAlarm().userName = userTwoEditText.getText().toString();
                    save();
                }
            } else {
                userTwoEditText.setTextColor(getResources().getColor(R.color.model_no_text_color));
                userTwoEditText.setFocusable(true);
                userTwoEditText.setFocusableInTouchMode(true);
            }
        } else if (tabHost.getCurrentTab() == 2) {
            if (editing) {
                userThreeEditText.setTextColor(getResources().getColor(R.color.white));
                userThreeEditText.setFocusable(false);
                userThreeEditText.setFocusableInTouchMode(false);

                if (!userThreeEditText.getText().toString().equals(bleDevice.getThirdUserAlarm().userName)) {
                    bleDevice.getThirdUserAlarm().userName = userThreeEditText.getText().toString();
                    save();
                }
            } else {
                userThreeEditText.setTextColor(getResources().getColor(R.color.model_no_text_color));
                userThreeEditText.setFocusable(true);
                userThreeEditText.setFocusableInTouchMode(true);
            }
        }
    }

    //选择当前的闹钟列表
    public final void selectTab(int index) {
        // Both fonts are loaded from assets on every call. The chosen user's field gets the
        // bold-italic face and white text, and the other two get the regular face and tb_tv_color.
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "SF-Pro-Text-Regular.otf");
        Typeface typefaceBlod = Typeface.createFromAsset(getAssets(), "SF-Pro-Text-BoldItalic.otf");

        // An index outside 0 to 2 leaves the styling and the tab unchanged and only refreshes the
        // add button.
        switch (index) {
            case 0:
                userOneEditText.setTypeface(typefaceBlod);
                userTwoEditText.setTypeface(typefaceRegular);
                userThreeEditText.setTypeface(typefaceRegular);
                userOneEditText.setTextColor(getResources().getColor(R.color.white));
                userTwoEditText.setTextColor(getResources().getColor(R.color.tb_tv_color));
                userThreeEditText.setTextColor(getResources().getColor(R.color.tb_tv_color));
                tabHost.setCurrentTab(0);
                break;
            case 1:
                userOneEditText.setTypeface(typefaceRegular);
                userTwoEditText.setTypeface(typefaceBlod);
                userThreeEditText.setTypeface(typefaceRegular);
                userOneEditText.setTextColor(getResources().getColor(R.color.tb_tv_color));
                userTwoEditText.setTextColor(getResources().getColor(R.color.white));
                userThreeEditText.setTextColor(getResources().getColor(R.color.tb_tv_color));
                tabHost.setCurrentTab(1);
                break;
            case 2:
                userOneEditText.setTypeface(typefaceRegular);
                userTwoEditText.setTypeface(typefaceRegular);
                userThreeEditText.setTypeface(typefaceBlod);
                userOneEditText.setTextColor(getResources().getColor(R.color.tb_tv_color));
                userTwoEditText.setTextColor(getResources().getColor(R.color.tb_tv_color));
                userThreeEditText.setTextColor(getResources().getColor(R.color.white));
                tabHost.setCurrentTab(2);
                break;
        }
        updateAddButton();
    }

    /**
     * The button follows the current user's alarm count: exactly 5 disables it, and any other
     * count or a null list enables it. For example, 4 alarms on tab 2 enables it and 5 disables
     * it.
     */
    public void updateAddButton() {
        if (tabHost.getCurrentTab() == 0) {
            if (bleDevice.getFirstUserAlarm().alarms != null &&
                    bleDevice.getFirstUserAlarm().alarms.size() == 5) {
                setAddButtonEnabled(false);
            } else  {
                setAddButtonEnabled(true);
            }
        } else if (tabHost.getCurrentTab() == 1) {
            if (bleDevice.getSecondUserAlarm().alarms != null &&
                    bleDevice.getSecondUserAlarm().alarms.size() == 5) {
                setAddButtonEnabled(false);
            } else  {
                setAddButtonEnabled(true);
            }
        } else if (tabHost.getCurrentTab() == 2) {
            if (bleDevice.getThirdUserAlarm().alarms != null &&
                    bleDevice.getThirdUserAlarm().alarms.size() == 5) {
                setAddButtonEnabled(false);
            } else {
                setAddButtonEnabled(true);
            }
        }
    }

    /**
     * Disabling switches to the gray color and background and makes the button unclickable, so its
     * click listener is not called. onClick still checks the 5-alarm limit itself.
     */
    public void setAddButtonEnabled(boolean enable) {
        if (enable) {
            addAlarmButton.setTextColor(getResources().getColor(R.color.button_blue));
            addAlarmButton.setBackgroundResource(R.drawable.button_bg_blue);
            addAlarmButton.setClickable(true);
        } else {
            addAlarmButton.setTextColor(getResources().getColor(R.color.add_bt_gray));
            addAlarmButton.setBackgroundResource(R.drawable.button_bg_gray);
            addAlarmButton.setClickable(false);
        }
    }

    public void disableNameFocus() {
        userOneEditText.setFocusable(false);
        userOneEditText.setFocusableInTouchMode(false);
        userTwoEditText.setFocusable(false);
        userTwoEditText.setFocusableInTouchMode(false);
        userThreeEditText.setFocusable(false);
        userThreeEditText.setFocusableInTouchMode(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Before switching, the other two fields are made non-focusable, so a field left
            // editable by setNameEditing(false) is locked when another user is chosen. The tapped
            // field's own focus state is left alone.
            case R.id.tb_1_et:
                userTwoEditText.setFocusable(false);
                userTwoEditText.setFocusableInTouchMode(false);
                userThreeEditText.setFocusable(false);
                userThreeEditText.setFocusableInTouchMode(false);
                selectTab(0);
                break;
            case R.id.tb_2_et:
                userOneEditText.setFocusable(false);
                userOneEditText.setFocusableInTouchMode(false);
                userThreeEditText.setFocusable(false);
                userThreeEditText.setFocusableInTouchMode(false);
                selectTab(1);
                break;
            case R.id.tb_3_et:
                userOneEditText.setFocusable(false);
                userOneEditText.setFocusableInTouchMode(false);
                userTwoEditText.setFocusable(false);
                userTwoEditText.setFocusableInTouchMode(false);
                selectTab(2);
                break;
            // For the current user, at 5 alarms a toast is shown and nothing opens. With a null or
            // empty list, UserNameDailog opens with the current name, and its result continues in
            // onActivityResult. Otherwise settings opens directly in add mode with that user's
            // bean.
            case R.id.add_alarm_bt:
                Intent intent = new Intent(this, BLEAlarmSettingActivity.class);
                if (tabHost.getCurrentTab() == 0) {
                    if (bleDevice.getFirstUserAlarm().alarms != null) {
                        if (bleDevice.getFirstUserAlarm().alarms.size() == 5) {
                            Toast.makeText(this, "当前闹钟已达5个，不可再添加", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    if (bleDevice.getFirstUserAlarm().alarms == null ||
                            bleDevice.getFirstUserAlarm().alarms.size() < 1) {
                        Intent userNameIntent = new Intent(this, UserNameDailog.class);
                        userNameIntent.putExtra("UserNameDailog.NAME_EXTRA", bleDevice.getFirstUserAlarm().userName);
                        startActivityForResult(userNameIntent, 33333);
                        return;
                    }

                    intent.putExtra("BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA", bleDevice.getFirstUserAlarm());
                } else if (tabHost.getCurrentTab() == 1) {
                    if (bleDevice.getSecondUserAlarm().alarms != null) {
                        if (bleDevice.getSecondUserAlarm().alarms.size() == 5) {
                            Toast.makeText(this, "当前闹钟已达5个，不可再添加", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    if (bleDevice.getSecondUserAlarm().alarms == null ||
                            bleDevice.getSecondUserAlarm().alarms.size() < 1) {
                        Intent userNameIntent = new Intent(this, UserNameDailog.class);
                        userNameIntent.putExtra("UserNameDailog.NAME_EXTRA", bleDevice.getSecondUserAlarm().userName);
                        startActivityForResult(userNameIntent, 33333);
                        return;
                    }
                    intent.putExtra("BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA", bleDevice.getSecondUserAlarm());
                } else if (tabHost.getCurrentTab() == 2) {
                    if (bleDevice.getThirdUserAlarm().alarms != null) {
                        if (bleDevice.getThirdUserAlarm().alarms.size() == 5) {
                            Toast.makeText(this, "当前闹钟已达5个，不可再添加", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }


                    if (bleDevice.getThirdUserAlarm().alarms == null ||
                            bleDevice.getThirdUserAlarm().alarms.size() < 1) {
                        Intent userNameIntent = new Intent(this, UserNameDailog.class);
                        userNameIntent.putExtra("UserNameDailog.NAME_EXTRA", bleDevice.getThirdUserAlarm().userName);
                        startActivityForResult(userNameIntent, 33333);
                        return;
                    }
                    intent.putExtra("BLEAlarmSettingActivity.USER_ALARM_BEAN_EXTRA", bleDevice.getThirdUserAlarm());
                }

                // Set before launching settings in add mode; the settings result sets it back.
                addingAlarm = true;
                // Settings receives the whole device, the tab index 0 to 2 as USER_ID_EXTRA, and
                // the add-mode flag.
                intent.putExtra("BLEAlarmSettingActivity.BLE_DEVICE_BEAN_EXTRA", bleDevice);
                intent.putExtra("BLEAlarmSettingActivity.USER_ID_EXTRA", tabHost.getCurrentTab());
                intent.putExtra("BLEAlarmSettingActivity.IS_ADD_EXTRA", true);
                startActivityForResult(intent, 33333);
                break;
        }
    }

    public int getDeviceNumber() {
        return bleDevice.serviceNumber;
    }

    /**
     * Reloads the stored list and replaces every entry whose macAddress matches, then writes the
     * whole list back. A device missing from the list is not added, and the list is written back
     * unchanged. A missing list is stored as an empty one.
     */
    public void save() {
        ArrayList<BleDevice> bleDeviceList = (ArrayList<BleDevice>)
                PrefsStore.loadObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                        "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST", this);
        if (bleDeviceList == null) {
            bleDeviceList = new ArrayList<BleDevice>();
        }
        for (int i = 0; i < bleDeviceList.size(); i ++) {
            if (bleDeviceList.get(i).macAddress.equals(bleDevice.macAddress)) {
                bleDeviceList.set(i, bleDevice);
            }
        }
        PrefsStore.saveObject("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.BLE_BEANS_DATA_LIST",
                bleDeviceList,
                this);
    }

    public void setFirstTabListener(FirstTabListener listener) {
        firstTabListener = listener;
    }

    public void setSecondTabListener(SecondTabListener listener) {
        secondTabListener = listener;
    }

    public void setThirdTabListener(ThirdTabListener listener) {
        thirdTabListener = listener;
    }

    /**
     * These three interfaces declare no methods; they only type the slots that onActivityResult
     * casts to the fragment classes.
     */
    public interface FirstTabListener {
    }

    public interface SecondTabListener {
    }

    public interface ThirdTabListener {
    }
}
