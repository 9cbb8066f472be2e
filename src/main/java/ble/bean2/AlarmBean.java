/*
 * Holds one alarm's settings (label, time, on/off state, weekday repeat flags, and ringtone,
 * volume and snooze values) as a Realm-persistable, serializable record. The no-argument
 * constructor fills working defaults. The public fields are then read and written either directly
 * or through two sets of accessors, where the second set gives each field another name, such as
 * name for labelName, minute for min and index for number. UserAlarmBean keeps these alarms in its
 * alarms list, and BleDevice holds three such UserAlarmBean groups.
 */
package ble.bean2;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * 闹钟bean
 */

public class AlarmBean extends RealmObject implements Serializable{
    /**
     * The constructor leaves this null and no setter is shown, so it is only read back through
     * getRowId and toString, which prints it under the label _id.
     */
    public String rowId;//item的id
    /**
     * The constructor sets this to an empty string rather than leaving it null, so a new alarm not
     * yet tied to a user reports "" here.
     */
    public String userId;//所属用户的id
    /**
     * True from the constructor, so a new alarm starts switched on; getStatus and isEnabled both
     * return this field.
     */
    public boolean status;//闹钟状态
    public String labelName;//label名称
    public int hour;//小时
    public int min;//分钟
    /**
     * The constructor does not set this, so it stays 0 until setNumber assigns it; getNumber and
     * getIndex return the same value.
     */
    public int number; //第几个闹钟
    /**
     * The seven day flags have no setters and start false, so a new alarm repeats on no day until
     * the fields are assigned directly; each flag has two getters, for example isMon and isMonday.
     */
    public boolean Mon;
    public boolean Tues;
    public boolean Thur;
    public boolean Wed;
    public boolean Fri;
    public boolean Sat;
    public boolean Sun;
    /**
     * Kept as a plain int code; getRingType and setRingType read and write this same field.
     */
    public int ringtone;//铃声
    public int ringTimePeriod;
    public int ringVolume; //铃声音量
    public int snoozeInterval;//：周期小睡时长
    public int snoozeFrequency;//：周期小睡频率

    @Override
    public String toString() {
        // Lists the day flags in declaration order, so Thur is printed before Wed.
        return "AlarmBean{" +
                "labelName='" + labelName + '\'' +
                ", _id=" + rowId +
                ", number=" + number +
                ", hour=" + hour +
                ", min=" + min +
                ", Mon=" + Mon +
                ", Tues=" + Tues +
                ", Thur=" + Thur +
                ", Wed=" + Wed +
                ", Fri=" + Fri +
                ", Sat=" + Sat +
                ", Sun=" + Sun +
                ", ringtone=" + ringtone +
                ", ringTimePeriod=" + ringTimePeriod +
                ", ringVolume=" + ringVolume +
                ", snoozeInterval=" + snoozeInterval +
                ", snoozeFrequency=" + snoozeFrequency +
                ", status=" + status +
                ", user_id=" + userId +
                '}';
    }

    //        初始化
    public AlarmBean() {
        // A new alarm is labelled "Alarm 1" and set for 10:00, with ringtone 1, volume 1, ring
        // period 2, snooze interval 2 and snooze frequency 1.
        labelName = "Alarm 1";
        hour = 10;
        min = 0;
        ringtone = 1;
        ringTimePeriod = 2;
        ringVolume = 1;
        snoozeInterval = 2;
        snoozeFrequency = 1;
        status = true;
        userId = "";

    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setRingTimePeriod(int ringTimePeriod) {
        this.ringTimePeriod = ringTimePeriod;
    }

    public void setRingVolume(int ringVolume) {
        this.ringVolume = ringVolume;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    public void setSnoozeFrequency(int snoozeFrequency) {
        this.snoozeFrequency = snoozeFrequency;
    }

    public void setSnoozeInterval(int snoozeInterval) {
        this.snoozeInterval = snoozeInterval;
    }

    public boolean isFri() {
        return Fri;
    }

    public boolean isMon() {
        return Mon;
    }

    public boolean isSat() {
        return Sat;
    }

    public boolean isSun() {
        return Sun;
    }

    public boolean isThur() {
        return Thur;
    }

    public boolean isTues() {
        return Tues;
    }

    public boolean isWed() {
        return Wed;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getRowId() {
        return rowId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHour() {
        return   hour;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getMin() {
        return  min;
    }

    public int getNumber() {
        return  number;
    }

    public int getRingTimePeriod() {
        return  ringTimePeriod;
    }

    public int getRingVolume() {
        return  ringVolume;
    }

    public int getRingtone() {
        return ringtone;
    }

    public int getSnoozeFrequency() {
        return snoozeFrequency;
    }

    public int getSnoozeInterval() {
        return snoozeInterval;
    }

    public boolean getStatus() {
        return status;
    }

    // Names the callers use for the fields above
    public String getName() {
        // Each alias reads or writes one of the fields above, so a setter from either set changes
        // what both getters return; for example, setInterval(5) makes getSnoozeInterval return 5.
        return labelName;
    }

    public void setName(String name) {
        this.labelName = name;
    }

    public int getMinute() {
        return min;
    }

    public void setMinute(int minute) {
        this.min = minute;
    }

    /**
     * Returns number, the same value as getNumber; setNumber is the only setter for it.
     */
    public int getIndex() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isEnabled() {
        return status;
    }

    public int getInterval() {
        return snoozeInterval;
    }

    public void setInterval(int interval) {
        this.snoozeInterval = interval;
    }

    public int getFrequency() {
        return snoozeFrequency;
    }

    public void setFrequency(int frequency) {
        this.snoozeFrequency = frequency;
    }

    public int getRingType() {
        return ringtone;
    }

    public void setRingType(int ringType) {
        this.ringtone = ringType;
    }

    public int getTimePeriod() {
        return ringTimePeriod;
    }

    public void setTimePeriod(int timePeriod) {
        this.ringTimePeriod = timePeriod;
    }

    public int getSoundVol() {
        return ringVolume;
    }

    public void setSoundVol(int soundVol) {
        this.ringVolume = soundVol;
    }

    /**
     * The long-form day names return the same fields as isMon through isSun.
     */
    public boolean isMonday() {
        return Mon;
    }

    public boolean isTuesday() {
        return Tues;
    }

    public boolean isWednesday() {
        return Wed;
    }

    public boolean isThursday() {
        return Thur;
    }

    public boolean isFriday() {
        return Fri;
    }

    public boolean isSaturday() {
        return Sat;
    }

    public boolean isSunday() {
        return Sun;
    }
}
