/*
 * Keeps one process-wide Socket.IO connection in static fields and turns app actions on devices,
 * alarms, events, auto brightness and user names into JSON requests sent on it. connect builds a
 * fresh socket and registers listeners for lifecycle and server-pushed events. Each request method
 * then emits on that socket with its own Ack handler, and those handlers report back through the
 * static callback fields that callers set beforehand. Since socket is assigned only in
 * createSocket, connect must run before any request method. The alarm methods pack day flags and
 * ring settings into small bit fields and also send the raw values beside them.
 */
package app.ble.event;

import android.util.Log;

import app.alarm.model.AutoBrightnessMode;
import app.alarm.model.UserModel;
import ble.bean2.AlarmBean;
import ble.bean2.EventBean;
import app.logging.Logger;
import ble.event.SocketState;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSocketApi {
    /**
     * Stays null until createSocket succeeds and is replaced with a new instance on every connect.
     */
    public static Socket socket;
    /**
     * Starts as SocketDisconnected before any socket exists.
     */
    public static SocketState connectionStatus = SocketState.SocketDisconnected;

    /**
     * Shared as the log tag by every listener in this package; its length also sets the segment
     * size those listeners log with.
     */
    public static final String TAG = DeviceSocketApi.class.getSimpleName();
    /**
     * Read by LoginListener; while it is null, login outcomes are dropped.
     */
    public static LoginStateCallback loginStateCallback;

    //绑定
    public static DeviceResultCallback deviceResultCallback;
    /**
     * DeviceListListener calls this directly, so it must be set before a device_list event with
     * arguments arrives.
     */
    public static DeviceListCallback deviceListCallback;
    public static StatusListener statusCallback;

    /**
     * 创建socket
     */
    public static void createSocket() {
        // forceNew gives each socket its own manager instead of sharing a cached one. Reconnection
        // is tried up to 15 times, with the delay starting at 1 s and capped at 6 s. The
        // connection attempt times out after 30 s, and only the websocket transport is offered.
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = true;
        options.reconnectionDelay = 1000;
        options.reconnectionDelayMax = 6000;
        options.reconnectionAttempts = 15;
        options.timeout = 30000;
        options.transports = new String[]{"websocket"};

        try {
            // Any exception from building the socket is discarded, which leaves the socket field
            // unchanged.
            socket = IO.socket(net.ellazo.ServerAddress.resolve("http://203.0.113.10:7085"), options);
        } catch (Exception e) {

        }
    }

    /**
     * Creates a fresh socket, connects it and installs every event listener. deviceSerial is not
     * read in this body.
     */
    public static void connect(final String deviceSerial, final ConnectCallback callback) {
        if (socket == null) {
            createSocket();
        } else {
            // The old socket first loses all its listeners and is disconnected. This keeps
            // handlers from an earlier connection from firing alongside the new ones.
            socket.off();
            socket.disconnect();
            socket = null;
            createSocket();
        }
        // Registered before connect() is called so the first connect event cannot be missed. Being
        // registered with once, ReadyNotifier runs a single time, while later reconnects reach
        // SocketConnectedHandler.
        socket.once("connect", new ReadyNotifier(callback));

        socket.connect();
        // Lifecycle handlers and handlers for server-pushed events are added after connect() is
        // called. Pushed device_list events go to DeviceListListener, and pushed login events to
        // MessageLogListener.
        socket.on(Socket.EVENT_DISCONNECT, new SocketDisconnectedHandler());
        socket.on(Socket.EVENT_CONNECTING, new SocketConnectingHandler());
        socket.on(Socket.EVENT_CONNECT_ERROR, new SocketConnectErrorHandler());
        socket.on(Socket.EVENT_CONNECT, new SocketConnectedHandler());
        socket.on("videoChat", new FromUserBundleHandler());
        socket.on("onLine", new UserOnlineHandler());
        socket.on("offLine", new UserOfflineListener());
        socket.on("statusChange", new ConnectionChangeListener());
        socket.on("login", new MessageLogListener());
        socket.on("device_list", new DeviceListListener());
    }

    /**
     * Sends one auto-brightness schedule wrapped in a one-element array, without the _id that
     * editDevice includes. The acknowledgement goes to ResultResponseHandler.
     */
    public static void setAutoBrightness(String device_serial, AutoBrightnessMode autoBrightnessMode) {
        JSONObject jsonObject = new JSONObject();
        // In this and every request method below, a JSONException is printed and the partly built
        // object is still logged and emitted.
        try {
            jsonObject.put("device_id", device_serial);
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObjectAuto = new JSONObject();
            jsonObjectAuto.put("status", autoBrightnessMode.brightnessStatus);
            jsonObjectAuto.put("startHour", autoBrightnessMode.brightnessStartHour);
            jsonObjectAuto.put("startMinute", autoBrightnessMode.brightnessStartMin);
            jsonObjectAuto.put("brightness", autoBrightnessMode.brightness);
            jsonObjectAuto.put("endHour", autoBrightnessMode.brightnessEndHour);
            jsonObjectAuto.put("endMinute", autoBrightnessMode.brightnessEndMin);
            jsonArray.put(jsonObjectAuto);
            jsonObject.put("auto_brightness", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("setting_auto_brightness", jsonObject, new ResultResponseHandler());
    }

    /**
     * Identifies the event to delete by its event id alone; the reply is handled by
     * DeleteEventResponseHandler.
     */
    public static void deleteEvent(String device_serial, EventBean eventBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            jsonObject.put("event_id", eventBean.getEventId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "(deleteEvent) jsonObject:" + jsonObject.toString());
        socket.emit("device_delete_event", jsonObject, new DeleteEventResponseHandler());
    }

    public static void editEvent(String device_serial, EventBean eventBean) {
        Log.e(TAG, "编辑事件：" + eventBean.toString());
        // A long is passed straight to format, which DateFormat accepts as milliseconds; this line
        // only writes the time to the log.
        Log.e(TAG, "编辑事件：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(eventBean.getTime()));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            JSONObject jsonObjectEvent = new JSONObject();
            jsonObjectEvent.put("_id", eventBean.getEventId());
            jsonObjectEvent.put("event_name", eventBean.getEventName());
            jsonObjectEvent.put("event_index", eventBean.getNumber());
            jsonObjectEvent.put("enable", eventBean.isEnabled());

            // The stored time is split into calendar fields in the default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(eventBean.getTime());
            // The year goes out as an offset from 2000, and Calendar.MONTH, which counts from 0,
            // gets 1 added. So the third month is sent as 3 and a year Y is sent as Y - 2000.
            jsonObjectEvent.put("year", calendar.get(Calendar.YEAR) - 2000);
            jsonObjectEvent.put("month", calendar.get(Calendar.MONTH) + 1);
            jsonObjectEvent.put("day", calendar.get(Calendar.DAY_OF_MONTH));
            jsonObjectEvent.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
            jsonObjectEvent.put("minute", calendar.get(Calendar.MINUTE));
            jsonObjectEvent.put("repeat", eventBean.getRepeat());
            jsonObjectEvent.put("alert", eventBean.getAlert());

            // The same instant is also sent as English text in 12-hour form with an AM/PM marker.
            // Locale.ENGLISH keeps the month name and marker the same whatever the device
            // language.
            jsonObjectEvent.put("time", new SimpleDateFormat("d MMM yyyy hh:mm aa", Locale.ENGLISH).format(new Date(eventBean.getTime())));


            jsonObject.put("event", jsonObjectEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("device_edit_event", jsonObject, new EditEventResponseHandler());
    }

    /**
     * Asks the server for the device list with an empty device_list field. The acknowledgement
     * goes to DeviceListResponseHandler, while pushed device_list events are handled by
     * DeviceListListener.
     */
    public static void getDeviceList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_list", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("device_list", jsonObject, new DeviceListResponseHandler());
    }

    /**
     * Sends the user token; LoginListener turns the reply into a boolean for loginStateCallback.
     */
    public static void login(String user_token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_token", user_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // only the keys are logged, the token stays out of the log
        Logger.i(TAG, "jsonObject:" + jsonObject.names());
        socket.emit("login", jsonObject, new LoginListener());
    }

    /**
     * Removes the user identified by user_iden from the device; the reply goes to
     * UnbindResponseHandler.
     */
    public static void unbindDevice(String device_serial, int user_iden) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            jsonObject.put("identity", user_iden);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("unbind_device", jsonObject, new UnbindResponseHandler());
    }

    public static void registerDevice(String device_serial) {
        JSONObject jsonObject = new JSONObject();
        // the offset in force now, so summer time is counted
        long offsetMinutes = TimeUnit.MINUTES.convert(TimeZone.getDefault().getOffset(System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        // Dividing minutes by 60 gives hours as a fraction, so +330 minutes becomes 5.5 and -210
        // becomes -3.5.
        Double timezone = offsetMinutes / 60d;
        try {
            jsonObject.put("device_serial", device_serial);
            // Rounds half-up to two decimals, so an offset of 20 minutes (0.333…) is sent as 0.33,
            // and 345 minutes stays 5.75.
            jsonObject.put("timezone", new BigDecimal(timezone).setScale(2, RoundingMode.HALF_UP).doubleValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        // The registration reply is handled by ConfirmResponseListener, which reports to
        // deviceResultCallback.
        socket.emit("register_new_device", jsonObject, new ConfirmResponseListener());
    }

    /**
     * Binds the device for the given identity and nests the coordinates under LongAndLat;
     * DeviceResponseListener handles the reply.
     */
    public static void bindDevice(String device_serial, int user_iden, double latitude, double longitude) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            jsonObject.put("identity", user_iden);
            JSONObject longAndLat = new JSONObject();
            longAndLat.put("latitude", latitude);
            longAndLat.put("longitude", longitude);
            jsonObject.put("LongAndLat", longAndLat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("bind_device", jsonObject, new DeviceResponseListener());
    }

    /**
     * Builds the same alarm object as addAlarm, plus _id taken from the row id so the server knows
     * which alarm to replace.
     */
    public static void editAlarm(String device_serial, AlarmBean alarmBean, int user_iden) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            JSONObject jsonObjectAlarm = new JSONObject();
            jsonObjectAlarm.put("_id", alarmBean.getRowId());
            jsonObjectAlarm.put("name", alarmBean.getName());

            int h = alarmBean.getHour();
            int m = alarmBean.getMinute();
            // Pads hour and minute to two digits, so 7 and 5 give "07:05" while 12 and 30 stay
            // "12:30".
            String alarmTime = h < 10 ? "0" + h : "" + h;
            alarmTime += ":";
            alarmTime += m < 10 ? "0" + m : "" + m;
            jsonObjectAlarm.put("time", alarmTime);

            jsonObjectAlarm.put("user_identity", user_iden);
            jsonObjectAlarm.put("alarm_index", alarmBean.getIndex());
            jsonObjectAlarm.put("hour", h);
            jsonObjectAlarm.put("minute", m);
            // status bit followed by the seven repeat bits
            StringBuilder binary = new StringBuilder();
            binary.append(alarmBean.isEnabled() ? "1" : "0");
            binary.append(alarmBean.isSat() ? "1" : "0");
            binary.append(alarmBean.isFri() ? "1" : "0");
            binary.append(alarmBean.isThur() ? "1" : "0");
            binary.append(alarmBean.isWed() ? "1" : "0");
            binary.append(alarmBean.isTues() ? "1" : "0");
            binary.append(alarmBean.isMon() ? "1" : "0");
            binary.append(alarmBean.isSun() ? "1" : "0");
            // From high bit to low the order is status, Sat, Fri, Thu, Wed, Tue, Mon, Sun, giving
            // a value from 0 to 255. For example, an enabled alarm on Monday and Friday gives
            // "10100010", which is 162.
            jsonObjectAlarm.put("repeat", Integer.parseInt(binary.toString(), 2));

            // ring: 0 + 3 bits ring type + 4 bits time period
            String ringType = Integer.toBinaryString(alarmBean.getRingType());
            // ringType is left-padded to 3 bits and timePeriod to 4. With ringType 2 and
            // timePeriod 5 the string is "0"+"010"+"0101", which is 37. A value wider than its
            // field is not cut, so it pushes the higher bits up.
            for (int b = ringType.length(); b < 3; b++) {
                ringType = "0" + ringType;
            }
            String ringTime = Integer.toBinaryString(alarmBean.getTimePeriod());
            for (int b = ringTime.length(); b < 4; b++) {
                ringTime = "0" + ringTime;
            }
            String ringStr = "0" + ringType + ringTime;
            jsonObjectAlarm.put("ring", Integer.parseInt(ringStr, 2));

            // snooze: 00 + 2 bits volume + 2 bits interval + 2 bits frequency
            String soundVol = Integer.toBinaryString(alarmBean.getSoundVol());
            // Each value gets one leading zero only when its binary form has a single digit.
            // Volume 3, interval 1 and frequency 2 give "00"+"11"+"01"+"10", which is 54.
            soundVol = soundVol.length() < 2 ? "0" + soundVol : soundVol;
            String ringInterval = Integer.toBinaryString(alarmBean.getInterval());
            ringInterval = ringInterval.length() < 2 ? "0" + ringInterval : ringInterval;
            String ringFrequency = Integer.toBinaryString(alarmBean.getFrequency());
            ringFrequency = ringFrequency.length() < 2 ? "0" + ringFrequency : ringFrequency;
            String snoozeStr = "00" + soundVol + ringInterval + ringFrequency;
            jsonObjectAlarm.put("snooze", Integer.parseInt(snoozeStr, 2));


            // The day flags are also sent one by one, repeat1 for Monday through repeat7 for
            // Sunday. The unpacked ring and snooze values follow, so the server receives both
            // forms.
            jsonObjectAlarm.put("repeat1", alarmBean.isMon());
            jsonObjectAlarm.put("repeat2", alarmBean.isTues());
            jsonObjectAlarm.put("repeat3", alarmBean.isWed());
            jsonObjectAlarm.put("repeat4", alarmBean.isThur());
            jsonObjectAlarm.put("repeat5", alarmBean.isFri());
            jsonObjectAlarm.put("repeat6", alarmBean.isSat());
            jsonObjectAlarm.put("repeat7", alarmBean.isSun());


            jsonObjectAlarm.put("ringType", alarmBean.getRingType());
            jsonObjectAlarm.put("timePeriod", alarmBean.getTimePeriod());
            jsonObjectAlarm.put("soundVol", alarmBean.getSoundVol());
            jsonObjectAlarm.put("interval", alarmBean.getInterval());
            jsonObjectAlarm.put("frequency", alarmBean.getFrequency());
            jsonObjectAlarm.put("status", alarmBean.isEnabled());
            jsonObject.put("alarm", jsonObjectAlarm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        // The reply is handled by EditAlarmResponseHandler.
        socket.emit("device_edit_alarm", jsonObject, new EditAlarmResponseHandler());
    }

    /**
     * Sends the name, clock switch and brightness under setting, and the reply goes to
     * MessageResponseHandler.
     */
    public static void editDevice(String device_serial, String name, boolean isClockEnable, int brightness, AutoBrightnessMode autoBrightnessMode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            JSONObject jsonSetting = new JSONObject();
            jsonSetting.put("name", name);
            jsonSetting.put("clock", isClockEnable);
            jsonSetting.put("brightness", brightness);
            JSONArray jsonArray = new JSONArray();
            // A null mode still sends auto_brightness, as an empty array rather than leaving the
            // key out.
            if (autoBrightnessMode != null) {
                JSONObject jsonObjectAuto = new JSONObject();
                jsonObjectAuto.put("status", autoBrightnessMode.brightnessStatus);
                jsonObjectAuto.put("startHour", autoBrightnessMode.brightnessStartHour);
                jsonObjectAuto.put("startMinute", autoBrightnessMode.brightnessStartMin);
                jsonObjectAuto.put("brightness", autoBrightnessMode.brightness);
                jsonObjectAuto.put("endHour", autoBrightnessMode.brightnessEndHour);
                jsonObjectAuto.put("endMinute", autoBrightnessMode.brightnessEndMin);
                jsonObjectAuto.put("_id", autoBrightnessMode.brightnessId);
                jsonArray.put(jsonObjectAuto);
            }
            jsonSetting.put("auto_brightness", jsonArray);

            jsonObject.put("setting", jsonSetting);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("edit_device", jsonObject, new MessageResponseHandler());
    }

    /**
     * Deletes one auto-brightness schedule, identified by its brightnessId.
     */
    public static void deleteAutoBrightness(String device_serial, AutoBrightnessMode autoBrightnessMode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            jsonObject.put("auto_brightness_id", autoBrightnessMode.brightnessId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("delete_auto_brightness", jsonObject, new DeleteAutoBrightnessResponseHandler());
    }

    /**
     * Builds the alarm fields exactly as editAlarm does, but without _id. The reply goes to
     * ResultResponseHandler, which setAutoBrightness and addEvent share.
     */
    public static void addAlarm(String device_serial, AlarmBean alarmBean, int user_iden) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            JSONObject jsonObjectAlarm = new JSONObject();
            jsonObjectAlarm.put("name", alarmBean.getName());
            int h = alarmBean.getHour();
            int m = alarmBean.getMinute();
            String alarmTime = h < 10 ? "0" + h : "" + h;
            alarmTime += ":";
            alarmTime += m < 10 ? "0" + m : "" + m;
            jsonObjectAlarm.put("time", alarmTime);
            jsonObjectAlarm.put("user_identity", user_iden);
            jsonObjectAlarm.put("alarm_index", alarmBean.getIndex());
            jsonObjectAlarm.put("hour", h);
            jsonObjectAlarm.put("minute", m);
            // status bit followed by the seven repeat bits
            StringBuilder binary = new StringBuilder();
            binary.append(alarmBean.isEnabled() ? "1" : "0");
            binary.append(alarmBean.isSat() ? "1" : "0");
            binary.append(alarmBean.isFri() ? "1" : "0");
            binary.append(alarmBean.isThur() ? "1" : "0");
            binary.append(alarmBean.isWed() ? "1" : "0");
            binary.append(alarmBean.isTues() ? "1" : "0");
            binary.append(alarmBean.isMon() ? "1" : "0");
            binary.append(alarmBean.isSun() ? "1" : "0");
            jsonObjectAlarm.put("repeat", Integer.parseInt(binary.toString(), 2));
            // ring: 0 + 3 bits ring type + 4 bits time period
            String ringType = Integer.toBinaryString(alarmBean.getRingType());
            for (int b = ringType.length(); b < 3; b++) {
                ringType = "0" + ringType;
            }
            String ringTime = Integer.toBinaryString(alarmBean.getTimePeriod());
            for (int b = ringTime.length(); b < 4; b++) {
                ringTime = "0" + ringTime;
            }
            String ringStr = "0" + ringType + ringTime;
            jsonObjectAlarm.put("ring", Integer.parseInt(ringStr, 2));
            // snooze: 00 + 2 bits volume + 2 bits interval + 2 bits frequency
            String soundVol = Integer.toBinaryString(alarmBean.getSoundVol());
            soundVol = soundVol.length() < 2 ? "0" + soundVol : soundVol;
            String ringInterval = Integer.toBinaryString(alarmBean.getInterval());
            ringInterval = ringInterval.length() < 2 ? "0" + ringInterval : ringInterval;
            String ringFrequency = Integer.toBinaryString(alarmBean.getFrequency());
            ringFrequency = ringFrequency.length() < 2 ? "0" + ringFrequency : ringFrequency;
            String snoozeStr = "00" + soundVol + ringInterval + ringFrequency;
            jsonObjectAlarm.put("snooze", Integer.parseInt(snoozeStr, 2));
            jsonObjectAlarm.put("repeat1", alarmBean.isMon());
            jsonObjectAlarm.put("repeat2", alarmBean.isTues());
            jsonObjectAlarm.put("repeat3", alarmBean.isWed());
            jsonObjectAlarm.put("repeat4", alarmBean.isThur());
            jsonObjectAlarm.put("repeat5", alarmBean.isFri());
            jsonObjectAlarm.put("repeat6", alarmBean.isSat());
            jsonObjectAlarm.put("repeat7", alarmBean.isSun());
            jsonObjectAlarm.put("ringType", alarmBean.getRingType());
            jsonObjectAlarm.put("timePeriod", alarmBean.getTimePeriod());
            jsonObjectAlarm.put("soundVol", alarmBean.getSoundVol());
            jsonObjectAlarm.put("interval", alarmBean.getInterval());
            jsonObjectAlarm.put("frequency", alarmBean.getFrequency());
            jsonObjectAlarm.put("status", alarmBean.isEnabled());
            jsonObject.put("alarm", jsonObjectAlarm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("device_add_alarm", jsonObject, new ResultResponseHandler());
    }

    /**
     * Deletes an alarm identified by its row id; DeleteAlarmResponseHandler handles the reply.
     */
    public static void deleteAlarm(String device_serial, AlarmBean alarmBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            jsonObject.put("alarm_id", alarmBean.getRowId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("device_delete_alarm", jsonObject, new DeleteAlarmResponseHandler());
    }

    /**
     * Sends only the event id and its enabled flag; EventEnableResponseHandler handles the reply.
     */
    public static void changeEventEnable(String device_serial, EventBean eventBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            jsonObject.put("event_id", eventBean.getEventId());
            jsonObject.put("enable", eventBean.isEnabled());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("device_change_event_enable", jsonObject, new EventEnableResponseHandler());
    }

    /**
     * The enabled state goes out both as the boolean status and as the top bit of the repeat mask,
     * so switching an alarm on or off changes repeat by 128 and leaves the day bits as they are.
     */
    public static void changeAlarmStatus(String device_serial, AlarmBean alarmBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            jsonObject.put("alarm_id", alarmBean.getRowId());
            jsonObject.put("status", alarmBean.isEnabled());

            StringBuilder binary = new StringBuilder();
            binary.append(alarmBean.isEnabled() ? "1" : "0");
            binary.append(alarmBean.isSat() ? "1" : "0");
            binary.append(alarmBean.isFri() ? "1" : "0");
            binary.append(alarmBean.isThur() ? "1" : "0");
            binary.append(alarmBean.isWed() ? "1" : "0");
            binary.append(alarmBean.isTues() ? "1" : "0");
            binary.append(alarmBean.isMon() ? "1" : "0");
            binary.append(alarmBean.isSun() ? "1" : "0");
            jsonObject.put("repeat", Integer.parseInt(binary.toString(), 2));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("device_change_alarm_status", jsonObject, new AlarmStatusResponseHandler());
    }

    /**
     * Builds the same event object as editEvent, minus _id, with the same year offset, 1-based
     * month and English time text.
     */
    public static void addEvent(String device_serial, EventBean eventBean) {
        Logger.e(TAG, "添加事件：" + eventBean.toString());
        Logger.e(TAG, "添加事件：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(eventBean.getTime()));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            JSONObject jsonObjectEvent = new JSONObject();

            jsonObjectEvent.put("event_name", eventBean.getEventName());
            jsonObjectEvent.put("event_index", eventBean.getNumber());
            jsonObjectEvent.put("enable", eventBean.isEnabled());

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(eventBean.getTime());
            jsonObjectEvent.put("year", calendar.get(Calendar.YEAR) - 2000);
            jsonObjectEvent.put("month", calendar.get(Calendar.MONTH) + 1);
            jsonObjectEvent.put("day", calendar.get(Calendar.DAY_OF_MONTH));
            jsonObjectEvent.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
            jsonObjectEvent.put("minute", calendar.get(Calendar.MINUTE));


            jsonObjectEvent.put("repeat", eventBean.getRepeat());
            jsonObjectEvent.put("alert", eventBean.getAlert());

            jsonObjectEvent.put("time", new SimpleDateFormat("d MMM yyyy hh:mm aa", Locale.ENGLISH).format(new Date(eventBean.getTime())));


            jsonObject.put("event", jsonObjectEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("device_add_event", jsonObject, new ResultResponseHandler());
    }

    /**
     * Sets the display name of the user with the given identity on the device; the reply goes to
     * UserNameResponseHandler.
     */
    public static void setUserName(String device_serial, UserModel userModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", device_serial);
            jsonObject.put("identity", userModel.getIdentity());
            jsonObject.put("name", userModel.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "jsonObject:" + jsonObject.toString());
        socket.emit("set_user_name", jsonObject, new UserNameResponseHandler());
    }

    /**
     * Passed to ReadyNotifier in connect, which holds it for the first connect event.
     */
    public abstract static class ConnectCallback {
        public abstract void onConnected();
    }

    /**
     * onSuccess may throw a JSONException; the listeners call it inside their try block, so such
     * an exception is only printed.
     */
    public interface DeviceResultCallback {
        void onSuccess(String message, String result) throws JSONException;

        void onError(String message);
    }

    public interface DeviceListCallback {
        void onDeviceList(String device_list) throws JSONException;
    }

    /**
     * Callback type for reporting SocketState changes.
     */
    public interface StatusListener {
        void onStatusChanged(SocketState status);
    }

    /**
     * Receives only success or failure; the server's error text is not passed on.
     */
    public interface LoginStateCallback {
        void onLoginResult(boolean isLoginSuccess);
    }
}
