package net.ellazo;

import io.realm.RealmObject;

/**
 * 会话信息
 */
public class ApiSessionInfo extends RealmObject {

    /**
     * Declares no fields; only the RealmObject constructor runs.
     */
    public ApiSessionInfo() {
        super();
    }
}
