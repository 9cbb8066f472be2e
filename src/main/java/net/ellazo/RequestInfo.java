package net.ellazo;

import io.realm.RealmObject;

/**
 * 请求信息
 */
public class RequestInfo extends RealmObject {

    /**
     * Declares no fields; only the RealmObject constructor runs.
     */
    public RequestInfo() {
        super();
    }
}
