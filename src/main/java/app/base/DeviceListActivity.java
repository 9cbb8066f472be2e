/*
 * Parses the device list that DeviceSocketApi pushes to the callback registered in onCreate. Each
 * device object becomes a WiFiDeviceModel holding its events, alarms, settings, first
 * auto-brightness period and user. The finished list replaces `devices`, is saved to shared
 * preferences and is passed to updateDevice, which here only logs. A required key that is missing
 * or has the wrong type throws JSONException out of onDeviceList.
 */
package app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import ble.bean2.AlarmBean;
import ble.bean2.EventBean;
import app.alarm.model.AutoBrightnessMode;
import app.alarm.model.UserModel;
import app.alarm.model.WiFiDeviceModel;
import app.ble.util.PrefsStore;
import app.ble.event.DeviceSocketApi;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListActivity extends BaseActivity implements DeviceSocketApi.DeviceListCallback {

    /**
     * Opened in onCreate on the same preferences file name that saveDevices writes the device list
     * to.
     */
    public SharedPreferences prefs;

    /**
     * Cleared at the start of each onDeviceList call, so it holds only the latest list; if parsing
     * throws partway, it keeps the devices parsed before the failure.
     */
    public ArrayList<WiFiDeviceModel> devices = new ArrayList<>();

    public String getLogTag() {
        return DeviceListActivity.class.getSimpleName();
    }

    @Override
    public void onDeviceList(String text) throws JSONException {
        // The payload must be a JSON array of device objects; each getX call below throws
        // JSONException when its key is missing or mistyped.
        JSONArray array = new JSONArray(text);
        devices.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            WiFiDeviceModel device = new WiFiDeviceModel();
            device.deviceId = jsonObject.getString("_id");
            device.deviceSerial = jsonObject.getString("device_serial");
            JSONArray events = jsonObject.getJSONArray("event");
            ArrayList<EventBean> eList = new ArrayList<>();
            for (int index = 0; index < events.length(); index++) {
                EventBean event = new EventBean();
                JSONObject eventObject = events.getJSONObject(index);
                event.eventId = eventObject.getString("_id");
                event.eventName = eventObject.getString("event_name");
                event.number = eventObject.getInt("event_index");
                event.status = eventObject.getBoolean("enable");
                event.repeat = eventObject.getInt("repeat");
                event.alert = eventObject.getInt("alert");
                // "setting" is parsed only after the events, so its "clock" is read here; without
                // it the event keeps the model's default.
                event.is24Hour = jsonObject.getJSONObject("setting").optBoolean("clock", device.is24Hour);
                int year = eventObject.getInt("year");
                int month = eventObject.getInt("month");
                int day = eventObject.getInt("day");
                int hour = eventObject.getInt("hour");
                int minute = eventObject.getInt("minute");
                Calendar calendar = Calendar.getInstance();
                // Stored fields are a year offset from 2000 and a 1-based month: a year of n
                // becomes 2000 + n and month 1 becomes Calendar index 0, in the default time zone.
                calendar.set(Calendar.YEAR, 2000 + year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DATE, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                // Seconds and milliseconds are cleared, so the time is the whole minute.
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Epoch milliseconds of that minute, taken from the Calendar fields as set above.
                event.time = calendar.getTimeInMillis();

                eList.add(event);
            }
            device.events = eList;
            JSONArray alarmArray = jsonObject.getJSONArray("alarm");
            ArrayList<AlarmBean> alarms = new ArrayList<>();
            for (int index = 0; index < alarmArray.length(); index++) {
                JSONObject alarmObject = alarmArray.getJSONObject(index);
                AlarmBean alarm = new AlarmBean();
                alarm.rowId = alarmObject.getString("_id");
                alarm.labelName = alarmObject.getString("name");
                alarm.hour = alarmObject.getInt("hour");
                alarm.min = alarmObject.getInt("minute");
                alarm.number = alarmObject.getInt("alarm_index");
                // repeat1 through repeat7 map Monday through Sunday; only a value of exactly 1
                // sets a day.
                alarm.Mon = alarmObject.getInt("repeat1") == 1;
                alarm.Tues = alarmObject.getInt("repeat2") == 1;
                alarm.Wed = alarmObject.getInt("repeat3") == 1;
                alarm.Thur = alarmObject.getInt("repeat4") == 1;
                alarm.Fri = alarmObject.getInt("repeat5") == 1;
                alarm.Sat = alarmObject.getInt("repeat6") == 1;
                alarm.Sun = alarmObject.getInt("repeat7") == 1;
                alarm.ringtone = alarmObject.getInt("ringType");
                alarm.ringTimePeriod = alarmObject.getInt("timePeriod");
                alarm.ringVolume = alarmObject.getInt("soundVol");
                alarm.snoozeInterval = alarmObject.getInt("interval");
                alarm.snoozeFrequency = alarmObject.getInt("frequency");
                alarm.status = alarmObject.getBoolean("status");
                alarm.userId = alarmObject.getString("user_id");
                alarms.add(alarm);
            }
            device.alarms = alarms;
            // In the setting object, mac, last_heartbeat_at and long_and_lat are required, while
            // brightness, clock, name and auto_brightness are optional and keep the model's
            // defaults when absent.
            JSONObject settingObject = jsonObject.getJSONObject("setting");
            device.macAddress = settingObject.getString("mac");
            device.lastHeartbeatAt = settingObject.getString("last_heartbeat_at");
            if (settingObject.has("brightness")) {
                device.brightness = settingObject.getInt("brightness");
            }
            if (settingObject.has("clock")) {
                device.is24Hour = settingObject.getBoolean("clock");
            }
            if (settingObject.has("name")) {
                device.deviceName = settingObject.getString("name");
            }
            JSONObject locationObj = settingObject.getJSONObject("long_and_lat");
            // Coordinates are kept as the strings the server sent, not parsed to numbers.
            device.latitude = locationObj.getString("latitude");
            device.longitude = locationObj.getString("longitude");
            if (settingObject.has("auto_brightness")) {
                JSONArray autoBArray = settingObject.getJSONArray("auto_brightness");
                ArrayList<AutoBrightnessMode> modes = new ArrayList<>();
                for (int index = 0; index < autoBArray.length(); index++) {
                    //只处理第一个时间段的自动亮度
                    if (index == 0) {
                        JSONObject autoModeObj = autoBArray.getJSONObject(index);
                        AutoBrightnessMode mode = new AutoBrightnessMode();
                        // The status may arrive as an integer (1 means on) or a boolean; any other
                        // type leaves the model's default.
                        if (autoModeObj.get("status") instanceof Integer) {
                            mode.brightnessStatus = autoModeObj.getInt("status") == 1;
                        } else if (autoModeObj.get("status") instanceof Boolean) {
                            mode.brightnessStatus = autoModeObj.getBoolean("status");
                        }
                        mode.brightnessStartHour = autoModeObj.getInt("startHour");
                        mode.brightnessStartMin = autoModeObj.getInt("startMinute");
                        mode.brightness = autoModeObj.getInt("brightness");
                        mode.brightnessEndHour = autoModeObj.getInt("endHour");
                        mode.brightnessEndMin = autoModeObj.getInt("endMinute");
                        mode.brightnessId = autoModeObj.getString("_id");
                        // Only index 0 reaches this line, so modes holds at most one entry.
                        modes.add(mode);
                    }
                }
                StringUtils.logList(modes, StringUtils.createBuilder("自动亮度列表："), getLogTag());
                device.autoBrightnessModes = modes;
            }
            JSONObject userObj = jsonObject.getJSONObject("user");
            UserModel user = new UserModel();
            user.objectId = userObj.getString("_id");
            user.setName(userObj.getString("name"));
            user.identity = userObj.getInt("identity");
            user.userId = userObj.getString("user_id");
            device.user = user;
            // The time zone is read from the device object itself as an integer, not from setting.
            device.timezone = jsonObject.getInt("timezone");

            devices.add(device);
        }
        StringUtils.logList(devices, StringUtils.createBuilder("设备列表："), getLogTag());
        // Saving happens before updateDevice, so the stored list matches what is passed on even
        // though updateDevice only logs here.
        saveDevices(devices);
        updateDevice(devices);
    }

    /**
     * Writes the list under the Wi-Fi device list key in the same preferences file that prefs
     * opens.
     */
    public void saveDevices(ArrayList<WiFiDeviceModel> devices) {
        PrefsStore.saveObject(
                "com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR",
                "com.spark.reac.timatrix.MainActivity.WIFI_BEANS_DATA_LIST",
                devices,
                this
        );
    }

    /**
     * Only logs an error here; nothing is updated.
     */
    public void updateDevice(ArrayList<WiFiDeviceModel> devices) {
        Log.e(getLogTag(), "未实现 updateDevice（）方法！");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getApplicationContext().getSharedPreferences("com.spark.reac.timatrix.MainActivity.SHARE_PRE_STR", Context.MODE_PRIVATE);
        // A single static slot, so each newly created DeviceListActivity replaces the previous one
        // as the receiver.
        DeviceSocketApi.deviceListCallback = this;
    }
}
