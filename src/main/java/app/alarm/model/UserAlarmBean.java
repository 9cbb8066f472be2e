package app.alarm.model;

import app.bean.AlarmBean;
import e.b.f_2;
import e.b.h_2;
import e.b.o;

import java.io.Serializable;

/**
 * Alarm list for one user. totalCount is stored separately and is not derived from alarms here.
 */
public class UserAlarmBean extends h_2 implements Serializable, o {
    /**
     * 用户id
     */
    public int userId;
    /**
     * 用户名称
     */
    public String userName;
    /**
     * 闹钟总数量
     */
    public int totalCount;
    /**
     * 闹钟列表
     */
    public f_2<AlarmBean> alarms;

    /**
     * alarms stays null until it is assigned.
     */
    public UserAlarmBean() {
        if (this instanceof e.b.b.o) {
            ((e.b.b.o) this).fb();
        }
    }

    @Override
    public String toString() {
        return "UserAlarmBean{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", totalCount=" + totalCount +
                ", alarms=" + alarms +
                '}';
    }
}
