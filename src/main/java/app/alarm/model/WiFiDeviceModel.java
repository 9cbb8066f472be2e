/*
 * Serializable snapshot of one Wi-Fi device: id and serial, owning user, timezone, clock format
 * and brightness, name, MAC and model number, location strings, heartbeat data, plus its alarms,
 * events and auto-brightness rules. The alarm and event lists start empty, while
 * autoBrightnessModes starts null until set. Setters store the passed reference itself, so later
 * changes to a list given to setAlarms or setEvents show in this model. getUser never returns
 * null.
 */
package app.alarm.model;

import ble.bean2.AlarmBean;
import ble.bean2.EventBean;

import java.util.ArrayList;
import java.util.Date;

public class WiFiDeviceModel extends BaseModel {

    /**
     * Starts as an empty UserModel; setUser can still store null, which getUser then replaces.
     */
    public UserModel user = new UserModel();

    /**
     * Defaults to 8 until setTimezone or a direct write replaces it.
     */
    public int timezone = 8;
    /*24小时制标志 */
    public boolean is24Hour;

    /**
     * Device-wide brightness, starting at 4; it is separate from the brightness field of each
     * AutoBrightnessMode rule.
     */
    public int brightness = 4;

    public String macAddress, deviceName,modelNum;
    public ArrayList<AutoBrightnessMode> autoBrightnessModes;
    public ArrayList<AlarmBean> alarms = new ArrayList<>();

    public  ArrayList<EventBean> events = new ArrayList<>();

    public String  longitude, latitude;
    public String deviceId,deviceSerial;
    public boolean status;
    public String lastHeartbeatAt;
    public Date deviceUpdatedAt;


    public UserModel getUser() {
        // Creates a fresh user on demand, so callers can chain on getUser() without a null check;
        // that new user has an empty userId.
        if (user == null) {
            user = new UserModel();
        }
        return user;
    }

   @Override
    public String toString() {
        // Reads the user field directly rather than through getUser, so a null user prints as
        // null; lists print through their elements' own toString.
        return "WiFiDeviceModel{" +
                "_id='" + deviceId + '\'' +
                ", device_serial='" + deviceSerial + '\'' +
                ", device_updated_at=" + deviceUpdatedAt +
                ", events=" + events +
                ", alarms=" + alarms +
                ", user=" + user +
                ", last_heartbeat_at=" + lastHeartbeatAt +
                ", macAddress='" + macAddress + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", modelNum='" + modelNum + '\'' +
                ", is24Hour=" + is24Hour +
                ", brightness=" + brightness +
                ", autoBrightnessModes=" + autoBrightnessModes +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", status=" + status +
                ", timezone=" + timezone +
                '}';
    }

    // objectId is the device's _id, kept in deviceId
    public String getObjectId() {
        return deviceId;
    }

    public void setObjectId(String objectId) {
        this.deviceId = objectId;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public void set24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public void setEvents(ArrayList<EventBean> events) {
        this.events = events;
    }

    public void setAlarms(ArrayList<AlarmBean> alarms) {
        this.alarms = alarms;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setLastHeartbeatAt(String lastHeartbeatAt) {
        this.lastHeartbeatAt = lastHeartbeatAt;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAutoBrightnessModes(ArrayList<AutoBrightnessMode> autoBrightnessModes) {
        this.autoBrightnessModes = autoBrightnessModes;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }
}
