/*
 * Holds one scheduled event (name, number, time as a long, repeat and alert codes, on/off status
 * and a 24-hour flag) as a Realm-persistable, serializable record. Plain getters and setters read
 * and write the public fields. getStatus and isEnabled return the same status field, and is24Hour
 * is reached only through the field itself.
 */
package ble.bean2;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * 事件的bean
 */

public class EventBean extends RealmObject implements Serializable{
    /**
     * Has no default value and stays null until setEventId assigns it.
     */
    public String eventId;//database id
    public int number;//event编号
    public String eventName;//事件名称
    public long time;//时间对应的long型
     /**
      * Repeat and alert are stored as int codes, and their setters accept any value unchecked.
      */
     public int repeat;//重复
    public int alert;//提醒
    public boolean status;//状态
    public boolean is24Hour;//是否24小时
    public int getAlert() {
        return alert;
    }

    public String getEventName() {
        return eventName;
    }

    public int getRepeat() {
        return repeat;
    }

    public long getTime() {
        return time;
    }

    public String getEventId() {
        return eventId;
    }

    public int getNumber() {
        return number;
    }

    public boolean getStatus() {
        return status;
    }


    @Override
    public String toString() {
        // Prints eventId under the label _id and is24Hour under is24h.
        return "EventBean{" +
                "_id='" + eventId + '\'' +
                "eventName='" + eventName + '\'' +
                ", number=" + number +
                ", time=" + time +
                ", repeat=" + repeat +
                ", alert=" + alert +
                ", status=" + status +
                ", is24h=" + is24Hour +
                '}';
    }

    // Accessors the callers use
    public boolean isEnabled() {
        return status;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
