/*
 * Holds one auto-brightness rule: an on/off flag, a start and an end time each split into hour and
 * minute, a brightness level and a rule id. As a BaseModel it is Serializable. Its fields are
 * public and can be written directly or through the setters, which assign without any range check.
 */
package app.alarm.model;

public class AutoBrightnessMode extends BaseModel {
    /**
     * true为开启，false为关闭
     */
    public boolean brightnessStatus;
    /**
     * 亮度变化的起始小时
     */
    public int brightnessStartHour;
    /**
     * 亮度变化的起始分钟
     */
    public int brightnessStartMin;
    /**
     * 亮度变化的结束小时
     */
    public int brightnessEndHour;
    /**
     * 亮度变化的结束分钟
     */
    public int brightnessEndMin;

    /**
     * Brightness level for this rule, starting at 1 until a setter or a direct write changes it.
     */
    public int brightness = 1;
    /**
     * 此规则的id
     */
    public String brightnessId;

    @Override
    public String toString() {
        // Labels the minute fields brightnessStartmin and brightnessEndmin with a lower-case m, so
        // searches in logs must use those spellings.
        return "AutoBrightnessMode{" +
                "brightnessStatus=" + brightnessStatus +
                ", brightnessStartHour=" + brightnessStartHour +
                ", brightnessStartmin=" + brightnessStartMin +
                ", brightnessEndHour=" + brightnessEndHour +
                ", brightnessEndmin=" + brightnessEndMin +
                ", brightness=" + brightness +
                ", brightnessId=" + brightnessId +
                '}';
    }

    public void setBrightnessStatus(boolean brightnessStatus) {
        this.brightnessStatus = brightnessStatus;
    }

    public void setBrightnessStartHour(int brightnessStartHour) {
        this.brightnessStartHour = brightnessStartHour;
    }

    public void setBrightnessStartMin(int brightnessStartMin) {
        this.brightnessStartMin = brightnessStartMin;
    }

    public void setBrightnessEndHour(int brightnessEndHour) {
        this.brightnessEndHour = brightnessEndHour;
    }

    public void setBrightnessEndMin(int brightnessEndMin) {
        this.brightnessEndMin = brightnessEndMin;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setBrightnessId(String brightnessId) {
        this.brightnessId = brightnessId;
    }
}
