package app.alarm.model;

import android.util.Log;

import e.b.b.o;
import e.b.h_2;
import e.b.n_2;

import java.io.Serializable;

public class UserModel extends h_2 implements Serializable, n_2 {

    public String name;
    public String userId;
    public String objectId;
    public int identity;

    public UserModel() {
        if (this instanceof o) {
            ((o) this).fb();
        }
        // Starts as an empty string, not null, so toString and getters see "" until setUserId is
        // called.
        this.userId = "";
    }

    public void setName(String name) {
        // Every name change is logged at error level.
        Log.e("UserModel", "设置设备用户名：" + name);
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserModel{" +
                "_id='" + objectId + '\'' +
                ", identity=" + identity +
                ", name='" + name + '\'' +
                ", user_id='" + userId + '\'' +
                '}';
    }

    public int getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
    }

}
