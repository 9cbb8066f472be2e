/*
 * Realm-persisted record of one user's alarms, holding the user id and name, an alarm count and a
 * RealmList of AlarmBean entries.
 */
package app.alarm.model;

import ble.bean2.AlarmBean;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.app_alarm_model_UserAlarmBeanRealmProxyInterface;

import java.io.Serializable;

public class UserAlarmBean extends RealmObject implements Serializable, app_alarm_model_UserAlarmBeanRealmProxyInterface {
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
    public RealmList<AlarmBean> alarms;

    public UserAlarmBean() {
        // On a Realm proxy instance, binds the object context before anything else runs in the
        // constructor.
        if (this instanceof io.realm.internal.RealmObjectProxy) {
            ((io.realm.internal.RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String toString() {
        // totalCount is printed as stored; nothing in this class ties it to the size of alarms.
        return "UserAlarmBean{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", totalCount=" + totalCount +
                ", alarms=" + alarms +
                '}';
    }
}
