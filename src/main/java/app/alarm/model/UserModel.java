/*
 * Realm-persisted user record with a display name, a user id string, an object id and an integer
 * identity. The constructor binds a Realm proxy's context and then sets userId to an empty string
 * rather than leaving it null. setName logs each new name at error level before storing it. The
 * other setters only assign.
 */
package app.alarm.model;

import android.util.Log;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.app_alarm_model_UserModelRealmProxyInterface;

import java.io.Serializable;

public class UserModel extends RealmObject implements Serializable, app_alarm_model_UserModelRealmProxyInterface {

    public String name;
    public String userId;
    public String objectId;
    public int identity;

    public UserModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Empty default, so a fresh model has a non-null userId until setUserId stores something
        // else.
        this.userId = "";
    }

    public void setName(String name) {
        Log.e("UserModel", "设置设备用户名：" + name);
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints objectId under the label _id and userId under user_id.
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


    // user type, index and id are all the identity (1, 2, 3)
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getUserType() {
        return identity;
    }

    public int getUserIndex() {
        return identity;
    }

    public int getId() {
        return identity;
    }
}
