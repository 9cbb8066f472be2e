// Stand-in for the cloud's socket.io server (port 7085): answers each event the app emits from the cloud's state (Cloud) and pushes the device list, in the protocol of socket.io-client 1.0.x.
package hosts;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CloudSocket {

    interface Answer {
        JSONObject answer(Cloud.User user, JSONObject data) throws JSONException;
    }

    private SocketIOServer server;
    /** session -> id of the user logged in on it */
    final Map<UUID, String> sessions = new HashMap<>();

    public void start() {
        Configuration config = new Configuration();
        // Binding to loopback lets only clients on this same machine connect to this stub, unlike
        // the real cloud server, which the app reaches over the network.
        config.setHostname("127.0.0.1");
        config.setPort(Cloud.SOCKET_PORT);
        config.setTransports(Transport.WEBSOCKET, Transport.POLLING);
        config.getSocketConfig().setReuseAddress(true);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        server = new SocketIOServer(config);
        server.addDisconnectListener(client -> {
            synchronized (Cloud.class) {
                sessions.remove(client.getSessionId());
            }
        });
        server.addEventListener("login", Map.class, (client, data, ack) -> {
            JSONObject answer;
            synchronized (Cloud.class) {
                Cloud.calls.add("login");
                Cloud.User user = Cloud.userByToken(new JSONObject(data).optString("user_token", null));
                if (user == null) {
                    answer = new JSONObject().put("error_message", "Invalid token.");
                } else {
                    sessions.put(client.getSessionId(), user.id);
                    answer = new JSONObject().put("message", "Login success.").put("result", user.id);
                }
            }
            ack.sendAckData(toJava(answer));
        });
        on("device_list", (user, data) -> new JSONObject().put("message", "Device list sent.").put("result", ""));
        on("register_new_device", this::registerNewDevice);
        on("bind_device", this::bindDevice);
        on("unbind_device", this::unbindDevice);
        on("set_user_name", this::setUserName);
        on("edit_device", this::editDevice);
        on("setting_auto_brightness", this::setAutoBrightness);
        on("delete_auto_brightness", this::deleteAutoBrightness);
        on("device_add_alarm", this::addAlarm);
        on("device_edit_alarm", this::editAlarm);
        on("device_delete_alarm", this::deleteAlarm);
        on("device_change_alarm_status", this::changeAlarmStatus);
        on("device_add_event", this::addEvent);
        on("device_edit_event", this::editEvent);
        on("device_delete_event", this::deleteEvent);
        on("device_change_event_enable", this::changeEventEnable);
        server.start();
    }

    public void stop() {
        server.stop();
    }

    /** An event that needs a logged-in session: its ack answered from the state, then the device list pushed when it changed. */
    private void on(final String event, final Answer answer) {
        server.addEventListener(event, Map.class, (SocketIOClient client, Map data, AckRequest ack) -> {
            JSONObject reply;
            // not after unbind_device: its reply tells the app to remove the device from its local list itself
            boolean push = event.equals("device_list") || event.equals("bind_device");
            synchronized (Cloud.class) {
                Cloud.User user = Cloud.userById(String.valueOf(sessions.get(client.getSessionId())));
                if (user == null) {
                    reply = new JSONObject().put("error_message", "Please login first.");
                    push = false;
                } else {
                    try {
                        reply = answer.answer(user, new JSONObject(data == null ? new HashMap<>() : data));
                    } catch (JSONException | RuntimeException e) {
                        reply = new JSONObject().put("error_message", "Bad request: " + e.getMessage());
                    }
                    push &= !reply.has("error_message");
                }
                Cloud.calls.add(event); // listed once handled, so a run that sees the call sees its effect
            }
            if (ack.isAckRequested()) ack.sendAckData(toJava(reply));
            if (push) pushDeviceLists();
        });
    }

    /** Pushes "device_list" to every logged-in session, each with the devices its user is bound to. */
    public void pushDeviceLists() {
        for (SocketIOClient client : server.getAllClients()) {
            Object list;
            synchronized (Cloud.class) {
                Cloud.User user = Cloud.userById(String.valueOf(sessions.get(client.getSessionId())));
                if (user == null) continue;
                try {
                    list = toJava(deviceList(user));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            client.sendEvent("device_list", list);
        }
    }

    static JSONObject ok(String message, Object result) throws JSONException {
        return new JSONObject().put("message", message).put("result", result);
    }

    static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("error_message", message);
    }

    // ---------------------------------------------------------------- devices

    static JSONArray deviceList(Cloud.User user) throws JSONException {
        JSONArray list = new JSONArray();
        for (Cloud.Device device : Cloud.devices.values()) {
            int identity = identityOf(device, user);
            if (identity != 0) list.put(deviceJson(device, user, identity, false));
        }
        return list;
    }

    static int identityOf(Cloud.Device device, Cloud.User user) {
        for (Map.Entry<Integer, String> slot : device.slots.entrySet()) {
            if (slot.getValue().equals(user.id)) return slot.getKey();
        }
        return 0;
    }

    /** A device as the app reads it: the device list's entry, or (bind) the bind_device result. */
    static JSONObject deviceJson(Cloud.Device device, Cloud.User user, int identity, boolean bind) throws JSONException {
        JSONObject setting = new JSONObject()
                .put("mac", device.mac)
                .put("last_heartbeat_at", Cloud.isoTime(device.lastHeartbeatAt))
                .put("brightness", device.brightness)
                .put("clock", device.clock24)
                .put("long_and_lat", new JSONObject().put("latitude", device.latitude).put("longitude", device.longitude))
                .put("auto_brightness", new JSONArray(device.autoBrightness));
        if (device.name != null) setting.put("name", device.name);
        JSONObject slot = new JSONObject()
                .put("_id", device.id + "-" + identity)
                .put("name", device.slotNames.containsKey(identity) ? device.slotNames.get(identity) : String.valueOf(user.name))
                .put("identity", identity)
                .put("user_id", user.id);
        JSONObject json = new JSONObject()
                .put("_id", device.id)
                .put("device_serial", device.serial)
                .put("timezone", device.timezone)
                .put("event", new JSONArray(device.events))
                .put("alarm", new JSONArray(device.alarms))
                .put("setting", setting)
                .put("user", slot);
        if (bind) json.put("device_updated_at", Cloud.isoTime(device.updatedAt));
        return json;
    }

    static Cloud.Device device(JSONObject data) throws JSONException {
        Cloud.Device device = Cloud.deviceById(data.getString("device_id"));
        if (device == null) throw new JSONException("no device " + data.getString("device_id"));
        device.updatedAt = System.currentTimeMillis();
        return device;
    }

    JSONObject registerNewDevice(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = Cloud.devices.get(data.getString("device_serial"));
        if (device == null) return fail("Device not found.");
        device.timezone = (int) Math.round(data.optDouble("timezone", device.timezone));
        JSONArray slots = new JSONArray();
        for (int identity = 1; identity <= 3; identity++) {
            slots.put(new JSONObject().put("identity", identity).put("isUse", device.slots.containsKey(identity)));
        }
        return ok("Device created.", new JSONObject().put("_id", device.id).put("user", slots));
    }

    JSONObject bindDevice(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        int identity = data.getInt("identity");
        if (identity < 1 || identity > 3) return fail("Invalid identity.");
        String holder = device.slots.get(identity);
        if (holder != null && !holder.equals(user.id)) return fail("Identity is used.");
        if (identity != 1 && !device.slots.containsKey(1)) return fail("The device has no admin yet.");
        int old = identityOf(device, user);
        if (old != 0) device.slots.remove(old);
        device.slots.put(identity, user.id);
        JSONObject place = data.optJSONObject("LongAndLat");
        if (place != null) {
            device.latitude = place.getDouble("latitude");
            device.longitude = place.getDouble("longitude");
        }
        JSONObject result = deviceJson(device, user, identity, true);
        result.getJSONObject("user").remove("name");
        return ok("Device binded.", result);
    }

    JSONObject unbindDevice(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        int identity = data.getInt("identity");
        if (identityOf(device, user) != identity && identityOf(device, user) != 1) return fail("Permission denied.");
        JSONArray unbound = new JSONArray();
        // the admin leaving unbinds everyone
        List<Integer> gone = new ArrayList<>();
        if (identity == 1) gone.addAll(device.slots.keySet()); else gone.add(identity);
        for (int slot : gone) {
            String userId = device.slots.remove(slot);
            device.slotNames.remove(slot);
            if (userId == null) continue;
            for (Iterator<JSONObject> it = device.alarms.iterator(); it.hasNext(); ) {
                if (userId.equals(it.next().optString("user_id"))) it.remove();
            }
        }
        if (device.slots.isEmpty()) {
            device.events.clear();
            device.autoBrightness.clear();
        }
        unbound.put(device.id);
        return new JSONObject().put("message", "Device(s) unbinded. Please remove following device from your local list")
                .put("unbind_result", unbound);
    }

    JSONObject setUserName(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        int identity = data.getInt("identity");
        if (!device.slots.containsKey(identity)) return fail("No user with this identity.");
        device.slotNames.put(identity, data.getString("name"));
        return ok("Set device identity name success.", new JSONObject().put("identity", identity).put("name", data.getString("name")));
    }

    JSONObject editDevice(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        JSONObject setting = data.getJSONObject("setting");
        if (setting.has("name")) device.name = setting.getString("name");
        if (setting.has("clock")) device.clock24 = setting.getBoolean("clock");
        if (setting.has("brightness")) device.brightness = setting.getInt("brightness");
        if (setting.has("auto_brightness")) setAutoBrightness(device, setting.getJSONArray("auto_brightness"));
        return ok("Device amended.", new JSONObject().put("setting", deviceJson(device, user, identityOf(device, user), false).get("setting")));
    }

    static void setAutoBrightness(Cloud.Device device, JSONArray entries) throws JSONException {
        device.autoBrightness.clear();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry.optString("_id", "").isEmpty() || entry.opt("_id") == JSONObject.NULL) entry.put("_id", Cloud.newId());
            device.autoBrightness.add(entry);
        }
    }

    JSONObject setAutoBrightness(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        setAutoBrightness(device, data.getJSONArray("auto_brightness"));
        return ok("Set success.", new JSONObject().put("setting", new JSONObject().put("auto_brightness", new JSONArray(device.autoBrightness))));
    }

    JSONObject deleteAutoBrightness(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        if (!removeById(device.autoBrightness, data.getString("auto_brightness_id"))) return fail("Auto brightness not found.");
        return ok("Delete success.", new JSONObject().put("setting", new JSONObject().put("auto_brightness", new JSONArray(device.autoBrightness))));
    }

    static boolean removeById(List<JSONObject> list, String id) {
        for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
            if (id.equals(it.next().optString("_id"))) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    static JSONObject byId(List<JSONObject> list, String id) {
        for (JSONObject item : list) {
            if (id.equals(item.optString("_id"))) return item;
        }
        return null;
    }

    // ---------------------------------------------------------------- alarms

    /** An alarm as kept and sent: the app's fields, its repeat1..7 booleans as 0/1. */
    static void copyAlarm(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equals("_id")) continue;
            Object value = from.get(key);
            if (key.matches("repeat[1-7]") && value instanceof Boolean) value = (Boolean) value ? 1 : 0;
            to.put(key, value);
        }
    }

    static JSONObject alarms(Cloud.Device device) throws JSONException {
        return new JSONObject().put("alarm", new JSONArray(device.alarms));
    }

    JSONObject addAlarm(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        if (identityOf(device, user) == 0) return fail("Device not bound.");
        int count = 0;
        for (JSONObject alarm : device.alarms) {
            if (user.id.equals(alarm.optString("user_id"))) count++;
        }
        if (count >= Cloud.MAX_ALARMS) return fail("Alarm is full.");
        JSONObject alarm = new JSONObject().put("_id", Cloud.newId());
        copyAlarm(data.getJSONObject("alarm"), alarm);
        alarm.put("user_id", user.id);
        device.alarms.add(alarm);
        return ok("Set alarm success.", alarms(device));
    }

    JSONObject editAlarm(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        JSONObject edit = data.getJSONObject("alarm");
        JSONObject alarm = byId(device.alarms, edit.getString("_id"));
        if (alarm == null) return fail("Alarm not found.");
        copyAlarm(edit, alarm);
        return ok("Edit alarm success.", alarms(device));
    }

    JSONObject deleteAlarm(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        if (!removeById(device.alarms, data.getString("alarm_id"))) return fail("Alarm not found.");
        return ok("Delete alarm success.", alarms(device));
    }

    JSONObject changeAlarmStatus(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        JSONObject alarm = byId(device.alarms, data.getString("alarm_id"));
        if (alarm == null) return fail("Alarm not found.");
        alarm.put("status", data.getBoolean("status"));
        if (data.has("repeat")) alarm.put("repeat", data.getInt("repeat"));
        return ok("Change alarm success.", alarms(device));
    }

    // ---------------------------------------------------------------- events

    static void copyEvent(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("_id")) to.put(key, from.get(key));
        }
    }

    JSONObject addEvent(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        if (identityOf(device, user) == 0) return fail("Device not bound.");
        if (device.events.size() >= Cloud.MAX_EVENTS) return fail("Event is full.");
        JSONObject event = new JSONObject().put("_id", Cloud.newId());
        copyEvent(data.getJSONObject("event"), event);
        device.events.add(event);
        return ok("Set event success.", new JSONArray(device.events));
    }

    JSONObject editEvent(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        JSONObject edit = data.getJSONObject("event");
        JSONObject event = byId(device.events, edit.getString("_id"));
        if (event == null) return fail("Event not found.");
        copyEvent(edit, event);
        return ok("Edit event success.", new JSONArray(device.events));
    }

    JSONObject deleteEvent(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        if (!removeById(device.events, data.getString("event_id"))) return fail("Event not found.");
        return ok("Delete event success.", new JSONObject().put("event", new JSONArray(device.events)));
    }

    JSONObject changeEventEnable(Cloud.User user, JSONObject data) throws JSONException {
        Cloud.Device device = device(data);
        JSONObject event = byId(device.events, data.getString("event_id"));
        if (event == null) return fail("Event not found.");
        event.put("enable", data.getBoolean("enable"));
        return ok("Change event enable success.", new JSONObject().put("event", new JSONArray(device.events)));
    }

    // ---------------------------------------------------------------- JSON for the server library

    /** org.json values as the maps and lists the server library writes. */
    static Object toJava(Object value) {
        try {
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                Map<String, Object> map = new LinkedHashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, toJava(object.get(key)));
                }
                return map;
            }
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) list.add(toJava(array.get(i)));
                return list;
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return value == JSONObject.NULL ? null : value;
    }
}
