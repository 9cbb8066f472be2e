/*
 * Describes one BLE device's display settings, three per-user alarm groups and an event list as a
 * serializable object. Each of the three user-alarm getters creates its group on its first call,
 * names it "Default" with user id 1, 2 or 3, and stores it, so later calls return that same
 * object. The First/Second/Third getters forward to them. Reading the userAlarm fields directly
 * skips this creation, so a group that no getter has created reads as null.
 */
package ble.bean2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ble设备的bean实体类
 */

public class BleDevice implements Serializable{
    public String deviceName;//设备名称
    public String macAddress;//蓝牙地址
    public String modelNum;//型号
    public boolean is24Hour;//小时是否显示24小时
    /**
     * Starts at 3 through the field initializer, while the automatic-brightness fields start at 0
     * or false.
     */
    public int brightness=3;//屏幕亮度，默认为3
    public boolean autoBrightnessStatus;//：自动调节亮度状态 true/false 开启/关闭
    public int autoBrightnessStartHour;//：自动调节亮度高亮时段起始·小时
    public int autoBrightnessStartMin;//：自动调节亮度高亮时段起始·分钟
    public int autoBrightnessEndHour;//：自动调节亮度高亮时段结束·小时
    public int autoBrightnessEndMin;//：自动调节亮度高亮时段结束·分钟
    public int autoBrightness;//：自动调节亮度
    public UserAlarmBean userAlarm1;//用户闹钟1
    public UserAlarmBean userAlarm2;//用户闹钟2
    public UserAlarmBean userAlarm3;//用户闹钟3
    public ArrayList<EventBean> events;//用户事件  events

    public BleDevice() {
        // Created here so a new device starts with an empty event list rather than null.
        events=new ArrayList<>();

    }

    /**
     * Neither field is set by the constructor; getServiceNumber and getServiceIndex both return
     * serviceNumber.
     */
    public boolean status;
    public int serviceNumber;

    public int getServiceNumber() {
        return serviceNumber;
    }

    public UserAlarmBean getUserAlarm1() {
        // On the first call this stores a new group (for alarm 1: userId 1, name Default,
        // totalCount 0, alarms null), and later calls skip this branch and return the stored
        // group.
        if (userAlarm1==null){
            userAlarm1=new UserAlarmBean();
            userAlarm1.userName="Default";
            userAlarm1.userId=1;
        }
       return userAlarm1;
    }

     public UserAlarmBean getUserAlarm2() {
        if (userAlarm2==null){
            userAlarm2=new UserAlarmBean();
            userAlarm2.userName="Default";
            userAlarm2.userId=2;
        }
        return userAlarm2;
    }

    public UserAlarmBean getUserAlarm3() {
        if (userAlarm3==null){
            userAlarm3=new UserAlarmBean();
            userAlarm3.userName="Default";
            userAlarm3.userId=3;}
        return userAlarm3;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String toString() {
        // Prints the alarm fields directly rather than through the getters, so this call creates
        // no groups and shows an uncreated one as null.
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
                ", userAlarmBean_1=" + userAlarm1 +
                ", userAlarmBean_2=" + userAlarm2 +
                ", userAlarmBean_3=" + userAlarm3 +
                ", events=" + events +
                ", status=" + status +
                ", serviceNumber=" + serviceNumber+
                '}';
    }

    // Names the callers use
    public int getServiceIndex() {
        return serviceNumber;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public UserAlarmBean getFirstUserAlarm() {
        return getUserAlarm1();
    }

    public UserAlarmBean getSecondUserAlarm() {
        return getUserAlarm2();
    }

    public UserAlarmBean getThirdUserAlarm() {
        return getUserAlarm3();
    }
}
