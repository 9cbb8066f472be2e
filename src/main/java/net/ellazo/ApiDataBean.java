/*
 * Realm model with no fields; its constructor only calls RealmObject's.
 */
package net.ellazo;

import io.realm.RealmObject;

/**
 * 基础Model
 */
public class ApiDataBean extends RealmObject {
    public ApiDataBean() {
        super();
    }
}
