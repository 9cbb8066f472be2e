package app.alarm.model;

import app.bean.AlarmBean;
import app.bean.EventBean;

import java.util.ArrayList;
import java.util.Date;

/**
 * One Wi-Fi device's settings. Alarms and events start empty, while autoBrightnessModes starts
 * null.
 */
public class WiFiDeviceModel extends BaseModel {

    public UserModel user = new UserModel();

    public int timezone = 8;
    /*24小时制标志 */
    public boolean is24Hour;

    public int brightness = 4;

    public String macAddress, deviceName,modelNum;
    public ArrayList<AutoBrightnessMode> autoBrightnessModes;
    public ArrayList<AlarmBean> alarms = new ArrayList<>();

    public  ArrayList<EventBean> events = new ArrayList<>();

    public String  longitude, latitude;
    public String objectId,deviceSerial;
    public boolean status;
    public String lastHeartbeatAt;
    public Date deviceUpdatedAt;


    /**
     * Recreates the user if it was set to null, so callers never get null here.
     */
    public UserModel getUser() {
        if (user == null) {
            user = new UserModel();
        }
        return user;
    }

   @Override
    public String toString() {
        return "WiFiDeviceModel{" +
                "_id='" + objectId + '\'' +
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
}
