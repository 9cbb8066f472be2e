/*
 * Realm-stored settings of one BLE device: its address, name and model strings, a 24-hour flag and
 * brightness. It also holds an auto-brightness window given as start and end hour and minute,
 * alarm and event lists and a status flag. The constructor gives a new object empty lists rather
 * than null ones, and toString prints every field, including the contents of both lists.
 */
package ble.bean;

import ble.bean2.AlarmBean;
import ble.bean2.EventBean;

import io.realm.RealmList;
import io.realm.RealmObject;

public class BleDeviceBean extends RealmObject {
    public String macAddress;
    public String deviceName;
    public String modelNum;
    public boolean is24Hour;
    public int brightness;
    public boolean autoBrightnessStatus;
    public int autoBrightnessStartHour;
    public int autoBrightnessStartMin;
    public int autoBrightnessEndHour;
    public int autoBrightnessEndMin;
    public int autoBrightness;
    public RealmList<AlarmBean> alarms;
    public RealmList<EventBean> events;
    public boolean status;


    /**
     * Realm needs a public no-argument constructor; the lists are created here so that code adding
     * to a fresh object need not create them.
     */
    public BleDeviceBean() {
        super();
        events = new RealmList<EventBean>();
        alarms = new RealmList<AlarmBean>();
    }

    @Override
    public String toString() {
        return "BLEDeviceBean{" +
                "macAddress='" + macAddress + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", modelNum='" + modelNum + '\'' +
                ", is24Hour=" + is24Hour +
                ", brightness=" + brightness +
                ", autoBrightnessStatus=" + autoBrightnessStatus +
                ", autoBrightnessStartHour=" + autoBrightnessStartHour +
                ", autoBrightnessStartmin=" + autoBrightnessStartMin +
                ", autoBrightnessEndHour=" + autoBrightnessEndHour +
                ", autoBrightnessEndmin=" + autoBrightnessEndMin +
                ", autoBrightness=" + autoBrightness +
                ", alarms=" + alarms +
                ", events=" + events +
                ", status=" + status +
                '}';
    }
}
