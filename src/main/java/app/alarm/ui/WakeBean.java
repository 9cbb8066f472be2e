/*
 * Plain data holder for one alarm: id, owning user id, hour and minute, alert type, event time,
 * on/off state, repeat data, label, sound and cycle flag, plus isPre5Min, isBuzzer and
 * durationTime. Its fields are all public and it has no setters, so callers fill it by direct
 * writes.
 */
package app.alarm.ui;

public class WakeBean {
    /**
     * 闹钟id
     */
    public int id;
    /**
     * 闹钟用户id
     */
    public String userId;
    /**
     * 时
     */
    public int hour;
    /**
     * 分
     */
    public int minute;
    /**
     * 闹钟提醒类型
     */
    public int alert;
    /**
     * 闹钟时间
     */
    public long eventTime;
    /**
     * 闹钟开关(true:开 false:关)
     */
    public boolean isStateOn;
    /**
     * 循环类型
     */
    public int repeatData;
    /**
     * 闹钟标题
     */
    public String label;
    /**
     * 闹钟铃声
     */
    public String sound;
    /**
     * 是否是循环模式
     */
    public boolean isCycle;

    /**
     * isPre5Min and isBuzzer start false and durationTime starts at 0 unless written.
     */
    public boolean isPre5Min = false;

    public boolean isBuzzer = false;

    public int durationTime;

    @Override
    public String toString() {
        // Prints the label field under the key Label with a capital L.
        return "WakeBean{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", hour=" + hour +
                ", minute=" + minute +
                ", alert=" + alert +
                ", eventTime=" + eventTime +
                ", isStateOn=" + isStateOn +
                ", repeatData=" + repeatData +
                ", Label='" + label + '\'' +
                ", sound='" + sound + '\'' +
                ", isCycle=" + isCycle +
                ", isPre5Min=" + isPre5Min +
                ", isBuzzer=" + isBuzzer +
                ", durationTime=" + durationTime +
                '}';
    }
}
