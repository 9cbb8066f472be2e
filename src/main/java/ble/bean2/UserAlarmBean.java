package ble.bean2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户闹钟组
 */

public class UserAlarmBean implements Serializable {

    /**
     * BleDevice's getters fill this with 1, 2 or 3 for the three default groups.
     */
    public int userId;//用户id，1，2，3
    public String userName;//用户姓名
    public int totalCount;//该用户md设备所拥有的总闹钟数量
    /**
     * alarms starts null. totalCount is stored on its own and is not derived from alarms.size().
     */
    public ArrayList<AlarmBean> alarms;//闹钟的集合

 @Override
    public String toString() {
        return "UserAlarmBean{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", totalCount=" + totalCount +
                ", alarms=" + alarms +
                '}';
    }

    // A new alarm's ringtone type follows the user (1, 2, 3), as with the Wi-Fi user type
    public int getRingtoneType() {
        return userId;
    }
}
